/*
 * Shows the pages of a scan, or of a saved bookmark, in a pager and edits them. New pages arrive
 * by camera or gallery through CropImageActivity; pages can also be turned on disk, deleted, saved
 * as a bookmark, or handed to ResultPdfActivity. The pages list is the state everything shares:
 * addPage, deleteShownPage and saveToBookmarks change it, and in the working document each change
 * is written back to AppPrefs at once. Every change ends in showPages, which rebuilds the pager
 * from the files. Turning runs in RotateImagesTask off the main thread, and the caller's result is
 * set in onBackPressed.
 */
package studio.telvotor.documentscanner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import app.ui.AppPrefs
import app.ui.BitmapPagerAdapter
import app.ui.BookmarkDao
import app.ui.DatabaseHelper
import app.ui.DismissListener2
import app.ui.ImageUtils
import app.ui.LoadingDialog
import app.ui.RadioCheckListener
import app.ui.RadioPageListener
import app.util.DateUtils
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import org.opencv.android.OpenCVLoader
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.imgcodecs.Imgcodecs

/**
 * The pages of the document being scanned: AppPrefs' bitmapList, each page filesDir/<name>.jpg.
 * Opened from the Bookmark screen (getIdBookmark), it shows that bookmark's pages instead, each a
 * full file path.
 */
class ResultCropActivity : Activity() {

    init {
        // Rotation turns the page files with OpenCV; the outcome is only logged.
        if (!OpenCVLoader.initDebug()) {
            Log.e("Scan", "OpenCVLoader.initDebug() = FALSE")
        } else Log.e("Scan", "OpenCVLoader.initDebug() = TRUE")
    }

    /**
     * Sent as reqFrom to CropImageActivity, which hands it on to ReviewCropActivity; both then
     * return the new page's name instead of opening this screen again.
     */
    val sourceTag = "resultCropActivity"
    /**
     * Degrees, set by the rotate dialog's listeners before RotateImagesTask runs.
     */
    var rotation = 90

    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell the answers
     * apart, so they must all differ.
     */
    private val cropCode = 1
    private val imageCaptureCode = 100
    private val cameraPermissionCode = 101
    private val imagePickCode = 103

    private lateinit var prefs: AppPrefs
    /**
     * Set by launchCamera and read with !! when the camera answers. It is held only in memory.
     */
    private var photoUri: Uri? = null
    private lateinit var pager: ViewPager
    /**
     * Page names of the working document, or the bookmark's file paths when bookmarkId is
     * positive: the two forms ResultPdfActivity reads from pdfList with bookmarkedID.
     */
    private val pages = ArrayList<String>()
    /**
     * 0 means the working document. A positive id switches pageFile to full paths, hides the
     * document buttons and stops bitmapList saves.
     */
    private var bookmarkId = 0
    /**
     * lazy opens the database on first use, creating or upgrading its tables through
     * DatabaseHelper.
     */
    private val database: SQLiteDatabase by lazy {
        DatabaseHelper(this, BookmarkDao.schema.bkAlias, BookmarkDao.schema.databaseVersion).writableDatabase
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_crop)
        prefs = AppPrefs(this)
        pager = findViewById(R.id.pager)
        // A missing extra reads as 0, which means the working document.
        bookmarkId = intent.getIntExtra("getIdBookmark", 0)
        if (bookmarkId > 0) {
            title = intent.getStringExtra("getNameBookmark")
            loadBookmarkPages()
            findViewById<View>(R.id.documentbuttons).visibility = View.GONE
        } else {
            // A null bitmapList leaves the list empty.
            prefs.bitmapList?.let { pages.addAll(it) }
        }
        // The page from ReviewCropActivity; a recreated screen has added it already.
        val newPage = intent.getStringExtra("namaFile")
        if (newPage != null && savedInstanceState == null) addPage(newPage)
        // The pager opens on a new page, which addPage put last, or otherwise on the first page.
        showPages(if (newPage != null) pages.size - 1 else 0)

        findViewById<Button>(R.id.btscanpage).setOnClickListener { takePhoto() }
        findViewById<Button>(R.id.btaddgallery).setOnClickListener { pickImage() }
        findViewById<Button>(R.id.btsavebookmark).setOnClickListener { saveToBookmarks() }
        findViewById<Button>(R.id.btrotatepage).setOnClickListener { showRotateDialog() }
        findViewById<Button>(R.id.btdeletepage).setOnClickListener { showDeleteDialog() }
        findViewById<Button>(R.id.btpdfall).setOnClickListener { openPdf(0) }
        findViewById<Button>(R.id.btpdfpage).setOnClickListener { openPdf(1) }
    }

    /**
     * A working page "p1" resolves to filesDir/p1.jpg; a bookmark page is already a full path and
     * is used as it is.
     */
    private fun pageFile(page: String): File = if (bookmarkId > 0) File(page) else File(filesDir, "$page.jpg")

    /**
     * Decodes every page at about the screen's size and shows them in list order.
     */
    private fun showPages(position: Int) {
        val metrics = resources.displayMetrics
        // Every page is decoded anew on each call, so the time taken grows with the page count.
        val bitmaps = pages.map {
            ImageUtils.Companion(null).decodeSampledBitmap(Uri.fromFile(pageFile(it)), this, metrics.widthPixels, metrics.heightPixels)
        }
        pager.adapter = BitmapPagerAdapter(this, bitmaps)
        // ViewPager clamps a position past the end to the last page.
        pager.currentItem = position
    }

    /**
     * Appends a page to the working document and saves the list at once.
     */
    private fun addPage(name: String) {
        // The whole list is written each time, which keeps bitmapList equal to pages.
        pages.add(name)
        prefs.bitmapList = pages
    }

    private fun loadBookmarkPages() {
        val schema = BookmarkDao.schema
        // Rows come back in detail-id order, which under AUTOINCREMENT is the order the pages were
        // linked. use closes the cursor even if reading throws.
        database.rawQuery(
            "SELECT ${schema.linkImageColumn} FROM ${schema.bookmarkDetailTable} WHERE ${schema.bookmarkIdColumn} = ? ORDER BY ${schema.detailIdColumn} ASC",
            arrayOf(bookmarkId.toString())
        ).use { while (it.moveToNext()) pages.add(it.getString(0)) }
    }

    private fun takePhoto() {
        // Below Android 6.0 the camera permission is granted at install, so the camera opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), cameraPermissionCode)
        } else launchCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked. A denial, an empty result from an interrupted request,
        // or any other request code shows the toast.
        if (requestCode == cameraPermissionCode && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            Toast.makeText(this, "Please grant camera permission to Scan Document", Toast.LENGTH_SHORT).show()
        }
    }

    private fun launchCamera() {
        // As MainActivity does it: the camera writes a new file in the app's pictures folder.
        val imageFile = File.createTempFile("DocScan.jpg", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        photoUri = Uri.fromFile(imageFile)
        val intentCamera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "$packageName.provider", imageFile))
        startActivityForResult(intentCamera, imageCaptureCode)
    }

    private fun pickImage() {
        val intentGallery = Intent(Intent.ACTION_GET_CONTENT)
        intentGallery.type = "image/*"
        intentGallery.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
        startActivityForResult(Intent.createChooser(intentGallery, "Choose from"), imagePickCode)
    }

    private fun startCropActivity(imageUri: Uri) {
        val cropIntent = Intent(this, CropImageActivity::class.java)
        cropIntent.putExtra(MainActivity.receiptPathKey, imageUri)
        cropIntent.putExtra("reqFrom", sourceTag)
        startActivityForResult(cropIntent, cropCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed answer from any of the three screens is dropped.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            imageCaptureCode -> startCropActivity(photoUri!!)
            // The gallery answer must carry a URI; a missing one throws.
            imagePickCode -> startCropActivity(data!!.data!!)
            // CropImageActivity relays the name ReviewCropActivity saved the page under.
            cropCode -> if (data?.getStringExtra("key") == "done") {
                // A "done" answer must carry nameBitmap, or this throws.
                addPage(data.getStringExtra("nameBitmap")!!)
                showPages(pages.size - 1)
            }
        }
    }

    private fun showRotateDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_rotateimage)
        val radioGroup = dialog.findViewById<RadioGroup>(R.id.rbgrt)
        // Checked before the listener is joined, so showing the last choice changes nothing.
        radioGroup.check(when (rotation) { 180 -> R.id.rb180; 270 -> R.id.rb270; else -> R.id.rb90 })
        radioGroup.setOnCheckedChangeListener(RadioCheckListener(this, dialog))
        dialog.findViewById<Button>(R.id.btcancel).setOnClickListener(DismissListener2(dialog))
        dialog.findViewById<Button>(R.id.btok).setOnClickListener(RadioPageListener(this, radioGroup, dialog))
        dialog.show()
    }

    /**
     * Turns the page shown when the task was made, on disk, by rotation degrees clockwise, then
     * reloads the pages. Turns add up, as the file is overwritten.
     */
    class RotateImagesTask(activity: ResultCropActivity) : AsyncTask<Int, String, String>() {
        /**
         * The dialog is made in the constructor, so the task must be created on the main thread
         * while the activity is alive.
         */
        private val progressDialog: Dialog = LoadingDialog.factory.createDialog(activity)
        /**
         * Weak, so a task that is still running does not keep a closed screen in memory.
         */
        private val activityRef: WeakReference<ResultCropActivity> = WeakReference(activity)
        /**
         * Swiping during the turn changes neither the page that is turned nor the page shown
         * afterwards.
         */
        private val position = activity.pager.currentItem

        override fun onPreExecute() {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) progressDialog.show()
        }

        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityRef.get()
            try {
                // If the screen is already gone, !! throws; the catch prints that, like any OpenCV
                // failure, and nothing is turned.
                activity!!.rotatePageFile(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            val activity = activityRef.get() ?: return
            if (!activity.isFinishing) {
                progressDialog.dismiss()
                activity.showPages(position)
            }
        }
    }

    private fun rotatePageFile(position: Int) {
        // rotation is read here, on the background thread, at the moment the task runs.
        val path = pageFile(pages[position]).absolutePath
        val turned = Mat()
        // imwrite re-encodes the file in place, so 270 gives a quarter turn counter-clockwise. Any
        // value other than 180 or 270 turns the page 90 degrees clockwise.
        Core.rotate(Imgcodecs.imread(path), turned, when (rotation) {
            180 -> Core.ROTATE_180
            270 -> Core.ROTATE_90_COUNTERCLOCKWISE
            else -> Core.ROTATE_90_CLOCKWISE
        })
        Imgcodecs.imwrite(path, turned)
    }

    /**
     * pilihan 1 makes the PDF of the page at indexshow only; bookmarkedID tells ResultPdfActivity
     * whether pdfList holds names or full paths.
     */
    private fun openPdf(pilihan: Int) {
        // pdfList is written before the next screen starts, since ResultPdfActivity reads the
        // pages from it.
        prefs.pdfList = pages
        val pdfIntent = Intent(this, ResultPdfActivity::class.java)
        pdfIntent.putExtra("pilihan", pilihan)
        pdfIntent.putExtra("indexshow", pager.currentItem)
        pdfIntent.putExtra("bookmarkedID", bookmarkId)
        startActivity(pdfIntent)
    }

    /**
     * Copies each page into the app's pictures folder and keeps the copies as a new bookmark. The
     * working document is then done: bitmapList is emptied and the screen closes.
     */
    private fun saveToBookmarks() {
        val schema = BookmarkDao.schema
        // The bookmark's name is a timestamp to the second and its date text is to the minute,
        // both in the device's locale.
        val name = DateUtils.currentDate(SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()))
        val date = DateUtils.currentDate(SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()))
        // The values are bound as arguments rather than spliced into the SQL.
        database.execSQL("INSERT INTO ${schema.bookmarksTable} (${schema.nameColumn}, ${schema.dateColumn}) VALUES (?, ?)", arrayOf(name, date))
        val bookmarkDao = BookmarkDao()
        val id = bookmarkDao.getLastInsertId(database)
        val folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        for (page in pages) {
            // Each page is copied as <name>.jpg in the pictures folder, replacing any file of that
            // name. The copy is what gets linked; the original in filesDir is left in place.
            val copy = pageFile(page).copyTo(File(folder, "$page.jpg"), true)
            bookmarkDao.saveLinkImage(id, copy.absolutePath, database)
        }
        pages.clear()
        // Saving the emptied list ends the working document, so the next scan starts a new one.
        prefs.bitmapList = pages
        Toast.makeText(this, "Saved to bookmarks", Toast.LENGTH_SHORT).show()
        // Closing without setResult gives the caller RESULT_CANCELED.
        finish()
    }

    @SuppressLint("InflateParams")
    private fun showDeleteDialog() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null)
        val checkBox = dialogView.findViewById<CheckBox>(R.id.cbdeletefile)
        val builder = AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_warning_black_24dp)
            .setTitle("Confirm")
            .setMessage("Want to delete this page?")
            .setPositiveButton("YES") { _, _ -> deleteShownPage(checkBox.isChecked) }
            .setNeutralButton("CANCEL", null)
        // Only a bookmark's pages are files of their own, which the user may keep.
        if (bookmarkId > 0) builder.setView(dialogView)
        // In the working document the check box is never shown, and deleteShownPage ignores its
        // value.
        builder.show()
    }

    private fun deleteShownPage(deleteFile: Boolean) {
        val position = pager.currentItem
        // For a bookmark, the DAO removes the link row, and the file too when the box was ticked.
        // If the DAO reports failure, the page stays in the list.
        if (bookmarkId > 0 && !BookmarkDao().deleteLinkAndFile(pages[position], deleteFile, database, this)) return
        // Deleting the last of 3 pages, at position 2, then shows position 1; deleting position 0
        // shows the new first page.
        pages.removeAt(position)
        // Only the working document is kept in bitmapList; a bookmark's list lives in its detail
        // rows.
        if (bookmarkId == 0) prefs.bitmapList = pages
        // With no page left there is nothing to show: the screen closes.
        if (pages.isEmpty()) onBackPressed() else showPages(minOf(position, pages.size - 1))
    }

    /**
     * The intent still holds getIdBookmark, so a bookmark's caller gets it back with jumlah, the
     * page count now, and refreshes its row.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // putExtra changes this screen's own intent and returns it, so the result also carries
        // every extra the screen was opened with.
        setResult(RESULT_OK, intent.putExtra("jumlah", pages.size))
        finish()
    }
}
