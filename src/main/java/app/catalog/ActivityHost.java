package app.catalog;

/**
 * The editor activity as its helpers see it: it is told when its state changes, when the engine
 * is ready and when it should refresh, and it hands out its current state content.
 */
public interface ActivityHost {
    void onStateChanged();

    void onHostRefresh();

    void onEngineReady();

    /**
     * Typed as Object, so this interface fixes no type for the content.
     */
    Object getStateContent();
}
