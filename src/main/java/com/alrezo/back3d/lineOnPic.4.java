package com.alrezo.back3d;

import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import app.catalog.ActivityHost;
import app.catalog.BillingHelper;
import app.catalog.CrashReporter;
import app.catalog.EditorState;
import app.catalog.ImageInput;
import app.catalog.ItemAdapter;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import app.catalog.UriHelper;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.BillingPeriod;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.FilterByteHandler;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat sourceMat;
    public static Mat maskMat2;
    public static Mat resultMat;
    public static Mat maskMat3;
    public static Mat maskMat4;
    public static Mat backgroundMat;
    public static Mat tempMat;
    public static String cacheKey;
    public EditorState editorState;
    public SeekbarControl sketchThicknessSeekbar;
    public Bitmap maskBitmap;
    public String currentName;
    public SeekbarControl sizeSeekbar;
    public BillingHelper billing;
    public Bitmap backupBitmap;
    public int imageWidth;
    public View bottomPanelView;
    public LinearLayout controlsContainer;
    public SeekbarControl sizeSeekbar3;
    public Bitmap resultBitmap;
    public Bitmap effectBitmap;
    public Bitmap neonBitmap;
    public Bitmap neonBitmap2;
    public int selectedIndex;
    public Rect maskRegion;
    public SeekbarControl blurSeekbar;
    public ItemAdapter toolAdapter;
    public Bitmap overlayBitmap;
    public Bitmap emphasisBitmap;
    public Bitmap emphasisBitmap2;
    public String pendingName;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public Bitmap templateBitmap;
    public Bitmap background3dBitmap;
    public Bitmap background3dBitmap2;
    public float[][] layerPoints2;
    public float[] anchorPoints;
    public Bitmap dripBitmap;
    public Bitmap resultBitmap2;
    public Mat alphaMat;
    public Bitmap dripBitmap2;
    public boolean useDialogSelection;
    public SeekbarControl brightnessSeekbar;
    public ButtonTitledCtrl dofButton;
    public ButtonTitledCtrl makeupButton;
    public ButtonTitledCtrl quickButton;
    public Bitmap smokeBitmap;
    public Bitmap smokeBitmap2;
    public SeekbarControl intensitySeekbar;
    public SeekbarControl sizeSeekbar2;
    public SeekbarControl alphaSeekbar;
    public SeekbarControl auxSeekbarTwo;
    public SeekbarControl sketchGainSeekbar;
    public SeekbarControl sketchScaleSeekbar;
    public boolean busy = false;
    public Bitmap originalBitmap;
    public boolean accessoriesLoaded;
    public ImageInput[] layers;
    public EffectAssets effectAssets;
    public boolean defaultIndexArray;
    public float baseScale;
    public Tile currentLayer;
    public boolean isScanning;

    /**
     * Runs the PROCESS stage for every layer of the current effect off the UI thread.
     */
    public class ProcessTask extends AsyncTask<Void, Void, Void> {
        public ProcessTask() {
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Exceptions are recorded and swallowed, so the loop stops at the first failing layer
            // but the task still finishes.
            try {
                for (Tile layer : lineOnPic.this.layersFor(AppConfig.effectType)) {
                    lineOnPic.processLayer(lineOnPic.this, layer, ProcessMode.PROCESS);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
            // This is cleared on every path, including after an exception, so the busy flag set in
            // onProcessAction cannot stay stuck.
            lineOnPic.this.busy = false;
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public class StyleTransfer34Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = FilterByteHandler.Style.STYLE_TRANSFER_34;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView34, 34);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer25Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = FilterByteHandler.Style.STYLE_TRANSFER_25;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView25, 25);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer24Callback implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = FilterByteHandler.Style.STYLE_TRANSFER_24;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView24, 24);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = FilterByteHandler.Style.STYLE_TRANSFER_18;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView18, 18);
            setCallback(lineOnPic.this, action);
        }
    }

    public enum CountOption {
        N1(1),
        N2(2);

        private final int val;

        CountOption(int i) {
            this.val = i;
        }

        public static int getVal(CountOption option) {
            return option.val;
        }
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    public enum WingLayer {
        BACKGROUND,
        WING_LAYER_LEFT,
        WING_LAYER_RIGHT,
        OBJECT
    }

    public enum Img2Slot {
        IMG2_01,
        IMG2_02,
        IMG2_03,
        IMG2_04,
        IMG2_05,
        TEMPLATE
    }

    /** Fills in default corner points for the current effect's layers where they are missing. */
    public boolean ensurePoints() {
        Bundle bundle = new Bundle();
        bundle.putString("feature", AppConfig.effectType.toString());
        ExtendedApp.logEventWithParams("4PointsNull", bundle);
        // WING needs both wing layers. If either one is missing, both are recomputed together.
        if (AppConfig.effectType == FeatureType.WING) {
            if (layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()] == null || layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()] == null) {
                if (this.maskBitmap == null || this.backupBitmap == null) {
                    EventTracker.logPointsIsNull(AppConfig.effectType, findSelectedIndex(AppConfig.effectType, getButtonIdFor(AppConfig.effectType)));
                    refreshPreview(false);
                    return false;
                }
                // The quad is computed for twice the mask width and then split at the midpoints of
                // its top and bottom edges into a left and a right half. Points are ordered
                // top-left, top-right, bottom-left, bottom-right as x,y pairs, so indices 0 and 2
                // are the top x values and 4 and 6 are the bottom x values. For example, top x
                // values of 100 and 500 give f5 = 300, so the left wing spans 100..300 and the
                // right wing spans 300..500.
                float[] centeredQuad = BitmapUtils.getCenteredQuad(this.maskBitmap.getWidth() * 2, this.maskBitmap.getHeight(), getImageWidth(0), getImageHeight(0), 0.8f, AppConfig.selectedStyleIndex);
                float f5 = (centeredQuad[0] + centeredQuad[2]) / 2.0f;
                float f6 = (centeredQuad[4] + centeredQuad[6]) / 2.0f;
                layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()] = new float[]{centeredQuad[0], centeredQuad[1], f5, centeredQuad[3], centeredQuad[4], centeredQuad[5], f6, centeredQuad[7]};
                layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()] = new float[]{f5, centeredQuad[1], centeredQuad[2], centeredQuad[3], f6, centeredQuad[5], centeredQuad[6], centeredQuad[7]};
            }
        } else if (AppConfig.effectType == FeatureType.NEON) {
            if (layerPoints2[getLayerIndex(AppConfig.effectType)] == null) {
                if (this.neonBitmap == null || this.neonBitmap2 == null) {
                    EventTracker.logPointsIsNull(AppConfig.effectType, findSelectedIndex(AppConfig.effectType, getButtonIdFor(AppConfig.effectType)));
                    refreshPreview(false);
                    return false;
                }
                layerPoints2[getLayerIndex(AppConfig.effectType)] = BitmapUtils.getCenteredQuad(this.neonBitmap.getWidth(), this.neonBitmap.getHeight(), getImageWidth(0), getImageHeight(0), 0.8f, AppConfig.selectedStyleIndex);
            }
        } else if (AppConfig.effectType == FeatureType.DRIP) {
            // DRIP places the second drip bitmap inside the bounds of the first, so dripBitmap
            // must also be loaded here.
            if (layerPoints2[LayerType.MASK.ordinal()] == null) {
                if (this.dripBitmap2 == null) {
                    EventTracker.logPointsIsNull(AppConfig.effectType, findSelectedIndex(AppConfig.effectType, getButtonIdFor(AppConfig.effectType)));
                    refreshPreview(false);
                    return false;
                }
                layerPoints2[LayerType.MASK.ordinal()] = BitmapUtils.getCenteredQuad(this.dripBitmap2.getWidth(), this.dripBitmap2.getHeight(), this.dripBitmap.getWidth(), this.dripBitmap.getHeight(), 0.8f, AppConfig.selectedStyleIndex);
            }
        } else {
            // Only paid or allowed modes get a default rectangle. The anchor points below are
            // filled for every other effect regardless.
            if (hasPaidFeatures() || isCurrentModeAllowed()) {
                boolean missing = false;
                if (AppConfig.effectType == FeatureType.COLLAGE) {
                    int first = Img2Slot.IMG2_01.ordinal();
                    // For COLLAGE, a single missing slot among the effect's layers counts as
                    // missing.
                    for (int slot = 0; slot < getLayerCount(AppConfig.effectType); slot++) {
                        if (layerPoints2[first + slot] == null) {
                            missing = true;
                            break;
                        }
                    }
                } else if (layerPoints2[getLayerIndex(AppConfig.effectType)] == null) {
                    missing = true;
                }
                if (layerPoints2 == null || missing) {
                    if (this.resultBitmap == null) {
                        EventTracker.logPointsIsNull(AppConfig.effectType, isPremiumMode(AppConfig.effectType) ? findSelectedIndex(AppConfig.effectType, getButtonIdFor(AppConfig.effectType)) : -1);
                        refreshPreview(false);
                        return false;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put(EventTracker.BundleKeys.featureNameKey, "" + AppConfig.effectType.toString());
                    EventTracker.logEventWithAndroidVersion("Warning_Case_007", map);
                    int[] doubleExFirst4Points = JniBridge.getInstance().doubleExFirst4Points(this.resultBitmap.getWidth(), this.resultBitmap.getHeight());
                    if (needsSlotReset(AppConfig.effectType)) {
                        clearSlots(AppConfig.effectType);
                    }
                    // For COLLAGE, only the first slot receives the default corners.
                    int ordinal = AppConfig.effectType == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() : getLayerIndex(AppConfig.effectType);
                    // The native call returns x, y, width and height, which are expanded here into
                    // the four corners in the same TL, TR, BL, BR order. For example, {10, 20,
                    // 100, 50} becomes 10,20, 110,20, 10,70, 110,70.
                    layerPoints2[ordinal] = new float[]{doubleExFirst4Points[0], doubleExFirst4Points[1], doubleExFirst4Points[0] + doubleExFirst4Points[2], doubleExFirst4Points[1], doubleExFirst4Points[0], doubleExFirst4Points[1] + doubleExFirst4Points[3], doubleExFirst4Points[0] + doubleExFirst4Points[2], doubleExFirst4Points[1] + doubleExFirst4Points[3]};
                }
            }
            if (this.anchorPoints == null) {
                Mat pngObjMat = JniBridge.pngObjMat;
                // The object Mat must exist and have a non-zero size, or anchor points cannot be
                // derived.
                if (pngObjMat == null || pngObjMat.cols() == 0 || JniBridge.pngObjMat.rows() == 0) {
                    EventTracker.logPointsIsNull(AppConfig.effectType, -1);
                    refreshPreview(false);
                    return false;
                }
                if (AppConfig.effectType == FeatureType.EMPHASIS) {
                    // For EMPHASIS the object box is widened by 40% of its size, centred on the
                    // original box. The top-left corner moves back by 0.2 of the size, and the far
                    // edge lands at TL + 1.2 × size. For example, 200 cols with TL x = 50 gives f7
                    // = 10 and cols2 = 290, a width of 280.
                    float cols = JniBridge.pngObjMat.cols() * 0.4f;
                    float rows = JniBridge.pngObjMat.rows() * 0.4f;
                    float f7 = JniBridge.pngObjectTLx - (cols / 2.0f);
                    float f8 = JniBridge.pngObjectTLy - (rows / 2.0f);
                    float cols2 = JniBridge.pngObjMat.cols() + cols + f7;
                    float rows2 = JniBridge.pngObjMat.rows() + rows + f8;
                    this.anchorPoints = new float[]{f7, f8, cols2, f8, f7, rows2, cols2, rows2};
                } else {
                    this.anchorPoints = new float[]{JniBridge.pngObjectTLx, JniBridge.pngObjectTLy, JniBridge.pngObjectTLx + JniBridge.pngObjMat.cols(), JniBridge.pngObjectTLy, JniBridge.pngObjectTLx, JniBridge.pngObjectTLy + JniBridge.pngObjMat.rows(), JniBridge.pngObjectTLx + JniBridge.pngObjMat.cols(), JniBridge.pngObjectTLy + JniBridge.pngObjMat.rows()};
                }
            }
        }
        return true;
    }

    /**
     * Returns {0} for cut-and-paste and double exposure, and {-1} for every other effect.
     */
    public int[] getPointIndices() {
        switch (AppConfig.effectType) {
            case CUT_AND_PASTE:
            case DOUBLE_EXPOSURE:
                return new int[]{0};
            default:
                return new int[]{-1};
        }
    }

    public void showSketchSeekbars() {
        // The seekbars are created once and reused. Clearing the container first matters because
        // adding a view that still has a parent throws.
        this.controlsContainer.removeAllViews();
        this.controlsContainer.setVisibility(0);
        if (this.sketchGainSeekbar == null) {
            this.sketchGainSeekbar = new SeekbarControl(this);
            this.sketchGainSeekbar.setRange(0, 100, 1);
            this.sketchGainSeekbar.setLabel(getString(2131821395));
            this.sketchGainSeekbar.label.setTextSize(1, getResources().getInteger(2131427334));
            this.sketchGainSeekbar.setValueText("");
            this.sketchGainSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchGain = i;
                    lineOnPic.this.sketchGainSeekbar.setValueText(String.format("%d", Integer.valueOf(i)));
                    lineOnPic.this.applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }
            });
        }
        // Progress and text are reapplied on every show, so reused seekbars reflect the current
        // AppConfig values.
        this.sketchGainSeekbar.setProgress(AppConfig.sketchGain);
        this.sketchGainSeekbar.setValueText(String.format("%d", Integer.valueOf(AppConfig.sketchGain)));
        this.controlsContainer.addView(this.sketchGainSeekbar);
        if (this.sketchScaleSeekbar == null) {
            this.sketchScaleSeekbar = new SeekbarControl(this);
            this.sketchScaleSeekbar.setRange(0, 100, 1);
            this.sketchScaleSeekbar.setLabel(getString(2131821396));
            this.sketchScaleSeekbar.label.setTextSize(1, getResources().getInteger(2131427334));
            this.sketchScaleSeekbar.setValueText("");
            this.sketchScaleSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchScale = i;
                    lineOnPic.this.sketchScaleSeekbar.setValueText(String.format("%d", Integer.valueOf(i)));
                    lineOnPic.this.applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }
            });
        }
        this.sketchScaleSeekbar.setProgress(AppConfig.sketchScale);
        this.sketchScaleSeekbar.setValueText(String.format("%d", Integer.valueOf(AppConfig.sketchScale)));
        this.controlsContainer.addView(this.sketchScaleSeekbar);
        if (this.sketchThicknessSeekbar == null) {
            this.sketchThicknessSeekbar = new SeekbarControl(this);
            // Thickness ranges from 0 to 10, while gain and scale range from 0 to 100.
            this.sketchThicknessSeekbar.setRange(0, 10, 1);
            this.sketchThicknessSeekbar.setLabel(getString(2131821397));
            this.sketchThicknessSeekbar.label.setTextSize(1, getResources().getInteger(2131427334));
            this.sketchThicknessSeekbar.setValueText("");
            this.sketchThicknessSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchThickness = i;
                    lineOnPic.this.sketchThicknessSeekbar.setValueText(String.format("%d", Integer.valueOf(i)));
                    lineOnPic.this.applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }
            });
        }
        this.sketchThicknessSeekbar.setProgress(AppConfig.sketchThickness);
        this.sketchThicknessSeekbar.setValueText(String.format("%d", Integer.valueOf(AppConfig.sketchThickness)));
        this.controlsContainer.addView(this.sketchThicknessSeekbar);
    }

    /**
     * Writes the bitmap at quality 100 to a file whose name is stamped with the current
     * milliseconds. Returns null if writing fails.
     */
    public Uri saveShareImage(Bitmap bitmap, Bitmap.CompressFormat extension) {
        Uri fromFile = null;
        File file = null;
        try {
            file = new File(AppUtils.getRootPath(), "share_image_" + System.currentTimeMillis() + "." + extension.name().toLowerCase());
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(extension, 100, fileOutputStream);
            fileOutputStream.close();
            fromFile = UriHelper.getUri(this, file);
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter.getInstance().log("log file Path: " + file.getPath() + "\r\nlog file parent: " + file.getParent());
            CrashReporter.getInstance().recordException(e);
        }
        return fromFile;
    }

    public long getProductPrice(String str, BillingPeriod billingPeriod) {
        // "inapp" costs 1000, monthly "subs" costs 500, yearly "subs" costs 3000, and any other
        // type costs 1500.
        if (str == "inapp") {
            return 1000;
        }
        return str == "subs" ? billingPeriod == BillingPeriod.MONTHLY ? 500 : 3000 : 1500;
    }

    /**
     * The local gateway shows a choice dialog when several markets exist and otherwise charges the
     * monthly price directly. Without the local gateway, the purchase goes through
     * PurchaseManager.
     */
    public final void startMonthlySubscribe() {
        EventTracker.logPurchaseSelects("monthly");
        boolean useLocalGateway = AppConfig.useLocalGateway;
        if (useLocalGateway && AppConfig.isMultipleMarkets()) {
            showPurchaseDialog(true, BillingPeriod.MONTHLY);
        } else if (useLocalGateway) {
            startZarinpalPayment("subs", getProductPrice("subs", BillingPeriod.MONTHLY));
        } else {
            PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_monthly_sub_01");
        }
    }

    /**
     * A copy is kept only when sharing is requested and a bitmap is given. The copy is mutable and
     * marked opaque.
     */
    public final void setFinalBitmap(Bitmap bitmap, boolean share) {
        this.resultBitmap = bitmap;
        if (bitmap != null && share) {
            this.originalBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            this.originalBitmap.setHasAlpha(false);
        }
    }

    /**
     * Does nothing when billing is ready. Otherwise billing is reset and the tutorial is shown
     * after i milliseconds.
     */
    public final void delayedRefresh(int i) {
        if (!this.billing.isReady()) {
            this.billing.reset();
            new Handler().postDelayed(() -> showTutorial(), i);
        }
    }

    /**
     * Returns true, after resetting state, only when tempMat is empty.
     */
    public final boolean isMaskEmptyAndReset() {
        if (!tempMat.empty()) {
            return false;
        }
        resetState();
        return true;
    }

    public final void logTemplateUsage(String str, FeatureType featureType) {
        String str2;
        try {
            // Without an adapter, the name comes from the selected resource entry, or "NoTemplate"
            // when nothing is selected.
            if (this.toolAdapter == null) {
                int findSelectedIndex = findSelectedIndex(featureType, getButtonIdFor(featureType));
                if (findSelectedIndex < 0) {
                    str2 = "NoTemplate";
                } else {
                    str2 = removeTokens(getResources().getResourceEntryName(getPixelParams(featureType, getButtonIdFor(featureType))[findSelectedIndex]));
                }
            } else {
                str2 = removeTokens(getLayerResourceName(featureType, getButtonIdFor(featureType), 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put(EventTracker.BundleKeys.featureNameKey, featureType.toString());
            hashMap.put(EventTracker.BundleKeys.typeKey, str);
            int findSelectedIndex2 = findSelectedIndex(featureType, getButtonIdFor(featureType));
            hashMap.put(EventTracker.BundleKeys.templateIndexKey, "" + findSelectedIndex2);
            EventTracker.logEvent("TryCatchCrash_007", hashMap);
            // On failure, the selected index is logged in place of a template name.
            str2 = "" + findSelectedIndex2;
        }
        EventTracker.logTemplateEvent(str, featureType, str2, this.layers.length);
    }

    /**
     * Only seekbars that are currently attached are removed. Sketch modes other than 0 and 1 add
     * nothing, but the panel is still shown.
     */
    public void refreshControls() {
        if (this.sizeSeekbar2 != null && this.sizeSeekbar2.getParent() != null) {
            this.controlsContainer.removeView(this.sizeSeekbar2);
        }
        if (this.alphaSeekbar != null && this.alphaSeekbar.getParent() != null) {
            this.controlsContainer.removeView(this.alphaSeekbar);
        }
        if (this.auxSeekbarTwo != null && this.auxSeekbarTwo.getParent() != null) {
            this.controlsContainer.removeView(this.auxSeekbarTwo);
        }
        if (this.intensitySeekbar != null && this.intensitySeekbar.getParent() != null) {
            this.controlsContainer.removeView(this.intensitySeekbar);
        }
        int mode = AppConfig.sketchMode;
        if (mode == 0) {
            addFirstSeekbar();
        } else if (mode == 1) {
            addExtraSeekbars();
        }
        showPanel();
    }

    /**
     * Template indices are counted from IMG2_01, so 0 maps to IMG2_01 itself.
     */
    public Tile getTemplateByIndex(int i) {
        return Tile.values()[i + Tile.IMG2_01.ordinal()];
    }

    /**
     * Unknown product types get an empty SKU.
     */
    public String getSkuId(String str, BillingPeriod billingPeriod) {
        if (str == "inapp") {
            return "feature_firstcat_coin";
        }
        if (str == "subs") {
            return billingPeriod == BillingPeriod.MONTHLY ? "crpbz_monthly_sub_01" : "crpbz_yearly_sub_01";
        }
        return "";
    }

    public void fillMissingBitmaps() {
        // Layer 0 is skipped. Other layers are reloaded when their bitmap is missing or has a zero
        // width or height.
        for (int i = 1; i < getLayerCount(AppConfig.effectType); i++) {
            if (layers[i].bitmap == null || layers[i].bitmap.getHeight() == 0 || layers[i].bitmap.getWidth() == 0) {
                setLayerBitmap(i, loadScaledBitmap(true, false, false, 0, null, CountOption.getVal(CountOption.N2), layers[i].source));
            }
        }
    }

    public final void startYearlySubscribe() {
        EventTracker.logPurchaseSelects("yearly");
        boolean useLocalGateway = AppConfig.useLocalGateway;
        if (useLocalGateway && AppConfig.isMultipleMarkets()) {
            showPurchaseDialog(true, BillingPeriod.YEARLY);
        } else if (useLocalGateway) {
            startZarinpalPayment("subs", getProductPrice("subs", BillingPeriod.YEARLY));
        } else {
            PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_yearly_sub_01");
        }
    }

    /** Stores the loaded bitmaps in the fields of the effect, chosen by the effect's ordinal. */
    public void setBitmaps(FeatureType featureType, Bitmap[] bitmapArr, int i) {
        // The cases match FeatureType ordinals as plain numbers, so reordering or inserting enum
        // constants silently sends bitmaps to the wrong fields.
        int ordinal = featureType.ordinal();
        switch (ordinal) {
            case 13:
                this.maskBitmap = bitmapArr[0];
                this.backupBitmap = bitmapArr[1];
                break;
            case 14:
                this.neonBitmap = bitmapArr[0];
                this.neonBitmap2 = bitmapArr[1];
                break;
            case 22:
                if (i == this.dripButton.getId()) {
                    this.dripBitmap = bitmapArr[0];
                    break;
                }
                if (i == this.dripAltButton.getId()) {
                    // The second drip bitmap is stored as a mutable copy marked opaque rather than
                    // as the loaded instance.
                    this.dripBitmap2 = bitmapArr[0].copy(bitmapArr[0].getConfig(), true);
                    this.dripBitmap2.setHasAlpha(false);
                }
                break;
            case 15:
                this.effectBitmap = bitmapArr[0];
                break;
            default:
                switch (ordinal) {
                    case 19:
                    case 20:
                    case 23:
                        this.templateBitmap = bitmapArr[0];
                        break;
                    case 18:
                        this.smokeBitmap = bitmapArr[0];
                        this.smokeBitmap2 = bitmapArr[1];
                        break;
                    case 0:
                    case 16:
                        this.resultBitmap = bitmapArr[0];
                        break;
                    case 24:
                        this.emphasisBitmap = bitmapArr[0];
                        this.emphasisBitmap2 = bitmapArr[1];
                        break;
                    case 25:
                        this.background3dBitmap = bitmapArr[0];
                        this.background3dBitmap2 = bitmapArr[1];
                        break;
                    default:
                        // Unknown ordinals are logged and then handled like template effects, so
                        // the first bitmap is still kept.
                        EventTracker.logInvalidCaseWithFeature(27, featureType);
                        this.templateBitmap = bitmapArr[0];
                        break;
                }
                break;
        }
    }

    public void setupDialogButtons(short b, short b2, View.OnClickListener onClickListener, View.OnClickListener onClickListener2, View.OnClickListener onClickListener3, View.OnClickListener onClickListener4) {
        // When b is 8, the first button gets the caller's listener, or none if b2 is 1. Any other
        // code gets its own tool listener.
        View.OnClickListener onClickListener5 = b == 8 ? b2 == 1 ? null : onClickListener : createToolClickListener(b);
        View.OnClickListener offerClickListener = offerClickListener(b);
        // A listener derived from the code wins. The caller's fallback is used only when none
        // exists and b2 is not 1.
        View.OnClickListener onClickListener6 = offerClickListener != null || b2 == 1 ? offerClickListener : onClickListener2;
        View.OnClickListener onClickListener15 = getClickListener(b);
        View.OnClickListener onClickListener12 = onClickListener15 != null || b2 == 1 ? onClickListener15 : onClickListener3;
        // With b2 equal to 1, cancelling the dialog runs no callback.
        DialogInterface.OnCancelListener onCancelListener = b2 == 1 ? null : dialogInterface -> onDialogCancel(onClickListener4, dialogInterface);
        // Only code 21 gets a feedback listener on the last slot.
        DialogHelper.showConfigurableDialog(DialogHelper.DialogType.MEDIA_BTN_3, instance, true, false, getOfferText(b), offerLabelFor(b), getOfferType(b), getLabelForCode(b), null, getPaletteResId(b), getIconResId(b), getFrameWidth() * 0.8f, getScale() * 0.7f, onClickListener5, onClickListener6, onClickListener12, null, onCancelListener, null, b == 21 ? AppUtils.createFeedbackListener(instance) : null);
    }

    public void loadBackgroundMat() {
        Utils.bitmapToMat(BitmapFactory.decodeResource(getResources(), 2131230990), this.alphaMat = createMat(0, 0));
        // Conversion code 1 drops the alpha channel from a four-channel image, so the native side
        // receives three channels.
        if (this.alphaMat.channels() == 4) {
            Imgproc.cvtColor(this.alphaMat, this.alphaMat, 1);
        }
        JniBridge.getInstance().setPNGBG(this.alphaMat.getNativeObjAddr(), JniBridge.backgroundMat_Other.width(), JniBridge.backgroundMat_Other.height());
        // matToBitmap needs the bitmap and the Mat to have the same size, so alphaMat must match
        // backgroundMat_Other's dimensions by this point.
        this.resultBitmap2 = Bitmap.createBitmap(JniBridge.backgroundMat_Other.width(), JniBridge.backgroundMat_Other.height(), Bitmap.Config.ARGB_8888);
        this.resultBitmap2.setHasAlpha(false);
        Utils.matToBitmap(this.alphaMat, this.resultBitmap2);
    }

    public final void onProcessAction(UiAction viewId) {
        // Only these two actions process in the background. Every other action runs both stages
        // for each layer synchronously on the calling thread.
        if (viewId == UiAction.CHANGE_FILTER || viewId == UiAction.LAYER_ACTIVATE) {
            if (viewId == UiAction.CHANGE_FILTER) {
                cancelProgress();
            }
            // busy is set before the task starts so that the task, not this method, is what clears
            // it.
            this.busy = true;
            showStatus(true, null);
            new ProcessTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
            scheduleRender(viewId);
            return;
        }
        for (Tile layer : layersFor(AppConfig.effectType)) {
            applyLayerStage(layer, ProcessMode.BOTH_PROCESS_AND_RENDER);
        }
    }
}
