package studio.telvotor.documentscanner

import android.app.Activity
import android.os.AsyncTask
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The pages of the document being scanned.
 */
class ResultCropActivity : Activity() {
    val sourceTag = "resultCropActivity"
    var rotation = 90

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_crop)
    }

    /**
     * Turns the shown page's image file by rotation degrees, then reloads the pages.
     */
    class RotateImagesTask(activity: ResultCropActivity) : AsyncTask<Int, String, String>() {
        private val activityRef: WeakReference<ResultCropActivity> = WeakReference(activity)

        override fun doInBackground(vararg params: Int?): String? {
            return null
        }
    }
}
