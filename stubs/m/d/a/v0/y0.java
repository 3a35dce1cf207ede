package m.d.a.v0;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfNumber;

/* Stub under a minified name: OpenPDF's com.lowagie.text.pdf.PdfDictionary, here a view on a
   dictionary that the reader holds (a page), so that what is put goes into the file. */
public class y0 {
    private final PdfDictionary dictionary;

    y0(PdfDictionary dictionary) {
        this.dictionary = dictionary;
    }

    /* getAsNumber: the number under that key, or null */
    public v1 f(t1 key) {
        PdfNumber number = dictionary.getAsNumber(key);
        return number == null ? null : new v1(number.doubleValue());
    }

    public void a(t1 key, v1 value) {
        dictionary.put(key, value);
    }
}
