/*
 * Drives the app's screens outside the editor under Robolectric with native graphics. Each
 * activity is built through an ActivityController from the intent the app itself would use, and
 * the tests click real views, then check visibility, started intents, results, dialogs and toasts.
 * The private helpers at the bottom chain these steps: launchedMenu runs the splash to get the
 * menu's intent, openMenu builds and settles the menu, startedFor and shownDialog pull a pending
 * request or a visible dialog out of the shadows, and pressDrawerItem taps a navigation entry by
 * its title. Static app fields such as AppConfig.effectType, ConnectivityChecker.connected,
 * NetworkUtils.probeHost and BillingManager.instance outlive a single test, so some tests restore
 * or reset them.
 */
package com.alrezo.back3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.catalog.BillingManager;
import app.catalog.ConnectivityChecker;
import app.catalog.NetworkUtils;

/** The screens outside the editor, opened as the app opens them and pressed as a user presses. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {
    @Test
    public void menuShowsTheFeatureAndItsClickOpensTheEditor() throws Exception {
        // Runs before any activity is built, so the menu's Play services check finds the services
        // package when the menu is created.
        Host.installPlayServices();
        // A null caller means the menu is not started for a result, as when it comes from the
        // launcher.
        FeatureSelector menu = openMenu(launchedMenu(), null);
        UserSteps.screen(menu, "menu");
        // Exactly one row: the menu lists a single feature.
        assertEquals(1, menu.featureList.getChildCount());
        View item = menu.featureList.getChildAt(0);
        ImageView thumb = item.findViewById(R.id.menu_thumb);
        // BACKGROUND3D has a picture, no video; for a user who bought nothing its lock badge shows,
        // and its title is left empty by the code
        assertEquals(View.VISIBLE, thumb.getVisibility());
        // The thumbnail is checked through the bitmap behind its drawable, whose width must equal
        // thumbSize; the cast throws if the drawable is not a BitmapDrawable.
        assertEquals(menu.thumbSize, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, item.findViewById(R.id.menu_video).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.menu_badge).getVisibility());
        assertEquals("", ((TextView) item.findViewById(R.id.me_textview)).getText().toString());
        // the menu selects its one feature as it resumes; a click selects it again
        assertEquals(lineOnPic.class.getName(), UserSteps.nextStarted(menu).getComponent().getClassName());
        thumb.performClick();
        // The start made on resume was already taken by the previous nextStarted, so this one
        // comes from the click.
        assertEquals(lineOnPic.class.getName(), UserSteps.nextStarted(menu).getComponent().getClassName());
        // effectType is static, so the selection is visible here without any reference to the
        // menu.
        assertEquals(FeatureType.BACKGROUND3D, AppConfig.effectType);
    }

    @Test
    public void menuReturnsTheFeatureToTheEditor() throws Exception {
        Host.installPlayServices();
        lineOnPic editor = UserSteps.openEditor();
        UserSteps.pickPicture(editor);
        // changeEffect itself asserts that the menu answers RESULT_OK with BACKGROUND3D's index
        // before handing that answer to the editor.
        FeatureSelector menu = changeEffect(editor);
        UserSteps.screen(menu, "menu_400");
        // no Play services dialog and no purchase offer on the way back
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertEquals(FeatureType.BACKGROUND3D, AppConfig.effectType);
        // the editor took the feature back and went on to placing the cut-out
        assertEquals(lineOnPic.EditTool.merge, editor.currentTool);
        UserSteps.screen(editor, "editor_after_400");
    }

    @Test
    public void purchaseButtonsLeaveTheAppUnpaid() throws Exception {
        Host.installPlayServices();
        // Both buttons are tried on a fresh menu, and the dialog list is reset at the end of each
        // pass, so the second pass never finds the first pass's dialogs.
        for (int button : new int[] {R.id.btn_dialog_positive, R.id.btn_dialog_negative}) {
            // OfferTracker's offer 12 comes up as the menu is created, before it resumes and moves on
            ActivityController<FeatureSelector> controller = Robolectric.buildActivity(FeatureSelector.class, launchedMenu());
            // Resume is skipped on purpose, which leaves the offer as a showing dialog to tap.
            FeatureSelector menu = controller.create().start().postCreate(null).get();
            // The offer is found by a view it holds, not by its class.
            Dialog offer = shownDialog(R.id.btn_dialog_media4);
            UserSteps.screen(offer, "menu_purchase");
            offer.findViewById(button).performClick();
            UserSteps.settle();
            // the store's billing service is not on this host: the purchase fails, nothing is bought
            AlertDialog failed = (AlertDialog) shownDialog(android.R.id.message);
            UserSteps.screen(failed, "menu_purchase_failed");
            // Only a fragment of the message is matched, so the wording around the code may change
            // without breaking the test.
            assertTrue(shadowOf(failed).getMessage().toString().contains(": 3006 - "));
            // Both the access flag and the purchase count are checked, so a failed purchase has to
            // leave neither set.
            assertFalse(menu.billingHelper.isAccessible());
            assertEquals(0, menu.billingHelper.getPurchaseCount());
            // shownDialog keeps the last match, so dialogs from this pass must be cleared before
            // the next one.
            ShadowDialog.reset();
        }
    }

    @Test
    public void backOnTheMenuAsksBeforeClosingTheApp() throws Exception {
        Host.installPlayServices();
        lineOnPic editor = UserSteps.openEditor();
        pressDrawerItem(editor.navigationView, R.string.menu_change_effect);
        // started without a caller to return to, the menu stays up
        FeatureSelector menu = openMenu(startedFor(editor, 400).intent, null);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        UserSteps.settle();
        Dialog exit = shownDialog(R.id.btn_dialog_positive);
        UserSteps.screen(exit, "menu_exit");
        assertEquals(menu.getString(R.string.app_name), ((TextView) exit.findViewById(R.id.dialog_title)).getText().toString());
        // the button that closes the app shows its whole label
        assertEquals(1, ((TextView) ((ViewGroup) exit.findViewById(R.id.btn_dialog_positive)).getChildAt(0)).getLineCount());
        exit.findViewById(R.id.btn_dialog_positive).performClick();
        // Gives any posted or delayed step of the close 100 ms of looper time before the finishing
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(menu.isFinishing());
        // Closing the app finishes the editor beneath the menu as well.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void menuWaitsForTheConnectionAndToastsWhenOffline() throws Exception {
        Host.installPlayServices();
        // The real host is saved and put back in finally, so later tests probe it even if an
        // assertion here fails.
        String probe = NetworkUtils.probeHost;
        try {
            // the limited broadcast address refuses every probe at once, as no network does
            NetworkUtils.probeHost = "255.255.255.255";
            // Cleared first, so a true value left by an earlier test can't pass the offline check.
            ConnectivityChecker.connected = false;
            FeatureSelector offline = openMenu(launchedMenu(), null);
            // the wait runs beside the menu, which shows its loading overlay and has not moved on yet
            assertEquals(View.VISIBLE, offline.overlay.getVisibility());
            // Right after opening, nothing has started yet; nextStarted then polls for up to 5 s
            // until the wait ends and the editor opens anyway.
            assertNull(shadowOf(offline).getNextStartedActivity());
            assertEquals(lineOnPic.class.getName(), UserSteps.nextStarted(offline).getComponent().getClassName());
            assertFalse(ConnectivityChecker.connected);
            assertEquals(offline.getString(R.string.internetConnection), ShadowToast.getTextOfLatestToast());

            // this machine answers the probe
            NetworkUtils.probeHost = probe;
            // Clears toasts from the offline run, so the null check below sees only the online
            // run.
            ShadowToast.reset();
            FeatureSelector online = openMenu(launchedMenu(), null);
            assertEquals(lineOnPic.class.getName(), UserSteps.nextStarted(online).getComponent().getClassName());
            assertTrue(ConnectivityChecker.connected);
            assertNull(ShadowToast.getLatestToast());
        } finally {
            NetworkUtils.probeHost = probe;
        }
    }

    @Test
    public void playServicesCheckAsksOnlyWhenTheServicesAreMissing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the Play Store without Play services: a user-resolvable error, the library's dialog
        Host.installPlayServices();
        // Removing the package after the install leaves the Play Store but not the services.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        FeatureSelector menu = openMenu(launchedMenu(), null);
        AlertDialog missing = (AlertDialog) shownDialog(android.R.id.message);
        UserSteps.screen(missing, "menu_no_play_services");
        assertTrue(shadowOf(missing).getMessage().toString().contains("won't run without Google Play services"));
        missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserSteps.settle();
        // startedFor already fails when nothing was started for 9000, so this equality only
        // restates its result.
        assertEquals(9000, startedFor(menu, 9000).requestCode);

        // with Play services no dialog, and the purchase manager starts the billing connection
        Host.installPlayServices();
        // Dialogs and the singleton are cleared, so a dialog or billing client left by the first
        // half or an earlier test can't satisfy the checks below.
        ShadowDialog.reset();
        BillingManager.instance = null;
        openMenu(launchedMenu(), null);
        // Dialogs of other kinds, such as the purchase offer, may still appear; only an
        // AlertDialog would mean the services check asked.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof AlertDialog);
        }
        assertNotNull(BillingManager.getInstance().billingClient);
    }

    @Test
    public void helpScreenPlaysTheButtonsClipAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // whichButton picks the eraser's clip and texts.
        Intent intent = new Intent(app, ButtonHelpGif.class).putExtra("whichButton", R.id.buttonEraser);
        ButtonHelpGif help = Robolectric.buildActivity(ButtonHelpGif.class, intent).setup().get();
        UserSteps.settle();
        UserSteps.screen(help, "help_eraser");
        PlayerView player = help.findViewById(R.id.video_view);
        // Throws if the player has no item or the item has no local configuration.
        String clip = player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        // The clip is addressed by its raw resource id, so the URI ends in "/" followed by that
        // number.
        assertTrue(clip, clip.endsWith("/" + ButtonHelpGif.getDescriptionResId(R.id.buttonEraser)));
        // The same id must name the help_eraser resource.
        assertEquals("help_eraser", app.getResources().getResourceEntryName(ButtonHelpGif.getDescriptionResId(R.id.buttonEraser)));
        assertEquals(app.getString(R.string.eraser_title), app.getString(ButtonHelpGif.getTitleResId(R.id.buttonEraser)));
        help.findViewById(R.id.close_help_window_button).performClick();
        assertTrue(help.isFinishing());
        // Closing finishes with RESULT_CANCELED, the default when no result is set.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(help).getResultCode());
    }

    @Test
    public void welcomeShowsTheEditorsButtonsAndCloses() throws Exception {
        Host.installPlayServices();
        lineOnPic editor = UserSteps.openEditor();
        UserSteps.pickPicture(editor);
        // Picking a picture and answering the menu brings the editor to the merge step, the step
        // the help then describes.
        changeEffect(editor);
        pressDrawerItem(editor.navigationView, R.string.menu_help);
        // The help opens the welcome screen for request 66.
        ShadowActivity.IntentForResult asked = startedFor(editor, 66);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, asked.intent);
        // The calling activity is set before setup, while the controller has only created the
        // object.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(editor, lineOnPic.class));
        WelcomeActivity welcome = controller.setup().get();
        UserSteps.screen(welcome, "welcome");
        LinearLayout page = (LinearLayout) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        // the step, one line a tool button that the editor shows, and the close button
        ArrayList<String> buttons = asked.intent.getStringArrayListExtra("forbtns");
        // One child per tool name plus the step note and the close button, so three names give
        // five children.
        assertEquals(buttons.size() + 2, page.getChildCount());
        assertEquals(welcome.getString(R.string.nav_note_mergeTool), ((TextView) page.getChildAt(0)).getText().toString());
        // The last child is the close button.
        page.getChildAt(page.getChildCount() - 1).performClick();
        assertTrue(welcome.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(welcome).getResultCode());
        // The result goes back by hand; the editor must stay open after it.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void navDrawerOpensClosesAndBackClosesItFirst() throws Exception {
        NavActivity nav = Robolectric.buildActivity(NavActivity.class).setup().get();
        DrawerLayout drawer = nav.findViewById(R.id.drawer_layout);
        ImageButton toggle = null;
        Toolbar toolbar = nav.findViewById(R.id.toolbar);
        // The drawer toggle is the toolbar's ImageButton; the last one wins, and if there is none
        // toggle stays null and the click throws.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toggle = (ImageButton) toolbar.getChildAt(i);
            }
        }
        toggle.performClick();
        // Without drawn frames the drawer would not slide, and isDrawerOpen would not change.
        UserSteps.frames(nav);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        UserSteps.screen(nav, "nav_open");
        // Pressing an item closes the drawer.
        pressDrawerItem(nav.findViewById(R.id.nav_view), R.string.menu_help);
        UserSteps.frames(nav);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        UserSteps.screen(nav, "nav_closed");

        toggle.performClick();
        UserSteps.frames(nav);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the second one finishes the activity.
        nav.onBackPressed();
        UserSteps.frames(nav);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(nav.isFinishing());
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    /**
     * The user picks "Change effect" in the editor's drawer; the menu opens for request 400 and its
     * result goes back to the editor.
     */
    private static FeatureSelector changeEffect(lineOnPic editor) {
        pressDrawerItem(editor.navigationView, R.string.menu_change_effect);
        // startedFor discards any other pending requests on its way to request 400.
        ShadowActivity.IntentForResult asked = startedFor(editor, 400);
        // The editor is passed as caller so the menu's setResult is recorded for it.
        FeatureSelector menu = openMenu(asked.intent, editor);
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        Intent result = shadowOf(menu).getResultIntent();
        // The -1 default makes a missing extra fail the check.
        assertEquals(FeatureType.BACKGROUND3D.Val(), result.getIntExtra("featureIndex", -1));
        // Delivers the result to the editor as its onActivityResult would receive it.
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, result);
        UserSteps.settle();
        return menu;
    }

    /** The feature menu's intent as the launcher starts it. */
    private static Intent launchedMenu() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Null if the splash started nothing, in which case building the menu would fail.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens the feature menu; caller is the activity that started it for a result, if any. */
    private static FeatureSelector openMenu(Intent intent, Activity caller) {
        ActivityController<FeatureSelector> controller = Robolectric.buildActivity(FeatureSelector.class, intent);
        if (caller != null) {
            // Set before setup so the menu sees a caller from onCreate on.
            shadowOf(controller.get()).setCallingActivity(new ComponentName(caller, caller.getClass()));
        }
        FeatureSelector menu = controller.setup().get();
        // Lets worker threads post back before the test looks at the menu.
        UserSteps.settle();
        return menu;
    }

    /** The request that the activity started with that request code. */
    private static ShadowActivity.IntentForResult startedFor(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started;
        do {
            // Each call removes one entry, so requests skipped here are gone for later calls; a
            // null ends the loop and fails the assertion.
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && started.requestCode != requestCode);
        assertNotNull("nothing started for " + requestCode, started);
        return started;
    }

    /** The showing dialog that holds the view. */
    private static Dialog shownDialog(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only showing dialogs count, and the last match in ShadowDialog's list wins.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        assertNotNull("no dialog shown", found);
        return found;
    }

    /** Taps the drawer item with that title. */
    private static void pressDrawerItem(View navigationView, int title) {
        ArrayList<View> found = new ArrayList<>();
        // Text matching finds every view whose text contains the title, so exactly one match is
        // required to avoid tapping a longer item.
        navigationView.findViewsWithText(found, navigationView.getContext().getString(title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        ((View) found.get(0).getParent()).performClick();
        UserSteps.settle();
    }
}
