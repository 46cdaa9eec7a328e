package app.catalog;

/**
 * The listeners told of asset-pack state changes.
 */
public class PackListenerRegistry {
}
