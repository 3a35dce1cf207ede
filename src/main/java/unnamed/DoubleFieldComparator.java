package unnamed;

import m.c.b.a.b.j.j;

import app.geometry.e;

import java.util.Comparator;

/**
 * Items must be app.geometry.e instances, or the cast fails.
 */
public final class DoubleFieldComparator<T> implements Comparator<T> {
    // 0: ascending by b, 1: ascending by a_4, 2: descending by a_4.
    public final int id;

    public DoubleFieldComparator(int i) {
        this.id = i;
    }

    @Override
    public final int compare(T t, T t2) {
        int i = this.id;
        if (i == 0) {
            return j.a(Double.valueOf(((e) t).b), Double.valueOf(((e) t2).b));
        }
        if (i == 1) {
            return j.a(Double.valueOf(((e) t).a_4), Double.valueOf(((e) t2).a_4));
        }
        if (i == 2) {
            // Arguments are swapped against id 1, which reverses the order.
            return j.a(Double.valueOf(((e) t2).a_4), Double.valueOf(((e) t).a_4));
        }
        // Other ids throw a NullPointerException.
        throw null;
    }
}
