package app.catalog;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Finds views by their tag, and redraws a view. */
public class ViewTagUtils {
    /** The views in the tree under root (root included) whose tag equals tag. */
    public static List<View> findByTag(ViewGroup root, Object tag) {
        List<View> views = new ArrayList<>();
        collect(root, tag, views);
        return views;
    }

    /**
     * This is depth-first with the parent before its children, so the list follows tree order. tag
     * must not be null, and views without a tag never match.
     */
    public static void collect(View view, Object tag, List<View> views) {
        if (tag.equals(view.getTag())) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), tag, views);
            }
        }
    }

    /** Lays out and redraws the view again. */
    public static void refresh(View view) {
        // requestLayout re-measures and invalidate redraws. Both are needed when size and content
        // may change together.
        view.requestLayout();
        view.invalidate();
    }
}
