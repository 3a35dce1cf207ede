/*
 * These Robolectric tests run the Bookmark screen against a real SQLite database opened through
 * DatabaseHelper. Before each test, three bookmarks and three detail rows pointing at small JPEG
 * files are written. start() then builds the activity, runs the queued background load and lays
 * the list out so that view holders exist. Helpers read a row's four texts joined by "|", count
 * rows with SQL, and confirm a delete dialog with its file box ticked or not.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The bookmarks screen over bookmarks written in the test's database ("bk", version 3). */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
    /**
     * Holds AsyncTask work until runAll, so the list loads at a known point in start().
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private SQLiteDatabase db;
    private File[] files;
    private Bookmark activity;

    /** Bookmarks 1 "Alpha" with no file, 2 "Beta" with one, 3 "Gamma" with two; an image file made for each detail row. */
    @Before
    public void writeBookmarks() throws Exception {
        // The tests expect these bookmarks to get _id 1, 2 and 3 in insert order; the detail rows
        // and assertions rely on those ids.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "bk", 3).getWritableDatabase();
        String[][] rows = {{"Alpha", "01-02-2024"}, {"Beta", "02-02-2024"}, {"Gamma", "03-02-2024"}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO bookmarks (name, tanggal) VALUES (?, ?)", row);
        }
        files = new File[3];
        // owner[i] is the bookmark id for file i: Beta (2) gets page0, Gamma (3) gets page1 and
        // page2, and Alpha gets none.
        int[] owner = {2, 3, 3};
        for (int i = 0; i < 3; i++) {
            files[i] = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // A 4x4 bitmap is enough to produce a real JPEG file whose deletion can be
                // checked.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            db.execSQL("INSERT INTO bookmarkdetil (idbookmarks, linkimage) VALUES (?, ?)",
                    new Object[]{owner[i], files[i].getPath()});
        }
        // Set after the rows are written and before any activity starts, so every AsyncTask the
        // screen runs waits in background.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    private void start() {
        activity = Robolectric.buildActivity(Bookmark.class, new Intent(RuntimeEnvironment.getApplication(), Bookmark.class))
                .setup().get();
        // runAll runs the queued load; idle then delivers its result on the main thread and lays
        // out the list.
        background.runAll();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list);
        // Measuring and laying out at 1080x1920 makes RecyclerView bind rows; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    private String row(int position) {
        View v = rowView(position);
        // Gives, for example, "3|Gamma|03-02-2024|2 files": number, title, date and file count.
        return ((TextView) v.findViewById(R.id.tv_nomor)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_title)).getText()
                + "|" + ((TextView) v.findViewById(R.id.tv_tanggal)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_jumlah)).getText();
    }

    private View rowView(int position) {
        return ((RecyclerView) activity.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private int count(String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private void confirm(boolean withFiles) {
        // Ticks or clears the dialog's cbdeletefile box, then presses its positive button; the
        // dialog is an androidx AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cbdeletefile)).setChecked(withFiles);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent assertOpened(int id, String name) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(new ComponentName(activity, ResultCropActivity.class), started.intent.getComponent());
        assertEquals(id, started.intent.getIntExtra("getIdBookmark", 0));
        assertEquals(name, started.intent.getStringExtra("getNameBookmark"));
        // The request code must equal the one the activity exposes for its result handling to
        // accept the answer.
        assertEquals(activity.getRequestCode(), started.requestCode);
        return started.intent;
    }

    @Test
    public void listShowsBookmarksNewestFirstWithCountsAndTitle() {
        start();
        assertEquals("Bookmarks (3)", activity.getSupportActionBar().getTitle());
        // Newest first. One file reads "1 file" and zero reads "0 file"; only counts above one use
        // "files".
        assertEquals("3|Gamma|03-02-2024|2 files", row(0));
        assertEquals("2|Beta|02-02-2024|1 file", row(1));
        assertEquals("1|Alpha|01-02-2024|0 file", row(2));
    }

    @Test
    public void tapOpensBookmarkAndResultUpdatesItsCount() {
        start();
        rowView(1).performClick();
        // Row 1 then shows 4 files, although the database still holds one for Beta. The count
        // therefore comes from the result's jumlah.
        shadowOf(activity).receiveResult(assertOpened(2, "Beta"), Activity.RESULT_OK,
                new Intent().putExtra("jumlah", 4).putExtra("getIdBookmark", 2));
        idle();
        assertEquals("2|Beta|02-02-2024|4 files", row(1));
    }

    @Test
    public void longPressShowsOptionsWhoseViewOpensTheBookmark() {
        start();
        assertTrue(rowView(0).performLongClick());
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Options", shadowOf(options).getTitle());
        assertArrayEquals(new CharSequence[]{"View", "Delete"}, shadowOf(options).getItems());
        // Item 0, View, opens the long-pressed bookmark, Gamma with id 3.
        shadowOf(options).clickOnItem(0);
        assertOpened(3, "Gamma");
    }

    @Test
    public void deleteKeepsFilesUnlessTicked() {
        start();
        rowView(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // With the box unticked, the bookmark and its detail rows go, but page1 and page2 stay on
        // disk.
        confirm(false);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Bookmarks (2)", activity.getSupportActionBar().getTitle());
        assertEquals("2|Beta|02-02-2024|1 file", row(0));
        assertEquals(0, count("SELECT count(*) FROM bookmarks WHERE _id = 3"));
        assertEquals(0, count("SELECT count(*) FROM bookmarkdetil WHERE idbookmarks = 3"));
        assertTrue(files[1].exists() && files[2].exists());

        // After the first delete Beta is row 0. This time the box is ticked, so page0 is deleted
        // as well.
        rowView(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        confirm(true);
        assertEquals("Bookmarks (1)", activity.getSupportActionBar().getTitle());
        assertEquals("1|Alpha|01-02-2024|0 file", row(0));
        assertEquals(0, count("SELECT count(*) FROM bookmarkdetil"));
        assertFalse(files[0].exists());
    }

    @Test
    public void clearHistoryDeletesAllBookmarksAndTickedFiles() {
        start();
        // Clear history asks through the same confirm dialog. Ticked, it empties both tables and
        // deletes all three files.
        shadowOf(activity).clickMenuItem(R.id.clear_history);
        confirm(true);
        assertEquals("Bookmarks (0)", activity.getSupportActionBar().getTitle());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(0, count("SELECT count(*) FROM bookmarks") + count("SELECT count(*) FROM bookmarkdetil"));
        assertFalse(files[0].exists() || files[1].exists() || files[2].exists());
        // MEDIA_MOUNTED is a protected broadcast: an app that sends it gets a SecurityException
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .noneMatch(sent -> Intent.ACTION_MEDIA_MOUNTED.equals(sent.getAction())));
    }

    @Test
    public void clearHistoryWithNoBookmarksSaysNoBookmark() {
        // Both tables are emptied before start, so the list loads with nothing in it.
        db.execSQL("DELETE FROM bookmarkdetil");
        db.execSQL("DELETE FROM bookmarks");
        start();
        assertEquals("Bookmarks (0)", activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(R.id.clear_history);
        // With nothing to clear, the menu item answers with this toast.
        assertEquals("No Bookmark", ShadowToast.getTextOfLatestToast());
    }
}
