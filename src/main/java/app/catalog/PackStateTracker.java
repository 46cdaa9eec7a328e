package app.catalog;

/**
 * Tracks the state of the asset packs in local testing.
 */
public class PackStateTracker {
}
