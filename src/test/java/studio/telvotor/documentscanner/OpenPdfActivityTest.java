/*
 * Robolectric tests drive OpenPdfActivity through each way of opening a PDF: the pdfuri extra, a
 * VIEW intent on a content URI, and a file or content pick. They also cover its rotate, delete and
 * share actions. Before each test a four-page PDF is written with the com.lowagie library,
 * AsyncTasks are made to run inline, and FileProvider's cached roots are cleared. The helpers open
 * the activity and drain the main looper, read the page label, and reduce the activity's working
 * copy in the cache dir to width/rotation per page, so edits are checked in the file the activity
 * actually changes. Dialog helpers click a menu item, take the newest dialog, press its OK button
 * and idle the looper.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.ui.AppPrefs;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The open-PDF screen on a four-page PDF whose pages are A4, A5, Letter and A3 wide (595, 420, 612, 842). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenPdfActivityTest {
    /**
     * The four-page input lives in the files dir as doc.pdf, and Picker serves that same name for
     * every URI it gets.
     */
    private File source;

    @Before
    public void makePdf() throws Exception {
        // AsyncTask work now runs inline on the calling thread rather than on a pool, so once the
        // main looper is idled the results are in place.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // FileProvider keeps the roots of the first data dir it saw in a static map; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection needs access. getDeclaredField throws if the field name
        // is not present.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The name doc.pdf matters: the title assertions expect it, and Picker opens it by this
        // name.
        source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.pdf");
        Rectangle[] sizes = {PageSize.A4, PageSize.A5, PageSize.LETTER, PageSize.A3};
        // The document starts at sizes[0]. setPageSize only affects pages opened after it is
        // called.
        Document doc = new Document(sizes[0]);
        PdfWriter.getInstance(doc, new FileOutputStream(source));
        doc.open();
        for (int i = 0; i < sizes.length; i++) {
            // The size is set before newPage so the new page takes it. For example, at i=1 A5 is
            // set, then newPage makes page 2, which is 420 wide.
            doc.setPageSize(sizes[i]);
            // Page 1 already has A4 from the constructor, so no newPage is called at i=0.
            if (i > 0) doc.newPage();
            // Every page gets content, because iText does not emit a new page that stays empty.
            doc.add(new Paragraph("page " + (i + 1)));
        }
        // Closing the document also finishes the file written through the stream handed to
        // PdfWriter.
        doc.close();
    }

    private OpenPdfActivity open(Intent intent) {
        // The activity is always started with setup(), then the looper is idled so work it posted
        // while starting finishes before any check.
        OpenPdfActivity activity = Robolectric.buildActivity(OpenPdfActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private OpenPdfActivity openByExtra() {
        // The extra holds the URI as a string, not as a Uri parcelable.
        return open(new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class)
                .putExtra("pdfuri", Uri.fromFile(source).toString()));
    }

    private static String page(Activity a) {
        // The label reads "Page n/total", e.g. "Page 1/4".
        return ((TextView) a.findViewById(R.id.tvpage)).getText().toString();
    }

    /** Width and rotation of each page of the working copy, e.g. "595/0 420/180". */
    private static String pages(Activity a) throws Exception {
        // The working copy is looked up under openDocument.pdf first and opendocscan.pdf second.
        // If neither exists, PdfReader throws and the test fails.
        File work = new File(a.getCacheDir(), "openDocument.pdf");
        if (!work.exists()) work = new File(a.getCacheDir(), "opendocscan.pdf");
        PdfReader reader = new PdfReader(work.getPath());
        StringBuilder sb = new StringBuilder();
        // Pages are numbered from 1. getPageSize ignores /Rotate, so a page turned 270 still
        // reports 595 rather than its height.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            sb.append(i > 1 ? " " : "").append((int) reader.getPageSize(i).getWidth()).append('/').append(reader.getPageRotation(i));
        }
        reader.close();
        return sb.toString();
    }

    private static Dialog menu(OpenPdfActivity a, int id) {
        // This assumes the menu item shows its dialog synchronously, so the latest dialog is the
        // one it opened.
        shadowOf(a).clickMenuItem(id);
        return ShadowDialog.getLatestDialog();
    }

    private static void ok(Dialog d) {
        // Idling after the click lets work posted by OK finish before the caller checks the file.
        d.findViewById(R.id.btok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensByPdfuriExtra() throws Exception {
        OpenPdfActivity a = openByExtra();
        assertEquals("doc.pdf", a.getSupportActionBar().getTitle().toString());
        // The size is bytes/1024 with "#.##", which drops trailing zeros. For example, 1536 bytes
        // gives "1.5 KB".
        assertEquals(new DecimalFormat("#.##").format(source.length() / 1024.0) + " KB",
                ((TextView) a.findViewById(R.id.tvpapersize)).getText().toString());
        assertEquals("Page 1/4", page(a));
        // Opening copies all four pages with their original widths and no rotation.
        assertEquals("595/0 420/0 612/0 842/0", pages(a));
        // The banner is shown, and a click on it is counted for today.
        assertEquals(View.VISIBLE, a.getAdContainer().getVisibility());
        a.getAdView().performClick();
        // The count reads 1 after exactly one click on the banner.
        assertEquals(1, new AppPrefs(a).getAdClickCount().intValue());
    }

    @Test
    public void opensByViewIntentOfContentUri() {
        // The authority must match the provider declared in the manifest. This lookup fills
        // FileProvider's root cache, which is why @Before clears it.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "studio.telvotor.documentscanner.provider", source);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        // This checks that a VIEW of application/pdf resolves to OpenPdfActivity through the
        // manifest.
        assertEquals(OpenPdfActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        OpenPdfActivity a = open(view);
        assertEquals("doc.pdf", a.getSupportActionBar().getTitle().toString());
        assertEquals("Page 1/4", page(a));
    }

    @Test
    public void nothingCopiedSaysNoFileAndPickerAcceptsOnlyPdf() {
        // The URI points at a file that does not exist, so no working copy is made.
        OpenPdfActivity a = open(new Intent(RuntimeEnvironment.getApplication(), OpenPdfActivity.class)
                .putExtra("pdfuri", "file:///missing/none.pdf"));
        assertEquals("No file", ShadowToast.getTextOfLatestToast());
        // With no working copy, delete says so again instead of opening its dialog.
        shadowOf(a).clickMenuItem(R.id.deletemenu);
        // Two toasts: one from opening and one from the delete menu item.
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(a).clickMenuItem(R.id.openpdf);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Robolectric grants nothing by itself, so both permission results, codes 1042 and 1052,
        // are sent by hand before the chooser is looked for.
        a.onRequestPermissionsResult(1042, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, granted);
        a.onRequestPermissionsResult(1052, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        // The started intent is a chooser that wraps the GET_CONTENT request in EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A non-PDF pick is rejected with a toast, and the activity stays usable for the next
        // result.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/notes.txt")));
        assertEquals("file not valid", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        // The valid pick is loaded through posted work, so the looper is idled before the title is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("doc.pdf", a.getSupportActionBar().getTitle().toString());
        assertEquals("Page 1/4", page(a));
    }

    /** A picker's provider: documents named by a bare id, typed as PDF, each one the test's doc.pdf. */
    public static class Picker extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        /**
         * Every URI opens the same doc.pdf read-only, whatever mode is asked. query returns null,
         * so no display name is offered, and the test expects the title to come from the URI's
         * last segment, "42".
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), "doc.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void pickedPdfWithoutExtensionInItsUriOpensAndSharesUnderItsId() {
        Robolectric.setupContentProvider(Picker.class, "picker");
        OpenPdfActivity a = openByExtra();
        // pickPdf starts the picker directly, skipping the permission requests that the openpdf
        // menu item makes.
        a.pickPdf();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://picker/document/42")));
        ShadowLooper.idleMainLooper();
        assertEquals("42", a.getSupportActionBar().getTitle().toString());
        assertEquals("Page 1/4", page(a));
        a.findViewById(R.id.btShare).performClick();
        ShadowLooper.idleMainLooper();
        // The share dialog proposes the same id, "42", as the file name.
        assertEquals("42", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_file_name)).getText().toString());
    }

    @Test
    public void rotateChecksThePageThenTurnsOnePageOrAll() throws Exception {
        OpenPdfActivity a = openByExtra();
        Dialog d = menu(a, R.id.rotatemenu);
        EditText et = d.findViewById(R.id.etpage);
        // Choosing a single page with the field left empty gives "invalid value".
        d.findViewById(R.id.rbpage).performClick();
        ok(d);
        assertEquals("invalid value", et.getError().toString());
        // Page 5 exceeds the 4 pages, so the error names the maximum. The dialog stays open for
        // another try.
        et.setText("5");
        ok(d);
        assertEquals("invalid value, max page 4", et.getError().toString());
        et.setText("2");
        d.findViewById(R.id.rb180).performClick();
        // Page 2 turned 180 with the others untouched. The dialog closes and the label stays on
        // page 1.
        ok(d);
        assertFalse(d.isShowing());
        assertEquals("595/0 420/180 612/0 842/0", pages(a));
        assertEquals("Page 1/4", page(a));

        d = menu(a, R.id.rotatemenu);
        // No page radio is clicked here, so the rotation goes to every page, and each /Rotate adds
        // 270 mod 360. Page 2 goes 180+270=450, which becomes 90; the others go from 0 to 270.
        d.findViewById(R.id.rb270).performClick();
        ok(d);
        assertEquals("595/270 420/90 612/270 842/270", pages(a));
    }

    @Test
    public void deleteRemovesTypedLastAndFirstPage() throws Exception {
        OpenPdfActivity a = openByExtra();
        Dialog d = menu(a, R.id.deletemenu);
        // The dialog shows the page count of the current working copy.
        assertEquals("of 4", ((TextView) d.findViewById(R.id.tvofpage)).getText().toString());
        d.findViewById(R.id.rbpage).performClick();
        ((EditText) d.findViewById(R.id.etpage)).setText("2");
        ok(d);
        assertFalse(d.isShowing());
        // Page 2 (420 wide) is removed, and the label drops to "Page 1/3".
        assertEquals("595/0 612/0 842/0", pages(a));
        assertEquals("Page 1/3", page(a));

        d = menu(a, R.id.deletemenu);
        // Deleting the last page removes the A3 page (842 wide).
        d.findViewById(R.id.rblast).performClick();
        ok(d);
        assertEquals("595/0 612/0", pages(a));

        // Opened again, the dialog shows the first page checked, and that is the page deleted.
        d = menu(a, R.id.deletemenu);
        // The first-page option is checked by default, so pressing OK without a choice deletes 595
        // and leaves only 612.
        assertTrue(((RadioButton) d.findViewById(R.id.rbfirst)).isChecked());
        ok(d);
        assertEquals("612/0", pages(a));
    }

    @Test
    public void shareAsksANameAndSendsACopy() {
        OpenPdfActivity a = openByExtra();
        a.findViewById(R.id.btShare).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.et_file_name);
        // The proposed name is the file name without ".pdf".
        assertEquals("doc", et.getText().toString());
        // A name of only spaces counts as empty, so the dialog stays open with an error.
        et.setText("  ");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("File name must be fiil", et.getError().toString());
        assertTrue(d.isShowing());

        et.setText("report");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        // getNextStartedActivity returns a chooser, and the SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // The copy is written to the cache dir as report.pdf and exposed through the provider's
        // cache path.
        assertEquals("content://studio.telvotor.documentscanner.provider/cache/report.pdf",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The chosen name is kept in AppPrefs as the PDF name.
        assertEquals("report", a.getPrefs().getPdfName());

        // Sharing under a new name leaves only final.pdf: the earlier report.pdf copy is gone.
        a.shareFile("final");
        assertFalse(new File(a.getCacheDir(), "report.pdf").exists());
        assertTrue(new File(a.getCacheDir(), "final.pdf").exists());
        // The back button finishes the activity.
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
