package l.b.k;

import androidx.appcompat.app.ActionBar;

/* Stub under a minified name: androidx.appcompat.app.ActionBar, handing each call on to the real bar. */
public class a {
    private final ActionBar bar;

    public a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** The up arrow beside the home item. */
    public void c(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void d(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void e(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }
}
