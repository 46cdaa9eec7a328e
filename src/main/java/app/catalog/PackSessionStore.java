package app.catalog;

/**
 * Keeps the asset-pack download sessions.
 */
public class PackSessionStore {
}
