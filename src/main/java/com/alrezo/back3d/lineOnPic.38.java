package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.ads.AdLength;
import com.alrezo.back3d.tools.AccessUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.FilterCatalog;
import com.alrezo.back3d.tools.ScaleUtils;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ActivityHost;
import app.catalog.DecorItem;
import app.catalog.ExportHandler;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import app.catalog.LayoutHelper;
import app.catalog.MlkitSegmenter;
import app.catalog.ProcessCallback;
import app.catalog.ShareBuilder;
import app.catalog.StyleTransferEngine;
import app.catalog.TfliteSegmenter;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, LayoutHelper, NavigationView.c {

    public static lineOnPic instance;
    public static Mat cachedMat;
    public static int selectedIndex2 = -1;
    public static SegmentMode markerMode = EffectSettings.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String cacheFilePath;
    public static String savedPath;
    public LinearLayout bottomBar;
    public LinearLayout controlsContainer;
    public LinearLayout secondaryBar;
    public Bitmap cutPasteBitmap;
    public SeekbarControl backgroundColorSeekbar;
    public RelativeLayout canvasLayout;
    public SeekbarControl alphaBar;
    public ImageView previewView;
    public ImageView overlayView;
    public ImageView backgroundImageView;
    public SeekbarControl eraserSizeBar;
    public EditorCanvas canvasView;
    public ButtonTitledCtrl firstImageButton;
    public int colorIndex;
    public ButtonTitledCtrl secondImageButton;
    public RelativeLayout rootLayout;
    public Bitmap stickerBitmap;
    public boolean autoOpenCrop;
    public Toolbar toolbar;
    public float[][] layerPoints2;
    public LinearLayout bottomBar4;
    public ButtonTitledCtrl emphasisButton;
    public LinearLayout colorOptionContainer;
    public Bitmap tempBitmap;
    public View selectedView;
    public ButtonTitledCtrl firstTab;
    public Point touchPoint;
    public SeekbarControl intensityBar;
    public ButtonTitledCtrl backButton;
    public TextView statusText2;
    public TextView statusText3;
    public TfliteSegmenter tfSegmenter = null;
    public MlkitSegmenter mlkitSegmenter = null;
    public StyleTransferEngine styleTransfer = null;
    public boolean doubleExposureColorActive;
    public boolean dirty;
    public boolean isFirstMerge;
    public String sharedPath;
    public Uri sharedUri;
    public EditTool currentTool;
    public boolean isPreviewed;
    public EditTool currentTool2;
    public ImageInput[] layers;
    public Uri cameraUri;
    public boolean zoomApplied;
    public boolean zoomPending;
    public float zoomScale;
    public float[] lastShapeValues2;
    public String pendingTag;
    public boolean isProcessing;

    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }

    public enum ModelTask {
        SEMANTIC_SEGMENT,
        STYLE_TRANSFER
    }

    public enum ExportAction {
        SAVE,
        SHARE,
        WEBP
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

    public class StyleTransfer34Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = FilterCatalog.FilterType.STYLE_TRANSFER_34;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(lineOnPic.this.styleView34, 34);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer33Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = FilterCatalog.FilterType.STYLE_TRANSFER_33;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(lineOnPic.this.styleView33, 33);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = FilterCatalog.FilterType.STYLE_TRANSFER_16;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(lineOnPic.this.style16View, 16);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer08Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = FilterCatalog.FilterType.STYLE_TRANSFER_08;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(lineOnPic.this.styleView08, 8);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer07Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = FilterCatalog.FilterType.STYLE_TRANSFER_07;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(lineOnPic.this.styleView07, 7);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public enum LayerTarget {
        BACKGROUND,
        ST3D,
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

    /**
     * Stores the four corners of a layer as eight floats, x then y for each corner, in
     * layerPoints2[slot]. For SCARF, SMOKY, BILLBOARD and COLLAGE it also pushes a copy of those
     * floats to setLayerPoints.
     */
    public void updateLayerCorners(LayerId layerId, PointF corner1, PointF corner2, PointF corner3, PointF corner4) {
        int slot;
        if (EffectSettings.effectType == FeatureType.COLLAGE) {
            // Collage layers each take their own row, counted from IMG2_01. For example,
            // LayerId.IMG2_03 maps to row IMG2_01 + 2. Every other effect type uses the single row
            // given by getSlotIndex.
            slot = Img2Slot.IMG2_01.ordinal() + getCollageSlot(EffectSettings.effectType, layerId);
        } else {
            slot = getSlotIndex(EffectSettings.effectType);
        }
        float[][] points = layerPoints2;
        points[slot][0] = corner1.x;
        points[slot][1] = corner1.y;
        points[slot][2] = corner2.x;
        points[slot][3] = corner2.y;
        points[slot][4] = corner3.x;
        points[slot][5] = corner3.y;
        points[slot][6] = corner4.x;
        points[slot][7] = corner4.y;
        switch (EffectSettings.effectType) {
            case SCARF:
            case SMOKY:
            case BILLBOARD:
            case COLLAGE: {
                int layerIndex = resolveLayerIndex(-1, 0);
                // The row is cloned so later edits to layerPoints2 do not alias the array handed
                // to setLayerPoints.
                float[] copy = layerPoints2[slot].clone();
                FeatureType type = EffectSettings.effectType;
                // The collage slot is passed only for COLLAGE; the other effects pass -1.
                setLayerPoints(copy, type == FeatureType.COLLAGE ? getCollageSlot(type, layerId) : -1, layerIndex, EffectSettings.effectType);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs a deferred zoom at most once. The flag is cleared first, so a repeat call before
     * another request does nothing.
     */
    public void applyPendingZoom() {
        if (zoomPending) {
            zoomPending = false;
            zoomApplied = true;
            ViewGroup.LayoutParams layoutParams = canvasLayout.getLayoutParams();
            // A layout-param size of zero or below stands for MATCH_PARENT or WRAP_CONTENT rather
            // than pixels, so the measured view size is used instead. The zoom pivots on the
            // center, for example at (540, 960) for a 1080x1920 canvas.
            int width = layoutParams.width <= 0 ? canvasLayout.getWidth() : layoutParams.width;
            int height = layoutParams.height <= 0 ? canvasLayout.getHeight() : layoutParams.height;
            setZoom(zoomScale, width / 2, height / 2);
            // The matrix must be updated before invalidate so the redraw uses the new zoom. The
            // brush is restyled last so its on-screen size matches the new scale.
            updateMatrix();
            canvasView.invalidate();
            EffectSettings.setZoomScale(zoomScale);
            canvasView.applyBrushStyle();
        }
    }

    /**
     * The crop overlay is set before the canvas is resized so the resize sees the current tool.
     * The old and new sizes are passed as equal, which forces a relayout with no actual size
     * change.
     */
    public final void refreshCanvasSize() {
        setCropOverlay(currentTool == EditTool.crop);
        canvasView.onSizeChanged(canvasLayout.getWidth(), canvasLayout.getHeight(), canvasLayout.getWidth(), canvasLayout.getHeight());
        updateCanvasLayout();
    }

    /**
     * The seekbar is built once and reused. Each call re-syncs it to glowCount and adds it to
     * controlsContainer, so it must be detached before a second call or addView throws.
     */
    public void showStrokeWidthBar() {
        if (backgroundColorSeekbar == null) {
            backgroundColorSeekbar = new SeekbarControl(this);
            // The range is 0 to 20 in steps of 1. Each move writes glowCount and reruns the effect
            // straight away.
            backgroundColorSeekbar.setRange(0, 20, 1);
            backgroundColorSeekbar.setLabel(getString(2131821100));
            backgroundColorSeekbar.titleView.setTextSize(1, getResources().getInteger(R.integer.sz_body_m));
            backgroundColorSeekbar.setValueText("");
            backgroundColorSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChangedIntercept(SeekBar seekBar, int progress) {
                    EffectSettings.glowCount = progress;
                    backgroundColorSeekbar.setValueText(String.valueOf(progress));
                    applyEffect(0, 0, false, 1, false, false);
                }

                @Override
                public void onStartTrackingIntercept() {
                }

                @Override
                public void onStopTrackingIntercept() {
                }
            });
        }


        backgroundColorSeekbar.setProgress(EffectSettings.glowCount);
        backgroundColorSeekbar.setValueText(String.valueOf(EffectSettings.glowCount));
        controlsContainer.addView(backgroundColorSeekbar);
    }

    /**
     * Returns the width of layer i. It returns 0 when the layers array is null, shorter than i+1,
     * or holds null at i.
     */
    public int getImager(int i) {
        ImageInput[] inputs = layers;
        if (inputs != null && inputs.length > i && inputs[i] != null) {
            return inputs[i].getWidth();
        }
        return 0;
    }

    /**
     * Returns null when the effect has no decor items. Kind 2 returns one path; any other kind
     * returns the first and second paths. index is not range-checked.
     */
    public String[] getAssetPaths(FeatureType featureType, int group, int index, int kind) {
        DecorItem[] items = getDecorItems(featureType, group);
        if (items == null) {
            EventTracker.logInvalidCase(17, featureType);
            return null;
        }
        if (kind == 2) {
            return new String[]{items[index].path};
        }
        return new String[]{items[index].firstPath, items[index].secondPath};
    }

    /**
     * Returns true when the item at index differs from the currently selected id, meaning a change
     * is needed. Unknown types are logged and treated as changed.
     */
    public boolean isDecorChanged(FeatureType featureType, int index, int buttonId) {
        // cases are FeatureType ordinals
        switch (featureType.ordinal()) {
            case 13:
            case 14:
            case 15:
                return getSelectedIds(EffectSettings.effectType)[0] != getDecorItems(featureType, -1)[index].id;
            // This type has two selectable images. The button that was pressed picks which
            // selected id is compared. A button matching neither falls through to the log below.
            case 22:
                if (buttonId == firstImageButton.getId()) {
                    return getSelectedIds(EffectSettings.effectType)[0] != getDecorItems(featureType, buttonId)[index].id;
                }
                if (buttonId == secondImageButton.getId()) {
                    return getSelectedIds(EffectSettings.effectType)[1] != getDecorItems(featureType, buttonId)[index].id;
                }
                break;
            case 19:
            case 18:
            case 20:
            case 0:
            case 23:
            case 24:
            case 25:
            case 16:
                return getSelectedIds(EffectSettings.effectType)[0] != getDecorItems(featureType, -1)[index].id;
            default:
                EventTracker.logInvalidCase(14, featureType);
                return true;
        }
        EventTracker.logInvalidCase(14, featureType);
        return true;
    }

    /**
     * Returns a bitmap sized to the model's input, with the source scaled into it, or null for an
     * unsupported task or engine.
     */
    public Bitmap prepareModelInput(Bitmap bitmap, ImageSize[] outSize, ModelTask task, EffectSettings.Engine engine) {
        android.util.Size size;
        if (task == ModelTask.STYLE_TRANSFER) {
            size = styleTransfer.getInputSize();
        } else {
            // Only STYLE_TRANSFER and SEMANTIC_SEGMENT are handled. Any other task logs an error
            // and returns null without touching outSize.
            if (task != ModelTask.SEMANTIC_SEGMENT) {
                EventTracker.logError(56);
                return null;
            }
            // Segmentation uses whichever engine is passed: MLK or TF. Any other engine logs and
            // returns null. The chosen engine object must already exist, since its field starts as
            // null.
            if (engine == EffectSettings.Engine.MLK) {
                size = mlkitSegmenter.getInputSize();
            } else {
                if (engine != EffectSettings.Engine.TF) {
                    EventTracker.logError(55);
                    return null;
                }
                size = tfSegmenter.getInputSize();
            }
        }
        // outSize[0] receives the scaled image size inside the model's input box under
        // EffectSettings.fitMode. Callers read it back to map model output onto the source image.
        outSize[0] = ScaleUtils.fitSize(bitmap.getWidth(), bitmap.getHeight(), size.getWidth(), size.getHeight(),
                EffectSettings.fitMode);
        // The model input always has the model's fixed dimensions, whatever the source bitmap's
        // size. The source is drawn at its top-left corner.
        Bitmap input = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(input);
        // Alpha is cleared so the model sees opaque pixels only.
        input.setHasAlpha(false);
        // magenta fills the part of the model input that the scaled image does not cover
        canvas.drawColor(0xFFFF00FF);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        // A null source rect draws the whole bitmap. It is stretched into the fitted rect, not the
        // full canvas, so any leftover area stays magenta.
        canvas.drawBitmap(bitmap, null, new RectF(0.0F, 0.0F, outSize[0].getWidth(), outSize[0].getHeight()), paint);
        return input;
    }

    /**
     * When a watermark is required, the save goes through the watermark dialog with ad-length
     * choices. Otherwise it saves directly once storage permission is held. Without permission the
     * request is made and the save is not retried here.
     */
    public final void saveWithWatermarkCheck() {
        if (getWatermarkMode(EffectSettings.effectType) != MarkType.WATERMARK) {
            if (!AccessUtils.hasStoragePermission(instance)) {
                AccessUtils.requestStoragePermission(instance);
                return;
            }
            saveResult();
        } else {
            EventTracker.lastClickSource = EventTracker.ClickSource.SAVE;
            boolean isWatermark = getWatermarkMode(EffectSettings.effectType) == MarkType.WATERMARK;
            DialogHelper.showWatermarkDialog(instance, true, isWatermark, view -> onSaveLongClick(view),
                    AdLabels.forLength(instance, AdLength.LONG), view -> onSaveShortClick(view),
                    AdLabels.forLength(instance, AdLength.SHORT), view -> onSaveExtraClick(view),
                    view -> onSaveCancelClick(view));
        }
    }

    /**
     * Video-type effects share through the exporter's URI. Everything else is written to a URI as
     * PNG or JPEG and sent with ACTION_SEND. A failure at any step shows a toast.
     */
    public void shareBitmap(Bitmap bitmap) {
        ExtendedApp.logEvent("Share", null);
        if (isFaceOrKeepOrVideo(EffectSettings.effectType)) {
            ExportHandler exporter = getVideoExporter(EffectSettings.effectType);
            if (exporter == null) {
                EventTracker.logEvent("Invalid_Case_076", null);
                Toast.makeText(instance, getString(2131820710), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!exporter.prepare(instance, false)) {
                Toast.makeText(instance, getString(2131820710), Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = exporter.getUri(instance);
            ShareBuilder.from(instance).setStream(uri).setType("video/*").setChooserTitle(getString(2131820690)).startChooser();
        } else {
            Uri uri = saveBitmapToUri(bitmap, isImageType(EffectSettings.effectType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
            sharedUri = uri;
            if (uri != null) {
                // sharedPath holds the full URI string when content URIs are used, and the file
                // path otherwise.
                sharedPath = EffectSettings.useContentUri ? uri.toString() : uri.getPath();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.STREAM", sharedUri);
                // Share text is attached only when the output carries a logo or watermark. Without
                // a share message the app name is used.
                if (getWatermarkMode(EffectSettings.effectType) != MarkType.CLEAR) {
                    if (ShareText.getMessage(instance) == null) {
                        intent.putExtra("android.intent.extra.TEXT", instance.getString(io.adtrace.sdk.R.string.app_name));
                    } else {
                        intent.putExtra("android.intent.extra.TEXT", ShareText.getMessage(instance) + " " + ShareText.getLink(instance));
                    }
                }
                // Request code 200 identifies this chooser's result in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, getString(2131820690)), 200);
            } else {
                Toast.makeText(instance, getString(2131820710), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Treats null, Uri.EMPTY itself, or any URI equal to it as empty.
     */
    public boolean isEmptyUri(Uri uri) {
        if (uri != null) {
            Uri empty = Uri.EMPTY;
            if (uri != empty && !empty.equals(uri)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A CLEAR mark removes any existing mark. A LOGO or WATERMARK mark is drawn onto the output.
     */
    public void applyWatermark(int width, int height) {
        if (getWatermarkMode(EffectSettings.effectType) == MarkType.CLEAR) {
            removeWatermark();
        } else if (getWatermarkMode(EffectSettings.effectType) == MarkType.LOGO) {
            drawMark(MarkType.LOGO, width, height, false, new Bitmap[1]);
        } else {
            drawMark(MarkType.WATERMARK, width, height, false, new Bitmap[1]);
            // The first merge prompts once about the watermark, and only users whose premium
            // status is 0 see it. The flag is cleared before the status check, so premium users
            // are not asked later either.
            if (isFirstMerge) {
                isFirstMerge = false;
                if (AccessUtils.getPremiumStatus(instance) == 0) {
                    EventTracker.lastClickSource = EventTracker.ClickSource.CHECK_WATERMARK_ON_FIRST_MERGE;
                    boolean isWatermark = getWatermarkMode(EffectSettings.effectType) == MarkType.WATERMARK;
                    DialogHelper.showWatermarkDialog(instance, true, isWatermark, view -> onMergeLongClick(view),
                            AdLabels.forLength(instance, AdLength.LONG), view -> onMergeShortClick(view),
                            AdLabels.forLength(instance, AdLength.SHORT), null, view -> onMergeCancelClick(view));
                }
            }
        }
    }

    public final void applyHexColor(int idx) {
        int cl = getColorForIndex(idx);
        if (backgroundImageView != null) {
            backgroundImageView.setBackground(createCircleDrawable(cl));
        }
        // Integer.toHexString gives exactly 8 digits here only when the alpha byte is 0x10 or
        // higher. An opaque color such as 0xFF3366CC gives "ff3366cc", so red=0x33, green=0x66,
        // blue=0xCC. A smaller alpha gives fewer digits, which shifts every substring and can make
        // substring(6, 8) throw.
        String hex = Integer.toHexString(cl);
        // The first two hex digits are the alpha byte. They are parsed and then discarded, so only
        // the color channels carry into the effect.
        Integer.valueOf(hex.substring(0, 2), 16);
        int red = Integer.valueOf(hex.substring(2, 4), 16);
        int green = Integer.valueOf(hex.substring(4, 6), 16);
        int blue = Integer.valueOf(hex.substring(6, 8), 16);
        // The Scalar is built in blue, green, red order, the reverse of the parsed order, because
        // OpenCV Mats store channels as BGR.
        EffectSettings.doubleExposureColor = new Scalar(blue, green, red);
        // Setting selectedIndex2 to 1 marks the background slot as the one being edited before the
        // preview refresh below reads it.
        selectedIndex2 = 1;
        setDeferredState(false, true, LayerId.NONE, LayerId.BACKGROUND);
        refreshPreview(2, false, false, DripAction.UNDEFINED);
        // The effect is rerun immediately only in double-exposure mode 1. In other modes the new
        // color is stored and shows up on the next render.
        if (EffectSettings.doubleExposureMode == 1) {
            doubleExposureColorActive = true;
            applyEffect(0, 0, false, 1, false, false);
        }
    }

    /**
     * Built once like the stroke bar. Its range is 0 to 100 and it drives glowSpacing, and it too
     * must be removed from its parent before it is added again.
     */
    public void showAlphaBar() {
        if (alphaBar == null) {
            alphaBar = new SeekbarControl(this);
            alphaBar.setRange(0, 100, 1);
            alphaBar.setLabel(getString(2131821101));
            alphaBar.titleView.setTextSize(1, getResources().getInteger(R.integer.sz_body_m));
            alphaBar.setValueText("");
            alphaBar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChangedIntercept(SeekBar seekBar, int progress) {
                    EffectSettings.glowSpacing = progress;
                    alphaBar.setValueText(String.valueOf(progress));
                    applyEffect(0, 0, false, 1, false, false);
                }

                @Override
                public void onStartTrackingIntercept() {

                }

                @Override
                public void onStopTrackingIntercept() {
                }
            });
        }
        alphaBar.setProgress(EffectSettings.glowSpacing);
        alphaBar.setValueText(String.valueOf(EffectSettings.glowSpacing));
        controlsContainer.addView(alphaBar);

    }

    /**
     * Returns the layer's offset from IMG2_01 for collages and 0 otherwise. layerId must be
     * IMG2_01 or later, or the offset is negative.
     */
    public int getCollageSlot(FeatureType featureType, LayerId layerId) {
        if (featureType == FeatureType.COLLAGE) {
            return layerId.ordinal() - LayerId.IMG2_01.ordinal();
        }
        return 0;
    }

    /**
     * The outline marker also counts as active when the move tool is in use while markerMode is
     * outline.
     */
    public boolean isOutlineMarkerActive() {
        return currentTool2 == EditTool.outlineMarker || currentTool2 == EditTool.move && markerMode == SegmentMode.outline;
    }

    /**
     * Enters crop for slot imageIndex. Slot 1 opens the first tab and hides the secondary
     * controls. Slot 2 clicks emphasis only if a preview exists and selected is true.
     */
    public void enterCropMode(int imageIndex, boolean selected) {
        currentTool = EditTool.crop;

        selectedIndex2 = imageIndex;
        canvasView.applyBrushStyle();
        hideOverlays();
        setEditingEnabled(false);
        updateMenuVisibility();

        // The preview video is shown only when the chosen slot has a bitmap.
        updatePreviewVideo(getBitmapForSlot(selectedIndex2) != null);

        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        if (selectedIndex2 == 1) {
            autoOpenCrop = true;
            firstTab.performClick();
        } else if (selectedIndex2 == 2 && isPreviewed && selected) {
            emphasisButton.performClick();
        }

        setSecondaryVisibility(selectedIndex2 == 1 ? View.INVISIBLE : View.VISIBLE);
        backButton.setVisibility(View.GONE);
        bottomBar4.setVisibility(View.VISIBLE);
        colorOptionContainer.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.GONE);
        secondaryBar.setVisibility(View.GONE);
        HScrollIndicator scroller = findViewById(R.id.colorOptionContainer_scroll_indicator);
        scroller.arrangeContent();
        updateCanvasLayout();
        selectTool(currentTool2);
        previewView.setVisibility(View.GONE);
    }

    /**
     * Picks the bitmap for the current tool and records its size. For merge it depends on the
     * effect type, and for crop on selectedIndex2. Any other tool returns null from the final
     * line.
     */
    public Bitmap getSourceBitmap(int source) {
        EditTool tool = currentTool;
        Bitmap bitmap = null;
        if (tool == EditTool.merge) {
            switch (EffectSettings.effectType) {
                case WING:
                case NEON:
                case SIMPLE_EDIT:
                case DOUBLE_EXPOSURE:
                case COLOR_UP:
                case GRAY_IN_COLOR:
                case EMPHASIS:
                case SKETCH:
                case FOCUS:
                case CARTOON:
                case GLOW:
                case HIGHLIGHT:
                case CHECKER:
                case HIPPOPOTAMUS:
                    bitmap = getLayerBitmap(0);
                    break;
                case DRIP:
                    bitmap = dripBitmap;
                    break;
                case SCARF:
                case BILLBOARD:
                case COLLAGE:
                    bitmap = getEffectBitmap(EffectSettings.effectType);
                    break;
                case SMOKY:
                    bitmap = selectBitmap(EffectSettings.effectType, SmokyLayer.BACKGROUND.ordinal());
                    break;
                case CUT_AND_PASTE:
                    bitmap = cutPasteBitmap;
                    break;
                case BACKGROUND3D:
                    bitmap = selectBitmap(EffectSettings.effectType, Background3dLayer.BACKGROUND.ordinal());
                    break;
                case WEARABLE:
                    bitmap = selectBitmap(EffectSettings.effectType, WearableLayer.BACKGROUND.ordinal());
                    break;
                case PNG:
                case STICKER:
                    bitmap = stickerBitmap;
                    break;
                case SHINE:
                    bitmap = shineBitmap;
                    // SHINE falls back to layer 0 when no shine bitmap exists yet.
                    if (bitmap == null) {
                        bitmap = getLayerBitmap(0);
                    }
                    break;
                default:
                    bitmap = null;
                    break;
            }
            // An effect type with no bitmap source is logged with its type, and null is returned.
            if (bitmap == null) {
                Map map = new HashMap<>();
                map.put(EventTracker.ParamKey.effectType, "" + EffectSettings.effectType.toString());
                EventTracker.logEvent("Invalid_Case_071", map);
                return null;
            }
        } else if (tool == EditTool.crop) {
            // In crop, slot 1 is the cut-and-paste bitmap. Slot 2 is the effect bitmap for
            // multi-image effects that have a second image, and layer 0 otherwise.
            if (selectedIndex2 == 1) {
                bitmap = cutPasteBitmap;
            } else if (selectedIndex2 == 2) {
                if (isMultiImageType(EffectSettings.effectType) && hasSecondImage()) {
                    bitmap = getEffectBitmap(EffectSettings.effectType);
                } else {
                    bitmap = getLayerBitmap(0);
                    if (bitmap == null) {
                        Map map = new HashMap<>();
                        map.put(EventTracker.ParamKey.effectType, "" + EffectSettings.effectType.toString());
                        map.put(EventTracker.ParamKey.index, "" + source);
                        // The log records whether the layer-0 URI was missing, to tell an unloaded
                        // image from a failed decode.
                        if (isEmptyUri(getImageUri(0))) {
                            map.put(EventTracker.ParamKey.uriState, "UriIsNullOrEmpt");
                        } else {
                            map.put(EventTracker.ParamKey.uriState, "UriIsOk");
                        }
                        EventTracker.logEvent("Invalid_Case_065", map);
                        return null;
                    }
                }
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                Map map = new HashMap<>();
                map.put(EventTracker.ParamKey.effectType, "" + EffectSettings.effectType.toString());
                map.put(EventTracker.ParamKey.selectedIndex, "" + selectedIndex2);
                map.put(EventTracker.ParamKey.index, "" + source);
                EventTracker.logEvent("Invalid_Case_015", map);
                return null;
            }
        }
        setImageSize(new ImageSize(bitmap.getWidth(), bitmap.getHeight()));
        return bitmap;
    }

    /**
     * Same flow as saveWithWatermarkCheck, but it ends in shareResult and records SHARE as the
     * click source.
     */
    public final void shareWithWatermarkCheck() {
        if (getWatermarkMode(EffectSettings.effectType) != MarkType.WATERMARK) {
            if (!AccessUtils.hasStoragePermission(instance)) {
                AccessUtils.requestStoragePermission(instance);
                return;
            }
            shareResult();
        } else {
            EventTracker.lastClickSource = EventTracker.ClickSource.SHARE;
            boolean isWatermark = getWatermarkMode(EffectSettings.effectType) == MarkType.WATERMARK;
            DialogHelper.showWatermarkDialog(instance, true, isWatermark, view -> onShareLongClick(view),
                    AdLabels.forLength(instance, AdLength.LONG), view -> onShareShortClick(view),
                    AdLabels.forLength(instance, AdLength.SHORT), view -> onShareExtraClick(view),
                    view -> onShareCancelClick(view));
        }
    }

}
