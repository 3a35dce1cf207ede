package studio.telvotor.documentscanner

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import app.ui.AppPrefs

/**
 * The PDF settings screen.
 */
class Setingpdf : Activity() {
    @JvmField
    var prefs: AppPrefs? = null
    val paperNames: MutableList<String> = ArrayList()
    lateinit var widthInput: EditText
    lateinit var heightInput: EditText
    var compressText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setingpdf)
        prefs = AppPrefs(this)
    }
}
