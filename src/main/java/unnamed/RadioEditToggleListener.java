/*
 * Unchecks a RadioButton on click and then sets an EditText to enabled (id 0) or disabled (id 1).
 * Any other id throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

public final class RadioEditToggleListener implements View.OnClickListener {
    public final Object radioButton;
    public final Object editText;
    // 0 enables the text field, 1 disables it.
    public final int id;

    /**
     * The arguments must come in the order RadioButton, then EditText; the casts in onClick rely
     * on that order.
     */
    public RadioEditToggleListener(int i, Object obj, Object obj2) {
        this.id = i;
        this.radioButton = obj;
        this.editText = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ((RadioButton) this.radioButton).setChecked(false);
            ((EditText) this.editText).setEnabled(true);
        } else if (i == 1) {
            ((RadioButton) this.radioButton).setChecked(false);
            ((EditText) this.editText).setEnabled(false);
        } else {
            // Any id outside 0 and 1 ends here and throws.
            throw null;
        }
    }
}
