/*
 * Dismisses the dialog whose button was pressed; the low-space warning uses it for Cancel.
 */
package studio.telvotor.documentscanner

import android.content.DialogInterface

object CancelDialogListener:DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}
