/*
 * Long-press handler that asks the Bookmark screen to show options for its captured row position.
 */
package app.ui;

import android.view.View;

public final class BookmarkLongClickListener implements View.OnLongClickListener {

    public final BookmarkAdapter adapter;

    public final int position;

    @Override
    public final boolean onLongClick(View p1) {
        adapter.bookmark.showItemOptions(position);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }

    public BookmarkLongClickListener(BookmarkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
