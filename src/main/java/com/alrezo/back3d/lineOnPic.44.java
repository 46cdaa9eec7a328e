package com.alrezo.back3d;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EffectSettings;
import common.ActionHandle;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import common.VideoClip;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * These are static, so they are shared by every instance of this editor and outlive any single
     * activity.
     */
    public static Mat originalMat, maskMat, tempMat;

    public int cachedWidth, cachedHeight;
    public View panelView;
    public SeekbarControl sizeSeekbar2;
    public DrawCanvasCircle drawCanvas;
    public SeekbarControl blurSeek;
    public SeekbarControl alphaSeek;
    public SeekbarControl opacitySeekbar;
    public SeekbarControl doubleExposureAlpha2Seek;

    public Uri imageUri;
    public Bitmap originalBitmap;

    public Toolbar toolbar;

    public Bitmap renderedBitmap;
    public Bitmap dripBitmap;
    public boolean hasChanges2;
    public float[] colorTints;
    public boolean hasSelection;
    public Bitmap dripBitmap2;
    public Bitmap previewBitmap;
    public Bitmap previewBitmap2;
    public SeekbarControl doubleExposureAlpha1Seek;
    public SeekbarControl doubleExposureSmoothingSizeSeek;

    /**
     * Cleared by ProcessTask when its background work ends, whether or not that work succeeded.
     */
    public boolean busy = false;

    public DecorItem[] bottomLayers;
    public int bottomCount;
    public DecorItem[] level4Tools;
    public DecorItem[] collageLayers;
    public DecorItem[] frameItems;
    public DecorItem[] doubleExposureLayers;
    public DecorItem[] cutPasteTemplates;
    public DecorItem[] detectedRegions;
    public int level4Count;
    public DecorItem[] dripLeftLayers;
    public int collageCount;
    public DecorItem[] cutPasteLayers;
    public int doubleExposureCount;

    public Scalar backgroundColor;

    public DecorItem[] colorItems;
    public int cutPasteCount;
    public DecorItem[] borderItems;
    public int dripLeftCount;
    public int dripRightCount;
    public int borderCount;
    public DecorItem[] altLayerTypes;
    public int lutCount;
    public DecorItem[] layerTypes;
    public int brushCount;
    public DecorItem[] backgroundTemplates;
    public int colorCount;
    public DecorItem[] hippoLayers;
    public int scarfCount;
    public int retryCount;
    public DecorItem[] billboardLayers;

    public boolean dripReady;
    public Uri cameraUri;
    public float scaleFactor;
    public double elapsedSeconds;
    public boolean showRetryDialog;
    public int drawingMode;
    public boolean accessoriesReady;

    public class ProcessTask extends AsyncTask<Void, Void, Void> {

        public ProcessTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                for (LayerId type : lineOnPic.this.layersFor(AppConfig.MAIN_FEATURE))
                    lineOnPic.processLayer(lineOnPic.this, type, ProcessMode.PROCESS);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
            // Cleared after the try block so that busy is reset even when processing fails.
            // Without this a single exception would leave the editor stuck as busy.
            lineOnPic.this.busy = false;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public class StyleTransfer07Listener implements ProcessCallback {

        @Override
        public void apply(ProcessJob process) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_07;
            applyStyleEntry(lineOnPic.this, process);
            bindStyleView(styleView07, 7);
            setCallback(lineOnPic.this, process);
        }
    }

    public class StyleTransfer29Listener implements ProcessCallback {

        @Override
        public void apply(ProcessJob process) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_29;
            applyStyleEntry(lineOnPic.this, process);
            bindStyleView(styleView29, 29);
            setCallback(lineOnPic.this, process);
        }
    }

    public class StyleTransfer09Listener implements ProcessCallback {

        @Override
        public void apply(ProcessJob process) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_09;
            applyStyleEntry(lineOnPic.this, process);
            bindStyleView(styleView09, 9);
            setCallback(lineOnPic.this, process);
        }
    }

    public class StyleTransfer02Listener implements ProcessCallback {

        @Override
        public void apply(ProcessJob process) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_02;
            applyStyleEntry(lineOnPic.this, process);
            bindStyleView(styleView02, 2);
            setCallback(lineOnPic.this, process);
        }
    }

    // Static forwarders to the instance methods, used by the nested classes.
    public static VideoClip callRunSegmentation(lineOnPic pic) {
        return pic.runSegmentation();
    }

    public static boolean callIsBusyWithToast(lineOnPic pic) {
        return pic.isBusyWithToast();
    }

    public static void callRefreshPreview(lineOnPic pic) {
        pic.refreshPreview();
    }

    public static void callLoadPicture(lineOnPic pic, Uri uri, boolean firstFlag, boolean secondFlag) {
        pic.loadPicture(uri, firstFlag, secondFlag);
    }

    public static void callRefreshPreview(lineOnPic pic, int index, boolean firstFlag, boolean secondFlag, DripAction action) {
        pic.refreshPreview(index, firstFlag, secondFlag, action);
    }

    public static void callFadeBetween(lineOnPic pic, View first, View second, long delay) {
        pic.fadeBetween(first, second, delay);
    }

    public static void callUpdateRenderState(lineOnPic pic, boolean flag) {
        pic.updateRenderState(flag);
    }

    public static void callLoadAccessories(lineOnPic pic) {
        pic.loadAccessories();
    }

    public static void callShowResetDialog(lineOnPic pic) {
        pic.showResetDialog();
    }

    public static void callSetCanvasBackground(lineOnPic pic, Bitmap bitmap) {
        pic.setCanvasBackground(bitmap);
    }

    public static void callResetCanvasSize(lineOnPic pic) {
        pic.resetCanvasSize();
    }

    public static void callApplyTemplate(lineOnPic pic, FeatureType feature, int index, DripAction action) {
        pic.applyTemplate(feature, index, action);
    }

    /**
     * Despite its name, this forwards the job to onProcessAction and registers nothing.
     */
    public static void setCallback(lineOnPic pic, ProcessJob job) {
        pic.onProcessAction(job);
    }

    public static VideoClip callRenderOutput(lineOnPic pic) {
        return pic.renderOutput();
    }

    public static void callShowMainMenu(lineOnPic pic) {
        pic.showMainMenu();
    }

    public static void callRebuildControls(lineOnPic pic) {
        pic.rebuildControls();
    }

    public static Bitmap[] callLoadLayerBitmaps(lineOnPic pic, FeatureType feature, int index) {
        return pic.loadLayerBitmaps(feature, index);
    }

    public static void callMeasureImageFrame(lineOnPic pic, boolean flag) {
        pic.measureImageFrame(flag);
    }

    public static int[] callGetPixelParams(lineOnPic pic, FeatureType feature, int index) {
        return pic.getPixelParams(feature, index);
    }

    public static boolean callIsStyleTransfer(lineOnPic pic, EffectSettings.EffectType type) {
        return pic.isStyleTransfer(type);
    }

    public static VideoClip callPrepareVideoClip(lineOnPic pic) {
        return pic.prepareVideoClip();
    }

    public static Bitmap callGetBitmapForTarget(lineOnPic pic, int target) {
        return pic.getBitmapForTarget(target);
    }

    public static void callSetToggleStates(lineOnPic pic, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6,
            boolean flag7) {
        pic.setToggleStates(flag1, flag2, flag3, flag4, flag5, flag6, flag7);
    }

    public static void callShowImageSourceDialog(lineOnPic pic) {
        pic.showImageSourceDialog();
    }

    public static void callRefreshEffectState(lineOnPic pic) {
        pic.refreshEffectState();
    }

    public static void callShowTouchOptions(lineOnPic pic, int target, View.OnClickListener listener) {
        pic.showTouchOptions(target, listener);
    }

    public static boolean callIsEnabled(lineOnPic pic, int index) {
        return pic.isEnabled(index);
    }

    public static void callProcessImage(lineOnPic pic, int first, int second, boolean flag1, int third, boolean flag2, boolean flag3) {
        pic.processImage(first, second, flag1, third, flag2, flag3);
    }

    /**
     * Forwards to updateFilterPanel. The style listeners call it before binding their view.
     */
    public static void applyStyleEntry(lineOnPic pic, ProcessJob job) {
        pic.updateFilterPanel(job);
    }

    public static void callFinishProcessing(lineOnPic pic) {
        pic.finishProcessing();
    }

    public static void callResetPendingPoints(lineOnPic pic) {
        pic.resetPendingPoints();
    }

    public static void callApplyToggle(lineOnPic pic, boolean flag) {
        pic.applyToggle(flag);
    }

    public static boolean callShowTapTarget(lineOnPic pic) {
        return pic.showTapTarget();
    }

    public static boolean callShowHintIfNeeded(lineOnPic pic) {
        return pic.showHintIfNeeded();
    }

    public static boolean callHasPendingWork(lineOnPic pic) {
        return pic.hasPendingWork();
    }

    public static Bitmap callScaleToFit(lineOnPic pic, Bitmap bitmap) {
        return pic.scaleToFit(bitmap);
    }

    public static void callRefreshMarkerButtons(lineOnPic pic) {
        pic.refreshMarkerButtons();
    }

    public static void callOnShareClicked(lineOnPic pic) {
        pic.onShareClicked();
    }

    public static GradientDrawable callCreateCircleDrawable(lineOnPic pic, int index) {
        return pic.createCircleDrawable(index);
    }

    public final void prepareEditor() {
    }

    public final void setActiveTab(int id) {
    }

    // Maps a view id back to its paired resource id.
    public final int toResourceId(int id) {
        switch (id) {
            // The view ids in this switch run in sequence while the paired resource ids do not, so
            // a pair can't be computed by an offset and has to stay listed.
            case 2131362695:
                return 2131296256;
            case 2131362696:
                return 2131296258;
            case 2131362697:
                return 2131296268;
            case 2131362698:
                return 2131296270;
            case 2131362699:
                return 2131296272;
            case 2131362700:
                return 2131296274;
            case 2131362701:
                return 2131296260;
            case 2131362702:
                return 2131296262;
            case 2131362703:
                return 2131296264;
            case 2131362704:
                return 2131296266;
            case 2131362705:
                return 2131296277;
            case 2131362706:
                return 2131296279;
        }
        return 0;
    }

    // Maps a resource id to its paired view id.
    public final int toInternalId(int viewId) {
        switch (viewId) {
            case 2131296256:
                return 2131362695;
            case 2131296258:
                return 2131362696;
            case 2131296260:
                return 2131362701;
            case 2131296262:
                return 2131362702;
            case 2131296264:
                return 2131362703;
            case 2131296266:
                return 2131362704;
            case 2131296268:
                return 2131362697;
            case 2131296270:
                return 2131362698;
            case 2131296272:
                return 2131362699;
            case 2131296274:
                return 2131362700;
            case 2131296277:
                return 2131362705;
            case 2131296279:
                return 2131362706;
            default:
                return 0;
        }
    }

    public int getPaletteResId(short algorithmId) {
        switch (algorithmId) {
            // Algorithm 8 is listed explicitly but yields the same 0 as the default, so only
            // algorithm 3 has a palette here.
            case 8:
                return 0;
            case 3:
                return 2131755036;
            default:
                return 0;
        }
    }

    public final void clearPreview() {
    }

    public View.OnClickListener getClickListener(short algorithmId) {
        return null;
    }

    public void bindStyleView(View view, int identifier) {
    }

    public static void ignoreAction(ActionHandle action) {
    }

    public static void ignoreView(View view) {
    }

    @Override
    public void onHostRefresh() {
    }

    public void updateFooter() {
    }

    public int getIconResId(short algorithmId) {
        // Algorithms 2, 16 and 17 share one icon. Any id not listed returns 0, which callers
        // receive as "no icon".
        switch (algorithmId) {
            case 2:
            case 16:
            case 17:
                return 2131231682;
            case 3:
                return 2131231975;
            case 6:
                return 2131231668;
            case 4:
                return 2131231670;
            case 7:
                return 2131231094;
            case 20:
                return 2131231669;
            case 21:
                return 2131231671;
            default:
                return 0;
        }
    }

    public int countFor(FeatureType feature) {
        return 0;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onBindingDied(ComponentName name) {
    }

    /**
     * Folds any int angle into [-180, 180] by repeatedly adding or subtracting 360, so 370 becomes
     * 10 and -190 becomes 170. Both bounds stay as they are, so 180 and -180 are returned
     * unchanged, and an input of 540 ends at 180 rather than -180. The loop runs once for each 360
     * of distance from the range, so very large inputs cost time in proportion to their size.
     */
    public final int normalizeAngle(int angle) {
        // Either branch can move the value, and the loop condition is checked again afterwards. A
        // value that starts out of range on one side never overshoots past the other bound,
        // because each step is exactly one full turn.
        while (angle < -180 || angle > 180) {
            if (angle > 180) {
                angle -= 360;
            }
            if (angle < -180) {
                angle += 360;
            }
        }
        return angle;
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE, DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public enum ProcessMode {
        PROCESS, RENDER, BOTH_PROCESS_AND_RENDER
    }

    public enum AlgorithmType {
        SEMANTIC_SEGMENT, STYLE_TRANSFER,
    }

    /**
     * Each constant carries the count its name implies, which getVal exposes.
     */
    public enum CountOption {
        N1(1),
        N2(2);

        private final int val;

        CountOption(int value) {
            val = value;
        }

        /**
         * Static accessor, so callers read the count as getVal(option). N1 gives 1 and N2 gives 2.
         */
        public static int getVal(CountOption option) {
            return option.val;
        }
    }

    /**
     * The numeric codes are 0, 1 and 2 in declaration order. The field is private and no accessor
     * is shown, so other code can only read it through this enum.
     */
    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }

}
