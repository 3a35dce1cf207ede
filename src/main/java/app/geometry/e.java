package app.geometry;

/**
 * A corner of the crop polygon: a_4 is x, b is y.
 */
public class e {
    public double a_4, b;

    public e(double x, double y) {
        this.a_4 = x;
        this.b = y;
    }

    @Override
    public String toString() {
        return "(" + a_4 + ", " + b + ")";
    }
}
