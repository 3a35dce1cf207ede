package m.c.b.a.a;

/* Stand-in under a minified name: an ad request, made by its builder e.a (a() builds). */
public class e {
    private e() {
    }

    public static class a {
        public e a() {
            return new e();
        }
    }
}
