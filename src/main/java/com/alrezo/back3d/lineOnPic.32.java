package com.alrezo.back3d;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.catalog.ImageInput;
import app.catalog.SegmentationResult;
import app.catalog.SegmentationConfig;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import app.catalog.OptionsListener;
import app.catalog.CropTransform;
import app.catalog.SegmentationModel;
import app.catalog.SegmentationRunner;
import app.catalog.CadreHit;
import app.catalog.CadreGeometry;
import app.catalog.ImageSize;
import app.catalog.ForegroundSegmenter;
import app.catalog.ProcessCallback;
import com.alrezo.back3d.BillingPeriod;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.SubscriptionHelper;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;

    public static Mat maskMat3;
    public static Mat backgroundMat;
    public static Mat sourceMat;

    public static ArrayList<HistoryLayer> historyLayers = new ArrayList<>();
    public static SegmentMode segmentMode = AppConfig.useSemanticSegmentation ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String cacheFilePath;

    public RelativeLayout canvasLayout;
    public PerspectiveMaskView canvasView;
    public Handler uiHandler;
    public ArrayList<HistoryLayer> history;

    public ImageInput[] layers;
    public Bitmap cachedBitmap;

    public enum AlgorithmType {
        SEMANTIC_SEGMENT,
        STYLE_TRANSFER
    }

    public enum ProcessMode {
        PROCESS,
        RENDER,
        BOTH_PROCESS_AND_RENDER
    }

    public SegmentationConfig segmentationConfig;
    public ForegroundSegmenter fallbackSegmenter = null;
    public SegmentationModel segmentationModel = null;
    public boolean hasMaskData;
    public boolean hasChanges;
    public float[][] layerPoints;

    public SegmentationResult segmentationResult;
    public Bitmap resultBitmap;
    public BitmapLoader bitmapLoader;

    public Uri sourceUri;
    public int lastIndex;
    public int selectedIndex;
    public int purchaseRequest;
    public String productType;
    public BillingPeriod billingPeriod;
    public SegmentationRunner segmentationRunner;

    public LinearLayout controlsContainer;
    public View contentView;
    public ButtonTitledCtrl backgroundButton;
    public ButtonTitledCtrl cutPasteButton;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public ButtonTitledCtrl wingButton;
    public ButtonTitledCtrl hippoButton;
    public ButtonTitledCtrl neonButton;
    public SeekbarControl sizeSeekbar;

    public int currentStep;
    public boolean pendingRefresh;
    public boolean isProcessing;
    public Tile selectedLayer;
    public Scalar backgroundColor;
    public Bitmap previewBitmap;
    public boolean countU;
    public boolean dirty;

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }
    public Mat alphaMat;

    public enum ImageSource {IMG1, OBJECT}

    public enum CutPasteLayer {BACKGROUND, OBJECT}

    public enum Img2Slot {IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE}

    public final float[] computeCropCorners(
            CropTransform crop,
            float fitScale,
            PointF viewCenter,
            ImageSize cropSize,
            ImageSize viewSize,
            PointF pointOffset
    ) {
        // Screen scale the crop would get at the plain fit. Example: fitScale 2 and crop.scale 4
        // give 0.5.
        float zoomFactor = fitScale / crop.scale;
        // Translation that moves the crop pivot onto the view center; the same offset is applied
        // to every corner.
        float tx = viewCenter.x - crop.pivot.x;
        float ty = viewCenter.y - crop.pivot.y;

        // Corners of crop rectangle in image space
        float w = cropSize.getWidth();
        float h = cropSize.getHeight();

        float[] srcEdge = new float[]{
                0, 0,
                w, 0,
                0, h,
                w, h
        };
        PointF[] srcPoints = toPointFs(srcEdge);

        // Projected on screen for the smallest image fitting on the screen
        PointF[] translatedEdge = mapCorners(srcPoints, zoomFactor, 0, tx, ty, crop.pivot.x, crop.pivot.y);
        List<Float> fits = new ArrayList<>();
        float cropCenterToLeftBorder = viewCenter.x;
        float cropCenterToRightBorder = viewSize.getWidth() - viewCenter.x;
        float cropCenterToTopBorder = viewCenter.y;
        float cropCenterToBottomBorder = viewSize.getHeight() - viewCenter.y;
        float possibleTopLeftX = translatedEdge[0].x; // translated image top left x
        float possibleTopLeftY = translatedEdge[0].y; // translated image top left y
        float possibleBottomRightX = translatedEdge[3].x; // translated image bottom right x
        float possibleBottomRightY = translatedEdge[3].y; // translated image bottom right y
        // Each test fires only when a projected edge falls inside the view, leaving a gap. The
        // ratio is how much the zoom must grow about the center to push that edge to the border.
        // Example: center x 500 and top-left x 100 give 500 / 400 = 1.25.
        if (possibleTopLeftX > 0)
            fits.add(cropCenterToLeftBorder / (viewCenter.x - possibleTopLeftX));
        if (possibleTopLeftY > 0)
            fits.add(cropCenterToTopBorder / (viewCenter.y - possibleTopLeftY));
        if (possibleBottomRightX < viewSize.getWidth())
            fits.add(cropCenterToRightBorder / (possibleBottomRightX - viewCenter.x));
        if (possibleBottomRightY < viewSize.getHeight())
            fits.add(cropCenterToBottomBorder / (possibleBottomRightY - viewCenter.y));

        // The largest ratio closes every gap at once, and the extra 1% overshoots so rounding
        // leaves no visible seam. With no gaps the zoom is kept unchanged.
        float newZoomFactor = fits.isEmpty() ? zoomFactor : zoomFactor * (Collections.max(fits)) * 1.01f;
        // The point offset is added only after the fit zoom is chosen, so it shifts the result
        // without changing the scale.
        tx += pointOffset.x;
        ty += pointOffset.y;
        translatedEdge = mapCorners(srcPoints, newZoomFactor, 0, tx, ty, crop.pivot.x, crop.pivot.y);

        // Corner order is top-left, top-right, bottom-left, bottom-right, as x,y pairs, the same
        // order as srcEdge.
        return new float[]{
                translatedEdge[0].x, translatedEdge[0].y,
                translatedEdge[1].x, translatedEdge[1].y,
                translatedEdge[2].x, translatedEdge[2].y,
                translatedEdge[3].x, translatedEdge[3].y
        };
    }

    public final void showResetDialog() {
        DialogHelper.showTwoButtonDialog(instance, getString(R.string.tvHelp_rst),
                getString(R.string.tv_restoreAsk), getString(R.string.btnReset),
                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The history is reset to a single fresh layer rather than left empty, so
                    // later code always finds one entry.
                    historyLayers.clear();
                    historyLayers.add(new HistoryLayer(true));
                    history = new ArrayList<>();
                    refreshCounters();
                    setSettingsFlag(true);
                    canvasView.invalidate();
                    lineOnPic.updateState(lineOnPic.this, false, "", true);
                    uiHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }
            }
        }, null, null);
    }

    /**
     * The four style callbacks differ only in the effect type, the bound view and its number; each
     * must set currentFilter before applyStyleEntry runs.
     */
    public class StyleTransfer24Callback implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob data) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_24;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            bindStyleView(styleView24, 24);
            setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer25Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob data) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_25;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            bindStyleView(styleView25, 25);
            setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer26Callback implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob data) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_26;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            bindStyleView(styleView26, 26);
            setCallback(lineOnPic.this, data);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob data) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_16;
            lineOnPic.applyStyleEntry(lineOnPic.this, data);
            bindStyleView(styleView16, 16);
            setCallback(lineOnPic.this, data);
        }
    }

    public void showPanel(int panelRes) {
        // The container is emptied before the new panel is built, so panels never stack.
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(View.VISIBLE);
        buildPanel(panelRes);
    }

    /**
     * Returns two slots. The second stays null when the feature has at most one marker. usedMasks
     * receives per-bitmap flags only when the timer is shown and there are two markers; in the
     * single case the caller's array is passed straight to the loader.
     */
    public Bitmap[] loadResultBitmaps(int imageRes, FeatureType featureType, boolean shouldShowTimer, boolean[] usedMasks) {
        String baseName = this.stripSuffix(featureType, this.getResources().getResourceEntryName(imageRes));
        Bitmap[] bitmaps = new Bitmap[2];
        if (countMarkers(featureType) <= 1) {
            bitmaps[0] = this.bitmapLoader.loadBitmap(featureType.Val(), baseName, shouldShowTimer, usedMasks);
            bitmaps[1] = null;
        } else {
            // One-element arrays serve as out-parameters for each load, then are copied into
            // usedMasks.
            boolean[] usedMask0 = new boolean[1];
            boolean[] usedMask1 = new boolean[1];
            bitmaps[0] = this.bitmapLoader.loadBitmap(featureType.Val(), this.getSuffixedNames(baseName, featureType)[0], shouldShowTimer, usedMask0);
            bitmaps[1] = this.bitmapLoader.loadBitmap(featureType.Val(), this.getSuffixedNames(baseName, featureType)[1], shouldShowTimer, usedMask1);
            if (shouldShowTimer) {
                usedMasks[0] = usedMask0[0];
                usedMasks[1] = usedMask1[0];
            }
        }

        return bitmaps;
    }

    public int getButtonIdFor(FeatureType featureType) {
        // cases are FeatureType ordinals
        switch (featureType.ordinal()) {
            case 19:
            case 18:
            case 20:
            case 23:
            case 24:
            case 25:
            case 16:
                return backgroundButton.getId();
            case 0:
                return cutPasteButton.getId();
            case 14:
                return hippoButton.getId();
            case 22:
                // When neither drip button is selected, the primary drip button is returned.
                if (dripButton.isSelected())
                    return dripButton.getId();
                else if (dripAltButton.isSelected())
                    return dripAltButton.getId();
                else
                    return dripButton.getId();
            case 13:
                return neonButton.getId();
            case 15:
                return wingButton.getId();
            default:
                // Unknown features are logged and yield 0, which is not a valid view id.
                Map<String, String> params = new HashMap<>();
                params.put(EventTracker.BundleKeys.featureNameKey, "" + featureType.toString());
                EventTracker.logEventWithDetails("Invalid_Case_050", params);
                return 0;
        }

    }

    public boolean hasRegion(int image) {
        return (layers[image].content != null);
    }

    public CadreHit findCadreAt(float touchX, float touchY) {
        CadreHit sticker = new CadreHit(CadreType.CADRE_SIMPLE_INSIDE, Tile.IMG2_01);
        // For a collage, layers are scanned from the last to the first, so the topmost layer wins
        // a touch that overlaps several frames. Other effects check only their single layer.
        int layer = AppConfig.effectType == FeatureType.COLLAGE ? getLayerCount(AppConfig.effectType) - 1 : 0;
        for (; layer >= 0; layer--) {
            int id = AppConfig.effectType == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() + layer : getLayerIndex(AppConfig.effectType);
            float[] curPoints = layerPoints[id];
            int sticCode = CadreGeometry.hitTest(curPoints, touchX, touchY,
                    canvasLayout.getScaleX(), true, true, true, true);
            // Hit codes: 0 is the scale handle, 1 is rotate, 4 is inside; any other value counts
            // as outside.
            if (sticCode == 0)
                sticker.cadre = CadreType.CADRE_SIMPLE_SCALE;
            else if (sticCode == 1)
                sticker.cadre = CadreType.CADRE_SIMPLE_ROTATE;
            else if (sticCode == 4)
                sticker.cadre = CadreType.CADRE_SIMPLE_INSIDE;
            else
                sticker.cadre = CadreType.CADRE_OUTSIDE;
            // A miss leaves tile at its initial IMG2_01, but cadre is then CADRE_OUTSIDE, so
            // callers must check cadre first.
            if (sticker.cadre != CadreType.CADRE_OUTSIDE) {
                sticker.tile = (AppConfig.effectType == FeatureType.BILLBOARD) ? Tile.BACKGROUND : getTemplateByIndex(layer);
                break;
            }
        }
        // The deferred state is updated even on a miss, with the hit flag false.
        setDeferredState(false, sticker.cadre != CadreType.CADRE_OUTSIDE, Tile.NONE, sticker.tile);

        return sticker;
    }

    public Bitmap processBitmap(Bitmap originalBitmap, AppConfig.ModelType modelType, int colorValue, boolean invertMode) {
        if (modelType == AppConfig.ModelType.TF) {
            // One-element array that receives the unpadded size of the model input.
            ImageSize[] imageSizeWrapper = new ImageSize[1];
            Bitmap inputBitmap2 = this.scaleToModelInput(originalBitmap, imageSizeWrapper, AlgorithmType.SEMANTIC_SEGMENT, modelType);
            if (inputBitmap2 == null) {
                EventTracker.logInvalidCase(57);
                return null;
            }
            // The segmenter is created lazily on the first TF call.
            if (segmentationModel == null) {
                this.createSegmenter();
            }
            segmentationResult = this.segmentationRunner.run(inputBitmap2, this.segmentationModel, this.segmentationConfig);
            Bitmap maskBitmap2 = segmentationResult != null ? segmentationResult.getMask() : null;
            if (maskBitmap2 != null) {
                // The mask is cropped back to the real image area, dropping any padding added for
                // the model, then resized to the original bitmap size.
                maskBitmap2 = Bitmap.createBitmap(maskBitmap2, 0, 0, imageSizeWrapper[0].getWidth(), imageSizeWrapper[0].getHeight());
                return this.resizeBitmap(maskBitmap2, new Size(originalBitmap.getWidth(), originalBitmap.getHeight()), 2);
            }

            return null;
        } else {
            return this.fallbackSegmenter.segment(instance, originalBitmap, colorValue, invertMode);
        }
    }

    public void refreshPreview(boolean refresh) {
        updatePreview(refresh, false);
    }

    public void startRenderAndRefresh() {
        // The delayed runnable reads pendingRefresh when it fires one second later. The flag is
        // already reset to false by then unless it is set again, so the delayed refresh normally
        // passes false.
        pendingRefresh = true;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshPreview(pendingRefresh);
            }
        }, 1000L);
        applyLayerStage(selectedLayer, ProcessMode.BOTH_PROCESS_AND_RENDER);
        pendingRefresh = false;
        refreshPreview(false);
    }

    public float[] makeRectCorners(float aspect, float bitmapWidth, PointF position) {
        // Half of the given width. Example: width 200 and aspect 2 give half-sizes 100 and 50
        // around the position.
        float width = bitmapWidth * 0.5F;
        float height = width / aspect;
        return new float[]{
                position.x - width, position.y - height,
                position.x + width, position.y - height,
                position.x - width, position.y + height,
                position.x + width, position.y + height};
    }

    public void openSubscription(int request) {
        purchaseRequest = request;
        productType = "subs";
        billingPeriod = BillingPeriod.MONTHLY;
        SubscriptionHelper.launchPurchase(instance);
    }

    public void showOverlay(final int panelRes, final DripAction action) {
        // The view is already attached, so adding it again would throw; the call does nothing.
        if (contentView != null && contentView.getParent() != null)
            return;

        // The overlay view is inflated once and reused. The click listener captures the panelRes
        // of the first call only.
        if (contentView == null) {
            contentView = LayoutInflater.from(instance).
                    inflate(R.layout.tool_horizontal_scrollbar, controlsContainer, false);
            View btn = contentView.findViewById(R.id.tbtn_apply);
            btn.setOnClickListener(v -> onOverlayStepSelected(panelRes, v));
        }

        View btnApply = contentView.findViewById(R.id.tbtn_apply);
        double[] bgColor = backgroundColor.val;
        // The color Scalar is read in B,G,R order, as OpenCV stores it, so indices 2,1,0 map to
        // red, green and blue.
        GradientDrawable bg = createCircleDrawable(Color.rgb((int) bgColor[2], (int) bgColor[1], (int) bgColor[0]));
        btnApply.setBackground(bg);

        // Index 0 places the overlay before any existing panel controls.
        controlsContainer.addView(contentView, 0);
        controlsContainer.setVisibility(View.VISIBLE);
        showColorPicker(panelRes);
        onOverlayShown(panelRes, action);
    }

    public int findSelectedIndex(FeatureType featureType, int imageRes) {
        // Features without markers return -1, the same value indexOf gives for no match.
        if (!hasMarkers(featureType))
            return -1;
        return ArrayUtils.
                indexOf(getPixelParams(featureType, imageRes), getSelectedItems(AppConfig.effectType)[instance.getSlotIndex(featureType, imageRes)]);
    }

    public int getSlotIndex(FeatureType featureType, int imageRes) {
        // Only the drip feature maps its two buttons to their positions in the control list.
        // Everything else, including an unknown drip id, uses the segment count.
        return
                featureType == FeatureType.DRIP ?
                        (imageRes == dripButton.getId() ?
                                ArrayUtils.indexOf(getControlIds(featureType), dripButton.getId()) :
                                imageRes == dripAltButton.getId() ?
                                        ArrayUtils.indexOf(getControlIds(featureType), dripAltButton.getId()) :
                                        getSegmentCount(featureType)) :
                        getSegmentCount(featureType);
    }

    public boolean canApplyChange(FeatureType featureType, int imageRes) {
        switch (featureType) {
            case CUT_AND_PASTE:
            case DOUBLE_EXPOSURE:
                // For cut-and-paste and double exposure, the change is allowed only when source 0
                // is empty and either the control is not the current segment's point index or the
                // main source URI is also empty.
                return isEmptyUri(getSourceUri(0)) ? imageRes != getPointIndexes(featureType)[getSegmentCount(featureType)] || isEmptyUri(sourceUri) : false;
            default:
                // Keep-center and video-back features never allow the change. Other features
                // require source 0 to be empty.
                if (isKeepCenterOrVideoBack(featureType))
                    return false;
                else {
                    return isEmptyUri(getSourceUri(0));
                }
        }
    }

}
