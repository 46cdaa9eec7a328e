package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import app.catalog.ActivityHost;
import common.AdjustPanel;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import common.Presenter;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import common.ShareHelper;
import common.ToolAdapter;
import java.util.ArrayList;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public AdjustPanel adjustPanel;
    public EditTool currentTool;
    public float centerY;
    public Bitmap background3dBitmap2;
    public EditTool previousTool;
    public boolean flipped;
    public ImageView previewView;
    public String outputPath;
    public String outputName;
    public Bitmap previewBitmap;
    public PrefsStore billing;
    public Presenter presenter = null;
    public boolean hasChanges3;
    public boolean canShowHint;
    public float[] basePoints;
    public float[] cornerPoints;
    public float[][][] layerPoints;
    public float centerX;
    public Toolbar toolbar;
    public ToolAdapter toolAdapter;
    public RecyclerView recyclerView;
    public ButtonTitledCtrl cropButton2;
    public ButtonTitledCtrl rightButton;
    public int activeStyleIndex;
    public float scaleFactor;
    public SeekbarControl aroundCurveThicknessSeek;
    public SeekbarControl mosaicSSeek;
    public boolean didSavedOrShared;
    public boolean awaitingPermission;
    public ImageInput[] layers;

    public static Mat maskMat;
    public static Mat resultMat;
    public static Mat previewMat;
    public static Mat backgroundMat;
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();

    public static String fileSuffix = "_100";
    public static int selectedIndex2 = -1;
    public static SegmentMode markerMode = AppConfig.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;


    public enum BillboardLayer {
        IMG2_01,
        TEMPLATE
    }

    public enum ScarfLayer {
        IMG2_01,
        TEMPLATE
    }

    public enum SmokyLayer {
        BACKGROUND,
        IMG2_01,
        TEMPLATE_UP
    }

    public enum ExportAction {
        SAVE,
        SHARE,
        WEBP
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    /**
     * This flips the inversion flag and keeps the menu icon and both buttons in step with it. The
     * confirm dialog is shown only when turning it on.
     */
    public final void toggleInvert(MenuItem item) {
        this.flipped = !this.flipped;
        item.setIcon(this.flipped ? 2131230989 : 2131231934);
        this.cropButton2.setSelectedState(this.flipped);
        this.rightButton.setSelectedState(this.flipped);
        if (this.flipped) {
            DialogHelper.showTwoButtonDialog(instance, getString(2131820775), getString(2131820637), getString(2131820780), null, view -> onOptionsItemClicked(view), null);
        }
    }

    /**
     * This removes and returns the most recent history entry. It returns null when the tool is not
     * crop, when selectedIndex2 is not 2, or when there is nothing to undo.
     */
    @Nullable
    public final HistoryLayer undoLastEdit() {
        if (this.currentTool != EditTool.crop) {
            return null;
        }

        // With more than one layer, the whole last layer is popped. The single remaining layer is
        // never removed here, only its masks.
        if (selectedIndex2 == 2 && layers2.size() > 0) {
            if (layers2.size() > 1) {
                HistoryLayer last = layers2.remove(layers2.size() - 1);
                return last;
            }

            // For a single simple layer, only the newest mask is popped, from the list that
            // matches the current markerMode. Any mode other than semantic or outline uses
            // foregroundMasks.
            if (layers2.get(0).isSimple) {
                if (markerMode == SegmentMode.semantic) {
                    // An empty mask list gives null instead of an index of -1, which would make
                    // remove throw.
                    if (layers2.get(0).semanticMasks.size() == 0) return null;
                    return layers2.get(0).semanticMasks.remove(layers2.get(0).semanticMasks.size() - 1);

                } else if (markerMode == SegmentMode.outline) {
                    if (layers2.get(0).outlineMasks.size() == 0) return null;
                    return layers2.get(0).outlineMasks.remove(layers2.get(0).outlineMasks.size() - 1);

                } else {
                    if (layers2.get(0).foregroundMasks.size() == 0) return null;
                    return layers2.get(0).foregroundMasks.remove(layers2.get(0).foregroundMasks.size() - 1);
                }
            }
            return null;
        }
        return null;
    }

    /**
     * layerPoints is indexed by layer, then by point set. For SCARF, SMOKY and BILLBOARD, the
     * first index is the IMG2_01 ordinal of that effect's own layer enum. SCARF and BILLBOARD use
     * index 0, while SMOKY uses index 1 because BACKGROUND comes first in SmokyLayer.
     */
    public void setLayerPoints(float[] points, int semanticPart, int index, FeatureType effect) {

        switch (effect) {
            case SCARF: {
                this.layerPoints[ScarfLayer.IMG2_01.ordinal()][index] = points;
                break;
            }
            case SMOKY: {
                this.layerPoints[SmokyLayer.IMG2_01.ordinal()][index] = points;
                break;
            }
            case BILLBOARD:
                this.layerPoints[BillboardLayer.IMG2_01.ordinal()][index] = points;
                break;

            case COLLAGE: {
                // Only COLLAGE takes the layer index from the caller. semanticPart must be inside
                // layerPoints' first dimension.
                this.layerPoints[semanticPart][index] = points;
                break;
            }
            default:
                // Other effects store nothing and only log the unknown case.
                EventTracker.logInvalidCaseWithFeature(20, effect);
                break;
        }
    }

    @NonNull
    public String moveObjectPoints(float dx, float dy, boolean isActionDown, boolean force) {
        // This runs only in merge mode entered from objectMove, or when force is true. Because &&
        // binds tighter than ||, force alone is enough to get past this check.
        if (this.currentTool == EditTool.merge && this.previousTool == EditTool.objectMove || force) {
            // On action-down, cornerPoints is copied into basePoints and the centre is
            // recalculated, so later moves in the same gesture are measured from where the drag
            // began. If cornerPoints is null, basePoints keeps its previous value.
            if (isActionDown && this.cornerPoints != null) {
                this.basePoints = new float[8];
                System.arraycopy(this.cornerPoints, 0, this.basePoints, 0, 8);
                updateCenter();
            }
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("*****calcNew4Points_by_MOVE*****");
            String str = "";

            // A zero delta leaves cornerPoints untouched, skips refreshPoints and returns an empty
            // string. The log text is returned only when a real move happened.
            if (dx != 0.0f || dy != 0.0f) {
                PointF[] oldPoints = toPointFs(this.basePoints);
                // The scale is 1 and the angle is 0, so only the translation changes the corners.
                // For example, a corner at (100, 50) with dx = 10 and dy = -5 ends up at (110,
                // 45).
                PointF[] newPointFs = mapCorners(oldPoints, 1.0f, 0.0f, dx, dy, this.centerX, this.centerY);
                // cornerPoints holds four corners as interleaved x,y pairs, so corner k goes to
                // indices 2k and 2k+1. It must already exist and hold at least 8 values.
                this.cornerPoints[0] = newPointFs[0].x;
                this.cornerPoints[1] = newPointFs[0].y;
                this.cornerPoints[2] = newPointFs[1].x;
                this.cornerPoints[3] = newPointFs[1].y;
                this.cornerPoints[4] = newPointFs[2].x;
                this.cornerPoints[5] = newPointFs[2].y;
                this.cornerPoints[6] = newPointFs[3].x;
                this.cornerPoints[7] = newPointFs[3].y;
                // Even indices are x values and take dx. Odd indices are y values and take dy.
                // This loop only builds the log text and changes no points.
                for (int i = 0; i < 8; i++) {
                    float transition;
                    if (i % 2 == 0) {
                        transition = dx;
                    } else {
                        transition = dy;
                    }
                    logMsg.append(String.format("\r\n\t Pi: %1$d - transition: %2$,.3f - newDstP: %3$,.3f - baseSrcP: %4$,.3f", Integer.valueOf(i), Float.valueOf(transition), Float.valueOf(this.cornerPoints[i]), Float.valueOf(this.basePoints[i])));
                }
                String str2 = logMsg.toString();
                str = str2 + "*********";
                // The points are pushed on with false, and only after all eight coordinates have
                // been written, so no partly moved quad is ever shown.
                refreshPoints(this.cornerPoints, false);
            }
            return str;
        }
        return "";
    }

    /**
     * SHARE and WEBP hand the file to the share helper before the billing and logging calls. SAVE
     * does not share.
     */
    public final void exportAs(ExportAction action, String path) {
        if (action == ExportAction.SHARE || action == ExportAction.WEBP) {
            ShareHelper.share(instance, path);
        }
        switch (action) {
            case SHARE:
                this.billing.share();
                EventTracker.logShareEvent(this.billing);
                showShareDialog();
                break;
            case SAVE:
                this.billing.save();
                EventTracker.logSaveEvent(this.billing);
                break;
            case WEBP:
                this.billing.saveAsWebp();
                EventTracker.logStickerEvent(this.billing);
                showShareDialog();
                break;
        }

        // Output usage is logged only when no permission request is pending. didSavedOrShared is
        // still set and the promo dialog still shown in either case.
        if (!awaitingPermission) {
            EventTracker.logImgOutputSelf(this.billing);

            if (hasMarkers(AppConfig.effectType)) {
                // DRIP logs two template choices, one for the background mode and one for the mask
                // mode. Other effects with markers log a single "output" usage.
                if (AppConfig.effectType == FeatureType.DRIP) {
                    EventTracker.logOutputDripTemplate(findSelectedIndex(AppConfig.effectType, getModeIndex(AppConfig.effectType, LayerType.BACKGROUND.ordinal())),
                            findSelectedIndex(AppConfig.effectType, getModeIndex(AppConfig.effectType, LayerType.MASK.ordinal())));
                } else {
                    logTemplateUsage("output", AppConfig.effectType);
                }
            }
        }

        this.didSavedOrShared = true;
        showPromoDialog();
    }


    /**
     * presenter is set to null after cancel, so a second call does nothing.
     */
    public final void cancelProgress() {
        if (this.presenter != null) {
            this.presenter.cancel();
            this.presenter = null;
        }
    }

    // Corner points of the first input image fitted into 90% of the given area and centred in it
    public final float[] computeFitPoints(int width, int height) {
        float[] points;

        // The 0.9 factor leaves a 5% margin on each side. For example, with width 1000 the limit
        // is 900, and a 900-wide fit gives left = 50 and right = 950.
        int maxWidth = (int) (width * 0.9f);
        int maxHeight = (int) (height * 0.9f);

        // The source size comes from layers[0], which must be loaded before this is called.
        ImageSize size = BitmapUtils.fitDimensions(layers[0].helperHolder.cols(), layers[0].helperHolder.rows(), maxWidth, maxHeight, AppConfig.selectedStyleIndex);

        float left = (width - size.getWidth()) / 2.0f;
        float top = (height - size.getHeight()) / 2.0f;
        float right = size.getWidth() + left;
        float bottom = size.getHeight() + top;

        // The corner order is top-left, top-right, bottom-left, bottom-right, each as an x,y pair.
        // This matches the 8-value layout of cornerPoints.
        points = new float[]{left, top, right, top, left, bottom, right, bottom};

        return points;
    }

    public final void createSlider(int modeIndex) {
        this.toolAdapter = new ToolAdapter(AppConfig.effectType, getModeIndices(AppConfig.effectType, modeIndex), instance, new ToolAdapter.Listener() {
            @Override
            public void onItemClick(ToolAdapter.Holder holder, int index) {
                // Processing runs only when not busy, when the selection actually changed and when
                // tryApply accepts it. Scrolling and highlighting below happen even when it does
                // not.
                if (holder != null && !lineOnPic.this.isBusy() && lineOnPic.this.hasSelectionChanged(AppConfig.effectType, index, modeIndex) && lineOnPic.this.tryApply(AppConfig.effectType, index, modeIndex)) {
                    lineOnPic.this.processImage(AppConfig.effectType);
                }

                lineOnPic.this.recyclerView.getLayoutManager().smoothScrollToPosition(lineOnPic.this.recyclerView, null, index);
                lineOnPic.this.toolAdapter.selectItem(index, false);
                if (hasMarkers(AppConfig.effectType)) {
                    // Only DRIP passes the real modeIndex for the colour lookup. Every other
                    // effect passes -1.
                    lineOnPic.this.applyItem(index, AppConfig.effectType, lineOnPic.this.getColorIndices(AppConfig.effectType, AppConfig.effectType == FeatureType.DRIP ? modeIndex : -1, 0), modeIndex);
                }
            }
        }, findSelectedIndex(AppConfig.effectType, modeIndex), modeIndex);
    }

    public final void showShareDialog() {
        int buttonToSelect;
        // The dialog appears only for the WEARABLE effect with this store and region setting, and
        // only when the selected item is a wearable resource.
        if (AppConfig.marketOrdinal == AppConfig.Store.BAZAAR.ordinal() && AppConfig.regionOrdinal == AppConfig.Region.VATAN.ordinal() && AppConfig.effectType == FeatureType.WEARABLE) {
            buttonToSelect = findSelectedIndex(AppConfig.effectType, getButtonIdFor(AppConfig.effectType));
            if (isWearableResource(getColorIndices(AppConfig.effectType, -1, 0), buttonToSelect)) {
                DialogHelper.showConfigurableDialog(DialogHelper.DialogType.MEDIA_BTN_2, instance, true, false, getString(2131821357), getString(2131820717), getString(2131820633), null, null, 0, 0, getFrameWidth() * 0.8f, 0.0f, view -> openLayerSettingZero(buttonToSelect, view), view -> selectTabOne(buttonToSelect, view), null, null, di -> selectTabTwo(buttonToSelect, di), null, null);

            }
        }
    }

    public final void finishProcessing() {
        // The hint toast and the background task run at most once. hasChanges3 is set before the
        // task starts so a repeat call cannot start it again. The preview view is hidden in every
        // case.
        if (isPreviewEnabled(AppConfig.effectType) && !this.hasChanges3 && this.canShowHint) {
            this.hasChanges3 = true;
            Toast.makeText(this, getString(2131820924), Toast.LENGTH_LONG).show();
            new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
        }
        previewView.setVisibility(View.GONE);
    }

    /**
     * For each filter type, every layer of the effect gets fresh settings. The background flag is
     * true only for the layer that matches the cached background. settings must be indexed by the
     * LayerId ordinal. A null or empty layer list leaves settings untouched.
     */
    public void applyFilters(FeatureType effect, EffectSettings[] settings) {
        LayerId[] layerIds = layersFor(effect);
        if (layerIds == null || layerIds.length == 0) {
            return;
        }

        for (EffectSettings.EffectType filterType : EffectSettings.EffectType.values()) {
            switch (filterType) {
                case CROSSHATCH:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].crosshatch = new EffectSettings.CrosshatchSettings(isBackground);
                    }
                    break;
                case SEPIA:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].sepia = new EffectSettings.SepiaSettings(isBackground);
                    }
                    break;
                case KUWAHARA:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].kuwahara = new EffectSettings.KuwaharaSettings(isBackground);
                    }
                    break;
                case TOON:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].toon = new EffectSettings.ToonSettings(isBackground);
                    }
                    break;
                case RGB:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].rgb = new EffectSettings.RgbSettings(isBackground);
                    }
                    break;
                case FALSE_COLOR:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].falseColor = new EffectSettings.FalseColorSettings(isBackground);
                    }
                    break;
                case INVERT:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].invert = new EffectSettings.InvertSettings(isBackground);
                    }
                    break;
                case MONOCHROME:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].monochrome = new EffectSettings.MonochromeSettings(isBackground);
                    }
                    break;
                case GRAYSCALE:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].grayscale = new EffectSettings.GrayscaleSettings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_01:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer01 = new EffectSettings.StyleTransfer01Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_02:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer02 = new EffectSettings.StyleTransfer02Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_03:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer03 = new EffectSettings.StyleTransfer03Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_04:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer04 = new EffectSettings.StyleTransfer04Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_05:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer05 = new EffectSettings.StyleTransfer05Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_06:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer06 = new EffectSettings.StyleTransfer06Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_07:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer07 = new EffectSettings.StyleTransfer07Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_08:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer08 = new EffectSettings.StyleTransfer08Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_09:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer09 = new EffectSettings.StyleTransfer09Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_10:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer10 = new EffectSettings.StyleTransfer10Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_11:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer11 = new EffectSettings.StyleTransfer11Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_12:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer12 = new EffectSettings.StyleTransfer12Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_13:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer13 = new EffectSettings.StyleTransfer13Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_14:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer14 = new EffectSettings.StyleTransfer14Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_15:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer15 = new EffectSettings.StyleTransfer15Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_16:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer16 = new EffectSettings.StyleTransfer16Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_17:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer17 = new EffectSettings.StyleTransfer17Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_18:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer18 = new EffectSettings.StyleTransfer18Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_19:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer19 = new EffectSettings.StyleTransfer19Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_20:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer20 = new EffectSettings.StyleTransfer20Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_21:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer21 = new EffectSettings.StyleTransfer21Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_22:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer22 = new EffectSettings.StyleTransfer22Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_23:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer23 = new EffectSettings.StyleTransfer23Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_24:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer24 = new EffectSettings.StyleTransfer24Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_25:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer25 = new EffectSettings.StyleTransfer25Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_26:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer26 = new EffectSettings.StyleTransfer26Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_27:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer27 = new EffectSettings.StyleTransfer27Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_28:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer28 = new EffectSettings.StyleTransfer28Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_29:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer29 = new EffectSettings.StyleTransfer29Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_30:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer30 = new EffectSettings.StyleTransfer30Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_31:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer31 = new EffectSettings.StyleTransfer31Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_32:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer32 = new EffectSettings.StyleTransfer32Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_33:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer33 = new EffectSettings.StyleTransfer33Settings(isBackground);
                    }
                    break;
                case STYLE_TRANSFER_34:
                    for (LayerId layerId : layerIds) {
                        boolean isBackground = layerId == getCachedBackground(AppConfig.effectType);
                        settings[layerId.ordinal()].styleTransfer34 = new EffectSettings.StyleTransfer34Settings(isBackground);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void resetPoints(boolean forceReset) {
        // This uses the same condition as moveObjectPoints: merge entered from objectMove, or
        // forceReset. It re-snapshots the current corners as the base for the next drag.
        if ((this.currentTool != EditTool.merge || this.previousTool != EditTool.objectMove) && !forceReset) {
            return;
        }
        if (this.cornerPoints != null) {
            this.basePoints = new float[8];
            System.arraycopy(this.cornerPoints, 0, this.basePoints, 0, 8);
            updateCenter();
        }
    }

    /**
     * Every style listener sets currentFilter first, then applies the entry, binds its own view
     * and number, and registers the callback.
     */
    public class StyleTransfer05Listener implements ProcessCallback {
        @Override
        public void onProcess(ProcessJob data) {
            lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_05;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView05, 5);
            lineOnPic.setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer06Listener implements ProcessCallback {
        @Override
        public void onProcess(ProcessJob data) {
            lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_06;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView06, 6);
            lineOnPic.setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void onProcess(ProcessJob data) {
            lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_10;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView10, 10);
            lineOnPic.setCallback(lineOnPic.this, data);
        }
    }

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic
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
