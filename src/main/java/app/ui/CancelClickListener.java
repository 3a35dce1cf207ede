/*
 * Closes the dialog it was built with whenever the attached view is clicked; it keeps no other
 * state.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements android.view.View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
