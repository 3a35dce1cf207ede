package p.h.b;

/* Stub under a minified name: the Kotlin runtime's null and equality checks
   (kotlin.jvm.internal.Intrinsics), throwing the same exceptions. */
public class e {
    /** A non-null parameter was given null. */
    public static void a(String paramName) {
        throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
    }

    /** A platform expression that must not be null. */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /** The `!!` operator on null. */
    public static void a() {
        throw new NullPointerException();
    }

    /** A lateinit property read before it was set. */
    public static void b(String propertyName) {
        throw new kotlin.UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
