package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/* Stand-in for the Android part of OpenCV (not served): copies a bitmap's pixels into a matrix and
   back, as RGBA bytes (CV_8UC4). A matrix of 1 or 3 channels is taken as grey or RGB. */
public final class Utils {
    private Utils() {
    }

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int p = 0; p < pixels.length; p++) {
            // getPixels gives unpremultiplied colours, so the matrix holds unpremultiplied bytes,
            // where OpenCV's default copies premultiplied ones.
            int argb = pixels[p];
            rgba[4 * p] = (byte) (argb >> 16);
            rgba[4 * p + 1] = (byte) (argb >> 8);
            rgba[4 * p + 2] = (byte) argb;
            rgba[4 * p + 3] = (byte) (argb >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        Mat source = mat;
        if (mat.channels() == 1) {
            source = new Mat();
            Imgproc.cvtColor(mat, source, Imgproc.COLOR_GRAY2RGBA);
        } else if (mat.channels() == 3) {
            source = new Mat();
            Imgproc.cvtColor(mat, source, Imgproc.COLOR_RGB2RGBA);
        }
        int width = source.cols(), height = source.rows();
        byte[] rgba = new byte[width * height * 4];
        source.get(0, 0, rgba);
        int[] pixels = new int[width * height];
        for (int p = 0; p < pixels.length; p++) {
            pixels[p] = (rgba[4 * p + 3] & 0xff) << 24 | (rgba[4 * p] & 0xff) << 16
                    | (rgba[4 * p + 1] & 0xff) << 8 | (rgba[4 * p + 2] & 0xff);
        }
        // setPixels premultiplies the colours, where OpenCV's default copies the bytes as they
        // are.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
