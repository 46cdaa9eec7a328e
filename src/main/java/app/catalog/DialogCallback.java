package app.catalog;

/**
 * Told when a dialog is closed, by its button or by cancelling it.
 */
public interface DialogCallback {
    /**
     * Called for either way of closing, so it can't tell a button from a cancel.
     */
    void onClosed();
}
