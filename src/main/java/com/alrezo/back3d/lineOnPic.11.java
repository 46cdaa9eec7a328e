package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import app.catalog.ActivityHost;
import app.catalog.EditorHelper;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.PlayerState;
import app.catalog.ProcessCallback;
import app.catalog.ProgressState;
import app.catalog.StyleTransferExecutor;
import app.catalog.TransformInfo;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectCatalog.EffectType;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.TransformMode;
import com.alrezo.back3d.tools.TransformTarget;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static boolean initialized;
    public static Mat sourceMat;
    public static Mat maskMat3;
    public static Mat maskMat4;
    public static String outputPath;
    public SeekbarControl strengthSeekbar;
    public ButtonTitledCtrl filterButton;
    public Bitmap originalBitmap;
    public ButtonTitledCtrl brushButton;
    public Bitmap previewBitmap;
    public RelativeLayout canvasLayout;
    public ButtonTitledCtrl backgroundButton;
    public ButtonTitledCtrl alphaButton;
    public float scaleFactor;
    public int pendingRotation;
    public ImageSize imageSize;
    public SeekbarControl blurSeekbar2;
    public ButtonTitledCtrl background3DButton;
    public Bitmap overlayBitmap;
    public ButtonTitledCtrl cancelButton;
    public ButtonTitledCtrl backgroundButton2;
    public ButtonTitledCtrl cutPasteButton;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public ButtonTitledCtrl hippoButton;
    public ButtonTitledCtrl mirrorButton;
    public ButtonTitledCtrl neonButton;
    public ButtonTitledCtrl wingButton;
    public ButtonTitledCtrl sketchButton;
    public ButtonTitledCtrl sketchAltButton;
    public ButtonTitledCtrl sketchThirdButton;
    public float[][] layerPoints2;
    public ButtonTitledCtrl focusButton;
    public ButtonTitledCtrl cartoonButton;
    public float[][] currentPoints;
    public ButtonTitledCtrl highlightButton;
    public float[] anchorPoints;
    public SeekbarControl brightnessSeekbar2;
    public ButtonTitledCtrl glowButton;
    public float[] basePoints2;
    public ButtonTitledCtrl checkerButton;
    public ButtonTitledCtrl colorUpButton;
    public ButtonTitledCtrl blendButton;
    public ButtonTitledCtrl aroundCurveButton2;
    public Bitmap resultBitmap2;
    public ButtonTitledCtrl brightenButton;
    public boolean filterEnabled;
    public Bitmap dripBitmap2;
    public boolean backgroundEnabled;
    public Mat alphaMat2;
    public boolean brushEnabled;
    public boolean alphaEnabled;
    public boolean blendEnabled;
    public boolean aroundCurveEnabled;
    public boolean brightenEnabled;
    public FrameLayout frameContainer;
    public float dragDistance;
    public EditorHelper editorHelper;
    public ButtonTitledCtrl bottomToolsBar;
    public PlayerState adListener = null;
    public ProgressState adsHelper = null;
    public StyleTransferExecutor presenter = null;
    public boolean busy = false;
    public Scalar backgroundColor;
    public int background3dX;
    public int background3dY;
    public boolean busy2;
    public EditTool currentTool;
    public EditTool secondaryTool;
    public EditTool previousTool;
    public int lastIndex;
    public boolean hasProcessed;
    public float[] transformMatrix;
    public String statusText;

    public enum EditTool {
        none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker
    }

    public class StyleTransfer27Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_27;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(style27View, 27);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer20Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_20;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView20, 20);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_18;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(style18View, 18);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer17Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_17;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(style17View, 17);
            setCallback(lineOnPic.this, job);
        }
    }

    public enum CountOption {
        N1(1),
        N2(2);

        private final int val;

        CountOption(int val) {
            this.val = val;
        }

        /**
         * Static accessor; a null entry throws NullPointerException.
         */
        public static int getVal(CountOption entry) {
            return entry.val;
        }
    }

    public enum LayerType { BACKGROUND, OBJECT, MASK }

    public enum WingLayer { BACKGROUND, WING_LAYER_LEFT, WING_LAYER_RIGHT, OBJECT }

    public enum Img2Slot { IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE }

    /**
     * A busy editor refuses to switch, and a toast is shown. The result comes back with request
     * code 400.
     */
    public final void openFeatureSelector() {
        if (isBusyWithToast()) {
            return;
        }
        showStatus(true, null);
        Intent intent = new Intent(this, FeatureSelector.class);
        intent.putExtra("inAppChangeFeature", "true_inapp");
        startActivityForResult(intent, 400);
    }

    /**
     * Fills empty slots with 1x1 or empty placeholders so later code can use the mats and bitmaps
     * without null checks. Existing mats and bitmaps are kept.
     */
    public void initMats() {
        JniBridge.backgroundMat_Other = new Mat(1, 1, CvType.CV_8UC3);
        JniBridge.cropContours = new MatOfPoint[0];
        // The merge method is pushed to the native side before any processing uses it.
        JniBridge.getInstance().setMergeMethodValue(AppConfig.effectType.Val());
        if (maskMat3 == null)
            maskMat3 = createMat(0, 0);
        if (maskMat4 == null)
            maskMat4 = createMat(0, 0);
        if (originalBitmap == null) {
            setFinalBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), false);
            EventTracker.logInitBmp1ResizedOrg();
        }
        if (getLayerBitmap(0) == null) {
            setLayerBitmap(0, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            EventTracker.logInitBmp2ResizedOrg();
        }
        if (alphaMat2 == null)
            alphaMat2 = createMat(0, 0);
        hasProcessed = false;
        busy2 = false;
        // The tools bar stays hidden until processing sets hasProcessed.
        bottomToolsBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the TF model type builds a segmenter. Any previous one is closed first so its resources
     * are released before it is replaced.
     */
    public void createSegmenter() {
        if (AppConfig.modelType == AppConfig.ModelType.TF) {
            if (adListener != null) {
                adListener.close();
                adListener = null;
            }
            try {
                adListener = new PlayerState(instance, AppConfig.isCustomModelChecked, AppConfig.selectedModelFile, AppConfig.whiteColor, AppConfig.blackColor, AppConfig.secondaryIndex);
            } catch (Exception e) {
                // Creation failure is shown on the UI thread, and adListener stays null.
                final String errorMsg = "Fail to create ImageSegmentationModelExecutor: " + e.getMessage();
                runOnUiThread(() -> setMessage(errorMsg));
            }
        }
    }

    /**
     * These features use the simple tool set.
     */
    public boolean usesSimpleTool() {
        return AppConfig.effectType == FeatureType.CUT_AND_PASTE || AppConfig.effectType == FeatureType.SHINE ||
               AppConfig.effectType == FeatureType.EMPHASIS || AppConfig.effectType == FeatureType.DRIP ||
               AppConfig.effectType == FeatureType.BACKGROUND3D || AppConfig.effectType == FeatureType.WEARABLE;
    }

    public PointF getLayerPoint(LayerId layerId) {
        // For WING the reference point is the centre between the left and right wing quads, not a
        // single layer.
        if (AppConfig.effectType == FeatureType.WING) {
            return centerOfPair(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()], layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()]);
        }
        if (!hasPaidFeatures() && !isCurrentModeAllowed()) {
            // Without paid or allowed features, DRIP reads the MASK quad; this matches the index
            // choice in saveLayerPoints so reads and writes hit the same slot.
            int layerIndex = AppConfig.effectType == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType);
            return centerOf(layerPoints2[layerIndex]);
        }
        // The COLLAGE slot index is IMG2_01 plus the image slot; for example, slot 2 gives ordinal
        // 0 + 2 = 2 (IMG2_03).
        int layerIndex = AppConfig.effectType == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() + getImageSlotIndex(AppConfig.effectType, layerId) : getLayerIndex(AppConfig.effectType);
        return centerOf(layerPoints2[layerIndex]);
    }

    public void saveLayerPoints(TransformInfo savedData, TransformTarget target, TransformMode mode, boolean isReset, boolean force) {
        // 1 when the gesture belongs to the active tool (object) or the feature has movable layers
        int layer = 0;
        if (target == TransformTarget.OBJECT) {
            if (mode == TransformMode.MOVE) {
                if (previousTool == EditTool.objectMove) layer = 1;
            } else if (mode == TransformMode.SCALE) {
                if (secondaryTool == EditTool.objectScale) layer = 1;
            } else if (mode == TransformMode.ROTATE) {
                if (secondaryTool == EditTool.objectRotate) layer = 1;
            }
        } else {
            if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || AppConfig.effectType == FeatureType.DRIP || hasPaidFeatures() || isCurrentModeAllowed()) {
                layer = 1;
            }
        }

        // Below this point runs only when forced, or when the merge tool is active and the gesture
        // maps to a movable layer; otherwise the gesture leaves no saved points.
        if (!force && (currentTool != EditTool.merge || layer == 0)) {
            return;
        }

        // Object gestures first apply any pending scale or rotation, then commit from
        // anchorPoints; they never touch layerPoints2, so the layerPoints2 null check below does
        // not guard this branch.
        if (target == TransformTarget.OBJECT) {
            if (!isReset) {
                if (mode == TransformMode.SCALE) {
                    applyObjectScale(scaleFactor, false);
                    // The pending scale is reset after applying so a later non-reset commit does
                    // not apply the same scale twice.
                    scaleFactor = 0;
                } else if (mode == TransformMode.ROTATE) {
                    applyObjectRotation(pendingRotation, true, false);
                    // The pending rotation is cleared for the same reason: it is applied once,
                    // then zeroed.
                    pendingRotation = 0;
                }
            }
            if (anchorPoints != null) {
                // A fresh 8-float array is made so basePoints2 does not share storage with
                // anchorPoints; later edits to the anchors leave the committed copy as it was.
                basePoints2 = new float[8];
                // Eight floats are four corner (x, y) pairs; anchorPoints must hold at least 8
                // values or arraycopy throws.
                System.arraycopy(anchorPoints, 0, basePoints2, 0, 8);
                commitTransform(target, savedData.layerId);
            }
            return;
        }
        if (layerPoints2 == null) return;

        // DRIP keeps its movable quad in the MASK slot rather than its own layer index; NEON uses
        // the index for its feature.
        if (AppConfig.effectType == FeatureType.NEON || AppConfig.effectType == FeatureType.DRIP) {
            int idx = (AppConfig.effectType == FeatureType.DRIP) ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType);
            currentPoints[idx] = new float[8];
            System.arraycopy(layerPoints2[idx], 0, currentPoints[idx], 0, 8);
        } else if (AppConfig.effectType == FeatureType.WING) {
            currentPoints[WingLayer.WING_LAYER_LEFT.ordinal()] = new float[8];
            System.arraycopy(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()], 0, currentPoints[WingLayer.WING_LAYER_LEFT.ordinal()], 0, 8);
            currentPoints[WingLayer.WING_LAYER_RIGHT.ordinal()] = new float[8];
            System.arraycopy(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()], 0, currentPoints[WingLayer.WING_LAYER_RIGHT.ordinal()], 0, 8);
        } else {
            // For other features the snapshot is taken only when paid or allowed; otherwise
            // commitTransform still runs with currentPoints unchanged.
            if (hasPaidFeatures() || isCurrentModeAllowed()) {
                // COLLAGE offsets from IMG2_01 by the slot of the touched layer, so each collage
                // image keeps its own points.
                int idx = (AppConfig.effectType == FeatureType.COLLAGE) ? Img2Slot.IMG2_01.ordinal() + getImageSlotIndex(AppConfig.effectType, savedData.layerId) : getLayerIndex(AppConfig.effectType);
                currentPoints[idx] = new float[8];
                System.arraycopy(layerPoints2[idx], 0, currentPoints[idx], 0, 8);
            }
        }
        commitTransform(target, savedData.layerId);
    }

    /**
     * The state fields are set before the buttons, so updateSelectedItems and any button click
     * handlers see the new flags.
     */
    public final void setToggleStates(boolean brush, boolean background, boolean alpha, boolean blend, boolean aroundCurve, boolean brighten, boolean filter) {
        filterEnabled = filter;
        brushEnabled = brush;
        backgroundEnabled = background;
        alphaEnabled = alpha;
        blendEnabled = blend;
        aroundCurveEnabled = aroundCurve;
        brightenEnabled = brighten;

        filterButton.setSelectedState(filter);
        brushButton.setSelectedState(brushEnabled);
        backgroundButton.setSelectedState(backgroundEnabled);
        alphaButton.setSelectedState(alphaEnabled);
        blendButton.setSelectedState(blendEnabled);
        aroundCurveButton2.setSelectedState(aroundCurveEnabled);
        brightenButton.setSelectedState(brightenEnabled);
        updateSelectedItems();

        // With every toggle off only the buttons are updated; no feature button is clicked.
        if (!filter && !brush && !background && !alpha && !blend && !aroundCurve && !brighten) {
            return;
        }

        // Reading of the condition, since && binds tighter than ||: it is taken when there are no
        // paid features and either the mode is not allowed (except for BACKGROUND3D and WEARABLE)
        // or there are no effect layers. In that case the selected button for the current feature
        // is clicked again to leave it.
        if (!hasPaidFeatures() && (!isCurrentModeAllowed() && AppConfig.effectType != FeatureType.BACKGROUND3D && AppConfig.effectType != FeatureType.WEARABLE || !hasEffectLayers())) {
            if (AppConfig.effectType == FeatureType.CUT_AND_PASTE && cutPasteButton.isSelected()) {
                cutPasteButton.performClick();
            } else if (AppConfig.effectType == FeatureType.HIPPOPOTAMUS && hippoButton.isSelected()) {
                hippoButton.performClick();
            } else if (isFaceOrKeepOrVideo(AppConfig.effectType) && mirrorButton.isSelected()) {
                mirrorButton.performClick();
            } else if (AppConfig.effectType == FeatureType.NEON && neonButton.isSelected()) {
                neonButton.performClick();
            } else if (AppConfig.effectType == FeatureType.WING && wingButton.isSelected()) {
                wingButton.performClick();
            } else if (AppConfig.effectType == FeatureType.SKETCH) {
                // SKETCH and DRIP have several variant buttons; only the first selected one is
                // clicked.
                if (sketchButton.isSelected()) sketchButton.performClick();
                else if (sketchAltButton.isSelected()) sketchAltButton.performClick();
                else if (sketchThirdButton.isSelected()) sketchThirdButton.performClick();
            } else if (AppConfig.effectType == FeatureType.FOCUS && focusButton.isSelected()) {
                focusButton.performClick();
            } else if (AppConfig.effectType == FeatureType.CARTOON && cartoonButton.isSelected()) {
                cartoonButton.performClick();
            } else if (AppConfig.effectType == FeatureType.GLOW) {
                if (glowButton.isSelected()) glowButton.performClick();
            } else if (AppConfig.effectType == FeatureType.HIGHLIGHT && highlightButton.isSelected()) {
                highlightButton.performClick();
            } else if (AppConfig.effectType == FeatureType.CHECKER && checkerButton.isSelected()) {
                checkerButton.performClick();
            } else if (AppConfig.effectType == FeatureType.COLOR_UP && colorUpButton.isSelected()) {
                colorUpButton.performClick();
            } else if (AppConfig.effectType == FeatureType.DRIP) {
                if (dripButton.isSelected()) dripButton.performClick();
                else if (dripAltButton.isSelected()) dripAltButton.performClick();
            }
        } else if (background3DButton.isSelected()) {
            background3DButton.performClick();
        } else if (cancelButton.isSelected()) {
            cancelButton.performClick();
        } else if (backgroundButton2.isSelected()) {
            backgroundButton2.performClick();
        }
    }

    /**
     * Clears the cached bitmaps of every feature except keepType, so switching features does not
     * hold onto old images. CUT_AND_PASTE is also kept when DOUBLE_EXPOSURE is kept.
     */
    public void resetOtherStates(FeatureType keepType) {
        if (keepType != FeatureType.CUT_AND_PASTE && keepType != FeatureType.DOUBLE_EXPOSURE)
            setBitmaps(FeatureType.CUT_AND_PASTE, new Bitmap[]{null}, -1);
        if (keepType != FeatureType.SCARF)
            setBitmaps(FeatureType.SCARF, new Bitmap[]{null}, -1);
        // Array sizes match each feature's slot count: one bitmap, or two for SMOKY, WING, NEON,
        // BACKGROUND3D and WEARABLE.
        if (keepType != FeatureType.SMOKY)
            setBitmaps(FeatureType.SMOKY, new Bitmap[]{null, null}, -1);
        if (keepType != FeatureType.DRIP)
            dripBitmap2 = null;
        if (keepType != FeatureType.WING)
            setBitmaps(FeatureType.WING, new Bitmap[]{null, null}, -1);
        if (keepType != FeatureType.NEON)
            setBitmaps(FeatureType.NEON, new Bitmap[]{null, null}, -1);
        if (keepType != FeatureType.BACKGROUND3D)
            setBitmaps(FeatureType.BACKGROUND3D, new Bitmap[]{null, null}, -1);
        if (keepType != FeatureType.WEARABLE)
            setBitmaps(FeatureType.WEARABLE, new Bitmap[]{null, null}, -1);
        if (keepType != FeatureType.HIPPOPOTAMUS)
            setBitmaps(FeatureType.HIPPOPOTAMUS, new Bitmap[]{null}, -1);
        if (keepType != FeatureType.PNG)
            resultBitmap2 = null;
    }

    public final void applyDripBackground() {
        int index = getSlotIndex(FeatureType.DRIP, dripButton.getId());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This decodes only the bounds, so no pixels are loaded; the blank bitmap is sized to
        // match the drip resource.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(),
                getLayerArray(FeatureType.DRIP, dripButton.getId())[getPointSlots(FeatureType.DRIP)[index]].resId, opts);
        // RGB_565 has no alpha, so the solid fill is fully opaque.
        Bitmap blank = Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(blank);
        // backgroundColor is in OpenCV BGR order, so val[2] is red and val[0] is blue when
        // building the Android colour.
        canvas.drawColor(Color.rgb((int) backgroundColor.val[2], (int) backgroundColor.val[1], (int) backgroundColor.val[0]));
        Bitmap result = processBitmapPair(LayerId.BACKGROUND, blank, 22, 23)[0];
        setBitmaps(AppConfig.effectType, new Bitmap[]{result}, dripButton.getId());
    }

    /**
     * Returns true at once when the option is hidden. A feature without markers is logged and
     * rejected. The colour slot matters only for DRIP; other features pass -1.
     */
    public boolean tryApply(FeatureType type, int optionId, int colorSlot) {
        if (shouldHideOption(type, optionId, colorSlot)) {
            return true;
        }
        if (hasMarkers(type)) {
            return areAllLoaded(type, optionId, type != FeatureType.DRIP ? -1 : colorSlot);
        }
        EventTracker.logInvalidCaseWithFeature(11, type);
        return false;
    }

    public void showExitDialog() {
        DialogHelper.showTwoButtonDialog(
                instance,
                getString(2131820709),
                getString(2131820602),
                "",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        instance.finish();
                    }
                },
                null,
                null
        );
    }

    public void createStyleExecutor(String modelPath1, String modelPath2) {
        cancelProgress();
        try {
            presenter = new StyleTransferExecutor(instance, AppConfig.showMarkers, modelPath1, modelPath2);
        } catch (final Exception e) {
            // On failure presenter keeps its previous value, which may be null after
            // cancelProgress.
            final String errorMsg = "Fail to create StyleTransferModelExecutor: " + e.getMessage();
            runOnUiThread(() -> setLabel(errorMsg));
        }
    }

    /**
     * Returns the midpoint of one edge of the layer quad, with points stored as
     * x0,y0,x1,y1,x2,y2,x3,y3. Index 0 is the edge from point 0 to point 2, 1 is points 0 and 1, 2
     * is points 1 and 3, and 3 is points 2 and 3. Any other index returns null.
     */
    public PointF getMidpoint(int cornerIndex) {
        int idx;
        if (cornerIndex == 0) {
            // For WING, edge 0 comes from the left wing and edge 2 from the right wing, so the
            // handles sit on the outer sides of the pair.
            if (AppConfig.effectType == FeatureType.WING) {
                return new PointF(
                        (layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][0] + layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][4]) / 2f,
                        (layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][1] + layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][5]) / 2f);
            } else {
                idx = (AppConfig.effectType == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType));
                // For example, corners (0,0) and (0,100) give the midpoint (0,50).
                return new PointF((layerPoints2[idx][0] + layerPoints2[idx][4]) / 2f, (layerPoints2[idx][1] + layerPoints2[idx][5]) / 2f);
            }
        } else if (cornerIndex == 1) {
            idx = (AppConfig.effectType == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType));
            return new PointF((layerPoints2[idx][0] + layerPoints2[idx][2]) / 2f, (layerPoints2[idx][1] + layerPoints2[idx][3]) / 2f);
        } else if (cornerIndex == 2) {
            if (AppConfig.effectType == FeatureType.WING) {
                return new PointF(
                        (layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][2] + layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][6]) / 2f,
                        (layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][3] + layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][7]) / 2f);
            } else {
                idx = (AppConfig.effectType == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType));
                return new PointF((layerPoints2[idx][2] + layerPoints2[idx][6]) / 2f, (layerPoints2[idx][3] + layerPoints2[idx][7]) / 2f);
            }
        } else if (cornerIndex == 3) {
            idx = (AppConfig.effectType == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType));
            return new PointF((layerPoints2[idx][4] + layerPoints2[idx][6]) / 2f, (layerPoints2[idx][5] + layerPoints2[idx][7]) / 2f);
        }
        return null;
    }

    /**
     * Placements 3 and 6 (6 only outside Google Play) get a label; ad offers and every other code
     * return an empty string.
     */
    public String getLabelForCode(short placement) {
        if (OfferTracker.isAdsOffer(placement)) return "";
        if (placement == 2 || placement == 16 || placement == 17) return "";
        if (placement == 6 && AppConfig.marketOrdinal != AppConfig.Market.GOOGLE_PLAY.ordinal()) {
            return getString(2131820586);
        } else if (placement == 4) return "";
        else if (placement == 3) return getString(2131820586);
        return "";
    }

}
