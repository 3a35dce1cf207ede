/*
 * These Robolectric tests cover MainActivity's buttons and drawer items. launch() reports 60 MB
 * free in the data directory, so the space check passes, then starts the activity from a launcher
 * intent. Helpers tap a view or drawer item and idle the looper, read the next started activity,
 * answer the latest permission request, and return a picked uri as a RESULT_OK result. The tests
 * cover reopening saved pages at start, the camera flow, free-space thresholds, denied
 * permissions, picking images and PDFs, and the drawer entries.
 */
package studio.telvotor.documentscanner;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ui.AppPrefs;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's jobs: scan, pick an image, open a PDF, the drawer; free space and permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static void freeSpace(int megabytes) {
        // With 4096-byte blocks, 60 MB is 60 * 256 = 15360 blocks. Total, free and available are
        // all set to that count.
        int blocks = megabytes * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
    }

    private static ActivityController<MainActivity> launch() {
        freeSpace(60);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private static MainActivity start() {
        return launch().get();
    }

    /** Grants the camera and storage and installs a camera app; taps Scan; returns the photo file. */
    private static File scan(MainActivity activity) {
        // FileProvider keeps the roots of the first test that shared a file, in a folder since removed
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Both permissions are granted, so Scan goes straight to the camera without asking.
        shadowOf(activity).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers a fake camera app that resolves ACTION_IMAGE_CAPTURE, giving the scan's camera
        // intent a target.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(activity, R.id.bt_scannew);
        // peek leaves the intent queued for the test. The photo file is found by the uri's last
        // segment in the app's Pictures folder.
        Uri output = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
    }


    private static Menu menu(MainActivity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private static void tap(MainActivity activity, int id) {
        // Drawer items run through the menu, and other ids are clicked as views; idle then runs
        // any posted work.
        if (menu(activity).findItem(id) != null) {
            menu(activity).performIdentifierAction(id, 0);
        } else {
            activity.findViewById(id).performClick();
        }
        shadowOf(getMainLooper()).idle();
    }

    private static String started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void answer(MainActivity activity, String permission, int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Each request must ask for exactly this one permission, so chained permissions are asked
        // one at a time.
        assertArrayEquals(new String[] {permission}, request.requestedPermissions);
        if (result == PERMISSION_GRANTED) {
            // Granting before the callback makes the activity's permission checks agree with the
            // result it is given.
            shadowOf(activity).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    private static Intent pick(MainActivity activity, Uri picked) {
        IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Returns RESULT_OK with the uri as data; the camera test passes null, since the camera
        // answers with no data.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return picker.intent;
    }

    private static void assertCrop(MainActivity activity, Uri image, String from) {
        // peek reads the extras first, then started() consumes the same intent.
        Intent crop = shadowOf(activity).peekNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), started(activity));
        assertEquals(image, crop.getParcelableExtra("RECEIPT_PATH"));
        assertEquals("mainActivity", crop.getStringExtra("reqFrom"));
        assertEquals(from, crop.getStringExtra("asalnya"));
    }

    @Test
    public void startShowsToggleDrawerItemsBannerAndReopensSavedPages() {
        // A saved page list makes start() reopen ResultCropActivity straight away.
        new AppPrefs(RuntimeEnvironment.getApplication()).setBitmapList(Collections.singletonList("page"));
        MainActivity activity = start();
        shadowOf(getMainLooper()).idle();

        assertEquals(ResultCropActivity.class.getName(), started(activity));
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu(activity).size(); i++) {
            titles.append(menu(activity).getItem(i).getTitle()).append(';');
        }
        assertEquals("Scan document;Browse image;Browse PDF;Bookmarks;About;Share;", titles.toString());
        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(activity.isAdVisible());
    }

    @Test
    public void scanTakesAPhotoIntoPicturesAndCropsIt() {
        MainActivity activity = start();
        File photo = scan(activity);
        Uri output = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a FileProvider content uri under pictures/ naming the file created in
        // Pictures, which already exists before the camera answers.
        assertEquals("content://studio.telvotor.documentscanner.provider/pictures/" + photo.getName(), output.toString());
        assertTrue(photo.isFile());
        // The camera answers with no data. The activity crops the file it created, passed as a
        // file: uri with asalnya "darikamera".
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick(activity, null).getAction());
        assertCrop(activity, Uri.fromFile(photo), "darikamera");
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsCropped() {
        ActivityController<MainActivity> controller = launch();
        File photo = scan(controller.get());
        // The new instance answers the old request code with the same photo, so the photo's path
        // survives recreation.
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        MainActivity recreated = controller.recreate().get();
        recreated.onActivityResult(requestCode, Activity.RESULT_OK, null);
        assertCrop(recreated, Uri.fromFile(photo), "darikamera");
    }

    @Test
    public void spaceRuleRefusesBelow20AndWarnsBelow50() {
        MainActivity activity = start();
        // 10 MB is below 20, so Browse is refused with space_notenough, and OK only closes the
        // dialog.
        freeSpace(10);
        tap(activity, R.id.bt_browsenew);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.space_notenough), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // 30 MB lies between 20 and 50, so a warning appears. Its neutral button cancels without
        // any permission request; its positive button goes on to ask for the camera.
        freeSpace(30);
        tap(activity, R.id.nav_scan_document);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.low_space_message), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        tap(activity, R.id.nav_scan_document);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertArrayEquals(new String[] {CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void eachDeniedPermissionShowsItsToast() {
        MainActivity activity = start();
        shadowOf(activity).denyPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.bt_scannew);
        answer(activity, CAMERA, PERMISSION_DENIED);
        assertEquals("Please grant camera permission to Scan Document", getTextOfLatestToast());
        tap(activity, R.id.nav_scan_document);
        // Scan asks for the camera first; only after it is granted does the write storage request
        // follow.
        answer(activity, CAMERA, PERMISSION_GRANTED);
        answer(activity, WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        assertEquals("Please grant External Storage permission to use Scan Document", getTextOfLatestToast());

        tap(activity, R.id.bt_browsenew);
        answer(activity, READ_EXTERNAL_STORAGE, PERMISSION_DENIED);
        assertEquals("Please grant read External Storage permission to browse image", getTextOfLatestToast());
        // Browse PDF asks for read, then write, the same way Browse image does.
        tap(activity, R.id.nav_browse_pdf);
        answer(activity, READ_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        answer(activity, WRITE_EXTERNAL_STORAGE, PERMISSION_DENIED);
        assertEquals("Please grant External Storage permission to open pdf", getTextOfLatestToast());
    }

    @Test
    public void browseImageAsksReadThenWriteAndCropsThePick() {
        MainActivity activity = start();
        shadowOf(activity).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.nav_browse_image);
        answer(activity, READ_EXTERNAL_STORAGE, PERMISSION_GRANTED);
        answer(activity, WRITE_EXTERNAL_STORAGE, PERMISSION_GRANTED);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent chooser = pick(activity, picked).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", chooser.getAction() + " " + chooser.getType());
        assertCrop(activity, picked, "darigaleri");
    }

    @Test
    public void browsePdfOpensOnlyPdfUris() {
        MainActivity activity = start();
        shadowOf(activity).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        tap(activity, R.id.nav_browse_pdf);
        // Report.PDF opens despite its upper-case extension, so the extension check ignores case.
        Intent chooser = pick(activity, Uri.parse("content://docs/Report.PDF")).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", chooser.getType());
        assertEquals("content://docs/Report.PDF", shadowOf(activity).peekNextStartedActivity().getStringExtra("pdfuri"));
        assertEquals(OpenPdfActivity.class.getName(), started(activity));

        tap(activity, R.id.nav_browse_pdf);
        // A non-PDF uri shows the toast and starts the chooser again.
        pick(activity, Uri.parse("content://docs/notes.txt"));
        assertEquals("file not valid", getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).peekNextStartedActivity().getAction());

        // Picker, a provider from OpenPdfActivityTest, answers for the authority "picker", and the
        // uri without an extension still opens.
        Robolectric.setupContentProvider(OpenPdfActivityTest.Picker.class, "picker");
        tap(activity, R.id.nav_browse_pdf);
        pick(activity, Uri.parse("content://picker/document/42"));
        assertEquals(OpenPdfActivity.class.getName(), started(activity));
    }

    @Test
    public void drawerOpensAboutBookmarksAndSharesTheStoreLink() {
        MainActivity activity = start();
        tap(activity, R.id.nav_about);
        assertEquals(About.class.getName(), started(activity));
        tap(activity, R.id.nav_bookmark);
        assertEquals(Bookmark.class.getName(), started(activity));
        tap(activity, R.id.nav_share);
        // Share starts a chooser whose inner intent is ACTION_SEND, with the store page address as
        // its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=studio.telvotor.documentscanner",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
