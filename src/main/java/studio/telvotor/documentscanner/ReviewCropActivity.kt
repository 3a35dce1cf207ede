/*
 * Shows a scanned page read from the file named by the RECEIPT_PATH extra, lets the user preview
 * four filter modes and rotate that file on disk, then saves a filtered JPEG into filesDir and
 * reports back through the activity result. Two bitmaps are kept: originalBitmap is the full-size
 * decode used for saving, and processedBitmap is a copy scaled to the screen used for preview;
 * loadReceiptBitmap refills both after each rotation. The mode field records the last chosen tab,
 * RotateTask redraws the preview with it, and SaveTask applies it to the full-size bitmap before
 * writing. A banner ad is also shown, with a daily click count kept in AppPrefs that destroys the
 * ad view once it passes adLimit.
 */
package studio.telvotor.documentscanner

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import app.ui.AppPrefs
import app.ui.LoadingDialog
import com.scanlibrary.ScanActivity
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import org.opencv.android.OpenCVLoader
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgcodecs.Imgcodecs

/**
 * Launched with RECEIPT_PATH and optionally reqFrom; each finish in this class sets RESULT_OK on
 * the launching intent with a key extra of back, done or result.
 */
class ReviewCropActivity : Activity() {

     /**
      * Helpers that take the activity as a parameter and forward to its members, so the nested
      * listener and task classes call them by name.
      */
     private companion object {
        private const val TAG = "Scan"

        /**
         * The screen closes after either branch. When reqFrom matches ResultCropActivity's
         * sourceTag, the caller gets key result and the saved name under nameBitmap. Otherwise the
         * caller gets key done, and a new ResultCropActivity is started with the name under
         * namaFile. imageName is the timestamp returned by saveBitmapToFile, not a path.
         */
        fun returnResult(activityReviewCropActivity: ReviewCropActivity, imageName: String?) {
            val reqFromResultCrop =
                activityReviewCropActivity.intent.getStringExtra("reqFrom") == ResultCropActivity().sourceTag
            if (reqFromResultCrop) {
                val data = activityReviewCropActivity.intent
                data.putExtra("key", "result")
                data.putExtra("nameBitmap", imageName)
                activityReviewCropActivity.setResult(RESULT_OK, data)
            } else {
                val data = activityReviewCropActivity.intent
                data.putExtra("key", "done")
                activityReviewCropActivity.setResult(RESULT_OK, data)

                val in1 = Intent(activityReviewCropActivity, ResultCropActivity::class.java)
                    in1.putExtra("namaFile", imageName)
                activityReviewCropActivity.startActivity(in1)
            }

            activityReviewCropActivity.finish()
        }

        /**
         * Shows the screen-sized bitmap with no filter and records mode 1, which makes
         * ApplyFilterRunnable leave the full-size bitmap unchanged at save time.
         */
        fun showOriginalImage(activity: ReviewCropActivity) {
            activity.imageView.setImageBitmap(activity.processedBitmap)
            activity.mode = 1
        }

        fun triggerMagicColor(activity: ReviewCropActivity) {
            activity.applyMagicColor()
        }

        fun triggerGrayscale(activity: ReviewCropActivity) {
            activity.applyGrayscale()
        }

        fun triggerBlackWhite(activity: ReviewCropActivity) {
            activity.applyBlackWhite()
        }

        fun triggerRotate(activity: ReviewCropActivity) {
            activity.showRotateDialog()
        }
    }

    /**
     * Runs when the activity object is constructed, before onCreate, so the OpenCV native code is
     * loaded before rotateImageFile uses Imgcodecs and Core. Both outcomes are logged at error
     * level, and the result is not checked here.
     */
    init {
        if (!OpenCVLoader.initDebug()) {
            Log.e(TAG, "OpenCVLoader.initDebug() = FALSE")
        }else
            Log.e(TAG, "OpenCVLoader.initDebug() = TRUE")
    }

    /**
     * Selected filter: 1 original, 2 magic color, 3 grayscale, 4 black and white. It decides what
     * RotateTask redraws and what SaveTask writes.
     */
    private var mode = 1
    private lateinit var imageView: ImageView
    private lateinit var originalTab: TextView
    private lateinit var magicColorTab: TextView
    private lateinit var grayscaleTab: TextView
    private lateinit var blackWhiteTab: TextView
    /**
     * Every preview filter starts from this bitmap, so switching tabs never stacks one filter on
     * another.
     */
    private var processedBitmap: Bitmap? = null
    /**
     * ApplyFilterRunnable replaces this with its filtered copy right before saving.
     */
    private var originalBitmap: Bitmap? = null
    private lateinit var receiptFile: File
    /**
     * Degrees for the next rotation, as parsed from the dialog's radio labels. It persists between
     * dialogs, and each rotation is applied on top of the file's current orientation.
     */
    private var rotation = 90

    private var prefs: AppPrefs? = null
    /**
     * Clicks allowed per day; the ad view is destroyed once adCount goes above this.
     */
    val adLimit = 5
    /**
     * Clicks counted for currentDate, loaded from and written back to AppPrefs.
     */
    private var adCount = 0
    /**
     * Day of adCount in yyyyMMdd form, compared as a string with today's formatted date.
     */
    var currentDate: String = ""
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    private var adView: AdView? = null
    private var adUnitId: String = ""
    /**
     * Set once an ad has loaded. While it is false, layout passes and refreshAd issue new load
     * requests.
     */
    private var adVisible = false
    private lateinit var adContainer: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_crop)

        prefs = AppPrefs(this)
        // Both preference values are asserted non-null, so a null stored count or date throws
        // here.
        adCount = prefs?.adClickCount!!
        currentDate = prefs?.adDate!!

        adContainer = findViewById(R.id.ad_view_container)
        var rotate = findViewById<ImageView>(R.id.ivRotate)
        val i = intent
        // Runs before setupAdView while adView is still null. Here it can only reset the stored
        // count and date when the day has changed, because the ad calls are skipped by the null
        // checks.
        refreshAd()
        val receiptPath = i.getStringExtra("RECEIPT_PATH")
        // A missing extra throws here. A path to a file that does not exist leaves both bitmaps
        // null.
        receiptFile = File(receiptPath!!)
        if (receiptFile.exists()) loadReceiptBitmap()

        imageView=findViewById(R.id.review_crop)
        originalTab=findViewById(R.id.tvoriginal)
        magicColorTab=findViewById(R.id.tvmagiccolor)
        grayscaleTab=findViewById(R.id.tvgrayscale)
        blackWhiteTab=findViewById(R.id.tvblackwhite)

        val backButton: Button = findViewById(R.id.back)
        val btnDone: Button = findViewById(R.id.btDone)

        // Each view gets the same listener class with an action code: 0 rotate, 1 to 4 the filter
        // tabs, 5 back, 6 done.
        rotate.setOnClickListener(ButtonClickListener(0,this))
        originalTab.setOnClickListener(ButtonClickListener(1,this))
        magicColorTab.setOnClickListener(ButtonClickListener(2,this))
        grayscaleTab.setOnClickListener(ButtonClickListener(3,this))
        blackWhiteTab.setOnClickListener(ButtonClickListener(4,this))
        backButton.setOnClickListener(ButtonClickListener(5,this))
        btnDone.setOnClickListener(ButtonClickListener(6,this))


        imageView.setImageBitmap(processedBitmap)
        // Starts in magic color mode. The click runs the same path as a tap, filtering the
        // preview, setting mode 2 and highlighting that tab, which replaces the unfiltered bitmap
        // set just above.
        magicColorTab.callOnClick()

        // === AdMob VIEW LOADING ===
        setupAdView()

    }

    /**
     * Filter actions update the preview and mode first, then the tab highlight; rotate and done
     * leave the highlight alone. Action 5 returns key back without saving and, unlike
     * onBackPressed, does not destroy the ad view itself.
     */
    private class ButtonClickListener(private val action: Int,
                                      private val activity: ReviewCropActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {triggerRotate(activity)}
                1 -> {showOriginalImage(activity);activity.updateModeButtons(1)}
                2 -> {triggerMagicColor(activity);activity.updateModeButtons(2)}
                3 -> {triggerGrayscale(activity);activity.updateModeButtons(3)}
                4 -> {triggerBlackWhite(activity);activity.updateModeButtons(4)}
                5 -> {val data = activity.intent
                    data.putExtra("key", "back")
                    activity.setResult(RESULT_OK, data)
                    activity.finish()}
                6 -> {
                    val saveTask = SaveTask(activity)
                    saveTask.execute()
                }
            }
        }
    }

    /**
     * Saves in three steps. On the UI thread it shows a loading dialog and filters the full-size
     * bitmap by mode. In the background it writes the JPEG. Back on the UI thread it dismisses the
     * dialog and calls returnResult, or shows a toast. The weak reference lets the activity be
     * collected while the task runs, and each step then returns early.
     */
    private class SaveTask(activity: ReviewCropActivity) :
        AsyncTask<Int?, String?, Any?>() {
        private val activityRef = WeakReference(activity)
        /**
         * Created in the constructor, which runs inside the click handler on the UI thread, with
         * the activity as its context.
         */
        private val progressDialog: Dialog? = LoadingDialog.factory.createDialog(activity)
        private var savedPath: String? = null

        override fun onPreExecute() {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog?.show()
                // onPreExecute already runs on the UI thread, so runOnUiThread runs the filter at
                // once rather than queuing it. The full-size bitmap is therefore filtered before
                // doInBackground reads it.
                activity.runOnUiThread(ApplyFilterRunnable(activity))
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Int?): Any? {
            // Any exception, including a collected activity or a null bitmap, is caught and leaves
            // savedPath null, so onPostExecute then dismisses the dialog, says so and returns no
            // result.
            val activity = activityRef.get()
            return try {
                // This is the bitmap just replaced by ApplyFilterRunnable, so the saved file
                // matches the selected tab at full resolution.
                val resultBitmap = activity!!.originalBitmap
                savedPath = activity.saveBitmapToFile(resultBitmap!!)
                null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onProgressUpdate(vararg params: String?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {}
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Any?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog?.dismiss()
                // savedPath is written by doInBackground, and AsyncTask makes that write visible
                // here. It stays null when compression failed or anything threw.
                if (savedPath != null) {
                    returnResult(activity, savedPath)
                } else {
                    Toast.makeText(activity, "failed to save image", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Replaces originalBitmap with the ScanActivity filter output for modes 2 to 4, and keeps
         * it as it is for mode 1. The filter works on the full-size bitmap, so on large images
         * this work runs on the UI thread.
         */
        private class ApplyFilterRunnable(private val activity: ReviewCropActivity) : Runnable {
            override fun run() {
                activity.originalBitmap =
                    when (activity.mode) {
                        2 -> ScanActivity().getMagicColorBitmap(activity.originalBitmap)
                        3 -> ScanActivity().getGrayBitmap(activity.originalBitmap)
                        4 -> ScanActivity().getBWBitmap(activity.originalBitmap)
                        else -> activity.originalBitmap
                    }
            }
        }
    }

    /**
     * Opens a non-cancelable dialog with three radio choices preselected from rotation. Each
     * change of the check updates rotation at once, so Cancel closes without rotating but keeps
     * the new choice for next time. OK reads the checked button again and starts RotateTask.
     */
    private fun showRotateDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rotateimage)
        dialog.setCancelable(false)
        val radioGroup = dialog.findViewById<RadioGroup>(R.id.rbgrt)
        val rb90 = dialog.findViewById<RadioButton>(R.id.rb90)
        val rb180 = dialog.findViewById<RadioButton>(R.id.rb180)
        val rb270 = dialog.findViewById<RadioButton>(R.id.rb270)
        val btcancel = dialog.findViewById<Button>(R.id.btcancel)
        val btok = dialog.findViewById<Button>(R.id.btok)

        when (rotation) {
            90 -> rb90.isChecked = true
            180 -> rb180.isChecked = true
            270 -> rb270.isChecked = true
        }

        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            val radioButton = dialog.findViewById<RadioButton>(checkedId)
            // The button's own label is parsed as the angle, so labels must be plain integers such
            // as 90; any other text throws NumberFormatException.
            val value = Integer.parseInt(radioButton.text.toString())
            setRotationValue(value)
        }

        btcancel.setOnClickListener {
            dialog.dismiss()
        }
        btok.setOnClickListener {
            val selectedRadioButtonID = radioGroup.checkedRadioButtonId
            val radioButton = dialog.findViewById<RadioButton>(selectedRadioButtonID)
            val value = Integer.parseInt(radioButton.text.toString())
            setRotationValue(value)

            val rotateTask = RotateTask(this)
            rotateTask.execute()

            dialog.dismiss()
        }

        dialog.show()
    }

    fun setRotationValue(value: Int) {
        rotation = value
    }

    /**
     * Rotates the file in the background behind a loading dialog. Afterwards, on the UI thread, it
     * redraws the preview for the current mode, because loadReceiptBitmap has replaced
     * processedBitmap with a fresh decode.
     */
    private class RotateTask(activity: ReviewCropActivity) :
        AsyncTask<Int?, String?, Any?>() {
        private val activityRef = WeakReference(activity)
        private val progressDialog: Dialog? =
            LoadingDialog.factory.createDialog(activity)

        override fun onPreExecute() {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog?.show()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Int?): Any? {
            val activity = activityRef.get()
            return try {
                activity!!.rotateImageFile()
                null
            } catch (e: InterruptedException) {
                e.printStackTrace()
                null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onProgressUpdate(vararg params: String?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {}
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Any?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog?.dismiss()
                // Mode 1 shows processedBitmap directly, and modes 2 to 4 filter it again. The tab
                // highlight needs no update because mode is unchanged.
                when (activity.mode) {
                    1 -> activity.restoreCroppedImage()
                    2 -> activity.applyMagicColor()
                    3 -> activity.applyGrayscale()
                    4 -> activity.applyBlackWhite()
                }
            }
        }
    }

    /**
     * Decodes the file at full size into originalBitmap and builds processedBitmap scaled to fit
     * the screen. ScaleToFit.CENTER keeps the aspect ratio with one factor, the smaller of the
     * width and height ratios. For example, a 3000 by 4000 image on a 1080 by 1920 screen uses
     * min(0.36, 0.48) = 0.36 and gives 1080 by 1440. Smaller images are scaled up the same way.
     */
    private fun loadReceiptBitmap() {
        val bitmap = BitmapFactory.decodeFile(receiptFile.absolutePath)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        val src = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val dst = RectF(0f, 0f, screenWidth.toFloat(), screenHeight.toFloat())
        val matrix = Matrix()
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER)

        // The true flag asks for filtering while scaling, which smooths the reduced preview.
        val processed = Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height,
            matrix,
            true
        )
        processedBitmap = processed
        originalBitmap = bitmap

    }

    /**
     * The return value is the timestamp alone, not a path; the file is filesDir/<timestamp>.jpg.
     * It is null when the image could not be written.
     * The name has one-second resolution, so two saves within the same second write to the same
     * file.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): String? {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            System.currentTimeMillis()
        )
        val file = File(this.filesDir, "$timeStamp.jpg")
        // The return inside use leaves saveBitmapToFile itself, since use is inline, and use still
        // closes the stream. Quality 89 is on the 0 to 100 JPEG scale.
        FileOutputStream(file).use { if (!bitmap.compress(Bitmap.CompressFormat.JPEG,89,it)) return null }

        return timeStamp
    }

    /**
     * Filters the screen-sized bitmap for preview only. The result is shown but not stored, and
     * the full-size copy is filtered only at save time. The grayscale and black-and-white
     * functions below follow the same pattern with modes 3 and 4.
     */
    private fun applyMagicColor() {
        val bitmap = ScanActivity().getMagicColorBitmap(processedBitmap!!)
        imageView.setImageBitmap(bitmap)
        mode = 2
    }

    private fun applyGrayscale() {
        val bitmap = ScanActivity().getGrayBitmap(processedBitmap!!)
        imageView.setImageBitmap(bitmap)
        mode = 3
    }

    private fun applyBlackWhite() {
        val bitmap = ScanActivity().getBWBitmap(processedBitmap!!)
        imageView.setImageBitmap(bitmap)
        mode = 4
    }

    /**
     * Used by RotateTask for mode 1, with the same effect as showOriginalImage.
     */
    private fun restoreCroppedImage() {
        imageView.setImageBitmap(processedBitmap)
        mode = 1
    }

    /**
     * The toolbar home button takes the same exit as the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Does not call the superclass. Like the back button, it returns key back with RESULT_OK, and
     * it also destroys the ad view first.
     */
    override fun onBackPressed() {
        adView?.destroy()

        val data = intent
        data.putExtra("key", "back")
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Runs on RotateTask's background thread. It overwrites the file in place and reloads both
     * bitmaps, and does nothing if the file no longer exists.
     */
    private fun rotateImageFile() {
        val imageFile = receiptFile
        if (imageFile.exists()) {
            val inputPath = imageFile.absolutePath
            val src: Mat = Imgcodecs.imread(inputPath)

            val rot = rotation
            var code: Int? = null
            // OpenCV flip code 1 mirrors around the vertical axis, 0 around the horizontal axis,
            // and -1 around both. Transpose then code 1 turns the image 90 degrees clockwise, and
            // code -1 alone turns it 180. Transpose then code 0, the else branch used for 270,
            // turns it 90 counterclockwise. A 3000 by 4000 image becomes 4000 by 3000 for 90 and
            // 270.
            when (rot) {
                90 -> {
                    Core.transpose(src, src)
                    code = 1
                }
                180 -> code = -1
                else -> {
                    Core.transpose(src, src)
                    code = 0
                }
            }

            // Every branch of the when sets code, so the flip always runs.
            code?.let {
                Core.flip(src, src, it)
            }

            // Overwriting the source means rotations accumulate across dialogs: choosing 90 twice
            // leaves the file turned 180 from where it started.
            Imgcodecs.imwrite(imageFile.absolutePath, src)
            // Called on the background thread, where it only decodes and scales bitmaps;
            // RotateTask puts the result on screen afterwards from the UI thread.
            loadReceiptBitmap()
        }
    }

    /**
     * Highlights the tab for selectedMode and resets the other three; the selected tab takes a
     * single color and the rest a color state list. Values outside 1 to 4 change nothing.
     */
    private fun updateModeButtons(selectedMode: Int) {
        when (selectedMode) {
            1 -> {
                // ORIGINAL
                originalTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor_select)
                originalTab.setTextColor(ContextCompat.getColor(this, R.color.selected))
                magicColorTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                magicColorTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                grayscaleTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                grayscaleTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                blackWhiteTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                blackWhiteTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
            }
            2 -> {
                // MAGIC COLOR
                originalTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                originalTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                magicColorTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor_select)
                magicColorTab.setTextColor(ContextCompat.getColor(this, R.color.selected))
                grayscaleTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                grayscaleTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                blackWhiteTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                blackWhiteTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
            }
            3 -> {
                // GRAYSCALE
                originalTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                originalTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                magicColorTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                magicColorTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                grayscaleTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor_select)
                grayscaleTab.setTextColor(ContextCompat.getColor(this, R.color.selected))
                blackWhiteTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                blackWhiteTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
            }
            4 -> {
                // BLACK WHITE
                originalTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                originalTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                magicColorTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                magicColorTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                grayscaleTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor)
                grayscaleTab.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor))
                blackWhiteTab.background = ContextCompat.getDrawable(this, R.drawable.bgopsicolor_select)
                blackWhiteTab.setTextColor(ContextCompat.getColor(this, R.color.selected))
            }
        }
    }

    /**
     * Creates the banner in adContainer and sizes it as an anchored adaptive banner for the
     * current orientation, then leaves the first load to the layout listener.
     */
    private fun setupAdView() {
        val banner = getString(R.string.banner_main)
        adUnitId = banner
        MobileAds.initialize(this) {
            // Initialization status is not used
        }

        adView = AdView(this)
        adContainer.addView(adView)
        adView?.setAdUnitId(adUnitId)

        adView?.apply {
            val display = windowManager.defaultDisplay
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            val density = metrics.density
            // During onCreate the container has not been laid out yet and reports width 0, so the
            // screen width is used instead.
            var adWidthPixels = adContainer.width.toFloat()
            if (adWidthPixels == 0f) adWidthPixels = metrics.widthPixels.toFloat()

            // The ad size takes dp, so pixels are divided by density: 1080 pixels at density 2.75
            // gives 392.
            val adWidth = (adWidthPixels / density).toInt()
            setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this@ReviewCropActivity, adWidth))

        }

        // The listener is never removed, so every layout pass requests a new ad until one loads
        // and sets adVisible.
        adContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!adVisible) loadAdRequest()
            }
        })

    }

    /**
     * Requests an ad and attaches a new listener on each call. The listener keeps adVisible and
     * the container's visibility in step with load results, and counts clicks.
     */
    private fun loadAdRequest() {
        val adRequest = AdRequest.Builder().build()
        adView?.let {
            it.loadAd(adRequest)
            it.setAdListener(object : AdListener() {
                override fun onAdClosed() {}
                override fun onAdOpened() {}

                // Increments and stores the daily count. On the first call of a new day the count
                // restarts at 1, that call. On the same day the limit branch runs from the sixth
                // call on (count > 5).
                override fun onAdClicked() {
                    val todayDate = dateFormat.format(Date())
                    adCount += 1
                    prefs?.adClickCount = adCount

                    if (currentDate == todayDate) {
                        if (adCount > adLimit) it.destroy()
                    } else {
                        adCount = 1
                        currentDate = todayDate
                        prefs?.adClickCount = adCount
                        prefs?.adDate = currentDate
                    }
                }
                // Showing the container causes a later layout pass, but adVisible is true by then,
                // so no further request follows.
                override fun onAdLoaded() {
                    adContainer.visibility = View.VISIBLE
                    adVisible = true
                }

                // Leaves adVisible false, so the next global layout or refreshAd tries again.
                override fun onAdFailedToLoad(errorCode: Int) {
                    adContainer.visibility = View.GONE
                    adVisible = false
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        refreshAd()
    }

    /**
     * Pauses the banner while the screen is hidden. onResume resumes it through refreshAd, and
     * onDestroy releases it.
     */
    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * Called from onCreate and onResume. On the stored day, it destroys the ad once adCount
     * exceeds adLimit; otherwise it loads an ad if none is shown and resumes the view. On a new
     * day, it resets the count to 0, saves it with the date, then loads and resumes. For example,
     * a count of 7 from an earlier day becomes 0 here, whereas onAdClicked would restart it at 1.
     */
    fun refreshAd() {
        val todayDate = dateFormat.format(Date())
        if (currentDate == todayDate) {
            if (adCount > adLimit) adView?.destroy()
            else {
                if (!adVisible) loadAdRequest()
                adView?.resume()
            }
        } else {
            adCount = 0
            currentDate = todayDate
            prefs?.adClickCount = adCount
            prefs?.adDate = currentDate
            if (!adVisible) loadAdRequest()
            adView?.resume()
        }
    }
}
