/*
 * Each test writes the cropped page, opens the review screen on it with a reqFrom tag, then clicks
 * filter tabs or buttons and idles the main looper. It then checks the preview bitmap, the tab
 * colours, the rewritten or saved file and the result or next activity. The reqFrom tag decides
 * what Done does: for mainActivity it starts ResultCropActivity, and for the pages screen's tag it
 * only returns the saved name. AsyncTasks run on the calling thread during a test, and the
 * executor is reset afterwards.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The review screen as CropImageActivity opens it: its crop saved as WebP in filesDir/imageCroped.jpg,
 * here an 800x600 light page with a dark block.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewCropActivityTest {
    /**
     * The crop file the screen opens; the rotate test expects it to be rewritten in place.
     */
    private File page;

    @Before
    public void writePage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 220, 200));
        // The clip limits the next fill to a 200 × 200 block centred at (400, 300), so (5, 5)
        // samples the page and the centre samples the block.
        canvas.clipRect(300, 200, 500, 400);
        canvas.drawColor(Color.rgb(40, 50, 90));
        page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "imageCroped.jpg");
        try (FileOutputStream out = new FileOutputStream(page)) {
            // Written as WebP despite the .jpg name; lossy encoding is why colour checks use
            // margins rather than exact values.
            bitmap.compress(Bitmap.CompressFormat.WEBP, 85, out);
        }
    }

    @After
    public void resetExecutor() {
        // Undoes the inline executor so later tests get the default one.
        ShadowPausedAsyncTask.reset();
    }

    private ReviewCropActivity open(String reqFrom) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewCropActivity.class)
                .putExtra(MainActivity.Companion.getReceiptPathKey(), page.getAbsolutePath())
                .putExtra("reqFrom", reqFrom);
        return Robolectric.buildActivity(ReviewCropActivity.class, intent).setup().get();
    }

    private static Bitmap shown(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.review_crop)).getDrawable()).getBitmap();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted to the main looper before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertSelected(Activity activity, int selected) {
        for (int id : new int[] {R.id.tvoriginal, R.id.tvmagiccolor, R.id.tvgrayscale, R.id.tvblackwhite}) {
            // The chosen tab's text uses the selected colour and the other three use the plain
            // text colour.
            assertEquals(activity.getColor(id == selected ? R.color.selected : R.color.textcolor),
                    ((TextView) activity.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void opensInMagicColourAndEachTabShowsItsFilter() {
        ReviewCropActivity activity = open("mainActivity");
        assertSelected(activity, R.id.tvmagiccolor);
        Bitmap magic = shown(activity);
        // Sizes come from the magic preview and are reused for the other filters' previews.
        int w = magic.getWidth(), h = magic.getHeight();

        click(activity, R.id.tvoriginal);
        assertSelected(activity, R.id.tvoriginal);
        int light = shown(activity).getPixel(5, 5), dark = shown(activity).getPixel(w / 2, h / 2);
        // The original block has blue 50 above red; a margin of more than 40 allows for lossy
        // encoding and shows the unfiltered image is on screen.
        assertTrue(Color.blue(dark) - Color.red(dark) > 40);
        // magic colour: every channel further apart between the light page and the dark block
        int magicLight = magic.getPixel(5, 5), magicDark = magic.getPixel(w / 2, h / 2);
        // Shifts 0, 8 and 16 pick blue, green and red; in the original the light and dark samples
        // differ by 110, 170 and 190, and magic colour must widen every gap.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertTrue((magicLight >> shift & 0xff) - (magicDark >> shift & 0xff)
                    > (light >> shift & 0xff) - (dark >> shift & 0xff));
        }

        click(activity, R.id.tvgrayscale);
        assertSelected(activity, R.id.tvgrayscale);
        Bitmap gray = shown(activity);
        // Checks every seventh pixel on each axis for equal red, green and blue.
        for (int y = 0; y < h; y += 7) {
            for (int x = 0; x < w; x += 7) {
                int c = gray.getPixel(x, y);
                assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
            }
        }

        click(activity, R.id.tvblackwhite);
        assertSelected(activity, R.id.tvblackwhite);
        Bitmap bw = shown(activity);
        boolean black = false, white = false;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bw.getPixel(x, y);
                black |= c == Color.BLACK;
                white |= c == Color.WHITE;
                assertTrue(c == Color.BLACK || c == Color.WHITE);
            }
        }
        // The image must hold both black and white, not be all of one.
        assertTrue(black && white);
    }

    @Test
    public void rotateDialogPreselectsTheLastAngleAndOkTurnsTheFileBy90() {
        ReviewCropActivity activity = open("mainActivity");
        click(activity, R.id.ivRotate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ninety degrees is preselected on the first opening.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb90)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.rb180)).performClick();
        // Cancel closes without rotating, but the 180 choice is remembered for the next opening.
        dialog.findViewById(R.id.btcancel).performClick();
        assertFalse(dialog.isShowing());

        click(activity, R.id.ivRotate);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb180)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.rb90)).performClick();
        dialog.findViewById(R.id.btok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the header, giving the stored size without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(page.getAbsolutePath(), bounds);
        // After OK at 90 the 800 × 600 file reads 600 × 800.
        assertEquals(600, bounds.outWidth);
        assertEquals(800, bounds.outHeight);
        assertTrue(shown(activity).getHeight() > shown(activity).getWidth());
        assertSelected(activity, R.id.tvmagiccolor);
    }

    @Test
    public void doneSavesTheFilteredFullPageAndStartsResultCropActivityWithItsName() {
        ReviewCropActivity activity = open("mainActivity");
        // Grayscale is picked first to show that Done saves the filtered image.
        click(activity, R.id.tvgrayscale);
        click(activity, R.id.btDone);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultCropActivity.class.getName(), started.getComponent().getClassName());
        String name = started.getStringExtra("namaFile");
        // The name passed as namaFile is eight digits, an underscore and six digits.
        assertTrue(name.matches("\\d{8}_\\d{6}"));
        Bitmap saved = BitmapFactory.decodeFile(new File(activity.getFilesDir(), name + ".jpg").getAbsolutePath());
        // The saved image keeps the full 800 × 600 page.
        assertEquals(800, saved.getWidth());
        assertEquals(600, saved.getHeight());
        int c = saved.getPixel(400, 300);
        // The centre was blue-tinted (red 40, blue 90); red and blue within 2 of each other show
        // grayscale was applied.
        assertTrue(Math.abs(Color.red(c) - Color.blue(c)) <= 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("done", shadowOf(activity).getResultIntent().getStringExtra("key"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneForThePagesScreenReturnsResultWithTheName() {
        // The tag ResultCropActivity reports as its source makes Done return the result instead of
        // starting that screen.
        ReviewCropActivity activity = open(new ResultCropActivity().getSourceTag());
        click(activity, R.id.btDone);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("result", result.getStringExtra("key"));
        assertTrue(new File(activity.getFilesDir(), result.getStringExtra("nameBitmap") + ".jpg").isFile());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonAndSystemBackReturnBack() {
        ReviewCropActivity activity = open("mainActivity");
        click(activity, R.id.back);
        assertEquals("back", shadowOf(activity).getResultIntent().getStringExtra("key"));
        assertTrue(activity.isFinishing());

        // A fresh activity, since the first one is already finishing.
        activity = open("mainActivity");
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("back", shadowOf(activity).getResultIntent().getStringExtra("key"));
        assertTrue(activity.isFinishing());
    }
}
