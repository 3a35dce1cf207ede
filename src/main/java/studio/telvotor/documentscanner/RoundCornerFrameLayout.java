/*
 * Frame layout that clips its children to a rounded rectangle covering its whole area. The radius
 * is set at construction, from the styled attribute if present, else from a dimension resource.
 * onSizeChanged rebuilds the path for each new size, and dispatchDraw applies it around child
 * drawing, so the shape follows the current bounds.
 */
package studio.telvotor.documentscanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.ui.StyleAttrs;

public final class RoundCornerFrameLayout extends FrameLayout {
    public final Path clipPath;
    public float cornerRadius;
    public final Drawable bg;

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas == null) {
            Intrinsics.checkParameterIsNotNull(canvas, "canvas");
            throw null;
        } else {
            // Saving and then restoring to this count keeps the clip from affecting anything drawn
            // after the children.
            int save = canvas.save();
            canvas.clipPath(this.clipPath);
            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        }
    }

    // Rejects a null context before the superclass constructor runs
    private static Context checkContext(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        return context;
    }

public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      // Java requires the super call to come first, so the null check on context runs inside its
      // argument.
      super(checkContext(context), attrs, defStyleAttr);
      this.clipPath = new Path();
      this.cornerRadius = this.getResources().getDimension(R.dimen._50sdp);
      Drawable border = ContextCompat.getDrawable(context, R.drawable.border_corner);
      this.bg = border;
      // Only index 0 of the styled array is read; with no such attribute the resource radius set
      // above stays.
      TypedArray attributes = context.obtainStyledAttributes(attrs, StyleAttrs.RoundCornerFrameLayout, 0, 0);

      try {
         this.cornerRadius = attributes.getDimension(0, this.cornerRadius);
      } finally {
         attributes.recycle();
      }
   }

   /**
    * Mask bits choose defaults: bit 2 replaces attrs with null and bit 4 replaces defStyleAttr
    * with 0, so mask 6 gives (context, null, 0).
    */
   public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public RoundCornerFrameLayout(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public final Drawable getBg() {
      return this.bg;
   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Reset first so earlier sizes do not pile up; for example a 300 by 200 view gets one 300 by
      // 200 rectangle with cornerRadius on every corner.
      this.clipPath.reset();
      Path path = this.clipPath;
      float origin = (float)0;
      float radius = this.cornerRadius;
      path.addRoundRect(origin, origin, (float)w, (float)h, radius, radius, Path.Direction.CW);
      this.clipPath.close();
   }
}
