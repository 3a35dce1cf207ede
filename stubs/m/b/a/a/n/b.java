package m.b.a.a.n;

/* Stub under a minified name: the PDF viewer's page fit policy (pages as wide as the view). */
public enum b {
    WIDTH
}
