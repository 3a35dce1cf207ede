/*
 * Handles a choice of paper from a list of entries, which arrives as its index. Index 14 shows the
 * custom width and height layout and fills its inputs from the stored size. Any other index hides
 * that layout. The label then shows the chosen entry's name, and the index is saved under
 * `paperKey`, where `AppPrefs.getPaperSize` reads it back.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import studio.telvotor.documentscanner.Setingpdf;

public final class PaperSelectListener extends Lambda implements Function1 {
    public final Setingpdf settings;
    public final LinearLayout customLayout;
    public final TextView paperLabel;

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Number. A null or any other type throws here, before any view
        // changes.
        int intValue = ((Number) obj).intValue();
        // Index 14 is the custom paper size, edited through the width and height inputs
        if (intValue == 14) {
            LinearLayout linearLayout = customLayout;
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "lycustom");
            linearLayout.setVisibility(View.VISIBLE);
            // Either input may still be null, and then it is skipped. `setText` notifies any
            // TextWatcher attached to the input, so a width watcher there would save the same
            // value again.
            EditText lateInitEditText = settings.getWidthInput();
            if (lateInitEditText != null) {
                AppPrefs appPrefs = settings.prefs;
                if (appPrefs == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                lateInitEditText.setText(String.valueOf(appPrefs.getFitWidth()));
            }

            EditText lateInitEditText2 = settings.getHeightInput();
            if (lateInitEditText2 != null) {
                AppPrefs appPrefs = settings.prefs;
                if (appPrefs == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // Shows the stored height, or 0 if none has been saved.
                lateInitEditText2.setText(String.valueOf(appPrefs.getFitHeight()));
            }
        } else {
            LinearLayout linearLayout = customLayout;
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "lycustom");
            linearLayout.setVisibility(View.GONE);
        }
        TextView textView = paperLabel;
        Intrinsics.checkExpressionValueIsNotNull(textView, "lbpaper");
        List lateInitSettings = settings.getPaperNames();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Paper (");
        // An index outside the list throws here, before the index is stored, so an invalid choice
        // leaves `paperKey` unchanged.
        stringBuilder.append((String)lateInitSettings.get(intValue));
        stringBuilder.append(')');
        textView.setText(stringBuilder.toString());
        AppPrefs appPrefs = settings.prefs;
        if (appPrefs == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        SharedPreferences.Editor editor = appPrefs.prefs.edit();
        Intrinsics.checkExpressionValueIsNotNull(editor, "sharedPref.edit()");
        // Choosing entry 3 saves 3. `getPaperSize` returns it later instead of its default 1.
        editor.putInt(appPrefs.paperKey, intValue);
        editor.apply();
        return Unit.INSTANCE;
    }

    public PaperSelectListener(Setingpdf settings, LinearLayout customLayout, TextView paperLabel) {
        // Arity 1 matches `Function1`.
        super(1);
        this.settings = settings;
        this.customLayout = customLayout;
        this.paperLabel = paperLabel;
    }
}
