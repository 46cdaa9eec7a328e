package app.catalog;

/**
 * Schedules the extraction of downloaded asset packs.
 */
public class ExtractionScheduler {
}
