package com.google.android.gms.ads;

import android.content.Context;

/* Stand-in for a banner ad size in dp: an adaptive banner of the given width has the standard
   banner height. */
public class AdSize {
    private static final int BANNER_HEIGHT_DP = 50;

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores the context and fixes the height at 50 dp, where the real SDK works the adaptive
        // height out from the screen.
        return new AdSize(width, BANNER_HEIGHT_DP);
    }
}
