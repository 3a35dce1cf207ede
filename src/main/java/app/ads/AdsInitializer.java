package app.ads;

import android.content.Context;

import m.c.b.a.a.v.c;

/** The app's call that initializes the ad services: it hands on to the ad library's own, k.a.a.a.a.a. */
public class AdsInitializer {
    public static void initialize(Context context, c listener) {
        k.a.a.a.a.a(context, listener);
    }
}
