package unnamed;

import app.geometry.Corner;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Items must be app.geometry.Corner instances, or the cast fails.
 */
public final class DoubleFieldComparator<T> implements Comparator<T> {
    // 0: ascending by y, 1: ascending by x, 2: descending by x.
    public final int id;

    public DoubleFieldComparator(int i) {
        this.id = i;
    }

    @Override
    public final int compare(T t, T t2) {
        int i = this.id;
        if (i == 0) {
            return ComparisonsKt.compareValues(Double.valueOf(((Corner) t).y), Double.valueOf(((Corner) t2).y));
        }
        if (i == 1) {
            return ComparisonsKt.compareValues(Double.valueOf(((Corner) t).x), Double.valueOf(((Corner) t2).x));
        }
        if (i == 2) {
            // Arguments are swapped against id 1, which reverses the order.
            return ComparisonsKt.compareValues(Double.valueOf(((Corner) t2).x), Double.valueOf(((Corner) t).x));
        }
        // Other ids throw a NullPointerException.
        throw null;
    }
}
