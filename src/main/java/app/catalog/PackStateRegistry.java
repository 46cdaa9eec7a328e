package app.catalog;

/**
 * The download state of each asset pack.
 */
public class PackStateRegistry {
}
