package r.a.b.a.c.f;

import android.util.Log;

import nu.pattern.OpenCV;

/* Stub under a minified name: OpenCV's loader (initDebug). Loads OpenCV's native library from the
   org.openpnp jar, once; true when it is loaded. */
public final class d {
    private static boolean loaded;

    public static synchronized boolean e() {
        if (!loaded) {
            try {
                OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e("OpenCV", "native library not loaded", t);
            }
        }
        return loaded;
    }
}
