package p;

/* Stub under a minified name: kotlin.Unit, whose one value is the field a. */
public final class f {
    public static final f a = new f();

    private f() {
    }
}
