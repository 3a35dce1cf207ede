package scanner.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.geometry.e;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import studio.telvotor.documentscanner.PolygonView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PerspectiveTransformerTest {
    // Drawn page corners keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
    private static final float[][] PAGE = {{60, 50}, {250, 70}, {40, 340}, {260, 360}};

    @Test
    public void findsTheDrawnPageAndStraightensIt() {
        nu.pattern.OpenCV.loadLocally();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.rgb(30, 30, 40));
        Path page = new Path();
        page.moveTo(PAGE[0][0], PAGE[0][1]);
        page.lineTo(PAGE[1][0], PAGE[1][1]);
        page.lineTo(PAGE[3][0], PAGE[3][1]);
        page.lineTo(PAGE[2][0], PAGE[2][1]);
        page.close();
        Paint paint = new Paint();
        paint.setColor(Color.rgb(235, 235, 225));
        canvas.drawPath(page, paint);

        Map<Integer, e> corners = PerspectiveTransformer.getEdgePoints(photo,
                new PolygonView(RuntimeEnvironment.getApplication()));

        assertEquals(4, corners.size());
        List<e> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            e c = corners.get(i);
            assertEquals(PAGE[i][0], c.a_4, 4);
            assertEquals(PAGE[i][1], c.b, 4);
            // As a view showing the photo at half size would hold them.
            shown.add(new e(c.a_4 / 2, c.b / 2));
        }

        Bitmap straight = PerspectiveTransformer.cropImage(photo, shown, 150, 200);

        assertEquals(220, straight.getWidth(), 8);
        assertEquals(290, straight.getHeight(), 8);
        for (int y = 4; y < straight.getHeight() - 4; y += 6) {
            for (int x = 4; x < straight.getWidth() - 4; x += 6) {
                assertTrue(x + "," + y, Color.red(straight.getPixel(x, y)) > 200);
            }
        }
    }
}
