/*
 * Lets the user set up the PDF page: one of fifteen paper sizes or a custom width and height in
 * mm, four margins, image fit, landscape, and a compression level from 0 to 100. onCreate first
 * reads every start value from AppPrefs into the views. Only then does it attach the listeners
 * from app.ui and unnamed, each of which is handed this activity. The paper listener and the width
 * and height watchers also get the paper label, and the paper listener gets the custom-size row as
 * well. paperNames, prefs and the radios array share one index, so their orders must stay in step.
 */
package studio.telvotor.documentscanner

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.AppPrefs
import app.ui.MarginBottomWatcher
import app.ui.MarginLeftWatcher
import app.ui.MarginRightWatcher
import app.ui.MarginTopWatcher
import app.ui.PaperHeightWatcher
import app.ui.PaperSelectListener
import app.ui.PaperWidthWatcher
import app.ui.RadioSelectionManager
import app.ui.SeekBarProgressListener
import unnamed.PreferenceToggleListener
import unnamed.RadioButtonClickListener

/**
 * The PDF settings screen. Every view starts from what AppPrefs holds and saves through its
 * listener as it changes; leaving returns RESULT_OK with key "update" so that ResultPdfActivity
 * rebuilds the PDF.
 */
class Setingpdf : AppCompatActivity() {
    /**
     * Set once in onCreate and null before that, so anything that reads it has to run after
     * onCreate.
     */
    @JvmField
    var prefs: AppPrefs? = null

    /**
     * The 15 papers in ResultPdfActivity's order, indexed by prefs.paperSize. Entry 14 is the
     * custom size "W × H mm", rewritten by the width and height watchers.
     */
    val paperNames: MutableList<String> = mutableListOf(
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
        "" // 14, custom
    )
    /**
     * Both are lateinit and assigned in onCreate; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var widthInput: EditText
    lateinit var heightInput: EditText
    /**
     * Shows the compression level in brackets, for example "(75)". It stays null until onCreate
     * finds the view.
     */
    var compressText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setingpdf)
        // The !! throws a NullPointerException if the theme supplies no action bar.
        supportActionBar!!.title = getString(R.string.setingpdf_title)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        prefs = AppPrefs(this@Setingpdf)
        val settings = prefs!!
        // Entry 14 gets the stored custom size before any label reads it; fitWidth 210 and
        // fitHeight 297 give "210 × 297 mm".
        paperNames[14] = "${settings.fitWidth} × ${settings.fitHeight} mm"

        val lbPaper = findViewById<TextView>(R.id.lbpaper)
        val lyCustom = findViewById<LinearLayout>(R.id.lycustom)
        widthInput = findViewById(R.id.etwidth)
        heightInput = findViewById(R.id.etheight)
        val etMarginLeft = findViewById<EditText>(R.id.etmarginleft)
        val etMarginRight = findViewById<EditText>(R.id.etmarginright)
        val etMarginTop = findViewById<EditText>(R.id.etmargintop)
        val etMarginBottom = findViewById<EditText>(R.id.etmarginbottom)
        val swFitImage = findViewById<CompoundButton>(R.id.swfitimage)
        val swLandscape = findViewById<CompoundButton>(R.id.swlandscape)
        compressText = findViewById(R.id.tvcompress)
        val sbCompress = findViewById<SeekBar>(R.id.sbcompress)

        // The order must match paperNames and prefs.paperSize: radios[5] is A4 and radios[14] is
        // the custom size.
        val radios = arrayOf<RadioButton>(
            findViewById(R.id.rbhalfletter), findViewById(R.id.rbletter), findViewById(R.id.rblegal),
            findViewById(R.id.rbexecutive), findViewById(R.id.rba3), findViewById(R.id.rba4),
            findViewById(R.id.rba5), findViewById(R.id.rbtabloid), findViewById(R.id.rbb4),
            findViewById(R.id.rbb5), findViewById(R.id.rbf4), findViewById(R.id.rbquarto),
            findViewById(R.id.rbamericanfoolscap), findViewById(R.id.rbeuropefoolscap), findViewById(R.id.rbcustom)
        )
        // There are only fourteen labels because the custom radio button has none here. The loop
        // below therefore wires indices 0 to 13, pairing labels[i] with radios[i].
        val labels = arrayOf<TextView>(
            findViewById(R.id.tvhalfletter), findViewById(R.id.tvletter), findViewById(R.id.tvlegal),
            findViewById(R.id.tvexecutive), findViewById(R.id.tva3), findViewById(R.id.tva4),
            findViewById(R.id.tva5), findViewById(R.id.tvtabloid), findViewById(R.id.tvb4),
            findViewById(R.id.tvb5), findViewById(R.id.tvf4), findViewById(R.id.tvquarto),
            findViewById(R.id.tvamericanfoolscap), findViewById(R.id.tveuropefoolscap)
        )

        // Start values go in before the listeners are joined, so filling the views saves nothing
        // and does not relabel the paper.
        val paperSize = settings.paperSize
        // A stored paperSize outside 0..14 throws ArrayIndexOutOfBoundsException here.
        radios[paperSize].isChecked = true
        // The width and height row is shown only for the custom paper, index 14.
        lyCustom.visibility = if (paperSize == 14) View.VISIBLE else View.GONE
        // For paperSize 5 the label reads "Paper (A4)".
        lbPaper.text = "Paper (${paperNames[paperSize]})"
        widthInput.setText(settings.fitWidth.toString())
        heightInput.setText(settings.fitHeight.toString())
        etMarginLeft.setText(settings.marginLeft.toString())
        etMarginRight.setText(settings.marginRight.toString())
        etMarginTop.setText(settings.marginTop.toString())
        etMarginBottom.setText(settings.marginBottom.toString())
        swFitImage.isChecked = settings.isFitImage
        swLandscape.isChecked = settings.isShowLandscape
        compressText!!.text = "(${settings.pdfCompressScale})"
        // The range is 0 to 100, and SeekBar clamps any stored value outside it.
        sbCompress.max = 100
        sbCompress.progress = settings.pdfCompressScale

        // The radio buttons sit in separate rows; the manager keeps one of them checked and
        // reports the picked index. A tap on a row's label picks its radio button.
        val radioSelectionManager = RadioSelectionManager(*radios)
        radioSelectionManager.selectionListener = PaperSelectListener(this, lyCustom, lbPaper) as (Int) -> Unit
        for (index in labels.indices) {
            labels[index].setOnClickListener(RadioButtonClickListener(index, radios[index]))
        }

        widthInput.addTextChangedListener(PaperWidthWatcher(this, lbPaper))
        heightInput.addTextChangedListener(PaperHeightWatcher(this, lbPaper))
        etMarginLeft.addTextChangedListener(MarginLeftWatcher(this))
        etMarginRight.addTextChangedListener(MarginRightWatcher(this))
        etMarginTop.addTextChangedListener(MarginTopWatcher(this))
        etMarginBottom.addTextChangedListener(MarginBottomWatcher(this))
        // One listener class serves both switches, told apart by the first argument: 0 for fit
        // image here, 1 for landscape below.
        swFitImage.setOnCheckedChangeListener(PreferenceToggleListener(0, this))
        swLandscape.setOnCheckedChangeListener(PreferenceToggleListener(1, this))
        sbCompress.setOnSeekBarChangeListener(SeekBarProgressListener(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow reuses onBackPressed, so both ways out return the same result.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // ResultPdfActivity refreshes and rebuilds the PDF on this result.
        val intent = Intent()
        intent.putExtra("key", "update")
        setResult(Activity.RESULT_OK, intent)
        // setResult runs before finish, so the caller receives this intent.
        finish()
    }
}
