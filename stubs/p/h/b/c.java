package p.h.b;

/* Stub under a minified name: kotlin.jvm.internal.DefaultConstructorMarker, a marker type. */
public final class c {
}
