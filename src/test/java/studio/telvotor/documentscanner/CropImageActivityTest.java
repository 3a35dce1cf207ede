/*
 * These Robolectric tests for the page-cropping screen use native graphics, so bitmaps are really
 * drawn, encoded and decoded. photoOf draws a light quadrilateral on a dark 300x400 PNG. open()
 * starts the activity with that file's uri and advances the looper so loading and layout finish.
 * The tests check three things: the found corners match the drawn ones at display scale; holding a
 * handle shows the magnifier; and Scan writes imageCroped.jpg containing only page pixels, then
 * opens ReviewCropActivity. A file that is not an image closes the screen with a toast.
 */
package studio.telvotor.documentscanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.geometry.Corner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {
    // Drawn page corners keyed as PolygonView's points: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
    private static final int[][] PAGE = {{60, 50}, {250, 70}, {40, 340}, {260, 360}};

    @Before
    public void runTasksInline() {
        // Runnable::run executes each AsyncTask's background part on the calling thread as soon as
        // it is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens the screen as MainActivity does, with a file: uri, and lets loading and layout run. */
    private CropImageActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("RECEIPT_PATH", Uri.fromFile(file)).putExtra("reqFrom", "mainActivity");
        CropImageActivity activity = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // Advances the main looper 200 ms, so work posted with a delay up to that long also runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event is obtained on its own with equal down and event times and meta state 0;
        // callers send DOWN, MOVE and UP in that order.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A 300x400 photo of a light page, its corners given around its outline, on a dark table. */
    private static File photoOf(int[]... outline) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(30, 30, 40));
        Path page = new Path();
        page.moveTo(outline[0][0], outline[0][1]);
        for (int i = 1; i < outline.length; i++) {
            page.lineTo(outline[i][0], outline[i][1]);
        }
        page.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        // Paint's default fill style fills the outline. The page's red of 235 is above the 200
        // threshold the cut check uses, and the table's 30 is below it.
        canvas.drawPath(page, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** How many of this process's open file descriptors refer to the file. */
    private static int openDescriptorsOf(File file) throws Exception {
        int count = 0;
        // /proc/self/fd lists this process's open descriptors as symbolic links to their targets.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                // Compared against the canonical path, since each link resolves to a real path.
                count += Files.readSymbolicLink(descriptor.toPath()).equals(file.getCanonicalFile().toPath()) ? 1 : 0;
            } catch (IOException closedMeanwhile) {
            }
        }
        return count;
    }

    /** Scan, then the cut's file: it must be page-coloured to its edges. */
    private static Bitmap scanAndCheckTheCutIsAllPage(CropImageActivity activity) {
        activity.findViewById(R.id.scanButton).performClick();
        // Advances the looper 1100 ms, so work the scan posts with a delay up to that long runs
        // before the file is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        Bitmap cut = BitmapFactory.decodeFile(new File(activity.getFilesDir(), "imageCroped.jpg").getPath());
        // Samples every fifth pixel inside a 5-pixel border; any red at or below 200 means some of
        // the table was cut in.
        for (int y = 5; y < cut.getHeight() - 5; y += 5) {
            for (int x = 5; x < cut.getWidth() - 5; x += 5) {
                assertTrue(x + "," + y, Color.red(cut.getPixel(x, y)) > 200);
            }
        }
        return cut;
    }

    @Test
    public void findsThePageLetsItsCornersBeDraggedAndScanSavesItStraight() throws Exception {
        // The corners are passed round the outline: top-left, top-right, bottom-right,
        // bottom-left.
        File photo = photoOf(PAGE[0], PAGE[1], PAGE[3], PAGE[2]);
        CropImageActivity activity = open(photo);
        // No descriptor may stay open on the photo once it has been decoded.
        assertEquals("descriptors left open on the decoded photo", 0, openDescriptorsOf(photo));

        // The image is fitted to the frame less a handle's room on each side.
        View frame = activity.findViewById(R.id.FrameLayout1);
        // The handle drawable's width is the room kept free on each side of the image.
        int handle = activity.getDrawable(R.drawable.circle).getIntrinsicWidth();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.sourceImageView)).getDrawable()).getBitmap();
        assertTrue(frame.getWidth() > 0 && frame.getHeight() > 0);
        assertTrue(shown.getWidth() <= frame.getWidth() - 2 * handle && shown.getHeight() <= frame.getHeight() - 2 * handle);
        // At least one side fills its room to within a pixel, so the image is scaled up or down to
        // fit, not merely kept smaller.
        assertTrue(shown.getWidth() >= frame.getWidth() - 2 * handle - 1 || shown.getHeight() >= frame.getHeight() - 2 * handle - 1);
        // The scale comes from the width alone, since the 300x400 ratio is kept. At a shown width
        // of 600 the scale is 2, so corner (60, 50) is expected near (120, 100), within 3 pixels.
        double scale = shown.getWidth() / 300.0;
        PolygonView polygon = activity.findViewById(R.id.polygonView);
        assertEquals(View.VISIBLE, polygon.getVisibility());
        Map<Integer, Corner> corners = polygon.getPoints();
        for (int i = 0; i < 4; i++) {
            assertEquals(PAGE[i][0] * scale, corners.get(i).x, 3);
            assertEquals(PAGE[i][1] * scale, corners.get(i).y, 3);
        }

        // Holding the top-left handle shows the magnifier; letting it go (where it was) hides it.
        Corner topLeft = polygon.getListPoint().get(0);
        View magnifier = activity.findViewById(R.id.relatifCorner);
        touch(polygon, MotionEvent.ACTION_DOWN, (float) topLeft.x, (float) topLeft.y);
        touch(polygon, MotionEvent.ACTION_MOVE, (float) topLeft.x, (float) topLeft.y);
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        touch(polygon, MotionEvent.ACTION_UP, (float) topLeft.x, (float) topLeft.y);
        assertEquals(View.INVISIBLE, magnifier.getVisibility());

        // The page cut out of the full-size image and straightened.
        Bitmap straight = scanAndCheckTheCutIsAllPage(activity);
        // The expected size is that of the longer opposite edges. The bottom edge from (40, 340)
        // to (260, 360) is about 221 long, and the left edge from (60, 50) to (40, 340) about 291.
        assertEquals(220, straight.getWidth(), 10);
        assertEquals(290, straight.getHeight(), 10);
        ShadowActivity.IntentForResult review = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ReviewCropActivity.class.getName(), review.intent.getComponent().getClassName());
        assertEquals(new File(activity.getFilesDir(), "imageCroped.jpg").getAbsolutePath(),
                review.intent.getStringExtra("RECEIPT_PATH"));
        assertEquals("mainActivity", review.intent.getStringExtra("reqFrom"));

        // Key "back" keeps the screen open with the polygon shown and framscan gone; key "done"
        // finishes it.
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_OK, new Intent().putExtra("key", "back"));
        assertEquals(View.VISIBLE, polygon.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.framscan).getVisibility());
        assertTrue(!activity.isFinishing());
        shadowOf(activity).receiveResult(review.intent, Activity.RESULT_OK, new Intent().putExtra("key", "done"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHandleDraggedSoTheLeftPairChangesStillCutsThePage() throws Exception {
        // A page tilted by about 40 degrees: its bottom corner (140, 330) is the second leftmost.
        CropImageActivity activity = open(photoOf(new int[]{150, 70}, new int[]{270, 180},
                new int[]{140, 330}, new int[]{30, 220}));
        PolygonView polygon = activity.findViewById(R.id.polygonView);
        ImageView image = activity.findViewById(R.id.sourceImageView);
        double scale = ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() / 300.0;
        // An image point becomes a touch point at scale times the point plus half a handle. With
        // scale 2 and a 40-wide handle, (165, 290) lands at (350, 600).
        float half = activity.getDrawable(R.drawable.circle).getIntrinsicWidth() / 2f;
        // Picks the corner with the largest y, the bottom one drawn at (140, 330).
        Corner bottom = polygon.getListPoint().get(0);
        for (Corner p : polygon.getListPoint()) {
            if (p.y > bottom.y) bottom = p;
        }

        // Nudged inward, still on the page, to (165, 290): the top corner is now of the left pair.
        float x = (float) (165 * scale) + half, y = (float) (290 * scale) + half;
        // The drag starts on that handle and the MOVE carries it to the target, where UP releases
        // it.
        touch(polygon, MotionEvent.ACTION_DOWN, (float) bottom.x, (float) bottom.y);
        touch(polygon, MotionEvent.ACTION_MOVE, x, y);
        touch(polygon, MotionEvent.ACTION_UP, x, y);

        scanAndCheckTheCutIsAllPage(activity);
    }

    @Test
    public void aUriWithNoImageIsTriedTwiceThenToastedAndClosed() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("no image here".getBytes());
        }

        CropImageActivity activity = open(file);

        // A retry count of 1 means the first load failed and the single retry failed too.
        assertEquals(1, activity.getRetryCount());
        assertEquals("failed to load, image not found!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
