package com.alrezo.back3d;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.FrameLayout;
import com.google.android.material.navigation.NavigationView;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ImageInput;
import app.catalog.DecorItem;
import app.catalog.ActivityHost;
import app.catalog.OptionsListener;
import app.catalog.TemplateCoords;
import app.catalog.ImageSize;
import app.catalog.ProcessCallback;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat backgroundMat;
    public static final String TAG = lineOnPic.class.getSimpleName();
    public static String cacheKey;
    public Bitmap maskBitmap;
    public Bitmap backupBitmap;
    public Uri sourceUri;
    public Bitmap backgroundBitmap;
    public Bitmap templateBitmap;
    public SeekbarControl blurSeekbar4;
    public int selectedIndex;
    public Bitmap objectBitmap;
    public Rect cropRect;
    public SeekbarControl glowDarknessSeek;
    public Bitmap overlayBitmap;
    public SeekbarControl sizeSeekbar;
    public ButtonTitledCtrl dripAltButton;
    public ButtonTitledCtrl wingButton;
    public float[][][] layerPoints;
    public float[][] layerPoints2;
    public float[] anchorPoints;
    public SeekbarControl opacitySeekbar;
    public BitmapLoader bitmapLoader;
    public FrameLayout frameContainer;
    public int selectedImagePos;
    public DecorItem[] background3dItems;
    public DecorItem[] wearableItems;
    public ImageInput[] wearableInputs;
    public boolean dirty;
    public boolean defaultIndexArray;
    public float[] transformMatrix;
    public boolean layersInitialized;
    public com.alrezo.back3d.tools.EffectSettings[] filterEffects;

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob job) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_18;
            lineOnPic.applyStyleEntry(activity, job);
            lineOnPic activity2 = lineOnPic.this;
            activity2.bindStyleView(activity2.styleView18, 18);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob job) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_16;
            lineOnPic.applyStyleEntry(activity, job);
            lineOnPic activity2 = lineOnPic.this;
            activity2.bindStyleView(activity2.style16View, 16);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void onComplete(ProcessJob job) {
            lineOnPic activity = lineOnPic.this;
            activity.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.STYLE_TRANSFER_13;
            lineOnPic.applyStyleEntry(activity, job);
            lineOnPic activity2 = lineOnPic.this;
            activity2.bindStyleView(activity2.styleView13, 13);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public enum BillboardLayer {
        IMG2_01,
        TEMPLATE
    }

    public enum SmokyLayer {
        BACKGROUND,
        IMG2_01,
        TEMPLATE_UP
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

    public enum ScarfLayer {
        IMG2_01,
        TEMPLATE
    }

    // Sets the starting corner points (TL, TR, BL, BR) of the current effect's layers.
    public final void applyDripTemplate(DripAction dripAction) {
        FeatureType currentType = AppConfig.effectType;
        FeatureType wing = FeatureType.WING;
        // Returns early only when the effect is none of the listed types, there are no paid
        // features, and either the mode is not allowed or there are no effect layers.
        if (currentType != wing && AppConfig.effectType != FeatureType.NEON && AppConfig.effectType != FeatureType.BACKGROUND3D
                && AppConfig.effectType != FeatureType.WEARABLE && AppConfig.effectType != FeatureType.DRIP
                && AppConfig.effectType != FeatureType.CUT_AND_PASTE && !hasPaidFeatures()
                && (!isCurrentModeAllowed() || !hasEffectLayers())) {
            return;
        }
        ImageSize imageSize = getEffectSize(false);
        int imageWidth = imageSize.getWidth();
        int imageHeight = imageSize.getHeight();
        // The default quad spans 10% to 90% of the effect size on each axis. For a 1000x800 image
        // that gives TL (100, 80) and BR (900, 720).
        float width = imageWidth;
        float tlX = width * 0.1F;
        float height = imageHeight;
        float tlY = height * 0.1F;
        float trX = width * 0.9F;
        float blY = height * 0.9F;
        // This branch handles WING, NEON and DRIP without paid features or an allowed mode. Any
        // other type reaching it is only logged.
        if (!hasPaidFeatures() && !isCurrentModeAllowed() && AppConfig.effectType != FeatureType.CUT_AND_PASTE
                && AppConfig.effectType != FeatureType.BACKGROUND3D && AppConfig.effectType != FeatureType.WEARABLE) {
            FeatureType type = AppConfig.effectType;
            if (type != wing && type != FeatureType.NEON && AppConfig.effectType != FeatureType.DRIP) {
                com.alrezo.back3d.tools.EventTracker.logInvalidCase(19, AppConfig.effectType);
            } else {
                float[][] points = layerPoints2;
                // The per-layer array is rebuilt whenever its length no longer matches the layer
                // count of the current effect.
                if (points == null || points.length != getLayerCount2(AppConfig.effectType)) {
                    initLayerPoints(AppConfig.effectType);
                }
                FeatureType selectedType = AppConfig.effectType;
                float blX;
                float trY;
                float brX;
                float brY;
                float leftTrX;
                float leftTrY;
                float rightTlY;
                float leftBrY;
                boolean placed;
                float rightBlY;
                float rightBlX;
                float leftBrX;
                float rightTlX;
                // The placement is resolved only when the selected template button permits a
                // change. Otherwise the 10%–90% box is kept.
                if (canApplyChange(selectedType, findSelectedIndex(selectedType, getButtonIdFor(selectedType)))) {
                    int templateIndex;
                    // DRIP looks up its template through the alternate button. WING and NEON use
                    // the default lookup, and any other type gets -1.
                    if (AppConfig.effectType == FeatureType.DRIP) {
                        templateIndex = findTemplateIndex(dripAltButton.getId(), 1);
                    } else {
                        FeatureType neonOrWing = AppConfig.effectType;
                        if (neonOrWing != wing && neonOrWing != FeatureType.NEON) {
                            templateIndex = -1;
                        } else {
                            templateIndex = findTemplateIndex(-1, 0);
                        }
                    }
                    // Holds 16 values. Indices 0–7 are the outer TL, TR, BL and BR corners as x,y
                    // pairs. Indices 8–15 are the inner wing corners: left TR, left BR, right TL
                    // and right BL.
                    float[] corners = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                            0.0F, 0.0F};
                    if (computeFilterCorners(AppConfig.effectType, templateIndex, imageWidth, imageHeight, corners)) {
                        // Stored points are reused only if every layer of the effect already has
                        // points for this template. A single null forces the computed corners to
                        // be used.
                        int[] allLayers = layerOrdinalsFor(AppConfig.effectType);
                        boolean hasNullPoints = false;
                        for (int i2 = 0; i2 < allLayers.length; i2++) {
                            if (layerPoints[allLayers[i2]][templateIndex] == null) {
                                hasNullPoints = true;
                                break;
                            }
                        }
                        // The WING paths leave this block with their inner corners set. All other
                        // paths fall through to the zeroing below, because they use only one quad.
                        resolve: {
                            if (allLayers[0] != -1 && !hasNullPoints) {
                                // The outer TL and BL corners come from the left wing and the
                                // outer TR and BR corners come from the right wing. The inner
                                // edges are kept separately.
                                if (AppConfig.effectType == FeatureType.WING) {
                                    int leftI = WingLayer.WING_LAYER_LEFT.ordinal();
                                    int rightI = WingLayer.WING_LAYER_RIGHT.ordinal();
                                    float[][][] stored = layerPoints;
                                    tlX = stored[leftI][templateIndex][0];
                                    tlY = stored[leftI][templateIndex][1];
                                    blX = stored[leftI][templateIndex][4];
                                    blY = stored[leftI][templateIndex][5];
                                    trX = stored[rightI][templateIndex][2];
                                    trY = stored[rightI][templateIndex][3];
                                    brX = stored[rightI][templateIndex][6];
                                    brY = stored[rightI][templateIndex][7];
                                    leftTrX = stored[leftI][templateIndex][2];
                                    leftTrY = stored[leftI][templateIndex][3];
                                    leftBrX = stored[leftI][templateIndex][6];
                                    leftBrY = stored[leftI][templateIndex][7];
                                    rightTlX = stored[rightI][templateIndex][0];
                                    rightTlY = stored[rightI][templateIndex][1];
                                    rightBlX = stored[rightI][templateIndex][4];
                                    rightBlY = stored[rightI][templateIndex][5];
                                    break resolve;
                                }
                                // Changing the background template replaces the stored quad with
                                // freshly computed corners. Any other action keeps what was
                                // stored.
                                if (dripAction == DripAction.DRIP_CHANGE_BACKGROUND_TEMPLATE) {
                                    tlX = corners[0];
                                    tlY = corners[1];
                                    trX = corners[2];
                                    trY = corners[3];
                                    blX = corners[4];
                                    blY = corners[5];
                                    brX = corners[6];
                                    brY = corners[7];
                                    setLayerPoints(layerOrdinalsFor(AppConfig.effectType)[0], new PointF(tlX, tlY), new PointF(trX, trY),
                                            new PointF(blX, blY), new PointF(brX, brY));
                                } else {
                                    float[][][] stored = layerPoints;
                                    tlX = stored[allLayers[0]][templateIndex][0];
                                    tlY = stored[allLayers[0]][templateIndex][1];
                                    trX = stored[allLayers[0]][templateIndex][2];
                                    trY = stored[allLayers[0]][templateIndex][3];
                                    blX = stored[allLayers[0]][templateIndex][4];
                                    blY = stored[allLayers[0]][templateIndex][5];
                                    brX = stored[allLayers[0]][templateIndex][6];
                                    brY = stored[allLayers[0]][templateIndex][7];
                                }
                            } else {
                                if (AppConfig.effectType == FeatureType.WING) {
                                    tlX = corners[0];
                                    tlY = corners[1];
                                    trX = corners[2];
                                    trY = corners[3];
                                    blX = corners[4];
                                    blY = corners[5];
                                    brX = corners[6];
                                    brY = corners[7];
                                    leftTrX = corners[8];
                                    leftTrY = corners[9];
                                    leftBrX = corners[10];
                                    leftBrY = corners[11];
                                    rightTlX = corners[12];
                                    rightTlY = corners[13];
                                    rightBlX = corners[14];
                                    rightBlY = corners[15];
                                    // Each wing receives its outer corner pair plus its own inner
                                    // pair, so the two wings share the seam defined by the inner
                                    // points.
                                    setLayerPoints(WingLayer.WING_LAYER_LEFT.ordinal(), new PointF(tlX, tlY), new PointF(leftTrX, leftTrY),
                                            new PointF(blX, blY), new PointF(leftBrX, leftBrY));
                                    setLayerPoints(WingLayer.WING_LAYER_RIGHT.ordinal(), new PointF(rightTlX, rightTlY), new PointF(trX, trY),
                                            new PointF(rightBlX, rightBlY), new PointF(brX, brY));
                                    break resolve;
                                }
                                tlX = corners[0];
                                tlY = corners[1];
                                trX = corners[2];
                                trY = corners[3];
                                blX = corners[4];
                                blY = corners[5];
                                brX = corners[6];
                                brY = corners[7];
                                setLayerPoints(layerOrdinalsFor(AppConfig.effectType)[0], new PointF(tlX, tlY), new PointF(trX, trY),
                                        new PointF(blX, blY), new PointF(brX, brY));
                            }
                            leftBrX = 0.0F;
                            rightTlX = 0.0F;
                            rightBlY = 0.0F;
                            rightBlX = 0.0F;
                            rightTlY = 0.0F;
                            leftTrX = 0.0F;
                            leftBrY = 0.0F;
                            leftTrY = 0.0F;
                        }
                        placed = true;
                    } else {
                        // When no corners could be computed, the quad becomes the axis-aligned
                        // 10%–90% rectangle: BL under TL, and BR under TR at BL's height.
                        blX = tlX;
                        brY = blY;
                        leftBrX = 0.0F;
                        rightTlX = 0.0F;
                        placed = false;
                        rightBlY = 0.0F;
                        rightBlX = 0.0F;
                        rightTlY = 0.0F;
                        leftTrX = 0.0F;
                        leftBrY = 0.0F;
                        leftTrY = 0.0F;
                        brX = trX;
                        trY = tlY;
                    }
                    FeatureType templateType = AppConfig.effectType;
                    // Template bitmaps are prepared whether or not the corners were computed, so
                    // the later lookups can find them.
                    prepareTemplate(templateType, loadTemplateBitmaps(templateType, getCurrentTemplateIds(templateType)[0]));
                } else {
                    blX = tlX;
                    brY = blY;
                    placed = false;
                    leftBrX = 0.0F;
                    rightTlX = 0.0F;
                    rightTlY = 0.0F;
                    rightBlX = 0.0F;
                    leftTrX = 0.0F;
                    leftBrY = 0.0F;
                    rightBlY = 0.0F;
                    leftTrY = 0.0F;
                    brX = trX;
                    trY = tlY;
                }
                // If nothing was placed, the points are read from layerPoints, and are filled in
                // first when missing. Within this branch, any type other than DRIP or NEON is
                // treated as WING.
                if (!placed) {
                    FeatureType fallbackType = AppConfig.effectType;
                    FeatureType drip = FeatureType.DRIP;
                    if (fallbackType != drip && AppConfig.effectType != FeatureType.NEON) {
                        int templateIndex = ArrayUtils.indexOf(getPixelParams(AppConfig.effectType, wingButton.getId()), getCurrentTemplateIds(AppConfig.effectType)[0]);
                        // The template is reloaded only if either wing bitmap is missing.
                        if (maskBitmap == null || backupBitmap == null) {
                            FeatureType templateType = AppConfig.effectType;
                            prepareTemplate(templateType, loadTemplateBitmaps(templateType, getCurrentTemplateIds(templateType)[0]));
                        }
                        float[][][] stored = layerPoints;
                        WingLayer leftLayer = WingLayer.WING_LAYER_LEFT;
                        if (stored[leftLayer.ordinal()][templateIndex] == null || layerPoints[WingLayer.WING_LAYER_RIGHT.ordinal()][templateIndex] == null) {
                            // The size passed is 0x0 because the wing points are filled without
                            // reference to a bitmap size.
                            fillLayerPoints(AppConfig.effectType, templateIndex, new ImageSize(0, 0), null, null);
                        }
                        int leftI = leftLayer.ordinal();
                        int rightI = WingLayer.WING_LAYER_RIGHT.ordinal();
                        float[][][] wingPoints = layerPoints;
                        tlX = wingPoints[leftI][templateIndex][0];
                        tlY = wingPoints[leftI][templateIndex][1];
                        blX = wingPoints[leftI][templateIndex][4];
                        blY = wingPoints[leftI][templateIndex][5];
                        trX = wingPoints[rightI][templateIndex][2];
                        trY = wingPoints[rightI][templateIndex][3];
                        brX = wingPoints[rightI][templateIndex][6];
                        brY = wingPoints[rightI][templateIndex][7];
                        leftTrX = wingPoints[leftI][templateIndex][2];
                        leftTrY = wingPoints[leftI][templateIndex][3];
                        leftBrX = wingPoints[leftI][templateIndex][6];
                        leftBrY = wingPoints[leftI][templateIndex][7];
                        rightTlX = wingPoints[rightI][templateIndex][0];
                        rightTlY = wingPoints[rightI][templateIndex][1];
                        rightBlX = wingPoints[rightI][templateIndex][4];
                        rightBlY = wingPoints[rightI][templateIndex][5];
                    } else {
                        int layer = layerOrdinalsFor(AppConfig.effectType)[0];
                        int buttonId = getButtonIdForLayer(AppConfig.effectType, layer);
                        int templateSlot = getTemplateSlot(AppConfig.effectType, layer);
                        int templateIndex = ArrayUtils.indexOf(getPixelParams(AppConfig.effectType, buttonId), getCurrentTemplateIds(AppConfig.effectType)[templateSlot]);
                        Bitmap bitmap = selectBitmap(AppConfig.effectType, layer);
                        if (bitmap == null) {
                            FeatureType templateType = AppConfig.effectType;
                            // DRIP keeps its template ID in slot 1, while the other types use slot
                            // 0.
                            prepareTemplate(templateType, loadTemplateBitmaps(templateType, getCurrentTemplateIds(templateType)[templateType == drip ? 1 : 0]));
                            bitmap = selectBitmap(AppConfig.effectType, layer);
                        }
                        // Missing points for this layer and template are generated from the layer
                        // bitmap's size before they are read.
                        if (layerPoints[layer][templateIndex] == null) {
                            fillLayerPoints(AppConfig.effectType, templateIndex, new ImageSize(bitmap.getWidth(), bitmap.getHeight()), null, null);
                        }
                        float[][][] stored = layerPoints;
                        tlX = stored[layer][templateIndex][0];
                        tlY = stored[layer][templateIndex][1];
                        trX = stored[layer][templateIndex][2];
                        trY = stored[layer][templateIndex][3];
                        blX = stored[layer][templateIndex][4];
                        blY = stored[layer][templateIndex][5];
                        brX = stored[layer][templateIndex][6];
                        brY = stored[layer][templateIndex][7];
                    }
                }
                FeatureType resultType = AppConfig.effectType;
                FeatureType drip = FeatureType.DRIP;
                if (resultType != drip && AppConfig.effectType != FeatureType.NEON) {
                    // WING stores two quads, and each one keeps the x,y order TL, TR, BL, BR.
                    layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()] = new float[]{tlX, tlY, leftTrX, leftTrY, blX, blY, leftBrX, leftBrY};
                    layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()] = new float[]{rightTlX, rightTlY, trX, trY, rightBlX, rightBlY, brX, brY};
                } else {
                    FeatureType layerType = AppConfig.effectType;
                    // DRIP always writes into the MASK layer slot, while NEON writes into its own
                    // layer index.
                    int layer = layerType == drip ? LayerType.MASK.ordinal() : getLayerIndex(layerType);
                    layerPoints2[layer] = new float[]{tlX, tlY, trX, trY, blX, blY, brX, brY};
                }
            }
        } else {
            if (hasPaidFeatures() || isCurrentModeAllowed()) {
                float[][] points = layerPoints2;
                // With paid features or an allowed mode, the layer array is rebuilt only for
                // effects that support layers.
                if ((points == null || points.length != getLayerCount2(AppConfig.effectType)) && supportsLayers(AppConfig.effectType)) {
                    initLayerPoints(AppConfig.effectType);
                }
            }
            FeatureType type = AppConfig.effectType;
            int selected;
            if (hasTemplateButton(type)) {
                FeatureType buttonType = AppConfig.effectType;
                selected = findSelectedIndex(buttonType, getButtonIdFor(buttonType));
            } else {
                selected = -1;
            }
            boolean placed;
            // This preset quad is used only for one specific selected image position, and only
            // with paid features. The fractions span about 23%–74% horizontally and about 1%–82%
            // vertically. For a 1000x1000 image that gives TL (234.2, 8.53) and BR (737.69,
            // 816.56).
            if (canApplyChange(type, selected) && hasPaidFeatures() && selectedImagePos == 2131231679) {
                float left = 0.2342F * width;
                float top = 0.00853F * height;
                float right = width * 0.73769F;
                float bottom = height * 0.81656F;
                layerPoints2[getLayerIndex(AppConfig.effectType)] = new float[]{left, top, right, top, left, bottom, right, bottom};
                refreshLayers(true);
                selectLayer(true, LayerTarget.BACKGROUND);
                placed = true;
            } else {
                placed = false;
            }
            if (!placed) {
                if (isCurrentModeAllowed()) {
                    if (AppConfig.effectType == FeatureType.SCARF) {
                        int templateIndex = findTemplateIndex(-1, 0);
                        if (hasTemplateMapping(AppConfig.effectType, templateIndex)) {
                            FeatureType scarfType = AppConfig.effectType;
                            ImageSize templateSize;
                            if (isBuiltInTemplate(scarfType, templateIndex, getTemplateGroups(scarfType)[0])) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Only the bounds are decoded, so the template size is read
                                // without allocating the bitmap.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeResource(getResources(), getLayerArray(AppConfig.effectType, -1)[templateIndex].resId, options);
                                templateSize = new ImageSize(options.outWidth, options.outHeight);
                            } else {
                                String assetName = getTemplateAssetName(AppConfig.effectType, getResources().getResourceEntryName(getLayerArray(AppConfig.effectType, -1)[templateIndex].resId));
                                Bitmap bitmap = bitmapLoader.getTemplateBitmap(AppConfig.effectType.Val(), assetName, false, new boolean[1]);
                                if (bitmap != null) {
                                    templateSize = new ImageSize(bitmap.getWidth(), bitmap.getHeight());
                                } else {
                                    // If the asset bitmap cannot be loaded, a 1000x1000 size is
                                    // assumed so the mapping can still proceed, and the case is
                                    // logged.
                                    templateSize = new ImageSize(1000, 1000);
                                    Map map = new HashMap<>();
                                    map.put(com.alrezo.back3d.tools.EventTracker.Param.INDEX, "" + templateIndex);
                                    com.alrezo.back3d.tools.EventTracker.logEvent("Invalid_Case_008", map);
                                }
                            }
                            layerPoints2[getLayerIndex(AppConfig.effectType)] = mapTemplatePoints(transformMatrix, templateIndex, new ImageSize(getImageWidth(0), getImageHeight(0)), templateSize);
                        } else {
                            // This assigns the stored array itself, not a copy, so later edits to
                            // either entry are shared.
                            layerPoints2[getLayerIndex(AppConfig.effectType)] = layerPoints[ScarfLayer.IMG2_01.ordinal()][templateIndex];
                        }
                    } else {
                        int templateIndex = findTemplateIndex(-1, 0);
                        if (AppConfig.effectType == FeatureType.SMOKY) {
                            layerPoints2[getLayerIndex(AppConfig.effectType)] = layerPoints[SmokyLayer.IMG2_01.ordinal()][templateIndex];
                        } else if (AppConfig.effectType == FeatureType.BILLBOARD) {
                            layerPoints2[getLayerIndex(AppConfig.effectType)] = layerPoints[BillboardLayer.IMG2_01.ordinal()][templateIndex];
                        } else {
                            int firstSlot = Img2Slot.IMG2_01.ordinal();
                            // Each image slot from IMG2_01 onward takes its stored points for the
                            // template. The count comes from the effect.
                            for (int i = 0; i < getImg2Count(AppConfig.effectType); i++) {
                                float[][] points = layerPoints2;
                                int slot = firstSlot + i;
                                points[slot] = layerPoints[slot][templateIndex];
                            }
                        }
                    }
                } else {
                    FeatureType pasteType = AppConfig.effectType;
                    FeatureType cutAndPaste = FeatureType.CUT_AND_PASTE;
                    if (pasteType == cutAndPaste) {
                        FeatureType buttonType = AppConfig.effectType;
                        boolean canApply = canApplyChange(buttonType, findSelectedIndex(buttonType, getButtonIdFor(buttonType)));
                        // Compares the object's aspect ratio with 1.4536 and allows ±0.02. For
                        // example, 1454x1000 gives 1.454, which passes, while 1500x1000 gives 1.5,
                        // which fails.
                        boolean matchesTemplateRatio = Math.abs((float) objectBitmap.getWidth() / objectBitmap.getHeight() - 1.4536F) < 0.02F;
                        if (canApply && matchesTemplateRatio) {
                            int templateIndex = findTemplateIndex(-1, 0);
                            // Because && binds tighter than ||, a custom source uses sticker
                            // points even when the template is the default or secondary one.
                            if (templateIndex != getDefaultTemplates()[getFeatureSlot(AppConfig.effectType)] && templateIndex != getSecondaryTemplates(AppConfig.effectType)[getFeatureSlot(AppConfig.effectType)] || isCustomSource(sourceUri)) {
                                // Sticker points are scaled to the background size. If there are
                                // none, the object is centered at 0.8 scale.
                                float[] points = TemplateCoords.getStickerPoints(instance, getLayerArray(cutAndPaste, -1), templateIndex);
                                if (points != null) {
                                    anchorPoints = scalePoints(points, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                                } else {
                                    anchorPoints = com.alrezo.back3d.tools.PlacementUtils.centeredCorners(objectBitmap.getWidth(), objectBitmap.getHeight(), backgroundBitmap.getWidth(),
                                            backgroundBitmap.getHeight(), 0.8F, AppConfig.placementMode);
                                }
                            } else {
                                anchorPoints = com.alrezo.back3d.tools.PlacementUtils.centeredCorners(objectBitmap.getWidth(), objectBitmap.getHeight(), backgroundBitmap.getWidth(),
                                        backgroundBitmap.getHeight(), 0.8F, AppConfig.placementMode);
                            }
                        } else if (backgroundBitmap.getWidth() == getImageWidth(0) && backgroundBitmap.getHeight() == getImageHeight(0)) {
                            anchorPoints = new float[]{JniBridge.pngObjectTLx, JniBridge.pngObjectTLy,
                                    JniBridge.pngObjectTLx + objectBitmap.getWidth(), JniBridge.pngObjectTLy,
                                    JniBridge.pngObjectTLx, JniBridge.pngObjectTLy + objectBitmap.getHeight(),
                                    JniBridge.pngObjectTLx + objectBitmap.getWidth(), JniBridge.pngObjectTLy + objectBitmap.getHeight()};
                        } else {
                            anchorPoints = com.alrezo.back3d.tools.PlacementUtils.centeredCorners(objectBitmap.getWidth(), objectBitmap.getHeight(), backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
                                    0.8F, AppConfig.placementMode);
                        }
                        // Guards against a null returned by scalePoints or by a placement helper.
                        if (anchorPoints == null) {
                            anchorPoints = com.alrezo.back3d.tools.PlacementUtils.centeredCorners(objectBitmap.getWidth(), objectBitmap.getHeight(), backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),
                                    0.8F, AppConfig.placementMode);
                        }
                    } else if (AppConfig.effectType == FeatureType.BACKGROUND3D) {
                        int templateIndex = findTemplateIndex(-1, 0);
                        // If the template has no stored points, the target quad is the whole
                        // image.
                        float[] points = TemplateCoords.getBackgroundPoints(instance, getColorIndices(AppConfig.effectType, -1, 0), templateIndex, background3dItems[templateIndex].tag);
                        float[] quad;
                        if (points == null) {
                            quad = new float[8];
                            quad[0] = 0.0F;
                            quad[1] = 0.0F;
                            // Uses the last pixel index, so a 1080 wide image gives a right edge
                            // at 1079.
                            float right = quad[2] = imageWidth - 1;
                            quad[3] = 0.0F;
                            quad[4] = 0.0F;
                            float bottom = quad[5] = imageHeight - 1;
                            quad[6] = right;
                            quad[7] = bottom;
                        } else {
                            quad = scalePoints(points, imageWidth, imageHeight);
                        }
                        anchorPoints = com.alrezo.back3d.tools.PlacementUtils.cornersInQuad(objectBitmap.getWidth(), objectBitmap.getHeight(), quad, 0.8F);
                    } else if (AppConfig.effectType == FeatureType.WEARABLE) {
                        int templateIndex = findTemplateIndex(-1, 0);
                        float[] points = TemplateCoords.getWearablePoints(instance, getColorIndices(AppConfig.effectType, -1, 0), templateIndex, wearableItems[templateIndex].tag);
                        ImageInput[] inputs = wearableInputs;
                        // Marks the first wearable input as initialized on first use.
                        if (!inputs[0].initialized) {
                            inputs[0].initialized = true;
                        }
                        if (points != null && inputs[0].facePoints != null) {
                            float[] scaled = scalePoints(points, imageWidth, imageHeight);
                            float[] faceCorners = new float[8];
                            int face = wearableInputs[0].selectedFace;
                            for (int corner = 0; corner < 4; corner++) {
                                int xIndex = corner * 2;
                                ImageInput[] faceInputs = wearableInputs;
                                // Face corners are shifted into the object's coordinate space by
                                // subtracting the object's top-left offset.
                                faceCorners[xIndex] = faceInputs[0].facePoints[face][xIndex] - JniBridge.pngObjectTLx;
                                int yIndex = xIndex + 1;
                                faceCorners[yIndex] = faceInputs[0].facePoints[face][yIndex] - JniBridge.pngObjectTLy;
                            }
                            // The face box width is TR.x - TL.x and its height is BL.y - TL.y. The
                            // box is fitted at full scale into the template quad.
                            float[] fitted = com.alrezo.back3d.tools.PlacementUtils.cornersInQuad(faceCorners[2] - faceCorners[0], faceCorners[5] - faceCorners[1], scaled, 1.0F);
                            anchorPoints = JniBridge.getInstance().calc4pointsForFace(faceCorners, objectBitmap.getWidth(), objectBitmap.getHeight(), fitted);
                        } else {
                            float[] quad = new float[8];
                            quad[0] = 0.0F;
                            quad[1] = 0.0F;
                            float right = quad[2] = imageWidth - 1;
                            quad[3] = 0.0F;
                            quad[4] = 0.0F;
                            // Without template or face points, the object is fitted into the top
                            // 60% of the image. For a height of 1001 that means y from 0 to 600.
                            float bottom = quad[5] = (imageHeight - 1) * 0.6F;
                            quad[6] = right;
                            quad[7] = bottom;
                            anchorPoints = com.alrezo.back3d.tools.PlacementUtils.cornersInQuad(objectBitmap.getWidth(), objectBitmap.getHeight(), quad, 0.8F);
                        }
                    } else {
                        // The returned rect is x, y, w, h. It is expanded into four corners: for
                        // (10, 20, 300, 400) that gives TL (10, 20) and BR (310, 420).
                        int[] rect = JniBridge.getInstance().doubleExFirst4Points(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                        layerPoints2[getLayerIndex(AppConfig.effectType)] = new float[]{rect[0], rect[1], rect[0] + rect[2], rect[1], rect[0], rect[1] + rect[3],
                                rect[0] + rect[2], rect[1] + rect[3]};
                        // Only this path and the preset path refresh the layers and select the
                        // background layer.
                        refreshLayers(true);
                        selectLayer(true, LayerTarget.BACKGROUND);
                    }
                }
            }
        }
    }
}
