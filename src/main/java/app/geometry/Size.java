/*
 * Mutable width-and-height pair with value equality, a hash built from bit patterns, a clone that
 * copies it and a compact WxH text form. The array constructor fills it from up to two leading
 * values.
 */
package app.geometry;

public class Size {
	public double width, height;

	public Size() {
		this(0, 0);
	}

	public Size(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Missing entries default to 0: null or an empty array gives 0x0, {640} gives 640x0, and
	 * values past the second are ignored.
	 */
	public Size(double[] vals) {
		if (vals != null) {
			width = vals.length > 0 ? vals[0] : 0;
			height = vals.length > 1 ? vals[1] : 0;
		} else {
			width = 0;
			height = 0;
		}
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Size)) return false;
		Size it = (Size) obj;
		return width == it.width && height == it.height;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Height is mixed in before width, the reverse of the order in Point.
		temp = Double.doubleToLongBits(height);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(width);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	@Override
	public Object clone() {
		return new Size(width, height);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// The casts truncate fractions, so 640.7 by 480.2 prints as 640x480.
		builder.append((int) width);
		builder.append("x");
		builder.append((int) height);
		return builder.toString();
	}
}
