package app.catalog;

/**
 * Tells the user about asset-pack downloads.
 */
public class DownloadNotifier {
}
