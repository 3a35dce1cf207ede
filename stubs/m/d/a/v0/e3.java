package m.d.a.v0;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfDocument;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.internal.PdfVersionImp;

import java.io.OutputStream;

/* Stub under a minified name: OpenPDF's com.lowagie.text.pdf.PdfWriter. Field u is full
   compression (object and cross-reference streams), field q the PDF version the writer uses. */
public class e3 extends PdfWriter {
    public boolean u;
    public final Version q = new Version();

    private e3(PdfDocument pdf, OutputStream out) {
        super(pdf, out);
        pdf_version = q;
    }

    /* getInstance: a writer that puts the document into out */
    public static e3 a(Document document, OutputStream out) throws DocumentException {
        PdfDocument pdf = new PdfDocument();
        pdf.setTextRenderingOptions(document.getTextRenderingOptions());
        document.addDocListener(pdf);
        e3 writer = new e3(pdf, out);
        pdf.addWriter(writer);
        return writer;
    }

    @Override
    public boolean isFullCompression() {
        // Setting u alone leaves the version as it is, while OpenPDF's setFullCompression also
        // raises it to at least 1.5.
        return u;
    }

    /* The PDF version the writer declares; d is its last digit ('4' for 1.4). */
    public static class Version extends PdfVersionImp {
        public char d = header_version;

        public void b(char version) {
            setPdfVersion(version);
        }

        /* setAtLeastPdfVersion comes here too */
        @Override
        public void setPdfVersion(char version) {
            super.setPdfVersion(version);
            d = version;
        }
    }
}
