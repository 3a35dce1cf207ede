/*
 * Keeps the left-margin setting in step with a text field. On each finished edit, the field's
 * whole text is parsed and written to shared preferences under AppPrefs' marginLeftKey, so typing
 * "12" saves 1 and then 12. owner.prefs is read afresh on every edit rather than kept in the
 * watcher.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.Setingpdf;

public final class MarginLeftWatcher implements TextWatcher {
    public final Setingpdf owner;

    /**
     * Only the text after a change is saved, so the before and during callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Saves the field's text as the left-margin int on every edit; empty text, or text that is not
     * an int, saves 0. A null owner.prefs ends in a throw.
     */
    @Override
    public void afterTextChanged(Editable text) {
        // A null Editable throws before anything is saved.
        if (text == null) {
            Intrinsics.throwNpe();
           throw null;
        }
        SharedPreferences.Editor editor;
      if (text.length() > 0) {
            AppPrefs settings = this.owner.prefs;
            if (settings == null) {
                Intrinsics.throwNpe();
              throw null;
            }

            // Text that is not an int, such as "-" alone or "3000000000", which exceeds the int
            // range, saves 0 as empty text does.
            int margin;
            try {
                // parseInt accepts a leading sign and zeros: "+7" and "007" both save 7, while "
                // 7" with a space saves 0.
                margin = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                margin = 0;
            }
            editor = settings.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
            editor.putInt(settings.marginLeftKey, margin);
        } else {
          AppPrefs settings = this.owner.prefs;
            if (settings == null) {
                Intrinsics.throwNpe();
                throw null;
          }

            editor = settings.prefs.edit();
            Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
           editor.putInt(settings.marginLeftKey, 0);
       }

       // apply writes in the background and reports no error.
       editor.apply();
    }

    /**
     * The owner is not checked here; a null owner throws at the first edit.
     */
    public MarginLeftWatcher(Setingpdf owner) {
        this.owner = owner;
   }
}
