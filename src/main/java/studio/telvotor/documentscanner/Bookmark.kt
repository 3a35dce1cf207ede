/*
 * Shows the user's saved bookmarks from a SQLite database in a RecyclerView, with each bookmark's
 * count of detail rows, and lets the user view one, delete one or clear them all, while an
 * adaptive banner ad runs under a daily click cap. onCreate opens the database and starts
 * LoadBookmarksTask, which posts loadBookmarks to the UI thread; loadBookmarks fills four parallel
 * lists that the adapter, the option and delete dialogs, and onActivityResult all index by list
 * position. The ad state (adCount, currentDate, adLoaded) is restored from AppPrefs in onCreate.
 * It is updated by the ad listener's click callback and by checkDateAndShowAd on every resume, and
 * each change to the count or date is written back to AppPrefs. onCreate must assign actionBar,
 * database, bookmarkList and adContainer before the task and setupAdView use them.
 */
package studio.telvotor.documentscanner

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

import app.ads.AdsInitializer
import app.ui.AppPrefs
import app.ui.BookmarkAdapter
import app.ui.BookmarkDao
import app.ui.DatabaseHelper
import app.ui.LoadingDialog
import app.util.DateUtils

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class Bookmark : AppCompatActivity() {
    private lateinit var bookmarkList: RecyclerView
    /**
     * Set to true only by onAdLoaded and back to false by onAdFailedToLoad; while it is false, the
     * layout listener and checkDateAndShowAd keep calling loadAd.
     */
    var adLoaded = false
    private var adView: AdView? = null
    private lateinit var adContainer: FrameLayout
    /**
     * Number of ad clicks counted for currentDate; it is restored from AppPrefs in onCreate and
     * saved again whenever it changes.
     */
    var adCount = 0
    /**
     * The banner is destroyed once adCount is greater than this, so on the sixth click of a day.
     */
    val adThreshold = 5
    var currentDate = ""
    /**
     * A day-level key: any two moments on the same calendar day give equal strings, which is how
     * the click count tells a new day.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private var adUnitId = ""


    /**
     * Sent with the ResultCropActivity launch and matched in onActivityResult to recognise its
     * reply.
     */
    val requestCode = 9
    private lateinit var actionBar: ActionBar
    private var cursor: Cursor? = null
    private var databaseHelper: DatabaseHelper? = null
    private var database: SQLiteDatabase? = null
    var appPrefs: AppPrefs? = null
        private set
    private var adapter: BookmarkAdapter? = null
    /**
     * ids, dates, names and counts are parallel: index i in each describes the same bookmark and
     * equals that row's adapter position, so every edit must touch all four at the same index.
     */
    private var ids = ArrayList<Int>()
    private var dates = ArrayList<String>()
    private var names = ArrayList<String>()
    private var counts = ArrayList<Int>()

    /**
     * Needs adContainer, which onCreate assigns first; it creates the banner, sizes it to the
     * container width and leaves the first load to the layout listener.
     */
    fun setupAdView() {
        adUnitId = getString(R.string.banner_main)

        AdsInitializer.initialize(this, EmptyListener)
        adView = AdView(this)
        adContainer.addView(adView)

        adView?.setAdUnitId(adUnitId)

        adView?.let { ad ->
            val windowManager = windowManager
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density
            var adWidthPixels = adContainer.width.toFloat()

            // Before the first layout the container reports width 0, so the full screen width is
            // used instead.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // The ad size is asked for in dp: a 1080 px width at density 2.75 gives 392 dp.
            val adWidth = (adWidthPixels / density).toInt()
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
            ad.setAdSize(adSize)
        }

        // This listener stays registered and fires on every layout pass. loadAd is retried until
        // the onAdLoaded() callback sets adLoaded.
        adContainer.viewTreeObserver.addOnGlobalLayoutListener {
            if (!adLoaded) {
                loadAd()
            }
        }
    }

    private object EmptyListener : OnInitializationCompleteListener {
        override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
            // No action needed
        }
    }
    @Suppress("DEPRECATION")
    private fun loadBookmarks() {
        try {
            // For each bookmark this selects its id, name, date and the number of detail rows
            // whose bookmark id matches, aliased as jumlah; the LEFT JOIN keeps bookmarks with no
            // details (count 0), and the highest id comes first.
            cursor =  database?.rawQuery(
                "SELECT a." + BookmarkDao.schema.detailIdColumn + "," +
                        "a." + BookmarkDao.schema.nameColumn + "," +
                        "a." + BookmarkDao.schema.dateColumn + "," +
                        " count(b." + BookmarkDao.schema.idColumn +
                        ") as jumlah FROM " + BookmarkDao.schema.bookmarksTable +
                        " a " + " LEFT JOIN " + BookmarkDao.schema.bookmarkDetailTable +
                        " b on a." +
                        BookmarkDao.schema.detailIdColumn + "= b." +
                        BookmarkDao.schema.bookmarkIdColumn + " GROUP BY a." +
                        BookmarkDao.schema.detailIdColumn + " ORDER BY a." +
                        BookmarkDao.schema.detailIdColumn + " DESC",
                null
            )

            // The title shows the number of rows the query returned.
            actionBar.title = "Bookmarks (${cursor?.count})"
            // New lists are made on each call, so a reload after clearing replaces the old data
            // instead of adding to it; a new adapter is built from them below.
            ids = ArrayList()
            names = ArrayList()
            dates = ArrayList()
            counts = ArrayList()

            while (cursor?.moveToNext()!!) {
                val name = cursor?.getString(cursor!!.getColumnIndex(BookmarkDao.schema.nameColumn))
                val id = cursor?.getInt(cursor!!.getColumnIndex(BookmarkDao.schema.detailIdColumn))
                ids.add(id!!)
                names.add(name!!)
                val date = cursor?.getString(cursor!!.getColumnIndex(BookmarkDao.schema.dateColumn))
                dates.add(date!!)
                // The count is read by its SQL alias, not by a schema column name.
                counts.add(cursor?.getInt(cursor!!.getColumnIndex( "jumlah"))!!)
            }

            // The adapter is given these same list instances, so the later in-place edits become
            // visible after notifyDataSetChanged.
            adapter = BookmarkAdapter(
                this,
                ids,
                names,
                dates,
                counts)
            bookmarkList.adapter = adapter

        } catch( e: IOException) {
            e.printStackTrace()
        } finally {
            cursor!!.close()
        }

    }

    /**
     * Runs on every resume. On the same day, a count above the threshold destroys the banner; for
     * example, adCount 6 with adThreshold 5 means no ad. Otherwise the banner is loaded if needed
     * and resumed.
     */
    fun checkDateAndShowAd() {
        val newDate = DateUtils.currentDate(dateFormat)
        if (currentDate == newDate) {
            val ad = adView ?: return
            if (adCount > adThreshold) {
                ad.destroy()
            } else {
                if (!adLoaded) loadAd()
                ad.resume()
            }
        } else {
            // A new day resets the count to 0 and saves both the count and the date before showing
            // the ad again.
            adCount = 0
            currentDate = newDate
            appPrefs?.adClickCount = adCount
            appPrefs?.adDate = currentDate
            if (!adLoaded) loadAd()
            adView?.resume()
        }
    }

    /**
     * Each call sends a new request and then sets a fresh listener that replaces the old one; all
     * ad state changes come from these callbacks.
     */
    fun loadAd() {
        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
        adView?.setAdListener(object : AdListener() {
            override fun onAdClosed() {}
            // adLoaded is cleared on onAdFailedToLoad, so the next layout pass or onResume requests
            // again.
            override fun onAdFailedToLoad(errorCode: Int) {
                adContainer.visibility = View.GONE
                adLoaded = false
            }


            override fun onAdOpened() {}

            override fun onAdLoaded() {
                adContainer.visibility = View.VISIBLE
                adLoaded = true
            }

            // The count is bumped and saved before the day check. On a new day the count restarts
            // at 1, this click.
            override fun onAdClicked() {
                // Example: count 5 earlier today, one more click gives 6 > 5 and destroys the
                // banner; a click on a later day saves 6 first, then overwrites it with 1 and the
                // new date.
                val newDate = DateUtils.currentDate(dateFormat)
                adCount++
                appPrefs?.adClickCount = adCount
                if (currentDate == newDate) {
                    if (adCount > adThreshold) {
                        adView?.destroy()
                    }
                } else {
                    adCount = 1
                    currentDate = newDate
                    appPrefs?.adClickCount = adCount
                    appPrefs?.adDate = currentDate
                }
            }

        })
    }


    /**
     * Only a weak reference to the activity is held, so the task does not keep the activity alive;
     * each callback checks it before touching the UI.
     */
    class LoadBookmarksTask(context: Bookmark) : AsyncTask<Int?, String?, String?>() {
        private val dialog: Dialog = LoadingDialog.factory.createDialog(context)
        private val activityRef: WeakReference<Bookmark> = WeakReference(context)

        override fun onPreExecute() {
            val activity = activityRef.get()
            // The loading dialog is shown only while the activity is still alive and not
            // finishing.
            if (activity != null && !activity.isFinishing) {
                dialog.show()
            }
        }

        override fun doInBackground(vararg voids: Int?): String? {
            val activity = activityRef.get()
            try {
                // The query and list building run on the UI thread through runOnUiThread; the
                // background thread only posts that work and returns null.
                activity!!.runOnUiThread { activity.loadBookmarks() }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: String?) {
            val activity = activityRef.get()
            // The dialog is dismissed under the same liveness check as when it was shown.
            if (activity != null && !activity.isFinishing) {
                dialog.dismiss()
            }
        }

        override fun onProgressUpdate(vararg text: String?) {
            val activity = activityRef.get()
            if (activity == null || activity.isFinishing) {
                return
            }
        }
    }

    @SuppressLint("InflateParams")
    fun showDeleteDialog(position: Int) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null)
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setTitle("Confirm")
        builder.setIcon(R.drawable.ic_warning_black_24dp)
        builder.setView(dialogView)
        builder.setMessage("Want to delete?")
        val checkBox = dialogView.findViewById<View>(R.id.cbdeletefile) as CheckBox
        lateinit var dialog: androidx.appcompat.app.AlertDialog
        val listener = DialogInterface.OnClickListener { _, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    val isChecked = checkBox.isChecked
                    // Deletion is keyed by the bookmark's database id, not by the list position.
                    val bookmarkId = ids[position]
                    try {
                        val bookmarkDao = BookmarkDao()
                        val success = bookmarkDao.deleteBookmarkWithFiles(bookmarkId,isChecked,database!!,this)
                        if (success) {
                            Toast.makeText(this, "Deleted", Toast.LENGTH_SHORT).show()
                            // The same index is removed from all four lists to keep them aligned,
                            // and the title is recounted from ids.size rather than queried again.
                            ids.removeAt(position)
                            names.removeAt(position)
                            dates.removeAt(position)
                            counts.removeAt(position)
                            actionBar.title = "Bookmarks (${ids.size})"
                            adapter?.notifyDataSetChanged()
                        }
                    } catch (e: IOException) {
                        throw Error("Error")
                    }
                }
                // CANCEL only closes the dialog; nothing is deleted.
                DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
            }
        }

        builder.setPositiveButton("YES", listener)
        builder.setNeutralButton("CANCEL", listener)

        dialog = builder.create()
        dialog.show()
    }

    /**
     * Option 0 opens ResultCropActivity for this bookmark's id and name and waits for a result
     * under requestCode; option 1 goes to the delete confirmation.
     */
    fun showItemOptions(position: Int) {
        val options = arrayOf("View", "Delete")
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Options")
        builder.setItems(options) { _, which ->
            when (which) {
                0 -> {
                    val intent = Intent(this, ResultCropActivity::class.java)
                    intent.putExtra("getIdBookmark", ids[position])
                    intent.putExtra("getNameBookmark", names[position])
                    startActivityForResult(intent, requestCode)
                }
                1 -> {
                    showDeleteDialog(position)
                }
            }
        }
        builder.show()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only replies from the ResultCropActivity launch with RESULT_OK are handled; the reply
        // carries the bookmark id and its new count.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            val jumlah = data!!.getIntExtra("jumlah", 0)
            val xid = data.getIntExtra("getIdBookmark", 0)
            val index = ids.indexOf(xid)
            // The row is found by bookmark id, because the reply carries no position, and it is
            // redrawn only when its count has changed.
            if (counts[index] != jumlah) {
                counts[ids.indexOf(xid)] = jumlah
                adapter?.notifyDataSetChanged()
            }
         }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.clear_history -> {
                // dates.size is used as the emptiness check; all four lists always have the same
                // length.
                if (dates.size > 0) {
                    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete, null)
                    lateinit var dialog: androidx.appcompat.app.AlertDialog

                    val listener = androidx.appcompat.app.AlertDialog.Builder(this)
                    listener.setTitle("Confirm")
                    listener.setIcon(R.drawable.ic_warning_black_24dp)
                    listener.setView(dialogView)
                    listener.setMessage("Delete all Bookmark ?")
                    val checkBox = dialogView.findViewById<View>(R.id.cbdeletefile) as CheckBox
                    // Each button handler checks which, so YES clears every bookmark and CANCEL
                    // only dismisses, whichever lambda the dialog calls.
                    listener.setPositiveButton("YES") { _, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                deleteBookmark(checkBox.isChecked)
                            }
                            DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
                        }
                    }
                    listener.setNeutralButton("CANCEL") { _, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> deleteBookmark(checkBox.isChecked)
                            DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
                        }
                    }

                    dialog = listener.create()
                    dialog.show()
                } else {
                    Toast.makeText(this, "No Bookmark", Toast.LENGTH_SHORT).show()
                }
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * clearBookmarks gets the checkbox flag; when it succeeds, loadBookmarks runs again, which
     * rebuilds the lists, the adapter and the title.
     */
    fun deleteBookmark(checked: Boolean) {
        try {
            val bookmarkDao = BookmarkDao()
            val success = bookmarkDao.clearBookmarks(checked, database!!, this)
            if (success) {
                loadBookmarks()
            }

        } catch (e: IOException) {
            throw Error("Error Delete database!")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bookmark)
        // actionBar, appPrefs, the ad state, database and bookmarkList are all set here before
        // LoadBookmarksTask and setupAdView use them.
        actionBar = supportActionBar!!
        appPrefs = AppPrefs(this)
        adCount = appPrefs?.adClickCount!!
        currentDate = appPrefs?.adDate!!
        adContainer = findViewById(R.id.ad_view_container)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayHomeAsUpEnabled(true)
        databaseHelper = DatabaseHelper(this, BookmarkDao.schema.bkAlias, BookmarkDao.schema.databaseVersion)
        database = databaseHelper?.writableDatabase
        bookmarkList = findViewById(R.id.list)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        bookmarkList.layoutManager = layoutManager
        // The task is started before setupAdView, but its loadBookmarks work is only posted to the
        // UI thread, so it runs after onCreate returns.
        LoadBookmarksTask(this).execute()
        setupAdView()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_history, menu)
        return true
    }

    override fun onDestroy() {
        adView?.destroy()
        // Closing the helper ends the database connection that the delete and query calls use.
        databaseHelper?.close()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        adView?.destroy()
        PendingAds.clear()
        finish()
    }

    override fun onPause() {
        // The banner is paused here and resumed only through checkDateAndShowAd in onResume.
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        checkDateAndShowAd()
    }
}
