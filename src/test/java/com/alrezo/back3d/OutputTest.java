/*
 * Runs the compose step's outputs and the purchase, offer, dialog and drawer flows end to end
 * under Robolectric. Each test opens lineOnPic through an ActivityController, picks a picture via
 * UserSteps and reaches compose through the drawer's feature item and FeatureSelector's answer. It
 * then presses buttons and checks toasts, content-resolver inserts, started intents and dialogs.
 * newProcess clears the singletons and FileProvider's cache before every test, and again
 * afterwards once settle has let background work end. Gallery saves are caught by binding a byte
 * stream to the next MediaStore Uri, and output pictures are decoded, checked for the red figure
 * and the logo colour, and written enlarged to target/screens.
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
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import app.catalog.BillingManager;
import app.catalog.PrefsStore;

/**
 * The editor's output, offers, purchases, dialogs and drawer, run as a user runs them: from the
 * editor that the start opens, pressing its buttons, drawer items and dialog buttons, with the
 * screens saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutputTest {
    /**
     * Each test is a new run of the app, with its own data directories: the process-wide
     * singletons and path caches of the previous test go.
     */
    @Before
    public void newProcess() throws Exception {
        // Each singleton is nulled so its getInstance builds a new one bound to this test's editor
        // and preferences.
        PurchaseManager.instance = null;
        BillingManager.instance = null;
        OfferTracker.instance = null;
        OfferTracker.runStats = null;
        ProjectState.instance = null;
        AppUtils.rootPath = "";
        AppUtils.outputDir = null;
        // FileProvider keeps its parsed roots in the static sCache map, reached here by
        // reflection. Clearing it makes shared Uris resolve against this test's directories rather
        // than an earlier test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // the device reads the size of the app's raw help videos (16x16 placeholders) for their dialogs
        DataSource.setFileDescriptorTransform((fd, offset) -> "raw video");
        // Every raw resource descriptor maps to the one data source "raw video", which reports 16
        // by 16.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("raw video"), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "16");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("raw video"), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "16");
    }

    /** The editor's work on other threads ends with its test, as the app's process would end. */
    @After
    public void endProcess() throws Exception {
        // settle comes first so pending work finishes before the statics are cleared under it.
        UserSteps.settle();
        newProcess();
    }

    @Test
    public void saveButtonPutsTheMarkedPictureInTheGallery() throws Exception {
        lineOnPic editor = composed().get();
        // The stream is registered before the click, so the save's insert writes into this buffer.
        ByteArrayOutputStream gallery = galleryEntry(editor);
        editor.saveButton.performClick();
        UserSteps.settle();
        // The save_done text has "app" replaced by the app's name, as the toast shows it.
        assertEquals(editor.getString(R.string.save_done).replace("app", editor.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
        // The first insert statement carries the saved picture's MIME type.
        assertEquals("image/jpeg", shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap saved = look(gallery.toByteArray(), "output-saved");
        // the picture's cut-out, and for an unpaid user the logo (magenta placeholder) in its bottom-right corner
        assertTrue(carriesThePicture(saved, editor));
        assertTrue(hasLogo(saved));
        // Robolectric gives each test fresh preferences, so one save reads as 1.
        assertEquals(1, new PrefsStore(editor).getSaveCount());
    }

    @Test
    public void anEmptyCutIsNotSaved() throws Exception {
        // a picture with nothing in the cut's first channel: no person is found
        lineOnPic editor = composed(Color.BLUE).get();
        editor.saveButton.performClick();
        UserSteps.settle();
        assertEquals(editor.getString(R.string.mask_empty), ShadowToast.getTextOfLatestToast());
        // No insert at all: an empty cut writes nothing to the gallery.
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void shareItemSendsTheMarkedPictureThroughTheChooser() throws Exception {
        ActivityController<lineOnPic> controller = composed();
        lineOnPic editor = controller.get();
        // The drawer item R.id.change_camera starts the share chooser with request code 200.
        pressDrawerItem(editor, R.id.change_camera);
        UserSteps.settle();
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);
        // The chooser wraps the actual SEND intent in its EXTRA_INTENT.
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // the mark's share text goes with the picture
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(editor.getString(R.string.app_name)));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is read back through the content resolver, the same path a receiving app
        // would use.
        try (InputStream in = editor.getContentResolver().openInputStream(stream)) {
            Bitmap shared = look(in.readAllBytes(), "output-shared");
            assertTrue(carriesThePicture(shared, editor));
            assertTrue(hasLogo(shared));
        }
        // the chooser returns to the editor: the share is counted
        returnTo(controller, chooser, Activity.RESULT_OK, null);
        assertEquals(1, new PrefsStore(editor).getShareCount());
    }

    @Test
    public void tappingTheMarkOffersItsRemoval() throws Exception {
        lineOnPic editor = composed().get();
        // the logo over the picture, bottom right; the user taps its middle
        UserSteps.frames(editor);
        View mark = editor.previewView;
        assertTrue(mark.isShown());
        // Its right edge equals canvasLayout's width, so the mark sits flush with the right side.
        assertEquals(editor.canvasLayout.getWidth(), mark.getRight());
        UserSteps.screen(editor, "mark-on-preview");
        // The tap goes to canvasView, not to the mark view, so the canvas's own touch handling
        // must find the mark under that point.
        tap(editor.canvasView, (mark.getLeft() + mark.getRight()) / 2f, (mark.getTop() + mark.getBottom()) / 2f);
        Dialog sheet = shownDialog();
        UserSteps.screen(sheet, "mark-tapped-purchase-sheet");
        // The positive button's first child holds the text built by buildPurchaseMessage with
        // LONG.
        assertEquals(PurchaseManager.buildPurchaseMessage(editor, KeyValue.Length.LONG), buttonText(sheet, R.id.btn_dialog_positive));
    }

    @Test
    public void backToTheCutPassesItsOfferGate() throws Exception {
        lineOnPic editor = composed().get();
        // The counter is read before the back press and compared after it, so an earlier count
        // does not matter.
        int before = OfferTracker.getInstance(editor.billing).getRunStats().backToCropClickCount;
        editor.onBackPressed();
        Dialog choice = shownDialog();
        UserSteps.screen(choice, "back-to-cut-choice");
        // The positive button is the way back to the cut.
        choice.findViewById(R.id.btn_dialog_positive).performClick();
        UserSteps.settle();
        // a new unpaid user is let through (offer 0) to the cut step
        assertEquals(before + 1, OfferTracker.getInstance(editor.billing).getRunStats().backToCropClickCount);
        assertEquals(lineOnPic.EditTool.crop, editor.currentTool);
    }

    @Test
    public void offerDecisionsFollowTheActionAndThePurchase() {
        OfferTracker tracker = new OfferTracker();
        // A tracker without an editor, reading this test's fresh preferences.
        tracker.store = new PrefsStore(RuntimeEnvironment.getApplication());
        // Next and save (2) and a new feature (1) never stop the user
        assertEquals(0, tracker.decideOffer(FeatureType.BACKGROUND3D, (short) 2, 1, false));
        assertEquals(0, tracker.decideOffer(FeatureType.BACKGROUND3D, (short) 1, 0, false));
        // the paywall gate: the purchase sheet for an unpaid user only
        assertEquals(2, tracker.decideOffer(FeatureType.BACKGROUND3D, (short) 12, 0, false));
        assertEquals(0, tracker.decideOffer(FeatureType.BACKGROUND3D, (short) 12, 0, true));
        // a watermarked output lets share, home, exit and back to the cut through without an offer
        for (short action = 4; action <= 7; action++) {
            assertEquals(0, tracker.decideOffer(FeatureType.BACKGROUND3D, action, 1, false));
        }
        // None of these calls advanced stepCount.
        assertEquals(0, tracker.stepCount);
    }

    @Test
    public void aRegularUnpaidUserIsOfferedThePurchaseOnThePeriod() {
        PrefsStore store = new PrefsStore(RuntimeEnvironment.getApplication());
        // Twenty of each count go into one store that both trackers share, so only the paid flag
        // differs between them.
        for (int i = 0; i < 20; i++) {
            store.incrementOpenTimes();
            store.incrementOutputCount();
            store.incrementImgCreateSelfCount();
        }
        OfferTracker unpaid = new OfferTracker();
        unpaid.store = store;
        OfferTracker paid = new OfferTracker();
        paid.store = store;
        int offers = 0;
        for (int i = 0; i < 15; i++) {
            // Action 3 is asked fifteen times. Only the 2 answers, the purchase sheet, are
            // counted, and the paid tracker must never get one.
            offers += unpaid.decideOffer(FeatureType.BACKGROUND3D, (short) 3, 0, false) == 2 ? 1 : 0;
            assertNotEquals(2, paid.decideOffer(FeatureType.BACKGROUND3D, (short) 3, 0, true));
        }
        // a regular user's crop period halves to 7: the 5th and the 12th of fifteen saves
        assertEquals(2, offers);
    }

    @Test
    public void subscribingWithNoStoreKeepsTheMarkUntilAPurchaseIsReported() throws Exception {
        lineOnPic editor = composed().get();
        // The drawer item R.id.io_interface opens the purchase sheet.
        pressDrawerItem(editor, R.id.io_interface);
        Dialog sheet = shownDialog();
        UserSteps.screen(sheet, "purchase-sheet");
        sheet.findViewById(R.id.btn_dialog_positive).performClick();
        UserSteps.settle();
        // the served billing library finds no store: the failure is shown and the user stays unpaid
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        UserSteps.screen(failed, "purchase-failed");
        assertTrue(shadowOf(failed).getMessage().toString().contains("3006"));
        // bitmapLoader.isAccessible is the paid check these tests use, and it stays false after
        // the failure.
        assertFalse(editor.bitmapLoader.isAccessible());
        assertEquals(lineOnPic.MarkType.LOGO, editor.getWatermarkMode(FeatureType.BACKGROUND3D));
        // The neutral button dismisses the failure.
        failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        // The store's callback is called directly, with the current time as the purchase time.
        reportPurchase("crpbz_yearly_sub_01", System.currentTimeMillis());
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        UserSteps.screen(thanks, "purchase-thanks");
        thanks.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        UserSteps.settle();
        // Only after the thanks dialog is dismissed are the paid state and the CLEAR mark checked.
        assertTrue(editor.bitmapLoader.isAccessible());
        assertEquals(lineOnPic.MarkType.CLEAR, editor.getWatermarkMode(FeatureType.BACKGROUND3D));
        // the mark leaves the preview and the saved picture
        assertEquals(View.GONE, editor.previewView.getVisibility());
        // A fresh stream for a second save, which must come out without the logo.
        ByteArrayOutputStream gallery = galleryEntry(editor);
        editor.saveButton.performClick();
        UserSteps.settle();
        assertFalse(hasLogo(look(gallery.toByteArray(), "output-paid")));
    }

    /** The app's own classes read Robolectric's clock here, so that a month can pass. */
    @Test
    @Config(instrumentedPackages = {"com.alrezo.back3d"})
    public void aSubscriptionExpiresAfterItsMonthAndGraceDays() throws Exception {
        lineOnPic editor = open().get();
        // The purchase time comes from ShadowSystem, the same clock advanceBy moves.
        reportPurchase("crpbz_monthly_sub_01", ShadowSystem.currentTimeMillis());
        assertTrue(editor.bitmapLoader.isAccessible());
        // the month and its ten grace days pass without the store renewing it
        ShadowSystemClock.advanceBy(Duration.ofDays(31 + 10).minusHours(1));
        assertTrue(editor.bitmapLoader.isAccessible());
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertFalse(editor.bitmapLoader.isAccessible());
    }

    @Test
    public void theFourthLaunchAsksForARatingAfterSaving() throws Exception {
        // the fourth time the app is opened from the launcher
        for (int i = 0; i < 4; i++) {
            // Each full FeatureSelector lifecycle counts as one launch from the launcher.
            Robolectric.buildActivity(FeatureSelector.class).setup().pause().stop().destroy();
        }
        ActivityController<lineOnPic> controller = open();
        lineOnPic editor = controller.get();
        // The four menu launches are what the editor's billing reads as its launch count.
        assertEquals(4, editor.billing.getLaunchCount());
        UserSteps.pickPicture(editor);
        toCompose(controller);
        // A stream is bound so the save can write before the promo shows.
        galleryEntry(editor);
        editor.saveButton.performClick();
        UserSteps.settle();
        Dialog promo = shownDialog();
        UserSteps.screen(promo, "promo-after-save");
        promo.findViewById(R.id.btn_dialog_positive).performClick();
        UserSteps.settle();
        // the rating was asked for: the promo does not come again
        assertEquals(1, editor.billing.getPromoState());
        assertFalse(promo.isShowing());
    }

    @Test
    public void aboutAndAppInfoOpenFromTheDrawerAndClose() throws Exception {
        lineOnPic editor = composed().get();
        // The drawer item R.id.rateUs opens the about dialog.
        pressDrawerItem(editor, R.id.rateUs);
        Dialog about = shownDialog();
        UserSteps.screen(about, "about");
        about.findViewById(R.id.imgClose).performClick();
        assertFalse(about.isShowing());
        pressDrawerItem(editor, R.id.appInfo);
        Dialog info = shownDialog();
        UserSteps.screen(info, "app-info");
        // The version text must start with version_label.
        assertTrue(((TextView) info.findViewById(R.id.versionText)).getText().toString().startsWith(editor.getString(R.string.version_label)));
        info.findViewById(R.id.contactCloseButton).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        lineOnPic editor = open().get();
        UserSteps.pickPicture(editor);
        openDrawer(editor);
        editor.onBackPressed();
        UserSteps.frames(editor);
        assertFalse(((DrawerLayout) editor.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        // The first back closes the drawer only, with no dialog.
        assertNull(shownDialog());
        // in the cut step back is the exit action (offer 0 for a new user), then the exit dialog
        editor.onBackPressed();
        Dialog exit = shownDialog();
        UserSteps.screen(exit, "exit-dialog");
        View leave = exit.findViewById(R.id.btn_dialog_positive);
        assertTrue(leave.isShown());
        leave.performClick();
        // The exit dialog's positive button finishes the activity.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void changeEffectReselectsTheFeatureInTheMenu() throws Exception {
        ActivityController<lineOnPic> controller = composed();
        lineOnPic editor = controller.get();
        // The drawer item R.id.item_page_5 starts FeatureSelector with the extra
        // inAppChangeFeature set to "true_inapp".
        pressDrawerItem(editor, R.id.item_page_5);
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FeatureSelector.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("true_inapp", asked.intent.getStringExtra("inAppChangeFeature"));
        fromMenu(controller, asked);
        UserSteps.screen(editor, "feature-reselected");
        assertEquals(FeatureType.BACKGROUND3D, AppConfig.effectType);
        assertEquals(lineOnPic.EditTool.merge, editor.currentTool);
        // The merge step's background3dBitmap exists again once the menu has answered.
        assertNotNull(editor.background3dBitmap);
    }

    @Test
    public void helpShowsTheTutorialThenTheWelcomeDemoOfTheVisibleTools() throws Exception {
        ActivityController<lineOnPic> controller = open();
        lineOnPic editor = controller.get();
        UserSteps.pickPicture(editor);
        // the cut step's help button: a tap target around it and the tutorial dialog
        editor.anchorButton.performClick();
        UserSteps.frames(editor);
        Dialog tutorial = shownDialog();
        assertEquals(editor.getString(R.string.tutorial_title), ((TextView) tutorial.findViewById(R.id.dialog_title)).getText().toString());
        // The decor view's child at index 1 is a TapTargetView added over the content.
        assertTrue(((ViewGroup) editor.getWindow().getDecorView()).getChildAt(1) instanceof com.getkeepsafe.taptargetview.TapTargetView);
        UserSteps.screen(editor, "tutorial-tap-target");
        // The btn_dialog_media3 button closes the tutorial.
        tutorial.findViewById(R.id.btn_dialog_media3).performClick();
        UserSteps.frames(editor);
        assertFalse(tutorial.isShowing());
        // in the compose step the drawer's help opens the welcome demo of the tools on screen
        toCompose(controller);
        pressDrawerItem(editor, R.id.twoViewTab);
        ShadowActivity.IntentForResult welcome = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 66 starts WelcomeActivity. Its extras ask for the merge demo and list the
        // buttons on screen, "alpha" among them.
        assertEquals(66, welcome.requestCode);
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertTrue(welcome.intent.getBooleanExtra("mergedemo", false));
        assertTrue(welcome.intent.getStringArrayListExtra("forbtns").contains("alpha"));
        // its return changes nothing
        returnTo(controller, welcome, Activity.RESULT_CANCELED, null);
        assertEquals(lineOnPic.EditTool.merge, editor.currentTool);
    }

    @Test
    public void theProjectIsKeptAsItIsEdited() throws Exception {
        lineOnPic editor = composed().get();
        // a new process reads the project back from its storage
        ProjectState.instance = null;
        assertTrue(ProjectState.getInstance(editor).load(editor));
        ProjectState saved = ProjectState.getInstance(editor);
        assertEquals(FeatureType.BACKGROUND3D, saved.getMode());
        // The entry found by findEntry(2, 0) names picture.png in the cache directory, the file
        // the pick wrote.
        assertEquals(new File(editor.getCacheDir(), "picture.png").getPath(), saved.findEntry(2, 0).name);
        // The stored layer count matches layers2.
        assertEquals(lineOnPic.layers2.size(), saved.getLayers().size());
    }

    @Test
    public void modelSettingsOpenFromTheDrawer() throws Exception {
        lineOnPic editor = composed().get();
        // The drawer item R.id.adFeature opens the model settings, which contain
        // editSliderOffsetX.
        pressDrawerItem(editor, R.id.adFeature);
        Dialog settings = shownDialog();
        UserSteps.screen(settings, "model-settings");
        assertNotNull(settings.findViewById(R.id.editSliderOffsetX));
    }

    @Test
    public void drawerItemsDoWhatTheyName() throws Exception {
        lineOnPic editor = composed().get();
        shadowOf(editor.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Save: the unpaid picture goes to the gallery (a logo, not a watermark, asks nothing)
        galleryEntry(editor);
        // The drawer item R.id.feedback is the save, and it adds exactly one insert.
        pressDrawerItem(editor, R.id.feedback);
        UserSteps.settle();
        assertEquals(1, shadowOf(editor.getContentResolver()).getInsertStatements().size());
        // Share as sticker: its own chooser
        pressDrawerItem(editor, R.id.changeLanguage);
        UserSteps.settle();
        ShadowActivity.IntentForResult sticker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(500, sticker.requestCode);
        Uri stickerStream = ((Intent) sticker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = editor.getContentResolver().openInputStream(stickerStream)) {
            assertTrue(carriesThePicture(look(in.readAllBytes(), "output-sticker"), editor));
        }
        // the two exit items and the replace items ask the gallery for a picture
        for (int id : new int[]{R.id.navigation_exit, R.id.navigation_exit2, R.id.i_show_fps, R.id.apply_filter_on_both}) {
            pressDrawerItem(editor, id);
            // getNextStartedActivityForResult takes each intent off the queue, so each loop pass
            // reads the request its own item started.
            ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
            assertEquals(100, pick.requestCode);
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        }
        // More apps: the store's page
        pressDrawerItem(editor, R.id.moreApps);
        assertEquals(Intent.ACTION_VIEW, shadowOf(editor).getNextStartedActivity().getAction());
        // Buy: the phone-state request whose answer refreshes the licence and the purchases
        pressDrawerItem(editor, R.id.registration);
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        // Back to the cut step
        pressDrawerItem(editor, R.id.invertPicture);
        UserSteps.settle();
        assertEquals(lineOnPic.EditTool.crop, editor.currentTool);
        UserSteps.screen(editor, "drawer-back-to-cut");
    }

    @Test
    public void flipAsksAndToggles() throws Exception {
        lineOnPic editor = composed().get();
        pressDrawerItem(editor, R.id.EditOption1);
        // flipped is already set before the dialog is answered.
        assertTrue(editor.flipped);
        Dialog ask = shownDialog();
        UserSteps.screen(ask, "flip-dialog");
        // OK keeps the flip
        ask.findViewById(R.id.btn_dialog_positive).performClick();
        assertFalse(ask.isShowing());
        assertTrue(editor.flipped);
        // the second press flips back without asking
        ShadowDialog.reset();
        pressDrawerItem(editor, R.id.EditOption1);
        assertFalse(editor.flipped);
        assertNull(shownDialog());
    }

    // ----- steps -----

    /** The editor as the feature menu starts it, with its lifecycle in the test's hands. */
    private static ActivityController<lineOnPic> open() {
        Context context = RuntimeEnvironment.getApplication();
        // setup runs create, start, resume and the first layout. settle then lets the editor's
        // start-up work finish.
        ActivityController<lineOnPic> controller = Robolectric.buildActivity(lineOnPic.class, new Intent(context, lineOnPic.class)).setup();
        UserSteps.settle();
        return controller;
    }

    /** Open, pick the picture, then the drawer's feature item: the menu's answer joins the compose step. */
    private static ActivityController<lineOnPic> composed() throws Exception {
        ActivityController<lineOnPic> controller = open();
        UserSteps.pickPicture(controller.get());
        toCompose(controller);
        return controller;
    }

    /** As composed(), with a plain picture of one colour picked from the gallery. */
    private static ActivityController<lineOnPic> composed(int color) throws Exception {
        ActivityController<lineOnPic> controller = open();
        lineOnPic editor = controller.get();
        // The first request the editor starts on opening, the pick, is answered with the plain
        // picture.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        Bitmap plain = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, so the picture has no figure at all.
        plain.eraseColor(color);
        File png = new File(editor.getCacheDir(), "plain.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            plain.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        UserSteps.settle();
        toCompose(controller);
        return controller;
    }

    private static void toCompose(ActivityController<lineOnPic> controller) {
        // The drawer item R.id.page_3_icon starts the feature menu.
        pressDrawerItem(controller.get(), R.id.page_3_icon);
        fromMenu(controller, shadowOf(controller.get()).getNextStartedActivityForResult());
        assertEquals(lineOnPic.EditTool.merge, controller.get().currentTool);
        // Storage permission is granted once compose is reached; the save and share tests rely on
        // it being held.
        shadowOf(controller.get().getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /** The feature menu started for 400 selects the one feature and returns; the editor resumes. */
    private static void fromMenu(ActivityController<lineOnPic> controller, ShadowActivity.IntentForResult asked) {
        assertEquals(400, asked.requestCode);
        // The editor is paused as it goes behind the menu.
        controller.pause();
        ActivityController<FeatureSelector> menu = Robolectric.buildActivity(FeatureSelector.class, asked.intent);
        // The calling activity is set so the menu's result can be read back through its shadow.
        shadowOf(menu.get()).setCallingActivity(controller.get().getComponentName());
        menu.setup();
        UserSteps.settle();
        // setup alone makes the menu pick the one feature and finish.
        assertTrue(menu.get().isFinishing());
        // The menu's result code and intent go back to the editor through returnTo.
        returnTo(controller, asked, shadowOf(menu.get()).getResultCode(), shadowOf(menu.get()).getResultIntent());
        menu.pause().stop().destroy();
        // the menu's own dialogs went with it
        ShadowDialog.reset();
    }

    /** The started screen answers; the editor comes back to the front as it does on a device. */
    private static void returnTo(ActivityController<lineOnPic> controller, ShadowActivity.IntentForResult asked, int code, Intent data) {
        // stop then restart, as an activity returns from behind another. Android delivers
        // onActivityResult before onResume, which is why the result comes before resume.
        controller.stop().restart();
        shadowOf(controller.get()).receiveResult(asked.intent, code, data);
        controller.resume();
        UserSteps.settle();
    }

    /** The toolbar's drawer button, as the user opens the drawer. */
    private static void openDrawer(lineOnPic editor) {
        // Every ImageButton among the toolbar's children is clicked; the drawer toggle is one of
        // them.
        for (int i = 0; i < editor.toolbar.getChildCount(); i++) {
            if (editor.toolbar.getChildAt(i) instanceof ImageButton) {
                editor.toolbar.getChildAt(i).performClick();
            }
        }
        UserSteps.frames(editor);
        assertTrue(((DrawerLayout) editor.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    /** Opens the drawer and taps the item's row (scrolling to it), as the user does; the drawer slides shut. */
    private static void pressDrawerItem(lineOnPic editor, int id) {
        openDrawer(editor);
        MenuItem item = editor.navigationView.getMenu().findItem(id);
        assertTrue("the drawer shows " + item.getTitle(), item.isVisible());
        // The navigation view's first child is the scrolling list of rows.
        ViewGroup list = (ViewGroup) editor.navigationView.getChildAt(0);
        View row = findText(list, item.getTitle().toString());
        // A row not yet laid out is looked for again after one scroll of a full page height.
        if (row == null) {
            list.scrollBy(0, list.getHeight());
            UserSteps.frames(editor);
            row = findText(list, item.getTitle().toString());
        }
        assertNotNull("no row for " + item.getTitle(), row);
        // The search climbs from the text view to the first ancestor with a click listener, which
        // is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        UserSteps.frames(editor);
    }

    private static View findText(View view, String text) {
        // contentEquals compares any CharSequence, styled or not. isShown skips rows that are
        // hidden.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up 80 ms apart at one point make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        UserSteps.settle();
    }

    /** The dialog on screen, once its window is laid out. */
    private static Dialog shownDialog() {
        // Idling the main looper for 100 ms lets the dialog's show messages run. The method
        // returns null when nothing is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String buttonText(Dialog dialog, int id) {
        // The button is a ViewGroup whose first child is the text.
        return ((TextView) ((ViewGroup) dialog.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /** The gallery's next entry, whose bytes the test reads back. */
    private static ByteArrayOutputStream galleryEntry(lineOnPic editor) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The next id is the count of inserts so far, and the stream is bound to that id plus one.
        // With no inserts yet, next is 0 and the Uri ends in 1.
        int next = shadowOf(editor.getContentResolver()).getInsertStatements().size();
        shadowOf(editor.getContentResolver()).setNextDatabaseIdForInserts(next);
        shadowOf(editor.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, next + 1), bytes);
        return bytes;
    }

    /** Decodes an output picture and saves it, eight times larger, as target/screens/NAME.png. */
    private static Bitmap look(byte[] bytes, String name) throws Exception {
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(name + " is no picture", picture);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The picture is scaled 8 times with filtering off, so each pixel becomes a sharp 8x8
            // block in the saved screen.
            Bitmap.createScaledBitmap(picture, picture.getWidth() * 8, picture.getHeight() * 8, false).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The picture's red figure in the middle of the cut-out's place. */
    private static boolean carriesThePicture(Bitmap picture, lineOnPic editor) {
        float[] q = editor.anchorPoints;
        // The centre x is the mean of q[0] and q[2], and the centre y the mean of q[1] and q[5].
        // For instance, q[0] = 100 and q[2] = 300 give x 200.
        int c = picture.getPixel((int) (q[0] + q[2]) / 2, (int) (q[1] + q[5]) / 2);
        // Thresholds instead of Color.RED, since the saved output is JPEG and its colours drift.
        return Color.red(c) > 200 && Color.green(c) < 70 && Color.blue(c) < 70;
    }

    /** The logo placeholder's magenta somewhere in the picture's bottom-right quarter. */
    private static boolean hasLogo(Bitmap picture) {
        // Only the bottom-right quarter is scanned: for a 400x600 picture that is x 200 to 399 and
        // y 300 to 599.
        for (int y = picture.getHeight() / 2; y < picture.getHeight(); y++) {
            for (int x = picture.getWidth() / 2; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                // Red and blue must be within 40 of 0xbd and 0xa2 and green below 80, which allows
                // for JPEG colour drift.
                if (Math.abs(Color.red(c) - 0xbd) < 40 && Color.green(c) < 80 && Math.abs(Color.blue(c) - 0xa2) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The store's answer to a purchase, through the app's billing listener. */
    private static void reportPurchase(String sku, long time) throws Exception {
        // The purchase JSON holds purchaseState 0 and the given time, so the expiry test can date
        // the purchase on Robolectric's clock.
        String json = "{\"orderId\":\"GPA.0\",\"packageName\":\"com.alrezo.back3d\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":" + time + ",\"purchaseState\":0,\"purchaseToken\":\"token\"}";
        // Response code 0 is the billing library's OK. The listener gets the one purchase as the
        // store would report it, and settle lets its work finish.
        BillingManager.getInstance().onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase(json, "signature")));
        UserSteps.settle();
    }
}
