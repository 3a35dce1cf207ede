package org.opencv.android;

import android.util.Log;

import nu.pattern.OpenCV;

/* Stand-in for OpenCV's Android loader (not served): initDebug loads OpenCV's native library from
   the org.openpnp jar, once; true when it is loaded. */
public final class OpenCVLoader {
    private static boolean loaded;

    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                // Loads from the jar, where OpenCV's own loader loads the library packed with the
                // app.
                OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable t) {
                Log.e("OpenCV", "native library not loaded", t);
            }
        }
        return loaded;
    }
}
