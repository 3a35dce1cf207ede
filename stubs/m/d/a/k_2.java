package m.d.a;

import com.lowagie.text.Element;

/* Stub under a minified name: OpenPDF's com.lowagie.text.Element, what a document adds. */
public interface k_2 extends Element {
}
