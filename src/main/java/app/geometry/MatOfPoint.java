/*
 * Wraps an OpenCV matrix of integer point pairs. One constructor adopts an existing Mat after
 * checking its layout, another packs Point objects into a count-by-1 two-channel 32-bit integer
 * matrix, and toArray unpacks the pairs again.
 */
package app.geometry;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Range;

public class MatOfPoint extends Mat {

    public MatOfPoint(Mat mat) {
        super(mat, Range.all());
        // checkVector(2, 4) is negative unless the data is a vector of 2-channel elements of depth
        // 4 (CV_32S); an empty Mat is accepted without the check.
        if (!empty() && checkVector(2, 4) < 0) {
            throw new IllegalArgumentException("Incompatible Mat");
        }
    }

    public Point[] toArray() {
        int num = (int) total();
        Point[] points = new Point[num];
        if (num == 0) {
            return (points);
        }
        // Two ints per point are read in one call from row 0, column 0, because total() counts
        // elements, not channels.
        int buff[] = new int[num * 2];
        get(0, 0, buff);
        for (int i = 0; i < points.length; i++) {
            points[i] = new Point(buff[2 * i], buff[2 * i + 1]);
        }
        return (points);
    }

    public MatOfPoint(Point... points) {
        super();
        if (points == null || points.length == 0) {
            return;
        }
        int count = points.length;
        if (count > 0) {
            int type = CvType.makeType(CvType.CV_32S, 2);
            create(count, 1, type);
        }
        int buff[] = new int[count * 2];
        for (int i = 0; i < count; i++) {
            Point p = points[i];
            // The casts truncate toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
            buff[2 * i + 0] = (int) p.x;
            buff[2 * i + 1] = (int) p.y;
        }
        put(0, 0, buff);
    }

    public MatOfPoint() {
    }
}
