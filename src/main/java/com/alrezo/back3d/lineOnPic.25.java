package com.alrezo.back3d;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import app.catalog.StoreConfig;
import catalog.ToolAdapter;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectCatalog;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat originalMat;
    public static Mat resultMat;
    public static Mat previewMat;
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static int selectedIndex2 = -1;
    public static SegmentMode displayMode = EffectSettings.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String downSuffix;

    public PrefsStore billing;
    public LinearLayout toolPanel;
    public Bitmap previewBitmap;
    public RelativeLayout canvasContainer;
    public ImageView leftImage;
    public int defaultImageResId;
    public Bitmap sourceBitmap;
    public SeekbarControl blurSeekbar2;
    public Bitmap pngObjBitmap2;
    public ToolAdapter toolAdapter;
    public Bitmap pngObjBitmap3;
    public Bitmap overlayBitmap;
    public int selectedIndex;
    public SeekbarControl blurSeekbar4;
    public ButtonTitledCtrl dripButton;
    public SlidingDrawer drawer;
    public Uri imageUri;
    public float[][][] layerPoints;
    public Toolbar toolbar;
    public SeekbarControl blendSeekbar3;
    public boolean countU;
    public float[] anchorPoints;
    public SeekbarControl sizeSeekbar;
    public float[] basePoints2;
    public int activeStyleIndex;
    public int frameCount;
    public SeekbarControl opacitySeekbar;
    public float[] colorTints;
    public Bitmap overlayBitmap2;
    public TextView rightLabel;
    public TextView sizeLabel;
    public boolean awaitingPermission;
    public EditTool cropMode;
    public boolean accessoriesLoaded;
    public boolean accessoriesReady;
    public ImageInput[] layers;
    public float scaleFactor;
    public double elapsedSeconds;
    public int columnCount;
    public float baseScale;
    public float alphaValue;
    public boolean isProcessing;
    public boolean extraPixelTypeActive;

    public enum ProcessMode {
        PROCESS, RENDER, BOTH_PROCESS_AND_RENDER
    }

    public enum SegmentMode { foregroundBackground, outline, semantic }

    public enum EditTool {none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move,objectMove, PicMove,outlineMarker,semanticMarker}

    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob callback) {
            lineOnPic.this.currentFilter = EffectCatalog.EffectType.STYLE_TRANSFER_28;
            lineOnPic.applyStyleEntry(lineOnPic.this, callback);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView28, 28);
            lineOnPic.setCallback(lineOnPic.this, callback);
        }
    }

    public class StyleTransfer20Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob callback) {
            lineOnPic.this.currentFilter = EffectCatalog.EffectType.STYLE_TRANSFER_20;
            lineOnPic.applyStyleEntry(lineOnPic.this, callback);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView20, 20);
            lineOnPic.setCallback(lineOnPic.this, callback);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob callback) {
            lineOnPic.this.currentFilter = EffectCatalog.EffectType.STYLE_TRANSFER_18;
            lineOnPic.applyStyleEntry(lineOnPic.this, callback);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView18, 18);
            lineOnPic.setCallback(lineOnPic.this, callback);
        }
    }

    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob callback) {
            lineOnPic.this.currentFilter = EffectCatalog.EffectType.STYLE_TRANSFER_10;
            lineOnPic.applyStyleEntry(lineOnPic.this, callback);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView10, 10);
            lineOnPic.setCallback(lineOnPic.this, callback);
        }
    }

    public class StyleTransfer02Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob callback) {
            lineOnPic.this.currentFilter = EffectCatalog.EffectType.STYLE_TRANSFER_02;
            lineOnPic.applyStyleEntry(lineOnPic.this, callback);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView02, 2);
            lineOnPic.setCallback(lineOnPic.this, callback);
        }
    }

    public enum ImageSource { IMG1, OBJECT }

    public enum CutPasteLayer { BACKGROUND, OBJECT }

    public enum BillboardLayer { IMG2_01, TEMPLATE }

    public enum SmokyLayer { BACKGROUND, IMG2_01, TEMPLATE_UP }

    public enum WearableLayer { BACKGROUND, OBJECT, ST2D }

    public enum Background3dLayer { BACKGROUND, OBJECT, ST2D }

    public enum NeonLayer { BACKGROUND, ST3D, OBJECT }

    public enum Img2Slot { IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE }

    public enum ScarfLayer { IMG2_01, TEMPLATE }

    public enum SimpleEditLayer { IMG2_01 }

    /**
     * Maps an effect to the ordinal of its editable object slot inside that effect's own layer
     * enum. For example, NEON gives 1 for ST3D, while WEARABLE gives 1 for OBJECT. Effects not
     * listed here are logged and return -1, so callers must check for -1 before using the result
     * as an index.
     */
    public int getLayerIndex(FeatureType featureType) {
        switch (featureType) {
            case DOUBLE_EXPOSURE:
                return ImageSource.IMG1.ordinal();
            case WEARABLE:
                return WearableLayer.OBJECT.ordinal();
            case BACKGROUND3D:
                return Background3dLayer.OBJECT.ordinal();
            case NEON:
                return NeonLayer.ST3D.ordinal();
            case CUT_AND_PASTE:
                return CutPasteLayer.OBJECT.ordinal();
            case BILLBOARD:
                return BillboardLayer.IMG2_01.ordinal();
            case SMOKY:
                return SmokyLayer.IMG2_01.ordinal();
            case SCARF:
                return ScarfLayer.IMG2_01.ordinal();
            case SIMPLE_EDIT:
                return SimpleEditLayer.IMG2_01.ordinal();
            default: {
                Map details = new HashMap<>();
                details.put(EventTracker.BundleKeys.featureNameKey, "" + featureType.toString());
                EventTracker.logEventWithDetails("Invalid_Case_034", details);
            }
        }
        return -1;
    }

    /**
     * Returns true while the current image URI has not been loaded yet.
     */
    public final boolean isNotLoaded() {
        return !isImageLoaded(imageUri);
    }

    /**
     * If the phone-state permission state is 0, the permission is requested and no dialog is
     * shown. While a request is pending, the item index is remembered so the action can resume
     * after the result arrives.
     */
    public final void showMediaDialog(int itemIndex) {
        if (PermissionUtils.getPhoneStatePermissionState(instance) == 0) {
            requestPhoneStatePermission();
            return;
        }

        if (awaitingPermission) {
            selectedIndex = itemIndex;
            PermissionUtils.requestPhoneStatePermission(instance);
            return;
        }

        // The placeholder token in the title string is replaced with the current effect's name.
        // The dialog is sized relative to the frame width (0.8) and the scale (0.7).
        DialogHelper.showConfigurableDialog(DialogHelper.DialogType.MEDIA_BTN_2, instance, true, false,
            this.getString(2131820589).replace("FaetureName", FeatureType.faNameOf(EffectSettings.effectType)),
            this.getString(2131820647),
            this.getString(2131820652),
            null,
            null,
            0,
            2131231682,
            getFrameWidth() * 0.8f,
            getScale() * 0.7f,
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lineOnPic.this.selectedIndex = itemIndex;
                    PermissionUtils.requestPhoneStatePermission(lineOnPic.instance);
                }
            },
            null,
            null,
            null,
            null,
            null,
                null
        );
    }

    /**
     * The zoom is clamped from below to alphaValue * baseScale. For example, 0.5 * 2.0 gives 1.0,
     * so a request for 0.8 is drawn at 1.0. There is no upper clamp.
     */
    public void setZoomScale(float newScale, float pivotX, float pivotY) {
        float MIN = this.alphaValue * this.baseScale;
        if (newScale < MIN) newScale = MIN;

        this.canvasContainer.setPivotX(pivotX);
        this.canvasContainer.setPivotY(pivotY);

        this.canvasContainer.setScaleX(newScale);
        this.canvasContainer.setScaleY(newScale);

        this.updateZoomLabel();
    }

    /**
     * When apply is false, the value is only stored and takes effect on a later applyScaleFactor
     * call.
     */
    public void setScaleFactor(float value, boolean apply) {
        scaleFactor = value;
        if (apply) {
            applyScaleFactor();
        }
    }

    /**
     * Runs the process step, the render step or both for one layer of the current effect.
     * Processing stores its result in a field (layers[0].bitmap, overlayBitmap2, sourceBitmap,
     * pngObjBitmap2, pngObjBitmap3), and rendering reads that field, so a RENDER call relies on an
     * earlier PROCESS for the same layer.
     */
    public final void applyLayerStage(LayerId layerId, ProcessMode mode) {
        // PROCESS clears the render flag, RENDER clears the process flag, and
        // BOTH_PROCESS_AND_RENDER leaves both set, so a stage can be recomputed without redrawing
        // or redrawn from cached bitmaps.
        boolean doProcess = mode == ProcessMode.PROCESS;
        boolean doRender = mode == ProcessMode.RENDER;
        boolean doProcess1 = true;
        boolean doRender1 = true;
        if (doProcess) {
            doRender1 = false;
        } else if (doRender) {
            doProcess1 = false;
        }

        switch (layerId) {
            case BACKGROUND:
                if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
                    if (doProcess1) {
                        ensureBackground(true);
                    }
                    if (doRender1) {
                        renderPreview(12);
                        break;
                    }
                } else if (EffectSettings.effectType == FeatureType.CUT_AND_PASTE) {
                    if (doProcess1) {
                        ensureBackground(true);
                    }
                    if (doRender1) {
                        setCanvasBackground(overlayBitmap2);
                        break;
                    }
                } else if (isCurrentModeAllowed()) {
                    if (doProcess1) {
                        updateSlotBitmap(true, layerId);
                    }
                    if (doRender1) {
                        // The mode check is repeated here because updateSlotBitmap may have run in
                        // between. Without effect layers the plain first layer is drawn, and the
                        // switch falls through to the break below.
                        if (isCurrentModeAllowed() && instance.hasEffectLayers()) {
                            renderPreview(13);
                            break;
                        } else {
                            setCanvasBackground(layers[0].bitmap);
                        }
                    }
                } else if (EffectSettings.effectType == FeatureType.DRIP) {
                    if (doRender1) {
                        int styleIndex = findTemplateIndex(dripButton.getId(), getSlotIndex(EffectSettings.effectType, dripButton.getId()));
                        FeatureType currentType = EffectSettings.effectType;
                        applyItem(styleIndex, currentType, getColorIndices(currentType, dripButton.getId(), 0), dripButton.getId());
                        break;
                    }
                } else if (EffectSettings.effectType == FeatureType.COLOR_UP) {
                    if (doProcess1) {
                        Bitmap bmpTmp = getBitmapForTarget(1);
                        // Only the first bitmap of the returned pair is kept. 40 and 41 are the
                        // pair of ids passed for this layer, and each layer in this method uses
                        // its own consecutive pair.
                        layers[0].bitmap = processBitmapPair(LayerId.BACKGROUND, bmpTmp, 40, 41)[0];
                    }
                    if (doRender1) {
                        setCanvasBackground(layers[0].bitmap);
                    }
                } else {
                    if (doProcess1) {
                        Bitmap bmpTmp = getBitmapForTarget(1);
                        overlayBitmap2 = processBitmapPair(LayerId.BACKGROUND, bmpTmp, 42, 43)[0];
                    }
                    if (doRender1) {
                        setCanvasBackground(overlayBitmap2);
                        break;
                    }
                }
                break;
            case PNGOBJ1:
                if (doProcess1) {
                    // Double exposure first refreshes its slot bitmap so that the object is
                    // processed against the current source image.
                    if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
                        updateSlotBitmap(true, layerId);
                    }
                    // The bitmap has to match the Mat's columns and rows exactly, because
                    // Utils.matToBitmap requires equal sizes. The false argument leaves alpha
                    // unpremultiplied.
                    Bitmap tmprr = Bitmap.createBitmap(JniBridge.pngObjMat.cols(), JniBridge.pngObjMat.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(JniBridge.pngObjMat, tmprr, false);
                    sourceBitmap = processBitmapPair(LayerId.PNGOBJ1, tmprr, 44, 45)[0];
                }
                if (doRender1) {
                    if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
                        setCanvasBackground(layers[0].bitmap);
                    }
                    renderPreview(14);
                    break;
                }
                break;
            case PNGOBJ2:
                if (doProcess1) {
                    Bitmap bitmapTmp = Bitmap.createBitmap(JniBridge.pngObjMat_2.cols(), JniBridge.pngObjMat_2.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(JniBridge.pngObjMat_2, bitmapTmp, false);
                    pngObjBitmap2 = processBitmapPair(LayerId.PNGOBJ2, bitmapTmp, 46, 47)[0];
                }
                if (doRender1) {
                    renderPreview(15);
                    break;
                }
                break;
            case PNGOBJ3:
                if (doProcess1) {
                    Bitmap bitmapTmp = Bitmap.createBitmap(JniBridge.pngObjMat_3.cols(), JniBridge.pngObjMat_3.rows(), Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(JniBridge.pngObjMat_3, bitmapTmp, false);
                    pngObjBitmap3 = processBitmapPair(LayerId.PNGOBJ3, bitmapTmp, 48, 49)[0];
                }
                if (doRender1) {
                    renderPreview(16);
                    break;
                }
                break;
            case TEMPLATE: {
                FeatureType feat2 = EffectSettings.effectType;
                // cases are FeatureType ordinals
                switch (EffectSettings.effectType.ordinal()) {
                    case 19:
                    case 20:
                    case 23:
                        if (doProcess1) {
                            Bitmap[] bitmapsImg2 = loadTemplateBitmaps(feat2, getTemplateIndices(feat2)[0]);
                            prepareTemplate(feat2, bitmapsImg2);
                        }
                        if (doRender1) {
                            renderPreview(17);
                        }
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 18:
                    case 24:
                    case 25:
                        if (doProcess1) {
                            Bitmap[] bitmapsImg2 = loadTemplateBitmaps(feat2, getTemplateIndices(feat2)[0]);
                            prepareTemplate(feat2, bitmapsImg2);
                        }
                        if (doRender1) {
                            // Only these three features draw the source picture under the
                            // template. The other features in this group render the template
                            // preview over whatever background is already shown.
                            if (EffectSettings.effectType == FeatureType.BACKGROUND3D || EffectSettings.effectType == FeatureType.WEARABLE || EffectSettings.effectType == FeatureType.SMOKY) {
                                setCanvasBackground(getBitmapForTarget(1));
                            }
                            renderPreview(18);
                        }
                        break;
                    // Any other feature has no template stage, so the method returns at once
                    // without processing or rendering.
                    default:
                        return;
                }
                break;
            }
            case IMG2_01:
            case IMG2_02:
            case IMG2_03:
            case IMG2_04:
            case IMG2_05:
                if (doProcess1) {
                    updateSlotBitmap(true, layerId);
                }
                if (doRender1) {
                    renderPreview(19);
                    break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(ExtendedApp.localeManager.wrap(context));
    }

    public void updateStatsVisibility() {
        try {
            // 0 and 8 are View.VISIBLE and View.GONE. Any failure, such as a missing parent
            // layout, is recorded rather than thrown.
            rightLabel.setVisibility(EffectSettings.showStats ? 0 : 8);
            ((LinearLayout) sizeLabel.getParent()).setVisibility(EffectSettings.showStats ? 0 : 8);
            sizeLabel.setVisibility(EffectSettings.showStats ? 0 : 8);
            drawer.setVisibility(!EffectSettings.showStats ? 8 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().record(e);
        }
    }

    public final void updateRenderState(boolean reapplyModes) {
        applyEffect(0, 0, false, 2, false, reapplyModes);
    }

    public void resetEditPanel() {
        toolPanel.removeAllViews();
        toolPanel.setVisibility(View.VISIBLE);
        setupSeekbars();
    }

    /**
     * Counts every layer except the first. When the first layer has markers, the size of its
     * marker list for the current display mode is added. For example, 4 layers plus 3 semantic
     * markers in semantic mode gives 6. A null or empty list gives 0.
     */
    public int getItemCount() {
        if (layers2 == null || layers2.size() <= 0) {
            return 0;
        }
        return layers2.size() - 1 + (layers2.get(0).hasMarkers ?
                (displayMode == SegmentMode.semantic) ? layers2.get(0).semanticMarkers.size() :
                        (displayMode == SegmentMode.outline) ? layers2.get(0).outlineMarkers.size() :
                                layers2.get(0).fgBgMarkers.size() :
                0
                );
    }

    /**
     * An unsupported feature is logged and gets an empty name. Otherwise the name comes from the
     * adapter's current selection, not from itemId, which is used only in the log.
     */
    public String getTemplateResourceName(FeatureType featureType, int templateIndex, int itemId) {
        if (!supportsTemplates(featureType)) {
            Map details = new HashMap<>();
            details.put(EventTracker.BundleKeys.featureNameKey, "" + featureType.toString());
            details.put(EventTracker.BundleKeys.indexKey, "" + itemId);
            EventTracker.logEventWithDetails("Invalid_Case_069", details);
            return "";
        }
        return getResources().getResourceEntryName(getTemplateResIds(featureType, templateIndex)[toolAdapter.getSelectedIndex()]);
    }

    /**
     * Returns true when the points at pointIndex still have to be computed. A collage needs every
     * one of its image slots filled. Billboard, smoky and scarf check only their IMG2_01 slot.
     * Every other feature always returns true.
     */
    public boolean needsLayerPoints(FeatureType featureType, int pointIndex) {
        if (featureType == FeatureType.COLLAGE) {
            if (layerPoints == null) {
                return true;
            }
            int firstSlot = Img2Slot.IMG2_01.ordinal();
            for (int i = 0; i < getLayerCount(featureType); i++) {
                if (layerPoints[firstSlot + i][pointIndex] == null) {
                    return true;
                }
            }
            return false;
        }
        if (featureType == FeatureType.BILLBOARD) {
            float[][][] points = layerPoints;
            if (points == null) {
                return true;
            }
            if (points[BillboardLayer.IMG2_01.ordinal()][pointIndex] != null) {
                return false;
            }
        } else if (featureType == FeatureType.SMOKY) {
            float[][][] points = layerPoints;
            if (points == null) {
                return true;
            }
            if (points[SmokyLayer.IMG2_01.ordinal()][pointIndex] != null) {
                return false;
            }
        } else if (featureType == FeatureType.SCARF) {
            float[][][] points = layerPoints;
            if (points == null) {
                return true;
            }
            if (points[ScarfLayer.IMG2_01.ordinal()][pointIndex] != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * With permission state 0, the dialog's third action runs the listener directly. Otherwise the
     * purchase dialog acts on the item, and the listener runs only after the dialog is dismissed.
     */
    public final void showTouchOptions(int itemIndex, View.OnClickListener listener) {
        if (PermissionUtils.getPhoneStatePermissionState(instance) == 0) {
            DialogHelper.showPurchaseDialog(instance, false, false,
                    view -> lineOnPic.this.onNotNowClicked(view),
                    PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.LONG),
                    view -> lineOnPic.this.onDisableClicked(view),
                    PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.SHORT),
                    view -> runClickListener(listener, view),
                    null);
            return;
        }

        if (awaitingPermission) {
            selectedIndex = itemIndex;
            PermissionUtils.requestPhoneStatePermission(instance);
            return;
        }

        DialogHelper.showPurchaseDialog(instance,false, false,
                view -> lineOnPic.this.onItemClicked(itemIndex, view),
                PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.LONG),
                view -> lineOnPic.this.onAltItemClicked(itemIndex, view),
                PurchaseManager.buildPurchaseMessage(instance, KeyValue.Length.SHORT),
                view -> dismissThenRun(listener, view),
                null);
    }

    public final void resizeCanvas(int height, int width) {
        ViewGroup.LayoutParams params = canvasContainer.getLayoutParams();
        params.width = width;
        params.height = height;
        canvasContainer.setLayoutParams(params);
        canvasContainer.requestLayout();
    }

    /**
     * deltaY is accepted but not passed on, so only the horizontal offset reaches applyPanUpdate
     * on the UI thread.
     */
    public final void postPanUpdate(int deltaX, int deltaY, boolean reapplyModes) {
        runOnUiThread(() -> applyPanUpdate(deltaX, reapplyModes));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.navigation_exit && itemId != R.id.navigation_exit2) {
            if (itemId == R.id.adFeature) {
                new EffectSettings().showSettingsDialog(instance);
            } else if (itemId == R.id.invertPicture) {
                onDialogResult(itemId);
                applySourceImage(itemId, true, 8);
            } else if (itemId != R.id.i_show_fps && itemId != R.id.apply_filter_on_both) {
                if (itemId == R.id.process_img) {
                    onDialogResult(itemId);
                } else if (itemId == R.id.feedback) {
                    refreshScreen();
                } else if (itemId == R.id.change_camera) {
                    shareWithWatermarkCheck();
                } else if (itemId == R.id.changeLanguage) {
                    onShareClicked();
                } else if (itemId == R.id.EditOption1) {
                    toggleInvert(menuItem);
                } else if (itemId == R.id.twoViewTab) {
                    if (cropMode == EditTool.crop) {
                        // In crop mode, a stored choice other than YES or NO becomes
                        // YES_DontShowAgain, while an explicit YES or NO becomes YES.
                        billing.setPromptChoice(EffectSettings.effectType.Val(), billing.getPromptChoice(EffectSettings.effectType.Val()) != PromptChoice.YES && billing.getPromptChoice(EffectSettings.effectType.Val()) != PromptChoice.NO ? PromptChoice.YES_DontShowAgain : PromptChoice.YES);
                        hideCropPrompt();
                    } else {
                        this.openDemoWelcome(true, false);
                    }
                } else if (itemId == R.id.moreApps) {
                    if (AppUtils.isAppEnabled()) {
                        try {
                            // The store app is tried first. If no activity can handle the intent,
                            // the web URI is opened instead, and the failure is logged.
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, StoreConfig.getMarketUri());
                            marketIntent.setPackage(StoreConfig.getStorePackage());
                            startActivity(marketIntent);
                        } catch (Exception e) {
                            Map<String, String> map = new HashMap<>();
                            map.put(EventTracker.BundleKeys.featureNameKey, "" + EffectSettings.effectType.toString());
                            EventTracker.logEvent("TryCatchCrash_010", map);
                            e.printStackTrace();
                            CrashReporter.getInstance().record(e);
                            startActivity(new Intent("android.intent.action.VIEW", StoreConfig.getWebUri()));
                        }
                    } else {
                        startActivity(new Intent("android.intent.action.VIEW", StoreConfig.getWebUri()));
                    }
                } else if (itemId == R.id.rateUs) {
                    showAboutDialog();
                } else if (itemId == R.id.appInfo) {
                    showAboutDialog2();
                } else if (itemId == R.id.page_3_icon) {
                    onDialogResult(itemId);
                    openFeatureSelector();
                } else if (itemId == R.id.item_page_5) {
                    onDialogResult(itemId);
                    openFeatureSelector();
                } else if (itemId == R.id.registration) {
                    showMediaDialog(itemId);
                } else if (itemId == R.id.io_interface) {
                    EventTracker.logPurchaseButtonClicked("Hamburger1");
                    EventTracker.lastClickSource = EventTracker.ClickSource.PRO_BUTTON_HAMBURGER_CLICK;
                    showTouchOptions(itemId, null);
                } else if (itemId == R.id.item_page_3) {
                    saveTemplatePosInfo();
                } else if (itemId == R.id.item_page_4) {

                } else if (itemId == R.id.paint_demo_activity) {
                    EffectSettings.isFlagO = true;
                }
            } else {
                onDialogResult(itemId);
                onToggleClick(itemId);
            }
        } else {
            onDialogResult(itemId);
            this.leftImage.setVisibility(8);
            // Both exit items save. The first item's message depends on whether paid features are
            // present, while the second always warns about the watermark.
            boolean shouldShare = itemId == R.id.navigation_exit;
            this.saveOrPrompt(shouldShare ? this.getString(this.hasPaidFeatures() ? R.string.str_save_and_share_when_paid : R.string.str_saved_without_watermark)
                    : this.getString(R.string.str_share_after_saving_with_watermark), shouldShare ? 1 : 2);
        }
        ((DrawerLayout) this.findViewById(2131362156)).d(8388611);
        return true;
    }

    /**
     * Only the first countMarkers entries of the flag array are checked, so that count must not
     * exceed 2, the array's length.
     */
    public boolean areAllLoaded(FeatureType effectType, int defaultProgress, int fmc) {
        int progressKey = getColorIndices(effectType, fmc, 0)[defaultProgress];
        boolean[] loadedFlags = new boolean[2];
        loadResultBitmaps(progressKey, effectType, true, loadedFlags);
        for (int i = 0; i < countMarkers(effectType); i++) {
            if (!loadedFlags[i]) return false;
        }
        return true;
    }

    /**
     * The order matters here. The Mats are prepared before the native accessory call reads
     * layers[0].mat, and both flags are set before the effect is re-applied.
     */
    public final void loadAccessories() {
        prepareMatsForMode(false);
        showLines(JniBridge.getInstance().makeImg2Accessories(layers[0].mat.getNativeObjAddr()));
        accessoriesLoaded = true;
        accessoriesReady = true;
        prepareMats(false);
        applyEffect(0, 0, false, 0, false,false);
    }

    public final void showEdgeOptions() {
        // The panel is inflated once and then reused. Later calls only update its radio state and
        // the views attached to it.
        if (edgeOptionsPanel == null) {
            (edgeOptionsPanel = LayoutInflater.from(instance).inflate(2131558442, toolPanel, false)).findViewById(2131362078)
                    .setOnClickListener(view -> onEdgeEnabledClicked(view));
            edgeOptionsPanel.findViewById(2131362079).setOnClickListener(view -> onEdgeDisabledClicked(view));
            edgeColorView = (ImageView) edgeOptionsPanel.findViewById(2131362112);
            int color = getColorForIndex(findTemplateIndex(-1, 0));
            edgeColorView.setBackground(createSwatchDrawable(color));
            edgeColorView.setOnClickListener(view -> onEdgeColorClicked(view));
        }
        int edgeMode = EffectSettings.edgeMode;
        // Mode 0 hides the colour swatch and removes the smoothing and mode views. Mode 1 inserts
        // them at index 0, so they sit above the options panel, which is always appended last.
        if (edgeMode == 0) {
            ((RadioButton) edgeOptionsPanel.findViewById(2131362079)).setChecked(true);
            edgeColorView.setVisibility(8);
            SeekbarControl seekbar = smoothingSeekbar;
            if (seekbar != null) {
                toolPanel.removeView(seekbar);
            }
            View modePanel = edgeModePanel;
            if (modePanel != null) {
                toolPanel.removeView(modePanel);
            }
        } else if (edgeMode == 1) {
            ((RadioButton) edgeOptionsPanel.findViewById(2131362078)).setChecked(true);
            edgeColorView.setVisibility(0);
            setupSmoothingSeekbar();
            smoothingSeekbar.setTitle(getString(2131820969));
            smoothingSeekbar.setProgress(EffectSettings.edgeSettings.smoothingFilterSize);
            smoothingSeekbar.setValueText(String.valueOf(EffectSettings.edgeSettings.smoothingFilterSize));
            toolPanel.addView(smoothingSeekbar, 0);
            setupEdgeModePanel();
            ((RadioButton) edgeModePanel.findViewById(EffectSettings.edgeStyle == 1 ? 2131362059 : 2131362060)).setChecked(true);
            toolPanel.addView(edgeModePanel, 0);
        }
        toolPanel.addView(edgeOptionsPanel);
    }

}
