/*
 * A RecyclerView holder that looks up its four text views once, when it is built. Binding code can
 * then fill the number, title, date and count for each row from these fields without searching the
 * view tree again.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView numberView;
    public final TextView titleView;
    public final TextView dateView;
    public final TextView countView;

    public ItemViewHolder(View view) {
        super(view);
        // `super(view)` must run first, so this null check comes after the base constructor.
        if (view == null) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            throw null;
        }
        rootView = view;
        // `findViewById` gives null when the layout lacks an id, and that field then stays null.
        numberView = rootView.findViewById(ViewIds.tv_nomor);
        titleView = rootView.findViewById(ViewIds.tv_title);
        dateView = rootView.findViewById(ViewIds.tv_tanggal);
        countView = rootView.findViewById(ViewIds.tv_jumlah);
    }

    public final View getRootView() {
        return rootView;
    }
}
