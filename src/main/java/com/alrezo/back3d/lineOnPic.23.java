package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ActivityHost;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import catalog.ToolAdapter;
import com.alrezo.back3d.data.EditSession;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.EffectType;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.c {

    public static boolean reachMin;
    public static Mat previewMat;
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static int selectedIndex2 = -1;
    /**
     * Read once when the class loads, so later changes to isAutoMode do not change the initial
     * mode.
     */
    public static SegmentMode markerMode = EffectSettings.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public ButtonTitledCtrl cropButton;
    public LinearLayout bottomBar;
    public ButtonTitledCtrl mergeButton;
    public ButtonTitledCtrl anchorButton;
    public SeekbarControl colorupSeek;
    public LinearLayout toolPanel;
    public LinearLayout secondaryBar;
    public SeekbarControl colorupPiecewiseSeek;
    public SeekbarControl brightnessSeekbar;
    public SeekbarControl colorupPixelCcSeek;
    public SeekbarControl colorupPixelPiecewiseSizeSeek;
    public ButtonTitledCtrl applyButton;
    public ToolAdapter toolAdapter;
    public DrawCanvasCircle drawCanvas;
    public EditSession editSession;
    public SeekbarControl blendSeekbar3;
    public PerspectiveMaskView canvasView;
    public int editModeValue;
    public View panelView2;
    public Bitmap currentBitmap;
    public float[][][] layerPoints;
    public EditTool currentMarkerType2;
    public float[][] layerPoints2;
    public MarkerPreviewWidthControl markerWidthControl;
    public float[][] matrixSet;
    public SeekbarControl opacitySeekbar;
    public float[][] currentPoints;
    public Bitmap dripBitmap;
    public LinearLayout bottomBar4;
    public ButtonTitledCtrl backgroundColorButton;
    public ButtonTitledCtrl zoomButton;
    public ButtonTitledCtrl emphasisButton;
    public LinearLayout colorOptionContainer;
    public int[] cornerPointsI;
    public ButtonTitledCtrl eraserButton2;
    public ButtonTitledCtrl firstTab;
    public ButtonTitledCtrl eraserButton;
    public ButtonTitledCtrl backButton;
    public FrameLayout frameContainer;
    public EditTool currentMarkerType;
    public float dragDistance;
    public ArrayList<HistoryLayer> history;
    public Handler uiHandler;
    public DecorItem[] dripLeftLayers;
    public DecorItem[] detectedRegions;
    public boolean hasCropArea;
    public EditTool currentTool;
    public boolean isDirty;
    public EditTool currentTool2;
    public EditTool secondaryTool;
    public boolean accessoriesReady;
    public float scaleFactor3;
    public int baseRotation;
    public float[] transformMatrix;
    public boolean needStartAct;

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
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

    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        /**
         * The explicit code equals the ordinal for all three entries.
         */
        private final int value;

        MarkType(int value) {
            this.value = value;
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


    /**
     * Sizes layerPoints per layer and per slot for the given feature. Unlisted features are logged
     * and leave layerPoints unchanged.
     */
    public final void allocateLayerPoints(FeatureType type) {
        switch (type) {
            case COLLAGE:
            case BACKGROUND3D:
            case WEARABLE:
            case NEON:
            case SCARF:
            case WING:
            case BILLBOARD:
            case SMOKY:
                this.layerPoints = new float[getLayerCount2(type)][getLayerArray(type, -1).length][8];
                break;
            // DRIP sizes the slot dimension to the longer of dripLeftLayers and detectedRegions,
            // so both arrays must be non-null here.
            case DRIP:
                this.layerPoints = new float[getLayerCount2(type)][Math.max(this.dripLeftLayers.length, this.detectedRegions.length)][8];
                break;
            default:
                Map<String, String> log7Dtil = new HashMap<>();
                log7Dtil.put(EventTracker.BundleKeys.featureNameKey, type.toString());
                EventTracker.logEventWithDetails("Invalid_Case_047", log7Dtil);
                return;
        }
        // Only the outer two dimensions are kept. Each 8-float slot is set back to null, so
        // readers must treat a null slot as not yet placed and allocate it before writing.
        for (int i = 0; i < this.layerPoints.length; i++) {
            for (int j = 0; j < this.layerPoints[i].length; j++) {
                this.layerPoints[i][j] = null;
            }
        }
    }

    /**
     * Undoes the last entry in history by handing it back to addStroke with the flag set. An empty
     * history is a no-op, so repeated taps past the first entry do nothing.
     */
    public void revertHistory() {
        if (this.history.size() == 0) {
            return;
        }
        // Removing from the end keeps history last-in, first-out with pushHistory, which appends.
        addStroke(history.remove(history.size() - 1), true);
        getItemCount();
        setSettingsFlag(true);
        this.canvasView.invalidate();
        refreshCounters();
    }

    /**
     * SCARF also drops transformMatrix. WING, NEON and SCARF get fresh, empty layer point slots,
     * and other features keep their state.
     */
    public final void resetForFeature(FeatureType feature) {
        if (feature == FeatureType.SCARF) {
            this.transformMatrix = null;
        }
        if (feature == FeatureType.WING || feature == FeatureType.NEON || feature == FeatureType.SCARF) {
            allocateLayerPoints(feature);
        }
    }

    /**
     * Rotation only applies while the merge tool is active with objectRotate as the secondary
     * tool. Any other combination ignores the call.
     */
    public void applyRotationDelta(int deltaAngle, boolean isAbsolute, boolean clearPreviewNow) {

            if (currentTool != EditTool.merge  || secondaryTool != EditTool.objectRotate) {
                return;
            }
            // With isAbsolute the argument replaces the angle. Otherwise it is added, so
            // baseRotation 30 with delta 15 gives 45 before normalizeAngle.
            int newAngle = isAbsolute ? deltaAngle : baseRotation + deltaAngle;
            baseRotation = normalizeAngle(newAngle);
            if (clearPreviewNow) {
                clearPreview();
            }


    }

    /**
     * Only acts for DRIP. It picks the background slot, then either applies the default background
     * (template 0), re-renders the template bitmap, or uses a stored result bitmap.
     */
    public void refreshDripBackground() {
        if (EffectSettings.effectType != FeatureType.DRIP) {
            return;
        }
        int filterSlot = getBackgroundSlot(EffectSettings.effectType, LayerType.BACKGROUND.ordinal());
        int slot = getSlotIndex(EffectSettings.effectType, filterSlot);
        int filterVal = findTemplateIndex(getControlIds(EffectSettings.effectType)[slot], slot);
        if (shouldHideOption(EffectSettings.effectType, filterVal, filterSlot)) {
            if (filterVal == 0) {
                applyDripBackground();
            } else {
                FeatureType fType = EffectSettings.effectType;
                Bitmap srcBmp = loadEffectBitmaps(fType, getStyleSlots(fType, slot), true)[0];
                Bitmap rendered = processBitmapPair(LayerId.BACKGROUND, srcBmp, 24, 25)[0];
                setBitmaps(EffectSettings.effectType, new Bitmap[]{rendered}, filterSlot);
            }
        } else {
            FeatureType fType2 = EffectSettings.effectType;
            Bitmap preBmp = loadResultBitmaps(getSlotCounts(fType2)[slot], fType2, false, new boolean[1])[0];
            // When no stored result exists, the mode count is stored from the strength slot before
            // rendering, and the tool adapter entry for that slot is refreshed if the adapter
            // exists.
            if (preBmp != null) {
                Bitmap rendered2 = processBitmapPair(LayerId.BACKGROUND, preBmp, 26, 27)[0];
                setBitmaps(EffectSettings.effectType, new Bitmap[]{rendered2}, filterSlot);
            } else {
                int strengthSlot = getPointSlots(EffectSettings.effectType)[slot];
                storeModeCount(getPixelParams(EffectSettings.effectType, filterSlot)[strengthSlot], EffectSettings.effectType, filterSlot);
                FeatureType fType3 = EffectSettings.effectType;
                Bitmap srcBmp2 = loadEffectBitmaps(fType3, getStyleSlots(fType3, slot), true)[0];
                Bitmap rendered3 = processBitmapPair(LayerId.BACKGROUND, srcBmp2, 28, 29)[0];
                setBitmaps(EffectSettings.effectType, new Bitmap[]{rendered3}, filterSlot);
                ToolAdapter toolAdapter = this.toolAdapter;
                if (toolAdapter != null) {
                    toolAdapter.updateTool(strengthSlot, false);
                }
            }
        }
    }

    /**
     * Switches to merge mode. Visibility codes are View constants: 8 GONE, 0 VISIBLE, 4 INVISIBLE.
     */
    public final void enterMergeMode() {
        this.currentTool = EditTool.merge;
        resetEditMode();
        updateBillingPeriod();
        centerCanvas();
        updateMenuVisibility();
        this.bottomBar4.setVisibility(8);
        this.colorOptionContainer.setVisibility(8);
        this.bottomBar.setVisibility(0);
        this.secondaryBar.setVisibility(0);
        ((HScrollIndicator) findViewById(R.id.layerIndicator)).arrangeContent();
        // Entering merge clears the selection and starts a new undo history, so earlier undone
        // edits cannot be restored here.
        selectedIndex2 = -1;
        this.history = new ArrayList<>();
        refreshPreview();
    }

    /**
     * A press longer than 1000 ms on the emphasis, second eraser or apply button becomes a long
     * click and skips the normal click and its logging.
     */
    public final void handleButtonAction(View view, View holder, long duration) {
        if (duration > 1000 && (holder == this.emphasisButton || holder == this.eraserButton2 || holder == this.applyButton)) {
            if (EventTracker.logLevel >= 5) {
                String title = ((ButtonTitledCtrl) view.getParent()).getTitleText();
                ExtendedApp.logEventWithParams("btn_long_crop_" + title, null);
            }
            view.performLongClick();
            return;
        }
        // The label comes from the view's own id when it is a TextView, otherwise from the
        // parent's title resource. Non-TextView views must therefore sit inside a
        // ButtonTitledCtrl.
        int labelId = 0;
        if (view instanceof TextView) {
            labelId = ((TextView) view).getId();
        } else {
            labelId = ((ButtonTitledCtrl) view.getParent()).getTitleResId();
        }
        String label = "";
        // When there is no title id, the parent's icon resource name is used. If that is also 0,
        // the label stays empty and the event name ends in an underscore.
        if (labelId != 0) {
            label = getResources().getResourceEntryName(labelId);
        } else {
            int painterResId = ((ButtonTitledCtrl) view.getParent()).getIconResId();
            if (painterResId != 0) {
                label = getResources().getResourceEntryName(painterResId);
            }
        }
        if (EventTracker.logLevel >= 5) {
            // Any tool other than crop is logged under the merge prefix.
            String modePrefix = this.currentTool == EditTool.crop ? "crop" : "merge";
            ExtendedApp.logEventWithParams("btn_" + modePrefix + "_" + label, null);
        }
        view.performClick();
    }

    /**
     * Shows a single brightness control for the cartoon effect. The control is created once and
     * reused, and only its value and placement are refreshed on later calls.
     */
    public void setupCartoonBar() {
        this.toolPanel.removeAllViews();
        this.toolPanel.setVisibility(View.VISIBLE);
        if (this.brightnessSeekbar == null) {
            this.brightnessSeekbar = new SeekbarControl(this);
            this.brightnessSeekbar.setRange(0, 100, 1);
            this.brightnessSeekbar.setLabel(getString(R.string.brightness));
            this.brightnessSeekbar.label.setTextSize(1, getResources().getInteger(R.integer.labelTextSize));
            this.brightnessSeekbar.setValueText("");
            this.brightnessSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }

                @Override
                public void onProgressChanged2(SeekBar seekBar, int progress) {
                    EffectSettings.cartoonBarValue = progress;
                    lineOnPic.this.brightnessSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(progress)}));
                    lineOnPic.this.applyEffect(0, 0, true, 1, false, false);
                }
            });
        }
        // The stored value is pushed to the control and to the native side on every call, so both
        // match EffectSettings even when the seekbar is reused.
        this.brightnessSeekbar.setProgress(EffectSettings.cartoonBarValue);
        this.brightnessSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(EffectSettings.cartoonBarValue)}));
        this.toolPanel.addView(this.brightnessSeekbar);
        JniBridge.getInstance().setCartoonBarVal(EffectSettings.cartoonBarValue);
    }

    /**
     * Returns the mean of the eight corner points of two quads. Each array holds four x, y pairs,
     * with x at even and y at odd indices. For example, unit squares at (0,0) and (2,0) give a
     * centre of (1.5, 0.5). Both arrays need at least 8 entries.
     */
    public PointF averageCenter(float[] input1, float[] input2) {
        float cx = (((((((input1[0] + input1[2]) + input1[4]) + input1[6]) + input2[0]) + input2[2]) + input2[4]) + input2[6]) / 8.0f;
        float cy = (((((((input1[1] + input1[3]) + input1[5]) + input1[7]) + input2[1]) + input2[3]) + input2[5]) + input2[7]) / 8.0f;
        return new PointF(cx, cy);
    }

    public String getStylePredictModel(int styleResId) {
        return EffectSettings.stylePredictModels[styleResId];
    }

    /**
     * Allocates per-layer buffers: 8 floats of corner points in layerPoints2 and currentPoints,
     * and 2 floats in matrixSet. Unlisted features are logged and keep the previous arrays.
     */
    public final void allocateLayerMatrices(FeatureType type) {
        switch (type) {
            case COLLAGE:
            case BACKGROUND3D:
            case BILLBOARD:
            case WEARABLE:
            case NEON:
            case SCARF:
            case WING:
            case DOUBLE_EXPOSURE:
            case SMOKY:
            case DRIP:
                this.layerPoints2 = new float[getLayerCount2(type)][8];
                this.matrixSet = new float[getLayerCount2(type)][2];
                this.currentPoints = new float[getLayerCount2(type)][8];
                break;
            default:
                Map<String, String> log7Dtil = new HashMap<>();
                log7Dtil.put(EventTracker.BundleKeys.featureNameKey, type.toString());
                EventTracker.logEventWithDetails("Invalid_Case_036", log7Dtil);
                break;
        }
    }

    /**
     * Moves the most recent edit out of the canvas and into history so revertHistory can restore
     * it. Nothing happens when there are no items.
     */
    public void pushHistory() {
        if (getItemCount() == 0) {
            return;
        }
        HistoryLayer removed = undoLastEdit();
        // A null result from undoLastEdit is not stored, so history never holds null entries.
        if (removed != null) {
            this.history.add(removed);
        }
        refreshCounters();
        setSettingsFlag(true);
        this.canvasView.invalidate();
        // Checked again after the undo. Once the last item is gone, the message is cleared and
        // message 1 is posted to uiHandler.
        if (getItemCount() == 0) {
            showMessage(false, "", true);
            this.uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Scale returns to 1 and rotation to 0. The edit mode is reset only when asked.
     */
    public final void resetEditParams(boolean shouldResetMode) {
        this.scaleFactor3 = 1.0f;
        this.baseRotation = 0;
        if (shouldResetMode) {
            resetEditMode();
        }
    }

    /**
     * dripBitmap must be set by the time renderPreview returns, because its size sets the merge
     * background.
     */
    public final void setupDripTemplate() {
        FeatureType featureType = FeatureType.DRIP;
        prepareTemplate(featureType, getBitmapSlots(featureType, getSlotCounts(featureType)[1]));
        applyDripTemplate(DripAction.UNDEFINED);
        renderPreview(8);
        applyMergeBackground(this.dripBitmap.getWidth(), this.dripBitmap.getHeight());
    }

    /**
     * Toggles the perspective frame. While a crop area exists, the overlay is hidden and the
     * background and zoom buttons become INVISIBLE, which keeps their layout space.
     */
    public final void applyToolVisibility(boolean show, boolean animate) {
        this.canvasView.drawPersCadre(show, animate, this.cornerPointsI);
        this.drawCanvas.setOverlayAlpha(this.hasCropArea ? 0 : PerspectiveMaskView.alphaMarker);
        this.backgroundColorButton.setVisibility(this.hasCropArea ? 4 : 0);
        this.zoomButton.setVisibility(!this.hasCropArea ? 0 : 4);
        if (this.hasCropArea) {
            setFlagState(false);
            this.backButton.setVisibility(8);
            this.currentMarkerType = this.currentTool2;
            this.firstTab.performClick();
            this.firstTab.setSelectedState(false);
            showMessage(false, "", false);
            finishCrop(false, null);
            this.drawCanvas.setFadeAlpha(0);
            return;
        }
        // Only marker-type tools are reselected. Other remembered tools are left as they are.
        EditTool t = this.currentMarkerType;
        if (t == EditTool.eraser || t == EditTool.foregroundMarker || t == EditTool.backgroundMarker || t == EditTool.outlineMarker ) {
            selectTool(t);
        }
        // The flag and isDirty are set only in foregroundBackground mode. Other modes finish the
        // crop and fade the overlay out instead.
        if (markerMode == SegmentMode.foregroundBackground) {
            setFlagState(true);
            this.isDirty = true;
        } else {
            setFlagState(false);
            showMessage(false, "", false);
            finishCrop(false, null);
            this.drawCanvas.setFadeAlpha(0);
        }
        setCanvasFlag(true);
    }

    public final void refreshAll() {
        refreshPreview2(true);
        setToggleStates(false, false, false, false, false, false, false);
        applyEditState(true, true, true);
        resetPendingPoints();
        applyEffectMode(EffectSettings.effectType);
        refreshEffectState();
    }

    /**
     * Rebuilds the colour-up seekbars from the current EffectSettings each time the panel is
     * shown. Old controls are detached first so a control is never added to toolPanel twice.
     */
    public void setupSeekbars() {
        int toneMode;
        if (this.colorupSeek != null && this.colorupSeek.getParent() != null) {
            this.toolPanel.removeView(this.colorupSeek);
        }
        if (this.colorupPiecewiseSeek != null && this.colorupPiecewiseSeek.getParent() != null) {
            this.toolPanel.removeView(this.colorupPiecewiseSeek);
        }
        if (this.colorupPixelCcSeek != null && this.colorupPixelCcSeek.getParent() != null) {
            this.toolPanel.removeView(this.colorupPixelCcSeek);
        }
        if (this.colorupPixelPiecewiseSizeSeek != null && this.colorupPixelPiecewiseSizeSeek.getParent() != null) {
            this.toolPanel.removeView(this.colorupPixelPiecewiseSizeSeek);
        }
        // Dropping these references forces fresh controls below, so callbacks always read the
        // current settings.
        this.colorupPiecewiseSeek = null;
        this.colorupPixelCcSeek = null;
        this.colorupPixelPiecewiseSizeSeek = null;
        // Only hue mode 2 shows the extra seekbars. For every other hue value the panel is left
        // without them.
        if (EffectSettings.colorupHue == 2) {
            toneMode = 1;
        } else {
            toneMode = 0;
        }
        if (toneMode != 0) {
            this.colorupPiecewiseSeek = new SeekbarControl(this);
            // This branch runs only when colorupHue is 2, so the range here is always 0 to 12.
            int maxVal = EffectSettings.colorupHue == 2 ? 12 : 100;
            this.colorupPiecewiseSeek.setRange(0, maxVal, 1);
            this.colorupPiecewiseSeek.setLabel(getString(R.string.contrast));
            this.colorupPiecewiseSeek.label.setTextSize(1, getResources().getInteger(R.integer.labelTextSize));
            this.colorupPiecewiseSeek.setValueText("");
            this.colorupPiecewiseSeek.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }

                @Override
                public void onProgressChanged2(SeekBar seekBar, int progress) {
                    EffectSettings.colorupContrast = progress;
                    lineOnPic.this.colorupPiecewiseSeek.setValueText(String.format("%d", new Object[]{Integer.valueOf(progress)}));
                    lineOnPic.this.applyEffect(0, 0, false, 1, false, false);
                }
            });
            this.colorupPiecewiseSeek.setProgress(EffectSettings.colorupContrast);
            this.colorupPiecewiseSeek.setValueText(String.format("%d", new Object[]{Integer.valueOf(this.colorupPiecewiseSeek.getProgress())}));
            // Both controls are inserted at index 0, so the one added later, the brightness
            // control, ends up above contrast.
            this.toolPanel.addView(this.colorupPiecewiseSeek, 0);
        }
        if (toneMode != 0) {
            if (this.colorupPixelPiecewiseSizeSeek == null) {
                this.colorupPixelPiecewiseSizeSeek = new SeekbarControl(this);
                this.colorupPixelPiecewiseSizeSeek.setRange(0, 20, 1);
                this.colorupPixelPiecewiseSizeSeek.setLabel(getString(R.string.brightness2));
                this.colorupPixelPiecewiseSizeSeek.label.setTextSize(1, getResources().getInteger(R.integer.labelTextSize));
                this.colorupPixelPiecewiseSizeSeek.setValueText("");
                this.colorupPixelPiecewiseSizeSeek.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }

                    @Override
                    public void onProgressChanged2(SeekBar seekBar, int progress) {
                        EffectSettings.colorupBrightness = progress;
                        lineOnPic.this.colorupPixelPiecewiseSizeSeek.setValueText(String.format("%d", new Object[]{Integer.valueOf(progress)}));
                        lineOnPic.this.applyEffect(0, 0, false, 1, false, false);
                    }
                });
            }
            this.colorupPixelPiecewiseSizeSeek.setProgress(EffectSettings.colorupBrightness);
            this.colorupPixelPiecewiseSizeSeek.setValueText(String.format("%d", new Object[]{Integer.valueOf(this.colorupPixelPiecewiseSizeSeek.getProgress())}));
            this.toolPanel.addView(this.colorupPixelPiecewiseSizeSeek, 0);
        }
    }

    // Relative corner coordinates (x, y pairs) of the template for each variant.
    public float[] getPointTemplate(int variantId) {
        if (variantId == 0 || variantId == 1) {
            return new float[]{0.14282984f, 0.5401388f, 0.89823633f, 0.5401388f, 0.14282984f, 1.0590638f, 0.89823633f, 1.0590638f};
        }
        if (variantId == 2) {
            return new float[]{0.07681914f, 0.28214985f, 0.8059608f, 0.28214985f, 0.07681914f, 1.0835617f, 0.8059608f, 1.0835617f};
        }
        if (variantId == 3) {
            return new float[]{-0.1404117f, 0.5499946f, 1.1720499f, 0.5499946f, -0.1404117f, 1.057934f, 1.1720499f, 1.057934f};
        }
        if (variantId == 4) {
            return new float[]{0.18598223f, 0.31500408f, 0.8130668f, 0.31500408f, 0.18598223f, 1.0814236f, 0.8130668f, 1.0814236f};
        }
        if (variantId == 5) {
            return new float[]{0.1368413f, 0.28209764f, 0.87484485f, 0.28209764f, 0.1368413f, 1.0932498f, 0.87484485f, 1.0932498f};
        }
        if (variantId == 6) {
            return new float[]{0.10826956f, 0.4711993f, 0.96941775f, 0.4711993f, 0.10826956f, 1.0627633f, 0.96941775f, 1.0627633f};
        }
        if (variantId == 7) {
            return new float[]{0.07733832f, 0.53338397f, 1.0208569f, 0.53338397f, 0.07733832f, 1.0519025f, 1.0208569f, 1.0519025f};
        }
        if (variantId == 8) {
            return new float[]{0.17235899f, 0.5919619f, 1.0181214f, 0.5919619f, 0.17235899f, 1.0567577f, 1.0181214f, 1.0567577f};
        }
        if (variantId == 9) {
            return new float[]{0.0453559f, 0.43036115f, 0.98887444f, 0.43036115f, 0.0453559f, 1.0785093f, 0.98887444f, 1.0785093f};
        }
        if (variantId == 10) {
            return new float[]{0.1471706f, 0.6439409f, 0.8826652f, 0.6439409f, 0.1471706f, 1.0481381f, 0.8826652f, 1.0481381f};
        }
        if (variantId == 11) {
            return new float[]{-0.043780047f, 0.51190615f, 1.1345305f, 0.51190615f, -0.043780047f, 1.050427f, 1.1345305f, 1.050427f};
        }
        if (variantId == 12) {
            return new float[]{0.221968f, 0.5383311f, 0.79658663f, 0.5383311f, 0.221968f, 1.064642f, 0.79658663f, 1.064642f};
        }
        if (variantId == 13) {
            return new float[]{-0.006443278f, 0.50959855f, 1.0103999f, 0.50959855f, -0.006443278f, 1.0688275f, 1.0103999f, 1.0688275f};
        }
        if (variantId == 14) {
            return new float[]{-0.079782784f, 0.5019482f, 0.9270014f, 0.5019482f, -0.079782784f, 1.0552349f, 0.9270014f, 1.0552349f};
        }
        if (variantId == 15) {
            return new float[]{0.052040495f, 0.5347632f, 1.0095335f, 0.5347632f, 0.052040495f, 1.0609616f, 1.0095335f, 1.0609616f};
        }
        if (variantId == 16) {
            return new float[]{0.09535129f, 0.56753063f, 0.96719927f, 0.56753063f, 0.09535129f, 1.0466621f, 0.96719927f, 1.0466621f};
        }
        if (variantId == 17) {
            return new float[]{0.23605731f, 0.35328117f, 0.7913371f, 0.35328117f, 0.23605731f, 1.0824212f, 0.7913371f, 1.0824212f};
        }
        if (variantId == 18) {
            return new float[]{-0.06877518f, 0.5604895f, 1.0206343f, 0.5604895f, -0.06877518f, 1.0538577f, 1.0206343f, 1.0538577f};
        }
        if (variantId == 19) {
            return new float[]{0.10358429f, 0.5994115f, 0.93992335f, 0.5994115f, 0.10358429f, 1.0593693f, 0.93992335f, 1.0593693f};
        }
        if (variantId == 20) {
            return new float[]{0.042957786f, 0.53557754f, 0.9942022f, 0.53557754f, 0.042957786f, 1.0666023f, 0.9942022f, 1.0666023f};
        }
        if (variantId == 21) {
            return new float[]{0.06945044f, 0.5464736f, 0.9901704f, 0.5464736f, 0.06945044f, 1.052463f, 0.9901704f, 1.052463f};
        }
        // Ids outside 0 to 21 return null, so callers must check before indexing.
        return null;
    }

    public String getStyleTransferModel(int styleResId) {
        return EffectSettings.styleTransferModels[styleResId];
    }

    public class StyleTransfer03Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction action) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_03;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView03, 3);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction action) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_13;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView13, 13);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer14Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction action) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_14;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.style14View, 14);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer17Listener implements ProcessCallback {
        @Override
        public void onAction(UiAction action) {
            lineOnPic.this.currentFilter = EffectType.STYLE_TRANSFER_17;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView17, 17);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    /**
     * The test is greater than 0, so index 0 counts as no selection, like -1.
     */
    public boolean hasSelection() {
        return selectedIndex2 > 0;
    }
}
