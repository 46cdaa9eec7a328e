package com.alrezo.back3d;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.alrezo.back3d.tools.DashedArea;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import app.catalog.ActivityHost;
import common.BillingHelper;
import app.catalog.CrashReporter;
import app.catalog.DecorCatalog;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import common.ProcessResult;
import common.ReviewTask;
import common.StoreLinks;
import common.ViewState;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import app.catalog.v51;
import app.catalog.w51;
import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat resultMat;
    public static Mat sourceMat;
    public static SegmentMode markerMode = AppConfig.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public BillingHelper billing;
    public RelativeLayout canvasLayout;
    public ViewState viewState;
    public DashedArea dashedArea;
    public DrawCanvasCircle drawCanvas;
    public TextView statusText;
    public Toolbar toolbar;
    public AccountState accountState;
    public ProcessResult processResult;
    public TextView offerCounterText;
    public float scaleFactor;
    public boolean awaitingPermission;
    public long lastTimestamp;
    public ArrayList<HistoryLayer> history;
    public boolean hintsEnabled;
    public int frameCounter;
    public float progressValue;
    public Handler uiHandler;
    public boolean isProcessing;
    public EffectSettings.EffectType[] styleTypes;
    public int activeStyleIndex;
    public LayerId[] layerImages;
    public boolean isStyleLoading;
    public boolean isStyleReady;
    public Bitmap originalBitmap;
    public DecorItem[] billboardItems;
    public int billboardItemId;
    public DecorItem[] collageItems;
    public DecorItem[] collagePresetItems;
    public DecorItem[] collageTemplateItems;
    public DecorItem[] collageLayoutItems;
    public DecorItem[] collageFrameItems;
    public DecorItem[] activeCollageItems;
    public int collageItemId;
    public DecorItem[] scarfItems;
    public int scarfItemId;
    public DecorItem[] dripItems;
    public int dripItemId;
    public Scalar backgroundColor;
    public DecorItem[] dripMaskItems;
    public int dripMaskItemId;
    public DecorItem[] smokyItems;
    public int smokyItemId;
    public int smokyPrimaryValue;
    public int smokySecondaryValue;
    public DecorItem[] hippoItems;
    public int hippoItemId;
    public DecorItem[] doubleExposureItems;
    public int doubleExposureItemId;
    public DecorItem[] cutPasteItems;
    public int cutPasteItemId;
    public DecorItem[] wingItems;
    public int wingItemId;
    public int wingPrimaryValue;
    public int wingSecondaryValue;
    public DecorItem[] neonItems;
    public int neonItemId;
    public int neonPrimaryValue;
    public int neonSecondaryValue;
    public DecorItem[] background3dItems;
    public int background3dItemId;
    public int background3dPrimaryValue;
    public int background3dSecondaryValue;
    public DecorItem[] wearableItems;
    public int wearableItemId;
    public int wearablePrimaryValue;
    public int wearableSecondaryValue;
    public boolean needsInit;
    public boolean isSaving;
    public boolean isSaved;
    public boolean isSharing;
    public boolean isExporting;
    public boolean isImageLoaded;
    public boolean isMaskLoaded;
    public String imagePath;
    public Uri imageUri;
    public String maskPath;
    public Uri maskUri;
    public boolean hasCropArea;
    public EditTool currentTool;
    public boolean isPreviewed;
    public boolean isDirty;
    public boolean isUndoable;
    public int cropStepSize;
    public boolean isPremium;
    public EditTool markerTool;
    public EditTool scaleTool;
    public EditTool moveTool;
    public boolean isEditing;
    public boolean showGuides;
    public ImageInput[] layers;
    public int pendingFeatureIndex;
    public String projectName;
    public int projectIndex;
    public boolean projectLoaded;
    public String savedFileName;
    public Uri savedUri;
    public boolean isShared;
    public boolean isZoomed;
    public float zoomLevel;
    public int rotationSteps;
    public ProcessMode backgroundMode;
    public double elapsedSeconds;
    public boolean hasChanges;
    public boolean hasProcessed;
    public boolean grayscaleDirty;
    public int selectedItemIndex;
    public boolean grayscaleActive;
    public boolean accessoriesLoaded;
    public boolean layerActive;
    public int retryCount;
    public int baseScale;
    public boolean isGalleryOpen;
    public boolean isPanelOpen;
    public float brushScale;
    public float alphaValue;
    public float[] colorMatrix;
    public boolean exportPending;
    public String outputPath;
    public boolean isRestoring;
    public boolean showTutorial;
    public LayerId currentLayer;
    public boolean layersVisible;
    public boolean isTextMode;
    public boolean isMaskEdited;
    public boolean isObjectEdited;
    public boolean isFilterEdited;
    public LayerId selectedLayer;
    public EffectSettings[] filterEffects;
    public EffectSettings.EffectType currentFilter;
    public boolean isFilterApplied;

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
     * When a style transfer finishes, this records it as the current filter, applies the entry,
     * binds the matching style view with its number, and passes the action on.
     */
    public class StyleTransfer23Listener implements ProcessCallback {
        @Override
        public void onComplete(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_23;
            lineOnPic.applyStyleEntry(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView23, 23);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onComplete(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_16;
            lineOnPic.applyStyleEntry(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView16, 16);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer14Listener implements ProcessCallback {
        @Override
        public void onComplete(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_14;
            lineOnPic.applyStyleEntry(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView14, 14);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public lineOnPic() {
        // The executor created here is not stored, so nothing else in this class can submit work
        // to it.
        Executors.newSingleThreadExecutor(runnable -> newDaemonThread(runnable));
        awaitingPermission = true;
        lastTimestamp = 0L;
        history = new ArrayList<>();
        hintsEnabled = true;
        frameCounter = 0;
        progressValue = 1.0F;
        // Animates the dashed selection; on the second phase step the area is captured into the canvas
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // Every message 0 adds one to the zoom scale and passes it to the dashed area as
                // its phase, so the dash pattern advances by one step per message.
                if (message.what == 0) {
                    lineOnPic pic = lineOnPic.this;
                    lineOnPic.setZoomScale(pic, lineOnPic.getZoomScale(pic) + 1.0F);
                    lineOnPic pic1 = lineOnPic.this;
                    pic1.dashedArea.setPhase(lineOnPic.getZoomScale(pic1));
                    // The capture happens only once, when the scale reaches exactly 2.0. The float
                    // starts from whatever setZoomScale last stored, so that value must be a whole
                    // number no greater than 1.0 for this check to ever match.
                    if (lineOnPic.getZoomScale(lineOnPic.this) == 2.0F) {
                        try {
                            lineOnPic.this.dashedArea.setDrawingCacheEnabled(true);
                            lineOnPic.this.dashedArea.buildDrawingCache();
                            Bitmap drawingCache = lineOnPic.this.dashedArea.getDrawingCache();
                            // The drawing cache can come back null, for example when the view has
                            // not been laid out yet. In that case the area is redrawn into a fresh
                            // bitmap the size of the canvas layout.
                            if (drawingCache == null) {
                                lineOnPic pic2 = lineOnPic.this;
                                drawingCache = lineOnPic.createViewBitmap(pic2.dashedArea, pic2.canvasLayout.getWidth(), lineOnPic.this.canvasLayout.getHeight());
                            }
                            // This copies the cached bitmap before the cache is disabled, because
                            // turning the cache off may free the bitmap that getDrawingCache
                            // returned.
                            Bitmap bitmap = Bitmap.createBitmap(drawingCache);
                            lineOnPic.this.dashedArea.setDrawingCacheEnabled(false);
                            lineOnPic pic2 = lineOnPic.this;
                            pic2.drawCanvas.setFadeBitmap(bitmap, pic2.dashedArea.selectionPath);
                        } catch (Exception e) {
                            CrashReporter.getInstance().recordException(e);
                        }
                    }
                    // The loop posts itself again only while the dashed area is visible. Setting
                    // it to GONE, or sending any message other than 0, stops the animation.
                    if (lineOnPic.this.dashedArea.getVisibility() != View.GONE) {
                        lineOnPic.this.uiHandler.sendEmptyMessage(0);
                    }
                } else {
                    lineOnPic.this.dashedArea.setVisibility(View.GONE);
                    lineOnPic.this.uiHandler.removeMessages(0);
                }
            }
        };
        isProcessing = false;
        // The style list has 21 fixed slots and slot 0 is NONE. activeStyleIndex 0 therefore means
        // no style, and layerImages is sized to match this array.
        EffectSettings.EffectType[] types = new EffectSettings.EffectType[21];
        EffectSettings.EffectType noneType = types[0] = EffectSettings.EffectType.NONE;
        types[1] = EffectSettings.EffectType.SEPIA;
        types[2] = EffectSettings.EffectType.KUWAHARA;
        types[3] = EffectSettings.EffectType.STYLE_TRANSFER_01;
        types[4] = EffectSettings.EffectType.FALSE_COLOR;
        types[5] = EffectSettings.EffectType.TOON;
        types[6] = EffectSettings.EffectType.STYLE_TRANSFER_02;
        types[7] = EffectSettings.EffectType.CROSSHATCH;
        types[8] = EffectSettings.EffectType.MONOCHROME;
        types[9] = EffectSettings.EffectType.STYLE_TRANSFER_03;
        types[10] = EffectSettings.EffectType.INVERT;
        types[11] = EffectSettings.EffectType.STYLE_TRANSFER_04;
        types[12] = EffectSettings.EffectType.STYLE_TRANSFER_05;
        types[13] = EffectSettings.EffectType.RGB;
        types[14] = EffectSettings.EffectType.STYLE_TRANSFER_06;
        types[15] = EffectSettings.EffectType.STYLE_TRANSFER_07;
        types[16] = EffectSettings.EffectType.GRAYSCALE;
        types[17] = EffectSettings.EffectType.STYLE_TRANSFER_08;
        types[18] = EffectSettings.EffectType.STYLE_TRANSFER_09;
        types[19] = EffectSettings.EffectType.STYLE_TRANSFER_10;
        types[20] = EffectSettings.EffectType.STYLE_TRANSFER_11;
        EffectSettings.EffectType[] allTypes = styleTypes = types;
        activeStyleIndex = 0;
        // There is one layer id per style slot, so the style list and layerImages must keep the
        // same length.
        layerImages = new LayerId[allTypes.length];
        isStyleLoading = false;
        isStyleReady = false;
        originalBitmap = null;
        // Adding an empty array gives this activity its own array instead of sharing the catalog's
        // static one. Reordering or assigning into this array then leaves DecorCatalog unchanged.
        billboardItems = ArrayUtils.addAll(DecorCatalog.billboards, new DecorItem[0]);
        FeatureType billboardType = FeatureType.BILLBOARD;
        // The default id is the first entry of getDefaultIndices, used as an index into
        // getItems(type, -1). An empty catalog or a default index beyond its length throws here,
        // during construction.
        billboardItemId = getItems(billboardType, -1)[getDefaultIndices(billboardType)[0]].id;
        // The collage set starts from the billboard catalog, and the active collage set points to
        // it until another set is chosen.
        collageItems = ArrayUtils.addAll(DecorCatalog.billboards, new DecorItem[0]);
        collagePresetItems = ArrayUtils.addAll(DecorCatalog.collagePresets, new DecorItem[0]);
        collageTemplateItems = ArrayUtils.addAll(DecorCatalog.collageTemplates, new DecorItem[0]);
        collageLayoutItems = ArrayUtils.addAll(DecorCatalog.collageLayouts, new DecorItem[0]);
        collageFrameItems = ArrayUtils.addAll(DecorCatalog.collageFrames, new DecorItem[0]);
        activeCollageItems = collageItems;
        FeatureType collageType = FeatureType.COLLAGE;
        collageItemId = getItems(collageType, -1)[getDefaultIndices(collageType)[0]].id;
        scarfItems = ArrayUtils.addAll(DecorCatalog.scarves, new DecorItem[0]);
        FeatureType scarfType = FeatureType.SCARF;
        // The scarf default is always the first catalog item and never goes through
        // getDefaultIndices.
        scarfItemId = getItems(scarfType, -1)[0].id;
        // This array only has one row per scarf item and is never stored or read afterwards.
        float[][] scarfValues = new float[getItems(scarfType, -1).length][];
        DecorItem[] dripAllItems = dripItems = ArrayUtils.addAll(DecorCatalog.dripAll, DecorCatalog.shine);
        FeatureType dripType = FeatureType.DRIP;
        // Drip items are all drip entries followed by the shine entries, so a default index past
        // the drip block selects a shine item.
        dripItemId = dripAllItems[getDefaultIndices(dripType)[0]].id;
        backgroundColor = new Scalar(48.0, 191.0, 118.0);
        // The drip mask default uses the second default index of the drip feature.
        // getDefaultIndices(DRIP) must therefore return at least two entries.
        dripMaskItemId = (dripMaskItems = ArrayUtils.addAll(DecorCatalog.dripMasks, new DecorItem[0]))[getDefaultIndices(dripType)[1]].id;
        smokyItems = ArrayUtils.addAll(DecorCatalog.smoky, new DecorItem[0]);
        FeatureType smokyType = FeatureType.SMOKY;
        smokyItemId = getItems(smokyType, -1)[getDefaultIndices(smokyType)[0]].id;
        smokyPrimaryValue = getItems(smokyType, -1)[getDefaultIndices(smokyType)[0]].primaryValue;
        smokySecondaryValue = getItems(smokyType, -1)[getDefaultIndices(smokyType)[0]].secondaryValue;
        hippoItems = ArrayUtils.addAll(DecorCatalog.shine, DecorCatalog.dripBackgrounds);
        FeatureType hippoType = FeatureType.HIPPOPOTAMUS;
        hippoItemId = getItems(hippoType, -1)[getDefaultIndices(hippoType)[0]].id;
        doubleExposureItems = ArrayUtils.addAll(DecorCatalog.doubleExposureAll, DecorCatalog.shine);
        FeatureType exposureType = FeatureType.DOUBLE_EXPOSURE;
        // The double exposure and cut-and-paste defaults pick which default index to use through
        // getSelectedIndex. That value must be a valid position in getDefaultIndices for the
        // feature.
        doubleExposureItemId = getItems(exposureType, -1)[getDefaultIndices(exposureType)[getSelectedIndex(exposureType)]].id;
        // The cut-and-paste list is the concatenation cutAndPaste, doubleExposure, shine,
        // dripBackgrounds, in that order. Item positions depend on this order.
        cutPasteItems = ArrayUtils.addAll(DecorCatalog.cutAndPaste, ArrayUtils.addAll(DecorCatalog.doubleExposure, ArrayUtils.addAll(DecorCatalog.shine, DecorCatalog.dripBackgrounds)));
        FeatureType cutPasteType = FeatureType.CUT_AND_PASTE;
        cutPasteItemId = getItems(cutPasteType, -1)[getDefaultIndices(cutPasteType)[getSelectedIndex(cutPasteType)]].id;
        wingItems = ArrayUtils.addAll(DecorCatalog.wings, new DecorItem[0]);
        FeatureType wingType = FeatureType.WING;
        wingItemId = getItems(wingType, -1)[getDefaultIndices(wingType)[0]].id;
        wingPrimaryValue = getItems(wingType, -1)[getDefaultIndices(wingType)[0]].primaryValue;
        wingSecondaryValue = getItems(wingType, -1)[getDefaultIndices(wingType)[0]].secondaryValue;
        neonItems = ArrayUtils.addAll(DecorCatalog.neonStickers, new DecorItem[0]);
        FeatureType neonType = FeatureType.NEON;
        neonItemId = getItems(neonType, -1)[getDefaultIndices(neonType)[0]].id;
        neonPrimaryValue = getItems(neonType, -1)[getDefaultIndices(neonType)[0]].primaryValue;
        neonSecondaryValue = getItems(neonType, -1)[getDefaultIndices(neonType)[0]].secondaryValue;
        // The 3D background items are followed by the smoky catalog, so the smoky entries appear
        // in both lists.
        background3dItems = ArrayUtils.addAll(DecorCatalog.background3d, DecorCatalog.smoky);
        FeatureType background3dType = FeatureType.BACKGROUND3D;
        background3dItemId = getItems(background3dType, -1)[getDefaultIndices(background3dType)[0]].id;
        background3dPrimaryValue = getItems(background3dType, -1)[getDefaultIndices(background3dType)[0]].primaryValue;
        background3dSecondaryValue = getItems(background3dType, -1)[getDefaultIndices(background3dType)[0]].secondaryValue;
        wearableItems = ArrayUtils.addAll(DecorCatalog.wearables, new DecorItem[0]);
        FeatureType wearableType = FeatureType.WEARABLE;
        wearableItemId = getItems(wearableType, -1)[getDefaultIndices(wearableType)[0]].id;
        wearablePrimaryValue = getItems(wearableType, -1)[getDefaultIndices(wearableType)[0]].primaryValue;
        wearableSecondaryValue = getItems(wearableType, -1)[getDefaultIndices(wearableType)[0]].secondaryValue;
        needsInit = true;
        isSaving = false;
        isSaved = false;
        isSharing = false;
        isExporting = false;
        isImageLoaded = false;
        isMaskLoaded = false;
        imagePath = "";
        imageUri = null;
        maskPath = "";
        maskUri = null;
        hasCropArea = true;
        currentTool = EditTool.crop;
        isPreviewed = true;
        isDirty = true;
        isUndoable = false;
        // The crop step starts at the base preview size from AppConfig.
        cropStepSize = AppConfig.basePreviewSize;
        isPremium = false;
        // The marker tool follows the segment mode chosen when the class loaded. Semantic mode,
        // which is used when auto mode is on, uses the semantic marker, and every other mode uses
        // the foreground marker.
        markerTool = markerMode == SegmentMode.semantic ? EditTool.semanticMarker : EditTool.foregroundMarker;
        scaleTool = EditTool.objectScale;
        moveTool = EditTool.objectMove;
        isEditing = false;
        showGuides = true;
        layers = new ImageInput[1];
        pendingFeatureIndex = -1;
        projectName = "";
        projectIndex = 0;
        projectLoaded = false;
        savedFileName = "";
        savedUri = null;
        isShared = false;
        isZoomed = false;
        zoomLevel = 1.0F;
        rotationSteps = 0;
        backgroundMode = ProcessMode.None;
        elapsedSeconds = 0.0;
        hasChanges = false;
        hasProcessed = false;
        grayscaleDirty = false;
        selectedItemIndex = -1;
        grayscaleActive = false;
        accessoriesLoaded = false;
        layerActive = false;
        retryCount = 0;
        baseScale = 0;
        isGalleryOpen = false;
        isPanelOpen = false;
        brushScale = 1.0F;
        alphaValue = 0.8F;
        colorMatrix = null;
        exportPending = false;
        outputPath = "";
        isRestoring = false;
        showTutorial = true;
        currentLayer = LayerId.NONE;
        layersVisible = true;
        isTextMode = false;
        isMaskEdited = false;
        isObjectEdited = false;
        isFilterEdited = false;
        selectedLayer = LayerId.PNGOBJ1;
        // Filter settings are kept per layer id, with one slot for each LayerId value. The slots
        // start as null.
        filterEffects = new EffectSettings[LayerId.values().length];
        currentFilter = noneType;
        isFilterApplied = false;
    }

    /**
     * The review flow is launched only when fetching the review info succeeded. A failed request
     * shows nothing and does not fall back to a store link.
     */
    public static void onReviewInfoReady(v51 reviewClient, ReviewTask task) {
        if (task.isSuccessful()) {
            ReviewInfo info = (ReviewInfo) task.getResult();
            reviewClient.a(instance, info).addOnCompleteListener(flowTask -> onReviewFlowComplete(flowTask));
        }
    }

    private void onSaveOfferClosed(View view) {
        saveImage();
    }

    /**
     * A null result is ignored, so the previous result stays in place.
     */
    private void setProcessResult(ProcessResult result) {
        if (result != null) {
            processResult = result;
        }
    }

    /**
     * This lays out the view at the given size and draws it into a new ARGB_8888 bitmap. Width and
     * height must both be positive, or createBitmap throws.
     */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }

    private void onRateClicked(View view) {
        EventTracker.logEvent("DoRate");
        billing.closePopup();
        try {
            // Google Play builds use the in-app review client. Other stores open the store app
            // when it is installed and has a link, and otherwise open the web page when it is not
            // empty.
            if (AppConfig.storeType == AppConfig.Store.GOOGLE_PLAY.ordinal()) {
                v51 reviewClient = w51.a(instance);
                reviewClient.b().addOnCompleteListener(task -> onReviewInfoReady(reviewClient, task));
            } else if (DeviceInfo.hasStoreApp() && StoreLinks.appUri() != Uri.EMPTY) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(StoreLinks.appUri());
                intent.setPackage(StoreLinks.storePackage());
                startActivity(intent);
            } else if (StoreLinks.webUri() != Uri.EMPTY) {
                startActivity(new Intent("android.intent.action.VIEW", StoreLinks.webUri()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            startActivity(new Intent("android.intent.action.VIEW", StoreLinks.webUri()));
        }
    }

    private void onSaveOfferSkipped(View view) {
        saveImage();
    }

    private void onCloseToolsClicked(View view) {
        closePanels();
    }

    private void onRateNoClicked(View view) {
        EventTracker.logEvent("No");
        billing.closePopup();
        View.OnClickListener listener = createToolClickListener((short) 6);
        View.OnClickListener listener1 = offerClickListener((short) 6);
        View.OnClickListener listener2 = getClickListener((short) 6);
        DialogHelper.show(DialogHelper.DialogType.MEDIA_BTN_3, instance, true, false, getOfferText((short) 6), offerLabelFor((short) 6),
                getOfferType((short) 6), getLabelForCode((short) 6), null, getPaletteResId((short) 6), getIconResId((short) 6), getFrameWidth() * 0.8F, getScale() * 0.7F, listener,
                listener1, listener2, null, null, null, null);
    }

    private void onSaveClicked(View view) {
        // The save counter goes up before the offer is chosen, so the offer logic and the
        // displayed counter already include this save.
        OfferTracker.from(billing).getStats().saveCount++;
        offerCounterText.setText(OfferTracker.from(billing).describe());
        EventTracker.logFeature(AppConfig.currentFeature.Val());
        // The watermark flag is 1 only when the current feature's offer kind is WATERMARK.
        int watermark = getOfferKind(AppConfig.currentFeature) != OfferKind.WATERMARK ? 0 : 1;
        // Offer codes: 0 saves straight away, 2 opens the purchase screen, an instant offer is
        // applied and then the image is saved, and any other code shows the offer dialog. Every
        // dialog outcome ends in saveImage.
        short offer = OfferTracker.from(billing).nextOffer(AppConfig.currentFeature, (short) 3, watermark, accountState.getStatus());
        if (offer == 0) {
            saveImage();
        } else if (offer == 2) {
            EventTracker.clickSource = EventTracker.ClickSource.OFFER_SAVE;
            lineOnPic pic = this;
            showPurchaseScreen(2131362031, view1 -> pic.onSaveOfferPurchase(view1));
        } else if (OfferTracker.isInstantOffer(offer)) {
            applyOffer(offer);
            saveImage();
        } else {
            lineOnPic pic = this;
            showOfferDialog(offer, (short) 3, view1 -> pic.onSaveOfferAccepted(view1), view1 -> pic.onSaveOfferDeclined(view1), view1 -> pic.onSaveOfferClosed(view1),
                    view1 -> pic.onSaveOfferSkipped(view1));
        }
    }

    private void onCloseEffectsClicked(View view) {
        closePanels();
    }

    public static void onRateLaterClicked(View view) {
        EventTracker.logEvent("DoLater");
    }

    private void onHomePurchaseClosed(View view) {
        // Going home requires the permission. Without it, only a permission request is made and
        // the user stays on this screen.
        if (PermissionUtils.hasPermission(instance)) {
            goHome();
            return;
        }
        PermissionUtils.requestPermission(instance);
    }

    private void onCloseStylesClicked(View view) {
        closePanels();
    }

    /**
     * Overlay features are the ones that place a decor item over the photo. isLayeredFeature is
     * the same set plus DOUBLE_EXPOSURE.
     */
    public static boolean isOverlayFeature(FeatureType feature) {
        switch (feature) {
            case WING:
            case NEON:
            case DRIP:
            case SCARF:
            case SMOKY:
            case BILLBOARD:
            case COLLAGE:
            case BACKGROUND3D:
            case WEARABLE:
                return true;
            default:
                return false;
        }
    }

    public static void onRateDialogCanceled(DialogInterface dialog) {
        EventTracker.logEvent("Canceled");
    }

    private void onHomeOfferAccepted(View view) {
        goHome();
    }

    private void onCloseStickersClicked(View view) {
        closePanels();
    }

    private void setMessageText(String text) {
        messageText.setText(text);
    }

    private void onHomeOfferDeclined(View view) {
        goHome();
    }

    private void onCloseLayersClicked(View view) {
        closePanels();
    }

    public static boolean isDoubleExposure() {
        switch (AppConfig.currentFeature) {
            case DOUBLE_EXPOSURE:
                return true;
            default:
                return false;
        }
    }

    private void updateMessageText(String text) {
        messageText.setText(text);
    }

    private void onHomeOfferClosed(View view) {
        goHome();
    }

    private void onToolPanelHidden(View view) {
        showToolPanel(false);
    }

    private void onRefreshRequested() {
        refreshUi();
    }

    private void onHomeOfferSkipped(View view) {
        goHome();
    }

    private void onSettingsPanelHidden(View view) {
        showSettingsPanel(false);
    }

    private void onRefreshAfterLoad() {
        refreshUi();
    }

    private void onHomeClicked(View view) {
        // This follows the same offer codes as saving, using context code 5. Home is reached on
        // every path except the purchase screen, which goes home only after the screen is closed.
        short offer = OfferTracker.from(billing).nextOffer(AppConfig.currentFeature, (short) 5, 0, accountState.getStatus());
        if (offer == 0) {
            goHome();
        } else if (offer == 2) {
            EventTracker.clickSource = EventTracker.ClickSource.OFFER_HOME;
            lineOnPic pic = this;
            showPurchaseScreen(2131361927, view1 -> pic.onHomePurchaseClosed(view1));
        } else if (OfferTracker.isInstantOffer(offer)) {
            applyOffer(offer);
            goHome();
        } else {
            lineOnPic pic = this;
            showOfferDialog(offer, (short) 5, view1 -> pic.onHomeOfferAccepted(view1), view1 -> pic.onHomeOfferDeclined(view1), view1 -> pic.onHomeOfferClosed(view1),
                    view1 -> pic.onHomeOfferSkipped(view1));
        }
    }

    public static void onDialogButtonClicked(View.OnClickListener listener, View view) {
        EventTracker.logClick();
        if (listener != null) {
            // The wrapped listener is called with a null view, so listeners passed here must not
            // use their view argument.
            listener.onClick(null);
        }
    }

    public static boolean isCurrentFeatureSegmented() {
        return isSegmentedFeature(AppConfig.currentFeature);
    }

    private void showCropPurchaseOffer() {
        EventTracker.clickSource = EventTracker.ClickSource.OFFER_BUY_THEN_CROP_FUNC_TYPE;
        showPurchaseScreen(0, null);
    }

    private void onLeftTabClicked(View view) {
        selectButton(2131362437);
        openPanel(2131362437);
    }

    private void onStyleItemClicked(int index, View view) {
        selectStyleItem(index);
    }

    public static boolean isLayeredFeature(FeatureType feature) {
        switch (feature) {
            case WING:
            case NEON:
            case DRIP:
            case SCARF:
            case SMOKY:
            case BILLBOARD:
            case COLLAGE:
            case BACKGROUND3D:
            case WEARABLE:
            case DOUBLE_EXPOSURE:
                return true;
            default:
                return false;
        }
    }

    private void onAutoModeChanged(CompoundButton button, boolean checked) {
        // The checked state is inverted before it is stored, so a checked switch turns auto mode
        // off.
        billing.setAutoMode(!checked);
    }

    private void onRightTabClicked(View view) {
        selectButton(2131362439);
        openPanel(2131362439);
    }

    private void onStickerItemClicked(int index, View view) {
        selectStickerItem(index);
    }

    private void showNumberToast(int index) {
        // The placeholder iijj in the string resource is replaced with a 1-based number, so index
        // 0 is shown as 1. The toast uses the short duration.
        Toast.makeText(instance, getString(2131820922).replace("iijj", "" + (index + 1)), 0).show();
    }
}
