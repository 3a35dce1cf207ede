package com.google.android.gms.ads.initialization;

/* Stand-in for the listener told when the ad services are initialized. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
