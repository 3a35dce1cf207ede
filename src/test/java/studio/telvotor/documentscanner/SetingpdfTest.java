/*
 * Each test builds the settings screen on the application's preferences, taps or types into its
 * views and reads the stored values back through the screen's AppPrefs. Every change is saved as
 * it happens, with no save step. Paper choices store an index (5 for A4, 14 for custom) and update
 * the paper label. The last test runs the round trip from ResultPdfActivity: the screen it starts,
 * the update result on leaving, and the relabelled paper once that result is delivered.
 */
package studio.telvotor.documentscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ui.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The PDF settings screen, started with the intent ResultPdfActivity's settings button sends.
 * ResultPdfActivity loads OpenCV, hence NATIVE mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetingpdfTest {
    private static Setingpdf start() {
        // A plain intent with no extras, so every value shown comes from prefs.
        return Robolectric.buildActivity(Setingpdf.class,
                new Intent(RuntimeEnvironment.getApplication(), Setingpdf.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingAPaperLabelStoresItsIndexAndRelabelsPaper() {
        Setingpdf s = start();
        // With no stored paper, Letter is the default.
        assertEquals("Paper (Letter)", text(s, R.id.lbpaper));
        assertTrue(((RadioButton) s.findViewById(R.id.rbletter)).isChecked());

        // Tapping the A4 text label, not its radio button, selects A4.
        s.findViewById(R.id.tva4).performClick();

        assertEquals(5, s.prefs.getPaperSize());
        assertEquals("Paper (A4)", text(s, R.id.lbpaper));
        assertTrue(((RadioButton) s.findViewById(R.id.rba4)).isChecked());
        assertFalse(((RadioButton) s.findViewById(R.id.rbletter)).isChecked());
        assertEquals(View.GONE, s.findViewById(R.id.lycustom).getVisibility());
    }

    @Test
    public void customPaperShowsSizeFieldsAndTypedSizeRelabelsEntry14() {
        Setingpdf s = start();
        s.findViewById(R.id.rbcustom).performClick();
        assertEquals(14, s.prefs.getPaperSize());
        assertEquals(View.VISIBLE, s.findViewById(R.id.lycustom).getVisibility());
        // Until sizes are typed, the custom entry reads 0 × 0 mm.
        assertEquals("Paper (0 × 0 mm)", text(s, R.id.lbpaper));

        ((EditText) s.findViewById(R.id.etwidth)).setText("100");
        ((EditText) s.findViewById(R.id.etheight)).setText("150");

        // Each size is saved as soon as its text changes.
        assertEquals(100, s.prefs.getFitWidth());
        assertEquals(150, s.prefs.getFitHeight());
        // The custom name at index 14 is rebuilt from the typed sizes.
        assertEquals("100 × 150 mm", s.getPaperNames().get(14));
        assertEquals("Paper (100 × 150 mm)", text(s, R.id.lbpaper));

        // a size too long for an int keeps the last one, as an empty field does
        ((EditText) s.findViewById(R.id.etwidth)).setText("3000000000");
        ((EditText) s.findViewById(R.id.etheight)).setText("3000000000");
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so the label still shows 100 × 150.
        assertEquals("Paper (100 × 150 mm)", text(s, R.id.lbpaper));
    }

    @Test
    public void viewsStartFromPrefsAndStoreMarginsSwitchesAndQuality() {
        AppPrefs seed = new AppPrefs(RuntimeEnvironment.getApplication());
        // Seeded before start so the views load these values.
        seed.prefs.edit().putInt(seed.marginLeftKey, 7).putBoolean(seed.fitImageKey, true)
                .putInt(seed.pdfCompressScaleKey, 40).commit();
        Setingpdf s = start();
        assertEquals("7", text(s, R.id.etmarginleft));
        assertTrue(((CompoundButton) s.findViewById(R.id.swfitimage)).isChecked());
        assertEquals(40, ((SeekBar) s.findViewById(R.id.sbcompress)).getProgress());
        assertEquals("(40)", text(s, R.id.tvcompress));

        ((EditText) s.findViewById(R.id.etmarginleft)).setText("12");
        ((EditText) s.findViewById(R.id.etmarginright)).setText("13");
        ((EditText) s.findViewById(R.id.etmargintop)).setText("14");
        ((EditText) s.findViewById(R.id.etmarginbottom)).setText("");
        // A click toggles each switch: fit image goes from on to off and landscape from off to on.
        s.findViewById(R.id.swfitimage).performClick();
        s.findViewById(R.id.swlandscape).performClick();
        ((SeekBar) s.findViewById(R.id.sbcompress)).setProgress(75);

        AppPrefs p = s.prefs;
        assertEquals(12, p.getMarginLeft());
        assertEquals(13, p.getMarginRight());
        assertEquals(14, p.getMarginTop());
        // The emptied field saves 0.
        assertEquals(0, p.getMarginBottom());
        assertFalse(p.isFitImage());
        assertTrue(p.isShowLandscape());
        // setProgress alone saves the quality and relabels it; no touch callbacks are needed.
        assertEquals(75, p.getPdfCompressScale());
        assertEquals("(75)", text(s, R.id.tvcompress));
    }

    @Test
    public void aMarginTooLongForAnIntSavesZeroAsAnEmptyFieldDoes() {
        AppPrefs seed = new AppPrefs(RuntimeEnvironment.getApplication());
        // All four margins start at 7, so a saved 0 shows the overflow case.
        seed.prefs.edit().putInt(seed.marginLeftKey, 7).putInt(seed.marginRightKey, 7)
                .putInt(seed.marginTopKey, 7).putInt(seed.marginBottomKey, 7).commit();
        Setingpdf s = start();
        for (int id : new int[] {R.id.etmarginleft, R.id.etmarginright, R.id.etmargintop, R.id.etmarginbottom}) {
            ((EditText) s.findViewById(id)).setText("3000000000");
        }
        AppPrefs p = s.prefs;
        // Unlike the custom paper size, which keeps its last value, an oversized margin is saved
        // as 0.
        assertEquals(0, p.getMarginLeft());
        assertEquals(0, p.getMarginRight());
        assertEquals(0, p.getMarginTop());
        assertEquals(0, p.getMarginBottom());
    }

    @Test
    public void leavingReturnsUpdateAndResultPdfShowsTheNewPaper() {
        // Built without extras and without idling; only the settings button and paper label are
        // used.
        ResultPdfActivity pdf = Robolectric.buildActivity(ResultPdfActivity.class).setup().get();
        pdf.findViewById(R.id.tvseting).performClick();
        Intent sent = shadowOf(pdf).getNextStartedActivityForResult().intent;
        assertEquals(Setingpdf.class.getName(), sent.getComponent().getClassName());

        Setingpdf s = Robolectric.buildActivity(Setingpdf.class, sent).setup().get();
        s.findViewById(R.id.tva5).performClick();
        // The toolbar home item ends the screen with RESULT_OK and key update.
        s.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));

        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent result = shadowOf(s).getResultIntent();
        assertEquals("update", result.getStringExtra("key"));
        // Delivering that result makes the PDF screen relabel its paper from the stored A5 choice.
        shadowOf(pdf).receiveResult(sent, Activity.RESULT_OK, result);
        assertTrue(text(pdf, R.id.tvpapersize).startsWith("A5 ("));
    }
}
