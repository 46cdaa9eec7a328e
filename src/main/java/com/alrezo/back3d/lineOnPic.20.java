package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorCatalog;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.ModelType;
import com.alrezo.back3d.tools.StyleParams;
import java.util.HashMap;
import java.util.Map;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat sourceMat;
    public static Mat resultMat;
    public static Mat maskMat2;
    public static Mat maskMat3;
    public static Mat markerMat;
    public static Mat maskMat4;
    public static int selectedIndex2 = -1;
    public static MarkerMode markerMode =
            (EffectSettings.isAutoMode ? MarkerMode.semantic : MarkerMode.foregroundBackground);
    public static String cacheKey;
    public Bitmap maskBitmap;
    public String pendingName;
    public Bitmap backupBitmap;
    public Uri sourceUri;
    public Bitmap resultBitmap;
    public Bitmap overlayBitmap;
    public Bitmap neonBitmap;
    public float scaleFactor;
    public int selectedIndex;
    public Bitmap pngObjBitmap;
    public SeekbarControl sizeSeekbar;
    public Bitmap cartoonBitmap;
    public int activeLayer;
    public StatusInfo statusInfo;
    public ButtonTitledCtrl dripAltButton;
    public TextView statusView;
    public Bitmap brushBitmap;
    public ButtonTitledCtrl sketchButton;
    public SeekbarControl smoothingSeekbar;
    public float[][] layerPoints2;
    public float[] anchorPoints;
    public float[] srcPoints;
    public float brushSize;
    public float brightness;
    public Bitmap dripBitmap2;
    public boolean hasProcessed;
    public SeekbarControl blurSeekbar4;
    public Bitmap overlayBitmap2;
    public ButtonTitledCtrl extraButton;
    public boolean awaitingPermission;
    public Tile[] layer2Images;
    public EditTool currentTool;
    public ImageInput[] layers;
    public String cameraFilePath;
    public boolean isLoading;
    public EditSession editSession;
    public int activeStyleIndex;
    public boolean hasMaskData;
    public StyleParams[] filterEffects;
    public StyleParams.EffectType currentFilter;

    public enum MarkType {
        CLEAR(0), LOGO(1), WATERMARK(2);
        private final int value;

        MarkType(int i) {
            value = i;
        }
    }

    public enum EditTool {none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker}

    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob effect) {
            currentFilter = StyleParams.EffectType.STYLE_TRANSFER_28;
            applyStyleEntry(lineOnPic.this, effect);
            bindStyleView(styleView28, 28);
            setCallback(lineOnPic.this, effect);
        }
    }
    public class StyleTransfer22Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob effect) {
            currentFilter = StyleParams.EffectType.STYLE_TRANSFER_22;
            applyStyleEntry(lineOnPic.this, effect);
            bindStyleView(styleView22, 22);
            setCallback(lineOnPic.this, effect);
        }
    }
    public class StyleTransfer21Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob effect) {
            currentFilter = StyleParams.EffectType.STYLE_TRANSFER_21;
            applyStyleEntry(lineOnPic.this, effect);
            bindStyleView(styleView21, 21);
            setCallback(lineOnPic.this, effect);
        }
    }
    public class StyleTransfer19Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob effect) {
            currentFilter = StyleParams.EffectType.STYLE_TRANSFER_19;
            applyStyleEntry(lineOnPic.this, effect);
            bindStyleView(styleView19, 19);
            setCallback(lineOnPic.this, effect);
        }
    }
    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob effect) {
            currentFilter = StyleParams.EffectType.STYLE_TRANSFER_18;
            applyStyleEntry(lineOnPic.this, effect);
            bindStyleView(styleView18, 18);
            setCallback(lineOnPic.this, effect);
        }
    }
    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob effect) {
            currentFilter = StyleParams.EffectType.STYLE_TRANSFER_10;
            applyStyleEntry(lineOnPic.this, effect);
            bindStyleView(styleView10, 10);
            setCallback(lineOnPic.this, effect);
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

    public final void drawEffects(android.graphics.Canvas canvas, Paint paint) {
        if (isMergeMode() || EffectSettings.effectType == FeatureType.HIPPOPOTAMUS) {
            if (EffectSettings.effectType == FeatureType.WING) {
                // Anti-aliasing is turned off while quad-warped bitmaps are drawn and is restored
                // to true afterwards, so the caller's paint always leaves this branch anti-aliased
                // whatever it was before.
                paint.setAntiAlias(false);
                Matrix matrix = new Matrix();
                int width = maskBitmap.getWidth();
                int height = maskBitmap.getHeight();
                // The four source corners are listed in the order top-left, top-right,
                // bottom-left, bottom-right, so each row of layerPoints2 must hold its four
                // destination corners in that same order; polyToPoly maps a bitmap onto an
                // arbitrary quad, not only a rectangle.
                matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()], 0, 4);
                canvas.drawBitmap(maskBitmap, matrix, paint);
                width = backupBitmap.getWidth();
                height = backupBitmap.getHeight();
                matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()], 0, 4);
                canvas.drawBitmap(backupBitmap, matrix, paint);
                paint.setAntiAlias(true);
            } else if (EffectSettings.effectType == FeatureType.NEON) {
                Matrix matrix = new Matrix();
                int width = neonBitmap.getWidth();
                int height = neonBitmap.getHeight();
                matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[getLayerIndex(EffectSettings.effectType)], 0, 4);
                paint.setAntiAlias(false);
                canvas.drawBitmap(neonBitmap, matrix, paint);
                paint.setAntiAlias(true);
            } else if (EffectSettings.effectType == FeatureType.DRIP) {
                Matrix matrix = new Matrix();
                matrix.setPolyToPoly(srcPoints, 0, anchorPoints, 0, 4);
                canvas.drawBitmap(pngObjBitmap, matrix, paint);
                paint.setAntiAlias(false);

                int mask = getLayerArray(EffectSettings.effectType, dripAltButton.getId())[findSelectedIndex(EffectSettings.effectType, dripAltButton.getId())].maskType;
                if (mask == DecorCatalog.MaskType.Type1.ordinal()) {
                    // DST_IN keeps what is already on the canvas only where the mask bitmap has
                    // alpha, so the object drawn just above is cut to the warped mask shape.
                    paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
                    int width = dripBitmap2.getWidth();
                    int height = dripBitmap2.getHeight();
                    matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[LayerType.MASK.ordinal()], 0, 4);
                    canvas.drawBitmap(dripBitmap2, matrix, paint);
                } else if (mask == DecorCatalog.MaskType.Type2.ordinal()) {
                    // Type2 first renders the warped mask into a full-canvas bitmap and then
                    // applies DST_IN with that whole layer, so pixels outside the mask quad get
                    // zero alpha and are cleared too, unlike Type1, where only the area under the
                    // mask quad is affected.
                    Bitmap modeBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas modeCanvas = new android.graphics.Canvas(modeBitmap);
                    int width = dripBitmap2.getWidth();
                    int height = dripBitmap2.getHeight();
                    matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[LayerType.MASK.ordinal()], 0, 4);
                    modeCanvas.drawBitmap(dripBitmap2, matrix, paint);
                    paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(modeBitmap, null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                } else {
                    EventTracker.logCase(21);
                }

                // The xfermode must be cleared before returning, or every later draw with this
                // shared paint would keep masking.
                paint.setXfermode(null);
                paint.setAntiAlias(true);
            } else if (EffectSettings.effectType == FeatureType.HIPPOPOTAMUS) {
                setActiveLayer(ModelType.OBJECT, Tile.NONE);
                // The radius is the distance from the point (brushSize, brightness) to the
                // farthest image edge plus 2, so the overlay centred there covers the whole image.
                // For example, on a 1000 by 600 image with the point at (300, 200), it is max(700,
                // 400) + 2 = 702.
                float radius = Math.max(Math.max(brushSize, getImageWidth(0) - brushSize), Math.max(brightness, getImageHeight(0) - brightness)) + 2;
                int baseAlpha = paint.getAlpha();
                paint.setAlpha((int) EffectSettings.processParams.blendAlpha);
                RectF target;
                // The shorter side of the overlay is scaled to the radius and the longer side
                // grows by its aspect ratio, so the overlay keeps its proportions and still covers
                // the image.
                if (overlayBitmap.getWidth() == overlayBitmap.getHeight()) {
                    target = new RectF(brushSize - radius, brightness - radius, brushSize + radius, brightness + radius);
                } else if (overlayBitmap.getWidth() < overlayBitmap.getHeight()) {
                    float height = (float) overlayBitmap.getHeight() / overlayBitmap.getWidth() * radius;
                    target = new RectF(brushSize - radius, brightness - height, brushSize + radius, brightness + height);
                } else {
                    float width = (float) overlayBitmap.getWidth() / overlayBitmap.getHeight() * radius;
                    target = new RectF(brushSize - width, brightness - radius, brushSize + width, brightness + radius);
                }
                canvas.drawBitmap(overlayBitmap, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), target, paint);
                // The caller's alpha is put back because the blend alpha was only meant for this
                // overlay.
                paint.setAlpha(baseAlpha);
            } else if (hasPaidFeatures()) {
                // When the overlay is missing and no style is active, the project is restored and
                // nothing is drawn this pass. When a style is active, the code goes on to use the
                // null bitmap.
                if (overlayBitmap2 == null) {
                    EventTracker.logCase(10);
                    if (activeStyleIndex <= 0) {
                        restoreProject(3);
                        return;
                    }
                    EventTracker.logCase(11);
                }
                Matrix matrix = new Matrix();
                int width = overlayBitmap2.getWidth();
                int height = overlayBitmap2.getHeight();
                matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[getLayerIndex(EffectSettings.effectType)], 0, 4);
                paint.setAntiAlias(false);
                canvas.drawBitmap(overlayBitmap2, matrix, paint);
                paint.setAntiAlias(true);
            } else if (isCurrentModeAllowed()) {
                // Only COLLAGE draws several layers. Every other mode uses layer 0 with the layer
                // row given by getLayerIndex.
                int layerCount = 1;
                if (EffectSettings.effectType == FeatureType.COLLAGE) {
                    layerCount = getLayerCount(EffectSettings.effectType);
                }

                Bitmap[] usedMaskedBitmaps = new Bitmap[layerCount];
                paint.setAntiAlias(true);

                for (int i = 0; i < layerCount; ++i) {
                    Bitmap img2 = layers[i].bitmap;
                    if (img2 == null) {
                        EventTracker.logFeatureCase(6, EffectSettings.effectType);
                        EventTracker.logCase(12);
                        if (activeStyleIndex <= 0) {
                            restoreProject(4);
                            return;
                        }
                        EventTracker.logCase(13);
                    }
                    Matrix matrix = new Matrix();
                    int width = img2.getWidth();
                    int height = img2.getHeight();
                    // In collage mode, layer i uses the layerPoints2 row at IMG2_01 + i, so
                    // collage layers must line up with the Img2Slot order.
                    int layerIdx = EffectSettings.effectType == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() + i : getLayerIndex(EffectSettings.effectType);
                    matrix.setPolyToPoly(new float[]{0, 0, width, 0, 0, height, width, height}, 0, layerPoints2[layerIdx], 0, 4);
                    // Each layer is drawn into its own full-canvas bitmap, so its mask clips only
                    // that layer and not the layers beneath it.
                    usedMaskedBitmaps[i] = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                    android.graphics.Canvas temp = new android.graphics.Canvas(usedMaskedBitmaps[i]);
                    temp.drawBitmap(img2, matrix, paint);

                    if (EffectSettings.effectType == FeatureType.COLLAGE) {
                        boolean hasMask = layers[i].mask != null;
                        if (!hasMask) {
                            if (layers.length > 1) {
                                Map obj = new HashMap<>();
                                obj.put(EventTracker.BundleKeys.featureNameKey, "" + EffectSettings.effectType.toString());
                                EventTracker.logEventWithAndroidVersion("Warning_Case_001", obj);
                            }
                            // When a collage layer has no mask, drawCollageOutlines is tried once
                            // to build one. If the mask is still missing, the layer is drawn
                            // unmasked.
                            drawCollageOutlines(i);
                            hasMask = layers[i].mask != null;
                            if (!hasMask) {
                                EventTracker.logCase(31);
                            }
                        }
                        if (hasMask) {
                            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN));
                            temp.drawBitmap(layers[i].mask, null, new RectF(0, 0, temp.getWidth(), temp.getHeight()), paint);
                            paint.setXfermode(null);
                        }
                    }
                }

                // Layers are composited only after all of them are masked, in index order, so a
                // higher index lands on top.
                for (int i = 0; i < layerCount; ++i) {
                    canvas.drawBitmap(usedMaskedBitmaps[i], null, new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), paint);
                }
                paint.setAntiAlias(true);
            }
        }
    }

    // Shows the status prefix followed by each line on its own row
    public final void showStatusLines(String[] lines) {
        // Each line is prefixed with a CR LF and padding spaces, so the prefix stays on its own
        // row. Whatever was built before an exception is still shown, because the finally block
        // sets the text.
        String text = "";
        if (lines == null || lines.length == 0) {
            statusView.setText("" + statusInfo.prefix);
            return;
        }
        try {
            for (int i = 0; i < lines.length; i++) {
                try {
                    text = text + " \r\n " + lines[i];
                } catch (Exception e) {
                    CrashReporter.getInstance().report(e);
                }
            }
        } catch (Exception e) {
            CrashReporter.getInstance().report(e);
        } finally {
            statusView.setText(statusInfo.prefix + text);
        }
    }

    /**
     * The result is a bit set: 1 means bold, 2 means italic, and 3 means both.
     */
    public int getOverlayMode() {
        if (EffectSettings.isLabelBold && EffectSettings.isLabelItalic) {
            return 3;
        } else if (EffectSettings.isLabelBold) {
            return 1;
        } else {
            return EffectSettings.isLabelItalic ? 2 : 0;
        }
    }

    // A watermark outranks a logo, which outranks a clear result
    public MarkType findMarkType(FeatureType type) {
        int[] ids;
        if (hasStyleOptions(type)) {
            ids = getOptionIds(type);
        } else {
            ids = new int[0];
        }
        MarkType result = MarkType.CLEAR;
        if (ids != null && ids.length != 0) {
            for (int i = 0; i < ids.length; i++) {
                MarkType mark = checkMarkType(findSelectedIndex(type, ids[i]), ids[i], false);
                // A watermark returns at once because nothing ranks higher. Otherwise a logo is
                // kept while the loop looks for a watermark.
                if (mark == MarkType.WATERMARK) {
                    return MarkType.WATERMARK;
                }
                if (mark == MarkType.LOGO && result != MarkType.WATERMARK) {
                    result = MarkType.LOGO;
                }
            }
            return result;
        }
        result = checkMarkType(-1, -1, false);
        return result;
    }

    public final void initSmoothingSeekbar() {
        // The control is built once and reused on later calls.
        if (smoothingSeekbar == null) {
            smoothingSeekbar = new SeekbarControl(this);
            smoothingSeekbar.setRange(0, 50, 1);
            smoothingSeekbar.setTitle(getString(2131821195));
            smoothingSeekbar.titleView.setTextSize(1, getResources().getInteger(2131427334));
            smoothingSeekbar.setValueText("");
            smoothingSeekbar.setListener(new SeekbarControl.OnChangeListener() {
                @Override
                public void onValueChanged(SeekBar bar, int smoothingFilterSize) {
                    // The seekbar writes straight into the shared process params, with values from
                    // 0 to 50, and each change triggers a preview update.
                    EffectSettings.processParams.smoothingFilterSize = smoothingFilterSize;
                    lineOnPic.this.smoothingSeekbar.setValueText(String.valueOf(smoothingFilterSize));
                    lineOnPic.this.updatePreview(0, 0, true, 1, false, false);
                }

                @Override
                public void onTrackingStarted() {}

                @Override
                public void onTrackingStopped() {}
            });
        }
    }

    public final void refreshEffectState() {
        // Keep-center and video-back modes skip image checks and processing and only load the
        // default images below.
        if (!isKeepCenterOrVideoBack(EffectSettings.effectType)) {
            if (currentTool == EditTool.crop && selectedIndex2 != -1 && !isCurrentModeAllowed()) {
                releaseMerge(false);
                loadMaskIfNeeded(false);
            }
            // With no images loaded, or with the first layer still a mask, the tools are disabled
            // and a hint is shown instead of processing.
            if (!hasLoadedImages() || hasMask(layers[0].mat)) {
                if (!isCurrentModeAllowed()) {
                    Toast.makeText(getApplicationContext(), EffectSettings.effectType == FeatureType.CUT_AND_PASTE ? getString(2131820604) : getString(2131820605), Toast.LENGTH_LONG).show();
                }
                if (currentTool == EditTool.merge && !isCurrentModeAllowed()) {
                    resetMergeState(2, false);
                }
                enableTools(false);
                showCutPasteHint();
                return;
            }
            applyDefaults();
            if (!isBusy()) {
                processImage(EffectSettings.effectType);
            }
        }
        switch (EffectSettings.effectType) {
            case WING:
            case NEON:
            case DRIP:
            case SIMPLE_EDIT:
            case SCARF:
            case SMOKY:
            case BILLBOARD:
            case COLLAGE:
            case BACKGROUND3D:
            case WEARABLE:
            case FACE_CLIP:
            case COLOR_UP:
            case GRAY_IN_COLOR:
            case EMPHASIS:
            case PNG:
            case SKETCH:
            case FOCUS:
            case CARTOON:
            case GLOW:
            case HIGHLIGHT:
            case CHECKER:
            case STICKER:
            case HIPPOPOTAMUS:
            case KEEP_CENTER:
            case CHANGE_VIDEO_BACK:
                loadDefaultImages(false);
                break;
            case CUT_AND_PASTE:
            case DOUBLE_EXPOSURE:
                // An empty mat or a mat 1 pixel wide or high means there is no real mask. In that
                // case a bundled image is loaded, with selectedIndex2 set to 1 and an empty uri.
                if (maskMat4.empty() || maskMat4.width() == 1 || maskMat4.height() == 1) {
                    if (awaitingPermission) {
                        selectedIndex2 = 1;
                        sourceUri = Uri.EMPTY;
                        setFinalBitmap(scaleToFit(BitmapFactory.decodeResource(getResources(), 2131231915)), false);
                        applyProcessedBitmap(true, false, resultBitmap, false, 0, 0, true, 2, selectedIndex2);
                    } else {
                        selectedIndex2 = 1;
                        sourceUri = Uri.EMPTY;
                        setFinalBitmap(scaleToFit(BitmapFactory.decodeResource(getResources(), getImageResId(EffectSettings.effectType))), false);
                        applyProcessedBitmap(true, false, resultBitmap, false, 0, 0, true, 3, selectedIndex2);
                    }
                } else {
                    loadDefaultImages(false);
                }
                break;
            case SHINE:
                initShineBackground();
                loadDefaultImages(false);
                break;
            default:
                break;
        }
    }

    public final void resetTransferState() {
        currentFilter = StyleParams.EffectType.NONE;
        // One StyleParams exists per Tile value, indexed by ordinal, so filterEffects must stay
        // the same length as Tile.values().
        filterEffects = new StyleParams[Tile.values().length];

        for (int i = 0; i < Tile.values().length; ++i) {
            filterEffects[i] = new StyleParams();
        }
        layer2Images = null;

        applyFilters(EffectSettings.effectType, filterEffects);

        // In COLOR_UP with hue option 3, the background intensity starts at the slider value
        // mapped from saturation position 0.
        if (EffectSettings.effectType == FeatureType.COLOR_UP && EffectSettings.colorupHue == 3) {
            int[] ids = new int[1];
            float[] values = new float[1];
            mapSliderValue(StyleParams.Hue.SATURATION.Val(), 0, ids, values);
            filterEffects[Tile.BACKGROUND.ordinal()].intensity = values[0];
        }
    }

    public void setLayerUri(int layerIdx, Uri uri, int selectedMode) {
        ensureLayerSlots(layerIdx);
        // ensureLayerSlots may still leave no slot at the index, so the method returns without
        // doing anything rather than failing.
        if (layers == null || layers.length <= layerIdx || layers[layerIdx] == null) return;
        layers[layerIdx].uri = uri;
        layers[layerIdx].refresh();
        if (EffectSettings.isEnabledDefault) {
            // When defaults are enabled, the path is also saved in the project state for this mode
            // and layer.
            ProjectState.getInstance(instance).getOrAddEntry(instance, selectedMode, layerIdx).savePath(instance, uri.getPath());
        }
    }

    public void updateResetButton() {
        // The extra button is unselected through a click before it is hidden, so its click handler
        // runs and its state does not stay on while the button is out of sight.
        if (!EffectSettings.isShowSeams && extraButton.isSelected()) {
            extraButton.performClick();
        }
        extraButton.setVisibility(EffectSettings.isShowSeams ? View.VISIBLE : View.GONE);
    }
}
