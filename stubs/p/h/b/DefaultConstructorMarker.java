package p.h.b;

/* Stub under a minified name's package: kotlin.jvm.internal.DefaultConstructorMarker, a marker type. */
public final class DefaultConstructorMarker {
}
