package app.catalog;

/**
 * Extracts downloaded asset packs.
 */
public class PackExtractor {
}
