/*
 * Serves as a one-argument callback that takes an integer choice, stores it as text through
 * setNewPdfName, and enables the range input only for choice 2.
 */
package app.ui;

import android.widget.EditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import studio.telvotor.documentscanner.OpenPdfActivity;

public final class RangeToggleListener extends Lambda implements Function1 {
    public final OpenPdfActivity activity;
    public final EditText rangeInput;

    public RangeToggleListener(OpenPdfActivity activity, EditText editText) {
        super(1);
        this.activity = activity;
        this.rangeInput = editText;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Number; anything else fails this cast.
        int intValue = ((Number) obj).intValue();
        this.activity.setNewPdfName(String.valueOf(intValue));
        // Only choice 2 enables the field; for example, 1 disables it.
        if (intValue == 2) {
            this.rangeInput.setEnabled(true);
        } else {
            this.rangeInput.setEnabled(false);
        }
        return Unit.INSTANCE;
    }
}
