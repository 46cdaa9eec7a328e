package app.catalog;

/**
 * What the editor hands out as its state content (ActivityHost.getStateContent).
 */
public class EditorState {
    /**
     * Untyped, so whoever reads it must cast it to what the editor stored.
     */
    public Object content;
}
