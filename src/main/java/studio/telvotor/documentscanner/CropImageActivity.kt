/*
 * Loads an image from the Uri in the launching intent and shows it with a draggable four-corner
 * polygon and a magnified corner preview. On scan it plays a sweep animation, then
 * perspective-crops the image from the polygon's points and saves the result. Control runs in a
 * fixed order: cropFrame.post, then LoadBitmapTask, then setupCropView, then startScanAnimation,
 * then CropPathTask and cropAndSaveImage, then openReviewCrop, whose result comes back to
 * onActivityResult. Background tasks and the main thread share originalBitmap and croppedBitmap. A
 * banner ad runs alongside, and its daily click count and date are kept in AppPrefs.
 */
package studio.telvotor.documentscanner

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.scanlibrary.ScanActivity

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

import app.ui.AppPrefs
import app.ui.HeightAnimation
import app.ui.ImageUtils
import app.ui.LoadingDialog
import scanner.app.util.PerspectiveTransformer

class CropImageActivity : Activity() {

    /**
     * These static helpers only forward to private methods, so outside code can restart loading or
     * start the scan sequence on a given instance.
     */
    companion object {
        @JvmStatic
        fun retryCrop(activity: CropImageActivity) {
            activity.startCropTask()
        }

        @JvmStatic
        fun triggerScanAnimation(activity: CropImageActivity) {
            activity.startScanAnimation()
        }
    }

    /**
     * Runs at construction, before onCreate, so the OpenCV native code used by resizeBitmap is
     * loaded first. The result is only logged, and a failed load does not stop the activity.
     */
    init {
        if (!OpenCVLoader.initDebug()) {
            Log.e("Scan", "OpenCVLoader.initDebug() = FALSE")
        } else Log.e("Scan", "OpenCVLoader.initDebug() = TRUE")
    }

    /**
     * Used both to start ReviewCropActivity and to filter results in onActivityResult.
     */
    private val requestCode = 1
    private lateinit var sourceImage: ImageView
    private var scanFrame: FrameLayout? = null
    private var scanImage: ImageView? = null
    private var scanLine: View? = null
    private var cropFrame: FrameLayout? = null
    private var polygonView: PolygonView? = null
    private lateinit var cornerImage: ImageView
    private lateinit var cornerContainer: RoundCornerFrameLayout
    private lateinit var cornerLayout: LinearLayout

    /**
     * LoadBitmapTask writes originalBitmap on a background thread, and setupCropView reads it
     * later on the main thread. croppedBitmap is chosen in setupCropView and is the image the
     * perspective crop is cut from.
     */
    var originalBitmap: Bitmap? = null
    var croppedBitmap: Bitmap? = null

    /**
     * Written by computeOffset. It stays null until some point key is found.
     */
    private var offset: Double? = null
    private var prefs: AppPrefs? = null
    private lateinit var adContainer: FrameLayout
    private var adView: AdView? = null
    /**
     * The comparison is adCount > maxAds, so with maxAds 5 the banner is destroyed only on the
     * sixth click of the same day.
     */
    var adCount = 0
    var maxAds = 5
    var lastDate = ""
    var dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private var bannerId = ""
    var adShowing = false

    /**
     * Lets LoadBitmapTask retry a failed load exactly once.
     */
    var retryCount = 0

    /**
     * These stay 0 until the delayed block in setupCropView measures the corner layout. A corner
     * drag before then positions the preview from zero.
     */
    private var cornerHalfWidth = 0f
    private var cornerHalfHeight = 0f
    private var scaledWidth = 0
    private var scaledHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image)

        prefs = AppPrefs(this)
        adCount = prefs?.getAdClickCount()!!
        lastDate = prefs?.getAdDate()!!

        adContainer = findViewById(R.id.ad_view_container)
        cornerContainer = findViewById(R.id.relatifCorner)
        cornerLayout = findViewById(R.id.layout_corner)
        cornerImage = findViewById(R.id.iv_corner)
        val ivPlus: RelativeLayout = findViewById(R.id.ivPlus)
        sourceImage = findViewById(R.id.sourceImageView)
        val scanButton = findViewById<Button>(R.id.scanButton)
        cropFrame = findViewById(R.id.FrameLayout1)
        polygonView = findViewById(R.id.polygonView)

        scanFrame = findViewById(R.id.framscan)
        scanImage = findViewById(R.id.imagescan)
        scanLine = findViewById(R.id.viewline)

        // post defers loading until after layout, so setupCropView sees the real, nonzero size of
        // cropFrame.
        cropFrame!!.post { startCropTask() }

        // Listener for polygonView
        polygonView!!.setListShorConer { x, y -> UpdateCornerPosition(x, y) }
        // The first listener shows the magnifier at the polygon's reported x, y. This one hides it
        // again.
        polygonView!!.setListHideCorner { hideCorner() }

        findViewById<Button>(R.id.btcancel).setOnClickListener { onBackPressed() }
        scanButton.setOnClickListener { startScanAnimation() }
        initAd()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * addRule with 0 as the anchor clears ALIGN_PARENT_RIGHT. Assigning layoutParams back asks the
     * view to lay itself out again.
     */
    private fun alignParentRight(view: View, alignParentRight: Boolean) {
        val params = view.layoutParams as? RelativeLayout.LayoutParams
        if (alignParentRight) {
            (view.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        } else {
            (view.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
        }
        view.layoutParams = params
    }

    private fun getReceiptPath(): Uri? {
        // Null when the intent carries no Uri under this key.
        return intent.getParcelableExtra<Uri>(MainActivity.receiptPathKey)
    }

    /**
     * bitmapToMat needs ARGB_8888, hence the mutable copy. The Mat is resized in place to the
     * exact size given, so the aspect ratio is not kept, and the output bitmap takes the Mat's new
     * cols and rows.
     */
    private fun resizeBitmap(image: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val mat = Mat()
        Utils.bitmapToMat(image.copy(Bitmap.Config.ARGB_8888, true), mat)
        Imgproc.resize(mat, mat, Size(newWidth.toDouble(), newHeight.toDouble()))
        val outputImage =
            Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(mat, outputImage)
        return outputImage
    }

    /**
     * The banner is adaptive and anchored, and its width comes from getScreenWidth in dp. Loading
     * is driven by the layout listener, not called directly.
     */
    private fun initAd() {
        bannerId = getString(R.string.banner_main)
        MobileAds.initialize(this, NoOpAdListener)
        adView = AdView(this@CropImageActivity)
        adContainer.addView(adView)
        adView?.setAdUnitId(bannerId)
        val size = getScreenWidth()
        adView?.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, size))
        adContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // A global layout callback fires on every layout pass. A new ad is requested only
                // while none is shown, and adShowing turns true only in onAdLoaded().
                if (adShowing.not()) {
                    loadAd()
                }
            }
        })
    }

    /**
     * Returns dp, not px. Before layout the container width is 0, so the display width is used
     * instead. For example, 1080 px at density 2.75 gives 392 dp.
     */
    private fun getScreenWidth(): Int {
        val metrics = DisplayMetrics()
        val display: Display = windowManager.defaultDisplay
        display.getMetrics(metrics)

        val density = metrics.density
        val width = adContainer.width.toFloat()
        return ((if (width == 0f) metrics.widthPixels.toFloat() else width) / density).toInt()
    }

    object NoOpAdListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(event: InitializationStatus) {}
    }

    /**
     * A WeakReference lets a finished activity be collected while the task runs. Each callback
     * checks for null and isFinishing.
     */
    private class LoadBitmapTask(activity: CropImageActivity) : AsyncTask<Int, String, String>() {
        private val progressDialog: Dialog = LoadingDialog.factory.createDialog(activity)
        private val activityRef: WeakReference<CropImageActivity> = WeakReference(activity)

        override fun onPreExecute() {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) progressDialog.show()
        }

        /**
         * Each screen bound is raised to at least 2000. The image is scaled down only when it
         * exceeds a bound. For example, a 1080x2340 screen gives bounds of 2000x2340, and a
         * 4000x3000 photo fits at a scale of min(0.5, 0.78) = 0.5, giving 2000x1500. If any step
         * throws, the exception is printed and originalBitmap keeps whatever it held at that
         * point.
         */
        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityRef.get()
            try {
                activity!!.originalBitmap = ImageUtils.Companion(null).decodeBitmap(activity.getReceiptPath(), activity)
                val bitmap = activity.originalBitmap!!
                // Density 0 is Bitmap.DENSITY_NONE, so the bitmap is not rescaled for screen
                // density when drawn.
                bitmap.density = 0
                val metrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metrics)
                var screenWidth = metrics.widthPixels
                var screenHeight = metrics.heightPixels
                if (screenWidth <= 2000) screenWidth = 2000
                if (screenHeight <= 2000) screenHeight = 2000
                val crop = activity.originalBitmap!!
                if (crop.width > screenWidth || crop.height > screenHeight) activity.originalBitmap =
                    activity.fitBitmap(crop, screenWidth, screenHeight)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onProgressUpdate(vararg values: String?) {
            val activity: CropImageActivity? = activityRef.get()
            if (activity != null && !activity.isFinishing) {
            }
        }

        /**
         * A null bitmap triggers one retry and then a toast and finish. The new task runs
         * asynchronously, so retryCount is already 1 when it finishes. For example, a first
         * failure retries, and a second failure shows the toast.
         */
        override fun onPostExecute(result: String?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog.dismiss()
                if (activity.originalBitmap != null) activity.setupCropView()
                else when {
                    activity.retryCount < 1 -> {
                        activity.startCropTask()
                        activity.retryCount++
                    }
                    else -> {
                        Toast.makeText(activity, "failed to load, image not found!", Toast.LENGTH_LONG).show()
                        activity.finish()
                    }
                }
            }
        }
    }

    /**
     * Runs cropAndSaveImage off the main thread. If it throws, croppedPath stays null and
     * onPostExecute returns without opening the review screen.
     */
    private class CropPathTask(activity: CropImageActivity) : AsyncTask<Int, String, String>() {
        private val progressDialog: Dialog = LoadingDialog.factory.createDialog(activity)
        private var croppedPath: String? = null
        private val activityRef: WeakReference<CropImageActivity> = WeakReference(activity)

        override fun onPreExecute() {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) progressDialog.show()
        }

        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityRef.get()
            try {
                croppedPath = activity!!.cropAndSaveImage()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onProgressUpdate(vararg values: String?) {

            val activity: CropImageActivity? = activityRef.get()
            if (activity != null && !activity.isFinishing) {
            }
        }

        override fun onPostExecute(result: String?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog.dismiss()
                val path = croppedPath ?: return
                activity.openReviewCrop(path)
            }
        }
    }

    /**
     * Called from onResume. Dates are compared as yyyyMMdd strings. A new day resets and stores
     * the count and date, then loads an ad if none is showing.
     */
    fun checkDailyAdLimit() {
        val today = dateFormat.format(Date())
        if (lastDate == today) {
            if (adCount > maxAds) adView?.destroy()
            else {
                if (adShowing.not()) loadAd()
                adView?.resume()
            }
        } else {
            adCount = 0
            lastDate = today
            prefs?.setAdClickCount(adCount)
            prefs?.setAdDate(lastDate)
            if (adShowing.not()) loadAd()
            adView?.resume()
        }
    }

    /**
     * Each call builds a new request and replaces the listener. Setting the container to GONE on
     * failure is itself a layout change, so the listener from initAd can request again.
     */
    private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        adView?.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                adContainer.visibility = View.GONE
                adShowing = false
            }

            override fun onAdClicked() {
                val today = dateFormat.format(Date())
                // The count is stored before the date check. On a new day it starts again at 1,
                // the click just counted.
                adCount++
                prefs?.setAdClickCount(adCount)
                if (lastDate == today) {
                    // For example, with a stored count of 5 today, one click makes 6, which is
                    // above 5, and the banner is destroyed.
                    if (adCount > maxAds) adView?.destroy()
                } else {
                    adCount = 1
                    lastDate = today
                    prefs?.setAdClickCount(adCount)
                    prefs?.setAdDate(lastDate)
                }
            }

            override fun onAdLoaded() {
                adContainer.visibility = View.VISIBLE
                adShowing = true
            }

            override fun onAdClosed() {}

            override fun onAdOpened() {}
        })
    }

    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        checkDailyAdLimit()
    }

    override fun onBackPressed() {
        adView?.destroy()
        super.onBackPressed()
        finish()
    }

    /**
     * Only requestCode 1 with RESULT_OK is handled. "done" finishes without setting a result.
     * "result" is forwarded to this activity's caller as "done" with nameBitmap, but only when the
     * reqFrom extra matches ResultCropActivity's sourceTag. "back" restores the polygon and hides
     * the scan overlay so the corners can be adjusted again. Any exception is swallowed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) return
            val key = data.getStringExtra("key")
            if (key == "done") {
                finish(); return
            }
            if (key == "result" && intent.getStringExtra("reqFrom") == ResultCropActivity().sourceTag) {
                val nameBitmap = data.getStringExtra("nameBitmap")
                val resultIntent = intent
                resultIntent.putExtra("key", "done")
                resultIntent.putExtra("nameBitmap", nameBitmap)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                return
            }
            if (key == "back") {
                polygonView!!.visibility = View.VISIBLE
                scanFrame!!.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The file name is fixed in the app's private files dir, so each crop overwrites the last one.
     * The data is written as WEBP at quality 85.
     */
    private fun saveBitmap(bitmap: Bitmap): String {
        val file = File(filesDir, "imageCroped" + ".jpg")
        if (file.exists()) file.delete()
        FileOutputStream(file).use { outputStream -> bitmap.compress(Bitmap.CompressFormat.WEBP, 85, outputStream) }
        return file.absolutePath
    }

    /**
     * ScaleToFit.CENTER uses one scale, min(width/bw, height/bh), so the aspect ratio is kept and
     * small images are enlarged. For example, 1000x500 into 800x800 gives a scale of 0.8 and a
     * size of 800x400. Filtering is on for smoother scaling.
     */
    private fun fitBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        val matrix = Matrix()
        matrix.setRectToRect(
            RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        return Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height, matrix, true
        )
    }

    /**
     * An AsyncTask can run only once, so every load, retry included, creates a new task.
     */
    private fun startCropTask() {
        val task = LoadBitmapTask(this)
        task.execute()
    }

    /**
     * The path is passed as a String under the same key this activity reads as a Uri. reqFrom is
     * passed on so the result chain in onActivityResult can be resolved.
     */
    fun openReviewCrop(imagePath: String) {
        val intent = Intent(this, ReviewCropActivity::class.java)
        val key = MainActivity.receiptPathKey
        intent.putExtra(key, imagePath)
        intent.putExtra("reqFrom", getIntent().getStringExtra("reqFrom"))
        startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
    }

    /**
     * A touch inside the top-left region, bounded by cornerLayout's size, moves the magnifier to
     * the right edge. The preview image is three times the displayed bitmap, so shifting it by -3x
     * and -3y from the layout's center brings the touched pixel near the middle. For example, with
     * a half-width of 150 and x = 40, the image x is 30 minus the padding.
     */
    fun UpdateCornerPosition(x: Float, y: Float) {
        cornerContainer.visibility = View.VISIBLE
        val left = x < cornerLayout.width
        val top = y < cornerLayout.height
        alignParentRight(cornerContainer, left && top)
        val padding = resources.getDimension(R.dimen._1sdp)
        val scale = 3f
        cornerImage.setX(cornerHalfWidth - x * scale - padding)
        cornerImage.setY(cornerHalfHeight - y * scale - padding)
        cornerImage.x
        cornerImage.y
    }

    /**
     * The sweep line travels from y 0 to the image's bottom on screen in 1000 ms. The crop task is
     * posted after the same 1000 ms, so it starts once the sweep finishes.
     */
    private fun startScanAnimation() {
        val imageLocation = IntArray(2).apply { sourceImage.getLocationOnScreen(this) }
        val top = imageLocation[1]
        val bottom = imageLocation[1] + sourceImage.height

        scanLine!!.visibility = View.VISIBLE
        polygonView!!.visibility = View.GONE
        scanLine!!.y = 0f
        scanLine!!.animate().y(bottom.toFloat()).setDuration(1000)

        scanImage!!.x = sourceImage.x
        scanImage!!.y = sourceImage.y

        val heightAnim: Animation = HeightAnimation(scanFrame!!, bottom, 0)
        heightAnim.duration = 1000
        scanFrame!!.startAnimation(heightAnim)
        scanFrame!!.visibility = View.VISIBLE

        Handler().postDelayed({
            scanLine!!.visibility = View.GONE
            CropPathTask(this).execute()
        }, 1000L)
    }

    /**
     * getPoints is a map keyed 0-3, and the first key found decides the result. The difference is
     * list x minus map x. Keys 2 and 3 read the opposite map entry, 3 and 2. Null is returned when
     * no key is present.
     */
    fun computeOffset(): Double? {
        val originalPoints = polygonView!!.getPoints()
        val rawPoints = polygonView!!.getListPoint()

        when {
            originalPoints!!.containsKey(0) -> offset = rawPoints[0].x - originalPoints[0]!!.x + 0.0
            originalPoints.containsKey(1) -> offset = rawPoints[1].x - originalPoints[1]!!.x + 0.0
            originalPoints.containsKey(2) -> offset = rawPoints[2].x - originalPoints[3]!!.x + 0.0
            originalPoints.containsKey(3) -> offset = rawPoints[3].x - originalPoints[2]!!.x + 0.0
        }

        return offset
    }

    /**
     * The points are reordered as top-left, bottom-left, top-right, bottom-right. For example,
     * (10,5),(200,8),(12,300),(210,290) gives a left pair of (10,5),(12,300) and a right pair of
     * (200,8),(210,290). The difference is then computed again against the sorted points,
     * replacing the value from computeOffset whenever a key exists. If neither finds a key, the !!
     * below throws, and CropPathTask catches it.
     */
    private fun cropAndSaveImage(): String {
        val points = polygonView!!.getPoints()
        val rawPoints = polygonView!!.getListPoint()
        var difference = computeOffset()
        // This needs at least four points. The two with the lowest x become the left pair and
        // the other two the right pair.
        val xSorted = rawPoints.sortedBy { it.x }
        val leftSorted = listOf(xSorted[0], xSorted[1]).sortedBy { it.y }
        val rightSorted = listOf(xSorted[2], xSorted[3]).sortedBy { it.y }

        when {
            points!!.containsKey(0) -> difference = leftSorted[0].x - points[0]!!.x + 0.0
            points.containsKey(1) -> difference = leftSorted[1].x - points[1]!!.x + 0.0
            points.containsKey(2) -> difference = rightSorted[0].x - points[3]!!.x + 0.0
            points.containsKey(3) -> difference = rightSorted[1].x - points[2]!!.x + 0.0
        }
        println("pointFMap newp $points")
        println("pointFMap new $rawPoints")
        println("pointFMap new1 $leftSorted")
        println("pointFMap new2 $rightSorted")

        rawPoints[0] = leftSorted[0]
        rawPoints[1] = leftSorted[1]
        rawPoints[2] = rightSorted[0]
        rawPoints[3] = rightSorted[1]
        // The same difference is subtracted from both x and y of every point.
        rawPoints[0].x -= difference!!
        rawPoints[0].y -= difference
        rawPoints[1].x -= difference
        rawPoints[1].y -= difference
        rawPoints[2].x -= difference
        rawPoints[2].y -= difference
        rawPoints[3].x -= difference
        rawPoints[3].y -= difference
        println("pointFMap new $rawPoints")
        println("pointFMap selisih $difference")
        println("pointFMap width ${sourceImage.width} ${sourceImage.height}")
        // The crop takes the view's width and height along with the points, since the points are
        // in the displayed image's coordinates.
        val resultBitmap: Bitmap =
            PerspectiveTransformer.cropImage(croppedBitmap!!, rawPoints, sourceImage.width, sourceImage.height)!!

        return saveBitmap(resultBitmap)
    }

    /**
     * The image is fitted to the frame minus two circle diameters per axis. For example, a
     * 1080x1500 frame with 60 px circles leaves 960x1380. The displayed bitmap is used as
     * croppedBitmap only when it is larger than the original in some dimension. The polygon view
     * is the bitmap plus one circle, so corner handles have half a circle of room on each side.
     */
    private fun setupCropView() {
        val resId = R.drawable.circle
        val circleDrawable = ContextCompat.getDrawable(this, resId)
        val sourceBitmap = originalBitmap!!
        val frameWidth = cropFrame!!.width
        val widthOffset = circleDrawable!!.intrinsicWidth * 2
        val heightOffset = circleDrawable.intrinsicHeight * 2
        val availableWidth = frameWidth - widthOffset
        val availableHeight = cropFrame!!.height - heightOffset
        val bitmap: Bitmap = fitBitmap(sourceBitmap, availableWidth, availableHeight)
        sourceImage.setImageBitmap(bitmap)
        val bitmap1 = (sourceImage.drawable as BitmapDrawable).bitmap
        val cropInfo = PerspectiveTransformer.getEdgePoints(bitmap1, polygonView!!)
        croppedBitmap = if (bitmap1.width > originalBitmap!!.width || bitmap1.height > originalBitmap!!.height) bitmap1 else originalBitmap

        polygonView!!.setPoints(cropInfo)
        polygonView!!.visibility = View.VISIBLE
        val frameParams =
            FrameLayout.LayoutParams(
                bitmap1.width + circleDrawable.intrinsicWidth,
                bitmap1.height + circleDrawable.intrinsicHeight
            )
        frameParams.gravity = Gravity.CENTER
        polygonView!!.layoutParams = frameParams
        // The 100 ms delay lets the layout settle before cornerLayout is measured. This block
        // builds the 3x preview from the original, records the sizes UpdateCornerPosition uses,
        // and fills the scan overlay at the displayed bitmap's size.
        Handler().postDelayed({
            val processedBitmap = resizeBitmap(originalBitmap!!, bitmap1.width * 3, bitmap1.height * 3)
            cornerImage.layoutParams.width = processedBitmap.width
            cornerImage.layoutParams.height = processedBitmap.height
            cornerImage.requestLayout()
            cornerImage.setImageBitmap(processedBitmap)
            cornerHalfWidth = cornerLayout.width / 2f
            cornerHalfHeight = cornerLayout.height / 2f
            scaledWidth = processedBitmap.width
            scaledHeight = processedBitmap.height
            val scanBitmap = (sourceImage.drawable as BitmapDrawable).bitmap
            val processedScan = ScanActivity().getMagicColorBitmap(scanBitmap!!)
            scanImage!!.setImageBitmap(processedScan)
            val scanParams = FrameLayout.LayoutParams(scanBitmap.width, scanBitmap.height)
            scanParams.gravity = Gravity.TOP
            scanImage!!.layoutParams = scanParams
        }, 100)
    }

    /**
     * INVISIBLE, unlike GONE, keeps the view's space in the layout.
     */
    fun hideCorner() {
        cornerContainer.visibility = View.INVISIBLE
    }
}
