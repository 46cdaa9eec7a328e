package app.catalog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Layout helpers for rows of buttons.
 */
public class LayoutUtils {
    /**
     * Spreads a row that is narrower than the screen over the whole screen width, each child taking
     * an equal share; a wider row keeps its sizes and scrolls.
     */
    public static void adjust(LinearLayout row) {
        int count = row.getChildCount();
        int total = 0;
        for (int i = 0; i < count; i++) {
            View child = row.getChildAt(i);
            // UNSPECIFIED lets each child report its natural width, with no limit from the row.
            child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            total += child.getMeasuredWidth();
        }
        int screenWidth = DisplayUtils.displayMetrics.widthPixels;
        if (total >= screenWidth) {
            return;
        }
        // An empty row skips both loops, so count is never zero at the division.
        for (int i = 0; i < count; i++) {
            View child = row.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Integer division: 1080 px over 7 children gives 154 each, 2 px short of the screen.
            params.width = screenWidth / count;
            child.setLayoutParams(params);
        }
    }
}
