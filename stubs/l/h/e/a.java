package l.h.e;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/* Stub under a minified name: androidx.core.content.ContextCompat's resource look-ups. */
public class a {
    public static Drawable c(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static int a(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList b(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }
}
