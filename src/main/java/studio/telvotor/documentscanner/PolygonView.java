/*
 * Draws a draggable four-handle quadrilateral over the crop image and reports corner positions
 * back in the image's coordinates. The handle centres in corners are the only geometric state.
 * setPoints fills them from image points, touches move one handle at a time, and getPoints and
 * getListPoint read them out. Every conversion adds or subtracts offset, which is half the
 * handle's width. Callers get live updates through the two function listeners while a handle is
 * dragged and when it is released.
 */
package studio.telvotor.documentscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.geometry.Corner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import scanner.app.util.PerspectiveTransformer;

/**
 * The crop frame: four corner handles joined by lines, each handle dragged by touch. The view is
 * laid over the image one handle larger than it, so a handle's centre sits half a handle right of
 * and below the image point it marks.
 */
public class PolygonView extends View {
    // Map key that setPoints reads for each handle, placed in drawing order top-left, top-right,
    // bottom-right, bottom-left; the keys are 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
    private static final int[] KEYS = {0, 1, 3, 2};

    private final Drawable handle;
    private final float offset;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Handle centres in this view's coordinates.
    private final float[][] corners = new float[4][2];
    /**
     * Index into corners of the handle being dragged, or -1 while none is held.
     */
    private int dragged = -1;
    private Function2<? super Float, ? super Float, Unit> listShorConer;
    private Function0<Unit> listHideCorner;

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = context.getDrawable(R.drawable.circle);
        // An intrinsic width of 40 gives offset 20, so each handle centre sits 20 pixels right of
        // and below its image point.
        offset = handle.getIntrinsicWidth() / 2f;
        linePaint.setColor(0xFF2196F3);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The corners in the image's coordinates, keyed by the handles as they stand now, by the crop's
     * rule: the two with the lowest x are the left pair, the upper of each pair first; keys 0
     * top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    public Map<Integer, Corner> getPoints() {
        // Re-sorting makes the keys follow where the handles are now, not which handle was
        // dragged, so handles pulled past one another can swap keys.
        Corner[] ordered = PerspectiveTransformer.order(getListPoint());
        Map<Integer, Corner> points = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            points.put(i, new Corner(ordered[i].x - offset, ordered[i].y - offset));
        }
        return points;
    }

    public void setPoints(Map<Integer, Corner> points) {
        for (int i = 0; i < 4; i++) {
            // points must hold keys 0 to 3; a missing key gives null and throws. For example,
            // image point (100, 50) with offset 20 puts the centre at (120, 70).
            Corner p = points.get(KEYS[i]);
            corners[i][0] = (float) p.x + offset;
            corners[i][1] = (float) p.y + offset;
        }
        invalidate();
    }

    /** The handle centres in this view's coordinates, top-left, top-right, bottom-right, bottom-left. */
    public List<Corner> getListPoint() {
        List<Corner> list = new ArrayList<>();
        for (float[] c : corners) {
            list.add(new Corner(c[0], c[1]));
        }
        return list;
    }

    /** Called with the dragged corner's image position while a corner is held. */
    public void setListShorConer(Function2<? super Float, ? super Float, Unit> listener) {
        listShorConer = listener;
    }

    /** Called when a corner is let go. */
    public void setListHideCorner(Function0<Unit> listener) {
        listHideCorner = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 4; i++) {
            // (i + 1) % 4 joins the last handle back to the first, closing the outline. Lines are
            // drawn first so the handles sit on top of them.
            float[] a = corners[i], b = corners[(i + 1) % 4];
            canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
        }
        // The bounds use the truncated offset, so an odd width such as 41 draws the handle 40
        // pixels square.
        int half = (int) offset;
        for (float[] c : corners) {
            handle.setBounds((int) c[0] - half, (int) c[1] - half, (int) c[0] + half, (int) c[1] + half);
            handle.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest handle within one handle width of the touch is taken.
                float best = 2 * offset;
                for (int i = 0; i < 4; i++) {
                    float d = (float) Math.hypot(corners[i][0] - x, corners[i][1] - y);
                    // <= lets a later handle win a tie, and shrinking best keeps only the nearest
                    // handle.
                    if (d <= best) {
                        best = d;
                        dragged = i;
                    }
                }
                // Returning false when no handle is near lets the touch pass on, and this view
                // then gets no MOVE or UP events for that gesture.
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged < 0) return false;
                // The centre follows the finger with no bound, so a handle can be dragged outside
                // the view.
                corners[dragged][0] = x;
                corners[dragged][1] = y;
                invalidate();
                if (listShorConer != null) {
                    // The listener gets the image point, which is the centre less offset.
                    listShorConer.invoke(corners[dragged][0] - offset, corners[dragged][1] - offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged < 0) return false;
                // Release and cancel both end the drag, so a cancelled gesture still reaches the
                // hide listener.
                dragged = -1;
                if (listHideCorner != null) listHideCorner.invoke();
                return true;
            default:
                return dragged >= 0;
        }
    }
}
