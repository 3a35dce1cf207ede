package com.scanlibrary;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/* Stand-in for the scan library's filters (its native part is not served), done with OpenCV. Each
   returns a new ARGB_8888 bitmap of the given bitmap's size. */
public class ScanActivity {
    public ScanActivity() {
    }

    /* "magic colour": a plain contrast stretch, each colour channel times 1.9 less 80 */
    public Bitmap getMagicColorBitmap(Bitmap bitmap) {
        Mat rgb = new Mat();
        Imgproc.cvtColor(toMat(bitmap), rgb, Imgproc.COLOR_RGBA2RGB);
        Mat stretched = new Mat();
        rgb.convertTo(stretched, -1, 1.9, -80);
        return toBitmap(stretched);
    }

    public Bitmap getGrayBitmap(Bitmap bitmap) {
        return toBitmap(gray(bitmap));
    }

    /* black and white: the grey image thresholded against its local mean */
    public Bitmap getBWBitmap(Bitmap bitmap) {
        Mat bw = new Mat();
        Imgproc.adaptiveThreshold(gray(bitmap), bw, 255, Imgproc.ADAPTIVE_THRESH_MEAN_C,
                Imgproc.THRESH_BINARY, 15, 15);
        return toBitmap(bw);
    }

    private static Mat gray(Bitmap bitmap) {
        Mat gray = new Mat();
        Imgproc.cvtColor(toMat(bitmap), gray, Imgproc.COLOR_RGBA2GRAY);
        return gray;
    }

    private static Mat toMat(Bitmap bitmap) {
        Mat rgba = new Mat();
        Utils.bitmapToMat(bitmap, rgba);
        return rgba;
    }

    private static Bitmap toBitmap(Mat mat) {
        Bitmap result = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, result);
        return result;
    }
}
