/*
 * Dismisses the dialog whose button was pressed; the not-enough-space dialog uses it for CLOSE.
 */
package studio.telvotor.documentscanner

import android.content.DialogInterface

object CloseDialogListener:DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
