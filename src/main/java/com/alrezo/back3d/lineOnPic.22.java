package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.ModelType;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import java.io.File;
import java.util.ArrayList;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import org.apache.commons.lang3.StringUtils;
import org.opencv.core.Mat;

// The lineOnPic activity: preview, layer, filter, edit-state and crop handling,
// plus the style-transfer callback.
public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat sourceMat;
    public static Mat maskMat;
    public static Mat maskMat3;
    public static Mat maskMat4;
    public static final String TAG = lineOnPic.class.getSimpleName();
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static SegmentMode markerMode = AppConfig.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String cacheFilePath;
    public String outputPath;
    public LinearLayout controlsContainer;
    public PlayerView playerView;
    public Bitmap bitmap;
    public LinearProgressIndicator progressIndicator;
    public Bitmap overlayBitmap;
    public PreviewTimeBar previewTimeBar;
    public Bitmap neonBitmap2;
    public TextView progressText;
    public int baseRotation;
    public ButtonTitledCtrl aroundCurveButton;
    public SeekbarControl brightnessSeekbar2;
    public ButtonTitledCtrl aroundCurveColorButton;
    public SeekbarControl roundBorderSeek;
    public SeekbarControl sizeSeekbar;
    public SeekbarControl aroundCurveThicknessSeek;
    public Bitmap previewBitmap;
    public View colorSwatch;
    public Bitmap emphasisBitmapA;
    public Bitmap background3dBitmap2;
    public SeekbarControl opacitySeekbar;
    public float alphaValue;
    public Bitmap templateBitmap;
    public Bitmap background3dBitmap;
    public Bitmap canvasBitmap;
    public boolean featureLoaded;
    public int selectedIndex;
    public float[][][] layerPoints;
    public Toolbar toolbar;
    public EditTool adapter;
    public float[][] layerPoints2;
    public float[] anchorPoints;
    public Bitmap resultBitmap;
    public int selectedSlot;
    public boolean isLoading;
    public Bitmap dripBitmap;
    public boolean redrawPending;
    public boolean isCropping;
    public View checkBoxPanel;
    public ArrayList<HistoryLayer> history;
    public boolean autoFinish;
    public DecorItem[] filterSets;
    public boolean awaitingPermission;
    public boolean hasCropArea;
    public boolean hasCropPoints;
    public EditTool currentTool;
    public boolean isUndoable;
    public EditTool currentTool2;
    public boolean busy2;
    public ImageInput[] layers;
    public boolean segmentationDone;
    public boolean hasMaskData;
    public int boardLogoStatus;
    public float scaleFactor2;
    public boolean isPickingColor;
    public String pendingName;
    public boolean isCropApplied;
    public Tile selectedLayer;
    public EffectSettings[] filterEffects;
    public EffectSettings.EffectType currentFilter;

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
     * Marks style 18 as the current filter, applies the finished job and binds the style view for
     * slot 18.
     */
    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void onStyle18Applied(ProcessJob job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_18;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView18, 18);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    /**
     * Draws the current feature's overlay onto the canvas. NEON warps neonBitmap2 onto its layer's
     * quad; the other allowed features blit their effect bitmap 1:1 at the origin.
     */
    public final void drawOverlay(Canvas canvas, Paint paint) {
        if (AppConfig.effectType == FeatureType.NEON) {
            android.graphics.Matrix matrix = new android.graphics.Matrix();
            // Maps the four bitmap corners (top-left, top-right, bottom-left, bottom-right) onto
            // the eight coordinates stored for the layer, in the same corner order.
            matrix.setPolyToPoly(new float[]{
                    0, 0,
                    neonBitmap2.getWidth(), 0,
                    0, neonBitmap2.getHeight(),
                    neonBitmap2.getWidth(), neonBitmap2.getHeight()}, 0, layerPoints2[getLayerIndex(AppConfig.effectType)], 0, 4);
            // Anti-aliasing is turned off only for the warped draw and turned back on afterwards,
            // so the shared paint ends up anti-aliased whatever its previous setting.
            paint.setAntiAlias(false);
            canvas.drawBitmap(this.neonBitmap2, matrix, paint);
            paint.setAntiAlias(true);
        } else if (isCurrentModeAllowed() || AppConfig.effectType == FeatureType.BACKGROUND3D || AppConfig.effectType == FeatureType.WEARABLE) {
            if (instance.hasEffectLayers()) {
                Bitmap effectBitmap2 = null;
                if (AppConfig.effectType == FeatureType.BACKGROUND3D) {
                    effectBitmap2 = this.background3dBitmap2;
                } else if (AppConfig.effectType == FeatureType.WEARABLE) {
                    effectBitmap2 = this.canvasBitmap;
                } else {
                    setModelAndLayer(ModelType.BAAL, Tile.ALL);
                    effectBitmap2 = getEffectBitmap(AppConfig.effectType);
                }
                // The draw is forced fully opaque and the caller's alpha is then restored on the
                // shared paint.
                int alpha = paint.getAlpha();
                paint.setAlpha(255);
                // Source and destination rects are the same, so the effect bitmap is drawn
                // unscaled at the canvas origin.
                canvas.drawBitmap(effectBitmap2, new Rect(0, 0, effectBitmap2.getWidth(), effectBitmap2.getHeight()), new Rect(0, 0, effectBitmap2.getWidth(), effectBitmap2.getHeight()), paint);
                paint.setAlpha(alpha);
            }
        }
    }

    /**
     * Switches the active feature to the one with the given value. State reset, native Mat release
     * and template preparation run only when the feature actually changes; tool selection and
     * preview refresh run every time.
     */
    public final void switchFeature(int featureValue) {
        FeatureType previous = FeatureType.valueOf(AppConfig.effectType.Val());
        AppConfig.effectType = FeatureType.valueOf(featureValue);
        if (AppConfig.trackFeatureUsage) {
            FeatureUsage.getInstance(instance).record(instance, AppConfig.effectType);
        }
        if (previous != AppConfig.effectType) {
            // Native buffers tied to the previous feature are released before any new state is set
            // up, so nothing below may still rely on the previous feature's Mats.
            JniBridge.getInstance().releaseUnusedMat(previous.Val(), AppConfig.effectType.Val());
            FeatureState.reset();
            resetOtherStates(AppConfig.effectType);
            updatePreviewVisibility(AppConfig.effectType);
            if (isSimpleStyle(AppConfig.effectType)) {
                prepareLayerFor(AppConfig.effectType);
            }
            if (hasMarkers(AppConfig.effectType) && (isCurrentModeAllowed() || AppConfig.effectType == FeatureType.WEARABLE || AppConfig.effectType == FeatureType.BACKGROUND3D)) {
                FeatureType type = AppConfig.effectType;
                prepareTemplate(type, loadBitmapsFor(type, getSlotIndices(type)[0]));
            }
            // Single-subject features release every input except layers[0]; multi-subject features
            // instead have missing bitmaps filled so every slot has an image.
            if (!hasMultipleSubjects(AppConfig.effectType)) {
                // only the first input is kept for single-subject features
                for (int index = 1; index < layers.length; index++) {
                    layers[index].release();
                }
            } else {
                if (AppConfig.effectType == FeatureType.COLLAGE) {
                    selectToolLevel(getLayerCount(AppConfig.effectType));
                }
                fillMissingBitmaps();
            }
        }
        if (isCurrentModeAllowed()) {
            this.currentTool = EditTool.merge;
        } else if (segmentationDone && (!isBusy() || isBusy() && JniBridge.getInstance().isNonZeroMat(layers[0].mask.getNativeObjAddr()) == 1)) {
            if (previous != AppConfig.effectType) {
                this.currentTool = EditTool.merge;
            }
            redrawPending = false;
        } else {
            ImageInput[] inputs = layers;
            if (inputs != null && inputs.length > 0 && getSourceUri(0) != null) {
                applySourceImage(2131362435, false, 9);
            }
        }
        onDialogResult(2131362438);
        // currentTool is read after the branches above, so a merge set there takes effect in the
        // dispatch below.
        EditTool tool = this.currentTool;
        if (tool == EditTool.crop) {
            JniBridge.getInstance().setMergeMethodValue(AppConfig.effectType.Val());
            applyEditState(false, true, true);
            if (semanticModeCode() == 1) {
                if (!segmentationDone) {
                    showStatus(true, getString(2131821556));
                } else {
                    this.currentTool = EditTool.merge;
                    commitMerge();
                }
            } else {
                refreshPreview2(false);
            }
            if (isBusy()) {
                hasPendingLayers();
            } else if (hasLoadedImages() && !hasMask(layers[0].image)) {
                if (autoFinish) {
                    finishPendingAction(0, true, true, true);
                }
            } else {
                showCutPasteHint();
            }
        } else if (tool == EditTool.merge) {
            if (hasMultipleSubjects(AppConfig.effectType) && layers.length < 2) {
                refreshPreview2(false);
                showCutPasteHint();
            } else if (isKeepCenterOrVideoBack(AppConfig.effectType) && (StringUtils.isEmpty(outputPath) || !new File(outputPath).exists())) {
                applyEffectMode(AppConfig.effectType);
                refreshPreview2(false);
                pickVideo();
            } else if (previous == AppConfig.effectType && (!isAutoSave() || !maskMat4.empty() && maskMat4.width() != 1 && maskMat4.height() != 1)) {
                if (hasLoadedImages() && !hasMask(layers[0].image)) {
                    refreshPreview2(false);
                } else {
                    refreshPreview2(false);
                    showCutPasteHint();
                }
            } else {
                commitMerge();
            }
        }
    }

    /**
     * Returns the pixel size of the bitmap or Mat that defines the output for the current feature.
     * The default case uses the first input: its own size when main is true, otherwise its image
     * Mat's columns and rows.
     */
    public ImageSize getEffectSize(boolean main) {
        // cases are FeatureType ordinals
        switch (AppConfig.effectType.ordinal()) {
            case 22:
                return new ImageSize(resultBitmap.getWidth(), resultBitmap.getHeight());
            case 4:
            case 12:
                return new ImageSize(JniBridge.backgroundMat_Other.cols(), JniBridge.backgroundMat_Other.rows());
            case 19:
            case 20:
            case 23:
                return new ImageSize(templateBitmap.getWidth(), templateBitmap.getHeight());
            case 18:
                return new ImageSize(dripBitmap.getWidth(), dripBitmap.getHeight());
            case 0:
                return new ImageSize(bitmap.getWidth(), bitmap.getHeight());
            case 24:
                return new ImageSize(emphasisBitmapA.getWidth(), emphasisBitmapA.getHeight());
            case 25:
                return new ImageSize(background3dBitmap.getWidth(), background3dBitmap.getHeight());
            default:
                if (main) {
                    return new ImageSize(layers[0].getWidth(), layers[0].getHeight());
                } else {
                    return new ImageSize(layers[0].image.cols(), layers[0].image.rows());
                }
        }
    }

    /**
     * Features with per-layer placement use the layer's own point; the rest use the average of the
     * four anchor corners.
     */
    public PointF getCenter(boolean flatten, Tile layer) {
        if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON || hasPaidFeatures() || isCurrentModeAllowed() || (AppConfig.effectType == FeatureType.DRIP && flatten)) {
            return getLayerPoint(layer);
        } else
            return centerOf(anchorPoints);
    }

    public final void bindViews() {
        playerView = findViewById(R.id.p_pv);
        progressIndicator = findViewById(R.id.p_seg_progress);
        previewTimeBar = playerView.findViewById(R.id.previewTimeBar);
        progressText = findViewById(R.id.p_seg_text);
        previewTimeBar.B(lineOnPic::logPreviewShowing);
    }

    public final void confirmExit() {
        if (isFaceOrKeepOrVideo(AppConfig.effectType)) {
            shareWithWatermarkCheck();
        } else if (AppConfig.effectType == FeatureType.STICKER) {
            onShareClicked();
        } else if (AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal()) {
            shareWithWatermarkCheck();
        } else {
            DialogHelper.showTwoButtonDialog(instance,
                    getString(R.string.dialog_message1),
                    getString(R.string.dialog_message2),
                    getString(R.string.dialog_message3),
                    lineOnPic.this::onResetRequested,
                    lineOnPic.this::onWfClicked,
                    null
            );
        }
    }

    /**
     * Resets the stroke stack to a single fresh base layer and leaves crop mode.
     */
    public final void resetLayers() {
        lineOnPic.layers2.clear();
        lineOnPic.layers2.add(new HistoryLayer(true));
        this.isCropping = false;
        applyEditState(false, true, true);
    }

    /**
     * Hides all ten layer checkboxes, shows the panel only when the feature has more than one
     * layer, then sets the labels for that feature.
     */
    public final void setupLayerCheckBoxes(FeatureType type) {
        View panel = checkBoxPanel;
        if (panel == null) {
            return;
        }
        CheckBox checkBox1 = panel.findViewById(2131362059);
        CheckBox checkBox2 = checkBoxPanel.findViewById(2131362060);
        CheckBox checkBox3 = checkBoxPanel.findViewById(2131362061);
        CheckBox checkBox4 = checkBoxPanel.findViewById(2131362062);
        CheckBox checkBox5 = checkBoxPanel.findViewById(2131362063);
        CheckBox checkBox6 = checkBoxPanel.findViewById(2131362071);
        CheckBox checkBox7 = checkBoxPanel.findViewById(2131362072);
        CheckBox checkBox8 = checkBoxPanel.findViewById(2131362073);
        CheckBox checkBox9 = checkBoxPanel.findViewById(2131362074);
        CheckBox checkBox10 = checkBoxPanel.findViewById(2131362075);
        checkBox1.setVisibility(View.GONE);
        checkBox2.setVisibility(View.GONE);
        checkBox3.setVisibility(View.GONE);
        checkBox4.setVisibility(View.GONE);
        checkBox5.setVisibility(View.GONE);
        checkBox6.setVisibility(View.GONE);
        checkBox7.setVisibility(View.GONE);
        checkBox8.setVisibility(View.GONE);
        checkBox9.setVisibility(View.GONE);
        checkBox10.setVisibility(View.GONE);
        Tile[] tiles = layersFor(type);
        if (tiles != null && tiles.length > 1) {
            checkBoxPanel.setVisibility(View.VISIBLE);
            for (int index = 0; index < tiles.length; index++) {
                // Only the checkboxes of the feature's layers are made visible again; labels are
                // set afterwards whether or not the panel is shown.
                findCheckBox(tiles[index]).setVisibility(View.VISIBLE);
            }
        } else {
            checkBoxPanel.setVisibility(View.GONE);
        }
        switch (type) {
            case WING:
            case NEON:
                checkBox1.setText(2131821375);
                checkBox2.setText(2131820766);
                checkBox5.setText(type == FeatureType.WING ? 2131821559 : 2131820957);
                break;
            case DRIP:
                checkBox1.setText(2131821375);
                checkBox2.setText(2131820766);
                break;
            case SCARF:
            case SMOKY:
            case BILLBOARD:
                checkBox2.setText(2131820768);
                checkBox5.setText(type == FeatureType.SCARF ? 2131820959 : type == FeatureType.BILLBOARD ? 2131820940 : 2131820963);
                break;
            case CUT_AND_PASTE:
            case COLOR_UP:
            case EMPHASIS:
            case SKETCH:
            case FOCUS:
            case CARTOON:
            case GLOW:
            case CHECKER:
                checkBox1.setText(2131821375);
                checkBox2.setText(2131820766);
                break;
            case COLLAGE:
                checkBox5.setText(2131820944);
                break;
            case BACKGROUND3D:
                checkBox1.setText(2131821375);
                checkBox5.setText(2131820939);
                break;
            case WEARABLE:
                checkBox1.setText(2131821375);
                checkBox5.setText(2131820965);
                break;
            case DOUBLE_EXPOSURE:
                checkBox1.setText(2131820937);
                checkBox2.setText(2131820768);
                break;
            case HIPPOPOTAMUS:
                checkBox1.setText(2131821375);
                checkBox2.setText(2131820766);
                checkBox5.setText(2131820955);
                break;
            default:
                break;
        }
        selectedLayer = getCachedBackground(AppConfig.effectType);
    }

    /**
     * Folds the stroke layers above the base layer into the base layer's list that matches the
     * current tool or marker mode. Returns true when anything was folded, in which case the stack
     * is collapsed to the base layer alone.
     */
    public final boolean commitMarkers() {
        if (lineOnPic.layers2 == null) {
            lineOnPic.layers2 = new ArrayList<>();
        }
        // Guarantees index 0 is a base layer before anything is folded into it; a non-base first
        // entry is pushed to index 1 and becomes part of the range that gets merged.
        if (lineOnPic.layers2.size() == 0 || !lineOnPic.layers2.get(0).isBase) {
            lineOnPic.layers2.add(0, new HistoryLayer(true));
        }
        boolean changed = false;
        if (this.currentTool2 == EditTool.semanticMarker) {
            lineOnPic.layers2.get(0).isBase = true;  //define layer 0
            // The sublist is copied before addAll so the later clear of layers2 cannot affect the
            // base layer's stored strokes.
            lineOnPic.layers2.get(0).semanticLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
            changed = true;
        }
        if (this.currentTool2 == EditTool.outlineMarker) {
            lineOnPic.layers2.get(0).isBase = true;  //define layer 0
            lineOnPic.layers2.get(0).outlineLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
            changed = true;
        }
        if (this.currentTool2 == EditTool.foregroundMarker || this.currentTool2 == EditTool.backgroundMarker) {
            // Switching between foreground and background markers keeps their strokes on the
            // stack, so they are committed together later.
            if (this.adapter == EditTool.foregroundMarker || this.adapter == EditTool.backgroundMarker) {
                // nothing to commit while the previous tool was a marker too
            } else {
                lineOnPic.layers2.get(0).isBase = true;  //define layer 0
                lineOnPic.layers2.get(0).markerLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                changed = true;
            }
        }

        if (this.currentTool2 == EditTool.move || this.currentTool2 == EditTool.eraser) {
            // With no stacked layers after the base, the loop below never runs, so this is the
            // only way a move or eraser commit with an empty history still counts as a change.
            if (lineOnPic.layers2.size() <= 1) changed = true;
            // Walks from the newest layer down to index 1 and stops at the first layer that
            // triggers a merge; every branch copies the whole range 1..end into one list of layer
            // 0, so only the newest qualifying layer decides which list receives all of them.
            for (int i = lineOnPic.layers2.size() - 1; i > 0; i--) {
                if (lineOnPic.markerMode == SegmentMode.semantic) {
                    lineOnPic.layers2.get(0).semanticLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                    changed = true;
                } else {
                    if (!lineOnPic.layers2.get(i).isOutline && lineOnPic.layers2.get(i).mode != CutoutMode.outline) {

                        // Plain eraser strokes are routed by the current markerMode; foreground,
                        // background and marker layers always go to markerLayers whatever the
                        // mode.
                        if (lineOnPic.layers2.get(i).mode != CutoutMode.background && lineOnPic.layers2.get(i).mode != CutoutMode.foreground && !lineOnPic.layers2.get(i).isMarker) {
                            // A layer that is neither outline, marker nor eraser leaves changed
                            // false, so the loop goes on to the next older layer.
                            if (lineOnPic.layers2.get(i).mode == CutoutMode.eraser) {
                                if (lineOnPic.markerMode == SegmentMode.foregroundBackground) {
                                    lineOnPic.layers2.get(0).markerLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                                } else if (lineOnPic.markerMode == SegmentMode.outline) {
                                    lineOnPic.layers2.get(0).outlineLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                                } else if (lineOnPic.markerMode == SegmentMode.semantic) {
                                    lineOnPic.layers2.get(0).semanticLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                                }
                                changed = true;
                            }
                        } else {
                            lineOnPic.layers2.get(0).markerLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                            changed = true;
                        }

                    } else {
                        lineOnPic.layers2.get(0).outlineLayers.addAll(new ArrayList<>(lineOnPic.layers2.subList(1, lineOnPic.layers2.size())));
                        changed = true;
                    }
                }
                if (changed) break;
            }
        }
        // After a commit only the base layer survives at index 0, holding the merged strokes in
        // its sublists; the redo history is dropped so undo cannot resurrect layers that were
        // folded in.
        if (changed) {
            HistoryLayer save = lineOnPic.layers2.get(0);
            lineOnPic.layers2.clear();
            lineOnPic.layers2.add(0, save);
            this.history = new ArrayList<>();
            refreshCounters();
            refreshPreview();
        }
        return changed;
    }

    /**
     * Returns the filtered bitmap, or the input unchanged when the layer has no active filter, the
     * filter returns null, or any exception is thrown.
     */
    public final Bitmap applyLayerFilter(Tile layer, Bitmap bitmap) {
        try {
            EffectSettings[] settings = filterEffects;
            // Missing settings trigger a state reset; the lookup below assumes the reset fills
            // filterEffects for this layer.
            if (settings == null || settings[layer.ordinal()] == null) {
                resetTransferState();
            }
            if (!filterEffects[layer.ordinal()].hasEffect(currentFilter)) {
                return bitmap;
            }
            Bitmap filtered = applyFilterEffect(bitmap, new GPUImage(instance), currentFilter, filterEffects[layer.ordinal()]);
            if (filtered == null) {
                EventTracker.report(18);
                return bitmap;
            }
            return filtered;
        } catch (Exception e) {
            EventTracker.reportError(1, null);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            return bitmap;
        }
    }

    /**
     * Runs only when undo is possible and crop is the active tool. A crop area marks crop points
     * as present before the effect is applied.
     */
    public void finishCrop(boolean returnToChooser) {
        if (isUndoable && (currentTool == EditTool.crop)) {
            if (hasCropArea) {
                this.hasCropPoints = true;
            }

            prepareMatsForMode(false);
            // The second Mat preparation is skipped when returning to the chooser.
            if (!returnToChooser) {
                prepareMats(false);
            }
            applyEffect(0, 0, false, 0, markerMode == SegmentMode.outline && !hasCropPoints, false);
        }
    }

    /**
     * Builds the strength seekbar and the colour swatch on first use and reuses them afterwards;
     * both are appended to controlsContainer on every call, so the container is expected to be
     * emptied between calls.
     */
    public final void setupStrengthControl() {
        if (this.aroundCurveThicknessSeek == null) {
            this.aroundCurveThicknessSeek = new SeekbarControl(
                    this);
            // Strength runs from 0 to 30 in steps of 1 and is stored in AppConfig.mergeLevel.
            this.aroundCurveThicknessSeek.setRange(0, 30, 1);
            this.aroundCurveThicknessSeek.setLabel(getString(R.string.mode_working_strength));
            this.aroundCurveThicknessSeek.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.kitfont_size));
            this.aroundCurveThicknessSeek.setValueText("");
            this.aroundCurveThicknessSeek.setCallback(
                    new SeekbarControl.SeekbarCallback() {
                        @Override
                        public void onProgressChanged2(SeekBar seekBar, int progress) {
                            AppConfig.mergeLevel = progress;
                            lineOnPic.this.aroundCurveThicknessSeek.setValueText(String.format("%d", Integer.valueOf(progress)));

                            lineOnPic.this.applyEffect(0, 0, true, 1, false, false);
                            // For these features the round-border control is shown only while the
                            // strength is above zero.
                            if (AppConfig.effectType == FeatureType.CHECKER || AppConfig.effectType == FeatureType.COLOR_UP || AppConfig.effectType == FeatureType.GRAY_IN_COLOR) {
                                if (AppConfig.mergeLevel == 0) {
                                    lineOnPic.this.roundBorderSeek.setVisibility(View.GONE);
                                } else {
                                    lineOnPic.this.roundBorderSeek.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onStartTracking() {

                        }

                        @Override
                        public void onStopTracking() {

                        }
                    });

        }
        if (AppConfig.effectType == FeatureType.CHECKER || AppConfig.effectType == FeatureType.COLOR_UP || AppConfig.effectType == FeatureType.GRAY_IN_COLOR) {
            if (AppConfig.mergeLevel == 0) {
                roundBorderSeek.setVisibility(View.GONE);
            } else {
                roundBorderSeek.setVisibility(View.VISIBLE);
            }
        }

        aroundCurveThicknessSeek.setProgress(AppConfig.mergeLevel);
        this.aroundCurveThicknessSeek.setValueText(String.format("%d", Integer.valueOf(AppConfig.mergeLevel)));

        this.controlsContainer.addView(this.aroundCurveThicknessSeek);

        if (this.colorSwatch == null) {
            this.colorSwatch = LayoutInflater.from(instance).inflate(R.layout.co_ssw, this.controlsContainer, false);

            View btn = this.colorSwatch.findViewById(R.id.co_ssw);
            btn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickLineColor(view);
                        }
                    });
        }
        View btn = this.colorSwatch.findViewById(R.id.co_ssw);
        // The stored colour is in BGR order (the OpenCV layout), so channels 2, 1 and 0 feed red,
        // green and blue.
        btn.setBackground(createCircleDrawable(Color.rgb((int) AppConfig.mergeShadowColor.val[2], (int) AppConfig.mergeShadowColor.val[1], (int) AppConfig.mergeShadowColor.val[0])));


        this.controlsContainer.addView(this.colorSwatch);
    }

    /**
     * Averages the four corners of an x,y-interleaved quad; the array must hold at least eight
     * values. Example: (0,0),(4,0),(0,2),(4,2) gives (2,1).
     */
    public PointF centerOf(float[] listOfPoints) {
        float avgX = (listOfPoints[0] + listOfPoints[2] + listOfPoints[4] + listOfPoints[6]) / 4;
        float avgY = (listOfPoints[1] + listOfPoints[3] + listOfPoints[5] + listOfPoints[7]) / 4;
        return new PointF(avgX, avgY);
    }

    // Value of the given style slot for the selected layer; unknown slots fall back to the first one.
    public int getStyleParam(int slot) {
        switch (slot) {
            case 1:
                return filterEffects[selectedLayer.ordinal()].monochromeSettings.value;
            case 2:
                return filterEffects[selectedLayer.ordinal()].grayscaleSettings.value;
            case 3:
                return filterEffects[selectedLayer.ordinal()].gaussianSettings.value;
            case 4:
                return filterEffects[selectedLayer.ordinal()].boxBlurSettings.value;
            case 5:
                return filterEffects[selectedLayer.ordinal()].styleTransfer01Settings.value;
            case 6:
                return filterEffects[selectedLayer.ordinal()].styleTransfer02Settings.value;
            case 7:
                return filterEffects[selectedLayer.ordinal()].styleTransfer03Settings.value;
            case 8:
                return filterEffects[selectedLayer.ordinal()].styleTransfer04Settings.value;
            case 9:
                return filterEffects[selectedLayer.ordinal()].styleTransfer05Settings.value;
            case 10:
                return filterEffects[selectedLayer.ordinal()].styleTransfer06Settings.value;
            case 11:
                return filterEffects[selectedLayer.ordinal()].styleTransfer07Settings.value;
            case 12:
                return filterEffects[selectedLayer.ordinal()].styleTransfer08Settings.value;
            case 13:
                return filterEffects[selectedLayer.ordinal()].styleTransfer09Settings.value;
            case 14:
                return filterEffects[selectedLayer.ordinal()].styleTransfer10Settings.value;
            case 15:
                return filterEffects[selectedLayer.ordinal()].styleTransfer11Settings.value;
            case 16:
                return filterEffects[selectedLayer.ordinal()].styleTransfer12Settings.value;
            case 17:
                return filterEffects[selectedLayer.ordinal()].styleTransfer13Settings.value;
            case 18:
                return filterEffects[selectedLayer.ordinal()].styleTransfer14Settings.value;
            case 19:
                return filterEffects[selectedLayer.ordinal()].styleTransfer15Settings.value;
            case 20:
                return filterEffects[selectedLayer.ordinal()].styleTransfer16Settings.value;
            case 21:
                return filterEffects[selectedLayer.ordinal()].styleTransfer17Settings.value;
            case 22:
                return filterEffects[selectedLayer.ordinal()].styleTransfer18Settings.value;
            case 23:
                return filterEffects[selectedLayer.ordinal()].styleTransfer19Settings.value;
            case 24:
                return filterEffects[selectedLayer.ordinal()].styleTransfer20Settings.value;
            case 25:
                return filterEffects[selectedLayer.ordinal()].styleTransfer21Settings.value;
            case 26:
                return filterEffects[selectedLayer.ordinal()].styleTransfer22Settings.value;
            case 27:
                return filterEffects[selectedLayer.ordinal()].styleTransfer23Settings.value;
            case 28:
                return filterEffects[selectedLayer.ordinal()].styleTransfer24Settings.value;
            case 29:
                return filterEffects[selectedLayer.ordinal()].styleTransfer25Settings.value;
            case 30:
                return filterEffects[selectedLayer.ordinal()].styleTransfer26Settings.value;
            case 31:
                return filterEffects[selectedLayer.ordinal()].styleTransfer27Settings.value;
            case 32:
                return filterEffects[selectedLayer.ordinal()].styleTransfer28Settings.value;
            case 33:
                return filterEffects[selectedLayer.ordinal()].styleTransfer29Settings.value;
            case 34:
                return filterEffects[selectedLayer.ordinal()].styleTransfer30Settings.value;
        }

        return filterEffects[selectedLayer.ordinal()].monochromeSettings.value;
    }
}
