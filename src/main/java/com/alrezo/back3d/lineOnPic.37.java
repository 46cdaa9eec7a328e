package com.alrezo.back3d;
import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SizeF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import common.DeviceBootstrap;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.PlayerState;
import app.catalog.PrefsStore;
import app.catalog.PreviewPlayerController;
import app.catalog.ProcessCallback;
import app.catalog.ProgressState;
import common.ServiceConnector;
import common.UnitConverter;
import common.VideoRenderer;
import common.VideoSettings;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    private static final int WRITE_STORAGE_PERMISSION        = 1005;
    private static final int WRITE_STORAGE_PERMISSION_FIX    = 1006;
    private static final int EXTERNAL_STORAGE_FOR_UPGRADING  = 1004;
    private static final int EXTERNAL_STORAGE_FOR_SAVING     = 1001;
    private static final int EXTERNAL_STORAGE_FOR_READ_PHONE = 1000;

    public static lineOnPic instance;
    public ImageInput[] layers;
    public Uri imageUri;
    public Uri imageUri2;
    public Point touchPoint;

    public int defaultImageResId;
    public EditTool currentTool;
    public PreviewPlayerController activeTool;
    public boolean isBackgroundChanged;
    public boolean hasMaskData;
    public boolean autoApplyEnabled;

    public int editModeValue;
    public String lastLabel;
    public String outputName;
    public String cameraFilePath;
    public String outputPath;
    public String pendingName;
    public String bmpSharePath;
    public String webpSharePath;
    public LinearLayout controlsContainer;
    public FrameLayout frameContainer;

    public DrawCanvasCircle drawCanvas;
    public Toolbar toolbar;

    public RelativeLayout canvasLayout;

    public boolean isLoading;

    public boolean didSavedOrShared;

    public static int selectedIndex2 = -1;
    public int lastIndex;
    public boolean canShowHint;
    public boolean busy3;
    public PurchaseCatalog.BillingPeriod billingPeriod;

    public PerspectiveMaskView canvasView;
    public ButtonTitledCtrl rightButton;
    public LinearLayout bottomBar2;

    public static boolean g_appInitialized = false;
    public PrefsStore billing;

    public PlayerState adListener = null;

    public ProgressState adsHelper = null;
    public TextView statusText2;

    public Bitmap overlayBitmap;

    public boolean hasChanges;

    public static Mat sourceMat;
    public static Mat maskMat2;

    public static Mat resultMat;

    public static Mat edgeMat;

    public static String savedPath;
    public static String cacheKey;

    public static String cacheFilePath;

    @Override
    public void onDestroy() {
        super.onDestroy();

        ServiceConnector.getInstance(lineOnPic.this).unbind(lineOnPic.this);

        g_appInitialized = false;
        PurchaseManager.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppConfig.isGooglePlayVatan) {
            handlePaymentIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();


        if (isFaceOrKeepOrVideo(AppConfig.effectType)) {
            if (activeTool != null)
                activeTool.pause();
        }
        EventTracker.logAppMinimized();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Android may deliver an empty result when the request is interrupted, so nothing is
        // logged or acted on then; grantResults is then indexed by the same i as permissions.
        if (grantResults == null || grantResults.length == 0) return;
        for (int i = 0; i < permissions.length; i++) {
            EventTracker.logPermission(permissions[i], grantResults[i]);
        }

        if (requestCode == EXTERNAL_STORAGE_FOR_READ_PHONE) {
            for (int i = 0; i < permissions.length; i++) {

                if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        DeviceBootstrap.setupBootstrap(instance);

                        PurchaseManager.getInstance().onStart(instance);

                    }
                }
            }
        }
        if (requestCode == EXTERNAL_STORAGE_FOR_SAVING) {
            // Only the first result is checked, so this branch assumes the saving request asked
            // for a single permission.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (isNotLoaded()) {

                    // editModeValue 1 picks a save-permission message that depends on
                    // hasPaidFeatures; any other mode gets the generic feature message.
                    String msgText = (editModeValue == 1) ? getString(hasPaidFeatures() ? R.string.no_save_permission : R.string.no_save_permission_lite) : getString(R.string.permission_save_feature_under_doc);
                    saveOrPrompt(msgText, editModeValue);
                    // imageUri and editModeValue are cleared on both outcomes, so the pending pick
                    // is handled once and a later result with the same code finds no stale target.
                    imageUri = null;

                    editModeValue = -1;

                }
            } else {
                PermissionUtils.runIfStorageGranted(instance);
                if (isNotLoaded()) {


                    // The picture is handled only when the URI still validates after the grant;
                    // otherwise its path goes into the failure toast, so imageUri must be non-null
                    // here.
                    if (isImageValid(imageUri)) {
                        handlePictureSelected(editModeValue, imageUri, 0);
                        applyPictureSource(-1, editModeValue);

                    } else {
                        Toast.makeText(ExtendedApp.getAppContext(), "2\r\n" + imageUri.getPath() + "\r\n" + getString(R.string.fail_open_file), Toast.LENGTH_LONG).show();
                    }
                    editModeValue = -1;
                    imageUri = null;
                } else {
                    Toast.makeText(this, getString(R.string.permission_save_feature), Toast.LENGTH_LONG).show();
                }
            }
        }
        if (requestCode == EXTERNAL_STORAGE_FOR_UPGRADING) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            DeviceBootstrap.setupBootstrap(instance);
            PurchaseManager.getInstance().onStart(instance);
            // A missing layer bitmap or a layer height of exactly 1 both count as having no real
            // image and show the cut/paste hint instead of a purchase flow.
            if (getLayerBitmap(0) == null) {
                showCutPasteHint();
            } else if (getImageHeight(0) == 1) {
                showCutPasteHint();
            } else if (defaultImageResId == 2131361981 || defaultImageResId == 2131361927 || defaultImageResId == 2131361972 || defaultImageResId == 2131362033 || defaultImageResId == 2131362034 || defaultImageResId == 2131362031 || defaultImageResId == 2131362441 || defaultImageResId == 2131361952 || defaultImageResId == 2131362442) {
                // This compares references with ==, so it only matches when outputName holds the
                // same "subs" instance that was assigned elsewhere.
                if (outputName == "subs") {
                    if (billingPeriod == PurchaseCatalog.BillingPeriod.MONTHLY)
                        startMonthlySubscribe();
                    else
                        startYearlySubscribe();
                } else {
                    checkPremiumAccess();
                }
            } else if (defaultImageResId == frameContainer.getId()) {
                if (outputName == "subs") {
                    if (billingPeriod ==  PurchaseCatalog.BillingPeriod.MONTHLY) {
                        PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_monthly_fifty_off");
                    } else {
                        PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_yearly_sub_01_fifty_off");
                    }
                } else {
                    PurchaseManager.getInstance().notifyPurchase("inapp", "crpbz_always_fifty_off");
                }
            }
            // outputName is reset after every granted upgrade request, so the next request starts
            // without a pending purchase type.
            outputName = "";

        }
        if (requestCode == WRITE_STORAGE_PERMISSION_FIX) {
            // Any single denied permission aborts the retry silently, unlike
            // WRITE_STORAGE_PERMISSION, which opens the feature selector.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Video effects go to the video picker; every other effect repeats the image pick with
            // the label, index and change flag saved before the request.
            if (isKeepCenterOrVideoBack(AppConfig.effectType)) {

                pickVideo();
            } else {
                pickImage(lastLabel, lastIndex, hasChanges);
            }
        }
        if (requestCode == WRITE_STORAGE_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    openFeatureSelector();
                    return;
                }
            }
            PermissionUtils.runIfStorageGranted(instance);

            if (isKeepCenterOrVideoBack(AppConfig.effectType)) {
                pickVideo();
            } else {
                pickImage(lastLabel, lastIndex, hasChanges);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // These keys must match the ones written in onSaveInstanceState, or the camera and share
        // paths are lost across recreation.
        if (savedInstanceState != null) {
            cameraFilePath = savedInstanceState.getString("fileName");
            bmpSharePath = savedInstanceState.getString("bmp4share_path");
            webpSharePath = savedInstanceState.getString("webp4share_path");
            didSavedOrShared = savedInstanceState.getBoolean("didSavedOrShared");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.isAppEnabled();
        PurchaseManager.getInstance().onStart(instance);

        // Each view is created or looked up only once, so repeated resumes do not add canvasView
        // to camera_slot a second time.
        if (canvasView == null) {
            canvasView = new PerspectiveMaskView(lineOnPic.this);
        }
        if (canvasLayout == null) {
            canvasLayout = (RelativeLayout) findViewById(R.id.camera_slot);
            canvasLayout.addView(canvasView);
        }
        if (drawCanvas == null) {
            drawCanvas = (DrawCanvasCircle) findViewById(R.id.canvas_draw_area);
        }
        ShareExporter.refreshState();
        // Binding on every resume pairs with the unbind in onDestroy.
        ServiceConnector.getInstance(lineOnPic.this).bind(lineOnPic.this);
        statusText2.setText(OfferTracker.getInstance(billing).getOfferText());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", cameraFilePath);
        outState.putString("bmp4share_path", bmpSharePath);
        outState.putString("webp4share_path", webpSharePath);
        outState.putBoolean("didSavedOrShared", didSavedOrShared);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // When billing is disabled, a lost connection needs no cleanup.
        if (AppConfig.isBillingDisabled) {
            return;
        }

        if (AppConfig.usesPlayBilling || AppConfig.usesSubscriptionBilling || AppConfig.usesInAppBilling) {
            try {
                PurchaseManager.getInstance().onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            } finally {
                // The finally block always schedules a second onDestroy one second later on the UI
                // thread, whether or not the first call threw.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                PurchaseManager.getInstance().onDestroy();
                            }
                        });
                    }
                }, 1000);
            }
        }
    }

    /**
     * Runs the renderer at 854x480, 30 fps, and blocks the calling thread until it finishes, so it
     * must not run on the UI thread. It returns null on every path, including success; completion
     * is signalled through onSegmentationFinished.
     */
    public final VideoSettings runSegmentation() {
        long startTime = System.currentTimeMillis();
        // The progress calls step through 3, 6, 7 and 97 of 100 so the pan shows the setup, render
        // and finish stages.
        postPanUpdate(3, 100, true);
        String sourcePath = resolveFilePath(854, 480, true, pendingName);
        if (sourcePath == null) {
            return null;
        }
        if (!new File(sourcePath).exists()) {
            return null;
        }
        postPanUpdate(6, 100, true);

        new PointF(0, 0);
        // One-element arrays act as out-parameters that computeCropLayout fills in.
        PointF[] center = {new PointF(0, 0)};
        float[] scale = new float[] {0};
        ImageSize[] output_dim = new ImageSize[] {new ImageSize(0, 0)};
        SizeF[] pfView_size = new SizeF[] {new SizeF(0, 0)};
        ImageSize[] pSize_view = new ImageSize[] {new ImageSize(0, 0)};

        ImageSize dst_size = new ImageSize(0, 0);
        computeCropLayout(false, dst_size, 854, 480, null, null, null, null, -2, null, null, null, AppConfig.selectedStyleIndex, center, scale, output_dim, pfView_size, pSize_view);

        PointF cemter_Pt = center[0];
        float scale0 = scale[0];
        int width = output_dim[0].getWidth();
        int height = output_dim[0].getHeight();
        float f = pfView_size[0].getWidth();
        float f2 = pfView_size[0].getHeight();
        int i = pSize_view[0].getWidth();
        int i2 = pSize_view[0].getHeight();


        MusicTrack.TimedEffect[] subParts = MusicTrack.TRACKS[EditDialogHelper.indexOfPreset(instance, EditDialogHelper.selectedPreset)].parts[EditDialogHelper.selectedPart].variants[EditDialogHelper.selectedVariant].effects;
        VideoSettings vp = new VideoSettings();

        MutableBoolean isValid = new MutableBoolean();
        VideoRenderer srcHandler = new VideoRenderer(instance, 854, 480, 30, vp, null, isValid);

        // The renderer reports a failed setup through isValid rather than by throwing, so the size
        // is logged and the run stops before start().
        if (!isValid.getValue()) {
            Map<String, String> params = new HashMap<>();
            params.put(EventTracker.BundleKeys.widthKey, 854 + "");
            params.put(EventTracker.BundleKeys.heightKey, 480 + "");
            EventTracker.logEventWithDetails("Invalid_Case_062", params);
            return null;
        }

        int scaleHint = -1;
        boolean flipHint = false;
        MarkType mode = resolveMode(scaleHint, scaleHint, flipHint);

        switch (mode) {
            case LOGO: {
                Bitmap[] bitmaps = {null};
                // The watermark bounds are shifted by the view offset (i, i2) from the crop
                // layout, so they end up in view coordinates rather than output coordinates.
                Rect bounds = drawWatermark(mode, width, height, true, bitmaps);
                bounds.left += i;
                bounds.right += i;
                bounds.top += i2;
                bounds.bottom += i2;
                break;
            }
            case WATERMARK: {
                Bitmap[] bitmaps = {null};
                Rect bounds = drawWatermark(mode, width, height, true, bitmaps);
                bounds.left += i;
                bounds.right += i;
                bounds.top += i2;
                bounds.bottom += i2;
                break;
            }
            case CLEAR: {}
        }


        postPanUpdate(7, 100, true);
        adsHelper = new ProgressState();


        long startTime2 = System.currentTimeMillis();

        srcHandler.start();

        // Wait for the renderer to finish
        while (srcHandler.isRunning()) {
            try {
                Thread.sleep(100);
            } catch (Exception f10) {
            }
        }

        postPanUpdate(97, 100, true);

        long endTime = System.currentTimeMillis();

        new VideoSettings();

        runOnUiThread(() -> onSegmentationFinished());

        EventTracker.logEventWithDetails("Invalid_Case_078", null);
        return null;


    }
    /**
     * Each non-null bitmap is warped so its four corners land on the four points in pPts[bi], in
     * the order top-left, top-right, bottom-left, bottom-right. pPts needs at least as many
     * entries as all_bitmaps.
     */
    public Bitmap composeBitmaps(Bitmap[] all_bitmaps, Bitmap dst_bmp, float[][] pPts, int w, int h) {
        Canvas canvas = new Canvas(dst_bmp);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        for (int bi = 0; bi < all_bitmaps.length; bi ++) {
            if (all_bitmaps[bi] == null)
                continue;
            Matrix matrix = new Matrix();
            float[] src = new float[] {0, 0, all_bitmaps[bi].getWidth(), 0, 0, all_bitmaps[bi].getHeight(), all_bitmaps[bi].getWidth(), all_bitmaps[bi].getHeight()};
            matrix.setPolyToPoly(src, 0, pPts[bi], 0, 4);

            canvas.drawBitmap(all_bitmaps[bi], matrix, paint);
        }
        // With w and h both 0 no bars are drawn. Otherwise a positive w draws black bars of width
        // w on the left and right edges, and any other case draws bars of height h on the top and
        // bottom.
        if (w == 0 && h == 0)
            return dst_bmp;

        float[] src = new float[8];
        float[] dst = new float[8];
        if (w > 0) {
            src[0] = 0; src[1] = 0;
            src[2] = w; src[3] = 0;
            src[4] = 0; src[5] = dst_bmp.getHeight();
            src[6] = w; src[7] = dst_bmp.getHeight();

            // For example, with a 1000-wide destination and w=100, the bars cover x 0..100 and x
            // 900..1000.
            dst[0] = dst_bmp.getWidth() - w; dst[1] = 0;
            dst[2] = dst_bmp.getWidth(); dst[3] = 0;
            dst[4] = dst_bmp.getWidth() - w; dst[5] = dst_bmp.getHeight();
            dst[6] = dst_bmp.getWidth(); dst[7] = dst_bmp.getHeight();
        } else {
            src[0] = 0; src[1] = 0;
            src[2] = dst_bmp.getWidth(); src[3] = 0;
            src[4] = 0; src[5] = h;
            src[6] = dst_bmp.getWidth(); src[7] = h;

            dst[0] = 0; dst[1] = dst_bmp.getHeight() - h;
            dst[2] = dst_bmp.getWidth(); dst[3] = dst_bmp.getHeight() - h;
            dst[4] = 0; dst[5] = dst_bmp.getHeight();
            dst[6] = dst_bmp.getWidth(); dst[7] = dst_bmp.getHeight();
        }

        // A 1080x1080 black bitmap is stretched onto each bar quad, so its own size does not
        // matter beyond being non-zero.
        Bitmap black_bmp = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        black_bmp.eraseColor(0xFF000000);

        Matrix matrix = new Matrix();
        float[] src2 = new float[] {0, 0, black_bmp.getWidth(), 0, 0, black_bmp.getHeight(), black_bmp.getWidth(), black_bmp.getHeight()};
        matrix.setPolyToPoly(src2, 0, src, 0, 4);
        canvas.drawBitmap(black_bmp, matrix, paint);

        matrix = new Matrix();
        float[] src3 = new float[] {0, 0, black_bmp.getWidth(), 0, 0, black_bmp.getHeight(), black_bmp.getWidth(), black_bmp.getHeight()};
        matrix.setPolyToPoly(src3, 0, dst, 0, 4);
        canvas.drawBitmap(black_bmp, matrix, paint);
        return dst_bmp;
    }

    public final void resetOverlay() {
        this.controlsContainer.removeAllViews();
        this.controlsContainer.setVisibility(View.VISIBLE);
        this.showIntensityBar();
    }

    public Uri getSourceUri(int layerIndex) {
        // Returns null when layerIndex is past the end of layers or the layer is empty. A negative
        // index is not guarded against.
        if (this.layers == null || this.layers.length <= layerIndex)
            return null;
        if (this.layers[layerIndex] != null)
            return this.layers[layerIndex].uri;
        return null;
    }

    /**
     * installState selects the color: 0 gives primaryColor, 1 gives secondaryColor, and 4 gives
     * primaryColor of enabled items only, packed to the front. Any other value logs an event and
     * returns null.
     */
    public int[]  getColorIndices(FeatureType featureType, int layerIndex, int installState) {
        DecorItem[] arr_layer = getLayerArray(featureType, layerIndex);
        if (arr_layer == null) {
            EventTracker.logInvalidCaseWithFeature(16, featureType);
            return null;
        }

        int[] color_array = new int[arr_layer.length];
        int valid_cnt = 0;
        for (int i = 0; i < arr_layer.length; i ++) {

            if (installState == 0) {
                color_array[i] = arr_layer[i].primaryColor;
            } else if (installState == 1) {
                color_array[i] = arr_layer[i].secondaryColor;
            } else if (installState == 4) {
                if (arr_layer[i].enabled) {
                    color_array[valid_cnt] = arr_layer[i].primaryColor;
                    valid_cnt ++;
                }
            } else {
                Map<String, String> params = new HashMap<>();
                params.put(EventTracker.BundleKeys.featureNameKey, "" + featureType.toString());
                params.put(EventTracker.BundleKeys.templateIndexKey, "" + installState);
                EventTracker.logEventWithDetails("Invalid_Case_011", params);
                return null;
            }
        }
        // For state 4 the array is trimmed to the enabled count, so its length can be shorter than
        // the layer array, or zero.
        if (installState == 4) {
            int[] rst_array = new int[valid_cnt];
            System.arraycopy(color_array, 0, rst_array, 0, valid_cnt);
            return rst_array;
        }
        return color_array;
    }

    public boolean isTouchNearLogo(float x, float y) {
        if (currentTool != EditTool.crop && touchPoint!= null && getWatermarkMode(AppConfig.effectType) != MarkType.CLEAR) {
            // The touch counts as on the logo when its distance from touchPoint, converted to
            // display units and multiplied by the layout's scale, is under 0.5.
            if(UnitConverter.toDisplayUnits(canvasView.distance(touchPoint.x, touchPoint.y, x, y), true) * canvasLayout.getScaleX() < 0.5f) {
                MarkType mType  = getWatermarkMode(AppConfig.effectType);
                EventTracker.lastClickSource = mType == MarkType.WATERMARK ? EventTracker.ClickSource.REMOVE_lOGO_CENTER : EventTracker.ClickSource.REMOVE_LOGO_BOTTOM_RIGHT;
                DialogHelper.showPurchaseDialog(instance, true, mType == MarkType.WATERMARK, view -> onResetClicked(view),
                        PurchaseManager.buildPurchaseMessage(instance, PurchaseLabels.Length.LONG), view -> onDisableClicked2(view),
                        PurchaseManager.buildPurchaseMessage(instance, PurchaseLabels.Length.SHORT), null, view -> onEgClicked(view));
                return true;
            }
        }
        return false;
    }

    public Bitmap copyBitmap(Bitmap bmp) {
        // The copy keeps the source config and mutability but is marked non-premultiplied and
        // opaque, so any alpha channel is ignored afterwards.
        Bitmap bitmap = bmp.copy(bmp.getConfig(), bmp.isMutable());
        bitmap.setPremultiplied(false);
        bitmap.setHasAlpha(false);
        return bitmap;
    }

    public void processBitmap(Bitmap bitmap) {
        Mat mat = this.createMat(bitmap.getWidth(), bitmap.getHeight());

        Utils.bitmapToMat(bitmap, mat);
        // Utils.bitmapToMat produces RGBA, and saveImage is given BGRA channel order.
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2BGRA, 4);

        this.saveImage(bitmap, mat,"", null);
        showShareDialog();

        updateFooter();
    }


    public class StyleTransfer32Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob proc_job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_32;
            applyStyleEntry(lineOnPic.this, proc_job);
            bindStyleView(styleView32, 32);
            setCallback(lineOnPic.this, proc_job);
        }
    }

    public class StyleTransfer31Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob proc_job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_31;
            applyStyleEntry( lineOnPic.this, proc_job);
            bindStyleView(styleView31, 31);
            setCallback(lineOnPic.this, proc_job);
        }
    }

    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob proc_job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_13;
            applyStyleEntry(lineOnPic.this, proc_job);
            bindStyleView(styleView13, 13);
            setCallback(lineOnPic.this, proc_job);
        }
    }

    public class StyleTransfer08Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob proc_job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_08;
            applyStyleEntry(lineOnPic.this, proc_job);
            bindStyleView(styleView08, 8);
            setCallback(lineOnPic.this, proc_job);
        }
    }

    public class StyleTransfer06Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob proc_job) {
            currentFilter =  EffectSettings.EffectType.STYLE_TRANSFER_06;
            applyStyleEntry(lineOnPic.this, proc_job);
            bindStyleView(styleView06, 6);
            setCallback(lineOnPic.this, proc_job);
        }
    }

    public final void shareResult() {
        if (isFaceOrKeepOrVideo(AppConfig.effectType)) {
            shareImage(null);
        } else {
            // In LOGO mode the composed image is shared directly; otherwise it goes through
            // ShareExporter with zero crop margins and the current frame width and scale.
            if(getWatermarkMode(AppConfig.effectType) == MarkType.LOGO ) {
                shareImage(composeWithOverlay());
            } else {
                ShareExporter b = new ShareExporter();
                Uri uri = Uri.EMPTY;
                b.cropLeft = 0;
                b.cropTop = 0;
                b.cropRight = 0;
                b.cropBottom = 0;
                b.export(lineOnPic.this, selectedIndex2, composeWithOverlay(), "", "", false, false, 0,0,(int)getFrameWidth(),(int)getScale(), ShareExporter.Action.SHARE);
            }
        }
    }

    public enum AlgorithmType {
        SEMANTIC_SEGMENT,
        STYLE_TRANSFER
    }

    public enum MarkType {

        CLEAR(0),LOGO(1),WATERMARK(2);
        private final int value;
        MarkType(int i) {
            value = i;
        }
    }

    public enum EditTool {
        none,
        crop,
        merge,
        zoom,
        objectScale,
        objectRotate,
        eraser,
        foregroundMarker,
        backgroundMarker,
        move,
        objectMove,
        PicMove,
        outlineMarker,
        semanticMarker
    }

}
