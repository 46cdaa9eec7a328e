package app.catalog;

import android.graphics.PointF;

/**
 * Finds which handle of a frame a touch is on. A frame is four corners as x, y pairs in the
 * order the editor draws them (drawCornerHandles): first, second, third, fourth, with the
 * outline going first, second, fourth, third.
 */
public class HandleHitTest {
    /** The touch radius of a handle on screen, in dp, whatever the zoom. */
    public static final float TOUCH_RADIUS_DP = 24.0F;

    /**
     * Returns the index (0 to 3) of the first shown handle within reach of the touch, 4 when the
     * touch is inside the frame, and -1 when it is outside. The canvas is shown scaled by scale,
     * so the reach in canvas units is the screen reach divided by it.
     */
    public static int hitTest(float[] corners, float x, float y, float scale, boolean first, boolean second,
                              boolean third, boolean fourth) {
        boolean[] shown = {first, second, third, fourth};
        // With density 2 and scale 4, the reach is 24*2/4 = 12 canvas units, still 48 screen
        // pixels.
        float reach = TOUCH_RADIUS_DP * DisplayUtils.displayMetrics.density / scale;
        for (int i = 0; i < 4; i++) {
            float dx = x - corners[i * 2];
            float dy = y - corners[i * 2 + 1];
            // Comparing squared distances avoids a square root. Hidden handles are skipped, and
            // where reaches overlap the first in order wins.
            if (shown[i] && dx * dx + dy * dy <= reach * reach) {
                return i;
            }
        }
        // Corners are taken as first, second, fourth, third, so the polygon follows the outline
        // instead of crossing itself.
        float[] xs = {corners[0], corners[2], corners[6], corners[4]};
        float[] ys = {corners[1], corners[3], corners[7], corners[5]};
        if (PolygonUtils.containsPointOrdered(4, xs, ys, new PointF(x, y))) {
            return 4;
        }
        return -1;
    }
}
