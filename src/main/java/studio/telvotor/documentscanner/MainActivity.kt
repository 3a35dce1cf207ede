/*
 * Runs the home screen, where a navigation drawer and two buttons start three flows: camera scan,
 * image pick and PDF pick. Each flow first checks free space with ImageUtils.hasEnoughSpace (50,
 * then 20), maybe through a warning dialog, then walks a chain of runtime permission checks; a
 * missing permission is requested, and the chain resumes in onRequestPermissionsResult by request
 * code. The chains end in camera or picker intents whose results onActivityResult sends to
 * CropImageActivity or OpenPdfActivity. It also shows an adaptive banner and counts banner clicks
 * per day in AppPrefs, destroying the banner once the day's count exceeds maxAdsPerDay.
 */
package studio.telvotor.documentscanner

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.AppPrefs
import app.ui.ImageUtils
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    // Request Codes
    private val cameraPermissionCode = 101
    /**
     * This code, imagePickCode and pdfPickCode are matched in onActivityResult; the other codes
     * here are permission request codes matched in onRequestPermissionsResult, so codes must stay
     * distinct within each group.
     */
    private val imageCaptureCode = 100
    private val writeStorageCode = 102
    private val scanStorageCode = 105
    /**
     * Write-storage request whose grant opens the PDF picker.
     */
    private val pdfOpenStorageCode =1052
    /**
     * Read-storage request for images; on grant the chain goes on to the write-storage check,
     * which uses scanStorageCode.
     */
    private val imageBrowseCode = 104
    /**
     * Read-storage request for PDFs; on grant the chain goes on to the write-storage check, which
     * uses pdfOpenStorageCode.
     */
    private val pdfBrowseCode = 1042
    private val imagePickCode = 103
    private val pdfPickCode:Int = 10
    // Constants
    companion object {
        /**
         * Extra key under which startCropActivity passes the image Uri to CropImageActivity.
         */
        val receiptPathKey: String
            get() = "RECEIPT_PATH"
        /**
         * Passed as the "asalnya" extra to mark an image that came from the gallery picker.
         */
        val galleryKey: String
            get() = "darigaleri"
        /**
         * Passed as the "asalnya" extra to mark an image that came from the camera.
         */
        val cameraKey: String
            get() = "darikamera"
        /**
         * Gives ButtonClickListener a way into the private permission chain, which starts at the
         * camera permission check.
         */
        fun launchScanDocument(activity: MainActivity) {
            activity.checkCameraPermission()
        }
        /**
         * dari chooses what Continue resumes: 0 the camera chain, 1 the image chain, 2 the PDF
         * chain.
         */
        fun showLowSpaceDialog(activity: MainActivity, dari:Int){
            activity.showLowSpaceWarning(dari)
        }
        fun showNotEnoughSpaceDialog(activity: MainActivity){
            activity.showNotEnoughSpaceDialog()
        }
    }
//------------------------------------------------------------------------------------------------------------------
    private var photoUri: Uri? = null
    /**
     * Created in onCreate; it holds the persisted click count, its day and the bitmap list.
     */
    private var prefs: AppPrefs? = null
    /**
     * Becomes true only in onAdLoaded and false again on a failed load; while it is false, layout
     * passes and onResume request a new ad.
     */
    private var adVisible: Boolean = false
    private  var adView: AdView? = null
    /**
     * Assigned in onCreate before setupBannerAd, which getAdSize and the ad listener rely on.
     */
    private lateinit var adViewContainer: FrameLayout


    /**
     * Banner clicks counted for lastAdDate. It is loaded from prefs in onCreate and written back
     * on each click.
     */
    private var adCountToday: Int = 0
   private var maxAdsPerDay: Int = 5
    /**
     * The day the count belongs to, in dateFormat's form; it is compared with today's formatted
     * date.
     */
    private var lastAdDate: String=""
    /**
     * Same-day checks compare the formatted strings for equality, so the stored date and today's
     * date must come from this same pattern.
     */
    private var dateFormat: SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Filled from R.string.banner_main in setupBannerAd before any ad is loaded.
     */
    private var adUnitId: String=""

    private lateinit var drawer: DrawerLayout
    /**
     * Created in onCreate; onPostCreate, onConfigurationChanged and onOptionsItemSelected use it.
     */
    private lateinit var toggle: ActionBarDrawerToggle
   //------------------------------------------------------------------------------------------------------------------
    /* function untuk menangani max impresi iklan */
    private  fun checkAdLimit(){
        // Runs on every resume. On the same day with the limit exceeded, it destroys the banner
        // and returns before loading or resuming, so the banner stays gone for the rest of that
        // day. On a new day, for example a stored count of 7 from yesterday, the count resets to 0
        // and is saved with today's date before an ad loads.
        val today = dateFormat.format(Date())
        if (lastAdDate == today) {
            // No banner yet, so there is nothing to limit or resume.
            if (adView == null) {
                return
            }
            // The test is strict, so with maxAdsPerDay = 5 adView.destroy() is first called when the
            // count reaches 6.
            if (adCountToday > maxAdsPerDay) {
                adView?.destroy()
                return
            }
        } else {
            // Resetting and persisting both values makes the limit apply once per formatted day.
            setAdCountToday(0)
            lastAdDate = today
            prefs?.adClickCount=adCountToday
            prefs?.adDate = lastAdDate
        }
        // A banner that never loaded, or failed to load, is requested again here.
        if (!adVisible) {
            loadAd()
        }
        // Pairs with adView.pause() in onPause.
        if (adView != null) {
            adView!!.resume()
        }
    }
    /*------------------------------setter getter VARIABLE------------------------------*/
    fun setAdCountToday(adCountToday: Int) {
        // Only the field changes; callers write the value to prefs themselves.
        this.adCountToday = adCountToday
    }
    fun getMaxAdsPerDay(): Int {
        return maxAdsPerDay
    }
    fun getDateFormat(): SimpleDateFormat {
        return dateFormat
    }
    fun setLastAdDate(lastAdDate: String) {
        this.lastAdDate = lastAdDate
    }

    fun getAdCountToday(): Int {
        return adCountToday
    }
    fun getLastAdDate(): String {
        return lastAdDate
    }
    fun setAdVisible(adVisible: Boolean) {
        this.adVisible = adVisible
    }
    fun isAdVisible(): Boolean {
        return adVisible
    }

   /**
    * Builds a default request and loads it into adView, which does nothing while adView is null.
    * Each call installs a fresh listener, replacing the previous one.
    */
   private fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        adView?.setAdListener(object : AdListener() {
            override fun onAdClosed() {}
            override fun onAdClicked() {
                val today = dateFormat.format(Date())
                // The count is incremented and persisted before the day check. On a new day the
                // count starts again at 1, this click, and is saved with today's date.
                adCountToday++
                prefs?.adClickCount=adCountToday
                // Worked case with maxAdsPerDay 5: on the same day, a count of 5 becomes 6 with
                // this click, and 6 > 5 destroys the banner.
                if (lastAdDate == today) {
                    if (adCountToday > maxAdsPerDay) {
                        adView?.destroy()
                    }
                } else {
                    setAdCountToday(1)
                    lastAdDate = today
                    prefs?.adClickCount=adCountToday
                    prefs?.adDate = lastAdDate
                }
            }
            override fun onAdOpened() {}
            // Hiding the container and clearing the flag lets the next layout pass or resume retry
            // the load.
            override fun onAdFailedToLoad(errorCode: Int) {
                adViewContainer.visibility = View.GONE
                setAdVisible(false)
            }

            // Setting the flag stops the layout listener and onResume from loading again.
            override fun onAdLoaded() {
                adViewContainer.visibility = View.VISIBLE
                setAdVisible(true)
            }
        })
    }
   /**
    * Called at the end of onCreate. It creates the banner, attaches it and sets its unit id and
    * size before any load. In onCreate the container is not yet laid out, so getAdSize falls back
    * to the screen width.
    */
   private fun setupBannerAd() {
        adUnitId = getString(R.string.banner_main)

        MobileAds.initialize(this, NoOpInitListener())
       this.adView = AdView(this)
       adViewContainer.addView(adView)
       adView?.setAdUnitId(adUnitId)
       adView?.setAdSize(getAdSize())
       // This listener is not removed, so it fires on every layout pass of the tree, but it only
       // loads while no ad is visible.
       adViewContainer.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                if(!isAdVisible()){
                    loadAd()
                }
            }
        })

    }
   /**
    * Worked case: a 1080-pixel width at density 2.75 gives 392.7 dp, truncated to 392, for an
    * anchored adaptive banner in the current orientation.
    */
   private fun getAdSize(): AdSize {
        // Use the container width as the ad width, or the screen width while the container is not laid out.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = adViewContainer.width.toFloat()
        if(adWidthPixels==0f){
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }
    /**
     * Starts the crop screen with the image Uri under receiptPathKey, "reqFrom" set to
     * "mainActivity" and the source key (cameraKey or galleryKey) under "asalnya".
     */
    private fun startCropActivity(mPath: Uri, asalnya:String) {
        val activityIntent = Intent(this, CropImageActivity::class.java)
        activityIntent.putExtra(receiptPathKey, mPath)
        activityIntent.putExtra("reqFrom","mainActivity")
        activityIntent.putExtra("asalnya",asalnya)
        startActivity(activityIntent)
    }

    private fun launchCamera() {
            // Launch camera
            val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // createTempFile puts a random number between prefix and suffix, so each capture gets its
        // own file in the app's external Pictures folder.
        val imageFile = File.createTempFile("DocScan.jpg", ".jpg", this.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        photoUri = Uri.parse("file://" + imageFile.getAbsolutePath())

            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(this, this.getPackageName() + ".provider", imageFile)
                else Uri.fromFile(imageFile))
            if (intentCamera.resolveActivity(packageManager) != null) {
                // Start intent for camera with REQUEST code
                startActivityForResult(intentCamera, imageCaptureCode)
            } else {
                Toast.makeText(this, "Unable to open camera", Toast.LENGTH_SHORT).show()
            }

    }
    /**
     * Last step of the image chain: a chooser for jpeg or png content, with the result returned
     * under imagePickCode.
     */
    private fun pickImageFromGallery() {
        val intentGalery = Intent(Intent.ACTION_GET_CONTENT)
        intentGalery.type="image/*"
        intentGalery.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        intentGalery.action=Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intentGalery, "Choose from"),
            imagePickCode)
    }


    /**
     * Each request asks for one permission, so grantResults[0] is the only result; an empty array,
     * as with an interrupted request, counts as denied. Granted read steps go on to the matching
     * write step, and granted write steps launch the camera or a picker. A denial shows a toast
     * and ends the flow.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
      when (requestCode) {

            // Final permission of the camera chain.
            writeStorageCode -> {

                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    launchCamera()
                } else {
                    Toast.makeText(this, "Please grant External Storage permission to use Scan Document", Toast.LENGTH_SHORT).show()
                }


            }

            cameraPermissionCode -> {

                // Enable capture button only if permissions granted
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Camera granted: next comes the write-storage check, which opens the camera.
                    checkStoragePermissionForCamera()
                } else {
                    Toast.makeText(this, "Please grant camera permission to Scan Document", Toast.LENGTH_SHORT).show()
                }


            }

            // Final permission of the image chain.
            scanStorageCode -> {
                if ((grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    pickImageFromGallery()
                } else {
                    Toast.makeText(this, "Please grant External Storage permission to use Scan Document", Toast.LENGTH_SHORT).show()

                }
            }

            // Final permission of the PDF chain.
            pdfOpenStorageCode ->{
                when {
                    (grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                        pickPdf()
                    }
                    else -> {
                        Toast.makeText(this, "Please grant External Storage permission to open pdf", Toast.LENGTH_SHORT).show()
                    }
                }

            }

            // Read granted: next comes the write-storage check for images.
            imageBrowseCode -> {
                when {
                    (grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                        checkStoragePermissionForImage()
                    }
                    else -> {
                        Toast.makeText(this, "Please grant read External Storage permission to browse image", Toast.LENGTH_SHORT).show()
                    }
                }
            }



            // Read granted: next comes the write-storage check for PDFs.
            pdfBrowseCode -> {
                when {
                    (grantResults.isNotEmpty()) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) -> {
                        checkStoragePermissionForPdf()
                    }
                    else -> Toast.makeText(this, "Please grant read External Storage permission to browse pdf", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }
    //__________________________________________________________________________________________________________________________
    private fun checkStoragePermissionForCamera() {
        // Only reached on M and later, because callers below M skip to launchCamera; below M this
        // method does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), writeStorageCode)
            } else {
                launchCamera()
            }
        }
    }

    private fun checkStoragePermissionForImage() {
        // Only reached on M and later; below M checkGalleryPermission opens the picker directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), scanStorageCode)
            } else {
                pickImageFromGallery()
            }
        }
    }
    private fun checkStoragePermissionForPdf() {
        // Only reached on M and later; below M checkReadPdfPermission opens the picker directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), pdfOpenStorageCode)
            } else {
                pickPdf()
            }
        }
    }
    //__________________________________________________________________________________________________________________________
    private fun checkCameraPermission() {
        // Camera chain: camera permission, then write storage, then launchCamera. Below M there
        // are no runtime permissions, so the camera opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = checkSelfPermission(Manifest.permission.CAMERA)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.CAMERA), cameraPermissionCode)
            } else {
                checkStoragePermissionForCamera()
            }
        } else {
            launchCamera()
        }
    }

    /**
     * Image chain, public for ButtonClickListener: read storage (imageBrowseCode), then write
     * storage (scanStorageCode), then the picker.
     */
    fun checkGalleryPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), imageBrowseCode)
            } else {
                checkStoragePermissionForImage()
            }
        } else {
            pickImageFromGallery()
        }

    }
    /**
     * PDF chain: read storage (pdfBrowseCode), then write storage (pdfOpenStorageCode), then
     * pickPdf.
     */
    private fun checkReadPdfPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), pdfBrowseCode)
            } else {
                checkStoragePermissionForPdf()
            }
        } else {
            pickPdf()
        }

    }
    //__________________________________________________________________________________________________________________________

    private fun showLowSpaceWarning(dari: Int) {
        // The dialog is not cancelable, so the user must choose a button. Continue resumes the
        // flow chosen by dari, and any other dari value just closes it.
        val lowSpaceAlert = AlertDialog.Builder(this)
        lowSpaceAlert.setIcon(R.drawable.ic_warning_black_24dp)
        lowSpaceAlert.setTitle(R.string.low_storage)
        lowSpaceAlert.setMessage(R.string.low_space_message)
        lowSpaceAlert.setCancelable(false)
        // continue feature
        lowSpaceAlert.setPositiveButton("Continue", object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                when(dari) {
                    0 -> MainActivity.launchScanDocument(this@MainActivity)
                    1 -> checkGalleryPermission()
                    2 -> checkReadPdfPermission()

                }

                }
        })
        // cancel feature
        lowSpaceAlert.setNeutralButton("Cancel", CancelDialogListener)
        lowSpaceAlert.show()
    }
    private fun showNotEnoughSpaceDialog() {
        // Shown below the lower threshold; it offers only CLOSE, so the requested flow does not
        // start.
        val insufficientSpaceAlert = AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_warning_black_24dp)
            .setTitle(R.string.low_storage)
            .setMessage(R.string.space_notenough)
            .setCancelable(false)
        insufficientSpaceAlert.setPositiveButton("CLOSE", CloseDialogListener)
        insufficientSpaceAlert.show()
    }
    //_______________________________________________ONRESULT____________________________________________________________________
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == imageCaptureCode && resultCode == Activity.RESULT_OK) {
            // photoUri is set by launchCamera, or restored in onCreate when the activity was recreated.
            val mPath =photoUri!!
            startCropActivity(mPath,cameraKey)

        }
        if (requestCode == imagePickCode && resultCode== Activity.RESULT_OK){
            // The picked content Uri goes to the crop screen tagged with galleryKey.
            val mPath =data!!.data as Uri
            startCropActivity(mPath,galleryKey)
        }

        if (requestCode==pdfPickCode && resultCode==Activity.RESULT_OK){
            val pdfUri = data!!.data as Uri
            val fileUrl =pdfUri.toString()
            // A URI ending in ".pdf", or one whose provider gives the PDF type (a document provider's
            // URI may end in a numeric id), opens; others are rejected with the toast.
            if (fileUrl.length>4){
                Log.e("urlnyah","$fileUrl:${fileUrl.length-4}:${fileUrl.substring(fileUrl.length-4).toLowerCase(Locale.getDefault())}")

                if (fileUrl.substring(fileUrl.length-4).toLowerCase(Locale.getDefault())==".pdf" || contentResolver.getType(pdfUri)=="application/pdf"){
                    val in1 = Intent(this,OpenPdfActivity::class.java)
                    in1.putExtra("pdfuri",pdfUri.toString())
                    startActivity(in1)
                    // Returning skips the rejection toast below.
                    return
                }
            }
            Toast.makeText(this.applicationContext,"file not valid",Toast.LENGTH_SHORT).show()

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Restored before any camera result arrives, so a recreated activity can still find the
        // captured file.
        photoUri = savedInstanceState?.getParcelable("photoUri")
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        prefs=AppPrefs(this)
        // The persisted count and day make the daily limit survive restarts; checkAdLimit compares
        // them in onResume.
        this.adCountToday = prefs?.adClickCount!!
        this.lastAdDate = prefs?.adDate!!
        // Must be assigned before setupBannerAd, which adds the banner to it.
        adViewContainer = findViewById(R.id.ad_view_container)

        val listBmpString= prefs!!.bitmapList

        // A non-empty stored bitmap list starts ResultCropActivity on top of this screen; the rest
        // of setup still runs.
        if(listBmpString != null && listBmpString.size>0){
            val intent = Intent(this,ResultCropActivity::class.java)
            startActivity(intent)
        }

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        drawer = findViewById(R.id.drawer_layout)
        toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Set click listeners
        val cameraButton = findViewById<Button>(R.id.bt_scannew)
        val galleryButton = findViewById<Button>(R.id.bt_browsenew)
        // Ids 0 and 1 map to the camera scan and the gallery pick in ButtonClickListener.
        cameraButton.setOnClickListener(ButtonClickListener(0,this))
        galleryButton.setOnClickListener(ButtonClickListener(1,this))
        setupBannerAd()

    }


    /**
     * The three feature items use the same two-step space check as the buttons, with the dari
     * codes 2, 1 and 0. The drawer closes and true is returned for every item, including ids not
     * listed.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_browse_pdf -> {

                if (ImageUtils().hasEnoughSpace(50)){
                    checkReadPdfPermission()
                }else if (ImageUtils().hasEnoughSpace(20)){
                    showLowSpaceWarning(2)
                } else{
                    showNotEnoughSpaceDialog()
                }

            }
            R.id.nav_browse_image -> {

                if (ImageUtils().hasEnoughSpace(50)){
                    checkGalleryPermission()
                }else if (ImageUtils().hasEnoughSpace(20)){
                    showLowSpaceWarning(1)
                } else{
                    showNotEnoughSpaceDialog()
                }
            }
            R.id.nav_scan_document -> {

                if (ImageUtils().hasEnoughSpace(50)){
                    checkCameraPermission()
                }else if (ImageUtils().hasEnoughSpace(20)){
                    showLowSpaceWarning(0)
                } else{
                    showNotEnoughSpaceDialog()
                }
            }
            R.id.nav_about -> {
                val shareActivityIntent = Intent(this, About::class.java)
                startActivity(shareActivityIntent)
            }
            R.id.nav_bookmark->{

                val bookmarkActivityIntent = Intent(this, Bookmark::class.java)
                startActivity(bookmarkActivityIntent)
            }
            R.id.nav_share -> {
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                // Shares a store link built from this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
                startActivity(Intent.createChooser(share, "Share link!"))
            }
        }

        drawer.closeDrawer(GravityCompat.START)
        return true
    }
    //__________________________________________________________________________________________________________________________

    override fun onBackPressed() {
        // Back destroys the banner, calls PendingAds.clear() and finishes this screen instead of
        // using the default back handling.
        adView?.destroy()
        PendingAds.clear()
        finish()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the same "photoUri" key that onCreate reads.
        outState.putParcelable("photoUri", photoUri)
    }

    override fun onDestroy() {
        // The banner is destroyed before the activity tears down.
        if(adView!=null){
            adView?.destroy()
        }
        super.onDestroy()
    }
    //__________________________________________________________________________________________________________________________

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Re-enables the drawer indicator and resyncs it with the drawer after a configuration
        // change.
        super.onConfigurationChanged(newConfig)
        if (!toggle.isDrawerIndicatorEnabled) {
            toggle.isDrawerIndicatorEnabled = true
        }
        toggle.syncState()
    }
    //__________________________________________________________________________________________________________________________

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to ActionBarDrawerToggle
        // If it returns true, then it has handled
        // the nav drawer indicator touch event
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        // The banner is paused here and resumed by checkAdLimit from onResume.
        adView?.pause()
        super.onPause()
    }

    /**
     * Last step of the PDF chain: a chooser for a single openable PDF, with the result returned
     * under pdfPickCode.
     */
    private fun pickPdf() {
        var intentOImg = Intent()
        intentOImg.action =Intent.ACTION_GET_CONTENT
        intentOImg.addCategory("android.intent.category.OPENABLE")
        intentOImg.type = "application/pdf"
        intentOImg.flags =4194304

        intentOImg.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        startActivityForResult(Intent.createChooser(intentOImg, "Choose from"), pdfPickCode)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
            // Syncing after the drawer's state has been restored makes the toggle icon match it.
            toggle.syncState()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate too, so the first ad load and the daily limit check happen here.
        checkAdLimit()

    }
}
