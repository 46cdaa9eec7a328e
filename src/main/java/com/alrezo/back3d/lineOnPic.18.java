package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.AdjustPanel;
import app.catalog.EditorModel;
import app.catalog.ImageSize;
import app.catalog.LayerEntry;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import app.catalog.PromptController;
import app.catalog.StyleItem;
import app.catalog.TargetSpec;
import app.catalog.ToolController;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.taptargetview.TapTargetView;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DashedArea;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import java.util.HashMap;
import java.util.Map;
import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * The static Mats and the static instance are shared through the class, so only one editor's state
 * is held at any one time.
 */
public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat maskMat2;
    public static Mat maskMat3;
    public static Mat backgroundMat;
    public static Mat resultMat2;
    public static Mat resultMat;
    public static final String TAG = lineOnPic.class.getSimpleName();
    public static String fileSuffix = "_100";
    public static SegmentMode markerMode = AppConfig.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String cacheKey;

    public ButtonTitledCtrl adjustButton;
    public AdjustPanel adjustPanel;
    public PromptController promptController;
    public Bitmap cutPasteOverlay;
    public int selectedIndex;
    public Bitmap pngObjBitmap;
    public SeekbarControl sizeSeekbar;
    public Bitmap pngObjBitmap2;
    public ImageSize effectSize;
    public Bitmap pngObjBitmap3;
    public Bitmap resultBitmap;
    public Bitmap background3dBitmap;
    public DashedArea dashedArea;
    public DrawCanvasCircle drawCanvas;
    public float[] savedPoints;
    public SeekbarControl opacitySeekbar;
    public ButtonTitledCtrl dripAltButton;
    public SlidingDrawer slidingDrawer;
    public ButtonTitledCtrl dripButton;
    public View panelView;
    public Bitmap templateBitmap;
    public Bitmap wearableBitmap;
    public Bitmap backgroundBitmap;
    public float[][][] layerPoints;
    public Toolbar toolbar;
    public float[][] layerPoints2;
    public SeekbarControl blurSeekbar4;
    public ButtonTitledCtrl rightButton;
    public float[] anchorPoints;
    public float[] srcPoints;
    public ButtonTitledCtrl blendButton;
    public Bitmap dripBitmap;
    public ButtonTitledCtrl anchorButton;
    public SeekbarControl blendSeekbar3;
    public float[] colorTints;
    public Bitmap cutPasteBackground;
    public int[] cornerIndices;
    public Bitmap smokyBitmap;
    public boolean resetHandled;
    public UserSession userSession;
    public EditorModel editorModel;
    public FrameLayout frameContainer;
    public ToolController toolController = null;
    public boolean showMergeHint;
    public float progressValue;
    public Handler uiHandler;
    public StyleItem[] styleItems;
    public boolean newImageLoaded;
    public EditTool currentTool;
    public LayerEntry[] layerEntries;
    public Uri imageUri;
    public ProcessMode backgroundMode;
    public boolean dripPending;
    public int restoreCount;
    public boolean editFlag;
    public boolean flagCut;

    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }

    public enum AvailabilityState {
        AVAIL,
        NOT_AVAIL_NEED_PERMISSION,
        NOT_AVAIL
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

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    /* bind Style View : Listener */
    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_10;
            applyStyleEntry(lineOnPic.this, job);
            lineOnPic.this.bindStyleView(styleView10, 10);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_13;
            applyStyleEntry(lineOnPic.this, job);
            lineOnPic.this.bindStyleView(styleView13, 13);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_18;
            applyStyleEntry(lineOnPic.this, job);
            lineOnPic.this.bindStyleView(styleView18, 18);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer19Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_19;
            applyStyleEntry(lineOnPic.this, job);
            lineOnPic.this.bindStyleView(styleView19, 19);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob job) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_28;
            applyStyleEntry(lineOnPic.this, job);
            lineOnPic.this.bindStyleView(styleView28, 28);
            setCallback(lineOnPic.this, job);
        }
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
     * target selects the load path: 0 is the crop stage, 1 an update, and 2 a full load that also
     * rebuilds layers, offers and pending styles. restoring means the call comes from a project
     * restore and keeps the old quad and the offers out of it.
     */
    public final void applyTargetBitmap(int target, boolean applyCrop, boolean restoring, DripAction dripAction) {
        int watermarkValue = 1;
        // Targets 1 and 2 refresh the static background from a clone of the native copy, so later
        // edits do not change the native mat.
        if ((target == 2 || target == 1) && !isCurrentModeAllowed()) {
            lineOnPic.backgroundMat = JniBridge.backgroundMat_Other.clone();
        }
        int styleIndex = 0;
        Bitmap bitmap;
        if (target != 2 && target != 1) {
            bitmap = getBitmapForTarget(target);
        } else if (AppConfig.currentFeature == FeatureType.DOUBLE_EXPOSURE) {
            if (target == 2) {
                updateSlotBitmap(true, LayerId.PNGOBJ1);
            }
            bitmap = layerEntries[0].bitmap;
        } else if (AppConfig.currentFeature == FeatureType.CUT_AND_PASTE) {
            if (target == 2) {
                ensureBackground(true);
            }
            bitmap = cutPasteBackground;
            if (bitmap == null) {
                // A null cut-and-paste background is only logged here; drawCanvas still receives
                // null.
                Map map = new HashMap<>();
                map.put(EventTracker.Param.VALUE, "" + target);
                EventTracker.logEvent("Invalid_Case_007", map);
            }
        } else if (AppConfig.currentFeature == FeatureType.COLOR_UP && AppConfig.colorUpMode == 3) {
            if (target == 2) {
                updateSlotBitmap(true, LayerId.BACKGROUND);
            }
            bitmap = layerEntries[0].bitmap;
        } else if (isCurrentModeAllowed()) {
            if (target == 2) {
                if (AppConfig.currentFeature == FeatureType.COLLAGE) {
                    for (int layer = 0; layer < getLayerCount(AppConfig.currentFeature); layer++) {
                        updateSlotBitmap(true, getTemplateByIndex(layer));
                    }
                } else {
                    updateSlotBitmap(true, LayerId.BACKGROUND);
                }
            }
            bitmap = getBitmapForTarget(target);
            if (AppConfig.currentFeature != FeatureType.SMOKY) {
                bitmap = processBitmapPair(LayerId.BACKGROUND, bitmap, 12, 13)[0];
            }
        } else if (AppConfig.currentFeature != FeatureType.BACKGROUND3D && AppConfig.currentFeature != FeatureType.WEARABLE) {
            if (AppConfig.currentFeature == FeatureType.DRIP) {
                if (target == 2) {
                    prepareDripBitmap();
                }
                bitmap = dripBitmap;
            } else {
                Bitmap bitmap1 = getBitmapForTarget(target);
                bitmap = processBitmapPair(LayerId.BACKGROUND, bitmap1, 14, 15)[0];
            }
        } else {
            if (target == 2) {
                FeatureType feature = AppConfig.currentFeature;
                setLayerBitmaps(feature, getLayerArray(feature, getColorIndices(feature)[0]));
            }
            bitmap = getBitmapForTarget(target);
        }
        if (target == 0) {
            setCanvasFlag(true);
            dashedArea.setVisibility(8);
            if (AppConfig.renderMode == 0) {
                progressValue = 0.0F;
                buildCropPaths();
                uiHandler.removeMessages(0);
                // Message 0 is cleared first so earlier pending ones are dropped, and then it is
                // posted twice.
                uiHandler.sendEmptyMessage(0);
                uiHandler.sendEmptyMessage(0);
                dashedArea.setVisibility(0);
            }
        }
        drawCanvas.setBitmap(bitmap);
        if (isImageType(AppConfig.currentFeature) && (target == 2 || target == 1)) {
            backgroundBitmap = bitmap;
        }
        if (target == 0) {
            // A deferred reset runs in place of the rest of the crop handling; onResetClicked is
            // expected to come back through this path later.
            if (semanticModeCode() == 1 && !resetHandled && countActiveLayers() != 4) {
                lineOnPic pic = this;
                // The return skips setCanvasBackground and everything after it for this call.
                new Handler().postDelayed(() -> pic.onResetClicked(), 200L);
                return;
            }
            if (AppConfig.renderMode == 1) {
                finishCrop(applyCrop, bitmap);
                drawCanvas.setMode(0);
            } else {
                setCanvasBackground(bitmap);
            }
        } else {
            if (target == 2 && AppConfig.renderMode == 0) {
                uiHandler.sendEmptyMessage(1);
            }
            setCanvasBackground(bitmap);
        }
        getBaseBitmap(4);
        // The && binds tighter than ||, so this reads as target 2, or target 1 with a background
        // mode other than None.
        if (target == 2 || target == 1 && backgroundMode != ProcessMode.None) {
            if (target == 2) {
                Bitmap bitmap2;
                switch (AppConfig.currentFeature) {
                    case SCARF:
                    case BILLBOARD:
                    case COLLAGE:
                        bitmap2 = templateBitmap;
                        break;
                    case SMOKY:
                        bitmap2 = smokyBitmap;
                        break;
                    case CUT_AND_PASTE:
                        bitmap2 = cutPasteOverlay;
                        break;
                    case BACKGROUND3D:
                        bitmap2 = background3dBitmap;
                        break;
                    case WEARABLE:
                        bitmap2 = wearableBitmap;
                        break;
                    default:
                        bitmap2 = getLayerBitmap(0);
                        break;
                }
                updatePreviewVideo(bitmap2 != null);
                // A missing result bitmap triggers restoreProject(1) only while restoreCount is
                // not positive. Once a restore has been tried, execution goes on to
                // loadBitmapResult with the null bitmap.
                if (bitmap == null) {
                    EventTracker.logCheckpoint(5);
                    if (restoreCount <= 0) {
                        restoreProject(1);
                        return;
                    }
                    EventTracker.logCheckpoint(6);
                }
                loadBitmapResult(true, 2);
            }
            if (isCurrentModeAllowed()) {
                pngObjBitmap = null;
                pngObjBitmap2 = null;
                pngObjBitmap3 = null;
            } else {
                // The native object mat is copied into a new ARGB_8888 bitmap of the same size
                // before processing. The second and third objects are converted only when their
                // mats are non-empty; otherwise their bitmaps are cleared.
                Bitmap bitmap2 = Bitmap.createBitmap(JniBridge.pngObjMat.cols(), JniBridge.pngObjMat.rows(),
                        Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(JniBridge.pngObjMat, bitmap2, false);
                pngObjBitmap = processBitmapPair(LayerId.PNGOBJ1, bitmap2, 16, 17)[0];
                if (JniBridge.pngObjMat_2.cols() > 0 && JniBridge.pngObjMat_2.rows() > 0) {
                    Bitmap bitmap3 = Bitmap.createBitmap(JniBridge.pngObjMat_2.cols(), JniBridge.pngObjMat_2.rows(),
                            Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(JniBridge.pngObjMat_2, bitmap3, false);
                    pngObjBitmap2 = processBitmapPair(LayerId.PNGOBJ2, bitmap3, 18, 19)[0];
                } else {
                    pngObjBitmap2 = null;
                }
                if (JniBridge.pngObjMat_3.cols() > 0 && JniBridge.pngObjMat_3.rows() > 0) {
                    Bitmap bitmap3 = Bitmap.createBitmap(JniBridge.pngObjMat_3.cols(), JniBridge.pngObjMat_3.rows(),
                            Bitmap.Config.ARGB_8888);
                    Utils.matToBitmap(JniBridge.pngObjMat_3, bitmap3, false);
                    pngObjBitmap3 = processBitmapPair(LayerId.PNGOBJ3, bitmap3, 20, 21)[0];
                } else {
                    pngObjBitmap3 = null;
                }
            }
            if (isCurrentModeAllowed()) {
                // An all-zero quad is set when isCurrentModeAllowed() is true, because no
                // pngObjBitmap exists then and its size cannot be read.
                srcPoints = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
            } else {
                srcPoints = new float[]{0.0F, 0.0F, pngObjBitmap.getWidth(), 0.0F, 0.0F, pngObjBitmap.getHeight(),
                        pngObjBitmap.getWidth(), pngObjBitmap.getHeight()};
            }
            // Same precedence: target 2 always enters; target 1 enters only when usesSimpleTool()
            // is false.
            if (target == 2 || target == 1 && !usesSimpleTool()) {
                FeatureType feature = AppConfig.currentFeature;
                int selection;
                if (hasMarkers(feature)) {
                    FeatureType current = AppConfig.currentFeature;
                    selection = findSelectedIndex(current, getButtonIdFor(current));
                } else {
                    selection = -1;
                }
                int presetApplied;
                if (canApplyChange(feature, selection)) {
                    // bitmap is dereferenced here without a null check, so the chosen branch must
                    // have produced a bitmap when a change can be applied.
                    float width = bitmap.getWidth();
                    float height = bitmap.getHeight();
                    FeatureType active = AppConfig.currentFeature;
                    FeatureType emphasis = FeatureType.EMPHASIS;
                    if (active == emphasis) {
                        // The 60 pixels are taken off the object size before it is compared with
                        // the image size; both ratios must fall inside their ranges for the preset
                        // frame to be used.
                        float widthRatio = (float) (pngObjBitmap.getWidth() - 60) / getImageWidth(0);
                        float heightRatio = (float) (pngObjBitmap.getHeight() - 60) / getImageHeight(0);
                        // Object fills a known share of the image: place it at a fixed preset frame
                        if (AppConfig.currentFeature == emphasis && widthRatio < 0.33F && widthRatio > 0.23F
                                && heightRatio < 0.74F && heightRatio > 0.64F) {
                            // The preset frame is given as fractions of the displayed bitmap; the
                            // top is negative, so the frame starts above the image edge. With a
                            // height of 1000 the top is -226.64 and the bottom is 890.55.
                            float left = 0.23493F * width;
                            float top = -0.22664F * height;
                            float right = width * 0.70764F;
                            float bottom = height * 0.89055F;
                            // Corner order throughout is top-left, top-right, bottom-left,
                            // bottom-right, each as an x,y pair, matching srcPoints.
                            anchorPoints = new float[]{left, top, right, top, left, bottom, right, bottom};
                            presetApplied = 1;
                        } else {
                            presetApplied = 0;
                        }
                    } else {
                        presetApplied = 0;
                    }
                } else {
                    presetApplied = 0;
                }
                if (presetApplied == 0) {
                    if (isCurrentModeAllowed()) {
                        anchorPoints = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                    } else if (AppConfig.currentFeature == FeatureType.EMPHASIS) {
                        // The object frame is enlarged by 40% on each axis and the extra space is
                        // split evenly on both sides; a 200x100 object placed at (50,50) gives
                        // left 10, top 30, right 290, bottom 170.
                        float extraWidth = pngObjBitmap.getWidth() * 0.4F;
                        float extraHeight = pngObjBitmap.getHeight() * 0.4F;
                        float left = JniBridge.pngObjectTLx - extraWidth / 2.0F;
                        float top = JniBridge.pngObjectTLy - extraHeight / 2.0F;
                        float right = pngObjBitmap.getWidth() + extraWidth + left;
                        float bottom = pngObjBitmap.getHeight() + extraHeight + top;
                        anchorPoints = new float[]{left, top, right, top, left, bottom, right, bottom};
                    } else if (AppConfig.currentFeature == FeatureType.DRIP) {
                        float[] quad = BitmapUtils.getCenteredQuad(pngObjBitmap.getWidth(), pngObjBitmap.getHeight(),
                                getEffectSize(false).getWidth(), getEffectSize(false).getHeight(), 0.95F,
                                AppConfig.selectedStyleIndex);
                        // noMask is 1 when no mask layer holds any points
                        int noMask;
                        // This labeled block sets noMask: it is 0 as soon as any entry in the MASK
                        // row of layerPoints is non-null, and 1 when that row is null or every
                        // entry in it is null.
                        scan: {
                            if (layerPoints[LayerType.MASK.ordinal()] != null) {
                                int index = 0;
                                while (true) {
                                    float[][][] points = layerPoints;
                                    LayerType maskType = LayerType.MASK;
                                    if (index >= points[maskType.ordinal()].length) {
                                        break;
                                    }
                                    if (layerPoints[maskType.ordinal()][index] != null) {
                                        noMask = 0;
                                        break scan;
                                    }
                                    index++;
                                }
                            }
                            noMask = 1;
                        }
                        Float offsetX;
                        Float offsetY;
                        // The existing quad is kept only when there is one, a mask layer holds
                        // points and no project is being restored; in every other case it is
                        // replaced by the freshly centered quad and the offsets stay null.
                        if (anchorPoints != null && noMask == 0 && !restoring) {
                            shift: {
                                // For DRIP_SET_BACKGROUND_TEMPLATE_COLOR the quad stays where it
                                // is and a zero offset is passed on; for a template change with no
                                // applicable preset the quad is shifted; any other action falls
                                // through to the fresh quad.
                                if (dripAction != DripAction.DRIP_SET_BACKGROUND_TEMPLATE_COLOR) {
                                    if (dripAction == DripAction.DRIP_CHANGE_BACKGROUND_TEMPLATE) {
                                        FeatureType current = AppConfig.currentFeature;
                                        if (!canApplyChange(current, findSelectedIndex(current, getButtonIdFor(current)))) {
                                            // Move the current quad so its center matches the new template's center
                                            float[] current1 = anchorPoints;
                                            // Each center is the mean of the four corners in x,y
                                            // order, e.g. corners at x 0, 100, 0, 100 give centerX
                                            // 50.
                                            float centerX = (current1[0] + current1[2] + current1[4] + current1[6]) / 4.0F;
                                            float centerY = (current1[1] + current1[3] + current1[5] + current1[7]) / 4.0F;
                                            float targetX = (quad[0] + quad[2] + quad[4] + quad[6]) / 4.0F;
                                            float targetY = (quad[1] + quad[3] + quad[5] + quad[7]) / 4.0F;
                                            offsetX = targetX - centerX;
                                            offsetY = targetY - centerY;
                                            // Even indices are x coordinates and odd ones are y,
                                            // so the offsets move all four corners by the same
                                            // amount and the quad keeps its shape.
                                            int index = 0;
                                            while (true) {
                                                float[] points = anchorPoints;
                                                if (index >= points.length) {
                                                    break shift;
                                                }
                                                if (index % 2 == 0) {
                                                    points[index] += offsetX;
                                                } else {
                                                    points[index] += offsetY;
                                                }
                                                index++;
                                            }
                                        }
                                    }
                                    anchorPoints = quad;
                                    offsetX = null;
                                    offsetY = null;
                                } else {
                                    offsetX = 0.0F;
                                    offsetY = 0.0F;
                                }
                            }
                        } else {
                            anchorPoints = quad;
                            offsetX = null;
                            offsetY = null;
                        }
                        FeatureType current = AppConfig.currentFeature;
                        if (!canApplyChange(current, findSelectedIndex(current, getButtonIdFor(current)))) {
                            FeatureType dripFeature = AppConfig.currentFeature;
                            int[] colors = getSlotColors(dripFeature, dripButton.getId());
                            int color = getColorIndices(AppConfig.currentFeature)[getSlotIndex(AppConfig.currentFeature, dripButton.getId())];
                            FeatureType slotFeature = AppConfig.currentFeature;
                            applyBitmaps(false, dripFeature, colors, color,
                                    getStyleSlots(slotFeature, getSlotIndex(slotFeature, dripButton.getId())),
                                    dripButton.getId(), offsetX, offsetY);
                        }
                    } else {
                        anchorPoints = new float[]{JniBridge.pngObjectTLx, JniBridge.pngObjectTLy,
                                JniBridge.pngObjectTLx + pngObjBitmap.getWidth(), JniBridge.pngObjectTLy,
                                JniBridge.pngObjectTLx, JniBridge.pngObjectTLy + pngObjBitmap.getHeight(),
                                JniBridge.pngObjectTLx + pngObjBitmap.getWidth(),
                                JniBridge.pngObjectTLy + pngObjBitmap.getHeight()};
                    }
                }
                if (target == 2) {
                    if (AppConfig.currentFeature == FeatureType.HIPPOPOTAMUS) {
                        FeatureType current = AppConfig.currentFeature;
                        setLayerBitmaps(current, getLayerArray(current, getColorIndices(current)[0]));
                    } else if (AppConfig.currentFeature == FeatureType.DRIP && dripPending
                            && layerPoints2[LayerType.MASK.ordinal()] != null) {
                        dripPending = false;
                    } else {
                        applyDripTemplate(dripAction);
                    }
                    restoreProjectSetup(savedPoints, false);
                }
            }
            renderPreview(9);
            updateMergeOverlay();
            setFlagState(currentTool == EditTool.merge);
            if (!isCurrentModeAllowed() && showMergeHint) {
                onDialogResult(-1);
                TapTargetView.showFor(instance,
                        TargetSpec.forView(blendButton, getString(2131821227)).outerCircleColor(2131099786)
                        .targetCircleColor(android.R.color.white).titleTextSize(18)
                        .titleTextColor(android.R.color.black).textTypeface(Typeface.DEFAULT)
                        .descriptionTextColor(android.R.color.black).drawShadow(true).cancelable(true)
                        .tintTarget(true).transparentTarget(false).targetRadius(60), new TapTargetView.Listener() {
                    @Override
                    public void c(TapTargetView view) {
                        super.c(view);
                    }
                });
            }
        }
        // The field is read into a local once, so the checks below all see the same value.
        boolean newImageLoaded = this.newImageLoaded;
        if (target == 2 || target == 1) {
            applyMergeBackground(bitmap.getWidth(), bitmap.getHeight());
        }
        if (target == 2) {
            if ((newImageLoaded || restoring) && markerMode == SegmentMode.semantic) {
                showStatus(false, null);
            }
            if (!restoring && newImageLoaded) {
                OfferManager.get(promptController).getUsage().record(AppConfig.currentFeature);
                // watermarkValue is always 1, so the watermark argument is 1 only for the
                // WATERMARK mark type and 0 otherwise.
                int watermark = getMarkType(AppConfig.currentFeature) != MarkType.WATERMARK ? 0 : watermarkValue;
                short action = OfferManager.get(promptController).nextAction(AppConfig.currentFeature, (short) 11,
                        watermark, userSession.getStatus());
                // The numeric action codes returned by nextAction pick the follow-up: a crop offer
                // after a delay, a prompt, a plain refresh, or one of the purchase offers that set
                // EventTracker.offerType.
                if (action == 22) {
                    delayedRefresh(500);
                    lineOnPic pic = this;
                    // The 700 ms delay is longer than the 500 ms refresh, so the offer starts
                    // after that refresh.
                    new Handler().postDelayed(() -> pic.startCropOffer(), 700);
                } else if (action == 23) {
                    delayedRefresh(500);
                    promptController.showPrompt();
                } else if (action == 19) {
                    delayedRefresh(500);
                } else if (action == 2) {
                    EventTracker.offerType = EventTracker.OfferType.OFFER_BUY;
                    showTouchOptions(0, null);
                } else if (action == 16) {
                    EventTracker.offerType = EventTracker.OfferType.OFFER_BUY_40_OFF;
                    showExportOptions(frameContainer.getId(), null);
                } else if (action == 17) {
                    EventTracker.offerType = EventTracker.OfferType.OFFER_BUY_50_OFF;
                    showExportOptions(frameContainer.getId(), null);
                }
            }
            if (AppConfig.pendingStyleKey != null) {
                // styleIndex stays 0 if no style key matches, so the first item is applied
                // instead.
                for (int index = 0; index < getStyleItems(AppConfig.currentFeature, -1).length; index++) {
                    if (instance.getStyleKey(AppConfig.currentFeature,
                            getResources().getResourceEntryName(getStyleItems(AppConfig.currentFeature, -1)[index].resId))
                            .equals(AppConfig.pendingStyleKey)) {
                        styleIndex = index;
                        break;
                    }
                }
                // The pending key is cleared before the delayed apply, so it is consumed only
                // once.
                AppConfig.pendingStyleKey = null;
                if (hasMarkers(AppConfig.currentFeature)) {
                    int foundIndex = styleIndex;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int buttonId = lineOnPic.this.getButtonIdFor(AppConfig.currentFeature);
                            lineOnPic pic1 = lineOnPic.this;
                            int itemIndex = foundIndex;
                            FeatureType feature = AppConfig.currentFeature;
                            pic1.applyItem(itemIndex, feature,
                                    pic1.getItemParams(feature, feature == FeatureType.DRIP ? buttonId : -1, 0), buttonId);
                        }
                    }, 500L);
                }
                // This return ends the method early; nothing follows it, so it has no further
                // effect.
                return;
            }
        }
    }

    /**
     * This switches on the enum ordinal, so reordering FeatureType changes which features return
     * true. Ordinals 13 to 15 return false, and 22 returns true only for the alternate drip
     * button.
     */
    public boolean supportsButton(FeatureType feature, int buttonId) {
        int ordinal = feature.ordinal();
        switch (ordinal) {
            case 13:
            case 14:
            case 15:
                break;
            case 22:
                if (buttonId == dripAltButton.getId()) {
                    return true;
                }
                break;
            default:
                switch (ordinal) {
                    case 19:
                    case 18:
                    case 20:
                    case 0:
                    case 23:
                    case 24:
                    case 25:
                        return true;
                    case 16:
                        return false;
                    // Any ordinal not listed here is logged as an invalid case and treated as
                    // unsupported.
                    default:
                        {
                            Map map = new HashMap<>();
                            map.put(EventTracker.Param.FEATURE, "" + feature.toString());
                            EventTracker.logEvent("Invalid_Case_053", map);
                            return false;
                        }
                }
        }
        return false;
    }
}
