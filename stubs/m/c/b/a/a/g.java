package m.c.b.a.a;

import android.content.Context;

/* Stand-in under a minified name: the banner ad view (see h). The size sets the view's minimum
   size; the unit id is only kept. */
public class g extends h {
    private String adUnitId;

    public g(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdListener(c listener) {
        this.listener = listener;
    }
}
