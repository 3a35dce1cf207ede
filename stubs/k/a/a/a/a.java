package k.a.a.a;

import android.content.Context;

import m.c.b.a.a.v.b;
import m.c.b.a.a.v.c;

/* Stand-in under a minified name: initializing the ad services. Nothing is contacted; the listener
   is told at once. */
public class a {
    public static void a(Context context, c listener) {
        listener.a(new b());
    }
}
