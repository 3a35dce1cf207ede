/*
 * Shows one PDF from a working copy kept in the app cache, and lets the user rotate pages, delete
 * pages, open another PDF, or share the file under a new name. A source URI comes from the
 * "pdfuri" extra, the launching view intent or the file picker. PdfLoadTask copies it through
 * copyFromUri or loadIntentPdf and writeStreamToFile into cacheDir/docName.pdf on a worker thread,
 * and then calls showPdf on the UI thread to render it and count its pages. Edits (rotatePages,
 * applyPassword) read that copy, write the other of two cache names, switch docName to it and
 * delete the source, so every later read must build its path from the current docName. A banner ad
 * is paused and resumed with the activity and dropped for the rest of a day once the stored click
 * count passes the limit.
 */
package studio.telvotor.documentscanner

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.github.barteksc.pdfviewer.PDFView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.lowagie.text.pdf.PdfDictionary
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfNumber
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import org.opencv.android.OpenCVLoader

import app.ui.AppPrefs
import app.ui.CancelClickListener
import app.ui.DeleteConfirmClickListener
import app.ui.LoadingDialog
import app.ui.PdfAdListener
import app.ui.PrintRangeClickListener
import app.ui.RadioSelectionManager
import app.ui.RangeToggleListener

import unnamed.DialogDismissListener
import unnamed.RadioEditStateListener
import unnamed.RadioPairClickListener

/**
 * Also the viewer's page-change listener, which drives the page label. Its own onClick does
 * nothing; the back and share views get separate listener objects.
 */
class OpenPdfActivity : AppCompatActivity() , OnPageChangeListener , View.OnClickListener{
    init {
        // Runs when the instance is constructed, before onCreate; the result of OpenCV's debug
        // initialisation is only logged.
        Log.e("Scan", if (!OpenCVLoader.initDebug()) "OpenCVLoader.initDebug() = FALSE" else "OpenCVLoader.initDebug() = TRUE")
    }

    /**
     * Null until showPdf has read a document. The delete dialog prints it after "of ".
     */
    var pageCount: Int?= null
    var sizeView: TextView? = null
    var pageView: TextView? = null
    var prefs: AppPrefs? = null
    private var actionBar: ActionBar? = null
    /**
     * refreshAd builds and sends an ad request only while this is false.
     */
    var adLoaded = false
    var adView: AdView? = null
    var adContainer: FrameLayout? = null
    /**
     * Today's ad click count, stored in prefs. refreshAd drops the ad when it is above
     * maxAdClicks: with the limit of 5, a count of 5 still shows the ad and a count of 6 does not.
     */
    var adClickCount = 0
    var maxAdClicks = 5
    /**
     * Day key in sdf's format for the stored count. A stored day other than today resets the count
     * in refreshAd.
     */
    var adDate = ""
    /**
     * Formats days as year, month and day digits, so equal strings mean the same calendar day in
     * the default time zone.
     */
    var sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    /**
     * At most two decimals with no trailing zeros, so 1536 bytes / 1024 gives "1.5".
     */
    val formatter = DecimalFormat("#.##")
    private val oneMB = 1024L * 1024L
    private val oneKB = 1024L
    var pdfView: PDFView? = null
    /**
     * Base name of the working copy in cacheDir. It switches between "openDocument" and
     * "opendocscan" after every successful edit, and every read of the working copy builds its
     * path from it.
     */
    private var docName = "openDocument"
    /**
     * Degrees added to a page's rotation by rotatePages, and the option the rotate dialog
     * preselects.
     */
    var rotateDegree = 90
    var newPdfName = ""

    override fun onClick(view: View?) {

    }

    /**
     * Views are bound before loadPdf, because the load task's final step calls showPdf, which
     * writes to sizeView, pageView through the listener, and pdfView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_pdf)
        actionBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        prefs = AppPrefs(this)
        // Loaded here so that refreshAd, which runs in onResume right after this, compares against
        // the persisted values.
        adClickCount = prefs?.adClickCount!!
        adDate = prefs?.adDate!!
        adContainer = findViewById<View>(R.id.ad_view_container) as FrameLayout
        adView = AdView(this)
        adContainer!!.addView(adView)
        adView!!.setAdUnitId(getString(R.string.banner_main))
        // The adaptive banner width is in dp, so the screen width in pixels is divided by the
        // density: 1080 px at density 3 gives 360.
        adView!!.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (resources.displayMetrics.widthPixels / resources.displayMetrics.density).toInt()))
        val paperView = findViewById<TextView>(R.id.tvpaperorient)
        sizeView = findViewById(R.id.tvpapersize)
        pdfView = findViewById(R.id.pdfView)
        pageView = findViewById(R.id.tvpage)
        val back = findViewById<TextView>(R.id.back)
        val share = findViewById<TextView>(R.id.btShare)
        // Type code 0 closes the activity; code 1 on the share view opens the rename dialog, which
        // leads to the share.
        back.setOnClickListener(BackShareClickListener(0, this))
        share.setOnClickListener(BackShareClickListener(1, this))
        loadPdf()
    }

    /**
     * The last text typed into the rename dialog. It outlives the dialog, so reopening shows the
     * earlier edit instead of the file name.
     */
    var editedName = ""


    /**
     * The buttons get null listeners here and real ones in the show listener. A listener set on
     * the button directly stops the dialog's automatic dismiss, so a blank name can keep the
     * dialog open with an error.
     */
    fun showRenameDialog(ctx: Context) {
        val renameBuilder = AlertDialog.Builder(ctx)
        renameBuilder.setTitle("File Name")
        val customView =
            layoutInflater.inflate(R.layout.filename_pdf, null)
        val et = customView!!.findViewById<EditText>(R.id.et_file_name)
        renameBuilder.setPositiveButton(android.R.string.ok, null)
        renameBuilder.setNeutralButton(android.R.string.cancel, null)
        renameBuilder.setView(customView)
        renameBuilder.setCancelable(false)
        val renameDialog = renameBuilder.create()
        // Strip the ".pdf" extension from the shown file name; a name without one is shown whole
        val filename: String = if (fileName!!.endsWith(".pdf", true)) fileName!!.substring(0, fileName!!.length - 4) else fileName!!

        // An empty editedName means nothing was typed yet, so the stripped file name is offered:
        // "Report.pdf" becomes "Report".
        et.setText(if (editedName != "") editedName else filename)
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                arg0: CharSequence?,
                arg1: Int,
                arg2: Int, arg3: Int
            ) {

            }

            override fun onTextChanged(
                arg0: CharSequence?,
                arg1: Int, arg2: Int, arg3: Int
            ) {

            }

            override fun afterTextChanged(editable: Editable?) {
                editedName = editable.toString()
            }
        })
        // The dialog's buttons exist only once it is shown, which is why they are looked up inside
        // this listener.
        renameDialog.setOnShowListener {
            val button: Button = renameDialog.getButton(DialogInterface.BUTTON_POSITIVE)
            button.setOnClickListener{
                val str: Editable? = et?.text
                // Empty or whitespace-only text counts as blank; the dialog stays open with the
                // error on the field.
                if (str!!.isBlank()) {
                    et?.setError("File name must be fiil")
                } else {
                    shareFile(str.toString())
                    renameDialog.dismiss()
                }
            }
            val button2: Button = renameDialog.getButton(DialogInterface.BUTTON_NEUTRAL)
            button2.setOnClickListener { renameDialog.dismiss() }
        }
        renameDialog.show()
    }

    /**
     * Shares the working copy, or a copy named after newName when that is non-empty, through a
     * chooser with a PDF send intent. The content URI comes from FileProvider under the authority
     * packageName + ".provider". Only FileNotFoundException is caught here, and it is printed.
     */
    fun shareFile(newName: String) {
        var file: File
        var fileUri: Uri
        try {
            file = File(cacheDir.toString() + '/' + docName + ".pdf")
            // showRenameDialog passes only non-blank names; an empty name shares the working copy
            // under its cache name.
            if(newName.length > 0) {
                file = copyToNamedFile(newName, file)
            }
            fileUri = FileProvider.getUriForFile(this, packageName + ".provider", file)
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_STREAM, fileUri)
            share.type = "application/pdf"
            startActivity(
                Intent.createChooser(
                    share,
                    "Share File"
                )
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the working copy to cacheDir/<newName>.pdf and records newName in prefs. For example,
     * a previous share as "Invoice" followed by "Receipt" deletes Invoice.pdf, writes Receipt.pdf
     * and stores "Receipt". Sharing under the same name again skips the delete and overwrites the
     * file. Any exception returns the unrenamed working copy, so the share still goes ahead.
     */
    fun copyToNamedFile(newName: String, file: File): File {
        try {
            // Remove the copy made for the previous share name
            if (newName != prefs!!.pdfName) {
                val oldFile = File(cacheDir.toString() + '/' + prefs!!.pdfName + ".pdf")
                if (oldFile.exists()) {
                    oldFile.delete()
                }
            }
            val namedFile = File(cacheDir.toString() + '/' + newName + ".pdf")
            val input = FileInputStream(file)
            val output = FileOutputStream(namedFile)
            val buf = ByteArray(1024)
            // use closes both streams even when a read or write throws, output first and then
            // input.
            input.use { output.use {
                while (true) {
                    val len = input.read(buf)
                    // read returns -1 at end of stream; a result of 0 also ends the loop.
                    if (len <= 0) {
                        break
                    }
                    output.write(buf, 0, len)
                }
            } }
            // Reached only after a complete copy, so a failed copy leaves the previous name
            // recorded.
            prefs!!.pdfName = newName
            return namedFile
        } catch (e: Exception) {
            return file
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_openpdf, menu)
        return true
    }

    /**
     * Handles home, open, rotate and delete; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.openpdf -> {
                // Starts the permission chain (read, then write on API 23 and up), which ends in
                // pickPdf.
                checkReadPermission()
                return true
            }
            R.id.rotatemenu -> {
                // The dialog is untitled and not cancelable, so only its own buttons close it.
                val rotateDialog = Dialog(this)
                rotateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                rotateDialog.setContentView(R.layout.dialog_rotate)
                rotateDialog.setCancelable(false)
                val window = rotateDialog.window
                // Keeps the soft keyboard hidden when the dialog opens, even though it holds an
                // EditText.
                window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                val grt = rotateDialog.findViewById<RadioGroup>(R.id.rbgrt)
                val rb90 = rotateDialog.findViewById<RadioButton>(R.id.rb90)
                val rb180 = rotateDialog.findViewById<RadioButton>(R.id.rb180)
                val rb270 = rotateDialog.findViewById<RadioButton>(R.id.rb270)
                val rbSpage = rotateDialog.findViewById<RadioButton>(R.id.rbpage)
                val tvPage = rotateDialog.findViewById<TextView>(R.id.tvpage)
                val etPage = rotateDialog.findViewById<EditText>(R.id.etpage)
                val rbAllpage = rotateDialog.findViewById<RadioButton>(R.id.rballapage)
                val btCancel = rotateDialog.findViewById<Button>(R.id.btcancel)
                val btOke = rotateDialog.findViewById<Button>(R.id.btok)
                // Preselects the current degree; any other value leaves all three options
                // unchecked.
                when (rotateDegree) {
                    90 -> rb90.setChecked(true)
                    180 -> rb180.setChecked(true)
                    270 -> rb270.setChecked(true)
                }
                rbSpage.setOnClickListener(RadioEditStateListener(0, rbAllpage, etPage))
                tvPage.setOnClickListener(RadioPairClickListener(0, rbSpage, rbAllpage, etPage))
                etPage.setOnClickListener(RadioPairClickListener(1, rbSpage, rbAllpage, etPage))
                rbAllpage.setOnClickListener(RadioEditStateListener(1, rbSpage, etPage))
                btCancel.setOnClickListener(CancelClickListener(rotateDialog))
                // The confirm listener receives the activity with the page and all-pages controls,
                // the group and the dialog to act on.
                btOke.setOnClickListener(PrintRangeClickListener(this, rbSpage, etPage, rbAllpage,grt,rotateDialog))

                rotateDialog.show()
                return true
            }
            R.id.deletemenu -> {
                // The working copy is opened only to count its pages. If it cannot be read, a
                // toast is shown and the menu event is still reported as handled.
                val pdfreader = try {
                    PdfReader(cacheDir.toString() + '/' + docName + ".pdf")
                } catch (e: Exception) {
                    // No working copy was made, so there is nothing to delete from.
                    Toast.makeText(applicationContext, "No file", Toast.LENGTH_LONG).show()
                    return true
                }
                // The reader is closed right away so the file is not held open while the dialog
                // waits.
                val pageTotal = pdfreader.numberOfPages
                pdfreader.close()
                val deleteDialog = Dialog(this)
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                deleteDialog.setContentView(R.layout.dialog_pdfdelete)
                deleteDialog.setCancelable(false)
                val window = deleteDialog.window
                window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                val grt = deleteDialog.findViewById<RadioGroup>(R.id.rbgrt)
                val rb90 = deleteDialog.findViewById<RadioButton>(R.id.rbfirst)
                val rb180 = deleteDialog.findViewById<RadioButton>(R.id.rblast)
                val rbSpage = deleteDialog.findViewById<RadioButton>(R.id.rbpage)
                val tvPage = deleteDialog.findViewById<TextView>(R.id.tvpage)
                val etPage = deleteDialog.findViewById<EditText>(R.id.etpage)
                val tvOfAPage = deleteDialog.findViewById<TextView>(R.id.tvofpage)

                val btCancel = deleteDialog.findViewById<Button>(R.id.btcancel)
                val btOke = deleteDialog.findViewById<Button>(R.id.btok)
                // Here rb90 and rb180 hold the first-page and last-page options from the delete
                // layout, grouped with the single-page option.
                val radioSelectionManager = RadioSelectionManager(rb90, rb180, rbSpage)
                // This cast throws ClassCastException here unless the listener object is an (Int)
                // -> Unit.
                radioSelectionManager.selectionListener = RangeToggleListener(this, etPage) as (Int) -> Unit
                // pageCount comes from the last showPdf, while pageTotal comes from the fresh read
                // above; the two agree when showPdf ran after the last edit.
                tvOfAPage.setText("of " + pageCount.toString())
                tvPage.setOnClickListener(DialogDismissListener(0, rbSpage))
                etPage.setOnClickListener(DialogDismissListener(1, rbSpage))
                btCancel.setOnClickListener(DialogDismissListener(2, deleteDialog))

                // The confirm listener receives pageTotal, so the page count it gets is the one
                // just read from the current working copy.
                btOke.setOnClickListener(DeleteConfirmClickListener(this, rbSpage, etPage, pageTotal, deleteDialog))


                deleteDialog.show()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Completes the chain started in checkReadPermission: read granted leads to
     * checkWritePermission, and write granted leads to pickPdf. An empty result array, as when the
     * request is interrupted, is treated as a denial and only shows a toast.
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_WRITE_STORAGE -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickPdf()
            } else {
                Toast.makeText(
                    this,
                    "Please grant External Storage permission to open pdf",
                    Toast.LENGTH_SHORT
                ).show()
            }
            REQUEST_READ_STORAGE -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkWritePermission()
            } else {
                Toast.makeText(
                    this,
                    "Please grant read External Storage permission to browse pdf",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Below API 23 permissions are granted at install, so the picker opens directly.
     */
    fun checkReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            )
                requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    REQUEST_READ_STORAGE
                )
            else
                checkWritePermission()
        } else {
            pickPdf()
        }
    }

    /**
     * The last step before the picker on API 23 and up. Below that it does nothing, since
     * checkReadPermission has already opened the picker.
     */
    fun checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED
            )
                requestPermissions(
                    arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    REQUEST_WRITE_STORAGE
                )
            else
                pickPdf()
        }
    }

    /**
     * Asks for a single openable PDF through a chooser. The result comes back to onActivityResult
     * under PDF_FILE_PICK.
     */
    fun pickPdf() {
        val i = Intent()
        i.action = Intent.ACTION_GET_CONTENT
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "application/pdf"
        i.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        startActivityForResult(
            Intent.createChooser(i, "Choose from"),
            PDF_FILE_PICK
        )
    }

    /**
     * Request codes that tell the two permission callbacks and the pick result apart. They must
     * differ from one another.
     */
    private val REQUEST_READ_STORAGE = 1042
    private val REQUEST_WRITE_STORAGE = 1052
    private val PDF_FILE_PICK = 10

    /**
     * Cancelled picks and other request codes fall through with no effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PDF_FILE_PICK && resultCode == Activity.RESULT_OK) {

            // On RESULT_OK the picker's intent carries the chosen URI; it is turned into a string
            // because PdfLoadTask takes text.
            val uri = (data!!.data as Uri).toString()

            // "…/Report.PDF" passes by its ending; a URI without a ".pdf" ending passes when its
            // provider types it as a PDF.
            if (uri.length > 4 &&
                uri.substring(uri.length - 4).lowercase(Locale.getDefault())  == ".pdf" ||
                contentResolver.getType(data.data!!) == "application/pdf"
            ) {
                // The task parses the text back into a Uri, and copyFromUri names the document
                // after the URI's last path segment.
                PdfLoadTask(this@OpenPdfActivity, uri).execute()
            } else {
                Toast.makeText(applicationContext, "file not valid", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Last path segment of the source URI: the action bar title and the rename default. It is set
     * on the load task's worker thread.
     */
    var fileName: String? = null

    /**
     * With no "pdfuri" extra the task gets an empty string, which makes it read the launching
     * intent's own data through loadIntentPdf.
     */
    fun loadPdf() {
        val uri = getPdfUriExtra()
        if (uri != null) {
            Log.e("urlnyah xx", uri)
            PdfLoadTask(this@OpenPdfActivity, uri).execute()
        } else {
            PdfLoadTask(this@OpenPdfActivity, "")
                .execute()
        }
    }


    /**
     * Runs on the UI thread from the tasks' onPostExecute. It needs the working copy under the
     * current docName, shows its title and size, counts its pages with a separate reader, and
     * loads it into the viewer at page 0, scrolling vertically and fitted to width.
     */
    fun showPdf() {
        val pdf = File(cacheDir.toString() + '/' + docName  + ".pdf")
        if (pdf.exists()) {
            actionBar!!.title = fileName ?: "no file "
            sizeView!!.text = getTotalSizeOfFilesInDir(pdf)
            val pdfreader = PdfReader(cacheDir.toString() + '/' + docName + ".pdf")
            pageCount  =pdfreader.numberOfPages
            pdfreader.close()
            val configurator = pdfView!!.fromFile(pdf)
            configurator.enableSwipe = true
            // Registers this activity, so each page change rewrites the page label.
            configurator.onPageChangeListener = this
            configurator.swipeHorizontal = false
            configurator.enableDoubletap = true
            configurator.defaultPage = 0
            configurator.annotationRendering = false
            configurator.password = null
            configurator.antialiasing = true
            configurator.spacing = 5
            configurator.pageFitPolicy = FitPolicy.WIDTH
            configurator.load()
        } else {
            Toast.makeText(applicationContext, "No file", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The viewer's page index is zero-based, so page 0 of 12 reads "Page 1/12". An empty document
     * stays at "Page 0/0".
     */
    override fun onPageChanged(page: Int, total: Int) {
        var current = page
        if (total > 0) {
            current++
        }
        pageView!!.text = "Page " + current + "/" + total
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1 and closes both streams; on an error
     * it is logged and the partial copy deleted, so showPdf reports "No file".
     */
    fun writeStreamToFile(intentStream: InputStream, destinationFile: File) {
        var out: OutputStream? = null
        try {
            out = FileOutputStream(destinationFile)
            val buf = ByteArray(1024)
            var len: Int
            // also assigns the read count to len before it is compared with -1.
            while (intentStream.read(buf).also { len = it } != -1) {
                out.write(buf, 0, len)
            }
            out.close()

        } catch (e: Exception) {
            Log.e("MainActivity", "InputStreamToFile exception: " + e.message)
            destinationFile.delete()
        } finally {
            intentStream.close()
            out?.close()
        }
    }

    /**
     * Returns null when the launching intent has no "pdfuri" string extra.
     */
    fun getPdfUriExtra(): String? {
        return intent.getStringExtra("pdfuri")
    }

    /**
     * Copies the chosen PDF into the cache off the main thread; a weak reference keeps the task
     * from holding the activity alive, while the URI text is held strongly until the task runs.
     */
    class PdfLoadTask(context: OpenPdfActivity, uri: String) :
        AsyncTask<Int, String, String>() {
        private val activityReference: WeakReference<OpenPdfActivity>
        /**
         * Holds the uri constructor argument; an empty value selects loadIntentPdf instead of
         * copyFromUri.
         */
        private val context: String
        /**
         * Built in the constructor on the thread that creates the task, shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        private val loadingDialog: Dialog

        /**
         * Any exception, including the one thrown by !! when the activity is gone, is printed and
         * swallowed. The method always returns null, so onPostExecute still runs and showPdf
         * reports "No file" if nothing was copied.
         */
        override fun doInBackground(vararg params: Int?): String?  {
            val activity = activityReference.get()
            val uri = context
            try {

                if (uri != "") {
                    copyFromUri(activity!!, Uri.parse(uri))
                } else {
                    loadIntentPdf(activity!!)
                }
            } catch (exc: InterruptedException) {
                exc.printStackTrace()
            } catch (exc: Exception) {
                exc.printStackTrace()
            }

            return null
        }

        /**
         * Returns in every case without updating anything.
         */
        override fun onProgressUpdate(vararg values: String?) {
            val activity: Activity? = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }
        /**
         * Skipped when the activity is gone, finishing or destroyed, since its views can no longer
         * be updated; a finishing activity's dialog is still closed.
         */
        override fun onPostExecute(result: String?) {

            val activity = activityReference.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                if (activity != null && !activity.isDestroyed) loadingDialog.dismiss()
                return
            }
            activity.showPdf()
            loadingDialog.dismiss() // Dismiss the loading dialog when background task is complete

        }

        /**
         * The loading dialog is shown only while the activity is alive and not finishing.
         */
        override fun onPreExecute() {
            val activity: Activity? = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            loadingDialog.show()
        }

        init {
            activityReference = WeakReference(context)
            this.context = uri
            loadingDialog = LoadingDialog.factory.createDialog(context)
        }
    }

    /**
     * Runs applyPassword on a worker thread and then reloads the viewer with showPdf, with the
     * same dialog and lifecycle checks as PdfLoadTask.
     */
    class PdfRenameTask(context: OpenPdfActivity) :
        AsyncTask<Int, String, String>() {
        private val activityReference: WeakReference<OpenPdfActivity>
        private val loadingDialog: Dialog

        /**
         * Exceptions are printed and swallowed, so a failed edit still reaches onPostExecute,
         * which reshows the unchanged working copy.
         */
        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityReference.get()
            try {

                activity!!.applyPassword()


            } catch (exc: InterruptedException) {
                exc.printStackTrace()
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            return null
        }

        override fun onProgressUpdate(vararg values: String?) {
            val activity: Activity? = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }

        override fun onPostExecute(result: String?) {


            val activity = activityReference.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                if (activity != null && !activity.isDestroyed) loadingDialog.dismiss()
                return
            }
            activity.showPdf()
            loadingDialog.dismiss() // Dismiss the loading dialog when background task is complete

        }

        override fun onPreExecute() {
            val activity: Activity? = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            loadingDialog.show()
        }

        init {
            activityReference = WeakReference(context)
            this.loadingDialog = LoadingDialog.factory.createDialog(context)
        }
    }

    /**
     * Runs rotatePages on a worker thread and then reloads the viewer, with the same dialog and
     * lifecycle checks as PdfLoadTask.
     */
    class PageRotateTask(context: OpenPdfActivity) :
        AsyncTask<Int, String, String>() {
        private val activityReference: WeakReference<OpenPdfActivity>
        private val loadingDialog: Dialog
        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityReference.get()


            try {

                // rotatePages reads rotatePage and rotateDegree, so both must be set before the
                // task is executed.
                activity!!.rotatePages()

            } catch (exc: InterruptedException) {
                exc.printStackTrace()
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
            return null
        }

        override fun onProgressUpdate(vararg values: String?) {
            val activity: Activity? = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }

        override fun onPostExecute(result: String?) {


            val activity = activityReference.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                if (activity != null && !activity.isDestroyed) loadingDialog.dismiss()
                return
            }
            activity.showPdf()
            loadingDialog.dismiss() // Dismiss the loading dialog when background task is complete

        }

        override fun onPreExecute() {
            val activity: Activity? = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            loadingDialog.show()
        }

        init {
            activityReference = WeakReference(context)
            this.loadingDialog = LoadingDialog.factory.createDialog(context)
        }
    }

        /**
         * Clears PendingAds and destroys the banner, then finishes directly instead of calling the
         * superclass.
         */
        override fun onBackPressed() {
        PendingAds.clear()
        adView?.destroy()
            finish()
        }


    public override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    /** Called when leaving the activity  */
    public override fun onPause() {
        if (adView != null) {
            adView!!.pause()
        }
        super.onPause()
    }

    /** Called when returning to the activity  */
    public override fun onResume() {
        super.onResume()
        refreshAd()
    }

    /**
     * On a new day the count goes back to 0 and both values are persisted before the ad resumes.
     * On the same day, a count above maxAdClicks destroys the ad and returns before any request; a
     * count at or below it resumes the ad.
     */
    fun refreshAd() {
        val today = sdf.format(Date())
        if (adDate == today) {
            // Drop the ad once today's click count exceeds the limit
            if (adClickCount > maxAdClicks) {
                adView?.destroy()
                return
            } else {
                adView?.resume()
            }
        } else {
            adClickCount = 0
            adDate = today
            prefs?.adClickCount = adClickCount
            prefs?.adDate = adDate
            adView?.resume()
        }
        // Requested only under the limit, which returned above.
        if (!adLoaded) {
            val adRequest = AdRequest.Builder().build()
            adView?.loadAd(adRequest)
            // The ad listener is given this activity.
            adView?.setAdListener(PdfAdListener(this))
        }
    }

    /**
     * Helpers that take the activity explicitly. They run on the load task's worker thread, and
     * their exceptions reach that task's catch.
     */
    companion object {
        /**
         * Sets fileName, opens the URI through the content resolver and copies it over the working
         * copy under the current docName. The !! throws when the resolver returns no stream.
         */
        fun copyFromUri(ctx: OpenPdfActivity, uri: Uri) {
            val cr = ctx.contentResolver
            // For a URI ending in "/Download/Report.pdf" this gives "Report.pdf".
            ctx.fileName = uri.lastPathSegment
            Log.e("urlnyah ys", uri.toString() + ":" + ctx.fileName)
            val intentStream = cr.openInputStream(uri)!!
            val destinationFile = File(ctx.cacheDir.toString() + '/' + ctx.docName + ".pdf")
            ctx.writeStreamToFile(intentStream, destinationFile)

        }


        /**
         * Copies only when the intent action is VIEW and the scheme is content or file; any other
         * intent leaves the working copy untouched. A null action or scheme throws at the !!, and
         * the calling task catches it.
         */
        fun loadIntentPdf(ctx: OpenPdfActivity) {
            val intent = ctx.intent
            val action = intent.action

            // compareTo returning 0 means the two strings are equal.
            if (action!!.compareTo(Intent.ACTION_VIEW) == 0) {
                val scheme = intent.scheme
                val resolver = ctx.contentResolver
                if (scheme!!.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
                    val uri = intent.data
                    ctx.fileName = uri!!.lastPathSegment
                    val intentStream = resolver.openInputStream(uri)!!
                    val destinationFile = File(ctx.cacheDir.toString() + '/' + ctx.docName + ".pdf")
                    ctx.writeStreamToFile(intentStream, destinationFile)
                } else if (scheme.compareTo(ContentResolver.SCHEME_FILE) == 0) {
                    val uri = intent.data
                    ctx.fileName = uri!!.lastPathSegment
                    val intentStream = resolver.openInputStream(uri)!!
                    val destinationFile = File(ctx.cacheDir.toString() + '/' + ctx.docName + ".pdf")
                    ctx.writeStreamToFile(intentStream, destinationFile)
                    Log.e("urlnyah y", uri.toString())
                }
            }
        }
    }

    /**
     * Null or any value of 0 or less rotates every page; a positive value is a page number counted
     * from 1, as getPageN expects.
     */
    var rotatePage:Int? = null


    /**
     * Passed to reader.selectPages in applyPassword, so it is read as a page-range string there
     * (for example "1-3,5") rather than as a document password.
     */
    var password: String = ""
    /**
     * Reads the working copy, changes the /Rotate entry of one page or of every page, and writes
     * the result to the other cache name. It runs on a worker thread from PageRotateTask, so the
     * failure toast is posted back to the UI thread.
     */
    fun rotatePages() {
        try {
            // The document alternates between two cache files on every edit
            val tempDir = if (docName == "openDocument") "opendocscan" else "openDocument"
            val srcFilename = File(cacheDir.toString() + '/' + docName + ".pdf")
            // With docName "openDocument" this writes opendocscan.pdf, and after the switch the
            // next edit writes openDocument.pdf again.
            val destFilename = File(cacheDir.toString() + '/' + tempDir + ".pdf")
            val outputFilename: String = destFilename.toString()
            val inputFilename: String = srcFilename.toString()

            val reader = PdfReader(inputFilename)
            val numberOfPages: Int = reader.numberOfPages

            if(rotatePage != null && (rotatePage ?: 0) > 0){
                val pageDict: PdfDictionary = reader.getPageN(rotatePage!!)
                // Read the page's current rotation.
                val rotateDict = pageDict.getAsNumber(PdfName.ROTATE)
                // Rotations add up modulo 360: an existing 270 plus 180 gives 450 % 360 = 90. A
                // page with no /Rotate entry takes rotateDegree as it stands.
                if (rotateDict == null) {
                    // If there is no rotation, set the new rotation.
                    pageDict.put(PdfName.ROTATE, PdfNumber(rotateDegree))
                } else {
                    // If there was a rotation, add to it.
                    pageDict.put(PdfName.ROTATE, PdfNumber((rotateDict.intValue() + rotateDegree) % 360))
                }

            }else{
                // Page numbers run from 1 to numberOfPages inclusive.
                for (i in 1..numberOfPages) {
                    val pageDict: PdfDictionary = reader.getPageN(i)
                    // Read the page's current rotation.
                    val rotateDict = pageDict.getAsNumber(PdfName.ROTATE)
                    if (rotateDict == null) {
                        // If there is no rotation, set the new rotation.
                        pageDict.put(PdfName.ROTATE, PdfNumber(rotateDegree))
                    } else {
                        // If there was a rotation, add to it.
                        pageDict.put(PdfName.ROTATE, PdfNumber((rotateDict.intValue() + rotateDegree) % 360))
                    }
                }
            }

            // The stamper writes the output file when it is closed, and it must be closed before
            // its reader.
            val stamper = PdfStamper(reader, FileOutputStream(outputFilename))
            stamper.close()
            reader.close()
            // docName switches only after the write finished, so an exception leaves it pointing
            // at the intact source.
            docName = tempDir
            if (srcFilename.exists()) {
                srcFilename.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThread { Toast.makeText(applicationContext, "Rotate failed", Toast.LENGTH_SHORT).show() }
        }
    }
    /**
     * Keeps only the pages named by the range string in password, writes them to the other cache
     * name, switches docName and deletes the source. It follows the same order as rotatePages, but
     * failures are only printed and give no toast.
     */
    fun applyPassword() {
        Log.e("namafile", docName)
        try {
            val suffix = "openDocument"
            val tempDir = if (docName == suffix) "opendocscan" else suffix
            val srcFilename = File(cacheDir.toString() + '/' + docName + ".pdf")
            val destFilename = File(cacheDir.toString() + '/' + tempDir + ".pdf")
            val outputFilename: String = destFilename.toString()
            val inputFilename: String = srcFilename.toString()

            val reader = PdfReader(inputFilename)
            // In this library selectPages narrows the reader to the listed pages, and the stamper
            // then writes just those pages.
            reader.selectPages(password)
            val stamper = PdfStamper(reader, FileOutputStream(outputFilename))
            stamper.close()
            reader.close()
            docName = tempDir
            Log.e("namafile baru", docName)
            if (srcFilename.exists()) {
                srcFilename.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Formats one file's length; require throws IllegalArgumentException when the path is not a
     * regular file. The thresholds are strict, so 1024 bytes gives "1024 B", 1536 gives "1.5 KB"
     * and 3145728 gives "3 MB".
     */
    private fun getTotalSizeOfFilesInDir(file: File): String? {
        require(file.isFile) { "Expected a file" }
        val length = file.length().toDouble()
        return if (length > oneMB) {
            formatter.format(length / oneMB) + " MB"
        } else if (length > oneKB) {
            formatter.format(length / oneKB) + " KB"
        } else {
            formatter.format(length) + " B"
        }
    }

    /**
     * Builds an untitled, non-cancelable dialog from the loading layout. The tasks in this file
     * take their dialogs from LoadingDialog.factory instead.
     */
    class LoadingDialogHelper {
        companion object {
            // Creates a non-cancelable loading dialog
            fun createLoadingDialog(context: Context): Dialog {
                val loadingDialog = Dialog(context)
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.layout_loading_dialog, null)
                loadingDialog.setContentView(view)
                loadingDialog.setCancelable(false)
                return loadingDialog
            }
        }
    }
}
