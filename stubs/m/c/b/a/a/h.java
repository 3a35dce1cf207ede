package m.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

/* Stand-in under a minified name: the base of the banner ad view. Nothing leaves the machine: a load
   a(e) reports loaded (the listener's d()) from the main looper, a click on the view reports I().
   a() destroy, b() pause (a load report waits), c() resume; clearPending() drops every report not yet
   delivered. */
public class h extends FrameLayout {
    private static final Handler PENDING = new Handler(Looper.getMainLooper());

    c listener;
    private boolean destroyed;
    private boolean paused;
    private boolean held;

    h(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!destroyed && listener != null) {
                    listener.I();
                }
            }
        });
    }

    /** Drops the load reports of all ad views that are still waiting to be delivered. */
    public static void clearPending() {
        PENDING.removeCallbacksAndMessages(null);
    }

    public void a(e request) {
        if (!destroyed) {
            reportLater();
        }
    }

    public void a() {
        destroyed = true;
        held = false;
        PENDING.removeCallbacksAndMessages(this);
    }

    public void b() {
        paused = true;
    }

    public void c() {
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
                    listener.d();
                }
            }
        }, this, SystemClock.uptimeMillis());
    }
}
