package app.catalog;

/**
 * The binding to the store's asset-pack service.
 */
public class PackServiceBinding {
}
