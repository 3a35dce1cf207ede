/*
 * Click handler for the main screen's two buttons: id 0 starts the camera scan and id 1 the
 * gallery pick, through MainActivity's static helpers, so activity must be a MainActivity. Free
 * space is checked with ImageUtils.hasEnoughSpace, first with 50 and then with 20.
 */
package studio.telvotor.documentscanner

import android.util.Log
import android.view.View
import app.ui.ImageUtils

class ButtonClickListener(private val buttonId: Int, val activity: Any):View.OnClickListener {
    override fun onClick(view: View) {
        when(buttonId){

            0 -> {
                // Passing 50 proceeds at once. Failing 50 but passing 20 offers a low-space dialog
                // whose Continue resumes this same flow. Failing both only shows a notice.
                if (ImageUtils().hasEnoughSpace(50)) {
                    MainActivity.launchScanDocument(activity as MainActivity)
                } else if (ImageUtils().hasEnoughSpace(20)) {
                    MainActivity.showLowSpaceDialog(activity as MainActivity, 0)
                } else {
                    MainActivity.showNotEnoughSpaceDialog(activity as MainActivity)
                }
            }
            1 ->{

                if (ImageUtils().hasEnoughSpace(50)){
                    (activity as MainActivity).checkGalleryPermission()
                    Log.e("penuh","1")
                }else if (ImageUtils().hasEnoughSpace(20)){
                    MainActivity.showLowSpaceDialog(activity as MainActivity, 1)
                    Log.e("penuh","2")
                } else{
                    MainActivity.showNotEnoughSpaceDialog(activity as MainActivity)
                    Log.e("penuh","3")
                }
            }
            else -> throw NullPointerException()
        }
    }


}
