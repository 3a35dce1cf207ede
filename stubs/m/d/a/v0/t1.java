package m.d.a.v0;

import com.lowagie.text.pdf.PdfName;

/* Stub under a minified name: OpenPDF's com.lowagie.text.pdf.PdfName; V3 is /Rotate. */
public class t1 extends PdfName {
    public static final t1 V3 = new t1("Rotate");

    public t1(String name) {
        super(name);
    }
}
