package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

/* Stand-in for the base of the banner ad view. Nothing leaves the machine: loadAd reports loaded
   (the listener's onAdLoaded) from the main looper, a click on the view reports onAdClicked. While
   paused, a load report waits for resume; clearPending() drops every report not yet delivered. */
public class BaseAdView extends FrameLayout {
    private static final Handler PENDING = new Handler(Looper.getMainLooper());

    AdListener listener;
    private boolean destroyed;
    private boolean paused;
    private boolean held;

    BaseAdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!destroyed && listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    /** Drops the load reports of all ad views that are still waiting to be delivered. */
    public static void clearPending() {
        PENDING.removeCallbacksAndMessages(null);
    }

    public void loadAd(AdRequest request) {
        if (!destroyed) {
            // Always reports a load without any network, and never reports a failed load, unlike
            // the real SDK.
            reportLater();
        }
    }

    public void destroy() {
        destroyed = true;
        held = false;
        PENDING.removeCallbacksAndMessages(this);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (held && !destroyed) {
            held = false;
            reportLater();
        }
    }

    private void reportLater() {
        PENDING.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    held = true;
                } else if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, this, SystemClock.uptimeMillis());
    }
}
