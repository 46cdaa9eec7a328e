/*
 * Drives the app's background entry points (the job service, the connectivity broadcast, the
 * editor's update check and template downloads) and checks what they leave behind: requests, log
 * lines, dialogs, toasts and stored files. Tests that need the network point a system property at
 * a local HTTP server made by serve, whose handler records every request in requests. The waiting
 * helpers sleep in 50 ms rounds and idle the main looper between them, so results posted back from
 * other threads get handled. The rounds are bounded, so a missing result fails an assertion
 * instead of hanging. stopServer runs after every test, stops the server and puts both properties
 * back.
 */
package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.FirebaseApp;
import com.alrezo.back3d.tools.ImageDownloader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.catalog.DownloadListener;
import app.catalog.FileUtils;

/**
 * The work the system runs for the app: the job that the start schedules, the receiver of network
 * changes, the update check and the template downloads. What they reach is served on this
 * machine, through the settings that the pom points here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundWorkTest {
    /**
     * Set by serve; stopServer stops only the server that the last call to serve created.
     */
    private HttpServer server;
    /** What the server was asked for. */
    private final List<String> requests = new ArrayList<>();
    /** The settings as the pom gives them, put back after each test. */
    private final String storePage = System.getProperty("back3d.store.page");
    /**
     * JUnit builds a new instance for each test, so both fields hold the values from before that
     * test changed them.
     */
    private final String templateHost = System.getProperty("back3d.template.host");

    /**
     * Makes Log.isLoggable true for the tag, so the billing library's verbose lines are written
     * and billingConnectionStarted can find them.
     */
    @Before
    public void logBilling() {
        // as "adb shell setprop log.tag.BillingClient VERBOSE" does on a device
        ShadowLog.setLoggable("BillingClient", Log.VERBOSE);
    }

    @After
    public void stopServer() {
        // Stays null in tests that never call serve.
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for exchanges still in
            // progress.
            server.stop(0);
        }
        System.setProperty("back3d.store.page", storePage);
        System.setProperty("back3d.template.host", templateHost);
    }

    /** Serves body under path on an ephemeral port of this machine and returns the address. */
    private String serve(String path, String type, byte[] body) throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches by path prefix, so every name under /background3d/ gets the same
        // body.
        server.createContext(path, exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("Content-Type", type);
            // Every request gets status 200 and the same fixed-length body, whatever it asked for.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base address carries no path; callers append their own.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void idleFor(int millis) throws InterruptedException {
        // Integer division sets the round count: 250 ms gives 5 rounds, 120 ms gives 2 (100 ms),
        // and anything under 50 ms gives none.
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The topic subscriptions that the messaging client has queued in its preferences file, to send
     * once Play services can (there are none here, so none is sent). The file is read from disk:
     * the client may hold the preferences of an earlier test's application.
     */
    private static int queuedSubscriptions() throws IOException {
        File prefs = new File(FirebaseApp.getInstance().getApplicationContext().getDataDir(), "shared_prefs/com.google.android.gms.appid.xml");
        // A missing file counts as an empty queue.
        String queue = prefs.exists() ? new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8) : "";
        // With limit -1 the split keeps trailing empty pieces, so the piece count minus one is the
        // number of matches: "xS!anytopic" gives 2 pieces, so 1, and "" gives 1 piece, so 0.
        return queue.split("S!anytopic", -1).length - 1;
    }

    /** Waits, as the client queues on its own threads, until it has queued one more subscription. */
    private static boolean subscribedAfter(int before) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 seconds, ending early once the count changes.
        for (int i = 0; i < 200 && queuedSubscriptions() == before; i++) {
            idleFor(50);
        }
        // True only for exactly one new subscription; two new ones also give false.
        return queuedSubscriptions() == before + 1;
    }

    /** Whether the billing library set out to connect to the store since the test began. */
    private static boolean billingConnectionStarted() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            // Matches by substring, so any message containing this text counts.
            if (item.msg.contains("Starting in-app billing setup")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void scheduledJobWaitsForTheNetworkThenSubscribesAndSyncsPurchases() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // If nothing was scheduled under 409, getPendingJob gives null and the next line throws a
        // NullPointerException instead of failing an assertion.
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(409);
        assertEquals(DeepJobService.class.getName(), job.getService().getClassName());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());

        // the system binds the service and starts the job with its parameters
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, job.getTransientExtras()), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        // The service is built directly and the job is started by hand, with reflected parameters
        // that carry the job's id and extras, as the scheduler would start it.
        DeepJobService service = Robolectric.buildService(DeepJobService.class).create().get();
        // Counted before the job starts, so subscribedAfter measures only what this job queues.
        int subscriptions = queuedSubscriptions();
        // True means the job goes on after onStartJob returns and ends later through jobFinished.
        assertTrue(service.onStartJob(params));
        // Waits up to 60 rounds, about 3 seconds, for jobFinished.
        for (int i = 0; i < 60 && !shadowOf(service).getIsJobFinished(); i++) {
            idleFor(50);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        // The job asked to be rescheduled when it finished.
        assertTrue(shadowOf(service).getIsRescheduleNeeded());
        assertTrue(subscribedAfter(subscriptions));
        assertTrue(billingConnectionStarted());
        // the billing library finds no store here, so nothing is restored
        assertFalse(new TemplateDatabase(context).isAccessible());
    }

    @Test
    public void networkChangeProbesThisMachineThenSubscribesAndSyncsPurchases() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int subscriptions = queuedSubscriptions();
        // The connectivity state is left at Robolectric's default here, unlike the next test.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast to receivers registered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(subscribedAfter(subscriptions));
        assertTrue(billingConnectionStarted());
    }

    @Test
    public void networkChangeWithNoNetworkDoesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both network types and the active one makes every lookup the receiver can make
        // return null.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the absence of a billing setup is checked, since nothing else was started.
        assertFalse(billingConnectionStarted());
    }

    /** The store page as it names the current version: a label and, inside it, the number. */
    private static byte[] storePage(String version) {
        // The version text sits in a span inside the labelled div; storePage("12") puts 12 there.
        return ("<html><body><div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version<span class=\"htlgb\">" + version
                + "</span></div></div></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Lets the editor's update check read the page and come back with what it found. */
    private void awaitStorePage() throws InterruptedException {
        // Waits up to 100 rounds, about 5 seconds, for the first request.
        for (int i = 0; i < 100 && requests.isEmpty(); i++) {
            idleFor(50);
        }
        // After that, 250 ms more lets the check's result reach the editor on the main thread.
        idleFor(250);
        // The app appends its package name and hl=en to the configured prefix. If no request
        // arrived, get(0) throws IndexOutOfBoundsException.
        assertEquals("/store/apps/details?id=com.alrezo.back3d&hl=en", requests.get(0));
    }

    private static Dialog updateDialog(Context context) {
        // Searches every dialog shown during the test and matches on the title text, so another
        // dialog showing first does not hide it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.dialog_title);
            if (title != null && title.getText().toString().equals(context.getString(R.string.update_available))) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void editorStartReadsTheStorePageAndOffersANewerVersion() throws Exception {
        // The property is the server's base address plus a path ending in id=; 12 is the version
        // that the test name treats as newer.
        System.setProperty("back3d.store.page", serve("/store/apps/details", "text/html", storePage("12")) + "/store/apps/details?id=");
        lineOnPic editor = UserSteps.openEditor();
        awaitStorePage();
        Dialog dialog = updateDialog(editor);
        assertNotNull("no update offered", dialog);
        assertTrue(dialog.isShowing());
        UserSteps.screen(dialog, "update-offered");
        // "No" closes it and the editor stays
        dialog.findViewById(R.id.btn_dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void storePageWithTheAppsVersionOffersNothing() throws Exception {
        // Same setup as the test before, but with the page naming 11, the version that the test
        // name calls the app's own.
        System.setProperty("back3d.store.page", serve("/store/apps/details", "text/html", storePage("11")) + "/store/apps/details?id=");
        lineOnPic editor = UserSteps.openEditor();
        awaitStorePage();
        // Null means no shown dialog carries the update title.
        assertNull(updateDialog(editor));
    }

    @Test
    public void interruptedUpdateResumesAsRequest800AndAFailedOneSaysSo() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        // the update service's answer: an update that this app started and that is downloading
        PendingIntent updateScreen = PendingIntent.getActivity(editor, 0, new Intent("com.google.android.play.core.UPDATE"), PendingIntent.FLAG_IMMUTABLE);
        // Built with AppUpdateInfo.a: the app's package, 12, an in-progress developer-triggered
        // update, a downloading install status, and the same pending intent in all four intent
        // slots.
        AppUpdateInfo inProgress = AppUpdateInfo.a(editor.getPackageName(), 12, UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS,
                InstallStatus.DOWNLOADING, null, 0, 0L, 0L, 0L, 0L, updateScreen, updateScreen, updateScreen, updateScreen);
        UpdateChecker.startUpdateFlow(AppUpdateManagerFactory.create(editor), editor, inProgress);
        // The flow launched the update screen as an intent sender with request code 800.
        assertEquals(800, shadowOf(editor).getLastIntentSenderRequest().requestCode);

        // the update screen closes without updating
        editor.onActivityResult(800, Activity.RESULT_CANCELED, null);
        // A cancelled result for request 800 shows this toast.
        assertEquals("Update failed!", ShadowToast.getTextOfLatestToast());
    }

    /** Records how each download ended, as the editor's listener is told. */
    private static class Outcome implements DownloadListener {
        /**
         * Written by the download's callbacks and polled by the test thread, so it is volatile for
         * visibility.
         */
        volatile String how;
        /**
         * Written before how in onBitmapReady; once the test thread sees how as "bitmap", the
         * volatile write makes this bitmap visible too.
         */
        Bitmap bitmap;

        @Override
        public void onDownloadFailed(int featureId) {
            how = "failed";
        }

        @Override
        public void onDownloadCancelled(int featureId) {
            how = "cancelled";
        }

        @Override
        public void onDownloadFinished(int featureId) {
            how = "finished";
        }

        @Override
        public void onBitmapReady(Bitmap bitmap) {
            this.bitmap = bitmap;
            how = "bitmap";
        }

        @Override
        public boolean isDownloadHandled(int featureId) {
            // Reports a download as handled once any callback has recorded an outcome.
            return how != null;
        }
    }

    /**
     * Opens the editor, picks a picture and goes to the template list through the drawer's
     * feature item, whose request (400) the feature menu answers.
     */
    static lineOnPic templateStep() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        UserSteps.pickPicture(editor);
        // Selects the drawer's feature item as a user tap would.
        editor.navigationView.getMenu().performIdentifierAction(R.id.page_3_icon, 0);
        UserSteps.settle();
        // Null here, meaning nothing was started for a result, would fail on the next line with a
        // NullPointerException.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(400, asked.requestCode);
        ActivityController<FeatureSelector> menu = Robolectric.buildActivity(FeatureSelector.class, asked.intent);
        // The calling activity is set before setup, so the menu can see who called it while it
        // creates and answers.
        shadowOf(menu.get()).setCallingActivity(editor.getComponentName());
        // The menu sets its result during setup, so it can be read right after.
        menu.setup();
        // Hands the menu's result code and intent back to the editor as onActivityResult would get
        // them.
        shadowOf(editor).receiveResult(asked.intent, shadowOf(menu.get()).getResultCode(), shadowOf(menu.get()).getResultIntent());
        UserSteps.settle();
        return editor;
    }

    /** Starts a download as the template list does, for the part of the list's template slot. */
    private static Outcome download(lineOnPic editor, String name) throws InterruptedException {
        Outcome outcome = new Outcome();
        // The test expects the request at the server set in back3d.template.host, with this URI's
        // path.
        ImageDownloader.startDownload(editor, FeatureType.BACKGROUND3D.Val(), name, "png",
                Uri.parse("https://templates.example/background3d/" + name + ".png"), editor.getControlIds(FeatureType.BACKGROUND3D)[0], outcome);
        // Waits up to 100 rounds, about 5 seconds; the returned outcome's how is still null if no
        // callback came.
        for (int i = 0; i < 100 && outcome.how == null; i++) {
            idleFor(50);
        }
        return outcome;
    }

    @Test
    public void templatePartIsDownloadedCheckedAndStored() throws Exception {
        Bitmap part = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        part.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 60 by 40 green image as PNG, which the server then returns for every template
        // name.
        part.compress(Bitmap.CompressFormat.PNG, 100, png);
        System.setProperty("back3d.template.host", serve("/background3d/", "image/png", png.toByteArray()));
        lineOnPic editor = templateStep();
        // the part of the template that the list has selected
        String name = lineOnPic.removeTokens(editor.getLayerResourceName(FeatureType.BACKGROUND3D, editor.getControlIds(FeatureType.BACKGROUND3D)[0], 1));

        // Downloads the template part that the list selected.
        Outcome outcome = download(editor, name);
        assertEquals("bitmap", outcome.how);
        assertEquals(60, outcome.bitmap.getWidth());
        // Pixel (30, 20) is the middle of the 60 by 40 image.
        assertEquals(Color.GREEN, outcome.bitmap.getPixel(30, 20));
        assertEquals("/background3d/" + name + ".png", requests.get(0));
        // decodeFile gives null if the file was not stored, and the next line then throws.
        Bitmap stored = BitmapFactory.decodeFile(FileUtils.getFile(editor, "dldtemplates", name).getPath());
        assertEquals(40, stored.getHeight());
        // the editor's template store now finds it
        boolean[] available = new boolean[1];
        // available is a one-element array that getTemplateBitmap sets as an out value.
        assertEquals(60, editor.bitmapLoader.getTemplateBitmap(0, name, false, available).getWidth());
        assertTrue(available[0]);
    }

    @Test
    public void downloadsThatBringNoImageFail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server answers 200, but with an HTML page, so no image arrives.
        System.setProperty("back3d.template.host", serve("/background3d/", "text/html", "<html>moved</html>".getBytes(StandardCharsets.UTF_8)));
        lineOnPic editor = templateStep();
        // An HTML body with status 200 still ends as a failed download, and nothing is stored.
        assertEquals("failed", download(editor, "background3d_page").how);
        assertFalse(FileUtils.getFile(editor, "dldtemplates", "background3d_page").exists());

        // a server that does not answer: nothing listens on the port
        int port;
        // Binds a free port and closes it at once, so the address given to the app has no
        // listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("back3d.template.host", "http://127.0.0.1:" + port);
        assertEquals("failed", download(editor, "background3d_closed").how);
        // A refused connection shows the generic error text.
        assertEquals(context.getString(R.string.unknown_exception), ShadowToast.getTextOfLatestToast());

        // offline: the download is refused at once
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the download fails with the no-internet text.
        assertEquals("failed", download(editor, "background3d_offline").how);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The refused download left no stored file either.
        assertFalse(FileUtils.getFile(editor, "dldtemplates", "background3d_closed").exists());
        // No recorded request carries the name of the offline download.
        assertFalse(requests.toString().contains("offline"));
    }
}
