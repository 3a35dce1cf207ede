package com.google.android.gms.ads;

import android.content.Context;

/* Stand-in for the banner ad view (see BaseAdView). The size sets the view's minimum size; the unit
   id is only kept. */
public class AdView extends BaseAdView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // Only stored here; the real SDK uses the unit id to fetch ads.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
