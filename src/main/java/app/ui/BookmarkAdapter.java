/*
 * Backs a RecyclerView list of bookmarks from four parallel lists (ids, titles, dates, counts)
 * that share one index per row. Rows are inflated from the isi_lv_bookmark layout. Each bind fills
 * the number, date, title and file-count views and attaches click and long-click listeners that
 * carry the row position back to the owning Bookmark screen. getItemCount follows titles, so every
 * list must be at least as long as titles.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import studio.telvotor.documentscanner.Bookmark;
import studio.telvotor.documentscanner.R;

public final class BookmarkAdapter extends RecyclerView.Adapter {

    public final List<String> dates;
    public final List<Integer> ids;
    public final List<Integer> counts;
    public final List<String> titles;
    /**
     * Owning screen; the row listeners use it to start activities and to show item options.
     */
    public Bookmark bookmark;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        if (viewholder == null) {
            Intrinsics.checkParameterIsNotNull(viewholder, "holder");
            throw null;
        } else {
            ItemViewHolder holder;
            holder = (ItemViewHolder) viewholder;
            // Fresh listeners are made on every bind so each one captures the position of the row
            // the holder now shows.
            holder.getRootView().setOnClickListener(new BookmarkClickListener(this, i));
            holder.getRootView().setOnLongClickListener(new BookmarkLongClickListener(this, i));
            TextView numberView = holder.numberView;
            Intrinsics.checkExpressionValueIsNotNull(numberView, "holder.iv_nomor");
            int j = dates.size();
            // Rows are numbered in descending order: with 5 dates, position 0 shows 5 and position
            // 4 shows 1.
            String number = String.valueOf(j - i);
            numberView.setText(number);
            Intrinsics.checkExpressionValueIsNotNull(holder.dateView, "holder.tv_waktu");
            holder.dateView.setText(dates.get(i));
            Intrinsics.checkExpressionValueIsNotNull(holder.titleView, "holder.tv_title");
            holder.titleView.setText(titles.get(i));
            TextView countView = holder.countView;
            Intrinsics.checkExpressionValueIsNotNull(countView, "holder.tv_jumlah");

            String suffix;
            StringBuilder builder = new StringBuilder();
            // The plural is used only for counts above 1: 3 gives "3 files", while 1 gives "1
            // file" and 0 gives "0 file".
            if (counts.get(i) > 1) {
                builder.append(counts.get(i));
                suffix = " files";
            } else {
                builder.append(counts.get(i));
                suffix = " file";
            }
            countView.setText(builder.append(suffix).toString());

        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone; a shorter ids, dates or counts list throws
        // IndexOutOfBoundsException when that row is bound or clicked.
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            throw null;
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layoutId = R.layout.isi_lv_bookmark;
            // attachToRoot is false so the RecyclerView adds the row itself; parent only supplies
            // layout parameters.
            View cellForRow = inflater.inflate(layoutId, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(cellForRow, "cellForRow");
            return new ItemViewHolder(cellForRow);
        }
    }

    public BookmarkAdapter(Bookmark context, List<Integer> arr_id, List<String> arr_title, List<String> arr_waktu,
            List<Integer> arr_jumlah) {
        super();
        // A null argument fails in the Kotlin runtime null-parameter check, which throws before
        // the following throw null. The lists are kept by reference, so later changes the caller
        // makes to them are seen on the next bind.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        } else if (arr_id == null) {
            Intrinsics.checkParameterIsNotNull(arr_id, "arr_id");
            throw null;
        } else if (arr_title == null) {
            Intrinsics.checkParameterIsNotNull(arr_title, "arr_title");
            throw null;
        } else if (arr_waktu == null) {
            Intrinsics.checkParameterIsNotNull(arr_waktu, "arr_waktu");
            throw null;
        } else if (arr_jumlah == null) {
            Intrinsics.checkParameterIsNotNull(arr_jumlah, "arr_jumlah");
            throw null;
        } else {
            this.bookmark = context;
            this.ids = arr_id;
            this.titles = arr_title;
            this.dates = arr_waktu;
            this.counts = arr_jumlah;
        }
    }
}
