package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.taptargetview.TapTargetView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ActivityHost;
import shared.CadreHit;
import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import app.catalog.OptionsListener;
import app.catalog.PlayerState;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import shared.TapTargetConfig;
import shared.ToolAdapter;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity
        implements ActivityHost, ServiceConnection,
        OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static boolean initialized;
    public static Mat sourceMat;
    public static Mat maskMat;
    public static Mat alphaMaskMat;
    public static Mat resultMat;
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static int selectedIndex2 = -1;
    /**
     * Chosen once when the class is loaded, from the value semanticModeEnabled has at that moment.
     * Changing the setting later does not update this field.
     */
    public static MarkerMode markerMode = EffectSettings.semanticModeEnabled ? MarkerMode.semantic : MarkerMode.foregroundBackground;
    public static String currentFileName;
    public PrefsStore billing;
    public LinearLayout controlsContainer;
    public Bitmap previewBitmap;
    public float scaleFactor;
    public int rotationDegrees;
    public RecyclerView toolList;
    public SeekbarControl sizeSeekbar;
    public ToolAdapter toolAdapter;
    public ImageView doubleExposurePreview;
    public int defaultImageResId;
    public String outputName;
    public PurchaseCatalog.BillingPeriod billingPeriod;
    public EditorState editorState;
    public ButtonTitledCtrl dripBackgroundButton;
    public SlidingDrawer drawer;
    public ButtonTitledCtrl dripMaskButton;
    public RelativeLayout rootLayout;
    public Toolbar toolbar;
    public float[][] layerCorners;
    public float[][] layerCenters;
    public SeekbarControl strengthSeekbar;
    public float[] anchorPoints;
    public float objectCenterX;
    public float objectCenterY;
    public ButtonTitledCtrl backgroundColorButton;
    public boolean editPending;
    public Bitmap resultBitmap2;
    public ButtonTitledCtrl eraserButton;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl fitButton;
    public ButtonTitledCtrl extraButton;
    public PlayerView playerView2;
    public ButtonTitledCtrl auxButton;
    public PlayerState playerState = null;
    public ArrayList<HistoryLayer> history;
    public int smokyX;
    public int smokyY;
    public int wingX;
    public int wingY;
    public int neonX;
    public int neonY;
    public int background3dX;
    public int background3dY;
    public int wearableX;
    public int wearableY;
    public EditTool currentTool2;
    public String selectedStyleName;
    public com.alrezo.back3d.tools.FilterSettings[] filterSettings;
    public com.alrezo.back3d.tools.FilterSettings.FilterType currentFilter;
    public boolean styleApplied;

    // ---------- Nested types ----------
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
     * The five style callbacks differ only in filter type, button and number. currentFilter is set
     * first so it is already in place when prepareStyleTransfer and finishStyleTransfer run with
     * the result.
     */
    public class StyleTransfer24Callback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.FilterSettings.FilterType.STYLE_TRANSFER_24;
            lineOnPic.prepareStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleButton(pic1.style24Button, 24);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer22Callback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.FilterSettings.FilterType.STYLE_TRANSFER_22;
            lineOnPic.prepareStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleButton(pic1.style22Button, 22);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer21Callback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.FilterSettings.FilterType.STYLE_TRANSFER_21;
            lineOnPic.prepareStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleButton(pic1.style21Button, 21);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer18Callback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.FilterSettings.FilterType.STYLE_TRANSFER_18;
            lineOnPic.prepareStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleButton(pic1.style18Button, 18);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer11Callback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.FilterSettings.FilterType.STYLE_TRANSFER_11;
            lineOnPic.prepareStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleButton(pic1.style11Button, 11);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public enum LayerType { BACKGROUND, OBJECT, MASK }

    public enum WingLayer { BACKGROUND, WING_LAYER_LEFT, WING_LAYER_RIGHT, OBJECT }

    public enum Img2Slot { IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE }

    // ---------- First run tutorial ----------
    public final boolean showFirstRunTutorial() {
        // The store is created on first use and reused after that.
        if (billing == null) {
            billing = new PrefsStore(instance);
        }
        updateButtonStates();
        // When the tutorial runs, the editor is reset to a single fresh HistoryLayer with an empty
        // history. Returning true tells the caller that the tutorial has taken over.
        if (shouldShowTutorial()) {
            enterCropMode(2, false);
            setLayerUri(0, Uri.EMPTY, selectedIndex2);
            layers2.clear();
            layers2.add(new HistoryLayer(true));
            history.clear();
            refreshCounters();
            // The click is made only when the tool is not already foregroundMarker, so the drip
            // button's handler runs only if the tool would change.
            if (currentTool2 != EditTool.foregroundMarker) {
                dripButton.performClick();
            }
            applyEffectMode(EffectSettings.effectType);
            rootLayout.setBackgroundColor(0);
            TapTargetView tapTarget = TapTargetView.showFor(instance,
                    TapTargetConfig.forView(dripButton, "", "").outerCircleColor(2131099786)
                            .targetCircleColor(android.R.color.white).textColor(android.R.color.black)
                            .drawShadow(true).cancelable(false).tintTarget(true).transparentTarget(false)
                            .targetRadius(60), null);
            com.alrezo.back3d.tools.DialogUtils.showTutorialDialog(instance,
                    EffectSettings.hasPrimaryTutorial() ? 2131755025
                            : EffectSettings.hasSecondaryTutorial() ? 2131755024 : 2131755026,
                    getString(getTutorialTitle(1)), -1,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tap target can be null, so it is checked first. It is dismissed
                            // before the sample image is decoded into layer 0.
                            TapTargetView target = tapTarget;
                            if (target != null) {
                                target.dismiss(true);
                            }
                            lineOnPic pic = lineOnPic.this;
                            pic.setLayerBitmap(0, lineOnPic.prepareBitmap(pic,
                                    BitmapFactory.decodeResource(pic.getResources(), 2131231923)));
                            lineOnPic pic1 = lineOnPic.this;
                            // Loads the bitmap just stored in layer 0 into the currently selected
                            // slot.
                            pic1.loadLayer(true, false, pic1.getLayerBitmap(0), false, 0, 0, true, 1,
                                    lineOnPic.selectedIndex2);
                        }
                    });
            return true;
        }
        return false;
    }

    public void setFeatureValues(FeatureType feature, int x, int y) {
        // Feature types not listed here are ignored, and their coordinates stay as they were.
        if (feature == FeatureType.WING) {
            wingX = x;
            wingY = y;
        } else if (feature == FeatureType.NEON) {
            neonX = x;
            neonY = y;
        } else if (feature == FeatureType.BACKGROUND3D) {
            background3dX = x;
            background3dY = y;
        } else if (feature == FeatureType.WEARABLE) {
            wearableX = x;
            wearableY = y;
        } else if (feature == FeatureType.SMOKY) {
            smokyX = x;
            smokyY = y;
        }
    }

    // Recomputes the stored center of the object or of the affected layer(s) from their corner points.
    public void recalculateCenter(com.alrezo.back3d.tools.TransformTarget target, LayerId layer) {
        // Only the OBJECT target reads anchorPoints. Every other target picks its layer slots from
        // the current effectType.
        if (target == com.alrezo.back3d.tools.TransformTarget.OBJECT) {
            PointF center = getCenter(anchorPoints);
            objectCenterX = center.x;
            objectCenterY = center.y;
        } else if (EffectSettings.effectType == FeatureType.WING) {
            WingLayer left = WingLayer.WING_LAYER_LEFT;
            WingLayer right = WingLayer.WING_LAYER_RIGHT;
            // Both wing halves get one combined center, taken from the corners of both layers.
            // This lets them transform about the same point.
            PointF center = getCombinedCenter(layerCorners[left.ordinal()], layerCorners[right.ordinal()]);
            layerCenters[left.ordinal()][0] = center.x;
            layerCenters[left.ordinal()][1] = center.y;
            layerCenters[right.ordinal()][0] = center.x;
            layerCenters[right.ordinal()][1] = center.y;
        } else if (!isMultiImageFeature() && !isBackgroundFeature()) {
            int ordinal;
            if (EffectSettings.effectType == FeatureType.DRIP) {
                // For DRIP, the center comes from the MASK slot and not from the feature's own
                // layer index.
                ordinal = LayerType.MASK.ordinal();
            } else {
                ordinal = getLayerIndex(EffectSettings.effectType);
            }
            FeatureType feature = EffectSettings.effectType;
            // Only DRIP and NEON are expected on this branch. Any other feature is logged as an
            // event, but its center is still computed from its layer's corners.
            if (feature != FeatureType.DRIP && feature != FeatureType.NEON) {
                Map<String, String> map = new HashMap<>();
                map.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.featureNameKey,
                        "" + EffectSettings.effectType.toString());
                com.alrezo.back3d.tools.EventTracker.logEvent("Invalid_Case_043", map);
            }
            PointF center = getCenter(layerCorners[ordinal]);
            layerCenters[ordinal][0] = center.x;
            layerCenters[ordinal][1] = center.y;
        } else if (layer == LayerId.ALL && EffectSettings.effectType == FeatureType.COLLAGE) {
            int first = Img2Slot.IMG2_01.ordinal();
            // Updates every collage slot, starting at IMG2_01, up to the feature's image count.
            // layerCorners and layerCenters must hold at least IMG2_01 plus that many entries.
            for (int index = 0; index < getImageCount(EffectSettings.effectType); index++) {
                int slot = first + index;
                PointF center = getCenter(layerCorners[slot]);
                layerCenters[slot][0] = center.x;
                layerCenters[slot][1] = center.y;
            }
        } else {
            int slot;
            if (EffectSettings.effectType == FeatureType.COLLAGE) {
                // A single collage layer maps to an offset from IMG2_01.
                slot = Img2Slot.IMG2_01.ordinal() + getCollageSlot(EffectSettings.effectType, layer);
            } else {
                slot = getLayerIndex(EffectSettings.effectType);
            }
            PointF center = getCenter(layerCorners[slot]);
            layerCenters[slot][0] = center.x;
            layerCenters[slot][1] = center.y;
        }
    }

    @Override
    public Object getStateContent() {
        return editorState.content;
    }

    // Scales four (x, y) corner points by the given width and height.
    public final float[] scalePoints(float[] points, int width, int height) {
        // Expects at least 8 values, with x at even indices and y at odd ones. For example, (0.5,
        // 0.25) with width 200 and height 400 becomes (100, 100).
        float scaleX = width;
        float scaleY = height;
        return new float[]{points[0] * scaleX, points[1] * scaleY, points[2] * scaleX, points[3] * scaleY,
                points[4] * scaleX, points[5] * scaleY, points[6] * scaleX, points[7] * scaleY};
    }

    // ---------- Billing ----------
    public void setupBilling(int styleCount) {
        defaultImageResId = styleCount;
        // FOREVER uses the one-time product type "inapp" and leaves billingPeriod unchanged. Every
        // other period uses "subs" with a yearly period.
        if (EffectSettings.subscriptionPeriod == EffectSettings.SubscriptionPeriod.FOREVER) {
            outputName = "inapp";
        } else {
            outputName = "subs";
            billingPeriod = PurchaseCatalog.BillingPeriod.YEARLY;
        }
        com.alrezo.back3d.tools.PermissionUtils.requestPhoneStatePermission(instance);
    }

    // ---------- Tool list ----------
    public final void showToolList(int buttonId) {
        ViewGroup list = toolList;
        boolean allBitmapsLoaded = true;
        // The list is built only on the first call. Later calls first detach it from its old
        // parent, because addView throws if a view already has a parent.
        boolean created = list == null;
        if (created) {
            (toolList = new RecyclerView(instance)).setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            toolList.requestLayout();
            toolList.invalidate();
            toolList.setLayoutDirection(0);
            LinearLayoutManager manager = new LinearLayoutManager(instance, 0, false);
            toolList.setLayoutManager(manager);
            createToolAdapter(buttonId);
            toolList.setAdapter(toolAdapter);
        } else if (list != null && list.getParent() != null) {
            ((ViewGroup) toolList.getParent()).removeView(toolList);
        }
        controlsContainer.addView(toolList);
        if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
            int selected = getSelectedTool(-1, 0);
            ImageView preview = doubleExposurePreview;
            if (preview != null) {
                preview.setBackground(createGradient(getDoubleExposureItemValue(selected)));
                // 8 is GONE and 0 is VISIBLE, so the preview is shown only when
                // doubleExposureBlend is not zero.
                doubleExposurePreview.setVisibility(EffectSettings.doubleExposureBlend == 0 ? 8 : 0);
            }
        }
        int position = getToolPosition(EffectSettings.effectType, buttonId);
        // position indexes the feature's tool index array. The result must lie inside the
        // adapter's itemValues.
        int toolIndex = getToolIndices(EffectSettings.effectType)[position];
        // Rebuild the adapter when the existing list shows other values than the current tool set.
        if (!created && ((ToolAdapter) toolList.getAdapter()).itemValues[toolIndex]
                != getToolValues(EffectSettings.effectType, buttonId)[toolIndex]) {
            createToolAdapter(buttonId);
            toolList.setAdapter(toolAdapter);
            toolList.getAdapter().notifyDataSetChanged();
        }
        refreshTools();
        // A failure while selecting layers is logged and reported, not rethrown, so the bitmap
        // check below still runs.
        try {
            if (EffectSettings.effectType == FeatureType.CUT_AND_PASTE) {
                selectLayers(true, false, LayerId.PNGOBJ1, LayerId.NONE);
            } else {
                FeatureType feature = EffectSettings.effectType;
                if (feature == FeatureType.DOUBLE_EXPOSURE) {
                    selectLayers(false, true, LayerId.NONE, LayerId.BACKGROUND);
                } else if (feature != FeatureType.NEON && EffectSettings.effectType != FeatureType.WING) {
                    if (EffectSettings.effectType != FeatureType.BACKGROUND3D
                            && EffectSettings.effectType != FeatureType.WEARABLE) {
                        if (EffectSettings.effectType == FeatureType.DRIP) {
                            // For DRIP, the background button selects PNGOBJ1 and the mask button
                            // selects DRIP_MASK. Any other button selects neither.
                            selectLayers(buttonId == dripBackgroundButton.getId(), buttonId == dripMaskButton.getId(),
                                    buttonId == dripBackgroundButton.getId() ? LayerId.PNGOBJ1 : LayerId.NONE,
                                    buttonId == dripMaskButton.getId() ? LayerId.DRIP_MASK : LayerId.NONE);
                        } else {
                            FeatureType current = EffectSettings.effectType;
                            // Background features other than COLLAGE select the BACKGROUND layer.
                            // Other features select nothing here.
                            if (current != FeatureType.COLLAGE && isBackgroundFeature()
                                    && EffectSettings.effectType != FeatureType.COLLAGE) {
                                selectLayers(false, true, LayerId.NONE, LayerId.BACKGROUND);
                            }
                        }
                    } else {
                        selectLayers(true, false, LayerId.PNGOBJ1, LayerId.NONE);
                    }
                } else {
                    // NEON and WING select their TEMPLATE layer.
                    selectLayers(false, true, LayerId.NONE, LayerId.TEMPLATE);
                }
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.featureNameKey, EffectSettings.effectType.toString());
            com.alrezo.back3d.tools.EventTracker.logError("TryCatchCrash_003", map);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        try {
            int[] bitmapIds = getRequiredBitmapIds(EffectSettings.effectType);
            // advanceStep(6) runs only when every required bitmap is non-null. An empty id array
            // counts as fully loaded.
            if (bitmapIds != null) {
                for (int index = 0; index < bitmapIds.length; index++) {
                    if (getFeatureBitmap(EffectSettings.effectType, bitmapIds[index]) == null) {
                        allBitmapsLoaded = false;
                        break;
                    }
                }
                if (allBitmapsLoaded) {
                    advanceStep(6);
                }
                return;
            }
        } catch (Exception e) {
            Map<String, String> map = new HashMap<>();
            map.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.featureNameKey, EffectSettings.effectType.toString());
            com.alrezo.back3d.tools.EventTracker.logError("TryCatchCrash_004", map);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    public int getDoubleExposureItemValue(int index) {
        FeatureType feature = FeatureType.DOUBLE_EXPOSURE;
        // Returns -1 when the item at this index belongs to a different feature.
        return getToolItems(feature, -1)[index].feature == feature ? getToolItems(feature, -1)[index].value : -1;
    }

    public int getLayerButtonId(FeatureType feature, int layer) {
        // Only DRIP has layer buttons. Every other feature or layer returns 0.
        if (feature == FeatureType.DRIP) {
            if (layer == LayerType.BACKGROUND.ordinal()) {
                return dripBackgroundButton.getId();
            }
            if (layer == LayerType.MASK.ordinal()) {
                return dripMaskButton.getId();
            }
        }
        return 0;
    }

    // ---------- Filter / effect helpers ----------
    public boolean isCurrentFilterApplied(com.alrezo.back3d.tools.FilterSettings settings) {
        // NONE always counts as applied. Filter types not listed here return false.
        switch (currentFilter) {
            case NONE:                return true;
            case CROSSHATCH:          return settings.crosshatch.enabled;
            case SEPIA:               return settings.sepia.enabled;
            case KUWAHARA:            return settings.kuwahara.enabled;
            case TOON:                return settings.toon.enabled;
            case RGB:                 return settings.rgb.enabled;
            case FALSE_COLOR:         return settings.falseColor.enabled;
            case INVERT:              return settings.invert.enabled;
            case MONOCHROME:          return settings.monochrome.enabled;
            case GRAYSCALE:           return settings.grayscale.enabled;
            case STYLE_TRANSFER_01:   return settings.styleTransfer01.enabled;
            case STYLE_TRANSFER_02:   return settings.styleTransfer02.enabled;
            case STYLE_TRANSFER_03:   return settings.styleTransfer03.enabled;
            case STYLE_TRANSFER_04:   return settings.styleTransfer04.enabled;
            case STYLE_TRANSFER_05:   return settings.styleTransfer05.enabled;
            case STYLE_TRANSFER_06:   return settings.styleTransfer06.enabled;
            case STYLE_TRANSFER_07:   return settings.styleTransfer07.enabled;
            case STYLE_TRANSFER_08:   return settings.styleTransfer08.enabled;
            case STYLE_TRANSFER_09:   return settings.styleTransfer09.enabled;
            case STYLE_TRANSFER_10:   return settings.styleTransfer10.enabled;
            case STYLE_TRANSFER_11:   return settings.styleTransfer11.enabled;
            case STYLE_TRANSFER_12:   return settings.styleTransfer12.enabled;
            case STYLE_TRANSFER_13:   return settings.styleTransfer13.enabled;
            case STYLE_TRANSFER_14:   return settings.styleTransfer14.enabled;
            case STYLE_TRANSFER_15:   return settings.styleTransfer15.enabled;
            case STYLE_TRANSFER_16:   return settings.styleTransfer16.enabled;
            case STYLE_TRANSFER_17:   return settings.styleTransfer17.enabled;
            case STYLE_TRANSFER_18:   return settings.styleTransfer18.enabled;
            case STYLE_TRANSFER_19:   return settings.styleTransfer19.enabled;
            case STYLE_TRANSFER_20:   return settings.styleTransfer20.enabled;
            case STYLE_TRANSFER_21:   return settings.styleTransfer21.enabled;
            case STYLE_TRANSFER_22:   return settings.styleTransfer22.enabled;
            case STYLE_TRANSFER_23:   return settings.styleTransfer23.enabled;
            case STYLE_TRANSFER_24:   return settings.styleTransfer24.enabled;
            case STYLE_TRANSFER_25:   return settings.styleTransfer25.enabled;
            case STYLE_TRANSFER_26:   return settings.styleTransfer26.enabled;
            case STYLE_TRANSFER_27:   return settings.styleTransfer27.enabled;
            case STYLE_TRANSFER_28:   return settings.styleTransfer28.enabled;
            case STYLE_TRANSFER_29:   return settings.styleTransfer29.enabled;
            case STYLE_TRANSFER_30:   return settings.styleTransfer30.enabled;
            case STYLE_TRANSFER_31:   return settings.styleTransfer31.enabled;
            case STYLE_TRANSFER_32:   return settings.styleTransfer32.enabled;
            case STYLE_TRANSFER_33:   return settings.styleTransfer33.enabled;
            case STYLE_TRANSFER_34:   return settings.styleTransfer34.enabled;
            default:                  return false;
        }
    }

    // ---------- Hit testing ----------
    public CadreHit hitTest(float x, float y) {
        // Text is hit-tested before any image layer, so text on top always wins.
        CadreRegion region = hitTestText(x, y);
        CadreRegion outside = CadreRegion.CADRE_OUTSIDE;
        if (region != outside) {
            return new CadreHit(region, LayerId.TEXT);
        }
        // With no image loaded, every point outside text is a miss with LayerId.NONE.
        if (!hasImage()) {
            return new CadreHit(outside, LayerId.NONE);
        }
        if (EffectSettings.effectType != FeatureType.BILLBOARD && EffectSettings.effectType != FeatureType.COLLAGE) {
            if (EffectSettings.effectType != FeatureType.WING && EffectSettings.effectType != FeatureType.NEON
                    && !isMultiImageFeature() && !isBackgroundFeature()) {
                // For DRIP, the mask layer is tried first. A miss there falls back to the default
                // hit test.
                if (EffectSettings.effectType == FeatureType.DRIP) {
                    LayerId mask = LayerId.DRIP_MASK;
                    CadreRegion maskRegion = hitTestLayer(x, y, mask);
                    if (maskRegion == outside) {
                        return hitTestDefault(x, y);
                    }
                    return new CadreHit(maskRegion, mask);
                }
                return hitTestDefault(x, y);
            }
            // WING, NEON, multi-image and background features hit-test only their template layer.
            return new CadreHit(hitTestLayer(x, y, getTemplateLayer(EffectSettings.effectType)),
                    getTemplateLayer(EffectSettings.effectType));
        }
        // BILLBOARD and COLLAGE use their own hit test.
        return hitTestCollage(x, y);
    }

    public final Mat createMaskMat(Bitmap bitmap, EffectSettings.MaskMode mode) {
        Bitmap prepared = prepareMaskBitmap(bitmap, mode);
        // CV_8UC4 matches the four-channel layout that bitmapToMat writes.
        Mat mat = new Mat(prepared.getHeight(), prepared.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(prepared, mat);
        Mat gray = convertToGray(mat);
        // Type 0 is THRESH_BINARY: pixels above thresholdValue become thresholdMaxValue, and all
        // others become 0. The gray Mat is returned, not the RGBA one.
        Imgproc.threshold(gray, gray, EffectSettings.thresholdValue, EffectSettings.thresholdMaxValue, 0);
        return gray;
    }

    public void setToolButtonsVisibility(int visibility) {
        // 4 is INVISIBLE, so the button still keeps its layout space in alternate mode.
        backgroundColorButton.setVisibility(isAlternateMode() ? 4 : visibility);
        eraserButton.setVisibility(!isAlternateMode() ? visibility : 4);
        updateModeButtons(markerMode, visibility, false);
        fitButton.setVisibility(visibility);
        // When the extra button is disabled it is GONE (8) and takes no space.
        extraButton.setVisibility(!EffectSettings.showExtraButton ? 8 : visibility);
        // The aux button is always hidden, whatever visibility is passed in.
        auxButton.setVisibility(8);
    }

    public void updateCenter(com.alrezo.back3d.tools.TransformTarget target, float centerX, float centerY, LayerId layer) {
        // Only OBJECT takes the given coordinates. Other targets ignore them and recompute from
        // their corners.
        if (target == com.alrezo.back3d.tools.TransformTarget.OBJECT) {
            objectCenterX = centerX;
            objectCenterY = centerY;
        } else {
            recalculateCenter(target, layer);
        }
    }
}
