package m.d.a;

import com.lowagie.text.Rectangle;

/* Stub under a minified name: a page rectangle, OpenPDF's com.lowagie.text.Rectangle. */
public class h0 extends Rectangle {
    public h0(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }

    public h0(Rectangle rect) {
        super(rect);
    }

    /* rotate(): the same rectangle turned a quarter, width and height swapped */
    public h0 s() {
        return new h0(rotate());
    }

    public float q() {
        return getWidth();
    }

    public float l() {
        return getHeight();
    }

    public int o() {
        return getRotation();
    }

    public void d(int rotation) {
        setRotation(rotation);
    }
}
