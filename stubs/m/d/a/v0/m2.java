package m.d.a.v0;

import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

/* Stub under a minified name: OpenPDF's com.lowagie.text.pdf.PdfReader. */
public class m2 extends PdfReader {
    public m2(String path) throws IOException {
        super(path);
    }

    public int d() {
        return getNumberOfPages();
    }

    /* getPageN: page n's dictionary, counted from 1 */
    public y0 b(int page) {
        return new y0(getPageN(page));
    }

    /* selectPages: keeps the pages a range such as "1-3,!2" names */
    public void a(String ranges) {
        selectPages(ranges);
    }
}
