package m.c.b.a.a;

/* Stand-in under a minified name: the ad listener, every event a no-op until overridden:
   a(int) failed, d() loaded, I() clicked; a() and c() are not reported by the stand-in. */
public class c {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void I() {
    }
}
