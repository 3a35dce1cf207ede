package com.google.android.gms.ads.initialization;

/* Stand-in for the ad services' initialization status (the callers read nothing). */
public class InitializationStatus {
}
