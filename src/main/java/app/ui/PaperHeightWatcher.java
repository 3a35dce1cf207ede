/*
 * Tracks the custom paper height input. Each edit that parses as an int is saved under
 * `fitHeightKey`. The stored width and the new height then rebuild entry 14 of the settings
 * screen's paper name list, and the paper label shows that entry. An empty or unparsable field
 * changes nothing, so the last saved height and label stay in place.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.Setingpdf;

public final class PaperHeightWatcher implements TextWatcher {
    public final Setingpdf settings;
    public final TextView paperLabel;

    public PaperHeightWatcher(Setingpdf settings, TextView paperLabel) {
        this.settings = settings;
        this.paperLabel = paperLabel;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // Unlike the margin watchers, an empty field does not reset the height to 0.
        if (editable.length() > 0) {
            AppPrefs appPrefs = settings.prefs;
            if (appPrefs == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int parseInt;
            try {
                parseInt = Integer.parseInt(editable.toString());
            } catch (NumberFormatException e) {
                // A number too long for an int stores nothing, as an empty field does.
                return;
            }
            SharedPreferences.Editor editor = appPrefs.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
            // `apply` updates the in-memory value at once, so `getFitHeight` below already returns
            // the new number.
            editor.putInt(appPrefs.fitHeightKey, parseInt);
            editor.apply();

            // Relabel the custom paper entry as "width × height mm"
            List<String> paperNames = settings.getPaperNames();
            StringBuilder sb = new StringBuilder();
            AppPrefs appPrefs2 = settings.prefs;
            if (appPrefs2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // With a stored width of 210 and a typed height of 297, the entry becomes "210 × 297
            // mm". The width shows 0 until one has been saved.
            sb.append(String.valueOf(appPrefs2.getFitWidth()));
            sb.append(" \u00d7 ");
            AppPrefs appPrefs3 = settings.prefs;
            if (appPrefs3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            sb.append(String.valueOf(appPrefs3.getFitHeight()));
            sb.append(" mm");
            // The list must be mutable and have at least 15 entries, or this call throws after the
            // height has already been saved.
            paperNames.set(14, sb.toString());

            TextView textView = paperLabel;
            Intrinsics.checkExpressionValueIsNotNull(textView, "lbpaper");
            StringBuilder sb2 = new StringBuilder();
            sb2.append("Paper (");
            // Reads back the entry just written, so the label matches the list.
            sb2.append(settings.getPaperNames().get(14));
            sb2.append(')');
            textView.setText(sb2.toString());
        }
    }
}
