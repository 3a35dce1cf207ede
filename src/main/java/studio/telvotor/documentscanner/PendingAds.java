package studio.telvotor.documentscanner;

import com.google.android.gms.ads.BaseAdView;

/**
 * Ad housekeeping on leaving a screen: drops the ad callbacks that are still pending.
 */
public final class PendingAds {
    public static void clear() {
        BaseAdView.clearPending();
    }
}
