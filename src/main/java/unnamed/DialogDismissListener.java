/*
 * Forwards a click to another widget chosen by id: ids 0 and 1 replay a click on a RadioButton,
 * and id 2 dismisses a Dialog; any other id throws a NullPointerException.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

public final class DialogDismissListener implements View.OnClickListener {
    public final int id;
    // A RadioButton for ids 0 and 1, a Dialog for id 2.
    public final Object target;

    public DialogDismissListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ((RadioButton) this.target).callOnClick();
        } else if (i == 1) {
            ((RadioButton) this.target).callOnClick();
        } else if (i == 2) {
            ((Dialog) this.target).dismiss();
        } else {
            // Reached only for ids outside 0 to 2; `throw null` raises a NullPointerException.
            throw null;
        }
    }
}
