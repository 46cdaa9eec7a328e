package app.catalog;

/**
 * The download sessions of the asset packs.
 */
public class PackSessionManager {
}
