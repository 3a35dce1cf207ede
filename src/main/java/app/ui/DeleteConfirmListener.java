/*
 * Handles the buttons of a delete-confirmation dialog: the positive button asks the Bookmark
 * screen to delete, passing the checkbox state, and the neutral button dismisses the dialog. The
 * dialog is read through a shared Kotlin ObjectRef, so the listener can be built before the dialog
 * exists, as long as the ref is filled before the neutral button is pressed.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import studio.telvotor.documentscanner.Bookmark;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Bookmark bookmark;
    public final CheckBox checkBox;
    public final Ref.ObjectRef dialogRef;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button, such as negative, does nothing here.
        if (which != DialogInterface.BUTTON_NEUTRAL) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                this.bookmark.deleteBookmark(this.checkBox.isChecked());
            }
        } else {

            AlertDialog alertDialog = (AlertDialog) dialogRef.element;
            // An unfilled ref throws the Kotlin uninitialized-property exception naming "dialog".
            if (alertDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dialog");
                throw null;
            } else {
                (alertDialog).dismiss();
            }
        }
    }

    public DeleteConfirmListener(Bookmark bookmark, CheckBox checkBox, Ref.ObjectRef dialogRef) {
        this.bookmark = bookmark;
        this.checkBox = checkBox;
        this.dialogRef = dialogRef;
    }
}
