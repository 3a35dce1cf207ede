/*
 * Passes the context and listener straight to MobileAds.initialize, which calls the listener back
 * once the ad library has finished starting up.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The app's call that initializes the ad services: it hands on to the ad library's own, MobileAds.initialize. */
public class AdsInitializer {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        MobileAds.initialize(context, listener);
    }
}
