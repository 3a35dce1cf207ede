package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

/* Stand-in for the PDF viewer view (not served; a page renderer is not rebuilt): it draws no
   pages. Loading a file reads its page count with OpenPDF and tells the page listener that the
   default page of that many is shown. */
public class PDFView extends View {
    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /* The load settings; the ones a renderer would use (swipe, double tap, direction, anti-aliasing,
       spacing, fit) are only kept. */
    public class Configurator {
        private final File file;
        public boolean enableSwipe;
        public boolean enableDoubletap;
        public OnPageChangeListener onPageChangeListener;
        /* from 0 */
        public int defaultPage;
        public boolean swipeHorizontal;
        public boolean annotationRendering;
        public String password;
        public boolean antialiasing;
        public int spacing;
        public FitPolicy pageFitPolicy;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * Runs on the caller's thread and calls the listener before returning, and a failure is
         * only logged; the library decodes in the background and passes errors to an
         * OnErrorListener when one is set.
         */
        public void load() {
            int pageCount;
            try {
                PdfReader reader = new PdfReader(file.getPath(), password == null ? null : password.getBytes());
                pageCount = reader.getNumberOfPages();
                reader.close();
            } catch (IOException ex) {
                Log.e("PDFView", "load failed", ex);
                return;
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
            }
        }
    }
}
