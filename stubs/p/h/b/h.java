package p.h.b;

/* Stub under a minified name: kotlin.jvm.internal.Ref.ObjectRef, a captured variable. */
public final class h<T> {
    public T b;
}
