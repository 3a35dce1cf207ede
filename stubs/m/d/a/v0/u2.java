package m.d.a.v0;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;

import java.io.IOException;
import java.io.OutputStream;

/* Stub under a minified name: OpenPDF's com.lowagie.text.pdf.PdfStamper; a() writes and closes. */
public class u2 extends PdfStamper {
    public u2(PdfReader reader, OutputStream out) throws DocumentException, IOException {
        super(reader, out);
    }

    public void a() throws DocumentException, IOException {
        close();
    }
}
