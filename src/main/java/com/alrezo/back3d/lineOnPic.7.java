package com.alrezo.back3d;

import android.app.Dialog;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.DashedArea;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ActivityHost;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import common.ScreenMetrics;
import app.catalog.StoreConfig;
import app.catalog.TemplateCoords;
import common.ToolAdapter;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static reference used as the Context for inflating views and building dialogs in this class.
     */
    public static lineOnPic instance;
    public static Mat maskMat;
    public static Mat maskMat3;
    public static Mat backgroundMat;
    public static Mat maskMat4;
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static String fileSuffix = "_100";
    public static int selectedIndex2 = -1;
    public LinearLayout controlsContainer;
    public Uri sourceUri;
    public Bitmap resultBitmap;
    public View contentView;
    public SeekbarControl sizeSeekbar;
    public ButtonTitledCtrl applyButton;
    public int pendingFeatureIndex;
    public RecyclerView recyclerView;
    public SeekbarControl opacitySeekbar;
    public ToolAdapter toolAdapter;
    public Bitmap previewBitmap;
    public int defaultImageResId;
    public DashedArea dashedArea;
    public SeekbarControl backgroundColorSeekbar;
    public float alphaValue;
    public Bitmap templateBitmap;
    public RelativeLayout rootLayout;
    public boolean autoOpenCrop;
    public int frameCount;
    public ButtonTitledCtrl finishButton;
    public Bitmap resultBitmap2;
    public LinearLayout colorOptionContainer;
    public ButtonTitledCtrl zoomButton;
    public Bitmap overlayBitmap2;
    public Bitmap smokyBitmap;
    public View contentView2;
    public View auxViewTwo;
    public float scaleFactor2;
    public ImageView previewImage2;
    public ArrayList<HistoryLayer> history;
    public DecorItem[] collageLayers;
    public boolean autoApplyEnabled;
    public int cropStepSize;
    public ImageInput[] layers;
    public int selectedIndex;
    public String cameraFilePath;
    public int activeStyleIndex;
    public boolean dirty;
    public boolean glowColorActive;
    public float dragDistance;
    public float[] transformMatrix;
    public String outputPath;
    public boolean autoSave;
    public boolean defaultSlotActive;
    public EffectSettings[] filterEffects;

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    public enum ImageSource {
        IMG1,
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

    public enum WingLayer {
        BACKGROUND,
        WING_LAYER_LEFT,
        WING_LAYER_RIGHT,
        OBJECT
    }

    public enum NeonLayer {
        BACKGROUND,
        ST3D,
        OBJECT
    }

    public enum WearableLayer {
        BACKGROUND,
        OBJECT,
        ST2D
    }

    public enum Background3dLayer {
        BACKGROUND,
        OBJECT,
        ST2D
    }

    public enum CutPasteLayer {
        BACKGROUND,
        OBJECT
    }

    public enum SimpleEditLayer {
        IMG2_01
    }

    public class StyleTransfer33Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            // The filter type is set before applyStyleEntry so the entry is applied for this
            // style.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_33;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView33, 33);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            // The filter type is set before applyStyleEntry so the entry is applied for this
            // style.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_28;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView28, 28);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer24Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            // The filter type is set before applyStyleEntry so the entry is applied for this
            // style.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_24;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView24, 24);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            // The filter type is set before applyStyleEntry so the entry is applied for this
            // style.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_16;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(style16View, 16);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer14Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            // The filter type is set before applyStyleEntry so the entry is applied for this
            // style.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_14;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(style14View, 14);
            setCallback(lineOnPic.this, job);
        }
    }

    // Each crop contour becomes a closed path smoothed with quadratic segments
    public void buildCropPaths() {
        // Each contour point becomes the end of a quadratic segment whose control point is the
        // previous point, so consecutive points are joined in order and the path is closed back to
        // the first point.
        Path[] paths = new Path[JniBridge.cropContours.length];
        for(int i = 0; i < JniBridge.cropContours.length; ++i) {
            paths[i] = new Path();
            org.opencv.core.Point[] points = JniBridge.cropContours[i].toArray();
            // A contour with no points still yields an empty, closed Path, so the array has one
            // entry per contour with no gaps.
            if(points.length > 0) {
                paths[i].moveTo((float)points[0].x, (float)points[0].y);

                for(int j = 1; j < points.length; ++j) {
                    paths[i].quadTo((float)points[j - 1].x, (float)points[j - 1].y, (float)points[j].x, (float)points[j].y);
                }
            }

            paths[i].close();
        }

        // Only the array is cloned; the Path objects are shared with the array built here.
        dashedArea.cropPaths = paths.clone();
    }

    public void checkCropState() {
        if(!AppConfig.sourceVisible) {
            boolean resultVisible = AppConfig.resultVisible;
        }
    }

    public void updateSelectedItems() {
        if (!hasMarkers(AppConfig.currentFeature)) {
            return;
        }
        int[] itemIndexes = getControlIds(AppConfig.currentFeature);
        for (int i = 0; i < itemIndexes.length; i++) {
            if (toolAdapter != null && itemIndexes[i] == toolAdapter.selectedId) {
                int itemIndex = findSelectedIndex(AppConfig.currentFeature, itemIndexes[i]);
                // Stops at the first control whose item cannot be found, leaving later controls
                // unprocessed.
                if (itemIndex == -1) {
                    return;
                }
                if (hasMarkers(AppConfig.currentFeature) && recyclerView != null) {
                    int listIndex = itemIndex;
                    // For these two features the selected item maps to a different list position
                    // when it matches the slot's point index.
                    if ((AppConfig.currentFeature == FeatureType.DOUBLE_EXPOSURE || AppConfig.currentFeature == FeatureType.CUT_AND_PASTE)
                            && itemIndex == getPointIndexes(AppConfig.currentFeature)[getSlotIndex(AppConfig.currentFeature, itemIndexes[i])]) {
                        listIndex = getPointIndices()[getSlotIndex(AppConfig.currentFeature, itemIndexes[i])];
                    }
                    int trackingIndex = filterDripValue(AppConfig.currentFeature, itemIndexes[i], listIndex);
                    // Scrolls the list to the adjusted position before marking the item selected.
                    recyclerView.j1(trackingIndex);
                    toolAdapter.setSelected(itemIndex, false);
                }
            }
        }
    }

    public void showCutPasteHint() {
        applyEffectMode(AppConfig.currentFeature);
        if (isCurrentModeAllowed()) {
            saveOrPrompt(AppConfig.currentFeature == FeatureType.CUT_AND_PASTE ? getString(2131821179) : getString(2131821181), 2);
        } else {
            saveOrPrompt(AppConfig.currentFeature == FeatureType.CUT_AND_PASTE ? getString(2131821179) : getString(2131821181), 2);
        }
    }

    public final void initSizes() {
        // Base size is 5% of the shorter screen side in pixels, e.g. 360 dp at density 3.0 gives
        // 54, so previewUnit is 162, maxPreviewSize 486 and cropStepSize 18.
        AppConfig.basePreviewSize = (int)(Math.min(ScreenMetrics.screenWidthDp, ScreenMetrics.screenHeightDp) * ScreenMetrics.density * 0.05);

        AppConfig.displayWidth = AppConfig.basePreviewSize;
        AppConfig.previewUnit = AppConfig.basePreviewSize * 3;
        AppConfig.maxPreviewSize = AppConfig.previewUnit * 3;
        cropStepSize = AppConfig.basePreviewSize / 3;
        // Small screens can make base/3 round down to 0; a step of at least 1 keeps the crop
        // stepping moving.
        if(cropStepSize == 0) {
            cropStepSize = 1;
        }

        // A sixth of the shorter side in pixels, e.g. 1080 gives 180.0.
        AppConfig.scaleDown = (float)Math.min(ScreenMetrics.screenWidthPx, ScreenMetrics.screenHeightPx) / 6.0F;
        // Rounds to two decimals, e.g. 213.3333 becomes 213.33.
        AppConfig.scaleDown = (float)Math.round(AppConfig.scaleDown * 100.0F) / 100.0F;
    }

    public boolean isExposureOrCutMode() {
        return AppConfig.currentFeature == FeatureType.DOUBLE_EXPOSURE || AppConfig.currentFeature == FeatureType.CUT_AND_PASTE;
    }

    public void showOptionRadios() {
        // A view can have only one parent, so the container is emptied before the cached radio
        // view is added again.
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(View.VISIBLE);
        // The radio view is inflated and wired once, then reused on later calls.
        if(contentView2 == null) {
            contentView2 = LayoutInflater.from(instance).inflate(2131558444, controlsContainer, false);
            ((RadioButton)contentView2.findViewById(2131362059)).setText(getResources().getString(2131821405));
            ((RadioButton)contentView2.findViewById(2131362060)).setText(getResources().getString(2131821406));
            contentView2.findViewById(2131362061).setVisibility(View.GONE);
            contentView2.findViewById(2131362059).setOnClickListener(this::onStyleOneSelected);
            contentView2.findViewById(2131362060).setOnClickListener(this::onStyleZeroSelected);
        }

        ((RadioButton)contentView2.findViewById(AppConfig.sketchThickness == 1 ? 2131362059 : 2131362060)).setChecked(true);
        controlsContainer.addView(contentView2);
    }

    public int[] getLayerIndices(FeatureType feature) {
        // Returns null for features without effect layers, before the switch is reached.
        if(!hasEffectLayers()) {
            return null;
        }

        switch(feature) {
            case NEON:
                return new int[] {NeonLayer.ST3D.ordinal()};
            case DRIP:
                return new int[] {LayerType.OBJECT.ordinal(), LayerType.MASK.ordinal()};
            case CUT_AND_PASTE:
                return new int[] {CutPasteLayer.OBJECT.ordinal()};
            case COLLAGE:
                // Collage slots map one to one onto Img2Slot in declaration order, so the layer
                // count must not exceed the number of Img2Slot values or the lookup runs past the
                // array.
                int layerCount = getLayerCount(feature);
                int[] layerArray = new int[layerCount];

                for(int i = 0; i < layerCount; ++i) {
                    layerArray[i] = Img2Slot.values()[i].ordinal();
                }

                return layerArray;
            case SIMPLE_EDIT:
                return new int[] {SimpleEditLayer.IMG2_01.ordinal()};
            case BACKGROUND3D:
                return new int[] {Background3dLayer.OBJECT.ordinal()};
            case WEARABLE:
                return new int[] {WearableLayer.OBJECT.ordinal()};
            case WING:
                return new int[] {WingLayer.WING_LAYER_LEFT.ordinal(), WingLayer.WING_LAYER_RIGHT.ordinal()};
            case DOUBLE_EXPOSURE:
                return new int[] {ImageSource.IMG1.ordinal()};
            case SMOKY:
                return new int[] {SmokyLayer.IMG2_01.ordinal()};
            case SCARF:
                return new int[] {ScarfLayer.IMG2_01.ordinal()};
            case BILLBOARD:
                return new int[] {BillboardLayer.IMG2_01.ordinal()};
            // Unhandled features are reported with their name and give null, like the early return
            // above.
            default:
                Map map = new HashMap<>();
                map.put(EventTracker.Param.FEATURE_NAME, "" + feature.toString());
                EventTracker.logEventWithDetails("Invalid_Case_046", map);
                return null;
        }
    }

    public boolean hasOutputPath() {
        // A null or empty path both count as no output.
        return outputPath != null && outputPath.length() > 0;
    }

    // Fills each collage cell quad in white on a template-sized bitmap
    public final void drawCollageOutlines(int layerIndex) {
        int bitmapWidth = selectBitmap(FeatureType.COLLAGE, Img2Slot.TEMPLATE.ordinal()).getWidth();
        int bitmapHeight = selectBitmap(FeatureType.COLLAGE, Img2Slot.TEMPLATE.ordinal()).getHeight();

        // Each collage cell gets its own white mask the size of the template bitmap, stored on the
        // matching entry of layers, so layers must hold at least as many entries as the collage
        // has cells.
        for(int i = 0; i < getLayerCount(FeatureType.COLLAGE); ++i) {
            boolean[] flag = new boolean[] {true};
            float[] coords = new float[] {1.0F};
            // The returned coordinates are fractions of the template size, as x,y pairs; a null
            // result leaves that cell's outline bitmap unchanged.
            float[] collageCoords = TemplateCoords.getCollageCoords(instance, getLayerCount(FeatureType.COLLAGE), layerIndex, i, true, collageLayers[layerIndex].templateIndex, getColorIndices(FeatureType.COLLAGE, -1, 0), flag, coords);
            if(collageCoords != null) {
                float[] pixelCoords = new float[collageCoords.length];

                // Scales each fraction to pixels, e.g. 0.5 on a 1000x800 template gives x 500 and
                // y 400.
                for(int j = 0; j < pixelCoords.length - 1; j += 2) {
                    pixelCoords[j] = collageCoords[j] * (float)bitmapWidth;
                    pixelCoords[j + 1] = collageCoords[j + 1] * (float)bitmapHeight;
                }

                layers[i].outlineBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(layers[i].outlineBitmap);
                Paint paint = new Paint();
                // Flag value 5 combines Paint.ANTI_ALIAS_FLAG (1) and Paint.DITHER_FLAG (4).
                paint.setFlags(5);
                paint.setStrokeWidth(1.0F);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setARGB(255, 255, 255, 255);
                Path path = new Path();
                // Corners arrive as top-left, top-right, bottom-left, bottom-right, so the path
                // visits 0, 1, 3, 2 to trace the quad's outline without crossing itself; at least
                // eight values are needed.
                path.moveTo(pixelCoords[0], pixelCoords[1]);
                path.lineTo(pixelCoords[2], pixelCoords[3]);
                path.lineTo(pixelCoords[6], pixelCoords[7]);
                path.lineTo(pixelCoords[4], pixelCoords[5]);
                path.close();
                canvas.drawPath(path, paint);
            }
        }

    }

    public final void applyDefaultLayer() {
        int[] defaultSlots = getControlIds(AppConfig.currentFeature);
        int slotIndex = getPointSlots(AppConfig.currentFeature)[0];
        // Uses the first control and the first point slot of the current feature as the default.
        storeModeCount(getPixelParams(AppConfig.currentFeature, defaultSlots[0])[slotIndex], AppConfig.currentFeature, defaultSlots[0]);
        prepareTemplate(AppConfig.currentFeature, selectBitmapSet(AppConfig.currentFeature, getBitmapSetIndices(AppConfig.currentFeature)[0]));
    }

    public final void resetToForeground() {
        setMarkerMode(SegmentMode.foregroundBackground);
        onConfirm();
    }

    public final void resetToSemantic() {
        setMarkerMode(SegmentMode.semantic);
        // Merge softness is reset to the feature default unless exactly four layers are active.
        if (countActiveLayers() != 4) {
            AppConfig.mergeSoftness = AppConfig.getDefaultMergeSoftness(AppConfig.currentFeature);
        }
        onConfirm();
    }

    public void applyCollageSelection(int featureIndex) {
        selectToolLevel(featureIndex);
        selectControl(getControlIds(FeatureType.COLLAGE)[0]);
    }

    public final PointF[] toPointFs(float[] indexArray) {
        // Expects at least eight values, read as four x,y pairs in the corner order used by
        // rectToCorners.
        return new PointF[] {new PointF(indexArray[0], indexArray[1]), new PointF(indexArray[2], indexArray[3]), new PointF(indexArray[4], indexArray[5]), new PointF(indexArray[6], indexArray[7])};
    }

    public void showBackgroundColorPanel() {
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(View.VISIBLE);
        // Inflated and wired once, then reused; the swatch image is kept in previewImage2.
        if(auxViewTwo == null) {
            auxViewTwo = LayoutInflater.from(instance).inflate(2131558442, controlsContainer, false);
            auxViewTwo.findViewById(2131362078).setOnClickListener(this::onBackgroundOneSelected);
            auxViewTwo.findViewById(2131362079).setOnClickListener(this::onBackgroundZeroSelected);
            previewImage2 = (ImageView) auxViewTwo.findViewById(2131362112);
            // Scalar values are stored as BGR
            previewImage2.setBackground(createCircleDrawable(Color.rgb((int)AppConfig.sketchShadowColor.val[2], (int)AppConfig.sketchShadowColor.val[1], (int)AppConfig.sketchShadowColor.val[0])));
            previewImage2.setOnClickListener(this::pickOverlayColor);
        }

        // Offset 0 hides the color swatch; offset 1 shows it with the current shadow color; other
        // values leave the radios as they were.
        if(AppConfig.sketchOffset == 0) {
            ((RadioButton)auxViewTwo.findViewById(2131362079)).setChecked(true);
            previewImage2.setVisibility(View.GONE);
        } else if(AppConfig.sketchOffset == 1) {
            ((RadioButton)auxViewTwo.findViewById(2131362078)).setChecked(true);
            previewImage2.setVisibility(View.VISIBLE);
            previewImage2.setBackground(createCircleDrawable(Color.rgb((int)AppConfig.sketchShadowColor.val[2], (int)AppConfig.sketchShadowColor.val[1], (int)AppConfig.sketchShadowColor.val[0])));
        }

        controlsContainer.addView(auxViewTwo);
    }

    public Bitmap getEffectBitmap(FeatureType feature) {
        switch(feature) {
            // SIMPLE_EDIT is logged as unexpected but then falls through and still returns the
            // template bitmap.
            case SIMPLE_EDIT:
                EventTracker.logInvalidCaseWithFeature(31, feature);
            case SCARF:
            case BILLBOARD:
            case COLLAGE:
                return templateBitmap;
            case SMOKY:
                return smokyBitmap;
            // Any other feature has no effect bitmap; callers receive null.
            default:
                EventTracker.logInvalidCaseWithFeature(30, feature);
                return null;
        }
    }

    public final void hideTitleButton() {
        applyButton.setVisibility(View.GONE);
        if(autoApplyEnabled) {
            // The long-click action still runs after the button is hidden when auto-apply is on.
            applyButton.performLongClick();
        }

    }

    public boolean restoreProject(int index) {
        // The default-enabled flag is switched off while the project is rebuilt and restored on
        // both the success and the failure path.
        boolean previousState = AppConfig.isEnabledDefault;
        AppConfig.isEnabledDefault = false;
        resultBitmap = null;
        sourceUri = null;
        layers2 = null;
        overlayBitmap2 = null;
        if(layers == null) {
            layers = new ImageInput[1];
        } else {
            for(int i = 0; i < layers.length; ++i) {
                setLayerUri(i, null, CountOption.getVal(CountOption.LEVEL_TWO));
                setLayerBitmap(i, null);
                setLayerBitmap2(i, null);
            }
        }

        layers[0].imageMat = createMat(0, 0);
        layers[0].objectMat = createMat(0, 0);
        layers[0].alphaMat = createMat(0, 0);
        maskMat4 = createMat(0, 0);
        // Everything below runs only when the saved project loads; otherwise the failure is logged
        // and false is returned.
        if(ProjectState.getInstance(instance).load(instance)) {
            AppConfig.currentFeature = ProjectState.getInstance(instance).getMode();
            if(isSimpleStyle(AppConfig.currentFeature)) {
                ensureSlots(AppConfig.currentFeature);
            }
            // Saved entries are looked up in group 1.
            selectedIndex2 = 1;
            if(resultBitmap != null) {
                prepareMatsForMode(true);
                JniBridge.getInstance().changeImg1(maskMat4.getNativeObjAddr());
                if(ProjectState.getInstance(instance).findEntry(selectedIndex2, 0) != null && ProjectState
                        .getInstance(instance)
                        .findEntry(selectedIndex2, 0).filePath != null) {
                    if(ProjectState
                            .getInstance(instance)
                            .findEntry(selectedIndex2, 0).uriString != null) {
                        sourceUri = Uri.parse(ProjectState
                                .getInstance(instance)
                                .findEntry(selectedIndex2, 0).uriString);
                        setFinalBitmap(BitmapFactory.decodeFile(ProjectState
                                .getInstance(instance)
                                .findEntry(selectedIndex2, 0).filePath), true);
                    } else {
                        // With no stored URI the image falls back to the feature's default
                        // resource, and Uri.EMPTY marks that the source is not a user file.
                        sourceUri = Uri.EMPTY;
                        setFinalBitmap(scaleToFit(BitmapFactory.decodeResource(getResources(), getDefaultImageResId(AppConfig.currentFeature))), false);
                    }
                } else if(isAutoSave()) {
                    sourceUri = Uri.EMPTY;
                    setFinalBitmap(scaleToFit(BitmapFactory.decodeResource(getResources(), getDefaultImageResId(AppConfig.currentFeature))), false);
                }

                autoOpenCrop = false;
            }

            layers2 = new ArrayList<>();
            layers2.add(new HistoryLayer(true));
            history = new ArrayList<>();
            history.clear();
            refreshCounters();
            layers2 = ProjectState.getInstance(instance).getLayers();
            refreshPanels(2, false);

            // Only entries of the selected group are restored, each into the layer slot it
            // records.
            for(int i = 0; i < ProjectState.getInstance(instance).count(); ++i) {
                if(ProjectState.getInstance(instance).getEntry(i).group == selectedIndex2) {
                    int layerPosition = ProjectState.getInstance(instance).getEntry(i).slot;
                    if(ProjectState.getInstance(instance).findEntry(selectedIndex2, layerPosition) != null && ProjectState
                            .getInstance(instance)
                            .findEntry(selectedIndex2, layerPosition).filePath != null && ProjectState
                            .getInstance(instance)
                            .findEntry(selectedIndex2, layerPosition).uriString != null) {
                        setLayerUri(layerPosition, Uri.parse(ProjectState
                                .getInstance(instance)
                                .findEntry(selectedIndex2, layerPosition).uriString), selectedIndex2);
                        setLayerBitmap(layerPosition, BitmapFactory.decodeFile(ProjectState
                                .getInstance(instance)
                                .findEntry(selectedIndex2, layerPosition).filePath));
                    } else {
                        EventTracker.logProjectHistoryLoadImage2Failed();
                        setLayerUri(layerPosition, Uri.EMPTY, selectedIndex2);
                        setLayerBitmap(layerPosition, scaleToFit(BitmapFactory.decodeResource(getResources(), 2131231923)));
                    }
                }
            }
            // Mats are prepared only after all layer bitmaps are set, since they are built from
            // those bitmaps.
            applyProcessedBitmap(true, false, getLayerBitmap(0), false, 0, 0, isBusy(), 5, selectedIndex2);
            prepareMatsForMode(false);
            prepareMats(false);
            applyEffectMode(AppConfig.currentFeature);
            rootLayout.setBackgroundColor(0);
            applySourceImage(R.id.imgResultContainer, true, 10);
            if(layers2.size() > 0 && !isCurrentModeAllowed()) {
                refreshEffectState();
            }

            AppConfig.isEnabledDefault = previousState;
            // Bumped on every successful restore.
            ++activeStyleIndex;
            EventTracker.logRecoveryPosIndex(index);
            return true;
        } else {
            EventTracker.logProjectHistoryLoadFailed();
            AppConfig.isEnabledDefault = previousState;
            return false;
        }
    }

    public final void showAboutDialog() {
        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_about_dialog);

        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ((LinearLayout) dialog.findViewById(R.id.layTelegramBoat)).setVisibility(ContactInfo.getTelegramLink(instance) == null ? View.GONE : View.VISIBLE);
        ((LinearLayout) dialog.findViewById(R.id.layMedia)).setVisibility(View.VISIBLE);
        ((LinearLayout) dialog.findViewById(R.id.layHidden)).setVisibility(View.GONE);
        ((LinearLayout) dialog.findViewById(R.id.layHidden2)).setVisibility(View.GONE);
        ((LinearLayout) dialog.findViewById(R.id.layHidden3)).setVisibility(View.GONE);
        ((LinearLayout) dialog.findViewById(R.id.layTelegramBoat)).setOnClickListener(ContactInfo.createTelegramListener(instance));
        // The help text is shown only when neither backup link nor store support link exists.
        boolean hasContactLinks = ContactInfo.getTelegramBackupLink(instance) != null || ContactInfo.getStoreSupportLink(instance) != null;
        ((TextView) dialog.findViewById(R.id.txtTelegramContact)).setVisibility(hasContactLinks ? View.GONE : View.VISIBLE);
        if(!hasContactLinks) {
            ((TextView) dialog.findViewById(R.id.txtTelegramContact)).setText(getString(R.string.info_dialog_txt_help) + " " + "1.0.0.11".replace("-", "").replace("", StoreConfig.getVersionTag()));
        }
        ((TextView) dialog.findViewById(R.id.txtCopyRight)).setText(ContactInfo.getStoreName(instance));
        dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Showing a dialog for a finishing activity would fail, so it is skipped then.
        if(!instance.isFinishing()) {
            dialog.show();
        }
    }

    // Corners in the order top-left, top-right, bottom-left, bottom-right
    public final float[] rectToCorners(Rect corners) {
        return new float[] {corners.left, corners.top, corners.right, corners.top, corners.left, corners.bottom, corners.right, corners.bottom};
    }

    /**
     * Features listed here have effect layers; getLayerIndices returns null for all others.
     */
    public boolean hasEffectLayers() {
        return AppConfig.currentFeature == FeatureType.CUT_AND_PASTE || AppConfig.currentFeature == FeatureType.EMPHASIS || AppConfig.currentFeature == FeatureType.SHINE || AppConfig.currentFeature == FeatureType.WING || AppConfig.currentFeature == FeatureType.NEON
                || AppConfig.currentFeature == FeatureType.DOUBLE_EXPOSURE || AppConfig.currentFeature == FeatureType.SMOKY || AppConfig.currentFeature == FeatureType.SCARF || AppConfig.currentFeature == FeatureType.BILLBOARD
                || AppConfig.currentFeature == FeatureType.DRIP || AppConfig.currentFeature == FeatureType.COLLAGE || AppConfig.currentFeature == FeatureType.BACKGROUND3D || AppConfig.currentFeature == FeatureType.WEARABLE;
    }

}
