package m.c.b.a.a;

import android.content.Context;

/* Stand-in under a minified name: a banner ad size in dp; f.a(ctx, width) gives a banner of that
   width and the standard banner height. */
public class f {
    private static final int BANNER_HEIGHT_DP = 50;

    final int width;
    final int height;

    private f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static f a(Context context, int width) {
        return new f(width, BANNER_HEIGHT_DP);
    }
}
