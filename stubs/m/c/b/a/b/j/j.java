package m.c.b.a.b.j;

import com.lowagie.text.Utilities;

/* Stub under a minified name: millimetres to PDF points (OpenPDF's Utilities) and a comparison of
   two values where null comes first. */
public final class j {
    public static float a(float millimetres) {
        return Utilities.millimetersToPoints(millimetres);
    }

    public static float a(double millimetres) {
        return Utilities.millimetersToPoints((float) millimetres);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int a(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }
}
