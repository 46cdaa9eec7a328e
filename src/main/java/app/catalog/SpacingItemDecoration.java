package app.catalog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps spacing pixels around every item of a list: on both sides and below each item, and above
 * the first, so all gaps are equal.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Only the first item gets top spacing; every other item takes its gap from the bottom
        // spacing of the one above, so no gap is doubled. A view with no adapter position (-1, as
        // during removal) also gets 0.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? spacing : 0;
    }
}
