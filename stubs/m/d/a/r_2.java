/*
 * Wraps an OpenPDF image, keeping its alignment in field y, seeded from the source image;
 * setAlignment never updates the superclass's own alignment.
 */
package m.d.a;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.IOException;

/* Stub under a minified name: OpenPDF's com.lowagie.text.Image; field y is its alignment. */
public class r_2 extends Image implements k_2 {
    public int y;

    private r_2(Image image) {
        super(image);
        y = image.getAlignment();
    }

    public static r_2 a(byte[] data) throws BadElementException, IOException {
        return new r_2(Image.getInstance(data));
    }

    @Override
    public int getAlignment() {
        return y;
    }

    @Override
    public void setAlignment(int alignment) {
        y = alignment;
    }

    public void f(float percent) {
        scalePercent(percent);
    }

    public float q() {
        return getWidth();
    }

    public float l() {
        return getHeight();
    }

    public void b(float width, float height) {
        scaleToFit(width, height);
    }
}
