/*
 * These Robolectric tests cover the About screen, the Creadits screen it opens, and About's banner
 * click limit kept in AppPrefs. setup() runs each activity through onResume before the checks. The
 * banner tests seed the stored ad date and click count first, since About reads them while it
 * starts. today uses the yyyyMMdd form that About is expected to store.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ui.AppPrefs;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Built on the same application context the activities run in; the banner tests write and read
     * the ad state through it.
     */
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
    private final String today = DateUtils.currentDate(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()));

    @Test
    public void aboutShowsItsTextsAndOpensCreditsAndTheUpArrowClosesBoth() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Document Scanner (v1.3)", ((TextView) about.findViewById(R.id.tv_head)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tv_about)).getText().toString().contains("scanning document"));

        about.findViewById(R.id.tv_credit).performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(Creadits.class.getName(), started.getComponent().getClassName());

        Creadits credits = Robolectric.buildActivity(Creadits.class, started).setup().get();
        int[] ids = {R.id.tv_lisensi1, R.id.tv_lisensi2, R.id.tv_lisensi3, R.id.tv_lisensi4};
        String[] starts = {"3-clause BSD License", "GNU General Lesser Public License", "Apache License 2.0", "MIT License"};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(((TextView) credits.findViewById(ids[i])).getText().toString().startsWith(starts[i]));
        }

        // onOptionsItemSelected returns true for the home id, and each screen then finishes
        // itself.
        assertTrue(credits.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(credits.isFinishing());
        assertTrue(about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(about.isFinishing());
    }

    @Test
    public void bannerShowsAndIsDestroyedPastFiveClicksInADay() {
        prefs.setAdDate(today);
        prefs.setAdClickCount(0);
        About about = Robolectric.buildActivity(About.class).setup().get();
        // Idling the main looper runs work the activity posted while starting, before the banner
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, about.adContainer.getVisibility());
        assertTrue(about.isAdLoaded());

        // Seven clicks is one past the point where the banner goes, which shows that later clicks
        // are not counted.
        for (int click = 0; click < 7; click++) {
            about.adView.performClick();
        }

        // the sixth click destroys the banner, so the seventh is not counted
        assertEquals(6, prefs.getAdClickCount().intValue());
        assertEquals(today, prefs.getAdDate());
    }

    @Test
    public void anEarlierStoredDateStartsTheCountAgain() {
        // An earlier date with a high count: starting About resets the count to 0 and stores
        // today.
        prefs.setAdDate("20000101");
        prefs.setAdClickCount(9);

        Robolectric.buildActivity(About.class).setup();

        assertEquals(0, prefs.getAdClickCount().intValue());
        assertEquals(today, prefs.getAdDate());
    }
}
