package p.h.a;

/* Stub under a minified name: kotlin.jvm.functions.Function1, a function of one argument. */
public interface b {
    Object a(Object argument);
}
