/*
 * Mirrors a text field into the right-margin int in shared preferences, under AppPrefs'
 * marginRightKey. Each finished edit parses the whole text, so typing "15" writes 1 and then 15,
 * and clearing the field writes 0. owner.prefs is read on every edit; if it is null, the edit
 * throws and nothing is saved.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.Setingpdf;

public final class MarginRightWatcher implements TextWatcher {
    public final Setingpdf owner;

    /**
     * Nothing is needed before or during a change; only the text after it is saved.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Saves the field's text as the right-margin int on every edit; empty text saves 0, and so
     * does non-integer text such as "-".
     */
    @Override
    public void afterTextChanged(Editable text) {
        // A null Editable throws at once.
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

           // Text that is not an int, such as "-" alone or "3000000000", saves 0 as empty text does.
           int margin;
           try {
               // A sign and leading zeros still parse, so "+4" and "04" save 4; a space or a
               // decimal point, as in "4.5", saves 0.
               margin = Integer.parseInt(text.toString());
           } catch (NumberFormatException e) {
               margin = 0;
           }
           editor = settings.prefs.edit();
           Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
           editor.putInt(settings.marginRightKey, margin);
       } else {
           AppPrefs settings = this.owner.prefs;
           if (settings == null) {
                Intrinsics.throwNpe();
             throw null;
            }

           editor = settings.prefs.edit();
          Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
          editor.putInt(settings.marginRightKey, 0);
       }

       // apply writes in the background and reports no error.
       editor.apply();
    }

    /**
     * The owner is stored unchecked and is first read at the first edit.
     */
    public MarginRightWatcher(Setingpdf owner) {
        this.owner = owner;
  }
}
