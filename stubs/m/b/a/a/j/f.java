package m.b.a.a.j;

/* Stub under a minified name: the PDF viewer's page-change listener, told the page shown
   (from 0) and the page count. */
public interface f {
    void a(int page, int pageCount);
}
