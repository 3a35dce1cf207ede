package app.ads;

import android.content.Context;

import m.c.b.a.a.v.c;

/* Stub: the app's name for initializing the ad services, the same call as k.a.a.a.a.a. */
public class AdsInitializer {
    public static void initialize(Context context, c listener) {
        k.a.a.a.a.a(context, listener);
    }
}
