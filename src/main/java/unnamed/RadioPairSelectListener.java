/*
 * Checks the first RadioButton, unchecks the second, and enables the EditText on each click. The
 * two valid ids behave the same; other ids throw a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

public final class RadioPairSelectListener implements View.OnClickListener {
    public final Object checkedButton;
    public final Object uncheckedButton;
    public final Object editText;
    public final int id;

    /**
     * Constructor order is id, then the button to check, the button to clear, and the EditText;
     * onClick casts each one accordingly.
     */
    public RadioPairSelectListener(int i, Object obj, Object obj2, Object obj3) {
        this.id = i;
        this.checkedButton = obj;
        this.uncheckedButton = obj2;
        this.editText = obj3;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ((RadioButton) this.checkedButton).setChecked(true);
            ((RadioButton) this.uncheckedButton).setChecked(false);
            ((EditText) this.editText).setEnabled(true);
        } else if (i == 1) {
            ((RadioButton) this.checkedButton).setChecked(true);
            ((RadioButton) this.uncheckedButton).setChecked(false);
            ((EditText) this.editText).setEnabled(true);
        } else {
            // Every id apart from 0 and 1 throws here, so this listener works only with those two
            // ids.
            throw null;
        }
    }
}
