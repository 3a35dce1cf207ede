/*
 * Shows scanned page images as a PDF preview and lets the user change paper, fit and quality
 * settings, rotate pages, delete a page, and share the file under a chosen name. refreshUi runs at
 * start, after the seek bar or fit box changes, and when the settings screen returns an update; it
 * posts ImagesToPdfTask, whose exportImagesToPdf writes cacheDir/<fileName>.pdf from ImagePaths,
 * and showPdfPreview then loads that file into the PDFView. Rotation and page deletion run on
 * their own AsyncTasks. Each reads the current file, writes it under the other of the two names
 * documentScanner and docscan, deletes the old file and switches fileName to the new one. rotation
 * and pagerotasi must be set before RotatePdfTask runs, and pdfTitle before RenamePdfTask. A
 * banner ad is shown, and its clicks are counted per day in AppPrefs.
 */
package studio.telvotor.documentscanner

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.github.barteksc.pdfviewer.PDFView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import m.d.a.e0
import m.d.a.h0
import m.d.a.i
import m.d.a.k_2
import m.d.a.r_2
import m.d.a.v0.e3
import com.lowagie.text.Utilities
import com.lowagie.text.pdf.PdfName
import com.lowagie.text.pdf.PdfNumber
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfStamper
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import app.ui.AppPrefs
import app.ui.ImageUtils
import app.ui.LoadingDialog
import app.ui.RadioSelectionManager

/**
 * The activity handles the PDF viewer's page changes itself, so onPageChanged keeps the page
 * counter text current. Its own onClick does nothing; the buttons use the nested listener classes
 * instead.
 */
class ResultPdfActivity : AppCompatActivity(), OnPageChangeListener, View.OnClickListener {

    init {
        // Runs when the activity is constructed, before onCreate, and only logs whether the OpenCV
        // native code loaded. scaleBitmapToPage needs it for Utils and Imgproc.
        Log.e("Scan", if (!OpenCVLoader.initDebug()) "OpenCVLoader.initDebug() = FALSE" else "OpenCVLoader.initDebug() = TRUE")
    }

    /**
     * Page selection string for reader.selectPages in renameFile. The delete dialog sets it just
     * before starting RenamePdfTask, e.g. "1-5,!3".
     */
    private var pdfTitle: String? = null
    private var tvPaperOrient: TextView? = null

    private var tvPaperKb: TextView? = null
    private var tvPaperSize: TextView? = null
    private var tvPage: TextView? = null
    private var tvCompress: TextView? = null
    private var tvSizeAffected: TextView? = null
    private var seekBar: SeekBar? = null
    /**
     * Created in onCreate and read with !! almost everywhere, so no method that uses it may run
     * before onCreate.
     */
    private var pdfSettings: AppPrefs? = null
    private var supportBar: ActionBar? = null
    /**
     * Set by onAdLoaded and cleared by onAdFailedToLoad. The layout listener and checkAdSchedule
     * request a new banner only while it is false.
     */
    private var adLoaded: Boolean = false
    private var adView: AdView? = null
    /**
     * Assigned in onCreate before initAds, which adds the banner view to it and watches its
     * layout.
     */
    lateinit var adViewContainer: FrameLayout
    /**
     * Clicks counted today. It is loaded from AppPrefs in onCreate, and every change is written
     * back through setAdClickCount.
     */
    private var adShownCount: Int = 0
    private var cbFitToImage: CheckBox? = null
    /**
     * The viewer that showPdfPreview loads the current cache file into.
     */
    private var pdfView: PDFView? = null

    // page selected for rotation, null rotates every page
    var pagerotasi: Int? = null

    /**
     * Display names indexed by pdfSettings.paperSize. The position of each entry must match the
     * same position in paperSizeLabels and paperDimensions, because the same index is used in all
     * three.
     */
    private val paperNames = listOf(
        "Half Letter",  // 0
        "Letter",  // 1
        "Legal",  // 2
        "Executive",  // 3
        "A3",  // 4
        "A4",  // 5
        "A5",  // 6
        "Tabloid",  // 7
        "B4",  // 8
        "B5",  // 9
        "F4",  // 10
        "Quarto",  // 11
        "American Foolscap",  // 12
        "Europe Foolscap",  // 13
        "Custom" // 14
    )

    /**
     * Labels shown beside the paper name in refreshUi. refreshUi overwrites slot 14 with the
     * custom width and height before it reads the list.
     */
    private val paperSizeLabels = listOf(
        "140 × 216 mm",  // Half Letter
        "216 × 279 mm",  // Letter
        "216 × 356 mm",  // Legal
        "184 × 267 mm",  // Executive
        "297 × 420 mm",  // A3
        "210 × 297 mm",  // A4
        "148 × 210 mm",  // A5
        "279 × 432 mm",  // Tabloid or Ledger
        "250 × 353 mm",  // B4
        "176 × 250 mm",  // B5
        "210 × 330 mm",  // F4
        "216 × 275 mm",  // Quarto
        "216 × 330 mm",  // American Foolscap
        "229 × 330 mm" ,  // Europe Foolscap
        "" // Custom
    )

    /**
     * Width and height in millimetres, in portrait order. exportImagesToPdf reads them only for
     * indexes 10 to 13. For index 14 it takes fitWidth and fitHeight from the settings instead of
     * this entry.
     */
    val paperDimensions = listOf(
        arrayOf(140, 216),  // Half Letter
        arrayOf(216, 279),  // Letter
        arrayOf(216, 356),  // Legal
        arrayOf(184, 267),  // Executive
        arrayOf(297, 420),  // A3
        arrayOf(210, 297),  // A4
        arrayOf(148, 210),  // A5
        arrayOf(279, 432),  // Tabloid or Ledger
        arrayOf(250, 353),  // B4
        arrayOf(176, 250),  // B5
        arrayOf(210, 330),  // F4
        arrayOf(216, 275),  // Quarto
        arrayOf(216, 330),  // American Foolscap
        arrayOf(229, 330) ,  // Europe Foolscap
        arrayOf(0,0)
    )

    /**
     * Base name of the PDF in cacheDir that is current. rotatePages and renameFile switch it
     * between "documentScanner" and "docscan" after each successful rewrite, so export, preview,
     * share and delete always use the same name.
     */
    private var fileName: String = "documentScanner"
    /**
     * Last text typed in the rename dialog. It is kept so that reopening the dialog shows it
     * instead of a fresh "File_<millis>" name.
     */
    private var typedFileName: String = ""
    /**
     * Degrees added to each rotated page, always 90, 180 or 270 as chosen in the dialog. It also
     * decides which radio button the rotate dialog checks first.
     */
    var rotation: Int = 90
    /**
     * Not read or written by any method in this class.
     */
    var pendingFileName: String = ""

    /**
     * Image entries to export, one page each. They are full file paths when bookmarkedId > 0,
     * otherwise base names of .jpg files in filesDir.
     */
    var ImagePaths: List<String>? = ArrayList()

    /**
     * Request code used for the settings screen. onActivityResult ignores results that carry any
     * other code.
     */
    private val REQUEST_CODE = 1

    /**
     * Read from the launching intent on each access. Any value above 0 makes exportImagesToPdf
     * treat ImagePaths entries as full paths.
     */
    private val bookmarkedId: Int get() = intent.getIntExtra("bookmarkedID", 0)

    /**
     * Daily click limit. The ad is destroyed once adShownCount goes above it, so with 5 the sixth
     * click of a day triggers it.
     */
    private var maxAdCount: Int = 5
    /**
     * Day of the stored click count as a yyyyMMdd string, loaded from AppPrefs in onCreate.
     */
    private var currentDate: String = ""

    /**
     * Builds one page per entry in ImagePaths. Each bitmap is decoded through a FileProvider uri,
     * turned into a JPEG by scaleBitmapToPage, and added to the document written to
     * cacheDir/<fileName>.pdf. Page size comes from pdfSettings.paperSize and isShowLandscape, and
     * margins and compression quality also come from the settings. It runs on ImagesToPdfTask's
     * background thread.
     */
    fun exportImagesToPdf(): Boolean {
        // An empty list writes no file and returns false, and any exception while writing closes
        // the file, deletes it and also returns false. The tasks ignore this result; showPdfPreview
        // reports "No file" when no file exists at that path.
        if (ImagePaths!!.isEmpty()) {
            // This runs on the task's background thread, so the toast is shown on the UI thread.
            runOnUiThread { Toast.makeText(this, "no Image to share", Toast.LENGTH_SHORT).show() }
            return false
        }else{
            Log.e("strgetpage d", ImagePaths.toString())

            // The output is overwritten on every call, so each refresh replaces whatever rotation
            // or deletion was saved under the current fileName.
            val pdfName = File(cacheDir.toString() + "/$fileName.pdf")
            // The first object built. For indexes 0 to 9 the when blocks below replace it with a
            // new i(...), so the two calls right after this one take effect only on this first
            // object.
            var document = i(e0.f)
            // Index into the three paper lists: 0 to 9 use the fixed entries of e0 matched in the
            // when blocks, 10 to 13 use paperDimensions, and 14 uses the custom size from the
            // settings.
            val pageSize = pdfSettings!!.paperSize
            val landscape = pdfSettings!!.isShowLandscape
            document.a(1f, 1f, 1f, 1f)
            document.b()
            // The landscape branch calls s() on the same e0 entry the portrait branch uses for
            // each index, so both branches map index to entry in the same order (7 to e0.c, 0 to
            // e0.j, and so on).
            if (landscape) {
                when (pageSize) {
                    0 -> document = i(e0.j.s())
                    1 -> document = i(e0.a.s())
                    2 -> document = i(e0.b.s())
                    3 -> document = i(e0.d.s())
                    4 -> document = i(e0.e.s())
                    5 -> document = i(e0.f.s())
                    6 -> document = i(e0.g.s())
                    7 -> document = i(e0.c.s())
                    8 -> document = i(e0.h.s())
                    9 -> document = i(e0.i.s())
                }
            } else {
                when (pageSize) {
                    0 -> document = i(e0.j)
                    1 -> document = i(e0.a)
                    2 -> document = i(e0.b)
                    3 -> document = i(e0.d)
                    4 -> document = i(e0.e)
                    5 -> document = i(e0.f)
                    6 -> document = i(e0.g)
                    7 -> document = i(e0.c)
                    8 -> document = i(e0.h)
                    9 -> document = i(e0.i)
                }
            }
            // sizes from index 10 on are not predefined page sizes, they are built from millimetres
            if (landscape) {
                // For landscape the two millimetre values are swapped. For F4 (index 10, 210 × 330
                // mm) the width becomes 330 mm, about 935.4 points, and the height 210 mm, about
                // 595.3 points, since millimetersToPoints multiplies by 72/25.4.
                if (pageSize > 9) {
                    val width: Float
                    val heightMm: Int
                    // Index 14 reads fitHeight as the width and fitWidth as the height in
                    // landscape, matching the swap done for the fixed sizes.
                    if (pageSize < 14) {
                        width = Utilities.millimetersToPoints(paperDimensions[pageSize][1].toFloat())
                        heightMm = paperDimensions[pageSize][0]
                    } else {
                        width = Utilities.millimetersToPoints(pdfSettings!!.fitHeight.toFloat())
                        heightMm = pdfSettings!!.fitWidth
                    }
                    val height = Utilities.millimetersToPoints(heightMm.toFloat())
                    document.a(h0(0f, 0f, width, height))
                }
            } else if (pageSize > 9) {
                val width: Float
                val heightMm: Int
                if (pageSize < 14) {
                    width = Utilities.millimetersToPoints(paperDimensions[pageSize][0].toFloat())
                    heightMm = paperDimensions[pageSize][1]
                } else {
                    width = Utilities.millimetersToPoints(pdfSettings!!.fitWidth.toFloat())
                    heightMm = pdfSettings!!.fitHeight
                }
                val height = Utilities.millimetersToPoints(heightMm.toFloat())
                document.a(h0(0f, 0f, width, height))
            }
            // Kept outside the try so the catch can close it when any later step throws.
            var out: FileOutputStream? = null
            try {
                out = FileOutputStream(pdfName)
                val writer = e3.a(document, out)
                writer.u = true
                val version = writer.q
                // This is a character comparison. version.b('5') is called when version.d sorts
                // below '5', for example '4', but not for '5' or '7'.
                if ('5' > version.d) {
                    version.b('5')
                }
                document.b() // opened once: each open starts the page in progress afresh
                val images = ArrayList<String>()
                Log.e("strgetpage y", "$ImagePaths ")
                // Pages are added in the order of ImagePaths, so that list's order is the page
                // order of the PDF.
                for (uri in ImagePaths!!) {
                    // Both branches build a uri for this app's "<package>.provider" authority.
                    // getUriForFile throws for a file outside the paths the provider is configured
                    // for, and the catch below then deletes the partial PDF.
                    val imageUri: Uri = if (bookmarkedId > 0){
                        FileProvider.getUriForFile(this, "$packageName.provider",
                            File(uri)
                        )
                    }else{
                        FileProvider.getUriForFile(
                            this,
                            "$packageName.provider",
                            File(filesDir.toString() + "/" + uri + ".jpg")
                        )
                    }

                    // A failed decode throws here and lands in the catch, which drops the whole
                    // file rather than skipping one page.
                    val imgs: Bitmap = ImageUtils.Companion(null).decodeBitmap(imageUri, this)

                    // The same index-to-size mapping as above is applied again for every page, so
                    // each page gets the size chosen at the start and not whatever size the
                    // previous image's fit step left behind.
                    if (landscape) {
                        when (pageSize) {
                            0 -> document.a(e0.j.s())
                            1 -> document.a(e0.a.s())
                            2 -> document.a(e0.b.s())
                            3 -> document.a(e0.d.s())
                            4 -> document.a(e0.e.s())
                            5 -> document.a(e0.f.s())
                            6 -> document.a(e0.g.s())
                            7 -> document.a(e0.c.s())
                            8 -> document.a(e0.h.s())
                            9 -> document.a(e0.i.s())
                        }
                    } else {
                        when (pageSize) {
                            0 -> document.a(e0.j)
                            1 -> document.a(e0.a)
                            2 -> document.a(e0.b)
                            3 -> document.a(e0.d)
                            4 -> document.a(e0.e)
                            5 -> document.a(e0.f)
                            6 -> document.a(e0.g)
                            7 -> document.a(e0.c)
                            8 -> document.a(e0.h)
                            9 -> document.a(e0.i)
                        }
                    }
                    // The same millimetre rectangles as before the loop, built again for indexes
                    // above 9 on each page.
                    if (landscape) {
                        if (pageSize > 9) {
                            val rect: h0
                            if (pageSize < 14) {
                                val width = Utilities.millimetersToPoints(paperDimensions[pageSize][1].toFloat())
                                val height = Utilities.millimetersToPoints(paperDimensions[pageSize][0].toFloat())
                                rect = h0(0f, 0f, width, height)
                            } else {
                                val width = Utilities.millimetersToPoints(pdfSettings!!.fitHeight.toFloat())
                                val height = Utilities.millimetersToPoints(pdfSettings!!.fitWidth.toFloat())
                                rect = h0(0f, 0f, width, height)
                            }
                            document.a(rect)
                        }
                    } else if (pageSize > 9) {
                        val rect: h0
                        if (pageSize < 14) {
                            val width = Utilities.millimetersToPoints(paperDimensions[pageSize][0].toFloat())
                            val height = Utilities.millimetersToPoints(paperDimensions[pageSize][1].toFloat())
                            rect = h0(0f, 0f, width, height)
                        } else {
                            val width = Utilities.millimetersToPoints(pdfSettings!!.fitWidth.toFloat())
                            val height = Utilities.millimetersToPoints(pdfSettings!!.fitHeight.toFloat())
                            rect = h0(0f, 0f, width, height)
                        }
                        document.a(rect)
                    }

                    // Margins come from the settings each time through the loop and are passed in
                    // left, right, top, bottom order. The same sums are then taken off the scaled
                    // image size.
                    val marginLeft = pdfSettings!!.marginLeft
                    val marginRight = pdfSettings!!.marginRight
                    val marginTop = pdfSettings!!.marginTop
                    val marginBottom = pdfSettings!!.marginBottom
                    document.a(marginLeft.toFloat(), marginRight.toFloat(), marginTop.toFloat(), marginBottom.toFloat())
                    val pageWidth = document.e.q()
                    val pageHeight = document.e.l()
                    val width: Int = imgs.width
                    val height: Int = imgs.height

                    // Takes the smaller of the two ratios so the whole image fits both ways. For
                    // example, 595 / 1190 = 0.5 and 842 / 2105 = 0.4 give a scale of 0.4. When the
                    // ratios are equal, scaleY is taken, which is the same value.
                    var scale = document.e.q() / imgs.width
                    val scaleY = document.e.l() / imgs.height
                    if (!(scale < scaleY)) {
                        scale = scaleY
                    }
                    Log.e("width", "${document.e.q()} / ${imgs.width}")
                    Log.e("height", "${document.e.l()} / ${imgs.height}")
                    // With the numbers above, scaledWidth = 1190 × 0.4 = 476 and scaledHeight =
                    // 2105 × 0.4 = 842.
                    val scaledWidth = imgs.width * scale
                    val horizontalMargin = marginLeft + marginRight
                    val scaledHeight = imgs.height * scale
                    val verticalMargin = marginTop + marginBottom
                    // Margins, plus 20 more on the height, are taken off before resizing. With 36
                    // on each side, 476 − 72 = 404 and 842 − 72 − 20 = 750.
                    val image = scaleBitmapToPage(imgs, (scaledWidth - horizontalMargin).toDouble(),
                        (scaledHeight - verticalMargin).toDouble() - 20)
                    // The argument is the difference document.e.q() − document.f − document.g
                    // divided by image.q(), multiplied by 100.
                    image.f((document.e.q() - document.f - document.g - 0) / image.q() * 100)
                    // With Fit to image on, the rectangle becomes the image's own q() and l() plus
                    // the margin sums, so the size depends on each image and is set again on every
                    // pass.
                    if (pdfSettings!!.isFitImage) {
                        val fitWidth = image.q() + horizontalMargin
                        val fitHeight = image.l() + verticalMargin
                        document.a(h0(0f, 0f, fitWidth, fitHeight))
                    }
                    // Called after the page size and margins for this image are set and before the
                    // image is placed.
                    document.a()
                    image.b(document.e.q() - horizontalMargin, document.e.l() - verticalMargin)
                    image.y = 1
                    document.a(image as k_2)
                    // These calls act on the object document.e holds after the image was added,
                    // and they run once per image.
                    val pageRect = document.e
                    pageRect.o()
                    pageRect.d(90)
                }
                // Reached only when every image was handled; any throw above goes to the catch
                // instead.
                document.close()
                return true
            } catch (e: Exception) {
                out?.close()
                pdfName.delete()
                return false
            }
        }

    }

    // Rotate PDF Page

    fun rotatePages(){
        // Kept outside the try so the catch can close it after a failure.
        var reader: PdfReader? = null
        try {
            // The output name is always the other of the two names, so the stamper never writes to
            // the file it is reading.
            var newName = "documentScanner"
            if (fileName == "documentScanner") {
                newName = "docscan"
            }
            val file = File(cacheDir.toString() + "/" + fileName + ".pdf")
            val filex = File(cacheDir.toString() + "/" + newName + ".pdf")
            val source = file.toString()
            val destination = filex.toString()
            reader = PdfReader(source)
            val pageCount = reader.numberOfPages
            // A set pagerotasi rotates only that page; one the file does not have (0, or past the
            // count) fails with a message below. Null takes the loop below, which rotates every
            // page from 1 to the count returned by numberOfPages.
            if (pagerotasi != null) {
                val page = reader.getPageN(pagerotasi!!)
                val pageRotation = page.getAsNumber(PdfName.ROTATE)
                if (pageRotation == null) {
                    page.put(PdfName.ROTATE, PdfNumber(rotation))
                } else {
                    // The added angle is taken modulo 360. A page at 270 rotated by 180 gives 450
                    // % 360 = 90, and a page with no ROTATE entry simply gets the chosen angle.
                    page.put(PdfName.ROTATE, PdfNumber((pageRotation.intValue() + rotation) % 360))
                }
            } else {
                // PDF page numbers start at 1, so the range runs from 1 to pageCount inclusive.
                for (p in 1..pageCount) {
                    val page = reader.getPageN(p)
                    val pageRotation = page.getAsNumber(PdfName.ROTATE)
                    if (pageRotation == null) {
                        page.put(PdfName.ROTATE, PdfNumber(rotation))
                    } else {
                        page.put(PdfName.ROTATE, PdfNumber((pageRotation.intValue() + rotation) % 360))
                    }
                }
            }
            // Closing the stamper writes the changed pages to the destination. use closes the
            // stream even if close throws.
            FileOutputStream(destination).use { PdfStamper(reader, it).close() }
            reader.close()
            // Switched only after a successful write, so on failure fileName still names the
            // untouched source.
            fileName = newName
            // Removes the previous file so that only one of the two names holds the current PDF.
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            // On failure fileName is unchanged and the catch shows a toast on the UI thread, since
            // this runs in RotatePdfTask's background.
            reader?.close()
            e.printStackTrace()
            runOnUiThread { Toast.makeText(applicationContext, "Rotate failed", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Asks for a name and shares the PDF under it. The dialog cannot be cancelled by touching
     * outside or pressing back, so it closes only through its two buttons.
     */
    private fun showRenameDialog(context: Context){

        val builderSingle: AlertDialog.Builder = AlertDialog.Builder(context)
        builderSingle.setTitle("File Name")
        val view = layoutInflater.inflate(R.layout.filename_pdf, null)

        val input : EditText = view.findViewById(R.id.et_file_name)

        // Passing null listeners still creates the buttons. Their real listeners are attached in
        // onShow, which keeps the dialog open when the name is blank.
        builderSingle.setPositiveButton(android.R.string.ok, null)
        builderSingle.setNeutralButton(android.R.string.cancel, null)

        // custom view, not cancelable
        builderSingle.setView(view)
        builderSingle.setCancelable(false)
        val alert = builderSingle.create()

        // Default name from the current time in milliseconds, used until the user has typed
        // something.
        val pdfName = "File_" + System.currentTimeMillis().toString()
        input.setText(if(typedFileName != "") typedFileName else pdfName)
        // Every edit is stored in typedFileName, including when the dialog is later cancelled.
        input.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?){
                setTypedFileName(p0.toString())
            }


            override fun beforeTextChanged(
                p0: CharSequence?, p1: Int,
                p2: Int, p3: Int
            ) {
                // This method is called to notify you that, within s,
                // the count characters beginning at start are about to
                // be replaced by new text with length after.
                // It is an error to attempt to make changes to s from this callback.
            }

            override fun onTextChanged(
                p0: CharSequence?, p1: Int,
                p2: Int, p3: Int
            ) {
                // This method is called to notify you that, within s,
                // the count characters beginning at start have just replaced old text that had length before.
                // It is an error to attempt to make changes to s from this callback.
            }
        })

        // getButton returns the buttons only once the dialog is shown, so the listeners are
        // replaced here. Replacing them stops the automatic dismiss that a builder button would
        // do.
        alert.setOnShowListener(object : DialogInterface.OnShowListener{
            override fun onShow(dialogInterface: DialogInterface) {
                val ok = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                ok.setOnClickListener(ResultPdfActivity.RenameClickListener(0, this@ResultPdfActivity , input, alert))

                val cancel = alert.getButton(DialogInterface.BUTTON_NEUTRAL)
                cancel.setOnClickListener(ResultPdfActivity.RenameClickListener(1, this@ResultPdfActivity , input, alert))
            }
        })

        alert.show()
    }

    /**
     * kind picks the action: 0 validates the name and shares, 1 just dismisses. Any other value
     * does nothing.
     */
    internal class RenameClickListener(private val kind: Int, private val activity: ResultPdfActivity, private val editText: EditText, private val dialog: AlertDialog): View.OnClickListener{
        override fun onClick(p0: View?) {
            when (kind) {
                0 -> {
                    val newCategory = editText.text
                    var valid = true
                    // isBlank also rejects names made only of spaces. The error is shown on the
                    // field and the dialog stays open.
                    if (newCategory.isBlank()) {
                        editText.error = "File name must be fiil"
                        valid = false
                    }
                    if (valid) {
                        // The text is passed as typed. shareFile then uses it as the base name of
                        // <name>.pdf in cacheDir.
                        activity.shareFile(newCategory.toString())
                    }
                    if (valid) {
                        dialog.dismiss()
                    }
                }
                1 -> dialog.dismiss()
            }
        }

    }

    /**
     * Called by the rename dialog's text watcher after each change.
     */
    fun setTypedFileName(fileName: String){
        typedFileName = fileName
    }

    /**
     * Clears PendingAds and destroys the banner before finishing. super.onBackPressed is not
     * called, so finish() is what closes the screen.
     */
    override fun onBackPressed() {
        PendingAds.clear()
        adView?.destroy()
        finish()

    }

    /**
     * Loads settings and the image list, wires the buttons, seek bar and fit box, and then starts
     * the first export through refreshUi before setting up ads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result_pdf)
        supportBar = supportActionBar
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        pdfSettings  = AppPrefs(this@ResultPdfActivity)

        // The stored count and date are read once here. checkAdSchedule and the click handler keep
        // these fields and AppPrefs in step afterwards.
        adShownCount = pdfSettings?.adClickCount!!
        currentDate = pdfSettings?.adDate!!
        adViewContainer = findViewById(R.id.ad_view_container)



        // If the stored list is null, ImagePaths stays the empty list, and export, rotate and
        // delete then do nothing.
        if (pdfSettings!!.pdfList != null) {
            ImagePaths = pdfSettings!!.pdfList

            // When opened with "pilihan" = 1, only the image at "indexshow" is exported. An index
            // outside the stored list throws here.
            if (openedFromList() == 1){
                val idx = intent.getIntExtra("indexshow", 0)
                val arrayImg : Array<String> = arrayOf(ImagePaths!![idx])
                ImagePaths = arrayImg.toList()
            }
        }
        Log.e("strgetpage b", ImagePaths.toString())

        tvPaperOrient = findViewById(R.id.tvpaperorient)
        tvPaperKb = findViewById(R.id.tvpaperkb)
        tvPaperSize = findViewById(R.id.tvpapersize)
        pdfView = findViewById(R.id.pdfView)
        tvPage = findViewById(R.id.tvpage)
        val backerBtn: TextView = findViewById(R.id.back)
        val shareBtn: TextView = findViewById(R.id.btShare)
        val tvSeting: TextView = findViewById(R.id.tvseting)
        cbFitToImage = findViewById(R.id.cbfittoimage)

        tvCompress = findViewById(R.id.tvcompress)
        tvSizeAffected = findViewById(R.id.tvsizeaffected)
        // A max of 100 matches the JPEG quality range passed to Bitmap.compress in
        // scaleBitmapToPage.
        seekBar = findViewById<View>(R.id.seekBar) as SeekBar
        seekBar?.max = 100

        // Every move saves the value, but the PDF is rebuilt only when the user lets go, so
        // dragging does not start an export for each step.
        seekBar?.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, progress: Int, fromUser: Boolean) {
                tvCompress!!.text = "($progress)"
                val settings = pdfSettings!!
                val editor = settings.prefs.edit()
                editor.putInt(settings.pdfCompressScaleKey, progress)
                editor.apply()
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            // refreshUi reads the saved quality back and posts a new export.
            override fun onStopTrackingTouch(seek: SeekBar) {
                refreshUi()
            }
        })



        // ButtonClickListener kinds: 1 closes the screen, 2 opens the rename dialog, 0 opens the
        // settings screen.
        backerBtn.setOnClickListener(ResultPdfActivity.ButtonClickListener(1, this@ResultPdfActivity))
        shareBtn.setOnClickListener(ResultPdfActivity.ButtonClickListener(2, this@ResultPdfActivity))
        tvSeting.setOnClickListener(ResultPdfActivity.ButtonClickListener(0, this@ResultPdfActivity))

        // PDF OPTIONS
        cbFitToImage!!.setOnCheckedChangeListener { _, isChecked ->
            val settings = pdfSettings!!
            // The value is saved before refreshUi, because exportImagesToPdf reads isFitImage from
            // the settings and not from the box.
            val editor = settings.prefs.edit()
            editor.putBoolean(settings.fitImageKey, isChecked)
            editor.apply()
            refreshUi()
        }

        // Posts the first export. It must run after pdfSettings and all views are set, since
        // refreshUi reads them with !!.
        refreshUi()
        // Runs after the layout is set, so adViewContainer exists.
        initAds()

    }

    /**
     * Creates an anchored adaptive banner sized to the container's width in dp. A layout listener
     * then requests the ad when the layout settles.
     */
    private fun initAds(){
        adUnitId = getString(R.string.banner_main)
        MobileAds.initialize(this) { }
        adView = AdView(this)
        adViewContainer.addView(adView)
        adView?.setAdUnitId(adUnitId)
        val banner = adView
        if (banner != null) {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            // The container may not be measured yet during onCreate, giving 0. The full screen
            // width is used then.
            var adWidthPixels = adViewContainer.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // Pixels are converted to dp, e.g. 1080 px at density 2.75 gives 392 dp.
            val adWidth = (adWidthPixels / density).toInt()
            banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth))
        }
        // This listener stays registered and calls loadBanner on every layout pass until onAdLoaded() sets
        // adLoaded. onAdFailedToLoad clears the flag again, so later passes try once more.
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener {
            if (!adLoaded) {
                loadBanner()
            }
        }
    }

    /**
     * Sends a new request each time it runs. The listener set below tracks loading and counts
     * clicks.
     */
    private fun loadBanner() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        // The listener is set again on each call, so the newest one handles the callbacks.
        adView?.setAdListener(object : AdListener() {
            override fun onAdClicked() {
                // The local currentDate shadows the field, so the stored date is read only through
                // getCurrentDate(). The count is raised and saved before the date check, and the
                // first call on a new day starts it again at 1, counting this click.
                val currentDate = getDateFormat().format(Date())
                adShownCount = getAdShownCount() + 1
                pdfSettings?.setAdClickCount(getAdShownCount())
                if (getCurrentDate() == currentDate) {
                    // With maxAdCount at 5, the check passes until the count reaches 6, and at
                    // that point adView.destroy() is called.
                    if (getAdShownCount() > getMaxAdCount()) {
                        adView?.destroy()
                    }
                } else {
                    // new day: this click is the first
                    adShownCount = 1
                    setCurrentDate(currentDate)
                    pdfSettings?.setAdClickCount(getAdShownCount())
                    pdfSettings?.setAdDate(getCurrentDate())
                }
            }

            // Hides the empty container, and clears the flag so a later layout pass or onResume
            // tries again.
            override fun onAdFailedToLoad(errorCode: Int) {
                adViewContainer.visibility = View.GONE
                adLoaded = false
            }

            override fun onAdLoaded() {
                adViewContainer.visibility = View.VISIBLE
                adLoaded = true
            }

            override fun onAdClosed() {}
        })
    }

    /**
     * Shared click handler for the three bottom buttons. kind selects the action, and any other
     * value does nothing.
     */
    internal class ButtonClickListener(private val kind: Int, private val activity: ResultPdfActivity): View.OnClickListener{
            override fun onClick(p0: View?) {
                when (kind) {
                    0 -> {
                        val intent = Intent(activity, Setingpdf::class.java)
                        activity.startActivityForResult(intent, activity.getRequestCode())
                    }
                    1 -> {

                        activity.finish()
                    }
                    2 -> activity.showRenameDialog(activity)
                }
            }
    }

    /**
     * Runs exportImagesToPdf off the UI thread, then shows the preview and closes a loading
     * dialog. Only a weak reference to the activity is held, so a closed screen can be collected
     * while the task runs.
     */
    internal class ImagesToPdfTask(activity: ResultPdfActivity): AsyncTask<Int, String, String>(){
        private val activityReference: WeakReference<ResultPdfActivity> = WeakReference(activity)
        /**
         * Built in the constructor, which runs on the UI thread where execute() is called.
         */
        private var loadingDialog: Dialog = LoadingDialog.factory.createDialog(activity)


        /**
         * The activity is read through the weak reference. If it is gone, !! throws, and the catch
         * below absorbs it, so nothing is written.
         */
        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityReference.get()
            try {
                activity!!.exportImagesToPdf()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Runs on the UI thread after the export, whether it succeeded or not. showPdfPreview
         * decides from whether the file exists.
         */
        override fun onPostExecute(result: String?) {
            val activity = activityReference.get()
            // Once the activity is finishing, this closes the dialog and returns before showing the
            // preview; a destroyed activity (turned screen) has already removed the dialog's window.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                if (activity != null && !activity.isDestroyed) loadingDialog.dismiss()
                return
            }

            activity.showPdfPreview()

            loadingDialog.dismiss()
        }

        /**
         * Skips showing the dialog when the screen is already closing. onPostExecute then does not
         * show the preview either.
         */
        override fun onPreExecute() {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            loadingDialog.show()
        }

        override fun onProgressUpdate(vararg values: String?) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }


    }

    /**
     * Same life cycle as ImagesToPdfTask, but it runs rotatePages, which reads rotation and
     * pagerotasi as they are when the background work starts.
     */
    internal class RotatePdfTask(activity: ResultPdfActivity): AsyncTask<Int, String, String>(){
        private val activityReference: WeakReference<ResultPdfActivity> = WeakReference(activity)
        private var loadingDialog: Dialog = LoadingDialog.factory.createDialog(activity)


        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityReference.get()
            try {
                activity!!.rotatePages()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /**
         * Shows the preview of the file under the new fileName set by rotatePages. After a failed
         * rotation the old file is shown again.
         */
        override fun onPostExecute(result: String?) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                if (activity != null && !activity.isDestroyed) loadingDialog.dismiss()
                return
            }

            activity.showPdfPreview()

            loadingDialog.dismiss()
        }

        override fun onPreExecute() {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            loadingDialog.show()
        }

        override fun onProgressUpdate(vararg values: String?) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }


    }

    /**
     * Same life cycle as the other tasks, but it runs renameFile, which keeps the pages named by
     * pdfTitle. Despite the name, it removes a page.
     */
    internal class RenamePdfTask(activity: ResultPdfActivity): AsyncTask<Int, String, String>(){
        private val activityReference: WeakReference<ResultPdfActivity> = WeakReference(activity)
        private var loadingDialog: Dialog = LoadingDialog.factory.createDialog(activity)


        override fun doInBackground(vararg params: Int?): String? {
            val activity = activityReference.get()
            try {
                activity!!.renameFile()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(result: String?) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                if (activity != null && !activity.isDestroyed) loadingDialog.dismiss()
                return
            }

            activity.showPdfPreview()

            loadingDialog.dismiss()
        }

        override fun onPreExecute() {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
            loadingDialog.show()
        }

        override fun onProgressUpdate(vararg values: String?) {
            val activity = activityReference.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }


    }

    /**
     * Cannot be instantiated. Its one factory method builds a title-less, non-cancelable dialog
     * from layout_loading_dialog.
     */
    private class DialogFactory private constructor(){

        companion object {
            /**
             * Because setCancelable(false) is used, the back key cannot close the dialog; it has
             * to be dismissed in code.
             */
            fun createLoadingDialog(context: Context): Dialog{
                val dialog = Dialog(context)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog,
                    null
                ))
                dialog.setCancelable(false)
                return dialog
            }
        }

    }

    // writes the pdf with only the pages selected by pdfTitle into a new cache file
    fun renameFile(){
        // Uses the same two-name switch as rotatePages, so the source and destination are always
        // different files.
        var newName = "documentScanner"
        var reader: PdfReader? = null
        Log.e("namafile", fileName)
        try {
            if (fileName == "documentScanner") {
                newName = "docscan"
            }
            val file = File(cacheDir.toString() + "/" + fileName + ".pdf")
            val filex = File(cacheDir.toString() + "/" + newName + ".pdf")
            val source = file.toString()
            val destination = filex.toString()
            // A missing or unreadable file throws here. The catch leaves fileName unchanged, and
            // the preview shows the old file.
            reader = PdfReader(source)
            reader.numberOfPages
            // With pdfTitle "1-5,!3", pages 1 to 5 are kept except page 3, giving a four-page
            // file.
            reader.selectPages(pdfTitle)
            // Closing the stamper writes only the selected pages to the destination.
            FileOutputStream(destination).use { PdfStamper(reader, it).close() }
            reader.close()
            fileName = newName
            Log.e("namafile baru", fileName)
            if (file.exists()) {
                file.delete()
            }
        } catch (e: Exception) {
            reader?.close()
            e.printStackTrace()
        }
    }

    /**
     * Loads cacheDir/<fileName>.pdf into the viewer, starting at page 0 and fitted to width, and
     * shows its size. If the file is missing, it shows a toast instead.
     */
    fun showPdfPreview(){


        val file = File(cacheDir.toString() + "/$fileName.pdf")
        // This is false after a failed export, because the catch there deletes the partial file.
        if (file.exists()){
            tvPaperKb!!.text = formatFileSize(file)
            tvSizeAffected!!.text = "(" + formatFileSize(file) + ")"
            // Each setting is applied to the configurator before load(). The listener set here is
            // this activity, so onPageChanged updates the page text.
            val config = pdfView!!.fromFile(file)
            config.enableSwipe = true
            config.onPageChangeListener = this
            config.swipeHorizontal = false
            config.enableDoubletap = true
            config.defaultPage = 0
            config.annotationRendering = false
            config.password = null
            config.antialiasing = true
            config.spacing = 5
            config.pageFitPolicy = FitPolicy.WIDTH
            config.load()

        }else{
            Toast.makeText(applicationContext, "No file", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Only an OK result for REQUEST_CODE with "key" = "update" triggers a rebuild. A null intent
     * throws on data!!, and the catch treats that like any other ignored result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {
                return
            }
            // The rebuild picks up whatever the settings screen saved in AppPrefs.
            if (data!!.getStringExtra("key") == "update") {
                refreshUi()
            }
        } catch (e: Exception) {
            return
        }
    }

    /**
     * Shares the current PDF through a FileProvider uri with an app chooser. With a name given, it
     * first copies the file to <name>.pdf.
     */
    private fun shareFile(renamedFileName: String){
        try {
            val cacheFile = File(cacheDir.toString() + "/$fileName.pdf")
            var filePdfToOpen = cacheFile

            // Always non-empty when called from the rename dialog, which rejects blank names.
            if (renamedFileName.isNotEmpty()){
                filePdfToOpen = copyToNamedFile(renamedFileName, cacheFile)
            }

            // The uri is built for the "<package>.provider" authority. getUriForFile throws
            // IllegalArgumentException for paths outside the provider's configuration, and the
            // catch here only handles FileNotFoundException.
            val uri = FileProvider.getUriForFile(this,
                "$packageName.provider",
                filePdfToOpen)


            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.type = "application/pdf"
            startActivity(Intent.createChooser(share, "Share File"))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

    }

    /**
     * Copies the cache PDF to <renamedFileName>.pdf and records the name in the settings. If
     * anything fails, it returns the original cache file, so sharing still goes ahead under the
     * old name.
     */
    private fun copyToNamedFile(renamedFileName: String, cacheFile: File): File {

        try{
            // Deletes the copy from the previous share when the name changed, so older named
            // copies do not pile up in cacheDir.
            if (renamedFileName != pdfSettings!!.pdfName){
                val previous = File(cacheDir.toString() + "/${pdfSettings!!.pdfName}.pdf")
                if (previous.exists()) {
                    previous.delete()
                }
            }

            val newPdf = File(cacheDir.toString() + "/$renamedFileName.pdf")
            val inStream = FileInputStream(cacheFile)
            val outStream = FileOutputStream(newPdf)

            // Copies in 1024-byte chunks. read returns -1 at end of file, which ends the loop, and
            // use closes both streams.
            val buffer = ByteArray(1024)
            var length: Int
            inStream.use { outStream.use {
                while (inStream.read(buffer).also { length = it } > 0) {
                    outStream.write(buffer, 0, length)
                }
            } }

            // Saved only after a full copy, so a failed copy leaves the previous name recorded.
            pdfSettings!!.setPdfName(renamedFileName)

            return newPdf
        }
        catch (e: Exception){

        }
        // Reached only when the try threw.
        return cacheFile
    }

    /**
     * Size units in bytes, used by formatFileSize.
     */
    private val megabyte: Long = (1024L * 1024L)
    private val kilobyte: Long = 1024L
    private val decimalFormat: DecimalFormat =
        DecimalFormat("#.##")

    /**
     * Picks the largest unit the size strictly exceeds and formats it with up to two decimals. For
     * example, 1536 bytes gives "1.5 KB", 2621440 gives "2.5 MB", and exactly 1024 gives "1024 B".
     */
    private fun formatFileSize(file: File): String{
        // Throws for a missing file or a directory. showPdfPreview calls this only after checking
        // exists().
        if (!file.isFile)
            throw IllegalArgumentException("Expected a file")
        val length = file.length().toDouble()
        return when {
            length > megabyte -> decimalFormat.format(length / megabyte) + " MB"
            length > kilobyte -> decimalFormat.format(length / kilobyte) + " KB"
            else -> decimalFormat.format(length) + " B"
        }
    }


    /**
     * Refreshes the labels, check box and seek bar from the settings, then posts a new export 300
     * ms later on the main thread's handler.
     */
    private fun refreshUi(){
        // The list is changed in place, so the label at slot 14 holds the latest custom size for
        // every later call.
        val paperLegend = paperSizeLabels as MutableList<String>

        paperLegend.set(14, "${pdfSettings!!.fitWidth} × ${pdfSettings!!.fitHeight} mm")

        // paperSize must be within 0 to 14, or both list lookups throw.
        tvPaperSize!!.text = "${paperNames[pdfSettings!!.paperSize]} (${paperSizeLabels[pdfSettings!!.paperSize]})"
        supportBar!!.title = "Pdf Preview (${paperNames[pdfSettings!!.paperSize]})"
        cbFitToImage!!.isChecked = pdfSettings!!.isFitImage

        if (pdfSettings!!.isShowLandscape){
            tvPaperOrient!!.text = "Landscape"
            tvPaperOrient!!.visibility = View.VISIBLE
        }else{
            tvPaperOrient!!.visibility = View.GONE
        }

        // Shows and sets the stored quality, so the bar matches the value the next export will
        // use.
        tvCompress!!.text = "(${pdfSettings!!.pdfCompressScale})"
        seekBar?.progress = pdfSettings!!.pdfCompressScale

        // The export starts after a delay from a Handler on the main looper. Each call posts its
        // own task, so calls close together each start an export.
        Handler().postDelayed({
            ResultPdfActivity.ImagesToPdfTask(this@ResultPdfActivity).execute()
        }, 300)

    }

    /**
     * Returns the "pilihan" extra from the launching intent, which is 0 when absent. onCreate
     * treats 1 as "export only one picked image".
     */
    fun openedFromList(): Int{
        return intent.getIntExtra("pilihan", 0)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_pdf, menu)
        return true
    }

    /**
     * Handles three items: up navigation behaves like back, rotate opens the rotate dialog, and
     * delete opens the delete dialog. Other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // With no images there is nothing to rotate, so no dialog is shown, though the item
            // still counts as handled.
            R.id.rotatemenu -> {
                if (ImagePaths!!.isNotEmpty()){
                    val rotate = Dialog(this)
                    rotate.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    rotate.setContentView(R.layout.dialog_rotate)
                    rotate.setCancelable(false)
                    rotate.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    val rbgrt = rotate.findViewById<View>(R.id.rbgrt) as RadioGroup
                    val rb90 = rotate.findViewById<View>(R.id.rb90) as RadioButton
                    val rb180 = rotate.findViewById<View>(R.id.rb180) as RadioButton
                    val rb270 = rotate.findViewById<View>(R.id.rb270) as RadioButton

                    val rbpage = rotate.findViewById<View>(R.id.rbpage) as RadioButton
                    val tvpage = rotate.findViewById<View>(R.id.tvpage) as TextView
                    val etpage = rotate.findViewById<View>(R.id.etpage) as EditText
                    val rballapage = rotate.findViewById<View>(R.id.rballapage) as RadioButton
                    val btcancel = rotate.findViewById<View>(R.id.btcancel) as Button
                    val btok = rotate.findViewById<View>(R.id.btok) as Button

                    // Preselects the last used angle. It is 90 on the first use because of the
                    // field's starting value.
                    when (rotation) {
                        90 -> rb90.setChecked(true)
                        180 -> rb180.setChecked(true)
                        270 -> rb270.setChecked(true)
                    }

                    // Tapping "page" moves the cursor to the end of the page field. If the field
                    // is empty, it switches to all pages, so a blank number never stays selected.
                    rbpage.setOnClickListener {
                        if (etpage.isFocusable) {
                            etpage.requestFocus()
                            etpage.isCursorVisible = true
                            val text = etpage.text
                            etpage.requestFocus()
                            etpage.setSelection(text.length)

                            if (etpage.text.isEmpty()) {
                                rballapage.performClick()
                                etpage.clearFocus()
                                etpage.isCursorVisible = false
                            }
                        } else {
                            rballapage.performClick()
                            etpage.clearFocus()
                            etpage.isCursorVisible = false
                        }
                    }
                    tvpage.setOnClickListener {
                        if (etpage.isFocusable) {
                            etpage.requestFocus()
                            etpage.isCursorVisible = true
                            val text = etpage.text
                            etpage.requestFocus()
                            etpage.setSelection(text.length)

                            if (etpage.text.isEmpty()) {
                                rballapage.performClick()
                                etpage.clearFocus()
                                etpage.isCursorVisible = false
                            }
                        } else {
                            rballapage.performClick()
                            etpage.clearFocus()
                            etpage.isCursorVisible = false
                        }
                    }
                    // Tapping the field selects the "page" option through its click handler.
                    etpage.setOnClickListener {
                        rbpage.performClick()
                    }
                    rballapage.setOnClickListener {
                        etpage.clearFocus()
                        etpage.isCursorVisible = false
                    }

                    btcancel.setOnClickListener{
                        rotate.dismiss()
                    }
                    // The angle is read from the checked button, and 90 is used if none is
                    // checked. It is stored in the field before the task starts, because
                    // rotatePages reads it from there.
                    btok.setOnClickListener{
                        val rotation: Int = when(rbgrt.checkedRadioButtonId){
                            rb90.id -> 90
                            rb180.id -> 180
                            rb270.id -> 270
                            else -> 90
                        }
                        this@ResultPdfActivity.rotation = rotation
                        // A page entry that is not a number gives null, which rotates every page
                        // instead of failing.
                        pagerotasi = if (rbpage.isChecked) etpage.text.toString().toIntOrNull() else null
                        ResultPdfActivity.RotatePdfTask(this@ResultPdfActivity).execute()
                        rotate.dismiss()
                    }

                    rotate.show()
                }

                return true
            }
            // Opens the delete dialog only when there are images and the current PDF can be read
            // to count its pages.
            R.id.deletemenu -> {
                if (ImagePaths!!.isNotEmpty()) {
                    val pdf = File(cacheDir.toString() + "/$fileName.pdf")
                    val pdfCurrent = pdf.toString()
                    // The count is read once when the dialog opens. It is shown as "of N" and used
                    // to keep the chosen page within 1 to N.
                    val pdfPageCount = try {
                        PdfReader(pdfCurrent).use { it.numberOfPages } //count the number of pdf pages
                    } catch (e: Exception) {
                        // Not written yet, or not readable: nothing to delete from.
                        Toast.makeText(applicationContext, "No file", Toast.LENGTH_LONG).show()
                        return true
                    }

                    val delete = Dialog(this)
                    delete.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    delete.setContentView(R.layout.dialog_pdfdelete)
                    delete.setCancelable(false)
                    delete.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
                    val rbgrt = delete.findViewById<View>(R.id.rbgrt) as RadioGroup
                    val rbfirst = delete.findViewById<View>(R.id.rbfirst) as RadioButton
                    val rblast = delete.findViewById<View>(R.id.rblast) as RadioButton
                    val rbpage = delete.findViewById<View>(R.id.rbpage) as RadioButton
                    val tvpage = delete.findViewById<View>(R.id.tvpage) as TextView
                    val etpage = delete.findViewById<View>(R.id.etpage) as EditText
                    val tvofpage = delete.findViewById<View>(R.id.tvofpage) as TextView
                    val btcancel = delete.findViewById<View>(R.id.btcancel) as Button
                    val btok = delete.findViewById<View>(R.id.btok) as Button

                    // Any selection value other than 2 clears the focus and cursor of the page
                    // field.
                    RadioSelectionManager(rbfirst, rblast, rbpage).selectionListener = { checked ->
                        if (checked != 2) {
                            etpage.clearFocus()
                            etpage.isCursorVisible = false
                        }
                    }
                    // Shows the total pages so the user knows the valid range.
                    tvofpage.text = "of $pdfPageCount"

                    tvpage.setOnClickListener {
                        rbpage.performClick()
                    }
                    etpage.setOnClickListener {
                        rbpage.performClick()
                    }

                    btcancel.setOnClickListener{
                        delete.dismiss()
                    }
                    // Turns the choice into a page number: first gives 1, last gives pdfPageCount,
                    // and "page" uses the typed number, with 1 when it is not a number.
                    btok.setOnClickListener{

                        var selectedPage: Int = when {
                            rbpage.isChecked -> etpage.text.toString().toIntOrNull() ?: 1
                            rblast.isChecked -> pdfPageCount
                            else -> 1
                        }
                        // Keeps the page in range. With 5 pages, an entry of 9 becomes 5 and an
                        // entry of 0 becomes 1.
                        if (selectedPage > pdfPageCount){
                            selectedPage = pdfPageCount
                        }else if (selectedPage < 1) selectedPage = 1

                        // page selection that keeps every page but the chosen one
                        pdfTitle = "1-$pdfPageCount,!$selectedPage"
                        ResultPdfActivity.RenamePdfTask(this@ResultPdfActivity).execute()
                        delete.dismiss()
                    }
                    delete.show()

                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * The viewer reports pages from 0, so one is added for display, e.g. page 0 of 3 shows "Page
     * 1/3". An empty document shows "Page 0/0".
     */
    override fun onPageChanged(currentPage: Int, totalPage: Int) {
        var page = currentPage
        if (totalPage > 0) {
            page++
        }
        tvPage!!.text = "Page $page/$totalPage"
    }

    override fun onClick(p0: View?) {
    }

    /**
     * Accessors for the ad count and date, shared by onAdClicked and checkAdSchedule.
     */
    private fun getAdShownCount(): Int{
        return adShownCount
    }
    private fun getMaxAdCount(): Int{
        return maxAdCount
    }
    private fun getCurrentDate(): String {
        return currentDate
    }
    private fun setCurrentDate(date: String) {
        currentDate = date
    }
    /**
     * yyyyMMdd strings for the default locale, compared for equality only, to tell whether a
     * stored count belongs to today.
     */
    private val dateFormat = SimpleDateFormat(
        "yyyyMMdd",
        Locale.getDefault()
    )
    private fun getDateFormat(): SimpleDateFormat{
        return dateFormat
    }
    /**
     * Lets ButtonClickListener start the settings screen with the code that onActivityResult
     * checks.
     */
    fun getRequestCode(): Int{
        return REQUEST_CODE
    }
    /**
     * Set from R.string.banner_main in initAds before the banner view is given it.
     */
    var adUnitId: String = ""
    /**
     * Runs on every onResume. It resets the count on a new day, destroys the banner when today's
     * clicks are over the limit, and otherwise asks for a banner and resumes it.
     */
    private fun checkAdSchedule() {
        val currentDate = getDateFormat().format(Date())
        // Dates are compared as yyyyMMdd strings for equality only, so any other day, earlier or
        // later, resets the count. Over the limit, this returns before adView.resume().
        if (getCurrentDate() == currentDate){
            if (getAdShownCount() > getMaxAdCount()){
                adView?.destroy()
                return
            }
        }else{
            // reset
            adShownCount = 0
            setCurrentDate(currentDate)

            pdfSettings?.setAdClickCount(getAdShownCount())
            pdfSettings?.setAdDate(getCurrentDate())


        }

        // Requested only under the limit, which returned above.
        if (!adLoaded) {
            loadBanner()
        }
        adView?.resume()
    }

    /**
     * Destroys the banner before the activity goes away. Destroying it a second time after
     * onBackPressed is left to the ads library.
     */
    override fun onDestroy() {
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * Pauses the banner while the screen is hidden. checkAdSchedule resumes it.
     */
    override fun onPause() {

        adView?.pause()
        super.onPause()
    }

    /**
     * Checks the daily limit each time the screen returns, not just at start.
     */
    override fun onResume() {
        super.onResume()
        checkAdSchedule()
    }


    /**
     * Works on the decoded page image and returns the value r_2.a builds from JPEG bytes.
     * desiredWidth and desiredHeight are the scaled image size minus the margins, computed in
     * exportImagesToPdf.
     */
    fun scaleBitmapToPage(originalBitmap: Bitmap, desiredWidth: Double, desiredHeight: Double): r_2 {
        // copy returns a new mutable ARGB_8888 bitmap, so the OpenCV steps below work on it and
        // leave originalBitmap unchanged.
        val mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val src = Mat()
        Utils.bitmapToMat(mutableBitmap, src)
        // Resizes the Mat in place to desiredWidth × desiredHeight pixels, e.g. 404 × 750 for the
        // values traced in exportImagesToPdf.
        Imgproc.resize(src, src, Size(desiredWidth, desiredHeight))

        val scaledBitmap = Bitmap.createBitmap(src.cols(), src.rows(), Bitmap.Config.ARGB_8888)
        Utils.matToBitmap(src, scaledBitmap)

        // millimetersToPoints multiplies by 72/25.4, so 404 becomes about 1145.2.
        val width = Utilities.millimetersToPoints(desiredWidth.toFloat())
        val height = Utilities.millimetersToPoints(desiredHeight.toFloat())

        // With ScaleToFit.CENTER, the matrix scales the full bitmap uniformly to fit inside the
        // target rectangle and centres it.
        val matrix = Matrix()
        matrix.setRectToRect(RectF(0f, 0f, originalBitmap.width.toFloat(), originalBitmap.height.toFloat()), RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        val scaledMutableBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.width, originalBitmap.height, matrix, true)

        val stream = ByteArrayOutputStream()
        // Bitmap.compress takes a quality from 0 to 100, the same range as the seek bar, so the
        // stored progress is used directly. Lower values give smaller page images in the PDF.
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, pdfSettings!!.pdfCompressScale , stream)
        val img = r_2.a(stream.toByteArray())

        return img
    }


}
