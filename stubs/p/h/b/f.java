package p.h.b;

/* Stub under a minified name: kotlin.jvm.internal.Lambda, a function object of a given arity. */
public abstract class f {
    public final int arity;

    public f(int arity) {
        this.arity = arity;
    }
}
