/*
 * Handles clicks in a CropImageActivity; the id given at construction picks the action, either
 * closing the activity (0) or starting its scan animation (1), and any other id makes onClick
 * throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import studio.telvotor.documentscanner.CropImageActivity;

public final class CropActivityClickListener implements View.OnClickListener {
    // Selects which action this listener performs on the activity.
    public final int id;
    /**
     * Cast to CropImageActivity on each click, so a target of another type fails only when
     * clicked.
     */
    public final Object target;

    public CropActivityClickListener(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i == 0) {
            ((CropImageActivity) this.target).finish();
        } else if (i == 1) {
            CropImageActivity.triggerScanAnimation((CropImageActivity) this.target);
        } else {
            throw null;
        }
    }
}
