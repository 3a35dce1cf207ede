/*
 * Packs Point objects into a count-by-1, two-channel 32-bit float OpenCV matrix; a null or empty
 * argument leaves the Mat empty.
 */
package app.geometry;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class MatOfPoint2f extends Mat {

    public MatOfPoint2f(Point... points) {
        super();
        if (points == null || points.length == 0) {
            return;
        }
        int count = points.length;
        if (count > 0) {
            int type = CvType.makeType(CvType.CV_32F, 2);
            create(count, 1, type);
        }
        float buff[] = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Point p = points[i];
            // Narrowing double to float keeps only about seven significant digits.
            buff[2 * i + 0] = (float) p.x;
            buff[2 * i + 1] = (float) p.y;
        }
        put(0, 0, buff);
    }

}
