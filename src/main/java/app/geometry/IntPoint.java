/*
 * Mutable integer 2-D point with value equality on x and y, a clone that copies it, and a
 * bracketed text form.
 */
package app.geometry;

public class IntPoint {
	public int x, y;

	public IntPoint() {
		this(0, 0);
	}

	public IntPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof IntPoint)) return false;
		IntPoint it = (IntPoint) obj;
		return x == it.x && y == it.y;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Each int is widened to double before its bits are mixed, so equal coordinates always
		// give equal hashes; for example (0, 0) hashes to 31 * 31 = 961.
		temp = Double.doubleToLongBits(x);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public Object clone() {
		return new IntPoint(x, y);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("[");
		builder.append(x);
		builder.append(", ");
		builder.append(y);
		builder.append(")");
		return builder.toString();
	}
}
