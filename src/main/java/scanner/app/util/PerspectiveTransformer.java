/*
 * Detects a document's outline in a photo and warps that quadrilateral into an upright rectangle,
 * both through OpenCV. getEdgePoints proposes corners in bitmap pixels. cropImage takes corners in
 * the on-screen view's pixels and scales them back to the bitmap. Both pass their corners through
 * order, so a given index means the same place in detection, in the crop frame and in the warp's
 * destination.
 */
package scanner.app.util;

import android.graphics.Bitmap;

import app.geometry.Point;
import app.geometry.Corner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import studio.telvotor.documentscanner.PolygonView;
import unnamed.DoubleFieldComparator;

/**
 * Finds a page's four corners in a photo and straightens the page they enclose, with OpenCV.
 * Corner maps are keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
 */
public final class PerspectiveTransformer {

    private PerspectiveTransformer() {
    }

    /**
     * The page's corners in the bitmap's pixels: the largest outline that reduces to four points, or
     * the bitmap's own corners when there is none.
     */
    public static Map<Integer, Corner> getEdgePoints(Bitmap bitmap, PolygonView polygonView) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        Mat edges = new Mat();
        Imgproc.cvtColor(rgba, edges, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.GaussianBlur(edges, edges, new Size(5, 5), 0);
        // Canny keeps gradients above 150 as edges, and those between 50 and 150 only where they
        // join a strong edge.
        Imgproc.Canny(edges, edges, 50, 150);
        // Thickening the edges closes small gaps in the page's outline.
        Imgproc.dilate(edges, edges, new Mat());
        List<MatOfPoint> contours = new ArrayList<>();
        // Only outermost outlines are kept, so shapes printed inside the page cannot win over the
        // page itself.
        Imgproc.findContours(edges, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        List<Corner> corners = new ArrayList<>();
        double largest = 0;
        for (MatOfPoint contour : contours) {
            MatOfPoint2f curve = new MatOfPoint2f(contour.toArray());
            MatOfPoint2f approx = new MatOfPoint2f();
            // The tolerance is 2% of the outline's perimeter: a 2000-pixel outline may shift by 40
            // pixels when reduced, enough to turn a slightly bent page edge into one straight
            // side.
            Imgproc.approxPolyDP(curve, approx, 0.02 * Imgproc.arcLength(curve, true), true);
            double area = Imgproc.contourArea(approx);
            // The largest four-sided outline wins. Because largest starts at 0, a quadrilateral
            // with zero area is never taken.
            if (approx.total() == 4 && area > largest) {
                largest = area;
                corners.clear();
                for (org.opencv.core.Point p : approx.toArray()) {
                    corners.add(new Corner(p.x, p.y));
                }
            }
        }
        // When no quadrilateral is found, the whole image is proposed; a 1200x1600 bitmap gives
        // (0,0), (1200,0), (0,1600) and (1200,1600).
        if (corners.isEmpty()) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            Collections.addAll(corners, new Corner(0, 0), new Corner(w, 0), new Corner(0, h), new Corner(w, h));
        }
        Corner[] ordered = order(corners);
        Map<Integer, Corner> points = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            points.put(i, ordered[i]);
        }
        return points;
    }

    /**
     * The page enclosed by four corners given in a view of viewWidth x viewHeight that shows the
     * whole bitmap, warped to an upright rectangle as wide and high as its longer opposite edges.
     */
    public static Bitmap cropImage(Bitmap bitmap, List<Corner> points, int viewWidth, int viewHeight) {
        // Converts view pixels to bitmap pixels: a 2000-wide bitmap in a 1000-wide view gives
        // scaleX 2, so view x 150 becomes 300. Both view sizes must be above zero.
        double scaleX = (double) bitmap.getWidth() / viewWidth;
        double scaleY = (double) bitmap.getHeight() / viewHeight;
        Corner[] o = order(points);
        Point[] src = new Point[4];
        for (int i = 0; i < 4; i++) {
            src[i] = new Point(o[i].x * scaleX, o[i].y * scaleY);
        }
        // Indices 0-1 form the top edge and 2-3 the bottom, 0-2 the left and 1-3 the right. The
        // longer of each pair sets the size, so a top of 800 and a bottom of 760 give width 800.
        double width = Math.max(distance(src[0], src[1]), distance(src[2], src[3]));
        double height = Math.max(distance(src[0], src[2]), distance(src[1], src[3]));
        // The destination corners follow the same index order as src, so each source corner lands
        // on the matching rectangle corner.
        Mat transform = Imgproc.getPerspectiveTransform(new app.geometry.MatOfPoint2f(src),
                new app.geometry.MatOfPoint2f(new Point(0, 0), new Point(width, 0), new Point(0, height), new Point(width, height)));

        Mat image = new Mat();
        Utils.bitmapToMat(bitmap, image);
        Mat page = new Mat();
        Imgproc.warpPerspective(image, page, transform, new Size(width, height));
        Bitmap result = Bitmap.createBitmap(page.cols(), page.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(page, result);
        return result;
    }

    /**
     * Top-left, top-right, bottom-left, bottom-right: the two points with the least x are the left
     * pair, the others the right pair, and each pair is ordered by y. The crop frame keys its handles
     * by this rule too.
     */
    public static Corner[] order(List<Corner> points) {
        // The input list is copied and left unchanged. It must hold at least four corners, or
        // subList throws; any beyond the first four in sorted order are dropped.
        List<Corner> sorted = new ArrayList<>(points);
        Collections.sort(sorted, new DoubleFieldComparator<>(1));
        List<Corner> left = sorted.subList(0, 2), right = sorted.subList(2, 4);
        Collections.sort(left, new DoubleFieldComparator<>(0));
        Collections.sort(right, new DoubleFieldComparator<>(0));
        return new Corner[]{left.get(0), right.get(0), left.get(1), right.get(1)};
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
