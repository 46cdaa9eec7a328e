package app.catalog;

import android.graphics.PointF;

import java.util.Arrays;

/**
 * Point-in-polygon tests for the frames on the canvas.
 */
public class PolygonUtils {

    /**
     * Even-odd test on the polygon whose n points go around it in the given order.
     */
    public static boolean containsPointOrdered(int n, float[] xs, float[] ys, PointF p) {
        boolean inside = false;
        for (int i = 0, j = n - 1; i < n; j = i++) {
            // The y test is true only when the edge crosses the point's row, so ys[j] never equals
            // ys[i] in the division below.
            if ((ys[i] > p.y) != (ys[j] > p.y)
                    && p.x < (xs[j] - xs[i]) * (p.y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * Tests against the area the n points enclose whatever their order (their convex hull), so
     * a frame's corners may be given in drawing order, which crosses the frame.
     */
    public static boolean containsPointXY(int n, float[] xs, float[] ys, PointF p) {
        // Indices are sorted rather than points so the hull can give back the caller's
        // coordinates.
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            order[i] = i;
        }
        // Sorted by x and then by y. For example, corners (0,0), (2,2), (2,0), (0,2) in drawing
        // order form a bow-tie that leaves out (1, 0.5); their hull is the 2 x 2 square, which
        // holds it.
        Arrays.sort(order, (a, b) -> xs[a] != xs[b] ? Float.compare(xs[a], xs[b]) : Float.compare(ys[a], ys[b]));
        // Monotone chain: the lower hull, then the upper hull, each turning one way only.
        int[] hull = new int[2 * n];
        int k = 0;
        for (int pass = 0; pass < 2; pass++) {
            int start = k;
            for (int step = 0; step < n; step++) {
                int i = pass == 0 ? order[step] : order[n - 1 - step];
                // Points that make a right turn or lie on the line (cross <= 0) are dropped, and
                // duplicates with them; the hull keeps only left turns.
                while (k >= start + 2 && cross(xs, ys, hull[k - 2], hull[k - 1], i) <= 0) {
                    k--;
                }
                hull[k++] = i;
            }
            // The last point of each pass is the first point of the next one, so it is dropped to
            // keep a single copy.
            k--;
        }
        float[] hx = new float[k];
        float[] hy = new float[k];
        for (int i = 0; i < k; i++) {
            hx[i] = xs[hull[i]];
            hy[i] = ys[hull[i]];
        }
        // A hull with no area, when all points lie on one line, puts every point outside.
        return containsPointOrdered(k, hx, hy, p);
    }

    public static boolean containsPoint(PointF[] points, int n, PointF p) {
        float[] xs = new float[n];
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            xs[i] = points[i].x;
            ys[i] = points[i].y;
        }
        return containsPointXY(n, xs, ys, p);
    }

    /**
     * Positive when o, a, b turn counterclockwise in x-right, y-up axes, and zero when the three
     * lie on one line.
     */
    private static float cross(float[] xs, float[] ys, int o, int a, int b) {
        return (xs[a] - xs[o]) * (ys[b] - ys[o]) - (ys[a] - ys[o]) * (xs[b] - xs[o]);
    }
}
