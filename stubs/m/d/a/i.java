package m.d.a;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

/* Stub under a minified name: OpenPDF's com.lowagie.text.Document. Field e is the page size (the
   document's own copy, so the shared sizes of e0 stay as they are), f and g the left and right
   margins. */
public class i extends Document {
    public h0 e;
    public float f;
    public float g;

    public i(h0 pageSize) {
        super(new h0(pageSize));
        e = (h0) this.pageSize;
        f = marginLeft;
        g = marginRight;
    }

    public boolean a(float left, float right, float top, float bottom) {
        // f and g follow the margins only when they are set through this method, while Document's
        // own margin fields are live.
        boolean set = setMargins(left, right, top, bottom);
        f = marginLeft;
        g = marginRight;
        return set;
    }

    public void b() {
        open();
    }

    public boolean a() {
        return newPage();
    }

    public boolean a(h0 pageSize) {
        boolean set = setPageSize(new h0(pageSize));
        e = (h0) this.pageSize;
        return set;
    }

    public boolean a(k_2 element) throws DocumentException {
        return add(element);
    }
}
