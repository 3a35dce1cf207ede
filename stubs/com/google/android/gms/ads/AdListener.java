package com.google.android.gms.ads;

/* Stand-in for the ad listener, every event a no-op until overridden. The stand-in view reports
   onAdLoaded and onAdClicked only. */
public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
