/*
 * Downloads template images one at a time on a single background thread fed by a shared request
 * queue. startDownload creates a DownloadTask and starts a thread for it, or, while that thread is
 * alive, adds the request to the running task's queue; enqueue drops queued requests whose id
 * differs from the new one. run copies each request into the task's fields, calls download and
 * waits until the listener reports the id handled. download fetches the bytes, checks that they
 * decode, stores them under dldtemplates, registers them with the editor's bitmapLoader and
 * reports back. The context must be a lineOnPic, since download and enqueue post their callbacks
 * through its runOnUiThread.
 */
package com.alrezo.back3d.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build.VERSION;
import android.widget.Toast;

import com.alrezo.back3d.AppConfig;
import com.alrezo.back3d.R;
import com.alrezo.back3d.lineOnPic;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.catalog.CrashReporter;
import app.catalog.DownloadListener;
import app.catalog.FileUtils;
import app.catalog.NetworkUtils;

public class ImageDownloader {
    /**
     * The worker thread and its task, shared by all callers; startDownload reads them to decide
     * whether a new thread is needed.
     */
    public static Thread currentThread;
    public static DownloadTask currentTask;
    /**
     * Where template parts are fetched from. When the system property back3d.template.host is set
     * (scheme://host:port), it replaces the scheme, host and port of every download, so runs and
     * tests point downloads at this machine; unset, a download goes to the address it was given.
     */
    public static String templateUrl(Uri uri) {
        String templateHost = System.getProperty("back3d.template.host");
        if (templateHost == null) {
            return uri.toString();
        }
        Uri host = Uri.parse(templateHost);
        // Path, query and fragment are kept; only the scheme and the encoded authority are
        // replaced.
        return uri.buildUpon().scheme(host.getScheme()).encodedAuthority(host.getEncodedAuthority()).build().toString();
    }

    public static class DownloadTask implements Runnable {
        /**
         * Static queue shared by every DownloadTask. Adds and removes lock on the list itself.
         */
        public static ArrayList<QueuedDownload> pendingRequests = new ArrayList();
        public Context context;
        public int requestId = -1;
        public Uri uri;
        public DownloadListener listener;
        public int callbackId;
        public String templateName;
        public String templateKey;
        public int position;

        /**
         * Holds one queued request.
         */
        public class QueuedDownload {
            public int id;
            public int position;
            public Uri uri;
            public DownloadListener listener;
            public Context context;
            public String name;
            public String path;

            public QueuedDownload(Context context, int id, String name, String path, Uri uri, int position, DownloadListener listener) {
                this.context = context;
                this.id = id;
                this.uri = uri;
                this.listener = listener;
                this.name = name;
                this.path = path;
                this.position = position;
            }
        }

        /**
         * run overwrites these fields from the first queued request, which startDownload enqueues
         * right after construction.
         */
        public DownloadTask(Context context, int id, String name, String path, Uri uri, int position, DownloadListener listener) {
            this.context = context;
            this.callbackId = id;
            this.uri = uri;
            this.position = position;
            this.listener = listener;
            this.templateName = name;
            this.templateKey = path;
        }

        /**
         * Without network it shows the no_internet toast with the task's own context and returns
         * false, queueing nothing. With network, each queued request with a different id is
         * removed and its listener hears onDownloadCancelled on the UI thread, then the new
         * request is appended. Requests with the same id stay, so repeats of one id can pile up.
         */
        public boolean enqueue(Context context, int id, String name, String path, Uri uri, int position, final DownloadListener listener) {
            if (NetworkUtils.isNetworkAvailable()) {
                synchronized (pendingRequests) {
                    // Walks backwards so that remove(i) never shifts an entry not yet visited.
                    for (int i = pendingRequests.size() - 1; i >= 0; i--) {
                        if (pendingRequests.get(i).id != id) {
                            if (pendingRequests.get(i).listener != null) {
                                final DownloadListener listener_c = pendingRequests.get(i).listener;
                                ((lineOnPic) pendingRequests.get(i).context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener_c.onDownloadCancelled(DownloadTask.this.callbackId);
                                    }
                                });
                            }
                            pendingRequests.remove(i);
                        }
                    }
                    pendingRequests.add(new QueuedDownload(context, id, name, path, uri, position, listener));
                }
                return true;
            }
            Toast toast = Toast.makeText(this.context, R.string.no_internet, 0);
            toast.setGravity(17, 0, 0);
            toast.show();
            return false;
        }

        @Override
        public void run() {
            // The thread ends once the queue is empty, and startDownload then starts a new one for
            // later requests.
            while (pendingRequests.size() > 0) {
                synchronized (pendingRequests) {
                    QueuedDownload q = pendingRequests.remove(0);
                    this.context = q.context;
                    this.callbackId = q.id;
                    this.uri = q.uri;
                    this.listener = q.listener;
                    this.templateName = q.name;
                    this.templateKey = q.path;
                    this.position = q.position;
                }
                // download takes its address from this.uri, through templateUrl, and its other
                // data from the fields just set.
                download(this.requestId, this.uri.toString());
                try {
                    // The posted UI callbacks read listener and callbackId through
                    // DownloadTask.this. Polling until isDownloadHandled(callbackId) keeps the
                    // next request from overwriting those fields first. A null listener skips the
                    // wait, and an interrupt ends the wait and moves on to the next request.
                    Thread.sleep(200);
                    while (this.listener != null && !this.listener.isDownloadHandled(this.callbackId)) {
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            }
        }

        /**
         * Every path returns an empty string. Outcomes reach the listener as onBitmapReady,
         * onDownloadFinished or onDownloadFailed, posted to the UI thread and skipped when the
         * listener is null.
         */
        public String download(int requestId, String... imageURL) {
            try {
                final lineOnPic editor = (lineOnPic) this.context;
                if (NetworkUtils.isNetworkAvailable()) {
                    int length;
                    System.out.println("Downloading");
                    URL url = new URL(templateUrl(this.uri));
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // The length comes from this connection, while the body is read from the
                    // stream that url.openStream() opens. A length of -1 means unknown.
                    int lenghtOfFile = conection.getContentLength();
                    InputStream input = new BufferedInputStream(url.openStream(), 2000000);
                    byte[] data;
                    if (lenghtOfFile > 0) {
                        data = new byte[lenghtOfFile];
                        length = FileUtils.readFully(input, data);
                    } else {
                        // unknown length: read until end of stream, growing the buffer as needed
                        try {
                            byte[] imageBuffer = new byte[16384];
                            int total = 0;
                            readLoop:
                            while (true) {
                                int received;
                                // Each pass fills the 16384 bytes just added at offset total, then
                                // grows the array by 16384. Example: a 40000-byte body fills
                                // 16384, then 32768, then reads 7232 more and hits end of stream,
                                // so total 40000 is copied into an exact array.
                                for (int remaining = 16384; remaining > 0; remaining -= received) {
                                    received = input.read(imageBuffer, total, remaining);
                                    if (received < 0) {
                                        break readLoop;
                                    }
                                    total += received;
                                }
                                byte[] newbuf = new byte[imageBuffer.length + 16384];
                                System.arraycopy(imageBuffer, 0, newbuf, 0, imageBuffer.length);
                                imageBuffer = newbuf;
                            }
                            byte[] imageData = new byte[total];
                            System.arraycopy(imageBuffer, 0, imageData, 0, total);
                            data = imageData;
                            length = total;
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashReporter.getInstance().recordException(e);
                            Map<String, String> eventProp = new HashMap<>();
                            eventProp.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString());
                            EventTracker.logEventWithDetails("TryCatchCrash_009", eventProp);
                            editor.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (DownloadTask.this.listener != null) {
                                        DownloadTask.this.listener.onDownloadFailed(DownloadTask.this.callbackId);
                                    }
                                }
                            });
                            return "";
                        }
                    }
                    // This first decode only proves the bytes are an image; the bitmap is dropped,
                    // and the delivered one is decoded again below. inPremultiplied false keeps
                    // the colour channels unmultiplied by alpha. The indexes 1 and 2 tell the two
                    // decodes apart in the logged events.
                    Options options = new Options();
                    if (VERSION.SDK_INT >= 19) {
                        options.inPremultiplied = false;
                    }
                    Bitmap bitmap = null;
                    bitmap = BitmapUtils.decodeByteArraySafe(data, 0, length, options, 1);
                    if (bitmap == null) {
                        editor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DownloadTask.this.listener != null) {
                                    DownloadTask.this.listener.onDownloadFailed(DownloadTask.this.callbackId);
                                }
                            }
                        });
                        return "";
                    }
                    try {
                        // Saving is best effort: a failed write logs case 62 and an exception is
                        // logged, but delivery below still goes ahead. The cache update locks
                        // bitmapLoader, so it is serialised with other code holding that lock.
                        File downloadedFile = FileUtils.getFile(this.context, "dldtemplates", this.templateName);
                        if (FileUtils.writeToFile(data, downloadedFile)) {
                            synchronized (editor.bitmapLoader) {
                                editor.bitmapLoader.saveTemplateCache(this.callbackId, this.templateName, this.templateKey, downloadedFile.getPath());
                            }
                        } else {
                            EventTracker.logInvalidCase(62);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(e);
                        EventTracker.logTryCatchCrash(17, null);
                    }
                    // The local variable shadows the class name, hence the fully qualified name on
                    // the right.
                    lineOnPic lineOnPic = com.alrezo.back3d.lineOnPic.instance;
                    String cleanName = lineOnPic.removeTokens(this.templateName);
                    // The bitmap is delivered only while the download still matches what the
                    // editor shows: callbackId must equal the current effect's Val(), and the
                    // layer name at position, with tokens removed, must equal the cleaned template
                    // name. Otherwise the listener just gets onDownloadFinished.
                    if (this.callbackId == AppConfig.effectType.Val() && lineOnPic.removeTokens(editor.getLayerResourceName(AppConfig.effectType, this.position, 1)).equals(cleanName)) {
                        final Bitmap decoded = BitmapUtils.decodeByteArraySafe(data, 0, length, options, 2);
                        editor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DownloadTask.this.listener != null) {
                                    DownloadTask.this.listener.onBitmapReady(decoded);
                                }
                            }
                        });
                    } else {
                        editor.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (DownloadTask.this.listener != null) {
                                    DownloadTask.this.listener.onDownloadFinished(DownloadTask.this.callbackId);
                                }
                            }
                        });
                    }
                    input.close();
                } else {
                    // The network dropped between enqueue and download, so the toast and the
                    // failure callback are posted to the UI thread.
                    editor.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(DownloadTask.this.context, R.string.no_internet, 0);
                            toast.setGravity(17, 0, 0);
                            toast.show();
                            if (DownloadTask.this.listener != null) {
                                DownloadTask.this.listener.onDownloadFailed(DownloadTask.this.callbackId);
                            }
                        }
                    });
                    return "";
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                CrashReporter.getInstance().recordException(e2);
                ((lineOnPic) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(DownloadTask.this.context, R.string.unknown_exception, 0);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                        if (DownloadTask.this.listener != null) {
                            DownloadTask.this.listener.onDownloadFailed(DownloadTask.this.callbackId);
                        }
                    }
                });
            }
            return "";
        }
    }

    /**
     * Returns whether the request was queued. A thread starts only when none is running and
     * enqueue succeeded. On failure, the listener also gets onDownloadFailed on the calling
     * thread, besides the toast that enqueue showed.
     */
    public static boolean startDownload(Context context, int id, String name, String path, Uri uri, int position, DownloadListener listener) {
        boolean success;
        if (currentThread == null || !currentThread.isAlive() || currentThread.getState() == Thread.State.TERMINATED) {
            currentTask = new DownloadTask(context, id, name, path, uri, position, listener);
            success = currentTask.enqueue(context, id, name, path, uri, position, listener);
            if (success) {
                currentThread = new Thread(currentTask);
                currentThread.start();
            }
        } else {
            success = currentTask.enqueue(context, id, name, path, uri, position, listener);
        }
        if (!(success || listener == null)) {
            listener.onDownloadFailed(id);
        }
        return success;
    }
}
