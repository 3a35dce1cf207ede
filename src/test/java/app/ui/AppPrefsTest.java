package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void pageListIsKeptAsJsonAndReadBackThroughANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(new AppPrefs(context).getBitmapList());

        new AppPrefs(context).setBitmapList(Arrays.asList("20260101_120000", "20260101_120100"));

        assertEquals(Arrays.asList("20260101_120000", "20260101_120100"), new AppPrefs(context).getBitmapList());
        assertNull(new AppPrefs(context).getPdfList());
    }
}
