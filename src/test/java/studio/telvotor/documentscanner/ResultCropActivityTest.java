/*
 * Robolectric tests for ResultCropActivity, the pager of scanned page images. They cover how it is
 * entered: from review with namaFile, reopened from AppPrefs' bitmapList, or from a bookmark id.
 * They also cover its add-page, rotate, PDF, save and delete actions. Helpers write small
 * two-colour JPEG pages into the files dir under bare names and seed the prefs list before the
 * activity starts. Results are checked on files, prefs and the bookmark database, not only on the
 * pager.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import app.ui.AppPrefs;
import app.ui.BookmarkDao;
import app.ui.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultCropActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences store the activity reads and writes, so tests can seed
     * bitmapList and check it afterwards.
     */
    private final AppPrefs prefs = new AppPrefs(app);

    /** A 40x20 page, red on the left half and blue on the right, as ReviewCropActivity saves one. */
    private File page(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Blue fills the whole bitmap, then the clip limits red to columns 0–19, leaving the right
        // 20 columns blue.
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 20, 20);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so later pixel checks use thresholds (>200, <60) rather than exact
            // colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 89, out);
        }
        return file;
    }

    private File page(String name) throws Exception {
        // Lists and extras carry the bare name, while the file on disk is name + ".jpg" in the
        // files dir.
        return page(new File(app.getFilesDir(), name + ".jpg"));
    }

    /** The working document as MainActivity reopens it: no extra, bitmapList holding the pages. */
    private ResultCropActivity reopen(String... names) throws Exception {
        // Files and the list are in place before setup(), so the activity sees them when it
        // starts.
        for (String name : names) page(name);
        prefs.setBitmapList(Arrays.asList(names));
        // The intent carries no extras, which is the reopen case.
        return Robolectric.buildActivity(ResultCropActivity.class, new Intent(app, ResultCropActivity.class)).setup().get();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    @Test
    public void newPageFromReviewThenAddPageRoundTripThroughCrop() throws Exception {
        page("a");
        // Page b exists on disk but joins the document only through the crop round trip below.
        page("b");
        ResultCropActivity activity = Robolectric.buildActivity(ResultCropActivity.class,
                new Intent(app, ResultCropActivity.class).putExtra("namaFile", "a")).setup().get();
        assertEquals(1, pager(activity).getAdapter().getCount());
        assertEquals(List.of("a"), prefs.getBitmapList());

        activity.findViewById(R.id.btaddgallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning a picked image makes the activity start CropImageActivity for a result.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent toCrop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
        assertEquals(picked, toCrop.getParcelableExtra("RECEIPT_PATH"));
        assertEquals(activity.getSourceTag(), toCrop.getStringExtra("reqFrom"));

        // CropImageActivity relays the name ReviewCropActivity returns under key "result".
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).create().get();
        // Only create() runs. The result is delivered straight to CropImageActivity with request
        // code 1, as if ReviewCropActivity had answered.
        crop.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("key", "result").putExtra("nameBitmap", "b"));
        // Robolectric does not chain results between activities, so the crop activity's result is
        // passed back by hand.
        shadow.receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager(activity).getAdapter().getCount());
        // The new page is appended and shown: index 1 of 2.
        assertEquals(1, pager(activity).getCurrentItem());
        assertEquals(List.of("a", "b"), prefs.getBitmapList());
    }

    @Test
    public void rotateTurnsTheShownPageFile() throws Exception {
        ResultCropActivity activity = reopen("a", "b");
        // Index 1 is page b, so only b.jpg should change.
        pager(activity).setCurrentItem(1);
        activity.findViewById(R.id.btrotatepage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb270).performClick();
        // The rotation is recorded as soon as the radio button is clicked, before OK.
        assertEquals(270, activity.getRotation());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        dialog.findViewById(R.id.btok).performClick();
        // Idling runs what the rotate task posted back, including closing the dialog.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // Turned counter-clockwise, the red left half is now at the bottom; page a is untouched.
        Bitmap turned = BitmapFactory.decodeFile(new File(app.getFilesDir(), "b.jpg").getPath());
        // 40x20 turned a quarter becomes 20x40.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // (10,30) lies in the lower 20 rows and must be red; (10,10) in the upper rows must be
        // blue.
        assertTrue(Color.red(turned.getPixel(10, 30)) > 200 && Color.blue(turned.getPixel(10, 30)) < 60);
        assertTrue(Color.blue(turned.getPixel(10, 10)) > 200 && Color.red(turned.getPixel(10, 10)) < 60);
        assertEquals(40, BitmapFactory.decodeFile(new File(app.getFilesDir(), "a.jpg").getPath()).getWidth());
        assertEquals(1, pager(activity).getCurrentItem());
    }

    @Test
    public void pdfOfAllPagesAndOfTheShownPage() throws Exception {
        ResultCropActivity activity = reopen("a", "b", "c");
        // Index 2 is page c, which the single-page PDF should use.
        pager(activity).setCurrentItem(2);
        activity.findViewById(R.id.btpdfall).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.btpdfpage).performClick();
        Intent one = shadowOf(activity).getNextStartedActivity();

        // The PDF list gets every page name, in order.
        assertEquals(List.of("a", "b", "c"), prefs.getPdfList());
        assertEquals(ResultPdfActivity.class.getName(), all.getComponent().getClassName());
        // pilihan 0 is the all-pages request, and bookmarkedID 0 marks the working document.
        // pilihan 1 comes with indexshow set to the shown page, here 2.
        assertEquals(0, all.getIntExtra("pilihan", -1));
        assertEquals(0, all.getIntExtra("bookmarkedID", -1));
        assertEquals(ResultPdfActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(1, one.getIntExtra("pilihan", -1));
        assertEquals(2, one.getIntExtra("indexshow", -1));
    }

    @Test
    public void saveWritesABookmarkWithOneDetailRowPerPageAndEmptiesTheList() throws Exception {
        ResultCropActivity activity = reopen("a", "b");
        activity.findViewById(R.id.btsavebookmark).performClick();

        // Saving empties the working list and finishes the activity.
        assertEquals(List.of(), prefs.getBitmapList());
        assertTrue(activity.isFinishing());
        // The database is opened with the same alias and version as BookmarkDao's schema, so it
        // reads the file the activity wrote.
        SQLiteDatabase db = new DatabaseHelper(app, BookmarkDao.schema.getBkAlias(),
                BookmarkDao.schema.getDatabaseVersion()).getReadableDatabase();
        // The join keeps only detail rows of saved bookmarks, ordered by insertion, so row 1 is
        // the first page.
        try (Cursor c = db.rawQuery("SELECT b.linkimage FROM bookmarks a JOIN bookmarkdetil b ON a._id = b.idbookmarks ORDER BY b._id", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertTrue(new File(c.getString(0)).isFile());
            assertEquals("a.jpg", new File(c.getString(0)).getName());
        }
    }

    @Test
    public void bookmarkOpensWithItsPagesAndReturnsItsCountAfterADelete() throws Exception {
        SQLiteDatabase db = new DatabaseHelper(app, BookmarkDao.schema.getBkAlias(),
                BookmarkDao.schema.getDatabaseVersion()).getWritableDatabase();
        // In the empty table this first insert gets _id 1, which the detail rows and the extra
        // refer to.
        db.execSQL("INSERT INTO bookmarks (name, tanggal) VALUES ('Receipts', '01/02/2025')");
        // These pages sit in the external files dir and are stored by full path, not by bare name.
        File first = page(new File(app.getExternalFilesDir(null), "first.jpg"));
        File second = page(new File(app.getExternalFilesDir(null), "second.jpg"));
        new BookmarkDao().saveLinkImage(1, first.getPath(), db);
        new BookmarkDao().saveLinkImage(1, second.getPath(), db);

        ResultCropActivity activity = Robolectric.buildActivity(ResultCropActivity.class,
                new Intent(app, ResultCropActivity.class).putExtra("getIdBookmark", 1)
                        .putExtra("getNameBookmark", "Receipts")).setup().get();
        // The title comes from getNameBookmark and is read from the platform action bar.
        assertEquals("Receipts", activity.getActionBar().getTitle().toString());
        assertEquals(2, pager(activity).getAdapter().getCount());

        activity.findViewById(R.id.btdeletepage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the delete-file box checked, the image on disk is removed along with its detail
        // row.
        dialog.findViewById(R.id.cbdeletefile).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(first.exists());
        assertEquals(1, pager(activity).getAdapter().getCount());
        try (Cursor c = db.rawQuery("SELECT linkimage FROM bookmarkdetil", null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            // Only the second page's detail row is left.
            assertEquals(second.getPath(), c.getString(0));
        }
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Back returns RESULT_OK with jumlah, the remaining page count (1), and the bookmark id.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("jumlah", -1));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("getIdBookmark", -1));
    }

    @Test
    public void deleteInTheWorkingDocumentDropsTheNameFromBitmapList() throws Exception {
        ResultCropActivity activity = reopen("a", "b");
        activity.findViewById(R.id.btdeletepage).performClick();
        // Confirming without the delete-file box removes page a, the shown page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the name leaves bitmapList; a.jpg stays on disk.
        assertEquals(List.of("b"), prefs.getBitmapList());
        assertEquals(1, pager(activity).getAdapter().getCount());
        assertTrue(new File(app.getFilesDir(), "a.jpg").exists());
    }
}
