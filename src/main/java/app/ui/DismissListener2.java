/*
 * Click handler that dismisses the dialog passed to its constructor whenever any view it is
 * attached to is clicked.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissListener2 implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

    public DismissListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    public final Dialog dialog;

}
