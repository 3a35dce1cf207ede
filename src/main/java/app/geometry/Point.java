/*
 * Mutable double-precision 2-D point with exact-value equality, a hash built from the bit patterns
 * of both coordinates, a clone that copies it, and a braced text form such as {1.5, 2.0}.
 */
package app.geometry;

public class Point {
    public double x, y;

    public Point() {
        this(0, 0);
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Point)) return false;
        Point it = (Point) obj;
        // Uses == on doubles, so a point with a NaN coordinate equals only itself, through the
        // identity check above.
        return x == it.x && y == it.y;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // x is mixed in first and then y, each folded from 64 bits to 32 by XOR of its high and
        // low halves.
        temp = Double.doubleToLongBits(x);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(y);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public Object clone() {
        return new Point(x, y);
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        builder.append(x);
        builder.append(", ");
        builder.append(y);
        builder.append("}");
        return builder.toString();
    }
}
