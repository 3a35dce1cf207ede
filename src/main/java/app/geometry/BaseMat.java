/*
 * OpenCV Mat subclass that adds nothing; its constructor yields an empty matrix.
 */
package app.geometry;

import org.opencv.core.Mat;

public class BaseMat extends Mat {

    public BaseMat() {
    }
}
