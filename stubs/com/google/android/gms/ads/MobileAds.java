package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/* Stand-in for initializing the ad services. Nothing is contacted; the listener is told at once. */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once on the calling thread, where the real SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
