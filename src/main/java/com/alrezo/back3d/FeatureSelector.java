/*
 * Shows a single-column list of selectable features, each drawn either as a rounded thumbnail or
 * as a video preview, with a lock badge unless access is unlocked. A tap, a deep link or onResume
 * goes through selectFeatureAt. That path waits on a background thread when offline, then runs
 * completeSelection, applyFeature, finishSelection and finally selectFeature. selectFeature either
 * hands the id back to the calling activity in in-app change mode, set by the "inAppChangeFeature"
 * extra, or opens lineOnPic and finishes. Purchase callbacks refresh unlocked and redraw the
 * adapter, and every index-based helper reads ids through getFeatureIds, which drops negative ids
 * once unlocked.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.catalog.ConnectivityChecker;
import app.catalog.CrashReporter;
import app.catalog.DisplayUtils;
import app.catalog.LocaleManager;
import app.catalog.VideoPlayerHelper;
import app.catalog.PrefsStore;
import app.catalog.OptionsListener;
import app.catalog.SpacingItemDecoration;

import org.apache.commons.lang3.ArrayUtils;

public class FeatureSelector extends BaseAppCompatActivity implements ServiceConnection, OptionsListener {
    /**
     * Set to the current activity in onCreate and read from background threads, the Glide load,
     * the offline toast, closeAfterDelay and the PurchaseManager calls.
     */
    public static FeatureSelector instance;
    /**
     * Master id list, filled from AppConfig.effectType when the class is first loaded; a negative
     * id counts as an ad entry in isAdItem and is left out by getFeatureIds once unlocked.
     */
    public static final int[] featureIds = {
            AppConfig.effectType.Val()
    };
    public RecyclerView featureList;
    public FeatureAdapter adapter;
    /**
     * Its isAccessible() result is the source of unlocked, so it must be created before the first
     * call to getFeatureIds.
     */
    public TemplateDatabase billingHelper;
    public PrefsStore userData;
    public RelativeLayout overlay;
    public AppCompatImageView previewImage;
    /**
     * Decode cache indexed by adapter position, sized from getFeatureIds() in onCreate and filled
     * lazily the first time each position is bound.
     */
    public Bitmap[] thumbnails;
    /**
     * True here hides the lock badge; the value is the negation of
     * lineOnPic.isLockedTool and is filled only when a thumbnail is first decoded.
     */
    public boolean[] unlockedFlags;
    /**
     * Read from the launching intent in both onCreate and onResume; a value equal to "true_inapp"
     * after trimming and lower-casing turns on in-app change mode.
     */
    public String inAppChangeFeature;
    /**
     * Cached access state; getFeatureIds also sets it to true as soon as billingHelper reports
     * access, and no code here sets it back to false.
     */
    public boolean unlocked;
    /**
     * Makes the first-launch bookkeeping in onResume run at most once for each activity instance,
     * even though onResume runs many times.
     */
    public boolean startupChecked = false;
    /**
     * Boxed so that null means no thumbnail has been decoded yet; it is set from the first decoded
     * bitmap.
     */
    public Integer thumbWidth;
    /**
     * itemWidth and itemHeight are both set to thumbSize by computeLayoutSizes, so each item is
     * square.
     */
    public int itemWidth;
    public int itemHeight;
    public int thumbSize;
    /**
     * Measured height of a feature title, added below the image when each item view is sized.
     */
    public int labelHeight;
    /**
     * Kept across activity recreation under the key "oneTimeCalled_showInteractiveDlg" in
     * onSaveInstanceState and onRestoreInstanceState.
     */
    public boolean interactiveDlgShown = false;

    /**
     * The ordinals of these constants are the view-type values returned by getItemViewType.
     */
    public enum ItemType {
        FEATURE, AD, VIDEO
    }
    /**
     * Called on its own thread from selectFeatureAt, so the polling thread can watch
     * ConnectivityChecker.connected change while the check runs.
     */
    public static void startLoading() {
        ConnectivityChecker.check();
    }
    /**
     * index is a position in the getFeatureIds() result, not in featureIds, so the answer follows
     * the current unlocked state.
     */
    public boolean isAdItem(int index) {
        return getFeatureIds()[index] < 0;
    }
    public boolean isVideoItem(int index) {
        return lineOnPic.isCropLikeMode(FeatureType.valueOf(getFeatureIds()[index]));
    }
    /**
     * Ad entries share a single coin drawable; every other entry uses the image registered for its
     * feature type.
     */
    public int getThumbnailResId(int index) {
        if (isAdItem(index)) {
            return R.drawable.maatad_coin;
        } else {
            return FeatureType.imageOf(getFeatureIds()[index]);
        }
    }
    /**
     * The product depends on the subscription period: FOREVER requests the one-time in-app
     * product, and any other period requests the yearly subscription.
     */
    public static void onCoinClick(View view) {
        if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER) {
            PurchaseManager.getInstance().notifyPurchase("inapp", "feature_firstcat_coin");
        } else {
            PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_yearly_sub_01");
        }
    }
    public static void onMonthlyClick(View view) {
        PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_monthly_sub_01");
    }
    /**
     * Despite its name the argument is a feature id, not a position. Prefs are reloaded first so
     * completeSelection reads current counters. In-app change mode skips the connectivity wait and
     * the click analytics and goes straight to finishSelection.
     */
    public void selectFeatureAt(int featureId) {
        userData.reload();
        if (isInAppChange()) {
            finishSelection(featureId, true, false);
        } else {
            // When offline, the wait runs on a background thread, up to about 1 second polling
            // plus 2 seconds after the toast, and the selection then continues on the UI thread.
            if (!ConnectivityChecker.connected) {
                // The overlay has a no-op click listener, so while it is visible it absorbs taps
                // and keeps the list from starting a second selection.
                setLoading(true);
                EventTracker.logInvalidCase(33);
                new Thread(() -> startLoading()).start();
                new Thread(() -> {
                    // Poll the connectivity check for up to about one second
                    for (int i = 0; i < 5; i++) {
                        if (ConnectivityChecker.connected) {
                            EventTracker.logConnectRetry(i);
                            break;
                        }
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Selection still goes ahead when the device stays offline; the 2-second sleep
                    // keeps the toast on screen before the next screen opens.
                    if (!ConnectivityChecker.connected) {
                        EventTracker.logInvalidCase(34);
                        runOnUiThread(() -> Toast.makeText(instance, R.string.internetConnection, Toast.LENGTH_LONG).show());
                        try
                        {
                            Thread.sleep(2000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // setLoading posts its own work to the UI thread, so it can be called from
                    // this worker thread.
                    setLoading(false);
                    // completeSelection updates views and starts an activity, so it is posted back
                    // to the UI thread.
                    runOnUiThread(() -> completeSelection(featureId));
                }).start();
                return;
            }
            completeSelection(featureId);
        }
    }
    /**
     * The zero check must come before the increment, so the first-feature event is logged exactly
     * once per run, on the first click.
     */
    private void completeSelection(int featureId) {
        if (OfferTracker.getInstance(userData).getRunStats().featureClickCount == 0) {
            EventTracker.logFirstFeature(userData, FeatureType.valueOf(featureId));
        }
        OfferTracker.getInstance(userData).getRunStats().featureClickCount++;
        EventTracker.logFeature(true, featureId);
        applyFeature(featureId);
    }
    /**
     * These four handlers are passed as the button callbacks in checkBackAction, and each one
     * opens the same exit dialog.
     */
    private void onExitOptionOne(View view) {
        showExitDialog();
    }
    private void onExitOptionTwo(View view) {
        showExitDialog();
    }
    private void onExitOptionThree(View view) {
        showExitDialog();
    }
    private void onExitOptionFour(View view) {
        showExitDialog();
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the chosen locale so that resources and layout direction
        // follow the language set in the app.
        super.attachBaseContext(ExtendedApp.localeManager.applyLocale(newBase));
    }
    /**
     * Re-reads access and redraws the list; adapter can still be null if a billing callback
     * arrives before ensureAdapter has run.
     */
    private void refreshAfterPurchase() {
        unlocked = billingHelper.isAccessible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private void refreshAfterRestore() {
        unlocked = billingHelper.isAccessible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    private void refreshAfterUpdate() {
        unlocked = billingHelper.isAccessible();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    /**
     * Runs 100 ms after the dialog confirm. It clears the app cache, then finishes this screen
     * and, if one exists, the lineOnPic instance. The no-argument Handler posts to the looper of
     * the calling thread, which here is the UI thread of the click.
     */
    private void closeAfterDelay(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                AppUtils.clearCache(instance);
                instance.finish();
                if (lineOnPic.instance != null) {
                    lineOnPic.instance.finish();
                }
            }
        }, 100);
    }
    /**
     * Billing callbacks redraw the adapter, so each one moves its work onto the UI thread.
     */
    @Override
    public void refreshOptions() {
        runOnUiThread(this::refreshAfterPurchase);
    }
    @Override
    public void onPurchaseFailed() {
        runOnUiThread(this::refreshAfterRestore);
    }
    /**
     * Only builds outside the Google Play world that target Bazaar, Charkhone or Mayket react.
     * PurchaseManager is torn down at once, and the finally block tears it down again 1 second
     * later on the UI thread, whether or not the first attempt threw.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (AppConfig.isGooglePlayWorld) {
            return;
        }
        if (!AppConfig.isBazaar && !AppConfig.isCharkhone && !AppConfig.isMayket) {
            return;
        }
        try
        {
            PurchaseManager.getInstance().onDestroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        finally
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            PurchaseManager.getInstance().onDestroy();
                        }
                    });
                }
            }, 1000);
        }
    }
    @Override
    public void onBindingDied(ComponentName name) {
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }
    /**
     * Re-reading the extra picks up intents delivered through onNewIntent. The screen then hides
     * the loading views and immediately selects the first entry of getFeatureIds, so resuming
     * moves straight on to selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        ensureAdapter();

        inAppChangeFeature = getIntent().getStringExtra("inAppChangeFeature");
        setLoading(false);
        selectFeatureAt(getFeatureIds()[0]);

        if (isStandardLaunch() && !startupChecked) {
            startupChecked = true;
            // A launch state of -1 skips all bookkeeping. Otherwise the state is advanced, and a
            // resulting value of 1 marks the first launch, which saves the version and logs the
            // first-open events.
            if (userData.getLaunchState() != -1) {
                userData.updateLaunchState();
                if (userData.getLaunchState() == 1) {
                    userData.markFirstLaunchDone();
                    userData.saveCurrentVersion();
                    ExtendedApp.logFirstOpenVersion(userData);
                    ExtendedApp.logPurchaseAlways("no");
                }
                EventTracker.logLogin(userData);
                EventTracker.logAppOpen();
            }
            AppConfig.logDebug("Menu Page");
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes the getIntent() call in onResume see the extras of the
        // newest launch.
        setIntent(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            interactiveDlgShown = savedInstanceState.getBoolean("oneTimeCalled_showInteractiveDlg");
        }
    }
    /**
     * Counts the exit click and asks OfferTracker for a decision with trigger code 6. Decisions 0
     * and 2 show the exit dialog, and an ads-offer decision first passes through
     * checkTemplateFlags. Any other value lets lineOnPic.instance build an offer dialog with the
     * four exit handlers. Any exception is recorded and falls back to the exit dialog.
     */
    public final void checkBackAction() {
        try
        {
            OfferTracker.getInstance(userData).getRunStats().exitAppClickCount += 1;
            EventTracker.logExitAppClick();
            final short decision = OfferTracker.getInstance(userData).decideOffer(AppConfig.effectType, (short) 6, 0, billingHelper.isAccessible());
            if (decision == 0) {
                showExitDialog();
            } else if (decision == 2) {
                showExitDialog();
            } else if (OfferTracker.isAdsOffer(decision)) {
                lineOnPic.instance.checkTemplateFlags(decision);
                showExitDialog();
            } else {
                lineOnPic.instance.setupDialogButtons(decision, (short) 6, this::onExitOptionOne, this::onExitOptionTwo, this::onExitOptionThree, this::onExitOptionFour);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            showExitDialog();
        }
    }
    @Override
    public void onBackPressed() {
        if (isInAppChange()) {
            checkBackAction();
        } else {
            showExitDialog();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("oneTimeCalled_showInteractiveDlg", interactiveDlgShown);
    }
    @Override
    public void refreshPrices() {
        runOnUiThread(this::refreshAfterUpdate);
    }
    /**
     * Order matters here. billingHelper must exist before unlocked and getFeatureIds are read, and
     * the arrays are sized from that list. computeLayoutSizes must finish before the adapter
     * binds, because binding uses the item sizes. overlay and previewImage must be found before
     * onResume calls setLoading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_selector);
        instance = FeatureSelector.this;

        billingHelper = new TemplateDatabase(instance);
        AppUtils.initPaths();
        AppUtils.scheduleJob(this);
        // Only Bazaar builds in the VATAN region start PurchaseManager here; other builds start it
        // inside checkPlayServices, and only when Play services are available.
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal() &&
                AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal()) {
            PurchaseManager.getInstance().onStart(instance);
        }
        // A failed Play services check is logged with code 6 and recorded, and onCreate carries
        // on.
        try
        {
            checkPlayServices();
        }
        catch (Exception e)
        {
            EventTracker.logTryCatchCrash(6, null);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        inAppChangeFeature = getIntent().getStringExtra("inAppChangeFeature");
        DisplayUtils.refreshMetrics();
        unlocked = billingHelper.isAccessible();
        thumbnails = new Bitmap[getFeatureIds().length];
        unlockedFlags = new boolean[getFeatureIds().length];
        computeLayoutSizes();
        userData = new PrefsStore(this);
        final TextView me_textview = findViewById(R.id.me_textview);
        overlay = findViewById(R.id.overlay);
        // The transparent overlay with an empty click listener sits over the list and, while
        // visible, takes every tap aimed at it.
        overlay.setBackgroundColor(Color.TRANSPARENT);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
        previewImage = findViewById(R.id.preview_image);
        FrameLayout.LayoutParams vParams = (FrameLayout.LayoutParams) previewImage.getLayoutParams();
        // The loading animation takes 20% of the screen width and 20% of the screen height and is
        // centred; it stays hidden until setLoading(true).
        vParams.width = (int) (0.2f * DisplayUtils.displayMetrics.widthPixels);
        vParams.height = (int) (0.2f * DisplayUtils.displayMetrics.heightPixels);
        vParams.gravity = Gravity.CENTER;
        previewImage.setLayoutParams(vParams);
        previewImage.requestLayout();
        previewImage.invalidate();
        Glide.with(instance).asGif().load(R.raw.baogx).into(previewImage);
        previewImage.setVisibility(View.INVISIBLE);
        featureList = findViewById(R.id.menu_list);
        // A span count of 1 makes the grid a single column.
        featureList.setLayoutManager(new GridLayoutManager(this, 1));
        featureList.addItemDecoration(new SpacingItemDecoration((int) getResources().getDimension(R.dimen.spacing_medium)));
        // The cache holds as many item views as there are feature types, so scrolled-away items
        // can return without being bound again.
        featureList.setItemViewCacheSize(FeatureType.size);
        featureList.setDrawingCacheEnabled(true);
        featureList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        featureList.setHasFixedSize(true);
        ensureAdapter();
        // indexOfFeature returns 0 when the current effect is not in the list, so the list then
        // stays at the top.
        featureList.scrollToPosition(indexOfFeature(AppConfig.effectType.Val()));
        // Only a standard launch with decision 2 for trigger code 12 shows the purchase dialog,
        // whose long and short messages are tied to the coin and monthly handlers.
        if ((isStandardLaunch()) && OfferTracker.getInstance(userData).decideOffer(AppConfig.effectType, (short) 12, 0, unlocked) == 2) {
            EventTracker.lastClickSource = EventTracker.ClickSource.OFFER_ENTER_TO_MENU_FROM_SLIDE;
            DialogHelper.showPurchaseDialog(instance, false, false, (objects) -> FeatureSelector.onCoinClick(objects), PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.LONG), (objects) -> FeatureSelector.onMonthlyClick(objects), PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.SHORT), null, null);
        }

        Uri appLinkData = getIntent().getData();

        String appAction = getIntent().getAction();

        // Deep links are handled only for a VIEW action whose host matches the deepLinkHost string
        // resource.
        if (Intent.ACTION_VIEW.equals(appAction) && appLinkData != null) {
            if (appLinkData.getHost().equals(getString(R.string.deepLinkHost))) {
                handleDeepLink(appAction, appLinkData);
            }
        }
    }

    /**
     * Reads the "ft" and "template" query parameters. If "ft" is missing or not an integer, the
     * exception is recorded and featureType stays -1. Only ids present in getFeatureIds start a
     * selection. For example, "?ft=3&template=x" selects feature 3 if it is listed, and also
     * stores x as the image path when that type has markers. The return value tells whether a
     * selection started.
     */
    public final boolean handleDeepLink(String action, Uri data) {
        if (data == null) {
            return false;
        }
        data.toString();
        int featureType = -1;

        try {
            String ftString = data.getQueryParameter("ft");
            featureType = Integer.parseInt(ftString);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }

        String templateName = null;

        try {
            templateName = data.getQueryParameter("template");
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }

        boolean dataHandled = false;

        if (ArrayUtils.indexOf(getFeatureIds(), featureType) > -1) {
            if (lineOnPic.hasMarkers(FeatureType.valueOf(featureType))) {
                AppConfig.selectedImagePath = templateName;
            }
            selectFeatureAt(featureType);
            dataHandled = true;
        }

        return dataHandled;
    }

    public final boolean isStandardLaunch() {
        return !isInAppChange();
    }
    public final boolean isInAppChange() {
        // A null extra means standard mode, and " TRUE_INAPP " still matches because of the trim
        // and lower-case steps.
        return inAppChangeFeature != null && (inAppChangeFeature.trim().toLowerCase().equals("true_inapp"));
    }
    public final void showExitDialog() {
        // The confirm button runs closeAfterDelay; no cancel action is supplied.
        DialogHelper.showTwoButtonDialog(this, getString(R.string.app_name), getString(R.string.exitProgram), getString(R.string.sure), this::closeAfterDelay, null, null);
    }
    /**
     * KEEP_CENTER and CHANGE_VIDEO_BACK each get their own clip, and every other feature type
     * falls back to the default preview.
     */
    public final int getPreviewVideoRes(int position) {
        switch (FeatureType.valueOf(getFeatureIds()[position])) {
            case KEEP_CENTER:
                return R.raw.back_3d_4_front;
            case CHANGE_VIDEO_BACK:
                return R.raw.dnsthread_aurora_05_front_01;
        }
        return R.raw.back_3d_2_front;
    }
    /**
     * Can be called many times: onCreate and onResume both call it, and it creates and attaches
     * the adapter only when each is missing.
     */
    public final void ensureAdapter() {
        if (adapter == null) {
            adapter = new FeatureAdapter(this);
        }
        if (featureList.getAdapter() == null) {
            featureList.setAdapter(adapter);
        }
    }
    /**
     * Finishing here means that pressing back in lineOnPic does not return to this list.
     */
    public final void openMainActivity() {
        Intent i = new Intent(this, lineOnPic.class);
        startActivity(i);
        finish();
    }

    public class FeatureAdapter extends RecyclerView.Adapter {
        public Context context;
        public class FeatureViewHolder extends RecyclerView.ViewHolder {
            public PlayerView playerView;
            public ImageView thumbView;
            public ImageView badgeView;
            public TextView titleView;

            public FeatureViewHolder(View itemView) {
                super(itemView);
                this.playerView = itemView.findViewById(R.id.menu_video);
                this.thumbView = itemView.findViewById(R.id.menu_thumb);
                this.badgeView = itemView.findViewById(R.id.menu_badge);
                this.titleView = itemView.findViewById(R.id.me_textview);
            }
        }
        public FeatureAdapter(Context context) {
            this.context = context;
        }
        /**
         * Used by the video preview's click listener; thumbnails call selectFeatureAt directly
         * with the same id lookup.
         */
        private void onItemClick(int position, View view) {
            selectFeatureAt(getFeatureIds()[position]);
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // FEATURE and VIDEO items share one layout and differ only in which child view
            // onBindViewHolder makes visible.
            if (viewType != ItemType.FEATURE.ordinal() && viewType != ItemType.VIDEO.ordinal()) {
                return null;
            }
            View v = LayoutInflater.from(FeatureSelector.this).inflate(R.layout.nckz, null);
            return new FeatureViewHolder(v);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            getItemViewType(position);
            boolean newImage = false;

            FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
            View itemView = featureViewHolder.itemView;
            PlayerView playerView = featureViewHolder.playerView;
            ImageView thumbView = featureViewHolder.thumbView;
            ImageView badgeView = featureViewHolder.badgeView;
            TextView titleView = featureViewHolder.titleView;

            // A position is decoded only on its first bind; later binds reuse the cached, already
            // rounded bitmap.
            if (thumbnails[position] == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), getThumbnailResId(position), options);

                // Sampled decoding is used when the source has more pixels than the item. For
                // example, with an 864×864 item (746,496 px), a 1024×1024 source (1,048,576 px) is
                // sampled, while a 512×512 source is decoded in full and then scaled to 864×864,
                // the smaller item side.
                if (itemWidth * itemHeight < options.outWidth * options.outHeight) {
                    options = BitmapUtils.calculateSampleOptions(context, itemWidth, itemHeight, options);
                    thumbnails[position] = BitmapFactory.decodeResource(getResources(), getThumbnailResId(position), options);
                } else {
                    thumbnails[position] = BitmapFactory.decodeResource(getResources(), getThumbnailResId(position));
                    thumbnails[position] = BitmapUtils.resizeBitmap(thumbnails[position], Math.min(itemWidth, itemHeight), Math.min(itemWidth, itemHeight));
                }

                // The corner radius is AppConfig.strokeWidth, the same value the video outline
                // provider uses below.
                thumbnails[position] = DisplayUtils.roundCorners(thumbnails[position], AppConfig.strokeWidth);

                // Only the first decoded thumbnail sets thumbWidth; if that bitmap is not square,
                // its width and height are logged as Invalid_Case_001.
                if (thumbWidth == null) {
                    thumbWidth = thumbnails[position].getWidth();

                    if (thumbnails[position].getWidth() != thumbnails[position].getHeight()) {
                        Map<String, String> eventProperties = new HashMap<>();
                        eventProperties.put(EventTracker.BundleKeys.widthKey, thumbnails[position].getWidth() + "");
                        eventProperties.put(EventTracker.BundleKeys.heightKey, thumbnails[position].getHeight() + "");
                        EventTracker.logEventWithDetails("Invalid_Case_001", eventProperties);
                    }
                }

                // Marks a first decode so that the lock flag for this position is worked out only
                // once.
                newImage = true;
            }

            FrameLayout.LayoutParams vParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            vParams.gravity = Gravity.CENTER;
            // Exactly one of the player and the thumbnail is visible, depending on whether the
            // feature type is crop-like.
            playerView.setVisibility(isVideoItem(position) ? View.VISIBLE : View.GONE);
            thumbView.setVisibility(isVideoItem(position) ? View.GONE : View.VISIBLE);

            if (isVideoItem(position)) {
                playerView.setLayoutParams(vParams);
                playerView.requestLayout();
                playerView.invalidate();
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                // Each bind builds a fresh player for this position's preview clip through the
                // static getPreviewVideoRes bridge.
                playerView.setPlayer(VideoPlayerHelper.createPlayer(instance, getPreviewVideoRes(FeatureSelector.this, position)));
                playerView.setClipToOutline(true);
                playerView.setUseController(true);
                // The controller stays enabled but is hidden whenever it turns visible, so it
                // never stays on screen over the preview.
                playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
                    @Override
                    public void onVisibilityChange(int visibility) {
                        if (visibility == View.VISIBLE) {
                            playerView.hideController();
                        }
                    }
                });
                playerView.setOnClickListener(view -> onItemClick(position, view));
                // Together with setClipToOutline(true) above, this clips the video to a rounded
                // rectangle matching the thumbnail corners.
                playerView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), AppConfig.strokeWidth);
                    }
                });
            } else {
                thumbView.setImageBitmap(thumbnails[position]);
                thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                thumbView.setLayoutParams(vParams);
                thumbView.requestLayout();
                // The listener captures position at bind time and looks up the id again through
                // getFeatureIds when tapped.
                thumbView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectFeatureAt(getFeatureIds()[position]);
                    }
                });
            }

            badgeView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The badge is 40% of the item size on each side, anchored to the top, at END when
            // LocaleManager reports RTL and at START otherwise.
            vParams = new FrameLayout.LayoutParams((int)(0.4f * (float) itemWidth), (int)(0.4f * (float) itemHeight));
            vParams.gravity = (LocaleManager.isRtl() ? Gravity.END : Gravity.START) |  Gravity.TOP;
            badgeView.setLayoutParams(vParams);
            badgeView.requestLayout();
            // The title area is given labelHeight with no padding, and its text is cleared, so it
            // only reserves space below the image.
            LinearLayout.LayoutParams vParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight);
            vParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            titleView.setLayoutParams(vParams2);
            titleView.requestLayout();
            titleView.setPadding(0 ,0 , 0, 0);
            titleView.setShadowLayer(5, 0, 5, R.color.colorShadow);
            titleView.setText("");
            titleView.setBackgroundColor(Color.TRANSPARENT);

            // When unlocked every lock badge is hidden. Otherwise the per-position flag, computed
            // on first decode, decides whether the lock image shows.
            if (unlocked) {
                badgeView.setVisibility(View.GONE);
            } else {
                if (newImage) {
                    unlockedFlags[position] = !lineOnPic.isLockedTool(FeatureType.valueOf(getFeatureIds()[position]));
                }
                if (unlockedFlags[position]) {
                    badgeView.setVisibility(View.GONE);
                } else {
                    badgeView.setImageResource(R.drawable.picstickerioopensitems);
                    badgeView.setVisibility(View.VISIBLE);
                }
            }

            // Face-clip features always show the faceit badge, overriding the lock logic above,
            // even when unlocked.
            if (lineOnPic.isFaceClipMode(FeatureType.valueOf(getFeatureIds()[position]))) {
                badgeView.setImageResource(R.drawable.faceit);
                badgeView.setVisibility(View.VISIBLE);
            }

            // The whole item is the image height plus the label height, so the layout does not
            // depend on the title text.
            vParams = new FrameLayout.LayoutParams(itemWidth, itemHeight + labelHeight);
            vParams.gravity = Gravity.CENTER;
            itemView.setLayoutParams(vParams);
            itemView.requestLayout();
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        @Override
        public int getItemCount() {
            return getFeatureIds().length;
        }
        @Override
        public int getItemViewType(int position) {
            // The ad check comes first, so a negative id is never passed on to the crop-mode test.
            if (isAdItem(position)) {
                return ItemType.AD.ordinal();
            } else if (isVideoItem(position)) {
                return ItemType.VIDEO.ordinal();
            } else {
                return ItemType.FEATURE.ordinal();
            }
        }
        @Override
        public long getItemId(int position) {
            // Positions act as stable ids, matching the position-indexed thumbnails and
            // unlockedFlags arrays.
            return position;
        }
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView)
        {
            super.onAttachedToRecyclerView(recyclerView);
        }
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
        {
            super.onViewAttachedToWindow(holder);
        }
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder)
        {
            super.onViewDetachedFromWindow(holder);
        }
    }
    /**
     * Sets the global effect type before anything else, because initLayout, finishSelection and
     * its logging all read AppConfig.effectType rather than the argument.
     */
    public void applyFeature(int featureId) {
        AppConfig.effectType = FeatureType.valueOf(featureId);

        if (AppConfig.isEnabledDefault) {

            ProjectState.getInstance(instance).initLayout(instance, AppConfig.effectType);
        }
        AppConfig.applyMergeParams(true, true);
        AppConfig.applyEffectValues();
        finishSelection(featureId, true, false);
    }
    /**
     * Builds a new filtered array on each call while unlocked and returns the shared featureIds
     * array otherwise. For example, {-1, 5, 7} becomes {5, 7} once access is granted. Because it
     * sets unlocked to true, a single positive access check is enough for the rest of the
     * activity's life.
     */
    public int[] getFeatureIds() {
        // Once unlocked, ad entries (negative ids) are left out
        if (unlocked || billingHelper.isAccessible()) {
            unlocked = true;
            List<Integer> tempList = new ArrayList<>();
            for (int i = 0; i < featureIds.length; i++) {
                if (featureIds[i] >= 0) {
                    tempList.add(featureIds[i]);
                }
            }
            return ArrayUtils.toPrimitive(tempList.toArray(new Integer[0]));
        }
        return featureIds;
    }   
    /**
     * The help choice is stored for the current AppConfig.effectType: NO_DontShowAgain when
     * dontShowAgain is true and NO otherwise. Then selectFeature runs.
     */
    public final void finishSelection(final int featureId, boolean dontShowAgain, boolean success) {
        EventTracker.logInteractiveHelp(AppConfig.effectType, success, dontShowAgain);
        userData.setHelpChoice(AppConfig.effectType.Val(), dontShowAgain ? PromptChoice.NO_DontShowAgain : PromptChoice.NO);
        selectFeature(featureId);
    }
    /**
     * A static bridge to the instance method, used by the adapter when it builds the preview
     * player.
     */
    public static int getPreviewVideoRes(FeatureSelector featureSelector, int position) {
        return featureSelector.getPreviewVideoRes(position);
    }
    /**
     * Ad entries get the in-app button label, and every other entry gets the name registered for
     * its feature type.
     */
    public String getFeatureName(int index) {
        if (isAdItem(index)) {
            return getString(R.string.inAppBtn);
        } else {
            return FeatureType.faNameOf(getFeatureIds()[index]);
        }
    }
    /**
     * When Play services are missing, the device name is logged: a user-fixable error opens the
     * error dialog with request code 9000, and other errors ask to make the services available.
     * Both of these cases return false without starting PurchaseManager. Success starts
     * PurchaseManager and returns true.
     */
    public final boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            Map<String, String> eventProperties = new HashMap<>();
            eventProperties.put(EventTracker.BundleKeys.featureNameKey, AppUtils.getDeviceName());

            if (apiAvailability.isUserResolvableError(resultCode)) {
                String eventName = "Warning_Case_005";
                EventTracker.logEventWithAndroidVersion(eventName, eventProperties);

                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            } else {
                String eventName = "Warning_Case_006";
                EventTracker.logEventWithAndroidVersion(eventName, eventProperties);

                apiAvailability.makeGooglePlayServicesAvailable(FeatureSelector.instance)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {

                            }
                        });
            }
            return false;
        }
        PurchaseManager.getInstance().onStart(instance);
        return true;
    }
    public final void computeLayoutSizes() {
        // The item side is 80% of the shorter screen side; on a 1080×2340 screen that gives 864 px
        // for both itemWidth and itemHeight.
        thumbSize = (int) (0.8f * Math.min(DisplayUtils.displayMetrics.widthPixels, DisplayUtils.displayMetrics.heightPixels));
        itemWidth = itemHeight = thumbSize;
        final View featureItem = LayoutInflater.from(this).inflate(R.layout.nckz, null);
        final TextView titleView = featureItem.findViewById(R.id.me_textview);
        float floatTextSize = titleView.getTextSize();
        int textSize = (int) floatTextSize;
        int maxWidth = DisplayUtils.getMaxTextWidth(instance, textSize);
        // The label height is measured in a serif face from the name of the first non-ad entry,
        // using the text size set in the item layout, so billingHelper must already exist when
        // this runs.
        labelHeight = DisplayUtils.measureTextHeight(this, getFeatureName(firstEnabledIndex()), maxWidth, itemWidth, Typeface.SERIF, 0, 10, 0, 10);
    }

    /**
     * Posts to the UI thread, so it may be called from any thread; the overlay and the animation
     * are always shown or hidden together.
     */
    public void setLoading(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                overlay.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                previewImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
    public final void selectFeature(final int featureId) {
        setLoading(true);
        AppConfig.logWarning("Menu Page");
        // In in-app change mode the id goes back only to a caller whose package is
        // "com.alrezo.back3d". Otherwise Invalid_Case_079 is logged with whether the caller was
        // null, and the activity does not finish. An exception finishes the screen without setting
        // a result.
        if (isInAppChange()) {
            try
            {
                if (getCallingActivity() != null && getCallingActivity().getPackageName().equals("com.alrezo.back3d")) {
                    getIntent().putExtra("featureIndex", featureId);
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                } else {
                    Map<String, String> eventProperties = new HashMap<>();
                    eventProperties.put(EventTracker.BundleKeys.infoKey, getCallingActivity() == null ? "callingActNull" : "callingActValid");
                    EventTracker.logEventWithDetails("Invalid_Case_079", eventProperties);
                }
            }
            catch (Exception e)
            {
                EventTracker.logTryCatchCrash(19, null);
                CrashReporter.getInstance().recordException(e);
                finish();
            }
        } else {
            openMainActivity();
        }
    }
    /**
     * Returns 0 both for a match at position 0 and for an id that is not listed, so callers cannot
     * tell these two cases apart.
     */
    public int indexOfFeature(int featureId) {
        for (int i = 0; i < getFeatureIds().length; i++) {
            if (getFeatureIds()[i] == featureId) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Returns the position of the first id at or above zero, or 0 if every entry is an ad entry or
     * the list is empty.
     */
    public int firstEnabledIndex() {
        for (int i = 0; i < getFeatureIds().length; i++) {
            if (getFeatureIds()[i] >= 0) {
                return i;
            }
        }
        return 0;
    }
}
