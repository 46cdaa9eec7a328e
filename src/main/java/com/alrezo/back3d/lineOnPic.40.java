package com.alrezo.back3d;

import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.FilterEffect;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ActivityHost;
import common.BillingManager;
import common.CheckBoxTint;
import common.ColorDialogBuilder;
import common.ColorPickedListener;
import app.catalog.CrashReporter;
import app.catalog.ImageInput;
import common.ImageResizer;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import app.catalog.ProcessingOptions;
import common.SubMask;
import common.VideoClip;
import common.VideoHelper;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static int selectedIndex = -1;

    public ProcessingOptions processingOptions;
    public PlayerView playerView2;
    public LinearProgressIndicator progressIndicator;
    public FrameLayout frameContainer;
    public boolean isProcessing;
    public static lineOnPic instance;
    public VideoClip changeVideoBackClip;
    public VideoClip keepCenterResult;
    public VideoClip faceClipResult;


    public static Mat originalMat;
    public static Mat maskMat;
    public static Mat resultMat;
    public static Mat previewMat;
    public int brushSize2;


    public boolean countU;
    public boolean dripReady;
    public EditTool currentTool;
    public EditTool currentTool2;

    public static SegmentMode displayMode = EffectSettings.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public int frameCount2;
    public View styleView12;
    public View styleView13;
    public View style11View;

    public boolean hpAnimation;
    public View auxView;
    public SeekbarControl blendSeekbar;
    public SeekbarControl auxSeekbar;
    public SeekbarControl auxSeekbarTwo;

    public String pendingName;
    public BillingManager billing;
    public LinearLayout controlsContainer;
    public PlayerView previewImage;
    public View dripOptionsView;
    public RelativeLayout canvasLayout;
    public ImageView mainImageView;
    public float[] cornerPoints;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public ButtonTitledCtrl colorButton2;
    public ButtonTitledCtrl backgroundButton3;
    public ButtonTitledCtrl embossButton;
    public ButtonTitledCtrl colorUpButton2;
    public View contentView;
    public ButtonTitledCtrl bloomButton;
    public ButtonTitledCtrl eraserButton2;
    public LinearLayout cardContainer;
    public ButtonTitledCtrl firstTab;
    public ButtonTitledCtrl extraButton;
    public BitmapLoader bitmapLoader;
    public LinearLayout controlsLayout;
    public ButtonTitledCtrl toolButton;
    public Scalar backgroundColor;
    public ImageInput[] layers;
    public String savedPath;
    public boolean pendingRefresh;
    public LayerId selectedLayer;
    public FilterEffect[] filterEffects;
    public FilterEffect.EffectType currentFilter;

    public enum DripAction {
        UNDEFINED, DRIP_CHANGE_BACKGROUND_TEMPLATE, DRIP_SET_BACKGROUND_TEMPLATE_COLOR,
    }

    public enum SmokyLayer {
        BACKGROUND, IMG2_01, TEMPLATE_UP,
    }

    public enum SimpleEditLayer {
        IMG2_01
    }

    public enum EditTool {
        none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker
    }

    /**
     * Maps each feature to the layer its effect edits; an unlisted feature is reported and falls
     * back to BACKGROUND, so callers never get null.
     */
    public final LayerId mapEffectToLayer(FeatureType feature) {
        switch (feature) {
            case EMPHASIS:
            case SKETCH:
            case FOCUS:
            case GLOW:
            case NEON:
            case DRIP:
            case HIGHLIGHT:
            case CHECKER:
            case COLOR_UP:
            case CARTOON:
            case SIMPLE_EDIT:
            case CUT_AND_PASTE:
            case WING:
                return LayerId.BACKGROUND;

            case PNG:
            case STICKER:
            case DOUBLE_EXPOSURE:
                return LayerId.PNGOBJ1;
            case BACKGROUND3D:
            case BILLBOARD:
            case WEARABLE:
            case COLLAGE:
            case SMOKY:
            case HIPPOPOTAMUS:
                return LayerId.TEMPLATE;
            case SCARF:
                return LayerId.TEMPLATE;

            default:
                Map<String, String> props = new HashMap<String, String>();
                props.put(EventTracker.BundleKeys.featureNameKey, feature.toString() + "");
                EventTracker.logEventWithDetails("Invalid_Case_049", props);
                return LayerId.BACKGROUND;
        }
    }

    public class Style12Callback implements ProcessCallback {

        @Override
        public void onAction(UiAction action) {
            currentFilter = FilterEffect.EffectType.STYLE_TRANSFER_12;
            lineOnPic.updateToolHints(lineOnPic.this, action);
            bindStyleView(styleView12, 12);
            lineOnPic.refreshFilterPanel(lineOnPic.this, action);
        }
    }

    public class StyleTransfer11Listener implements ProcessCallback {

        @Override
        public void onAction(UiAction action) {
            currentFilter = FilterEffect.EffectType.STYLE_TRANSFER_11;
            lineOnPic.updateToolHints(lineOnPic.this, action);
            bindStyleView(style11View, 11);
            lineOnPic.refreshFilterPanel(lineOnPic.this, action);
        }
    }

    public class StyleTransfer13Listener implements ProcessCallback {

        @Override
        public void onAction(UiAction action) {
            currentFilter = FilterEffect.EffectType.STYLE_TRANSFER_13;
            lineOnPic.updateToolHints(lineOnPic.this, action);
            bindStyleView(styleView13, 13);
            lineOnPic.refreshFilterPanel(lineOnPic.this, action);
        }
    }


    public int findTemplateIndex(int snapshotId, int layerRole) {
        // Returns the position of the selected template id for layerRole inside the snapshot's
        // parameter array, or -1 when it is absent, following ArrayUtils.indexOf.
        return ArrayUtils.indexOf(getPixelParams(EffectSettings.effectType, snapshotId), getSelectedTemplateIds(EffectSettings.effectType)[layerRole]);
    }

    public final boolean isWearableResource(int[] resIds, int index) {
        // An index past the end returns false instead of throwing; a negative index is not
        // checked.
        if (index >= resIds.length) {
            return false;
        }
        // Matching is done on the resource entry name after removeTokens, not on the numeric id,
        // so the ids may change between builds.
        String name = removeTokens(lineOnPic.instance.getResources().getResourceEntryName(resIds[index]));
        if (name.equals("wearable_hoodie_02")) {
            return true;
        }
        if (name.equals("wearable_hoodie_03")) {
            return true;
        }
        if (name.equals("wearable_hoodie_05")) {
            return true;
        }
        if (name.equals("wearable_hoodie_07")) {
            return true;
        }
        if (name.equals("wearable_shirt_formal_02")) {
            return true;
        }
        if (name.equals("wearable_sleeve_long_01")) {
            return true;
        }
        return false;
    }


    public void updatePreviewVideo(boolean bl) {
        // Picks one of two video resources by variant; the same id n is used for sizing and for
        // every player created below.
        int n = getVideoVariant() == 1 ? 2131755020 : 2131755019;
        // The player view is looked up, sized and given a player only the first time; later calls
        // just recompute visibility and layout.
        if (this.playerView2 == null) {
            this.playerView2 = (PlayerView) this.findViewById(2131362658);
            try {
                ImageSize imageSize = VideoHelper.getVideoSize(instance, n);
                int n2 = imageSize.getWidth();
                int n3 = imageSize.getHeight();
                ImageSize imageSize2 = this.getPreviewSize();
                float f = imageSize2.getWidth();
                float n4 = (float) imageSize2.getHeight() / n3;
                float f2 = f / (float) n2;
                int n5 = n4 > f2 ? 1 : (n4 == f2 ? 0 : -1);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.playerView2.getLayoutParams();
                // The view takes the full preview size; setResizeMode(0) is ExoPlayer's fit mode,
                // so the video is letterboxed inside it rather than stretched.
                layoutParams.width = imageSize2.getWidth();
                layoutParams.height = imageSize2.getHeight();
                this.playerView2.setLayoutParams(layoutParams);
                this.playerView2.requestLayout();
                this.playerView2.invalidate();
                this.playerView2.setResizeMode(0);
                this.playerView2.setPlayer(VideoHelper.createPlayer(lineOnPic.instance, n));
            } catch (Exception exception) {
                // A failure while sizing or creating the player is reported and swallowed, so the
                // visibility logic below still runs.
                CrashReporter.getInstance().recordException(exception);
                exception.printStackTrace();
            }
        }
        this.waitForLayoutThenFit();
        // Offer context: 9 when cropping and idle, 0 when cropping and busy, 10 for every other
        // tool.
        int n6 = this.currentTool == EditTool.crop ? (this.isBusy() ? 0 : 9) : 10;
        int n7 = 2131362654;
        short s = OfferTracker.getInstance(this.billing).decideOffer(EffectSettings.effectType, (short) n6, 0, this.bitmapLoader.isAccessible());
        // Previous visibilities are kept so a relayout is triggered only when one of them actually
        // changes.
        int n8 = this.playerView2.getVisibility();
        int n9 = this.controlsLayout.getVisibility();
        // Result 0 hides both the video and the controls, and the frame stays anchored under the
        // default view id.
        if (s == 0) {
            this.playerView2.setVisibility(8);
            this.controlsLayout.setVisibility(8);
        } else if (s == 18) {
            this.playerView2.setPlayer(VideoHelper.createPlayer(instance, n));
            this.playerView2.setVisibility(0);
            this.controlsLayout.setVisibility(8);
            // When the video is shown, the frame is anchored below the player view instead.
            n7 = 2131362658;
        } else if (s == 14) {
            this.playerView2.setVisibility(8);
            this.controlsLayout.setVisibility(0);
            n7 = 2131361888;
        } else {
            this.playerView2.setVisibility(8);
            this.controlsLayout.setVisibility(8);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(EventTracker.BundleKeys.typeKey, s + "");
            EventTracker.logEventWithDetails("Invalid_Case_014", hashMap);
        }
        // In RelativeLayout, rule 3 is BELOW and rule 2 is ABOVE; old anchors are removed first so
        // the frame sits between the chosen top view and the bottom bar. Width -1 is MATCH_PARENT
        // and height -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.frameContainer.getLayoutParams());
        layoutParams.width = -1;
        layoutParams.height = -2;
        layoutParams.removeRule(3);
        layoutParams.removeRule(2);
        layoutParams.addRule(3, n7);
        layoutParams.addRule(2, 2131362653);
        this.frameContainer.setLayoutParams(layoutParams);
        this.frameContainer.requestLayout();
        // The refit runs only when asked and a visibility really changed; frameCount2 is reset to
        // 1 before it starts.
        if (bl && (n8 != this.playerView2.getVisibility() || n9 != this.controlsLayout.getVisibility())) {
            this.frameCount2 = 1;
            this.refitAfterLayoutChange();
        }
    }

    public final Bitmap scaleToFit(Bitmap bitmap) {
        // The frame is measured first so getFrameWidth and getScale reflect the current layout
        // before the target size is computed.
        measureImageFrame(false);
        ImageSize imageSize2 = BitmapUtils.fitDimensions(bitmap.getWidth(), bitmap.getHeight(), getFrameWidth(), getScale(), EffectSettings.selectedStyleIndex);
        return ImageResizer.resize(bitmap, imageSize2.getWidth(), imageSize2.getHeight());
    }


    /**
     * Builds the background-colour dialog, seeded from backgroundColor and reporting the choice
     * through applyDripAction with the same index n.
     */
    public void showColorPicker(final int n) {
        ColorDialogBuilder builder = ColorDialogBuilder.with(instance).setTitle(this.getString(2131821390));
        double[] dArray = this.backgroundColor.val;
        // backgroundColor is held in OpenCV's BGR order, so val[2] is red and val[0] is blue when
        // converting to an Android colour.
        builder.initialColor(Color.rgb((int) dArray[2], (int) dArray[1], (int) dArray[0])).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12).showAlphaSlider(false).setPositiveButton(this.getString(2131820637), new ColorPickedListener(){

            @Override
            public void onColorPicked(DialogInterface dialogInterface, int n2, Integer[] integerArray) {
                // The parsing below assumes the hex string has exactly eight digits (AARRGGBB),
                // which only holds when the alpha byte is 0x10 or more; with the alpha slider
                // hidden the picked colour is opaque, so alpha is 0xFF.
                String string2 = Integer.toHexString(n2);
                // The first two digits are the alpha byte, parsed and discarded because the Scalar
                // carries only three channels.
                Integer.valueOf(string2.substring(0, 2), 16);
                int n4 = Integer.valueOf(string2.substring(2, 4), 16);
                int n5 = Integer.valueOf(string2.substring(4, 6), 16);
                int n6 = Integer.valueOf(string2.substring(6, 8), 16);
                // Stored as BGR to match OpenCV: for 0xFF3366CC this gives Scalar(204, 102, 51).
                lineOnPic.this.backgroundColor = new Scalar((double) n6, (double) n5, (double) n4);
                View view = lineOnPic.this.dripOptionsView.findViewById(2131362112);
                lineOnPic lineOnPic = lineOnPic.this;
                double[] dArray = lineOnPic.backgroundColor.val;
                // Reads the new Scalar back in BGR order, so the swatch shows the same colour that
                // was picked.
                view.setBackground(lineOnPic.buildGradient(lineOnPic, Color.rgb((int) dArray[2], (int) dArray[1], (int) dArray[0])));
                lineOnPic.this.applyDripAction(n, DripAction.DRIP_SET_BACKGROUND_TEMPLATE_COLOR);
            }
        }).build().show();
    }


    public final void applyTemplateMode(boolean bl) {
        // A deferred preview render runs only when an output path exists and one of the two ready
        // flags is set; the corners are applied in every case.
        if (this.hasOutputPath() && (this.dripReady || this.countU)) {
            LayerId layerId = LayerId.NONE;
            this.setDeferredState(false, false, layerId, layerId);
            this.renderPreview(11);
        }
        this.setPendingReset(this.hasOutputPath());
        this.applyCorners(this.cornerPoints, bl);
    }

    public int[] getDefaultPointIds(FeatureType type) {
        switch (type) {
            case DRIP:
                // DRIP needs two point ids, while every other feature uses one.
                return new int[]{0, 0};
            case CUT_AND_PASTE:
            case DOUBLE_EXPOSURE:
                return new int[]{2};
            default:
                return new int[]{0};
        }
    }

    public SeekbarControl brightnessSeekbar2;

    public void showStrengthSeekbar() {
        if (brightnessSeekbar2 == null) {
            brightnessSeekbar2 = new SeekbarControl(this);
            //构造SeekbarControl//
            brightnessSeekbar2.setRange(0, 100, 1);
            brightnessSeekbar2.setLabel(getString(2131821108));
            brightnessSeekbar2.label.setTextSize(1, getResources().getInteger(2131427334));
            brightnessSeekbar2.setValueText("");

            //设置Callback//
            brightnessSeekbar2.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onStartTracking() {
                    //无须操作//
                }

                @Override
                public void onStopTracking() {
                    //无须操作//
                }

                @Override
                public void onProgressChanged2(SeekBar seekBar, int n) {
                    EffectSettings.highlightValueB = n;
                    brightnessSeekbar2.setValueText(String.valueOf(n));

                    // Each slider step updates highlightValueB and re-applies the effect right
                    // away.
                    applyEffect(0, 0, false, 1, false, false);
                }
            });
        }

        brightnessSeekbar2.setProgress(EffectSettings.highlightValueB);
        brightnessSeekbar2.setValueText(String.valueOf(EffectSettings.highlightValueB));
        controlsContainer.addView(brightnessSeekbar2);
    }

    public Bitmap[] loadEffectBitmaps(final FeatureType featureType, final int[] modelId, boolean asSquare) {
        if (asSquare) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inPremultiplied=false keeps the raw, non-premultiplied alpha values; the option only
            // exists from API 19.
            if (Build.VERSION.SDK_INT >= 19) {
                options.inPremultiplied = false;
            }

            // These five features use two resources, so modelId must hold at least two ids for
            // them; all others read only modelId[0].
            switch (featureType) {
                case WING:
                case NEON:
                case SMOKY:
                case WEARABLE:
                case BACKGROUND3D: {
                    return new Bitmap[]{BitmapUtils.decodeResourceSafe(getResources(), modelId[0], options),
                            BitmapUtils.decodeResourceSafe(getResources(), modelId[1], options)};
                }

            }
            return new Bitmap[]{BitmapUtils.decodeResourceSafe(getResources(), modelId[0], options)};
        } else {
            switch (featureType) {
                case WING:
                case NEON:
                case SMOKY:
                case WEARABLE:
                case BACKGROUND3D: {
                    return new Bitmap[]{BitmapFactory.decodeResource(getResources(), modelId[0]),
                            BitmapFactory.decodeResource(getResources(), modelId[1])};
                }

            }
            return new Bitmap[]{BitmapFactory.decodeResource(getResources(), modelId[0])};
        }
    }

    public String getOutputExtension(FeatureType feature, int tagId, int iVar) {
        // Branches on ordinal, so the case numbers are tied to the declaration order of
        // FeatureType; reordering that enum changes which feature gets which extension.
        switch (feature.ordinal()) {
            case 13:
            case 14: {
                return "png";
            }
            case 22: {
                // For this feature the extension depends on which of the two drip buttons started
                // the export; any other tag falls through to the logged default.
                if (tagId == dripButton.getId()) {
                    return "jpg";
                }
                if (tagId == dripAltButton.getId()) {
                    return "png";
                }
                break;
            }
            case 15: {
                return "jpg";
            }
            case 19:
            case 20:
            case 23: {
                return "png";
            }
            case 18:
            case 24:
            case 25: {
                // iVar 0 yields jpg; any other value yields png.
                if (iVar == 0) {
                    return "jpg";
                }
                return "png";
            }
            case 0:
            case 16: {
                return "jpg";
            }
            default:
                break;
        }

        // Unhandled features are reported and still get "jpg", so the caller always receives an
        // extension.
        Map<String, String> props = new HashMap<String, String>();
        props.put(EventTracker.BundleKeys.featureNameKey, feature.toString() + "");
        EventTracker.logEventWithDetails("Invalid_Case_055", props);

        return "jpg";
    }

    public final VideoClip prepareVideoClip() {
        System.currentTimeMillis();

        /*获取视频路径*/
        postPanUpdate(3, 100, true);
        String outputFilePath = resolveFilePath(854, 480, true, pendingName);
        if (outputFilePath == null) {
            return null;
        }
        File videoFile = new File(outputFilePath);
        if (!videoFile.exists()) {
            return null;
        }

        postPanUpdate(6, 100, true);
        postPanUpdate(7, 100, true);

        SubMask[] curSubMaskCrtm = new SubMask[-2];
        boolean[] curSubMaskEmpty = new boolean[-2];
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        int[] resIds = new int[-2];
        int[] optIds = new int[-2];

        return null;
    }

    public void updatePreviewVisibility(FeatureType effectType) {
        // Face, keep-centre and video effects use the player preview; all others use the canvas,
        // and exactly one of the two is visible.
        boolean useImageView = isFaceOrKeepOrVideo(effectType);

        if (useImageView) {
            postPanUpdate(3, 100, false);
            previewImage.setVisibility(View.VISIBLE);
            canvasLayout.setVisibility(View.GONE);
        } else {
            previewImage.setVisibility(View.GONE);
            canvasLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void handleExport(String name, int index) {
        // Some effects skip exportResult and export directly.
        if (usesDirectExport(EffectSettings.effectType)) {
            exportDirectly();
            return;
        }
        exportResult(name, index, false);
    }

    public final void showConfirmDialog() {
        lineOnPic pic = this;
        DialogHelper.showDialog(this, getString(2131820645), getString(2131820717), getString(2131820570),
                view -> pic.onConfirmClicked(view), null, null);
    }

    public void onVideoClipPrepared(VideoClip clip) {
        String path = null;
        // Cached video and music work folders are cleared only when a clip was produced; on
        // failure they are kept.
        if (clip != null) {
            File videosDir = VideoClip.getWorkDir(instance, true, "videos");
            if (videosDir.exists()) {
                FileHelper.deleteRecursive(videosDir, null);
            }
            File musicsDir = new File(instance.getCacheDir().getAbsolutePath() + "/musics");
            if (musicsDir.exists()) {
                FileHelper.deleteRecursive(musicsDir, null);
            }
        }
        switch (EffectSettings.effectType) {
            case FACE_CLIP:
                // The result is stored per effect type as a copy, or cleared to null when no clip
                // came back.
                faceClipResult = clip == null ? null : clip.copy();
                break;
            case KEEP_CENTER:
                keepCenterResult = clip == null ? null : clip.copy();
                break;
            case CHANGE_VIDEO_BACK:
                changeVideoBackClip = clip == null ? null : clip.copy();
                break;
            default:
                break;
        }
        // A null clip passes a null path to showVideoResult.
        showVideoResult(clip != null ? clip.outputPath : path);
        postPanUpdate(100, 100, true);
        progressIndicator.setHideAnimationBehavior(0);
        setLoadingState(false, "", true);
    }

    /**
     * Guarantees layers has an entry at index count: the array grows to count+1, existing entries
     * keep their positions, and every new slot gets an empty ImageInput. For example, length 2 and
     * count 4 gives length 5.
     */
    public void ensureLayerSlots(int count) {
        if (layers == null) {
            layers = new ImageInput[count + 1];
            for (int i = 0; i < layers.length; i++) {
                layers[i] = new ImageInput();
            }
        }

        if (layers.length <= count) {
            ImageInput[] nlayers = new ImageInput[count + 1];
            for (int i = 0; i < layers.length; i++) {
                nlayers[i] = layers[i];
            }

            for (int i = layers.length; i < nlayers.length; i++) {
                nlayers[i] = new ImageInput();
            }

            layers = nlayers;
        }

        // Covers a slot that was set to null from outside after the array was allocated.
        if (layers[count] == null) {
            layers[count] = new ImageInput();
        }
    }

    public boolean hasLayerContent(FeatureType effectType, int layerIdx, int styleIdx) {
        // Uses the same ordinal numbering as getOutputExtension; the last argument to
        // getModelNamePair is 3 for some groups and 2 for others, and only case 22 passes a real
        // style index instead of -1.
        switch (effectType.ordinal()) {
            case 13:
            case 14:
                return getModelNamePair(effectType, -1, layerIdx, 3)[0] != null;
            case 22:
                return getModelNamePair(effectType, styleIdx, layerIdx, 2)[0] != null;
            case 15:
            case 19:
            case 20:
            case 0:
            case 23:
            case 16:
                return getModelNamePair(effectType, -1, layerIdx, 2)[0] != null;
            case 18:
            case 24:
            case 25:
                return getModelNamePair(effectType, -1, layerIdx, 3)[0] != null;

            default:
                // Unknown features are logged and then checked like the two-name group, so the
                // method still returns an answer.
                EventTracker.logInvalidCaseWithFeature(8, effectType);

                return getModelNamePair(effectType, -1, layerIdx, 2)[0] != null;
        }
    }

    public void showContrastSeekbar() {
        // The bar is detached first because adding a view that already has a parent throws, and it
        // is inserted again at position 0.
        if (blendSeekbar != null && blendSeekbar.getParent() != null) {
            controlsContainer.removeView(blendSeekbar);
        }

        if (blendSeekbar == null) {
            blendSeekbar = new SeekbarControl(this);
            //构造SeekbarControl//
            blendSeekbar.setRange(0, 100, 1);
            blendSeekbar.setLabel(getString(2131821141));
            blendSeekbar.label.setTextSize(1, getResources().getInteger(2131427334));
            blendSeekbar.setValueText("");

            //设置Callback//
            blendSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onStartTracking() {
                    //无须操作//
                }

                @Override
                public void onStopTracking() {
                    //无须操作//
                }

                @Override
                public void onProgressChanged2(SeekBar seekBar, int n) {
                    EffectSettings.mosaicSize = n;
                    blendSeekbar.setValueText(String.format("%d", n));

                    // Each step re-applies the effect. The third argument is true here but false
                    // in the strength bar, and the meaning of that flag is not stated.
                    applyEffect(0, 0, true, 1, false, false);
                }
            });
        }

        // The stored mosaicSize is pushed into the bar on every show, so the bar reflects changes
        // made elsewhere.
        blendSeekbar.setProgress(EffectSettings.mosaicSize);
        blendSeekbar.setValueText(String.format("%d", EffectSettings.mosaicSize));
        controlsContainer.addView(blendSeekbar, 0);
    }


    public ImageSize getResourceSize(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read and no pixels are allocated; an undecodable resource leaves
        // both sizes at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }


    /**
     * 取四点平均值，作为中点
     */
    public PointF getCenterPoint() {
        // cornerPoints holds four x,y pairs at even and odd indices; for example corners
        // (0,0),(4,0),(4,2),(0,2) give a centre of (2,1).
        float centerX = (cornerPoints[0] + cornerPoints[2] + cornerPoints[4] + cornerPoints[6]) / 4;
        float centerY = (cornerPoints[1] + cornerPoints[3] + cornerPoints[5] + cornerPoints[7]) / 4;

        return new PointF(centerX, centerY);
    }


    public final void updateFilterPanel(UiAction action) {
        // The placeholder view is shown only while no filter is chosen.
        contentView.findViewById(2131362256).setVisibility(currentFilter == FilterEffect.EffectType.NONE ? View.VISIBLE : View.GONE);

        boolean z = false;
        updateCheckBoxes(EffectSettings.effectType);
        if (action == UiAction.CHANGE_FILTER || action == UiAction.FILTER_BUTTON) {
            // After a filter change, each layer's checkbox mirrors whether that layer has an
            // active filter, and the first active layer becomes the selected one.
            LayerId[] availableLayers = layersFor(EffectSettings.effectType);
            LayerId layerId = null;
            for (LayerId layer : availableLayers) {
                CheckBox checkBox = findCheckBox(layer);
                CheckBoxTint.setButtonTintList(checkBox, ColorStateList.valueOf(-1));
                if (isFilterActive(filterEffects[layer.ordinal()])) {
                    if (!checkBox.isActivated()) {
                        checkBox.setChecked(true);

                    }
                    if (layerId == null) {
                        layerId = layer;   //记录选中的第一个图层
                    }
                } else {
                    checkBox.setChecked(false);
                }
            }
            if (layerId != null) {
                selectedLayer = layerId;
            }
            // With no active layer, selectedLayer keeps its old value and the card panel is
            // hidden.
            if (layerId == null) {
                z = true;
            }
        } else {
            // For any other action, only the currently selected layer decides whether the card
            // panel is shown.
            z = !isFilterActive(filterEffects[selectedLayer.ordinal()]);
        }
        if (z) {
            cardContainer.setVisibility(View.GONE);
            // The cards are cleared in both branches, so refreshFilterControls always starts with
            // an empty container.
            cardContainer.removeAllViews();
        } else {
            CheckBox checkBox2 = findCheckBox(selectedLayer);
            setCheckBoxTint(checkBox2, true);
            cardContainer.setVisibility(View.VISIBLE);
            cardContainer.removeAllViews();
            if (checkBox2 != null) {
                checkBox2.setChecked(true);
            }

            refreshFilterControls();
        }
    }

    public final void refreshMarkerButtons() {
        // Posted to the UI thread so it can be called from worker threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lineOnPic.this.backgroundButton3.setSelectedState(lineOnPic.this.currentTool2 == EditTool.backgroundMarker);
                lineOnPic.this.colorButton2.setSelectedState(lineOnPic.this.currentTool2 == EditTool.foregroundMarker);
                lineOnPic.this.embossButton.setSelectedState(lineOnPic.this.currentTool2 == EditTool.outlineMarker);
                // For the semantic marker, bloomButton is highlighted only while editing with the
                // MLK model; otherwise colorUpButton2 is highlighted.
                if (lineOnPic.this.currentTool2 == EditTool.semanticMarker) {
                    if (!EffectSettings.isEditing || EffectSettings.modelType != EffectSettings.ModelType.MLK) {
                        lineOnPic.this.bloomButton.setSelectedState(false);
                        lineOnPic.this.colorUpButton2.setSelectedState(true);
                    } else {
                        lineOnPic.this.bloomButton.setSelectedState(true);
                        lineOnPic.this.colorUpButton2.setSelectedState(false);
                    }
                } else {
                    lineOnPic.this.bloomButton.setSelectedState(false);
                    lineOnPic.this.colorUpButton2.setSelectedState(false);
                }
                lineOnPic.this.firstTab.setSelectedState(lineOnPic.this.currentTool2 == EditTool.move);
                lineOnPic.this.eraserButton2.setSelectedState(lineOnPic.this.currentTool2 == EditTool.eraser);
                lineOnPic.this.extraButton.setSelectedState(false);
            }
        });
    }

    public void ensureReadyState() {
        // The hint and menu update run only once, until isHintShown reports true.
        if (!isHintShown()) {
            updateMenuVisibility();

            showCutPasteHint();
        }
    }

}
