package app.catalog;

import android.graphics.Bitmap;

/**
 * Told on the UI thread how each template download of ImageDownloader ends. The int is the
 * feature id the download was started with.
 */
public interface DownloadListener {
    void onDownloadFailed(int featureId);

    void onDownloadCancelled(int featureId);

    /**
     * Carries only the feature id; a template for the layer shown now is handed over separately
     * through onBitmapReady.
     */
    void onDownloadFinished(int featureId);

    /**
     * The downloaded template, when it belongs to the layer shown now.
     */
    void onBitmapReady(Bitmap bitmap);

    /**
     * The downloader waits until this is true before it starts the next queued download.
     */
    boolean isDownloadHandled(int featureId);
}
