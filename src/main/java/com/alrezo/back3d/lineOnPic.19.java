package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import java.util.HashMap;
import java.util.Map;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity  implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static Mat maskMat3;

    public static Mat backgroundMat;
    public static lineOnPic instance;

    public float frameHeight;

    public float[] anchorPoints;

    public float[][] cornerPoints;
    public float[][] templateCorners;
    public int selectedMode;

    public Bitmap templateBitmap;
    public Bitmap neonBitmap;
    public Bitmap pngObjBitmap;

    public Bitmap background3dBitmap, background3dBitmap2;
    public Bitmap bitmap;
    public Bitmap emphasisBitmapA;

    public TextView statusText2;
    public ButtonTitledCtrl cutPasteButton, wingButton, hippoButton, background3DButton, dripButton,
            cancelButton, colorUpButton, backgroundButton2, glowButton, neonButton,
            sketchButton, highlightButton, cartoonButton, focusButton, checkerButton, sketchAltButton,dripAltButton,sketchThirdButton;
    public LinearLayout controlsContainer;
    public SeekbarControl sketchBlurForEdgeSeek;
    public Mat alphaMat;
    public Mat resultMat;
    public boolean hasMaskData;
    public boolean extraOptionEnabled;
    public boolean effectReady;
    public EffectSettings[] filterEffects;

    public SeekbarControl backgroundColorSeekbar;

    public View edgeOptionsPanel;

    public SeekbarControl sizeSeekbar2;
    public ImageInput[] layers;
    public Toolbar toolbar;
    public Bitmap maskBitmap, canvasBitmap, previewBitmap;
    public float brushSize;
    public SeekbarControl blurSeekbar;
    public Bitmap dripBitmap, dripBitmap2, smokyBitmap;
    public Bitmap overlayBitmap2;
    public ImageView previewImage2;
    public PrefsStore billing;
    public BitmapLoader bitmapLoader;

    public final void buildRadioRow() {
        if (edgeOptionsPanel == null) {
            edgeOptionsPanel = LayoutInflater.from(lineOnPic.instance).inflate(2131558444, controlsContainer, false);
            ((RadioButton) edgeOptionsPanel.findViewById(R.id.radiobutton_01)).setText(getResources().getString(2131821537));
            ((RadioButton) edgeOptionsPanel.findViewById(R.id.radiobutton_02)).setText(getResources().getString(2131821538));
            edgeOptionsPanel.findViewById(R.id.radiobutton_03).setVisibility(View.GONE);
            edgeOptionsPanel.findViewById(R.id.radiobutton_01).setOnClickListener(view -> lineOnPic.this.onEdgeOneSelected(view));
            edgeOptionsPanel.findViewById(R.id.radiobutton_02).setOnClickListener(view -> lineOnPic.this.onEdgeTwoSelected(view));
        }
    }

    public final void onConfirm() {
        OfferTracker.getInstance(billing).getRunStats().clickCount++;
        statusText2.setText(OfferTracker.getInstance(billing).getSummary());
        EventTracker.logBackToCropClick(AppConfig.effectType.Val());
        int watermark = markTypeFor(AppConfig.effectType) == MarkType.WATERMARK ? 1 : 0;
        short offerCode = OfferTracker.getInstance(billing).decideOffer(AppConfig.effectType, (short) 7, watermark, bitmapLoader.isAccessible());

        if (offerCode == 0) {
            applySourceImage(R.id.btn_save, true, 1);
        } else if (offerCode == 2) {
            EventTracker.lastClickSource = EventTracker.ClickSource.OFFER_BACK_TO_CROP;
            showTouchOptions(R.id.btn_style_02, view -> lineOnPic.this.onStyleTwoClicked(view));
        } else if (OfferTracker.isAdsOffer(offerCode)) {
            checkTemplateFlags(offerCode);
            applySourceImage(R.id.btn_save, true, 3);
        } else {
            setupDialogButtons(offerCode, (short) 7,
                    view -> lineOnPic.this.onStyleFourClicked(view),
                    view -> lineOnPic.this.onStyleFiveClicked(view),
                    view -> lineOnPic.this.onStyleSixClicked(view),
                    view -> lineOnPic.this.onStyleSevenClicked(view));
        }
    }

    public void syncSelection(boolean isTop) {
        FeatureType effect = AppConfig.effectType;
        switch (effect) {
            case WING:
                if (isTop && wingButton.isSelected()) showPanel(wingButton.getId());
                break;
            case DRIP:
                if (isTop && dripButton.isSelected()) showPanel(dripButton.getId());
                else if (isTop && dripAltButton.isSelected()) showPanel(dripAltButton.getId());
                break;
            case SKETCH:
                if (isTop && sketchButton.isSelected()) {
                    showOptionRadios();
                    refreshControls();
                } else if (isTop && sketchAltButton.isSelected()) {
                    addSliderControls();
                }
                else if (isTop && sketchThirdButton.isSelected()) {
                    showBackgroundColorPanel();
                }
                break;
            case BACKGROUND3D:
            case WEARABLE:
            case SMOKY:
            case SCARF:
            case BILLBOARD:
            case COLLAGE:
            case DOUBLE_EXPOSURE:
                if (isTop) {
                    if (background3DButton.isSelected()) resetEditPanel();
                    else if (cancelButton.isSelected()) resetBottomBar();
                    else if (backgroundButton2.isSelected()) showPanel(backgroundButton2.getId());
                }
                break;
            case NEON:
                if (isTop && neonButton.isSelected()) showPanel(neonButton.getId());
                break;
            case CARTOON:
                if (isTop && cartoonButton.isSelected()) showCartoonControls();
                break;
            case GLOW:
                if (isTop && glowButton.isSelected()) resetOverlay();
                break;
            case HIGHLIGHT:
                if (isTop && highlightButton.isSelected()) rebuildControls();
                break;
            case FOCUS:
                if (isTop && focusButton.isSelected()) showStrokeControls();
                break;
            case CHECKER:
                if (isTop && checkerButton.isSelected()) showOptionRadios2();
                break;
            case HIPPOPOTAMUS:
                if (isTop && hippoButton.isSelected()) showPanel(hippoButton.getId());
                break;
            case CUT_AND_PASTE:
                if (isTop && cutPasteButton.isSelected()) showPanel(cutPasteButton.getId());
                break;
            case COLOR_UP:
                if (isTop && colorUpButton.isSelected()) showRadioOptions();
                break;
        }
    }
    public enum NeonLayer {
        BACKGROUND,
        ST3D,
        OBJECT;
    }

    public enum Img2Slot {
        IMG2_01,
        IMG2_02,
        IMG2_03,
        IMG2_04,
        IMG2_05,
        TEMPLATE
    }

    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }
    public enum SmokyLayer {
        BACKGROUND,
        IMG2_01,
        TEMPLATE_UP
    }
    public enum BillboardLayer {
        IMG2_01,
        TEMPLATE
    }
    public enum ScarfLayer {
        IMG2_01,
        TEMPLATE,
    }
    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK;
    }
    public enum Background3dLayer {
        BACKGROUND,
        OBJECT,
        ST2D
    }
    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic;
    }
    public enum WearableLayer {
        BACKGROUND,
        OBJECT,
        ST2D
    }
    public enum SimpleEditLayer {
        IMG2_01,
    }

    public void setLayerBitmap2(int index, Bitmap b) {
        if (layers == null || layers.length <= index || layers[index] == null) {
            return;
        }
        layers[index].bitmap = b;
    }

    public Bitmap selectBitmap(FeatureType f, int e) {

        Bitmap st = null;
        switch (f) {
            case WING:
                st = maskBitmap;
                break;

            case BILLBOARD:
                if (e == BillboardLayer.IMG2_01.ordinal()) st=layers[e].bitmap;

                else if (e == BillboardLayer.TEMPLATE.ordinal()) st=templateBitmap;
                else EventTracker.logInvalidCase(50);

                break;
            case DRIP:
                if (e == LayerType.BACKGROUND.ordinal()) st = dripBitmap;
                else if (e == LayerType.OBJECT.ordinal()) st = pngObjBitmap;
                else if (e == LayerType.MASK.ordinal()) st = dripBitmap2;
                break;
            case SIMPLE_EDIT:
                if (e == SimpleEditLayer.IMG2_01.ordinal()) st=layers[e].bitmap;
                else EventTracker.logInvalidCase(52);
                break;

            case NEON:
                if (e == NeonLayer.BACKGROUND.ordinal()) st=layers[e].bitmap;
                else if (e == NeonLayer.OBJECT.ordinal()) st=pngObjBitmap;
                else if (e == NeonLayer.ST3D.ordinal()) st=neonBitmap;
                break;
            case BACKGROUND3D:
                if (e == Background3dLayer.BACKGROUND.ordinal()) st=background3dBitmap;
                else if (e == Background3dLayer.OBJECT.ordinal()) st=pngObjBitmap;
                else if (e == Background3dLayer.ST2D.ordinal()) st=background3dBitmap2;
                break;

            case SMOKY:
                if (e == SmokyLayer.BACKGROUND.ordinal()) st=bitmap;
                else if (e == SmokyLayer.IMG2_01.ordinal()) st=layers[0].bitmap;
                else if (e == SmokyLayer.TEMPLATE_UP.ordinal()) st=smokyBitmap;

                break;
            case SCARF:
                if (e == ScarfLayer.TEMPLATE.ordinal()) st=templateBitmap;
                else if (e == ScarfLayer.IMG2_01.ordinal()) st=layers[e].bitmap;
                else EventTracker.logInvalidCase(53);
                break;

            case WEARABLE:
                if (e == WearableLayer.BACKGROUND.ordinal()) st=emphasisBitmapA;
                else if (e == WearableLayer.OBJECT.ordinal()) st=pngObjBitmap;
                else if (e == WearableLayer.ST2D.ordinal()) st=canvasBitmap;
                break;

            case DOUBLE_EXPOSURE:
                st=overlayBitmap2;
                break;
            case CUT_AND_PASTE:
                st=overlayBitmap2;
                break;
            case COLLAGE:
                if (e == Img2Slot.TEMPLATE.ordinal()) st=templateBitmap;
                else {
                    for (int i=Img2Slot.IMG2_01.ordinal();i<Img2Slot.IMG2_05.ordinal();i++) {
                        int index = i - Img2Slot.IMG2_01.ordinal();
                        if (e == Img2Slot.values()[i].ordinal()) st=layers[index].bitmap;
                    }
                }
                break;
            default:
                {
                    Map<String,String> bundle1 = new HashMap<>();
                    bundle1.put(EventTracker.BundleKeys.featureNameKey, ""+f.toString());
                    EventTracker.logEventWithDetails("Invalid_Case_052", bundle1);
                }
                break;
        }

        return st;
    }

    // Decides whether the result is saved clean, with a logo or with a watermark
    public MarkType resolveMode(int offset, int slotIndex, boolean fallback) {
        if (hasMarkers(AppConfig.effectType) && offset < 0) {
            EventTracker.logInvalidCase(4);
            return MarkType.WATERMARK;
        } else {
            int selectedIndex = findSelectedIndex(AppConfig.effectType, slotIndex);
            if (!canApplyChange(AppConfig.effectType, selectedIndex) && !bitmapLoader.isAccessible()) {
                int idx = hasMarkers(AppConfig.effectType) ? getPixelParams(AppConfig.effectType, slotIndex)[offset] : FeatureType.imageOf(AppConfig.effectType.Val());

                return bitmapLoader.isTemplateAvailable(idx)
                        ? MarkType.CLEAR
                        : (isUnlockedItem(AppConfig.effectType)
                        ? MarkType.LOGO
                        : (isKeepCenterOrVideoBack(AppConfig.effectType)
                        ? MarkType.LOGO
                        : (AppConfig.effectType == FeatureType.FACE_CLIP
                        ? (fallback ? MarkType.LOGO : MarkType.WATERMARK)
                        : (!hasMarkers(AppConfig.effectType)
                        ? MarkType.WATERMARK
                        : (AppConfig.effectType != FeatureType.FACE_CLIP ? isPointEnabled(AppConfig.effectType, offset, slotIndex)
                        : fallback) ? MarkType.LOGO : MarkType.WATERMARK))));
            } else {
                return MarkType.CLEAR;
            }
        }
    }

    public final PointF[] mapCorners(PointF[] points, float frameW, float frameH, float originX, float originY, float portion, float splitOffset) {
        PointF[] result = new PointF[4];

        for(int i = 0; i < 4; ++i) {
            result[i] = this.transformPoint(points[i].x, points[i].y, frameW, frameH, originX, originY, portion, splitOffset);
        }

        return result;
    }

    public class StyleTransfer27Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob jobInfo) {
            (lineOnPic.this).currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_27;
            lineOnPic.applyStyleEntry((lineOnPic.this), jobInfo);
            (lineOnPic.this).bindStyleView((lineOnPic.this).style27View, 27);
            lineOnPic.setCallback((lineOnPic.this), jobInfo);
        }
    }

    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob jobInfo) {
            (lineOnPic.this).currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_28;
            lineOnPic.applyStyleEntry((lineOnPic.this), jobInfo);
            (lineOnPic.this).bindStyleView((lineOnPic.this).styleView28, 28);
            lineOnPic.setCallback((lineOnPic.this), jobInfo);
        }
    }
    public class StyleTransfer32Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob jobInfo) {
            (lineOnPic.this).currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_32;
            lineOnPic.applyStyleEntry((lineOnPic.this), jobInfo);
            (lineOnPic.this).bindStyleView((lineOnPic.this).styleView32, 32);
            lineOnPic.setCallback((lineOnPic.this), jobInfo);
        }
    }
    public class StyleTransfer15Listener implements ProcessCallback {
        @Override
        public void apply(ProcessJob jobInfo) {
            (lineOnPic.this).currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_15;
            lineOnPic.applyStyleEntry((lineOnPic.this), jobInfo);
            (lineOnPic.this).bindStyleView((lineOnPic.this).style15View, 15);
            lineOnPic.setCallback((lineOnPic.this), jobInfo);
        }

    }
}
