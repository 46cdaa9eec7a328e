package com.alrezo.back3d;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionHelper;
import com.alrezo.back3d.tools.StyleFilters;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import common.FolderPicker;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import common.PicViewModel;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import common.StorageUtils;
import common.UriUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.c {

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
        semanticMarker,
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public enum ImageSlotType {
        IMG2_01,
        TEMPLATE
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    public enum NeonLayer {
        BACKGROUND,
        ST3D,
        OBJECT
    }

    public enum WingLayer {
        BACKGROUND,
        WING_LAYER_LEFT,
        WING_LAYER_RIGHT,
        OBJECT
    }

    public static boolean initialized = false;

    public static String cacheFilePath;
    public static Mat originalMat, resultMat, backgroundMat, resultMat2;

    public static lineOnPic instance = null;

    public boolean isLoading;
    public boolean isSecondStage;
    public boolean isCropping;
    public boolean hasLayout;
    public boolean featureLoaded;
    public boolean sourceCancelled;
    public boolean hasChanges;

    /**
     * Corner points of each editable layer for every template tab:
     * [layer][tab][x0, y0, x1, y1, x2, y2, x3, y3]
     */
    public float[][][] layerPoints;
    /**
     * Corner points currently edited for each layer:
     * [layer][x0, y0, x1, y1, x2, y2, x3, y3]
     */
    public float[][] layerPoints2;
    public float[] colorTints;

    public String pendingName;

    public TextView statusText2;

    public PrefsStore billing;
    public AppSession appSession;
    public PicViewModel viewModel;
    public EditTool currentTool;

    public RelativeLayout canvasContainer;
    public FrameLayout frameContainer;
    public SlidingDrawer slidingDrawer;
    public ImageView leftImage;
    public Bitmap background3dBitmap2;
    public SeekbarControl blurSeek, sizeSeekbar;
    public ButtonTitledCtrl dripAltButton, alignButton;

    public SeekbarControl blurSeekbar4;
    public SeekbarControl doubleExposureSmoothingSizeSeek;
    public float alphaValue;
    public Uri sourceUri; // picked image that waits for the storage permission
    public ImageInput[] layers; // one entry per picked image

    public int selectedIndex, lastIndex;
    public int pictureSlot;
    public static int selectedIndex2 = -1;

    public Uri imageUri;
    public int sourceSlot;
    public String cameraFilePath;
    public Uri cameraUri;

    public float scaleFactor2;

    public Toolbar toolbar;
    public DecorItem[] dripLeftLayers;
    public DecorItem[] backgroundTemplates;

    public boolean didSavedOrShared;
    public String bmpSharePath, webpSharePath;
    public LayerId selectedLayer;

    public class StyleTransfer02Listener implements ProcessCallback {

        @Override
        public void onJobReady(ProcessJob job) {
            currentFilter = StyleFilters.Filter.STYLE_TRANSFER_02;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView02, 2);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer13Listener implements ProcessCallback {

        @Override
        public void onJobReady(ProcessJob job) {
            currentFilter = StyleFilters.Filter.STYLE_TRANSFER_13;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView13, 13);
            setCallback(lineOnPic.this, job);
        }
    }

    /**
     * Stores four corner points for the layer being edited by the active effect. The current
     * points go into layerPoints2 and a copy goes into layerPoints under the matching template
     * tab. Any effect other than WING, DRIP and NEON is only logged, and no points are stored.
     */
    public void setLayerPoints(int layerType, PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        if (AppConfig.effectType == FeatureType.WING) {
            int idType = findTemplateIndex(-1, 0);
            if (layerType == WingLayer.WING_LAYER_LEFT.ordinal()) {
                // Only the left and right wing layers take points. BACKGROUND and OBJECT values of
                // layerType are ignored.
                layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()] = new float[]{pt1.x, pt1.y, pt2.x, pt2.y, pt3.x, pt3.y, pt4.x, pt4.y};
                // The copy is cloned so later edits to layerPoints2 do not change the stored
                // per-tab corners.
                layerPoints[layerType][idType] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()].clone();
            } else if (layerType == WingLayer.WING_LAYER_RIGHT.ordinal()) {
                layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()] = new float[]{pt1.x, pt1.y, pt2.x, pt2.y, pt3.x, pt3.y, pt4.x, pt4.y};
                layerPoints[layerType][idType] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()].clone();
            }
        } else if (AppConfig.effectType == FeatureType.DRIP) {
            layerPoints2[LayerType.MASK.ordinal()] = new float[]{pt1.x, pt1.y, pt2.x, pt2.y, pt3.x, pt3.y, pt4.x, pt4.y};
            // DRIP picks its tab from the alternate drip button, while WING and NEON use
            // findTemplateIndex(-1, 0).
            int idType = findTemplateIndex(dripAltButton.getId(), 1);
            layerPoints[LayerType.MASK.ordinal()][idType] = layerPoints2[LayerType.MASK.ordinal()].clone();
        } else if (AppConfig.effectType == FeatureType.NEON) {
            layerPoints2[getLayerIndex(AppConfig.effectType)] = new float[]{pt1.x, pt1.y, pt2.x, pt2.y, pt3.x, pt3.y, pt4.x, pt4.y};
            int idType = findTemplateIndex(-1, 0);
            // The points are read from the layer index of the effect but always stored under the
            // ST3D row.
            layerPoints[NeonLayer.ST3D.ordinal()][idType] = layerPoints2[getLayerIndex(AppConfig.effectType)].clone();
        } else {
            Map<String, String> paramsEvent = new HashMap<>();
            paramsEvent.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString());
            EventTracker.logEventWithDetails("Invalid_Case_039", paramsEvent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // state records how far handling got, so the catch block can report the failing step with
        // the exception.
        int state = 0;
        try {
            // The purchase manager sees every result first. When it consumes one, no other branch
            // runs.
            if (PurchaseManager.getInstance().onActivityResult(requestCode, resultCode, data))
                return;
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 43522432 && resultCode == 1) {
                state = 2;
                Bundle bundle = data.getExtras();
                final String dir = (String) bundle.get("selected_dir");
                // The folder from the "selected_dir" extra is read but not passed on. saveResult()
                // runs without it.
                saveResult();
            } else if (requestCode == 200) {
                state = 3;
                exportAs(ExportAction.SHARE, bmpSharePath);
            } else if (requestCode == 500) {
                state = 4;
                exportAs(ExportAction.WEBP, webpSharePath);
            } else if (requestCode == 400) {
                state = 5;
                final int featureIndex = data.getIntExtra("featureIndex", 0);
                // When the feature pick is cancelled, the current feature stays and only the
                // preview is redrawn.
                if (resultCode != RESULT_OK) {
                    AppConfig.logDebug("Main Page _ cancel feature change");
                    state = 52;
                    refreshPreview2(false);
                    return;
                }
                state = 51;
                FeatureType currentFeature = FeatureType.valueOf(AppConfig.effectType.Val());
                FeatureType newFeature = FeatureType.valueOf(featureIndex);
                // Picking the same feature again re-applies it without counting usage or checking
                // limits.
                if (currentFeature == newFeature) {
                    state = 512;
                    applyEffect(featureIndex);
                } else {
                    state = 511;
                    // Changing to a different feature counts one use and saves the count before
                    // the limit check, so the count rises even when the change is then refused.
                    UsageLimits.getInstance(billing).getStats().count++;
                    UsageLimits.getInstance(billing).getStats().save();
                    statusText2.setText(UsageLimits.getInstance(billing).getSummary());
                    EventTracker.logFeatureChange(false, featureIndex);
                    int busy = isBusy() ? 1 : 0;
                    short limitState = UsageLimits.getInstance(billing).checkFeature(newFeature, (short) 1, busy, appSession.getState());
                    // limitState 0 applies the feature directly, and 2 shows the offer options
                    // instead of applying it. A notice state applies it after showing the notice.
                    // Any other state applies it and shows the dialog buttons.
                    if (limitState == 0) {
                        applyEffect(featureIndex);
                    } else if (limitState == 2) {
                        EventTracker.offerReason = EventTracker.OfferReason.OFFER_CHANGE_FEATURE;
                        showTouchOptions(2131361927, view -> onSizeSelected(featureIndex, view));
                    } else if (UsageLimits.isNotice(limitState)) {
                        showUsageNotice(limitState);
                        applyEffect(featureIndex);
                        refreshPreview2(false);
                    } else {
                        applyEffect(featureIndex);
                        setupDialogButtons(limitState, (short) 1, view -> onRefreshClicked(view), view -> onApplyClicked(view),
                                view -> onResetAllClicked(view), view -> onPreviewClicked(view));
                        refreshPreview2(false);
                    }
                }
                AppConfig.logDebug("Main Page _ set new feature");
            } else if (requestCode == 66) {
                return;
            } else if (requestCode == 100 || requestCode == 300) {
                state = 6;
                // The slot is read once and the same value is used for the cancel path and the
                // final applyPictureSource call.
                int slot = pictureSlot;
                if (resultCode != RESULT_OK) {
                    state = 62;
                    // Cancelling a second-stage or crop pick only clears those flags and keeps the
                    // current picture.
                    if (isSecondStage || isCropping) {
                        isSecondStage = false;
                        isCropping = false;
                        return;
                    }
                    boolean isEmpty = isEmptyUri(getSourceUri(0));
                    // Nothing usable is loaded yet, so the user is sent back to choose a feature.
                    if (isEmpty || (isAutoSave() && isEmptyUri(imageUri))) {
                        sourceCancelled = true;
                        openFeatureSelector();
                        return;
                    }
                    // Multi-subject features need at least two layers to continue after a cancel.
                    if (hasMultipleSubjects(AppConfig.effectType) && layers.length < 2) {
                        openFeatureSelector();
                        return;
                    }
                    applyPictureSource(resultCode, slot);
                    return;
                }
                AppConfig.logAction("Image from gallery");
                state = 61;
                List<Uri> list = new ArrayList<>();
                if (hasMultipleSubjects(AppConfig.effectType)) {
                    state = 611;
                    // Multi-subject picks return their uris in the "intent_path" extra, which
                    // replaces the empty list.
                    list = data.getParcelableArrayListExtra("intent_path");
                } else {
                    state = 612;
                    // data can be null when the camera wrote straight to a file.
                    Uri pickedUri = data == null ? null : data.getData();
                    list.add(pickedUri);
                    if (list.get(0) == null) {
                        Bitmap bitmap = null;
                        if (data != null) {
                            bitmap = (Bitmap) data.getExtras().get("data");
                        }
                        // cameraUri is rebuilt from cameraFilePath, which onCreate restores from
                        // the saved state, so a recreated activity can still find the camera file.
                        if (cameraUri == null) {
                            String path = cameraFilePath;
                            if (path != null && path.length() > 0) {
                                cameraUri = UriUtils.getUriForFile(this, new File(cameraFilePath));
                            }
                        }
                        Uri cameraImage = cameraUri;
                        if (cameraImage == null) {
                            Toast.makeText(ExtendedApp.getAppContext(),
                                    "2\r\n" + list.get(0).getPath() + "\r\n" + getString(2131820603),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        list.add(cameraImage);
                        // Without a thumbnail in the extras, the camera file must decode to a
                        // bitmap before going on. Failure to read it shows a toast and stops.
                        if (bitmap == null) {
                            try {
                                if (MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), cameraUri) == null) {
                                    Toast.makeText(ExtendedApp.getAppContext(),
                                            "2\r\n" + list.get(0).getPath() + "\r\n" + getString(2131820603),
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                CrashReporter.getInstance().recordException(e);
                                Toast.makeText(ExtendedApp.getAppContext(),
                                        "5\r\n" + list.get(0).getPath() + "\r\n" + getString(2131820603),
                                        Toast.LENGTH_LONG).show();
                                return;
                            } catch (IOException e) {
                                e.printStackTrace();
                                CrashReporter.getInstance().recordException(e);
                                Toast.makeText(ExtendedApp.getAppContext(),
                                        "4\r\n" + list.get(0).getPath() + "\r\n" + getString(2131820603),
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                }
                state = 613;
                int targetSlot;
                if (hasMultipleSubjects(AppConfig.effectType)) {
                    EventTracker.logImageCount(AppConfig.effectType, list.size());
                    // Multi-subject pictures always go to slot 2, whatever pictureSlot holds.
                    targetSlot = 2;
                } else {
                    targetSlot = slot;
                }
                state = 614;
                // Every image is checked before any is applied, so one unavailable image leaves
                // the current layers untouched.
                for (int i = 0; i < list.size(); i++) {
                    AvailabilityState availability = checkImageAvailability(targetSlot, list.get(i));
                    if (availability == AvailabilityState.NOT_AVAIL_NEED_PERMISSION) {
                        // For a single image, the slot and uri are kept so the pick can be applied
                        // after storage permission is granted. Multi-subject picks keep nothing.
                        if (!hasMultipleSubjects(AppConfig.effectType)) {
                            sourceSlot = targetSlot;
                            sourceUri = list.get(i);
                        }
                        PermissionHelper.requestStoragePermission(instance);
                        return;
                    }
                    if (availability == AvailabilityState.NOT_AVAIL) {
                        Toast.makeText(ExtendedApp.getAppContext(), getString(2131820603), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Pending layers are cleared only after all images passed the check.
                clearPendingLayers(AppConfig.effectType);
                state = 615;
                if (hasMultipleSubjects(AppConfig.effectType)) {
                    // One fresh ImageInput per picked image replaces the previous array, so
                    // layers.length equals the number of picks.
                    layers = new ImageInput[list.size()];
                    for (int i = 0; i < layers.length; i++) {
                        layers[i] = new ImageInput();
                    }
                }
                state = 616;
                for (int i = 0; i < list.size(); i++) {
                    // The index i ties each picked image to its entry in layers.
                    handlePictureSelected(targetSlot, list.get(i), i);
                }
                state = 617;
                // A collage also rebuilds its layout for the current layer count and resets the
                // layers after the images are set.
                if (AppConfig.effectType == FeatureType.COLLAGE) {
                    applyCollageSelection(getLayerCount(AppConfig.effectType));
                    applyEffectMode(AppConfig.effectType);
                    resetLayers();
                }
                state = 618;
                applyPictureSource(resultCode, slot);
            } else if (requestCode == 800) {
                state = 7;
                if (resultCode != RESULT_OK) {
                    Toast.makeText(instance, "Update failed!", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 1000) {
                if (resultCode != RESULT_OK) {
                    state = 1;
                    // Cancelling a video pick keeps the earlier video if its file still exists.
                    // Otherwise the user is sent back to choose a feature.
                    if (!StringUtils.isEmpty(pendingName) && new File(pendingName).exists()) {
                        reloadEffect(AppConfig.effectType);
                        refreshPreview2(false);
                        return;
                    }
                    openFeatureSelector();
                    return;
                }
                state = 8;
                Uri videoUri = data == null ? null : data.getData(); // Get the Video from data
                if (videoUri == null) return;

                // The video is copied to a fixed file name, so each pick overwrites the previous
                // copy.
                File videoFile = new File(StorageUtils.getOutputDir(ExtendedApp.getAppContext(), true, null), "PICK_VIDEO_FROM_GALLERY.mp4");
                UriUtils.copyToFile(instance, videoUri, videoFile);
                pendingName = videoFile.getPath();
                clearPendingLayers(AppConfig.effectType);
                System.currentTimeMillis();
                refreshEffectState();
            } else {
                if (resultCode != RESULT_OK || requestCode != 1000) {
                    return;
                }
                state = 9;
                if (data == null) return;
                Uri treeUri = data.getData();
                if (treeUri != null) {
                    // A decoded tree uri that ends with ":" is the root of a volume, and the root
                    // is refused as a save folder.
                    String docSegment = Uri.decode(treeUri.toString()); // e.g. primary:
                    if (docSegment.endsWith(":")) {
                        Toast.makeText(this, "Cannot use root folder!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A persistable grant keeps read and write access to the folder after the app
                    // restarts.
                    getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    new FolderPicker().saveTreeUri(instance, treeUri);
                }
            }
        } catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString());
            params.put(EventTracker.BundleKeys.infoKey, "" + state);
            params.put(EventTracker.BundleKeys.messageKey, e.getMessage());
            // Up to four top stack frames are sent, each under its own key, as file, method and
            // line.
            if (e.getStackTrace().length > 0)
                params.put(EventTracker.BundleKeys.indexKey, e.getStackTrace()[0].getFileName() + "," + e.getStackTrace()[0].getMethodName() + "," + e.getStackTrace()[0].getLineNumber());
            if (e.getStackTrace().length > 1)
                params.put(EventTracker.BundleKeys.codeKey, e.getStackTrace()[1].getFileName() + "," + e.getStackTrace()[1].getMethodName() + "," + e.getStackTrace()[1].getLineNumber());
            if (e.getStackTrace().length > 2)
                params.put(EventTracker.BundleKeys.typeKey, e.getStackTrace()[2].getFileName() + "," + e.getStackTrace()[2].getMethodName() + "," + e.getStackTrace()[2].getLineNumber());
            if (e.getStackTrace().length > 3)
                params.put(EventTracker.BundleKeys.countKey, e.getStackTrace()[3].getFileName() + "," + e.getStackTrace()[3].getMethodName() + "," + e.getStackTrace()[3].getLineNumber());

            EventTracker.logEvent("TryCatchCrash_005", params);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }


    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open navigation drawer is closed first, before back does anything else.
        if (drawer.C(GravityCompat.START)) {
            drawer.d(GravityCompat.START);
        } else if (currentTool == EditTool.merge && !isCurrentModeAllowed()) {
            showImageSourceDialog();
        } else
            onMainButtonClick();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The frame may not exist yet if the configuration changes before the layout is built.
        if (frameContainer == null) return;
        // The old height and width are taken before the new layout. The listener skips passes
        // where either still matches, so it stays attached until the size really changes.
        final int scale = (int) getScale(), pad = (int) getFrameWidth();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        frameContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (frameContainer.getHeight() == scale || frameContainer.getWidth() == pad) return;
                // Before API 16 the listener removal method has the older name.
                if (Build.VERSION.SDK_INT < 16) {  // Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                    frameContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    frameContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // After the size changes, zoom resets to 1 about the canvas centre and the canvas
                // is centred again before the content is reloaded.
                setAutoSave(lineOnPic.this, true);
                setZoomScale(1, canvasContainer.getWidth() / 2f, canvasContainer.getHeight() / 2f);
                centerCanvas();

                if (currentTool == EditTool.crop) {
                    // An open progress dialog is dismissed before the crop image is loaded again.
                    if (ProgressDialogs.isShown) {
                        Dialog dialog = ProgressDialogs.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    final Uri uri = getSourceUri(0);
                    if (selectedIndex2 == 1) EventTracker.logInvalidCase(51);
                    // Without a source picture there is nothing to reload for crop, so only an
                    // event is logged.
                    if (uri == null) {
                        Map<String, String> paramsEvent = new HashMap<>();
                        paramsEvent.put(EventTracker.BundleKeys.selectedPicKey, selectedIndex2 + "");
                        EventTracker.logEventWithDetails("Invalid_Case_003", paramsEvent);
                    } else {
                        loadImageUri(lineOnPic.this, uri, ProgressDialogs.isShown, true);
                    }
                } else if (currentTool == EditTool.merge) {
                    applyDripChange(lineOnPic.this, 2, false, false, DripAction.UNDEFINED);
                }
                ((HScrollIndicator) findViewById(R.id.scrollbar_horizontal_decors)).arrangeContent();
                ((HScrollIndicator) findViewById(R.id.scrollbar_horizontal_overlays)).arrangeContent();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate for it to apply to the window.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        billing = new PrefsStore(getApplicationContext());

        didSavedOrShared = false;
        if (savedInstanceState != null) {
            // The camera file path, share paths and saved-or-shared flag are restored so results
            // that arrive after recreation can still be handled.
            cameraFilePath = savedInstanceState.getString("fileName");
            bmpSharePath = savedInstanceState.getString("bmp4share_path");
            webpSharePath = savedInstanceState.getString("webp4share_path");
            didSavedOrShared = savedInstanceState.getBoolean("didSavedOrShared");
        }

        AppUtils.init();

        // instance must be set before AppSession and the later calls that read it.
        instance = this;
        initialized = true;
        appSession = new AppSession(instance);

        viewModel = new androidx.lifecycle.l.a(instance.getApplication()).a(PicViewModel.class);
        viewModel.getPanel().e(panel -> setCurrentPanel(panel));

        createSegmenter();
        createStyleExecutor(getStyleModelPath(0), getStyleParamsPath(0));

        initPaths();
        PurchaseManager.getInstance().onStart(instance);
        AppUtils.scheduleJob(this);

        if (AppConfig.isGooglePlayVatan) {
            Intent intent = getIntent();
            handlePaymentIntent(intent);
        }

        UpdateChecker.checkForUpdate(instance);

        resizePreviewContainer();
        // Simple styles get their effect mode at once. Other effects set it when pictures arrive.
        if (isSimpleStyle(AppConfig.effectType)) {
            applyEffectMode(AppConfig.effectType);
        }
        updatePreviewVisibility(AppConfig.effectType);
        ensureReadyState();
        AppConfig.logDebug("Main Page _ on create");
    }


}
