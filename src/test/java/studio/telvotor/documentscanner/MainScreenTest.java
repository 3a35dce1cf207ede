/*
 * Checks that the launcher intent resolves to MainActivity, starts it, and confirms that the
 * toolbar, drawer, navigation view and both start buttons are present. It then lays the window out
 * at 1080x1920 and draws it into a bitmap, so the saved picture does not depend on Robolectric's
 * emulated screen size.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher would and writes a picture of the main screen to
 * target/main-screen.png; the README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Test
    public void launcherStartsMainActivityWithToolbarDrawerAndButtons() throws Exception {
        // setPackage limits resolution to this app's own activities, so only its MAIN/LAUNCHER
        // filter can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // This fails if the launcher filter in the manifest is moved to another activity.
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);

        // setup() drives the activity through create, start, resume and visible, so the views are
        // attached before the checks below.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.toolbar) instanceof Toolbar);
        assertTrue(activity.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_scannew).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_browsenew).getVisibility());

        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080x1920 portrait size whatever the emulated display is. Measure
        // must run before layout and draw, or every view stays at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Drawing gives real pixels only because the class runs in NATIVE graphics mode.
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist yet.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            // The quality value 100 is ignored for PNG, which is lossless.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
