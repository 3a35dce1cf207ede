package app.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.BaseAdView;

import app.util.DateUtils;
import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.documentscanner.OpenPdfActivity;

/**
 * A simple ad listener impl
 */
public final class PdfAdListener extends AdListener {

    public final OpenPdfActivity activity;

    public PdfAdListener(OpenPdfActivity activity) {
        this.activity = activity;
    }

    /**
     * Counts each call for the current day in viewCount. Once the same-day count exceeds
     * adInterval, every further call that day destroys adView. With adInterval 3, calls 1 to 3
     * pass and calls 4 onward trigger it.
     */
    @Override public void onAdClicked() {
        String currentDate = DateUtils.currentDate(activity.getSdf());

        // The count is raised and stored before the date check; on a new day it starts again at 1,
        // this call.
        activity.setAdClickCount(activity.getAdClickCount() + 1);
        AppPrefs prefs = activity.getPrefs();
        if (prefs != null) prefs.setAdClickCount(Integer.valueOf(activity.getAdClickCount()));

        if (Intrinsics.areEqual(activity.getAdDate(), currentDate)) {
            if (activity.getAdClickCount() > activity.getMaxAdClicks()) {
                BaseAdView adView = activity.getAdView();
                if (adView != null) {
                    adView.destroy();
                }
            }
        } else {
            // A new day: restart the count with this call and store the new date
            activity.setAdClickCount(1);
            activity.setAdDate(currentDate);
            AppPrefs prefs1 = activity.getPrefs();
            if (prefs1 != null) prefs1.setAdClickCount(Integer.valueOf(activity.getAdClickCount()));
            AppPrefs prefs2 = activity.getPrefs();
            if (prefs2 != null) prefs2.setAdDate(activity.getAdDate());
        }
    }

    @Override public void onAdClosed() {
    }

    /**
     * adContainer must be set before this runs, because it is read without a null check; the same
     * holds in onAdLoaded().
     */
    @Override public void onAdFailedToLoad(int errorCode) {
        FrameLayout adContainer2 = activity.getAdContainer();
        adContainer2.setVisibility(View.GONE);
        activity.setAdLoaded(false);
    }

    @Override public void onAdLoaded() {
        FrameLayout adContainer2 = activity.getAdContainer();
        adContainer2.setVisibility(View.VISIBLE);
        activity.setAdLoaded(true);
    }
}
