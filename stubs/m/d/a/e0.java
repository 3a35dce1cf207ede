/*
 * Holds each of ten named OpenPDF page sizes as an h0 copy.
 */
package m.d.a;

import com.lowagie.text.PageSize;

/* Stub under a minified name: OpenPDF's com.lowagie.text.PageSize, the sizes the app names. */
public final class e0 {
    public static final h0 a = new h0(PageSize.LETTER);
    public static final h0 b = new h0(PageSize.LEGAL);
    public static final h0 c = new h0(PageSize.TABLOID);
    public static final h0 d = new h0(PageSize.EXECUTIVE);
    public static final h0 e = new h0(PageSize.A3);
    public static final h0 f = new h0(PageSize.A4);
    public static final h0 g = new h0(PageSize.A5);
    public static final h0 h = new h0(PageSize.B4);
    public static final h0 i = new h0(PageSize.B5);
    public static final h0 j = new h0(PageSize.HALFLETTER);
}
