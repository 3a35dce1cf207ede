/*
 * Grows or shrinks a view by rewriting its layout height on every animation frame.
 * applyTransformation computes the height from the interpolated time and requests a new layout,
 * and willChangeBounds tells the framework that the view's bounds move.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Animates a view's height to startHeight + heightDelta * interpolatedTime
public final class HeightAnimation extends Animation {
    public View view;
    public final int heightDelta;
    public int startHeight;

    public HeightAnimation(View view, int heightDelta, int startHeight) {
        super();
        this.view = view;
        this.heightDelta = heightDelta;
        this.startHeight = startHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // With startHeight 100 and heightDelta -100, time 0.5 gives (int) 50.0 = 50. The cast
        // truncates toward zero, so fractional heights round down for positive values.
        int i = (int) (heightDelta * interpolatedTime + (float) startHeight);
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = i;
        // Writing the height alone changes nothing on screen; requestLayout makes the parent
        // measure the view again with the new height.
        this.view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
