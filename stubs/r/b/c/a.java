package r.b.c;

import org.opencv.core.CvType;

/* Stub under a minified name: OpenCV's CvType.makeType, the type of a matrix of a depth and a
   number of channels. */
public final class a {
    public static int a(int depth, int channels) {
        return CvType.makeType(depth, channels);
    }
}
