/*
 * Each test writes page images, stores their list in AppPrefs, builds ResultPdfActivity and idles
 * the main looper. It then reads the PDF the screen left in the cache folder and checks its page
 * count, sizes, rotations and which image each page holds. Edits go through the screen's menus and
 * dialogs. The settings round trip is played by handing the activity a result. Preferences written
 * before open() shape the build, and AsyncTasks run on the calling thread, so the work is finished
 * once the looper has idled.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.ui.AppPrefs;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The PDF screen: pages made from JPEGs written here, the PDF read back with OpenPDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultPdfActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(app);
    /**
     * JUnit makes a new instance per test, so each test gets its own intent; extras put on it
     * before open() reach both open() and the activity.
     */
    private final Intent intent = new Intent(app, ResultPdfActivity.class);

    @Before
    public void runTasksInlineAndForgetOtherTestsFileRoots() {
        // Runs every AsyncTask at once on the calling thread, so a PDF build finishes inside the
        // click or looper idle that started it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Writes one JPEG per width × height pair, lists them as the pages screen does (names under filesDir, or
     *  full paths in the pictures folder for a bookmark) and opens the screen. */
    private ResultPdfActivity open(int... sizes) throws Exception {
        // A positive bookmarkedID switches to the bookmark layout: images go to the external
        // pictures folder and are listed by full path, not by bare name under filesDir.
        boolean bookmark = intent.getIntExtra("bookmarkedID", 0) > 0;
        List<String> names = new ArrayList<>();
        // Sizes come as width, height pairs, so i steps by 2 and an odd count throws; open(300,
        // 400, 400, 300) writes p0.jpg at 300 × 400 and p2.jpg at 400 × 300.
        for (int i = 0; i < sizes.length; i += 2) {
            Bitmap page = Bitmap.createBitmap(sizes[i], sizes[i + 1], Bitmap.Config.ARGB_8888);
            // Green grows with i (0, 40, 80, ...), so each page gets its own colour.
            page.eraseColor(Color.rgb(200, 20 * i, 90));
            File file = new File(bookmark ? app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : app.getFilesDir(), "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                page.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            names.add(bookmark ? file.getPath() : "p" + i);
        }
        // Stored before the activity is built, since the screen reads the list while it starts.
        prefs.setPdfList(names);
        ResultPdfActivity activity = Robolectric.buildActivity(ResultPdfActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Advances the paused main looper by 300 ms and runs every task due within that time, so
        // delayed posts up to 300 ms run too.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private PdfReader read(String name) throws Exception {
        // The screen writes into the cache folder as name.pdf; builds write documentScanner, and
        // edits alternate between docscan and documentScanner.
        return new PdfReader(new File(app.getCacheDir(), name + ".pdf").getPath());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void assertSize(PdfReader pdf, int page, float width, float height) {
        // Uses the size with the page's rotation applied; the 0.5 point tolerance absorbs rounding
        // of millimetre sizes.
        Rectangle size = pdf.getPageSizeWithRotation(page);
        assertEquals(width, size.getWidth(), 0.5f);
        assertEquals(height, size.getHeight(), 0.5f);
    }

    /** the pixel width of a page's image, which tells the pages apart */
    private static int imageWidth(PdfReader pdf, int page) {
        // Takes the first XObject key, as each page here holds a single image.
        PdfDictionary images = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
        // The dictionary holds a reference, so getPdfObject resolves it to the image's stream
        // dictionary.
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
        return image.getAsNumber(PdfName.WIDTH).intValue();
    }

    private static Dialog pageDialog(ResultPdfActivity activity, int menu, int choice, String page) {
        // The choice radio button is clicked after the page number is typed; the dialog is
        // returned so the caller can pick an angle and press OK.
        shadowOf(activity).clickMenuItem(menu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (page != null) ((EditText) dialog.findViewById(R.id.etpage)).setText(page);
        dialog.findViewById(choice).performClick();
        return dialog;
    }

    @Test
    public void buildsOnePagePerImageOnTheNamedPaperAndRebuildsLandscapeOnSettingsUpdate() throws Exception {
        // Paper index 5 is A4, as the label check confirms: 595 × 842 points.
        prefs.prefs.edit().putInt(prefs.paperKey, 5).commit();
        ResultPdfActivity activity = open(300, 400, 400, 300);
        PdfReader pdf = read("documentScanner");
        assertEquals(2, pdf.getNumberOfPages());
        assertSize(pdf, 1, 595, 842);
        // The second image is wider than tall, yet its page still takes the portrait paper size.
        assertSize(pdf, 2, 595, 842);
        assertEquals("A4 (210 × 297 mm)", text(activity.findViewById(R.id.tvpapersize)));
        assertEquals(View.GONE, activity.findViewById(R.id.tvpaperorient).getVisibility());
        assertTrue(text(activity.findViewById(R.id.tvpaperkb)).matches("[0-9.]+ (B|KB|MB)"));
        assertEquals("Page 1/2", text(activity.findViewById(R.id.tvpage)));

        activity.findViewById(R.id.tvseting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Setingpdf.class.getName(), settings.intent.getComponent().getClassName());
        prefs.prefs.edit().putBoolean(prefs.showLandscapeKey, true).commit();
        // A result whose key is update makes the screen rebuild from the current prefs, here with
        // landscape just stored.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, new Intent().putExtra("key", "update"));
        idle();
        pdf = read("documentScanner");
        // Landscape swaps A4 to 842 × 595 points.
        assertSize(pdf, 1, 842, 595);
        assertSize(pdf, 2, 842, 595);
        assertEquals("Landscape", text(activity.findViewById(R.id.tvpaperorient)));
    }

    @Test
    public void customPaperIsWidthByHeightInMmAndPilihanKeepsThePageAtIndexshowOfABookmark() throws Exception {
        // Paper 14 is custom, sized fitWidth × fitHeight in millimetres: 100 / 25.4 × 72 ≈ 283.46
        // points and 150 mm ≈ 425.2 points.
        prefs.prefs.edit().putInt(prefs.paperKey, 14).putInt(prefs.fitWidthKey, 100).putInt(prefs.fitHeightKey, 150).commit();
        // pilihan 1 with indexshow 1 keeps only the image at list index 1, here the 400 × 300
        // p2.jpg.
        intent.putExtra("pilihan", 1).putExtra("indexshow", 1).putExtra("bookmarkedID", 3);
        ResultPdfActivity activity = open(300, 400, 400, 300);
        PdfReader pdf = read("documentScanner");
        assertEquals(1, pdf.getNumberOfPages());
        assertSize(pdf, 1, 283.46f, 425.2f);
        assertEquals(400, imageWidth(pdf, 1));
        assertEquals("Custom (100 × 150 mm)", text(activity.findViewById(R.id.tvpapersize)));
    }

    @Test
    public void emptyListWritesNoFile() throws Exception {
        open();
        assertFalse(new File(app.getCacheDir(), "documentScanner.pdf").exists());
        assertEquals("No file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fitToImageAndQualityAreSavedAndRebuildThePdf() throws Exception {
        ResultPdfActivity activity = open(300, 600);
        ((CheckBox) activity.findViewById(R.id.cbfittoimage)).setChecked(true);
        // Checking the box saves the setting and rebuilds; idling lets the rebuild finish.
        idle();
        assertTrue(prefs.isFitImage());
        Rectangle page = read("documentScanner").getPageSize(1);
        // With fit to image the page follows the 300 × 600 image, so its height is twice its
        // width.
        assertEquals(2f, page.getHeight() / page.getWidth(), 0.01f);
        long before = new File(app.getCacheDir(), "documentScanner.pdf").length();

        SeekBar quality = activity.findViewById(R.id.seekBar);
        quality.setProgress(5);
        // setProgress does not call onStopTrackingTouch, so the test calls it to end the drag.
        shadowOf(quality).getOnSeekBarChangeListener().onStopTrackingTouch(quality);
        idle();
        assertEquals(5, prefs.getPdfCompressScale());
        // Compared with the file built just before, so a smaller file shows a rebuild at quality
        // 5.
        assertTrue(new File(app.getCacheDir(), "documentScanner.pdf").length() < before);
    }

    @Test
    public void rotateAddsTheAngleToTheTypedPageOrToAllPages() throws Exception {
        ResultPdfActivity activity = open(300, 400, 300, 400);
        Dialog dialog = pageDialog(activity, R.id.rotatemenu, R.id.rbpage, "2");
        dialog.findViewById(R.id.rb180).performClick();
        dialog.findViewById(R.id.btok).performClick();
        idle();
        // The first edit is written as docscan.pdf, not documentScanner.pdf.
        PdfReader pdf = read("docscan");
        assertEquals(0, pdf.getPageRotation(1));
        assertEquals(180, pdf.getPageRotation(2));

        // Page 2 is already at 180, so adding 270 wraps to 90, while page 1 goes from 0 to 270.
        dialog = pageDialog(activity, R.id.rotatemenu, R.id.rballapage, null);
        dialog.findViewById(R.id.rb270).performClick();
        dialog.findViewById(R.id.btok).performClick();
        idle();
        pdf = read("documentScanner");
        assertEquals(270, pdf.getPageRotation(1));
        assertEquals(90, pdf.getPageRotation(2));
    }

    @Test
    public void deleteRemovesTheTypedPageClampedToThePageCount() throws Exception {
        ResultPdfActivity activity = open(300, 400, 400, 300, 500, 300);
        Dialog dialog = pageDialog(activity, R.id.deletemenu, R.id.rbpage, "2");
        assertEquals("of 3", text(dialog.findViewById(R.id.tvofpage)));
        dialog.findViewById(R.id.btok).performClick();
        idle();
        PdfReader pdf = read("docscan");
        assertEquals(2, pdf.getNumberOfPages());
        // Page 2 (width 400) is gone; the pages of width 300 and 500 keep their order.
        assertEquals(300, imageWidth(pdf, 1));
        assertEquals(500, imageWidth(pdf, 2));
        assertEquals("Page 1/2", text(activity.findViewById(R.id.tvpage)));

        // Page 9 of 2 is clamped to the last page, so the 500-wide page goes and the 300-wide one
        // stays.
        pageDialog(activity, R.id.deletemenu, R.id.rbpage, "9").findViewById(R.id.btok).performClick();
        idle();
        pdf = read("documentScanner");
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(300, imageWidth(pdf, 1));
    }

    @Test
    public void deleteTappedBeforeTheFirstExportSaysNoFile() {
        // The list names p0 but no image is written and the looper is never idled, so the menu is
        // tapped with no PDF in the cache folder.
        prefs.setPdfList(Collections.singletonList("p0"));
        ResultPdfActivity activity = Robolectric.buildActivity(ResultPdfActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.deletemenu);
        assertEquals("No file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAsksForANameAndSendsTheNamedCopy() throws Exception {
        prefs.setPdfName("old");
        // A PDF under the stored name exists before sharing, so the test can check that a
        // successful share removes it.
        File old = new File(app.getCacheDir(), "old.pdf");
        assertTrue(old.createNewFile());
        ResultPdfActivity activity = open(300, 400);
        activity.findViewById(R.id.btShare).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_file_name);
        assertTrue(name.getText().toString().startsWith("File_"));
        // A lone space counts as empty: the error shows and the dialog stays open.
        name.setText(" ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("File name must be fiil", name.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("report");
        // A valid name closes the dialog, writes report.pdf, removes old.pdf and stores the new
        // name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        File report = new File(app.getCacheDir(), "report.pdf");
        assertEquals(1, read("report").getNumberOfPages());
        assertFalse(old.exists());
        assertEquals("report", prefs.getPdfName());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The stream is the FileProvider URI of report.pdf under the package name plus .provider
        // authority.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", report),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
