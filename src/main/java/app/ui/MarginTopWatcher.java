/*
 * Writes the top margin into AppPrefs each time the bound field changes. Text that parses as an
 * int is stored as it stands, and an empty field stores 0. The other two callbacks are empty. It
 * writes through the shared `prefs` of the settings screen, which must already be set.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.Setingpdf;

public final class MarginTopWatcher implements TextWatcher {
    public final Setingpdf settings;

    public MarginTopWatcher(Setingpdf settings) {
        this.settings = settings;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SharedPreferences.Editor editor;
        if (editable == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // An entry of "8" saves 8. Deleting every character goes to the else branch and saves 0.
        if (editable.length() > 0) {
            AppPrefs appPrefs = settings.prefs;
            if (appPrefs == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Text that is not an int, such as "-" alone or "3000000000", saves 0 as empty text does.
            int parseInt;
            try {
                parseInt = Integer.parseInt(editable.toString());
            } catch (NumberFormatException e) {
                parseInt = 0;
            }
            editor = appPrefs.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
            // Only `marginTopKey` changes. The other margins keep their stored values.
            editor.putInt(appPrefs.marginTopKey, parseInt);
        } else {
            AppPrefs appPrefs = settings.prefs;
            if (appPrefs == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            editor = appPrefs.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
            editor.putInt(appPrefs.marginTopKey, 0);
        }
        editor.apply();
    }
}
