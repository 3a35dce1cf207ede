/*
 * Opens ResultCropActivity for one bookmark row when the row is tapped. It passes the row's id and
 * title as extras and starts the activity for a result with the Bookmark screen's request code.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import studio.telvotor.documentscanner.Bookmark;
import studio.telvotor.documentscanner.ResultCropActivity;

/**
 * Ketika item bookmark di klik
 */
public final class BookmarkClickListener implements View.OnClickListener {

    public final BookmarkAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View v) {
        byte[] padding = new byte[]{(byte) 0};

        Intent intent = new Intent(adapter.bookmark, ResultCropActivity.class);

        // Both extras are read from the adapter's lists at click time by the captured position, so
        // they reflect the lists as they are then.
        intent.putExtra("getIdBookmark", ((Number) adapter.ids.get(position))
                .intValue());
        intent.putExtra("getNameBookmark", adapter.titles.get(position));
        Bookmark bookmark = adapter.bookmark;
        bookmark.startActivityForResult(intent, bookmark.getRequestCode());
    }

    public BookmarkClickListener(BookmarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
