package app.catalog;

import com.alrezo.back3d.UiAction;

/**
 * What a filter or style button runs when it is chosen: the editor passes the action that
 * triggered it (the category button, a filter change, or a layer being switched on).
 */
public interface ProcessCallback {
    /**
     * action tells which of the editor's triggers ran the callback.
     */
    void apply(UiAction action);
}
