package studio.telvotor.documentscanner;

/**
 * Ad housekeeping on leaving a screen: drops the ad callbacks that are still pending.
 */
public final class PendingAds {
    public static void clear() {
        m.c.b.a.a.h.clearPending();
    }
}
