/*
 * Routes a click by its fixed type code. Code 0 finishes the given activity, code 1 opens its
 * rename-and-share dialog, and any other code throws.
 */
package studio.telvotor.documentscanner

import android.view.View

class BackShareClickListener(private val type: Int, private val activity: OpenPdfActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
               activity.finish()
            }
            1 -> {
                activity.showRenameDialog(activity)
            }
            else -> {
                throw NullPointerException()
            }
        }
    }


}
