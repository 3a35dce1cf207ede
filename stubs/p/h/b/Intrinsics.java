package p.h.b;

/* Stub under a minified name: kotlin.jvm.internal.Intrinsics, as p.h.b.e, plus the members that
   the code calls by their Kotlin names. */
public final class Intrinsics extends e {
    public static boolean areEqual(Object first, Object second) {
        return a(first, second);
    }

    public static void throwNpe() {
        a();
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        a(value, expression);
    }
}
