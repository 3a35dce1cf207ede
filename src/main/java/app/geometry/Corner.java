/*
 * A mutable pair of double coordinates; toString prints it as "(x, y)", e.g. "(3.0, 4.5)".
 */
package app.geometry;

/**
 * A corner of the crop polygon.
 */
public class Corner {
    public double x, y;

    public Corner(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
