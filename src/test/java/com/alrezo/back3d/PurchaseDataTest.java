/*
 * Drives the app's purchase, offer, project and dialog code under Robolectric and checks what each
 * path leaves behind. No store ever answers: storeReports calls the billing listener directly with
 * a built result, then idles the main looper so the records are written before the assertions read
 * them through the editor's TemplateDatabase. Process-wide state is reset before every test, so
 * each test starts with no connection and no records: the recorded analytics event names and the
 * PurchaseManager and BillingManager singletons. Dialog checks find a dialog in Robolectric's
 * shown-dialog lists, let it lay out, save its picture and then click its buttons.
 */
package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alrezo.back3d.tools.DialogHelper;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.BillingManager;

/**
 * What the app keeps and decides around the editor: purchases as the store reports them and the
 * records they leave, the offers and counts of a run, its analytics events, the saved project and
 * the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PurchaseDataTest.RecordingAnalytics.class)
public class PurchaseDataTest {
    /** The analytics client as the tests watch it: it keeps the name of each event it is given. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        /**
         * Static, so it collects the events of every FirebaseAnalytics instance the app makes. It
         * outlives a single test and so must be cleared before each one.
         */
        public static final List<String> events = new ArrayList<>();

        /**
         * Stands in for the real logEvent through the shadow named in the class's Config. The
         * params are dropped, so a test can check only that an event name was logged, never its
         * values.
         */
        @Implementation
        public final void logEvent(String name, Bundle params) {
            events.add(name);
        }
    }

    @Before
    public void newProcess() {
        // Without this, an event logged in an earlier test would satisfy a later contains check.
        RecordingAnalytics.events.clear();
        // each test is a new run of the app: no billing connection or purchase records held yet
        PurchaseManager.instance = null;
        BillingManager.instance = null;
    }

    /** Lets the dialog lay out, then saves its picture. */
    private static void look(Dialog dialog, String name) throws Exception {
        // Runs the queued main-looper work, such as layout and posted view changes, so the saved
        // picture shows the dialog as it ends up and not half built.
        shadowOf(Looper.getMainLooper()).idle();
        UserSteps.screen(dialog, name);
    }

    /** A purchase as the store's client reports it: its JSON and a signature. */
    private static Purchase purchase(String sku, long time) throws JSONException {
        // The JSON carries the sku as productId, the given time in milliseconds as purchaseTime,
        // purchaseState 0 and a token made from the sku, so two products in one test never share a
        // token. The signature is a fixed string.
        return new Purchase("{\"orderId\":\"GPA.3300-1\",\"packageName\":\"com.alrezo.back3d\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":" + time + ",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}", "c2lnbmVk");
    }

    /**
     * The store's answer to the purchase screen, which no store gives here: the test's own call to
     * the app's purchase listener. The records are written on the main thread.
     */
    private static void storeReports(int code, Purchase... purchases) {
        // An empty varargs call is passed as null rather than an empty list, so the listener gets
        // a result that carries no purchases and its response code alone decides the outcome.
        BillingManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(),
                purchases.length == 0 ? null : Arrays.asList(purchases));
        // Without this idle the record writes and the alert would still be queued, and the checks
        // that follow would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestAlert() {
        // Assumes an alert has been shown in this test, and reads the message of the newest one.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void userStaysUnpaidUntilTheStoreReportsAPurchase() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        // the editor's start connected PurchaseManager to the store's billing, which is not here
        assertFalse(PurchaseManager.getInstance().isConnected());
        // One reference is held across the purchase, so the later checks read the rows the
        // listener wrote into this same object.
        TemplateDatabase records = editor.bitmapLoader;
        assertFalse(records.isAccessible());
        assertFalse(records.isFeatureAvailable(FeatureType.BACKGROUND3D));

        // Bought now, the yearly subscription is inside its first period and should count as
        // active.
        storeReports(BillingClient.BillingResponseCode.OK, purchase("crpbz_yearly_sub_01", System.currentTimeMillis()));
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(editor.getString(R.string.subscription_active), latestAlert());
        look(thanks, "purchase-thanks");
        // The neutral button closes the thanks alert, and the idle lets the dismissal run before
        // isShowing is checked.
        thanks.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(thanks.isShowing());
        assertTrue(records.hasFeatureAccess("crpbz_yearly_sub_01"));
        assertTrue(records.isAccessible());
        assertTrue(records.isFeatureAvailable(FeatureType.BACKGROUND3D));
        // checkPurchased stays false even with full access, because it follows only the old
        // premium product, as eachProductUnlocksWhatItIsFor shows.
        assertFalse(records.checkPurchased());
    }

    @Test
    public void cancelledPurchaseLeavesTheUserUnpaid() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        storeReports(BillingClient.BillingResponseCode.USER_CANCELED);
        // The message is a fixed prefix followed by the response code, so the check matches that
        // text and not a string resource.
        assertTrue(latestAlert().contains("3006 - " + BillingClient.BillingResponseCode.USER_CANCELED));
        // No row is written for a cancelled attempt.
        assertEquals(0, editor.bitmapLoader.getPurchaseCount());
        assertFalse(editor.bitmapLoader.isAccessible());
    }

    @Test
    public void eachProductUnlocksWhatItIsFor() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        TemplateDatabase records = editor.bitmapLoader;
        // One timestamp serves all four reports, so the products differ only in their sku.
        long now = System.currentTimeMillis();
        // a feature's coin: that feature only
        storeReports(BillingClient.BillingResponseCode.OK, purchase("feature_focus_coin", now));
        assertTrue(records.isFeatureAvailable(FeatureType.FOCUS));
        assertFalse(records.isFeatureAvailable(FeatureType.BACKGROUND3D));
        assertFalse(records.isAccessible());
        // the old premium product: its credentials, which open cut and paste
        storeReports(BillingClient.BillingResponseCode.OK, purchase("purchase_inapp_cropbuz", now));
        assertTrue(records.checkPurchased());
        assertTrue(records.isFeatureAvailable(FeatureType.CUT_AND_PASTE));
        assertFalse(records.isAccessible());
        // a product the app does not know: nothing
        int rows = records.getPurchaseCount();
        storeReports(BillingClient.BillingResponseCode.OK, purchase("feature_unknown_coin", now));
        assertEquals(rows, records.getPurchaseCount());
        assertFalse(records.isFeatureAvailable(FeatureType.BACKGROUND3D));
        // the bundle: every feature
        storeReports(BillingClient.BillingResponseCode.OK, purchase("feature_firstcat_coin", now));
        // Only the bundle turns isAccessible true; neither the coin nor the old premium product
        // did.
        assertTrue(records.isAccessible());
        assertTrue(records.isFeatureAvailable(FeatureType.BACKGROUND3D));
    }

    /**
     * Reads the period start exactly as it sits in the PF table, bypassing TemplateDatabase's
     * accessors. The sku must already have a row, because moveToFirst's result is not checked.
     */
    private static String storedPeriodStart(TemplateDatabase records, String sku) {
        // The try-with-resources block closes the cursor even when getString throws.
        try (Cursor row = records.database.rawQuery("SELECT PRPD FROM PF WHERE FN=?", new String[]{sku})) {
            row.moveToFirst();
            return row.getString(0);
        }
    }

    @Test
    public void subscriptionCountsFromItsCurrentPeriodAndEndsAfterItsGrace() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        TemplateDatabase records = editor.bitmapLoader;
        String sku = "crpbz_yearly_sub_01";
        // renewed: first bought 400 days ago, so its current period began 35 days ago
        long bought = System.currentTimeMillis() - AppUtils.daysToMillis(400);
        storeReports(BillingClient.BillingResponseCode.OK, purchase(sku, bought));
        String stored = storedPeriodStart(records, sku);
        // 400 days is past one 365-day period, so the stored start should be bought plus 365 days,
        // that is 35 days ago. The raw column must differ from that plain number, which shows it
        // is kept encrypted.
        assertNotEquals(String.valueOf(bought + AppUtils.daysToMillis(365)), stored);
        // Decrypting the stored value gives the plain number back.
        assertEquals(String.valueOf(bought + AppUtils.daysToMillis(365)), Crypto.decrypt(stored));
        assertTrue(records.hasFeatureAccess(sku));

        // not renewed: the period began 383 days ago, past a year and its 17 days of grace
        records.database.execSQL("UPDATE PF SET PRPD=? WHERE FN=?",
                new Object[]{Crypto.encrypt(String.valueOf(System.currentTimeMillis() - AppUtils.daysToMillis(383))), sku});
        assertFalse(records.hasFeatureAccess(sku));
        assertFalse(records.isAccessible());
        assertFalse(records.isFeatureAvailable(FeatureType.BACKGROUND3D));
    }

    /** The purchase dialog, the only one with a fourth (plan) button, if one is showing. */
    private static Dialog purchaseOffer() {
        // Searches every dialog shown so far, not only the latest, because others may open after
        // the offer. An offer that was dismissed fails isShowing and is skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_dialog_media4) != null) {
                return dialog;
            }
        }
        // Null means no offer is open, which paidUserIsNotOfferedThePurchase relies on.
        return null;
    }

    @Test
    public void startOffersThePurchaseAndTheRunCountsWhatTheUserDoes() throws Exception {
        // The splash runs first so the menu starts with the intent the splash really sends.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // runStats is static and may be null before anything is counted, so the test compares
        // against its earlier value rather than zero.
        int choices = OfferTracker.runStats == null ? 0 : OfferTracker.runStats.featureClickCount;
        FeatureSelector menu = Robolectric.buildActivity(FeatureSelector.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The intent is kept and used below to build the editor once the offer has been checked.
        Intent editorStart = UserSteps.nextStarted(menu);
        // an unpaid user is offered the purchase (decision 2) and the feature choice is counted
        Dialog offer = purchaseOffer();
        assertNotNull(offer);
        look(offer, "start-purchase-offer");
        // One feature choice adds exactly one click to the count and logs a Feature event.
        assertEquals(choices + 1, OfferTracker.runStats.featureClickCount);
        assertTrue(RecordingAnalytics.events.contains("Feature"));

        lineOnPic editor = Robolectric.buildActivity(lineOnPic.class, editorStart).setup().get();
        UserSteps.settle();
        int exits = OfferTracker.runStats.exitAppClickCount;
        editor.onBackPressed();
        // A back press in the editor counts as one exit click.
        assertEquals(exits + 1, OfferTracker.runStats.exitAppClickCount);
        assertTrue(RecordingAnalytics.events.contains("ExitAppClick"));
        // the first exit of a run is not an offer's moment: the exit dialog
        Dialog exit = ShadowDialog.getLatestDialog();
        look(exit, "editor-exit");
        assertTrue(exit.findViewById(R.id.btn_dialog_positive).isShown());
        // The positive button confirms the exit, and clicking it finishes the editor.
        exit.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void paidUserIsNotOfferedThePurchase() throws Exception {
        UserSteps.openEditor();
        storeReports(BillingClient.BillingResponseCode.OK, purchase("crpbz_monthly_sub_01", System.currentTimeMillis()));
        // Clearing the list drops the thanks alert and the editor's dialogs, so purchaseOffer can
        // find only an offer opened by the menu below.
        ShadowDialog.reset();
        UserSteps.nextStarted(Robolectric.buildActivity(FeatureSelector.class, new Intent(RuntimeEnvironment.getApplication(), FeatureSelector.class)).setup().get());
        // After a monthly subscription is reported, the menu shows no dialog with the plan button.
        assertNull(purchaseOffer());
    }

    @Test
    public void pickedPictureIsKeptInTheProjectAndReadBack() throws Exception {
        lineOnPic editor = UserSteps.openEditor();
        UserSteps.pickPicture(editor);
        // The path where the picked picture is expected, in the editor's cache directory.
        String picture = new File(editor.getCacheDir(), "picture.png").getPath();
        // as the editor restores a project: the saved one replaces the one in memory
        ProjectState.instance = null;
        // With the singleton cleared, getInstance makes a fresh ProjectState, so every value read
        // next comes from the saved project and not from memory.
        assertTrue(ProjectState.getInstance(editor).load(editor));
        ProjectState project = ProjectState.getInstance(editor);
        assertEquals(FeatureType.BACKGROUND3D, project.getMode());
        assertEquals(picture, project.getEntry(0).name);
        // The first entry's x is reused as the mode argument for both setLayerUri and findEntry.
        int mode = project.getEntry(0).x;

        // a picture set after the load goes into the loaded project and is saved
        File other = UserSteps.picture(editor, 30, 30);
        editor.setLayerUri(0, Uri.fromFile(other), mode);
        // Loading again and finding the entry by that mode and index 0 proves the new picture was
        // saved, not just held in memory.
        assertTrue(project.load(editor));
        assertEquals(other.getPath(), ProjectState.getInstance(editor).findEntry(mode, 0).name);
    }

    @Test
    public void dialogsShowTheirButtonsAndEachButtonActs() throws Exception {
        // the device's media framework reads the size of the app's help videos
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw video");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("raw video"), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("raw video"), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // purchase: the menu's offer, as it stands before the menu moves on
        Robolectric.buildActivity(FeatureSelector.class, new Intent(RuntimeEnvironment.getApplication(), FeatureSelector.class)).create().start();
        Dialog offer = purchaseOffer();
        look(offer, "purchase-dialog");
        assertTrue(offer.findViewById(R.id.btn_dialog_media3).isShown());
        // the monthly plan: with no store the billing service is not connected
        offer.findViewById(R.id.btn_dialog_negative).performClick();
        assertFalse(offer.isShowing());
        assertTrue(latestAlert().contains("3006 - " + BillingClient.BillingResponseCode.SERVICE_DISCONNECTED));

        // configurable, with a video: back from the template list asks where the picture comes from
        lineOnPic editor = BackgroundWorkTest.templateStep();
        editor.onBackPressed();
        Dialog source = ShadowDialog.getLatestDialog();
        look(source, "picture-source");
        assertTrue(source.findViewById(R.id.player_view).isShown());
        assertTrue(source.findViewById(R.id.btn_dialog_media3).isShown());
        // The third media button closes the picture-source dialog.
        source.findViewById(R.id.btn_dialog_media3).performClick();
        assertFalse(source.isShowing());

        // video: the button closes it and then acts
        boolean[] pressed = new boolean[1];
        DialogHelper.showVideoDialog(editor, R.raw.style_help_video, editor.getString(R.string.app_name), Color.BLACK, v -> pressed[0] = true);
        Dialog video = ShadowDialog.getLatestDialog();
        look(video, "video-dialog");
        // The one button must both dismiss the dialog and run the listener it was given.
        video.findViewById(R.id.btn_dialog).performClick();
        assertFalse(video.isShowing());
        assertTrue(pressed[0]);

        // the clip settings: cancel keeps the choices, OK keeps the new ones
        boolean second = EditDialogHelper.secondFlag;
        new EditDialogHelper().show(editor);
        Dialog settings = ShadowDialog.getLatestDialog();
        look(settings, "clip-settings");
        ((CheckBox) settings.findViewById(R.id.checkBox3)).performClick();
        // Cancel after ticking the box leaves the flag as it was.
        settings.findViewById(R.id.butCancel).performClick();
        assertEquals(second, EditDialogHelper.secondFlag);
        new EditDialogHelper().show(editor);
        settings = ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.checkBox3)).performClick();
        settings.findViewById(R.id.butOK).performClick();
        assertFalse(settings.isShowing());
        // OK after ticking the box flips the flag.
        assertEquals(!second, EditDialogHelper.secondFlag);
        EditDialogHelper.secondFlag = second;
    }
}
