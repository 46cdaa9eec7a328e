package com.alrezo.back3d;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import java.util.Arrays;
import app.catalog.ImageInput;
import app.catalog.PreviewPlayerController;
import app.catalog.ActivityHost;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ImageSize;
import app.catalog.ProcessCallback;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat sourceMat;
    public static Mat maskMat2;
    public static Mat resultMat;
    public static Mat maskMat3;
    public static MarkerMode markerMode = AppConfig.isAutoMode ? MarkerMode.semantic : MarkerMode.foregroundBackground;
    public static String savedPath;
    public static String savedName;
    public PrefsStore billing;
    public LinearLayout bottomBar2;
    public Uri sourceUri;
    public Bitmap frameBitmap;
    public PreviewPlayerController activeTool;
    public float scaleFactor;
    public int imageSizeIndex;
    public Bitmap pngObjBitmap;
    public Bitmap pngObjBitmap2;
    public Bitmap pngObjBitmap3;
    public Bitmap previewBitmap;
    public SeekbarControl blendSeekbar;
    public float[] cornerPoints;
    public ButtonTitledCtrl dripAltButton;
    public Bitmap canvasBitmap;
    public Bitmap resultBitmap;
    public boolean hasChanges3;
    public View.OnTouchListener touchListener;
    public Toolbar toolbar;
    public float[][] layerPoints2;
    public ButtonTitledCtrl secondaryButton;
    public float[] anchorPoints;
    public float[] srcPoints;
    public ButtonTitledCtrl adjustButton;
    public Bitmap dripBitmap;
    public ButtonTitledCtrl backgroundColorButton;
    public ButtonTitledCtrl eraserButton;
    public ButtonTitledCtrl colorButton2;
    public boolean busy2;
    public Bitmap overlayBitmap2;
    public ButtonTitledCtrl backgroundButton3;
    public ButtonTitledCtrl embossButton;
    public ButtonTitledCtrl colorUpButton2;
    public ButtonTitledCtrl bloomButton;
    public ButtonTitledCtrl eraserButton2;
    public ButtonTitledCtrl extraButton;
    public ButtonTitledCtrl mergeButton2;
    public ButtonTitledCtrl saveButton;
    public boolean awaitingPermission;
    public boolean dripPending;
    public EditTool currentTool;
    public ImageInput[] layers;
    public boolean autoOpenCrop;
    public boolean isCamera;
    public String outputPath;
    public boolean countU;
    public LayerId currentLayer;
    public boolean dripReady;
    public boolean pendingRedraw;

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

    public class StyleTransfer04Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob style) {
            currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_04;

            bind(lineOnPic.this, style);
            bindStyleView(styleView04, 4);
            setCallback(lineOnPic.this, style);
        }
    }

    public class StyleTransfer05Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob style) {
            currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_05;

            bind(lineOnPic.this, style);
            bindStyleView(styleView05, 5);
            setCallback(lineOnPic.this, style);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob style) {
            currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_18;

            bind(lineOnPic.this, style);
            bindStyleView(styleView18, 18);
            setCallback(lineOnPic.this, style);
        }
    }

    public class StyleTransfer19Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob style) {
            currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_19;

            bind(lineOnPic.this, style);
            bindStyleView(styleView19, 19);
            setCallback(lineOnPic.this, style);
        }
    }

    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob style) {
            currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_28;

            bind(lineOnPic.this, style);
            bindStyleView(styleView28, 28);
            setCallback(lineOnPic.this, style);
        }
    }

    public void onConfirm2() {
        onDialogResult(R.id.btn_p);
        if (isFaceOrKeepOrVideo(AppConfig.effectType)) {
            PreviewPlayerController currentTool2 = activeTool;
            if (currentTool2 != null) {
                currentTool2.update();
            }
        }
        openFeatureSelector();
    }

    /**
     * Picks one of five candidate sizes and decodes the image at that size. For indexes 1 and 2 it
     * can also show a scale notice when warn is set. For 3 and 4 it may hand off to a size-choice
     * flow and return null.
     */
    public Bitmap loadScaledBitmap(boolean compare, boolean assign, boolean warn, int prepro, Bitmap bmp, int slot, Uri sourceUri) {
        Bitmap bitmap = null;
        ImageSize[] sizes = computeImageSizes(false, true, slot, sourceUri);

        // pick the candidate whose side along the first size's shorter axis is smallest
        int selectedIndex = -1;
        // A portrait first size (width < height) compares widths and any other compares heights,
        // so square sizes are compared by height.
        if (sizes[0].getWidth() < sizes[0].getHeight()) {
            int[] widths = {
                    sizes[0].getWidth(), sizes[1].getWidth(), sizes[2].getWidth(), sizes[3].getWidth(), sizes[4].getWidth()};
            Arrays.sort(widths);
            if (widths[0] == sizes[0].getWidth()) selectedIndex = 0;
            else if (widths[0] == sizes[1].getWidth()) selectedIndex = 1;
            else if (widths[0] == sizes[2].getWidth()) selectedIndex = 2;
            else if (widths[0] == sizes[3].getWidth()) selectedIndex = 3;
            else if (widths[0] == sizes[4].getWidth()) selectedIndex = 4;
        } else {
            int[] heights = {
                    sizes[0].getHeight(), sizes[1].getHeight(), sizes[2].getHeight(), sizes[3].getHeight(), sizes[4].getHeight()};
            Arrays.sort(heights);
            if (heights[0] == sizes[0].getHeight()) selectedIndex = 0;
            else if (heights[0] == sizes[1].getHeight()) selectedIndex = 1;
            else if (heights[0] == sizes[2].getHeight()) selectedIndex = 2;
            else if (heights[0] == sizes[3].getHeight()) selectedIndex = 3;
            else if (heights[0] == sizes[4].getHeight()) selectedIndex = 4;
        }

        // When prepro is nonzero the URI is cleared, so the loads at indexes 1 to 4 run with a
        // null source. Only prepro == 0 falls back to a stored URI, and only when the argument is
        // null or Uri.EMPTY.
        if (prepro == 0) {
            if ((sourceUri == Uri.EMPTY || sourceUri == null)) {
                // Slot 1 uses this activity's own sourceUri. Any other slot uses the URI returned
                // by getSourceUri(0).
                if (slot == 1) sourceUri = this.sourceUri;
                else sourceUri = getSourceUri(0);
            }
        } else {
            sourceUri = null;
        }

        // Covers index 0 and also -1. Every branch above sets an index as long as sizes has at
        // least five entries, since the smallest sorted value always equals one of them. With a
        // nonzero prepro the index-0 case loads nothing and returns null.
        if (selectedIndex <= 0) {
            if (prepro == 0) {
                bitmap = com.alrezo.back3d.tools.BitmapUtils.loadScaledBitmap(
                        this, sourceUri, sizes[selectedIndex].getWidth(), sizes[selectedIndex].getHeight());
            }
        } else if (selectedIndex == 1) {
            bitmap = com.alrezo.back3d.tools.BitmapUtils.loadScaledBitmap(
                    this, sourceUri, sizes[selectedIndex].getWidth(), sizes[selectedIndex].getHeight());
            if (warn) {
                com.alrezo.back3d.tools.DialogHelper.showTwoButtonDialog(
                        this, getString(R.string.img_scale_rule),
                        getString(R.string.img_scale_rule_1), "",
                        null, null, null);
            }
        } else if (selectedIndex == 2) {
            bitmap = com.alrezo.back3d.tools.BitmapUtils.loadScaledBitmap(
                    this, sourceUri, sizes[selectedIndex].getWidth(), sizes[selectedIndex].getHeight());
            if (warn) {
                com.alrezo.back3d.tools.DialogHelper.showTwoButtonDialog(
                        this, getString(R.string.img_scale_rule_2),
                        getString(R.string.img_scale_rule_1), "",
                        null, null, null);
            }
        } else {
            // Index 3 is logged as an unexpected case but is still loaded at size 4, the same as
            // index 4.
            if (selectedIndex == 3) {
                ExtendedApp.logEventWithParams("InvalidSizeScaleIndex", null);
            }
            bitmap = com.alrezo.back3d.tools.BitmapUtils.loadScaledBitmap(
                    this, sourceUri, sizes[4].getWidth(), sizes[4].getHeight());

            int w1 = sizes[0].getHeight() * sizes[0].getWidth();
            int w2 = sizes[1].getHeight() * sizes[1].getWidth();
            int w3 = sizes[2].getHeight() * sizes[2].getWidth();
            int w4 = sizes[3].getHeight() * sizes[3].getWidth();
            // Only sizes 0 and 3 compete for the best size; the prompt is offered only when the
            // smaller of those two areas is below both size 1's and size 2's area. Example: areas
            // 1000, 4000, 3000, 2000 give w0 = 1000, which is under 3000 and 4000, so size 0 is
            // chosen.
            int w0 = Math.min(w1, w4);

            if (w0 < w3 && w0 < w2) {
                if (warn) {
                    int bestIndex = 0;
                    if (w0 == w1) bestIndex = 0;
                    else if (w0 == w4) bestIndex = 3;
                    ProcessSettings settings = new ProcessSettings();
                    settings.targetHeight = sizes[bestIndex].getHeight();
                    settings.targetWidth = sizes[bestIndex].getWidth();
                    settings.sourceHeight = sizes[4].getHeight();
                    settings.sourceWidth = sizes[4].getWidth();

                    settings.start(this, slot, bitmap,
                            sizes[4].getHeight() + "x" + sizes[4].getWidth(),
                            sizes[bestIndex].getHeight() + "x" + sizes[bestIndex].getWidth(),
                            compare, assign,
                            sizes[4].getWidth(), sizes[4].getHeight(), (int) getFrameWidth(), (int) getScale(),
                            ProcessSettings.Mode.FIND_BEST_SIZE);
                    // Once the size-choice flow has been started, the method returns null rather
                    // than the size-4 bitmap, so a caller has to treat null as "pending" and not
                    // as a load failure.
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }

    public LayerId layerTypeOf(FeatureType effectType) {
        // The switch is on ordinal(), so reordering or inserting FeatureType constants silently
        // changes which features map to which layer. Any ordinal not listed returns null, and
        // callers must handle that.
        switch (effectType.ordinal()) {
            case 13:
            case 14:
                return LayerId.TEMPLATE;
            case 19:
            case 18:
            case 20:
            case 16:
                return LayerId.BACKGROUND;
            case 0:
            case 3:
            case 24:
            case 25:
                return LayerId.PNGOBJ1;
            default:
                return null;
        }
    }

    public final void drawOverlays(Canvas canvas, Paint paint) {
        // Returns early when not in merge mode. In merge mode it also returns when the feature is
        // not WING, NEON or DRIP and neither the paid check nor the mode check passes.
        if (!isMergeMode() || ((AppConfig.effectType != FeatureType.WING
                && AppConfig.effectType != FeatureType.NEON
                && !hasPaidFeatures()
                && !isCurrentModeAllowed()
                && AppConfig.effectType != FeatureType.DRIP))) {
            return;
        }
        if (countU) {
            if (AppConfig.effectType != FeatureType.NEON && AppConfig.effectType != FeatureType.DRIP) {
                if (AppConfig.effectType == FeatureType.WING) {
                    // The wing handle quad takes its x,y pairs from two layers: corners 0 and 2
                    // come from the left wing layer, and corners 1 and 3 from the right. Each
                    // layerPoints2 row therefore needs at least eight values.
                    float[] points = new float[8];
                    points[0] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][0];
                    points[1] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][1];
                    points[2] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][2];
                    points[3] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][3];
                    points[4] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][4];
                    points[5] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][5];
                    points[6] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][6];
                    points[7] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][7];
                    drawHandles(canvas, paint, points, true, true, false, false, null, null, null, null);
                } else if (AppConfig.effectType == FeatureType.BILLBOARD || AppConfig.effectType == FeatureType.COLLAGE) {
                    // For COLLAGE the row is IMG2_01 offset by the current layer's slot index.
                    // Other features use their own layer index.
                    drawHandles(canvas, paint, layerPoints2[AppConfig.effectType == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() + getImageSlotIndex(AppConfig.effectType, currentLayer) : getLayerIndex(AppConfig.effectType)], true, true, false, false, null, null, null, null);
                } else if (hasPaidFeatures() || isCurrentModeAllowed()) {
                    drawHandles(canvas, paint, layerPoints2[getLayerIndex(AppConfig.effectType)], true, true, false, false, null, null, null, null);
                }
            } else {
                // DRIP always draws the MASK layer's points. NEON uses its feature layer index.
                drawHandles(canvas, paint, layerPoints2[(AppConfig.effectType == FeatureType.DRIP) ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.effectType)], true, true, false, false, null, null, null, null);
            }
            if (AppConfig.effectType == FeatureType.NEON || AppConfig.effectType == FeatureType.DRIP) {
                Bitmap createBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.text_drag_mark);
                // Half the handle size is used, so each drag mark is a box of side getHandleSize()
                // centred on the midpoint. Wing rotate marks use the full size, so their box is
                // twice as wide.
                int cornerDim2 = getHandleSize() / 2;
                Matrix saveMatrix2 = new Matrix();
                PointF cornerPt = getMidpoint(1);
                // One Matrix is reused for every mark, so it is reset before each setRectToRect.
                // This keeps the previous mark's mapping from carrying into the next.
                saveMatrix2.reset();
                saveMatrix2.setRectToRect(new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight()), new RectF(cornerPt.x - ((float) cornerDim2), cornerPt.y - ((float) cornerDim2), cornerPt.x + ((float) cornerDim2), cornerPt.y + ((float) cornerDim2)), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(createBitmap, saveMatrix2, paint);
                PointF upperLeftPt = getMidpoint(0);
                saveMatrix2.reset();
                saveMatrix2.setRectToRect(new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight()), new RectF(upperLeftPt.x - ((float) cornerDim2), upperLeftPt.y - ((float) cornerDim2), upperLeftPt.x + ((float) cornerDim2), upperLeftPt.y + ((float) cornerDim2)), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(createBitmap, saveMatrix2, paint);
                PointF lowerLeftPt = getMidpoint(2);
                saveMatrix2.reset();
                saveMatrix2.setRectToRect(new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight()), new RectF(lowerLeftPt.x - ((float) cornerDim2), lowerLeftPt.y - ((float) cornerDim2), lowerLeftPt.x + ((float) cornerDim2), lowerLeftPt.y + ((float) cornerDim2)), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(createBitmap, saveMatrix2, paint);
                PointF lowerRightPt = getMidpoint(3);
                saveMatrix2.reset();
                saveMatrix2.setRectToRect(new RectF(0.0f, 0.0f, (float) createBitmap.getWidth(), (float) createBitmap.getHeight()), new RectF(lowerRightPt.x - ((float) cornerDim2), lowerRightPt.y - ((float) cornerDim2), lowerRightPt.x + ((float) cornerDim2), lowerRightPt.y + ((float) cornerDim2)), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(createBitmap, saveMatrix2, paint);
            } else if (AppConfig.effectType == FeatureType.WING) {
                Bitmap createBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.rotate_connect);
                int cornerDim3 = getHandleSize();
                Matrix saveMatrix3 = new Matrix();
                PointF upperLeftPt2 = getMidpoint(0);
                saveMatrix3.reset();
                saveMatrix3.setRectToRect(new RectF(0.0f, 0.0f, (float) createBitmap2.getWidth(), (float) createBitmap2.getHeight()), new RectF(upperLeftPt2.x - ((float) cornerDim3), upperLeftPt2.y - ((float) cornerDim3), upperLeftPt2.x + ((float) cornerDim3), upperLeftPt2.y + ((float) cornerDim3)), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(createBitmap2, saveMatrix3, paint);
                PointF lowerLeftPt2 = getMidpoint(2);
                saveMatrix3.reset();
                saveMatrix3.setRectToRect(new RectF(0.0f, 0.0f, (float) createBitmap2.getWidth(), (float) createBitmap2.getHeight()), new RectF(lowerLeftPt2.x - ((float) cornerDim3), lowerLeftPt2.y - ((float) cornerDim3), lowerLeftPt2.x + ((float) cornerDim3), lowerLeftPt2.y + ((float) cornerDim3)), Matrix.ScaleToFit.CENTER);
                canvas.drawBitmap(createBitmap2, saveMatrix3, paint);
                return;
            } else {
                return;
            }
        } else if (dripReady && AppConfig.effectType == FeatureType.DRIP) {
            drawHandles(canvas, paint, anchorPoints, true, true, false, false, null, null, null, null);
        }
    }

    /**
     * Draws the full composite onto canvas. Image-type features draw only the warped object
     * layers. The others draw a background scaled to fill the canvas, then the effects, the layers
     * and the overlay. A preview label is added when one exists.
     */
    public final void drawComposite(Canvas canvas, int w, int h) {
        Paint pointPaint;
        if (isImageType(AppConfig.effectType)) {
            Paint overlayPaint = new Paint();
            overlayPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            int savedAlpha = overlayPaint.getAlpha();
            // blendAlpha is a percentage, so opacity falls as it rises. For example, blendAlpha 40
            // gives 255 - 102 = 153.
            overlayPaint.setAlpha(255 - ((int) ((AppConfig.processParams.blendAlpha * ((float) 255)) / 100.0d)));
            if (isColorModeActive()) {
                // In color mode the top object layer gets its own opaque paint, so the blend alpha
                // affects only the lower layers.
                pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            } else {
                pointPaint = overlayPaint;
            }
            Matrix matrix = new Matrix();
            // Maps the four source corners onto the four anchor points. Both arrays must hold
            // eight floats in matching corner order.
            matrix.setPolyToPoly(srcPoints, 0, anchorPoints, 0, 4);
            if (pngObjBitmap3 != null) {
                canvas.drawBitmap(pngObjBitmap3, matrix, overlayPaint);
            }
            if (pngObjBitmap != null) {
                canvas.drawBitmap(pngObjBitmap, matrix, overlayPaint);
            }
            if (pngObjBitmap2 != null) {
                canvas.drawBitmap(pngObjBitmap2, matrix, pointPaint);
            }
            overlayPaint.setAlpha(savedAlpha);
        } else {
            Bitmap background;
            if (AppConfig.effectType == FeatureType.DOUBLE_EXPOSURE) {
                background = layers[0].bitmap;
            } else if (AppConfig.effectType == FeatureType.CUT_AND_PASTE) {
                if (overlayBitmap2 == null) {
                    // If a rebuild of the background still leaves it null, that case is logged.
                    // drawBitmap then fails on the null background.
                    ensureBackground(true);
                    if (overlayBitmap2 == null) {
                        com.alrezo.back3d.tools.EventTracker.logInvalidCase(38);
                    } else {
                        com.alrezo.back3d.tools.EventTracker.logInvalidCase(37);
                    }
                }
                background = overlayBitmap2;
            } else if (AppConfig.effectType == FeatureType.DRIP) {
                background = dripBitmap;
            } else {
                background = getBitmapForTarget(1);
                if (AppConfig.effectType != FeatureType.SMOKY && AppConfig.effectType != FeatureType.BACKGROUND3D && AppConfig.effectType != FeatureType.WEARABLE) {
                    // Every feature except SMOKY, BACKGROUND3D and WEARABLE gets an extra
                    // background processing pass, and only the first bitmap of the returned pair
                    // is used.
                    background = processBitmapPair(LayerId.BACKGROUND, background, 10, 11)[0];
                }
            }
            canvas.drawBitmap(background, (Rect) null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
            Paint overlayPaint2 = new Paint();
            overlayPaint2.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            if (AppConfig.effectType == FeatureType.DRIP) {
                // DRIP renders its effects into an offscreen bitmap of w by h and scales that onto
                // the canvas. The object layers are skipped for DRIP.
                Bitmap overlay = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawEffects(new Canvas(overlay), overlayPaint2);
                canvas.drawBitmap(overlay, null, new RectF(0, 0, w, h), overlayPaint2);
            } else {
                drawEffects(canvas, overlayPaint2);
                int savedAlpha2 = overlayPaint2.getAlpha();
                // HIPPOPOTAMUS keeps full paint alpha. HIGHLIGHT uses blendAlpha directly as
                // opacity, the inverse of the other features.
                if (AppConfig.effectType != FeatureType.HIPPOPOTAMUS) {
                    if (AppConfig.effectType == FeatureType.HIGHLIGHT) {
                        overlayPaint2.setAlpha(((int) ((AppConfig.processParams.blendAlpha * ((float) 255)) / 100.0d)));
                    } else {
                        overlayPaint2.setAlpha(255 - ((int) ((AppConfig.processParams.blendAlpha * ((float) 255)) / 100.0d)));
                    }
                }
                Paint pointPaint2;
                if (isColorModeActive()) {
                    pointPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
                } else {
                    pointPaint2 = overlayPaint2;
                }
                Matrix matrix2 = new Matrix();
                matrix2.setPolyToPoly(srcPoints, 0, anchorPoints, 0, 4);
                if (pngObjBitmap3 != null) {
                    canvas.drawBitmap(pngObjBitmap3, matrix2, overlayPaint2);
                }
                if (pngObjBitmap != null) {
                    canvas.drawBitmap(pngObjBitmap, matrix2, overlayPaint2);
                }
                if (pngObjBitmap2 != null) {
                    canvas.drawBitmap(pngObjBitmap2, matrix2, pointPaint2);
                }
                overlayPaint2.setAlpha(savedAlpha2);
            }
            drawOverlay(canvas, overlayPaint2);
        }
        if (hasOutputPath() && cornerPoints != null) {
            Matrix matrix3 = new Matrix();
            // The corner order is top-left, top-right, bottom-left, bottom-right, and cornerPoints
            // has to list the destination corners in that same order.
            float[] src = {0.0f, 0.0f, (float) previewBitmap.getWidth(), 0.0f, 0.0f, (float) previewBitmap.getHeight(), (float) previewBitmap.getWidth(), (float) previewBitmap.getHeight()};
            float[] dst = cornerPoints;
            matrix3.setPolyToPoly(src, 0, dst, 0, 4);
            Paint labelPaint = new Paint();
            labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            labelPaint.setAlpha(AppConfig.labelAlpha);
            canvas.drawBitmap(previewBitmap, matrix3, labelPaint);
        }
    }

    public Mat createMat(int width, int height) {
        // OpenCV takes rows and then columns, so height is passed first. The result is an
        // uninitialised 8-bit, three-channel image.
        return new Mat(height, width, CvType.CV_8UC3);
    }

    public final void refreshScreen() {
        refreshViews();
    }

    public enum WingLayer {
        BACKGROUND,
        WING_LAYER_LEFT,
        WING_LAYER_RIGHT,
        OBJECT
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    public enum Img2Slot {
        IMG2_01,
        IMG2_02,
        IMG2_03,
        IMG2_04,
        IMG2_05,
        TEMPLATE
    }

    public final boolean onDialogResult(int which) {
        if (which == -1) {
            // Only which == -1 writes a choice. An answer that was neither YES nor NO becomes "no,
            // don't show again", and an earlier YES or NO becomes a plain NO.
            billing.setChoice(AppConfig.effectType.Val(), billing.getChoice(AppConfig.effectType.Val()) != PromptChoice.YES
                    && billing.getChoice(AppConfig.effectType.Val()) != PromptChoice.NO ? PromptChoice.NO_DontShowAgain : PromptChoice.NO);
        }
        updateButtonStates();
        return true;
    }

    public final void updateButtonStates() {
        boolean wasDisabled = awaitingPermission;
        // The choice is re-read from the store on every call. The seekbar refresh is posted to the
        // UI thread only when this flag changes while the screen is active.
        awaitingPermission = billing.getChoice(AppConfig.effectType.Val()) ==
                PromptChoice.YES_DontShowAgain
                || billing.getChoice(AppConfig.effectType.Val()) == PromptChoice.YES;
        if (isScreenActive()) {
            if (wasDisabled != awaitingPermission) {
                instance.runOnUiThread(this::updateSeekbarState);
            }
        }

        boolean enable = !awaitingPermission;

        backgroundColorButton.setEnabled(enable);
        eraserButton.setEnabled(enable);
        saveButton.setEnabled(enable);

        backgroundColorButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        eraserButton.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);

        // The merge tool keeps these three buttons visible even when the others are hidden.
        boolean visible = enable || currentTool == EditTool.merge;
        adjustButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        secondaryButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mergeButton2.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        colorButton2.setEnabled(enable);
        backgroundButton3.setEnabled(enable);
        eraserButton2.setEnabled(enable);
        embossButton.setEnabled(enable);
        colorUpButton2.setEnabled(enable);
        bloomButton.setEnabled(enable);
        extraButton.setEnabled(enable);

        // Removing the touch listener along with disabling the button keeps hidden buttons from
        // reacting to touches.
        backgroundColorButton.setTouchListener(enable ? touchListener : null);
        eraserButton.setTouchListener(enable ? touchListener : null);
        saveButton.setTouchListener(enable ? touchListener : null);

        colorButton2.setTouchListener(enable ? touchListener : null);
        backgroundButton3.setTouchListener(enable ? touchListener : null);
        eraserButton2.setTouchListener(enable ? touchListener : null);
        extraButton.setTouchListener(enable ? touchListener : null);
        embossButton.setTouchListener(enable ? touchListener : null);
        colorUpButton2.setTouchListener(enable ? touchListener : null);
        bloomButton.setTouchListener(enable ? touchListener : null);
    }

    public final void prepareTemplate(FeatureType effectType, Bitmap[] bitmap)
    {
        Bitmap[] pair = { null, null };
        switch (effectType.ordinal())
        {
            case 13:
            case 14:
            case 18:
            case 24:
            case 25:
                pair[0] = processBitmapPair(LayerId.TEMPLATE, bitmap[0],36,37)[0];
                pair[1] = processBitmapPair(LayerId.TEMPLATE, bitmap[1],38,39)[0];
                setBitmaps(effectType, pair, -1 );
                break;

            case 22:
            case 19:
            case 20:
            case 15:
            case 23:
                pair[0] = processBitmapPair(LayerId.TEMPLATE, bitmap[0],34,35)[0];
                // Only DRIP passes the alternate drip button's id; every other feature passes -1.
                setBitmaps(effectType, pair, effectType==FeatureType.DRIP ? dripAltButton.getId() : -1 );
                break;

            // Unlisted features are logged, and no bitmaps are set for them.
            default: com.alrezo.back3d.tools.EventTracker.logInvalidFeatureCase(29, effectType);
        }
    }

}
