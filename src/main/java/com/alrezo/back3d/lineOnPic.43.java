package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import common.EditorModel;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.PreviewPlayerController;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import common.ToolAdapter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance2;

    public static Mat maskMat2;

    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();

    public static int selectedIndex2 = -1;

    public static SegmentMode markerMode = AppConfig.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;

    public static String cacheKey;

    public Bitmap backupBitmap;

    public PrefsStore prefsStore;

    public Bitmap maskBitmap;

    public LinearLayout controlsContainer;

    public ButtonTitledCtrl applyButton;

    public RelativeLayout canvasLayout;

    public ButtonTitledCtrl backgroundButton;

    public PreviewPlayerController playerController;

    public Bitmap originalBitmap;

    public ImageView previewView;

    public ButtonTitledCtrl backgroundButton2;

    public Bitmap neonBitmap;

    public ImageView backgroundImageView;

    public ButtonTitledCtrl alphaButton;

    public ButtonTitledCtrl brushButton;

    public RecyclerView recyclerView;

    public SeekbarControl alphaSeek;

    public ToolAdapter toolAdapter;

    public ImageView overlayView;

    public ButtonTitledCtrl aroundCurveButton;

    public DrawCanvasCircle drawCanvas;

    public SeekbarControl brushSizeSeek;

    public PerspectiveMaskView canvasView;

    public SeekbarControl opacitySeek;

    public View colorRow;

    public View drawModeRow;

    public View.OnTouchListener touchListener;

    public int lastProgress;

    public EditTool requestedTool;

    public MarkerPreviewWidthControl markerWidthControl;

    public SeekbarControl blendSeekbar3;

    public int[] cornerPointsI;

    public LinearLayout cardContainer;

    public ButtonTitledCtrl backButton;

    public View checkBoxPanel;

    public EditorModel viewModel;

    public SeekbarControl sizeSeekbar;

    public float progressValue;

    public LayerId[] layerImages;

    public boolean isMarkerMode;

    public Bitmap topLayerMask;

    public int neonCount;

    public DecorItem[] altLayerTypes;

    public int background3dCount;

    public int frameCount;

    public int cropIndex;

    public DecorItem[] layerEffects;

    public int layerIndex;

    public int styleIndex;

    public boolean doubleExposureBgModeActive;

    public EditTool cropMode;

    public boolean isDirty;

    public int cropStepSize;

    public EditTool currentTool;

    public ImageInput[] layers;

    public boolean dirty;

    public LayerId selectedLayer;

    public EffectSettings[] filterEffects;

    public EffectSettings.EffectType currentFilter;

    public enum ProcessMode {
        /**
         * PROCESS only prepares a layer, RENDER only draws it, and BOTH_PROCESS_AND_RENDER does
         * both in one call.
         */
        PROCESS, RENDER, BOTH_PROCESS_AND_RENDER
    }

    /**
     * Runs the PROCESS stage for every layer of the current effect type, off the UI thread.
     */
    public class ProcessTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... params) {
            // Any exception is caught and reported, so busy is cleared even when a layer fails to
            // process.
            try {
                // An effect type with no layers gives an empty array, so the loop does nothing and
                // busy is still cleared.
                for (LayerId layer : layersFor(AppConfig.effectType)) {
                    applyLayerStage(layer, ProcessMode.PROCESS);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }

            busy = false;
            return null;
        }

        @Override
        public void onPostExecute(Void rst) {
            super.onPostExecute(rst);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    public enum SegmentMode {

        foregroundBackground,

        outline,

        semantic
    }

    public enum EditTool {
        none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onProcess(ProcessJob method) {
            // The filter type must be set before applyStyleEntry and setCallback run, because both
            // are passed this activity and its current filter.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_16;
            lineOnPic.applyStyleEntry(lineOnPic.this, method);
            bindStyleView(style16View, 16);
            lineOnPic.setCallback(lineOnPic.this, method);
        }
    }

    public class StyleTransfer03Listener implements ProcessCallback {
        @Override
        public void onProcess(ProcessJob method) {
            // Same order as the 16 callback: set the filter type, apply the entry, bind the view,
            // then register the callback.
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_03;
            lineOnPic.applyStyleEntry(lineOnPic.this, method);
            bindStyleView(styleView03, 3);
            lineOnPic.setCallback(lineOnPic.this, method);
        }
    }

    public enum BillboardLayer {
        IMG2_01, TEMPLATE
    }

    public enum SmokyLayer {
        BACKGROUND, IMG2_01, TEMPLATE_UP
    }

    public enum St2dLayer {
        BACKGROUND, OBJECT, ST2D
    }

    public enum LayerType {
        BACKGROUND, OBJECT, MASK;
    }

    public enum NeonLayer {
        BACKGROUND, ST3D, OBJECT
    }

    public enum WingLayer {
        BACKGROUND, WING_LAYER_LEFT, WING_LAYER_RIGHT, OBJECT
    }

    public enum Img2Slot {
        IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE
    }

    public enum ScarfLayer {
        IMG2_01, TEMPLATE
    }

    public enum SimpleOneLayer {
        IMG2_01;
    }

    /**
     * Only DOUBLE_EXPOSURE and CUT_AND_PASTE have a point index. Any other type is logged and gets
     * {-1}, never null, so callers must check for -1.
     */
    public int[] getPointIndexes(FeatureType type) {
        switch (type) {
            case DOUBLE_EXPOSURE:
            case CUT_AND_PASTE:
                return (new int[]{1});
            default:
                EventTracker.logInvalidCaseWithFeature(1, type);
                return new int[]{-1};
        }
    }

    /**
     * Seekbars and rows are created once and reused, but they are added to controlsContainer on
     * every call. The container must be emptied first, because Android will not add a view that
     * already has a parent.
     */
    public final void buildControls() {
        if (brushSizeSeek == null) {
            brushSizeSeek = new SeekbarControl(this);
            brushSizeSeek.setRange(0, 50, 1);
            brushSizeSeek.setLabel(getString(ExtendedApp.localeManager.isRightToLeft() ? R.string.size : R.string.inverted_size));
            brushSizeSeek.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.label_text_size));
            brushSizeSeek.setValueText("");

            // The size seekbar drives mergeOffsetY, not a brush size. Each change reapplies the
            // effect straight away.
            brushSizeSeek.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int progress) {
                    AppConfig.mergeOffsetY = progress;

                    brushSizeSeek.setValueText(String.format("%d", progress));
                    applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {

                }

                @Override
                public void onStopTracking() {

                }
            });
        }

        // Shows the stored offset both when the bar is first built and when it is reused.
        brushSizeSeek.setProgress(AppConfig.mergeOffsetY);
        brushSizeSeek.setValueText(String.format("%d", (AppConfig.mergeOffsetY)));
        controlsContainer.addView(brushSizeSeek);


        // Despite its name, this bar drives mergeOffsetX over 0 to 20. Its label is the reverse of
        // the first bar's for the same locale direction.
        if (opacitySeek == null) {
            opacitySeek = new SeekbarControl(this);
            opacitySeek.setRange(0, 20, 1);
            opacitySeek.setLabel(getString(ExtendedApp.localeManager.isRightToLeft() ? R.string.inverted_size : R.string.size));
            opacitySeek.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.label_text_size));
            opacitySeek.setValueText("");

            opacitySeek.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int progress) {
                    AppConfig.mergeOffsetX = progress;
                    opacitySeek.setValueText(String.format("%d", progress));
                    applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {

                }

                @Override
                public void onStopTracking() {

                }
            });
        }

        opacitySeek.setProgress(AppConfig.mergeOffsetX);
        opacitySeek.setValueText(String.format("%d", (AppConfig.mergeOffsetX)));
        controlsContainer.addView(opacitySeek);

        if (colorRow == null) {
            colorRow = LayoutInflater.from(instance2).inflate(R.layout.panel_color, controlsContainer, false);
            colorRow.findViewById(R.id.set_color_circle).setOnClickListener(this::pickFillColor);
        }
        View circleRow = colorRow.findViewById(R.id.set_color_circle);
        // mergeColor is read in val[2], val[1], val[0] order for Color.rgb. So val[0] is blue: a
        // stored (255, 0, 0) is shown as pure blue.
        circleRow.setBackground(createCircleDrawable(Color.rgb((int) AppConfig.mergeColor.val[2], (int) AppConfig.mergeColor.val[1], (int) AppConfig.mergeColor.val[0])));
        controlsContainer.addView(colorRow);

        if (drawModeRow == null) {
            drawModeRow = LayoutInflater.from(instance2).inflate(R.layout.fragment_wallpaper_layers, controlsContainer, false);
            ((RadioButton) drawModeRow.findViewById(R.id.btn_in_first)).setText(getResources().getString(R.string.inside));
            ((RadioButton) drawModeRow.findViewById(R.id.btn_in_second)).setText(getResources().getString(R.string.outside));
            drawModeRow.findViewById(R.id.btn_out_first).setVisibility(View.GONE);
            drawModeRow.findViewById(R.id.btn_in_first).setOnClickListener(this::onObjectOneSelected);
            drawModeRow.findViewById(R.id.btn_in_second).setOnClickListener(this::onObjectTwoSelected);
        }

        // mergeBlend 1 checks "inside"; any other value checks "outside".
        int modeID = AppConfig.mergeBlend == 1 ? R.id.btn_in_first : R.id.btn_in_second;
        ((RadioButton) drawModeRow.findViewById(modeID)).setChecked(true);
        controlsContainer.addView(drawModeRow);
    }

    /**
     * Returns enum ordinals, not LayerIds. Unknown types are logged and return null, so callers
     * must handle null.
     */
    public int[] layerOrdinalsFor(FeatureType type) {

        switch (type) {
            case WING:
                return new int[]{WingLayer.WING_LAYER_LEFT.ordinal(), WingLayer.WING_LAYER_RIGHT.ordinal()};

            case NEON:
                return (new int[]{NeonLayer.ST3D.ordinal()});

            case DRIP:
                return (new int[]{LayerType.MASK.ordinal()});

            case SIMPLE_EDIT:
                return new int[]{SimpleOneLayer.IMG2_01.ordinal()};

            case SCARF:
                return new int[]{ScarfLayer.IMG2_01.ordinal()};

            case SMOKY:
                return new int[]{SmokyLayer.IMG2_01.ordinal()};
            case BILLBOARD:
                return new int[]{BillboardLayer.IMG2_01.ordinal()};
            case COLLAGE:
                // Slots are taken in Img2Slot order. A layer count above the six Img2Slot values
                // would throw ArrayIndexOutOfBoundsException.
                int x = getLayerCount(type);
                int[] result = new int[x];
                for (int i = 0; i<x; ++i) {
                    result[i] = Img2Slot.values()[i].ordinal();
                }
                return result;
            default:
                Map<String, String> params = new HashMap<>();
                params.put(EventTracker.BundleKeys.featureNameKey, "" + type.toString());
                EventTracker.logEventWithDetails("Invalid_Case_045", params);
                return null;
        }
    }

    /**
     * Never returns null. Types with no layers, and unknown types after logging, return an empty
     * array.
     */
    public LayerId[] layersFor(FeatureType type) {

        LayerId[] resultLayers = new LayerId[0];
        switch (type) {
            case GRAY_IN_COLOR:
            case SHINE:
                break;

            case FACE_CLIP:
            case KEEP_CENTER:
            case CHANGE_VIDEO_BACK:
                return resultLayers;
            case STICKER:
            case PNG:
                resultLayers = new LayerId[]{
                        LayerId.PNGOBJ1};
                break;

            case WING:
            case NEON:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND,
                        LayerId.PNGOBJ1,
                        LayerId.TEMPLATE
                };
                break;

            case WEARABLE:
            case BACKGROUND3D:
                resultLayers = new LayerId[]{
                        LayerId.PNGOBJ1,
                        LayerId.TEMPLATE
                };
                break;

            case CUT_AND_PASTE:
            case COLOR_UP:
            case GLOW:
            case CARTOON:
            case FOCUS:
            case SKETCH:
            case EMPHASIS:
            case CHECKER:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND,
                        LayerId.PNGOBJ1};
                break;
            case HIPPOPOTAMUS:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND,
                        LayerId.PNGOBJ1,
                        LayerId.TEMPLATE
                };
                break;
            case SCARF:
            case SMOKY:
            case BILLBOARD:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND,
                        LayerId.TEMPLATE
                };
                break;

            case SIMPLE_EDIT:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND
                };
                break;

            case HIGHLIGHT:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND
                };
                break;

            case COLLAGE: {
                // One extra slot, because TEMPLATE always comes first. For example, three images
                // give [TEMPLATE, t0, t1, t2].
                int layerCount = getLayerCount(type) + 1;
                resultLayers = new LayerId[layerCount];
                resultLayers[0] = LayerId.TEMPLATE;
                int i = 0;
                for (; i < layerCount - 1; ++i)
                    resultLayers[i + 1] = getTemplateByIndex(i);
            }
            break;

            case DOUBLE_EXPOSURE:
            case DRIP:
                resultLayers = new LayerId[]{
                        LayerId.BACKGROUND,
                        LayerId.PNGOBJ1
                };
                break;

            default:
                Map<String, String> params = new HashMap<>();
                params.put(EventTracker.BundleKeys.featureNameKey, "" + type.toString());
                EventTracker.logEventWithDetails("Invalid_Case_048", params);

                break;
        }

        return resultLayers;
    }

    /**
     * Turning a layer on makes it the selected layer for the current style. Turning it off
     * re-processes and re-renders only that layer.
     */
    public void toggleLayer(int layerId, LayerId object) {

        CheckBox cb = (CheckBox) checkBoxPanel.findViewById(layerId);
        boolean on = cb.isChecked();

        if (on) {
            selectedLayer = object;
            int idx = indexOfStyle(currentFilter);
            layerImages[idx] = selectedLayer;
            cardContainer.setVisibility(View.VISIBLE);
            setStyleChecked(selectedLayer.ordinal(), cb, cb.isChecked());
            applyFilter(ProcessJob.LAYER_ACTIVATE);
            // Style-transfer filters skip the control refresh and render here.
            if (!isStyleTransfer(currentFilter)) {
                refreshFilterControls();
                startRenderAndRefresh();
            }

        } else {
            // Unchecking a layer that is not selected but still has an active effect is undone.
            // The box is re-checked and the call recurses into the "on" branch, which selects that
            // layer instead.
            if (selectedLayer != object) {
                if (hasActiveEffect(filterEffects[object.ordinal()])) {
                    cb.setChecked(true);
                    toggleLayer(layerId, object);

                    return;
                }
            } else {
                // Hides the settings card only when the layer being turned off is the selected
                // one.
                cardContainer.setVisibility(View.GONE);
            }

            setStyleChecked(object.ordinal(), cb, cb.isChecked());

            applyLayerStage(object, ProcessMode.BOTH_PROCESS_AND_RENDER);
        }
        // The tint always follows the final checked state, including after the recursive re-check.
        setCheckBoxTint(cb, cb.isChecked());
    }

    public final void checkPurchaseState() {
        // There are three paths: a purchase dialog when several markets are configured, a direct
        // payment with the product price, or a coin purchase for the current effect type.
        boolean email = AppConfig.isGooglePlayVatan;
        if (email && AppConfig.isMultipleMarkets()) {
            showPurchaseDialog(false, null);
        } else if (email) {
            long priceInCents = getProductPrice("", null);
            startZarinpalPayment("inapp", priceInCents);
        } else {

            CoinStore.getInstance().notifyPurchase("only1", PurchaseCatalog.coinIdFor(AppConfig.effectType));
        }
    }

    /**
     * Tells the canvas view whether a redraw is pending.
     */
    public void setCanvasFlag(boolean value) {
        canvasView.redrawPending = value;
    }

    /**
     * Switches the active editing tool. It updates markerMode, the brush width, the step size and
     * the contents of the controls panel.
     */
    public final void selectTool(EditTool toolId) {

        // Marker and eraser panels open only while cropping with enough points selected.
        if (!(cropMode == EditTool.crop && selectedIndex2 > 1
                && (toolId == EditTool.foregroundMarker || toolId == EditTool.backgroundMarker
                || toolId == EditTool.semanticMarker || toolId == EditTool.outlineMarker || toolId == EditTool.eraser)
                && !doubleExposureBgModeActive)) {
            controlsContainer.setVisibility(View.INVISIBLE);
            return;
        }

        int visibility;
        // Choosing the tool that is already shown toggles the panel closed instead of reopening
        // it.
        if (toolId == currentTool && controlsContainer.getVisibility() == View.VISIBLE) {
            visibility = View.INVISIBLE;
        } else {
            visibility = View.VISIBLE;
        }
        controlsContainer.setVisibility(visibility);

        // Semantic mode is kept only in auto mode, for the semantic marker or for the eraser while
        // already semantic. The outline marker, and the eraser while in outline, select outline.
        // Everything else falls back to foreground/background.
        if (AppConfig.isAutoMode && (toolId == EditTool.semanticMarker || (toolId == EditTool.eraser && markerMode == SegmentMode.semantic))) {
            markerMode = SegmentMode.semantic;
        } else if (toolId != EditTool.outlineMarker && (toolId != EditTool.eraser || markerMode != SegmentMode.outline)) {
            markerMode = SegmentMode.foregroundBackground;
        } else {
            markerMode = SegmentMode.outline;
        }

        // Widths are stored per mode, and outline uses three times the foreground/background
        // width. For example, 10 becomes 30 going to outline, and 30 becomes 10 coming back.
        // cropStepSize is kept at 1 or more so it is never zero.
        int savedWidth = AppConfig.markerWidth;
        lastProgress = savedWidth;

        requestedTool = toolId;
        if (toolId != EditTool.semanticMarker) {
            if (toolId == EditTool.outlineMarker) {
                if (markerMode == SegmentMode.foregroundBackground) {
                    cropStepSize = savedWidth;
                    if (savedWidth == 0)
                        cropStepSize = 1;
                    lastProgress = savedWidth * 3;
                }
            } else if ((toolId == EditTool.foregroundMarker || toolId == EditTool.backgroundMarker) && markerMode == SegmentMode.outline) {
                lastProgress = savedWidth / 3;
                cropStepSize = lastProgress;

                if (cropStepSize == 0)
                    cropStepSize = 1;
            }
        }

        // The width is clamped to maxPreviewSize, then raised to at least 1. A zero width is never
        // stored.
        if (lastProgress > AppConfig.maxPreviewSize) {
            lastProgress = AppConfig.maxPreviewSize;
        }

        if (lastProgress == 0) {
            lastProgress = 1;
        }

        boolean x = false;

        // Pending markers are committed only when switching to a different marker tool. A change
        // of mode then also marks the canvas for redraw.
        if (toolId == EditTool.outlineMarker || toolId == EditTool.foregroundMarker ||
                toolId == EditTool.backgroundMarker || toolId == EditTool.semanticMarker) {
            if (currentTool != toolId) {

                // With fewer than two selected points, the tool is not switched at all.
                // currentTool and the panel contents stay as they were.
                if (selectedIndex2 < 2)
                    return;

                x = commitMarkers();

                if (x) {
                    setCanvasFlag(true);
                    boolean autoOutlineMode = markerMode == SegmentMode.outline &&
                            (toolId == EditTool.backgroundMarker || toolId == EditTool.foregroundMarker);


                    // isDirty is set only for foreground/background markers drawn while in outline
                    // mode.
                    isDirty = autoOutlineMode;
                }
            }
        }

        currentTool = toolId;

        MaskFilter filter = null;

        // Outline and semantic modes hide the back button and clear the fade. Only outline also
        // ends the crop and clears the message.
        if (markerMode == SegmentMode.outline || markerMode == SegmentMode.semantic) {

            backButton.setVisibility(View.GONE);

            if (markerMode != SegmentMode.semantic) {
                showMessage(false, "", false);
                finishCrop(false, null);
            }
            drawCanvas.setFadeAlpha(0);
        }

        if (x) {
            canvasView.invalidate();
        }

        refreshMarkerButtons();

        // Created once. Its callbacks read lastProgress and markerMode at event time, not at
        // creation.
        if (markerWidthControl == null) {
            markerWidthControl = new MarkerPreviewWidthControl(this);
            markerWidthControl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            markerWidthControl.widthSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {

                @Override
                public void onStartTracking() {

                }

                @Override
                public void onStopTracking() {
                    if (markerMode == SegmentMode.outline) {
                        // In outline mode the step is one third of the width, with a minimum of 1.
                        // For example, width 7 gives step 2, and width 2 gives step 1.
                        cropStepSize = lastProgress / 3;
                        if (cropStepSize == 0)
                            cropStepSize = 1;

                    }

                    // The width is saved only when the drag stops. Intermediate values update just
                    // the preview.
                    AppConfig.markerWidth = lastProgress;

                    canvasView.applyBrushStyle();

                    if (EventTracker.logLevel >= 5) {

                        Bundle params = new Bundle();

                        params.putString("item_name", lineOnPic.instance2.currentTool.toString());
                        params.putString("ITEM_VALUE", "" + lastProgress);

                        ExtendedApp.logEventWithParams("crop_bar_" + lineOnPic.instance2.currentTool.toString(), params);
                    }
                }

                @Override
                public void onProgressChanged2(SeekBar seekBar, int progress) {

                    lastProgress = progress;

                    // Progress 0 is shown and used as 1, matching the minimum width elsewhere.
                    if (lastProgress == 0)
                        lastProgress = 1;

                    markerWidthControl.widthSeekbar.setValueText(String.valueOf(lastProgress));
                    float ratio = canvasLayout.getScaleX();


                    // The preview brush is scaled by the canvas zoom, so it matches the on-screen
                    // stroke size. For example, width 20 at scale 1.5 gives 30.
                    markerWidthControl.preview.brushSize = lastProgress * ratio;
                    markerWidthControl.preview.invalidate();

                }
            });
        }

        // The panel is cleared before views are re-added, because each control can belong to only
        // one parent.
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(visibility);

        int[] markerRgb = {0, 0, 0};
        boolean  showMarkerControl = true;

        switch (currentTool) {

            case outlineMarker:
                markerRgb = PerspectiveMaskView.outlineMarkerRgb;
                break;

            case backgroundMarker:
                markerRgb = PerspectiveMaskView.backgroundMarkerRgb;
                break;

            case foregroundMarker:
                markerRgb = PerspectiveMaskView.foregroundMarkerRgb;
                break;

            case semanticMarker:
                // The semantic marker under the MLK model while editing shows a threshold bar
                // instead of a width control. markerRgb then stays black and filter stays null.
                if (AppConfig.isEditing && AppConfig.modelType == AppConfig.ModelType.MLK) {
                    showMarkerControl = false;
                    break;
                }
                markerRgb = PerspectiveMaskView.semanticMarkerRgb;
                filter = PerspectiveMaskView.semanticMarkerFilter;
                break;

            default:
                break;
        }

        if (showMarkerControl) {
            controlsContainer.addView(markerWidthControl);

            // Alpha is forced to 255, so the preview colour is always opaque.
            markerWidthControl.updatePreview(Color.argb(255, markerRgb[0], markerRgb[1], markerRgb[2]), filter);

            markerWidthControl.widthSeekbar.setProgress(lastProgress);
            markerWidthControl.widthSeekbar.setValueText(String.valueOf(lastProgress));
            float ratio = canvasLayout.getScaleX();

            markerWidthControl.preview.brushSize = lastProgress * ratio;
            markerWidthControl.preview.invalidate();

        } else {
            if (blendSeekbar3 == null) {
                blendSeekbar3 = new SeekbarControl(this);
                blendSeekbar3.setRange(0, 100, 1);
                blendSeekbar3.setLabel(getString(R.string.threshold));
                blendSeekbar3.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.label_text_size));
                blendSeekbar3.setValueText("");
                blendSeekbar3.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onStartTracking() {

                    }

                    @Override
                    public void onStopTracking() {
                        // The threshold is progress divided by 100, so 45 gives 0.45. Releasing
                        // the bar resets both masks of layer 0 and the shared history, then reruns
                        // the effect.
                        AppConfig.threshold = blendSeekbar3.getProgress() / 100.0f;
                        blendSeekbar3.setValueText(String.format("%1$,.2f", AppConfig.threshold));
                        layers[0].primaryMask = createSingleChannelMat(getImageWidth(0), getImageHeight(0));
                        layers[0].secondaryMask = createSingleChannelMat(getImageWidth(0), getImageHeight(0));
                        layers2.clear();

                        applyEffect(0, 0, true, 0, false, false);
                    }

                    @Override
                    public void onProgressChanged2(SeekBar seekBar, int progress) {
                        // While dragging, only the value and its label change. The masks are reset
                        // on release.
                        AppConfig.threshold = progress / 100.0f;
                        blendSeekbar3.setValueText(String.format("%1$,.2f", AppConfig.threshold));

                    }
                });
            }

            blendSeekbar3.setProgress((int) (AppConfig.threshold * 100.0f));
            blendSeekbar3.setValueText(String.format("%1$,.2f", AppConfig.threshold));
            controlsContainer.addView(blendSeekbar3);

        }

        // The clamped width is saved even when the threshold bar is shown, so the next tool starts
        // from it.
        AppConfig.markerWidth = lastProgress;

        canvasView.applyBrushStyle();
        refreshCounters();
        updateModeButtons(markerMode, 0, false);
    }
}
