/*
 * Click listener that dismisses the dialog given to its constructor, whatever view it is attached
 * to.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View p1) {
        this.dialog.dismiss();
    }

    public DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
