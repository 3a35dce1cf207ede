package m.d.a.v0;

import com.lowagie.text.pdf.PdfNumber;

/* Stub under a minified name: OpenPDF's com.lowagie.text.pdf.PdfNumber; field e is its value. */
public class v1 extends PdfNumber {
    public final double e;

    public v1(int value) {
        super(value);
        e = value;
    }

    v1(double value) {
        super(value);
        e = value;
    }
}
