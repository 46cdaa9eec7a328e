package com.alrezo.back3d;

import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import com.alrezo.back3d.tools.StyleTransfer;
import com.sangcomz.fishbun.MimeType;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import shared.FileUriProvider;
import app.catalog.ImageInput;
import shared.ImageLoaderAdapter;
import shared.ImagePicker;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import shared.ServiceBinding;
import shared.SessionManager;
import shared.ToolAdapter;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.c {
    public static lineOnPic instance;
    public static Mat inputMat;
    public static Mat outputMat;
    public static Mat workMat;
    public static Mat previewMat;
    public static Mat tempMat;
    public static String fileSuffix = "_100";
    public static int selectedIndex2 = -1;
    public static SegmentMode markerMode = EffectSettings.semanticByDefault ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String lastImagePath;
    public static String lastImageName;
    public static String lastImageType;
    public SessionManager sessionManager;
    public PrefsStore billing;
    public Bitmap resultBitmap;
    public RelativeLayout canvasLayout;
    public Intent chooserIntent;
    public ImageView mainImageView;
    public ButtonTitledCtrl applyButton;
    public Intent launchIntent;
    public int pendingCount;
    public RecyclerView recyclerView;
    public Bitmap sourceBitmap;
    public ToolAdapter toolAdapter;
    public ImageView backgroundImageView;
    public ButtonTitledCtrl resetButton;
    public DrawCanvasCircle drawCanvas;
    public float[] cornerPoints;
    public SeekbarControl seekbarControl;
    public CanvasView canvasView;
    public float[] basePoints;
    public boolean autoOpenCrop;
    public Toolbar toolbar;
    public EditTool previousTool;
    public MarkerPreviewWidthControl markerPreviewWidthControl;
    public boolean initialized;
    public float[] tempPoints;
    public int[] cornerPointsI;
    public boolean isBusy3;
    public boolean isSecondStage;
    public TextView debugText;
    public ServiceBinding serviceBinding;
    public ButtonTitledCtrl bottomToolsBar;
    public int currentStep;
    public int modeIndex;
    public boolean busy2;
    public boolean autoApplyEnabled;
    public boolean hasCropArea;
    public EditTool currentTool;
    public boolean isUndoable;
    public boolean isDirty;
    public int cropStepSize;
    public boolean isPremium;
    public EditTool currentTool2;
    public EditTool secondaryTool;
    public boolean accessoriesLoaded;
    public boolean accessoriesReady;
    public ImageInput[] layers;
    public int pendingFeatureIndex;
    public String lastLabel;
    public int lastIndex;
    public boolean hasChanges;
    public String cameraFilePath;
    public Uri cameraUri;
    public boolean hasProcessed;
    public boolean cropFinished;
    public double scaleFactor;
    public int itemIndex;
    public boolean pointsReady;
    public boolean pointsAdjusted;
    public float baseScale;
    public float[] savedPoints;
    public boolean pointsReset;
    public boolean quickMode;
    public OverlayState overlayState;


    public class StyleTransfer02Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob processJob) {
            currentFilter = StyleTransfer.Model.STYLE_TRANSFER_02;
            applyStyleEntry(lineOnPic.this, processJob);
            bindStyleView(styleView02, 2);
            setCallback(lineOnPic.this, processJob);
        }
    }

    public class StyleTransfer03Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob processJob) {
            currentFilter = StyleTransfer.Model.STYLE_TRANSFER_03;
            applyStyleEntry(lineOnPic.this, processJob);
            bindStyleView(styleView03, 3);
            setCallback(lineOnPic.this, processJob);
        }
    }

    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob processJob) {
            currentFilter = StyleTransfer.Model.STYLE_TRANSFER_10;
            applyStyleEntry(lineOnPic.this, processJob);
            bindStyleView(styleView10, 10);
            setCallback(lineOnPic.this, processJob);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob processJob) {
            currentFilter = StyleTransfer.Model.STYLE_TRANSFER_16;
            applyStyleEntry(lineOnPic.this, processJob);
            bindStyleView(style16View, 16);
            setCallback(lineOnPic.this, processJob);
        }
    }

    // Applies a loaded bitmap as the background (selectedIndex2 == 1) or as the foreground layer
    // (selectedIndex2 == 2) and moves the editor on to the matching step.
    public void applyProcessedBitmap(boolean successOrChildCall, boolean imageVideoBoolforLoadClickLog, Bitmap proccedBitmap, boolean alsoSave, final int ActualWidth, final int ActualHeight, boolean fromTemplate, int ImgNO, int filterIndex) {

        if (proccedBitmap == null) {
            EventTracker.logInvalidCase(3);
            return;
        }
        TextView textView = debugText;
        textView.setText(textView.getText() + String.format("\r\n bm: %1$d*%2$d", Integer.valueOf(proccedBitmap.getWidth()), Integer.valueOf(proccedBitmap.getHeight())));
        if (successOrChildCall) {
            canvasView.needsLayout = true;
            if (selectedIndex2 == 1) {
                setFinalBitmap(proccedBitmap, !fromTemplate);
                if (!fromTemplate) {
                    onDialogResult(-1);
                }
                if (alsoSave) {
                    Bundle params = new Bundle();
                    params.putString("type", currentTool == EditTool.crop ? "set" : "change");
                    params.putString("ActualWidth", "" + ActualWidth);
                    params.putString("ActualHeight", "" + ActualHeight);
                    params.putString("Width", "" + resultBitmap.getWidth());
                    params.putString("Height", "" + resultBitmap.getHeight());
                    ExtendedApp.logEventWithParams("BackgroundImage", params);
                }
                prepareMatsForMode(true);
                // changeImg1 receives tempMat's native address, so prepareMatsForMode(true) has to
                // fill tempMat first or the native side reads stale data.
                JniBridge.getInstance().changeImg1(tempMat.getNativeObjAddr());
                autoOpenCrop = false;
                if (!isSecondStage) {
                    busy2 = false;
                    if (hasProcessed) {
                        if (!hasCropArea) {
                            currentTool2 = getMarkerEditMode();
                        }
                        refreshEffectState();
                        return;
                    }
                } else if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE || EffectSettings.effectType == FeatureType.CUT_AND_PASTE) {
                    EventTracker.logTemplateLoadedClicked(billing, EffectSettings.effectType);
                    processImage(EffectSettings.effectType);
                    isSecondStage = false;
                    // The chosen template is looked up through three chained index tables, each
                    // keyed by the current effect type; the effect type must stay the same between
                    // these calls or the indexes will not match.
                    storeModeCount(getLayerArray(EffectSettings.effectType, -1)[getPointIndexes(EffectSettings.effectType)[getSegmentCount(EffectSettings.effectType)]].layerId, EffectSettings.effectType, getButtonIdFor(EffectSettings.effectType));
                    int templateIndex = findTemplateIndex(-1, 0);
                    if (recyclerView != null) {
                        recyclerView.j1(filterDripValue(EffectSettings.effectType, getButtonIdFor(EffectSettings.effectType), getPointIndices()[getSegmentCount(EffectSettings.effectType)]));
                        toolAdapter.select(templateIndex, false);
                    }
                    if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE && backgroundImageView != null) {
                        backgroundImageView.setBackground(createCircleDrawable(getCircleIndex(templateIndex)));
                    }
                    applyItem(getPointIndexes(EffectSettings.effectType)[getSegmentCount(EffectSettings.effectType)], EffectSettings.effectType, getColorIndices(EffectSettings.effectType, -1, 0), getButtonIdFor(EffectSettings.effectType));
                    return;
                } else if (isCurrentModeAllowed() && hasEffectLayers()) {
                    isSecondStage = false;
                    final int templateIndex2 = findTemplateIndex(-1, 0);
                    storeModeCount(-1, EffectSettings.effectType, getControlIds(EffectSettings.effectType)[getSegmentCount(EffectSettings.effectType)]);
                    // The template item is applied 100 ms later on this thread's looper rather
                    // than inline; the index is captured now, before later calls can change the
                    // template state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            applyItem(templateIndex2, EffectSettings.effectType, getColorIndices(EffectSettings.effectType, -1, 0), getButtonIdFor(EffectSettings.effectType));
                        }
                    }, 100L);
                    return;
                }
            } else if (selectedIndex2 == 2) {
                setLayerBitmap(0, proccedBitmap);
                if (hasMultipleSubjects(EffectSettings.effectType)) {
                    fillMissingBitmaps();
                }
                hasProcessed = false;
                bottomToolsBar.setVisibility(View.INVISIBLE);
                cornerPointsI = null;
                if (!fromTemplate) {
                    onDialogResult(-1);
                }
                if (alsoSave) {
                    Bundle params2 = new Bundle();
                    params2.putString("type", currentTool == EditTool.crop ? "set" : "change");
                    params2.putString("ActualWidth", "" + ActualWidth);
                    params2.putString("ActualHeight", "" + ActualHeight);
                    params2.putString("Width", "" + getImageWidth(0));
                    params2.putString("Height", "" + getImageHeight(0));
                    ExtendedApp.logEventWithParams("ForegroundImage", params2);
                }
                Bitmap unprocessedBitmap2 = getLayerBitmap(0);
                try {
                    // The foreground bitmap is copied into the layer's Mat before any native
                    // processing; if the conversion throws, the user sees an error toast and the
                    // step stops without preparing masks or accessories.
                    Utils.bitmapToMat(unprocessedBitmap2, layers[0].imageMat);
                } catch (Exception ex) {
                    Toast.makeText(instance, R.string.img_init_err, Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                    CrashReporter.getInstance().recordException(ex);
                    return;
                }
                prepareSelectedLayer(EffectSettings.effectType);
                if (isCurrentModeAllowed() && hasEffectLayers() && getEffectBitmap(EffectSettings.effectType) == null) {
                    prepareTemplate(EffectSettings.effectType, buildTemplateBitmaps(EffectSettings.effectType, getTemplateIndices(EffectSettings.effectType)[0]));
                }
                if (layers[0].imageMat.channels() == 4) {
                    if (isCurrentModeAllowed()) {
                        // Code 1 passed to cvtColor converts four channels to three by dropping
                        // alpha, so the layer Mat is three-channel before the native calls that
                        // follow.
                        Imgproc.cvtColor(layers[0].imageMat, layers[0].imageMat, 1);
                    } else {
                        // A four-channel foreground is reduced to colour only; when the alpha
                        // carried real transparency the user is asked how to treat it, otherwise
                        // the accessories are marked ready at once.
                        boolean hasTransparentRegion = JniBridge.getInstance().hasValuableAlphaChannelAndRemoveAlpha(layers[0].imageMat.getNativeObjAddr());
                        if (hasTransparentRegion) {
                            // The transparency prompt runs on the UI thread; until one of its
                            // handlers runs, accessoriesReady stays false here and isPremium keeps
                            // its earlier value.
                            accessoriesLoaded = false;
                            accessoriesReady = false;
                            runOnUiThread(new Runnable() {
                                private void onDialogCancelled(DialogInterface dialog) {
                                    isPremium = false;
                                    accessoriesLoaded = false;
                                    accessoriesReady = true;
                                }

                                @Override
                                public void run() {

                                    DialogHelper.showTwoButtonDialog(instance,
                                            getString((R.string.less_than)),
                                            getString((R.string.segmented_picture_with_transparent_argument)),
                                            getString((R.string.yes_title)),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if (semanticModeCode() == 1) {
                                                        isPremium = true;
                                                        accessoriesReady = true;
                                                    } else {
                                                        isPremium = false;
                                                        refreshLayout(lineOnPic.this);
                                                    }
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    isPremium = false;
                                                    accessoriesLoaded = false;
                                                    accessoriesReady = true;
                                                }
                                            }, dialog -> onDialogCancelled(dialog));
                                }
                            });
                        } else {
                            accessoriesReady = true;
                        }
                    }
                }
                prepareMatsForMode(false);
                showLines(JniBridge.getInstance().makeImg2Accessories(layers[0].imageMat.getNativeObjAddr()));
            }
        }
        getBaseBitmap(1);
        Map<String, String> informationData;
        if (selectedIndex2 == 1 || selectedIndex2 == 2) {
            if (selectedIndex2 == 2) {
                if (isCurrentModeAllowed() && hasEffectLayers() && getEffectBitmap(EffectSettings.effectType) == null) {
                    applyDefaultLayer();
                    informationData = new HashMap<>();
                    informationData.put(EventTracker.BundleKeys.featureNameKey, "" + EffectSettings.effectType.toString());
                    if (getEffectBitmap(EffectSettings.effectType) == null) {
                        EventTracker.logEventWithDetails("Invalid_Case_027", informationData);
                    } else {
                        EventTracker.logEventWithDetails("Invalid_Case_028", informationData);
                    }
                }
            }
        } else {
            informationData = new HashMap<>();
            informationData.put(EventTracker.BundleKeys.selectedPicKey, "" + selectedIndex2);
            informationData.put(EventTracker.BundleKeys.featureNameKey, "" + EffectSettings.effectType.toString());
            informationData.put(EventTracker.BundleKeys.typeKey, currentTool.toString());
            informationData.put(EventTracker.BundleKeys.indexKey, "" + ImgNO);
            // A side of 50 px or less is tagged as a small bitmap in the diagnostic event.
            if (proccedBitmap.getHeight() <= 50 || proccedBitmap.getWidth() <= 50) {
                informationData.put(EventTracker.BundleKeys.infoKey, "bmSmallWH");
            } else {
                informationData.put(EventTracker.BundleKeys.infoKey, "bmOkWH");
            }
            EventTracker.logEventWithDetails("Invalid_Case_005", informationData);
        }
        Bitmap selectedBm = null;
        if (selectedIndex2 == 1) {
            selectedBm = resultBitmap;
        } else {
            switch (EffectSettings.effectType) {
                case BILLBOARD:
                case COLLAGE:
                case SCARF:
                case SMOKY:
                    selectedBm = getEffectBitmap(EffectSettings.effectType);
                    break;
                default:
                    selectedBm = getLayerBitmap(0);
                    break;
            }
        }
        // The size callback is only invoked by hand when the canvas already matches the bitmap,
        // since a real size change makes the view report it by itself.
        if (canvasView.getHeight() == selectedBm.getHeight() && canvasView.getWidth() == selectedBm.getWidth()) {
            canvasView.onSizeChanged(selectedBm.getWidth(), selectedBm.getHeight(), selectedBm.getWidth(), selectedBm.getHeight());
        }

        // When the layout scale has moved away from baseScale, the preview size and brush style
        // are refreshed so strokes keep their on-screen width.
        if (baseScale != canvasLayout.getScaleX()) {
            EffectSettings.updatePreviewSize(baseScale);
            canvasView.applyBrushStyle();
        }


        if (isCurrentModeAllowed()) {
            // Allowed modes finish their setup 200 ms later and skip all crop and merge handling
            // below.
            new Handler().postDelayed(() -> resumeSetup(), 200L);
            return;
        }
        // In crop with semantic mode code 1, the effect is applied right away unless the editor is
        // busy or exactly four layers are active.
        if (currentTool == EditTool.crop && semanticModeCode() == 1 && !isBusy3 && countActiveLayers() != 4) {
            applyEffect(0, 0, false, 0, false, false);
            return;
        } else if (currentTool == EditTool.crop && !isSecondStage) {
            finishEditing();
            DrawCanvasCircle drawCanvasCircle = drawCanvas;
            Bitmap circleBitmap = null;
            if (selectedIndex2 == 1) {
                circleBitmap = resultBitmap;
            } else if (selectedIndex2 == 2) {
                circleBitmap = getLayerBitmap(0);
            }
            drawCanvasCircle.setBitmap(circleBitmap);
            Bitmap defaultBitmap = null;
            if (selectedIndex2 == 1) {
                defaultBitmap = resultBitmap;
            } else {
                if (selectedIndex2 == 2) {
                    defaultBitmap = getLayerBitmap(0);
                }
            }
            setCanvasBackground(defaultBitmap);
            if (successOrChildCall) {
                refreshPreview();
                updateMarkerOverlay(false, null);
                drawCanvas.setFadeAlpha(0);
                if (selectedIndex2 == 2) {
                    // A new foreground gets fresh single-channel mask and alpha Mats at its own
                    // size, dropping any mask left from an earlier image.
                    layers[0].maskMat = createSingleChannelMat(getImageWidth(0), getImageHeight(0));
                    layers[0].alphaMat = createSingleChannelMat(getImageWidth(0), getImageHeight(0));
                    if (accessoriesLoaded) {
                        prepareMats(false);
                        applyEffect(0, 0, false, 0, false, false);
                    }
                    if (hasCropArea) {
                        applyCropChanges(true, true);
                    }
                }
            } else if (selectedIndex2 > 1) {
                if (hasCropArea) {
                    applyCropChanges(true, false);
                    isUndoable = true;
                    finishCrop(isBusy3);
                } else if (semanticModeCode() == 1) {
                    currentTool2 = EditTool.semanticMarker;
                    updateModeButtons(markerMode, 0, true);
                    selectTool(currentTool2);
                    updateMarkerOverlay(true, null);
                } else {
                    if (markerMode == SegmentMode.foregroundBackground) {
                        finishPendingAction(0, true, false, false);
                    } else if (!imageVideoBoolforLoadClickLog) {
                        EffectSettings.displayWidth = cropStepSize;
                        currentTool2 = EditTool.foregroundMarker;
                        markerMode = SegmentMode.foregroundBackground;
                        selectTool(currentTool2);
                    }
                    // This condition holds when nothing was loaded through the load-click path, or
                    // when that path ended in foreground/background mode.
                    if (!imageVideoBoolforLoadClickLog || imageVideoBoolforLoadClickLog && markerMode == SegmentMode.foregroundBackground) {
                        setFlagState(true);
                        isDirty = true;
                    }
                    setCanvasFlag(true);
                }
            }
            return;
        } else if (currentTool == EditTool.merge || isSecondStage) {
            if (isSecondStage) {
                isSecondStage = false;
                if (successOrChildCall) {
                    // Second-stage loads rebuild the Mats, push the new image to native code, then
                    // may click apply once to continue the pipeline.
                    prepareMatsForMode(true);
                    prepareMats(true);
                    autoOpenCrop = true;
                    // autoOpenCrop is true only around the changeImg1 call, so it marks that call
                    // as automatic and is false again afterwards.
                    JniBridge.getInstance().changeImg1(tempMat.getNativeObjAddr());
                    autoOpenCrop = false;
                    if (autoApplyEnabled) {
                        applyButton.performClick();
                    }
                    applyEditState(true, true, true);
                    busy2 = false;
                    refreshAdapter();
                    updateRenderState(false);
                }
                getBaseBitmap(2);
            } else {
                if (successOrChildCall) {
                    prepareMatsForMode(true);
                    prepareMats(true);
                    autoOpenCrop = true;
                    // In merge mode selectedIndex2 is set back to -1 before the native image
                    // changes, so no slot stays selected after this call.
                    selectedIndex2 = -1;
                    JniBridge.getInstance().changeImg1(tempMat.getNativeObjAddr());
                    autoOpenCrop = false;
                }
                updateRenderState(false);
            }
        }
    }

    public final AvailabilityState checkImageAvailability(int IndexOfCall, Uri uri) {
        float requestCode = BitmapUtils.getMegapixels(this, uri, 0);
        // getMegapixels returning -2 is treated as an unreadable source: with storage permission
        // it is only logged and reported as not available, and without permission the caller is
        // told to request it. Any positive size means available.
        if (requestCode == -2.0f) {
            Map<String, String> informationData = new HashMap<>();
            informationData.put(EventTracker.BundleKeys.featureNameKey, "" + EffectSettings.effectType.toString());
            // The second put uses the same key, so the device name replaces the feature name in
            // this event.
            informationData.put(EventTracker.BundleKeys.featureNameKey, AppUtils.getDeviceName());
            if (PermissionUtils.hasStoragePermission(instance)) {
                EventTracker.logEventWithAndroidVersion("Warning_Case_003", informationData);
            } else {
                EventTracker.logEventWithAndroidVersion("Warning_Case_004", informationData);
                return AvailabilityState.NOT_AVAIL_NEED_PERMISSION;
            }
        } else if (requestCode > 0.0f) {
            return AvailabilityState.AVAIL;
        }
        return AvailabilityState.NOT_AVAIL;
    }

    public final Uri createCameraUri() {
        // The capture file is created ahead of time so the camera app gets a file URI to write to;
        // if creation fails, the path and URI are still returned.
        File filename = new File(AppUtils.getRootPath(),
                ExtendedApp.getAppContext().getString((io.adtrace.sdk.R.string.app_name)) + "Cam" + AppUtils.getTimestamp() + ".jpg");
        try {
            filename.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        cameraFilePath = filename.getAbsolutePath();
        Uri photoUri = FileUriProvider.getUriForFile(this, filename);
        return photoUri;
    }


    public final void showImageSourceDialog() {
        DialogHelper.showConfigurableDialog(
                DialogHelper.DialogType.MEDIA_BTN_3,
                instance, true, false,
                getString(R.string.choose),
                getString(R.string.choose_appropriate_section_for_define_picture_place_for_load_it),
                getString(R.string.picture),
                getString(R.string.chocie),
                "",
                2131755008,
                0,
                getFrameWidth() * 0.8f, getScale() * 0.7f,
                (View v) -> lineOnPic.this.onStepThreeClicked(v),
                (View v) -> lineOnPic.this.onStepFourClicked(v),
                null, null, null, null, null
        );
    }


    /**
     * Clearing the points and setting pointsReset lets later code tell an intentional reset apart
     * from points that were never set.
     */
    public final void resetPendingPoints() {
        cornerPoints = null;
        pointsReset = true;
    }

    /**
     * Opens the camera or the gallery for one image slot. Returns early when a permission request
     * starts, and the caller has to retry after it is granted.
     */
    public void pickImage(String buttonTxt, int imagePosition, boolean realCamera) {
        isBusy3 = false;
        measureImageFrame(true);

        lastLabel = buttonTxt;
        lastIndex = imagePosition;
        hasChanges = realCamera;

        if (realCamera) {
            if (PermissionUtils.requestPermission(this, PermissionUtils.PermissionType.STORAGE_AND_CAMERA)) {
                return;
            }

            // The capture intent and its output URI are made once and then reused, so later shots
            // overwrite the same file path.
            if (launchIntent == null) {
                launchIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraUri = createCameraUri();
                // API levels 16 to 20 grant write access through ClipData; below 16 each matching
                // camera app gets a separate URI grant; 21 and up rely on the output extra with
                // flag 2, the write-permission grant.
                if (Build.VERSION.SDK_INT < 21) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        launchIntent.putExtra("output", cameraUri);
                        ClipData clip = ClipData.newUri(getContentResolver(), "A photo", cameraUri);
                        launchIntent.setClipData(clip);
                        launchIntent.addFlags(2);
                    } else {
                        for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(launchIntent, 65536)) {
                            grantUriPermission(resolveInfo.activityInfo.packageName, cameraUri, 2);
                        }
                    }
                } else {
                    launchIntent.putExtra("output", cameraUri);
                    launchIntent.addFlags(2);
                }
            }

            pendingFeatureIndex = imagePosition;
            try {
                // Request code 300 marks camera results, and code 100 marks gallery and
                // multi-picker results.
                startActivityForResult(launchIntent, 300);
            }catch(Exception ex){
                CrashReporter.getInstance().recordException(ex);
            }
            return;
        } else {
            if (PermissionUtils.requestPermission(this, PermissionUtils.PermissionType.STORAGE)) {
                return;
            }

            String message = null;
            switch (EffectSettings.effectType) {
                case FACE_CLIP:
                    message = getString(R.string.faceclip_guid_message);
                    break;
            }
            if (message != null) {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

            // Effects with multiple subjects use the album picker with at least two images, up to
            // the clip limit, and GIFs excluded.
            if (hasMultipleSubjects(EffectSettings.effectType)) {
                List<MimeType> mimeTypes = new ArrayList<>();
                mimeTypes.add(MimeType.GIF);
                int statusBarColor = Build.VERSION.SDK_INT >= 23 ? getColor((R.color.colorPrimaryDark)) : getResources().getColor((R.color.colorPrimaryDark));
                int toolBarColor = Build.VERSION.SDK_INT >= 23 ? getColor((R.color.colorPrimaryDark)) : getResources().getColor((R.color.colorPrimaryDark));
                ImagePicker.with(instance)
                        .setImageAdapter(new ImageLoaderAdapter())
                        .setCameraEnabled(false).setDetailViewEnabled(false)
                        .setMaxCount(getClipLimit(EffectSettings.effectType))
                        .setMinCount(2)
                        .setPickerSpanCount(3)
                        .setActionBarColor(statusBarColor, toolBarColor, false)
                        .setActionBarTitleColor(Color.parseColor("#ffffff"))
                        .setAlbumSpanCount(2, 4).setButtonInAlbumActivity(false).setReachLimitAutomaticClose(true).exceptMimeType(mimeTypes).setSingleSelection(!hasMultipleSubjects(EffectSettings.effectType)).setAllViewTitle("All").setActionBarTitle("Albums").setLimitReachedText("Limit Reached!").setNothingSelectedText("Please select two or more!").setMenuTextColor(Color.parseColor("#ffffff")).setStartInAllView(false).setRequestCode(100).startAlbum();
                pendingFeatureIndex = imagePosition;
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", hasMultipleSubjects(EffectSettings.effectType));
            intent.setType("image/*");
            chooserIntent = Intent.createChooser(intent, buttonTxt);
            pendingFeatureIndex = imagePosition;
            startActivityForResult(chooserIntent, 100);
        }
    }

    /**
     * The eight floats are four x,y corner pairs; base points are copied only in merge with object
     * scaling, or when initBase is set, and only if corner points exist.
     */
    public void copyPendingPoints(boolean initBase) {
        if (currentTool == EditTool.merge && secondaryTool == EditTool.objectScale || initBase) {
            if (cornerPoints != null) {
                basePoints = new float[8];
                System.arraycopy(cornerPoints, 0, basePoints, 0, basePoints.length);
                updateCenter();
            }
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
        semanticMarker;
    }

    public enum AvailabilityState {
        AVAIL,
        NOT_AVAIL_NEED_PERMISSION,
        NOT_AVAIL;


    }

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic;
    }


}
