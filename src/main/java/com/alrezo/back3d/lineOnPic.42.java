package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.Analytics;
import com.alrezo.back3d.tools.EffectSettings;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import app.catalog.ActivityHost;
import lib.DeviceUtils;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import lib.PaymentCallback;
import lib.PaymentClient;
import lib.PaymentRequest;
import app.catalog.ProcessCallback;
import lib.ProcessResult;
import app.catalog.ProcessingOptions;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance = null;
    public static String fileSuffix = "_100";
    public static Mat resultMat2, maskMat, maskMat3;

    public static String cacheKey = null;
    public ProcessResult changeVideoBackClip, keepCenterResult, faceClipResult;
    public EditTool currentTool;
    public float dragDistance;
    public float frameHeight;
    public Bitmap resultBitmap;
    public boolean flipped;
    public PerspectiveMaskView canvasView;
    public NavigationView navigationView;
    public Toolbar toolbar;
    public ImageInput[] layers;
    public Uri sourceUri;
    public Mat alphaMat2;// background frame for shine
    public Bitmap cachedBitmap, overlayBitmap;
    public int selectedIndex;
    public View checkBoxPanel, auxView, auxViewTwo, panelView2;
    public PlayerView playerView2;
    public ButtonTitledCtrl dripButton, dripAltButton, backButton;
    public float scaleFactor2;
    public Bitmap templateBitmap, smokyBitmap;
    public ProcessingOptions dialogHelper;
    public LinearLayout controlsContainer;
    public ImageView previewImage2;
    public SeekbarControl sizeSeekbar3;
    public SeekbarControl roundBorderSeek;
    public boolean showingImages;
    public float[][] layerPoints2;
    public float[] anchorPoints;
    public ButtonTitledCtrl background3DButton;
    public TemplateDatabase bitmapLoader;
    public String outputPath;

    public class StyleTransfer27Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_27;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView27, 27);
            finishJobResult(lineOnPic.this, result);
        }
    }

    public class StyleTransfer26Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_26;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView26, 26);
            finishJobResult(lineOnPic.this, result);
        }
    }

    public class StyleTransfer18Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_18;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView18, 18);
            finishJobResult(lineOnPic.this, result);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_16;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView16, 16);
            finishJobResult(lineOnPic.this, result);
        }
    }

    public class StyleTransfer15Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_15;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView15, 15);
            finishJobResult(lineOnPic.this, result);
        }
    }

    public class StyleTransfer14Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_14;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView14, 14);
            finishJobResult(lineOnPic.this, result);
        }
    }

    public class StyleTransfer11Callback implements ProcessCallback {
        @Override
        public void onProcessed(JobResult result) {
            styleType = EffectSettings.StyleType.STYLE_TRANSFER_11;
            applyJobResult(lineOnPic.this, result);
            selectStyle(styleView11, 11);
            finishJobResult(lineOnPic.this, result);
        }
    }

    // Stores the template point positions of the current effect, keyed by timestamp
    public void saveTemplatePosInfo() {
        // The key is the current local time to the second, so two saves within the same second
        // share a key and the later text is what is stored under it.
        String SAVE_TEMPLATEPOINTS = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String pointsInfo = AppConfig.effectType.name();
        // Each effect takes its image size from a different source: the first layer for DRIP, NEON
        // and WING, resultBitmap for CUT_AND_PASTE, smokyBitmap for SMOKY, and templateBitmap for
        // the rest. The relative values are only meaningful against that same size.
        switch (AppConfig.effectType) {
            case DRIP:
                // DRIP reads its points from the MASK slot of layerPoints2, and the template
                // indexes from the two drip buttons, with layer slots 0 and 1.
                pointsInfo += " ImageSize: " + getImageWidth(0) + "*" + getImageHeight(0) + ", " + "Layer1TemplateIndex: " + findTemplateIndex(dripButton.getId(), 0) +
                        ", " + "Layer3TemplateIndex: " + findTemplateIndex(dripAltButton.getId(), 1) + ", " + "Layer34Points: " + Arrays.toString(layerPoints2[LayerType.MASK.ordinal()]);
                pointsInfo += "\r\n          4Points_rel:";
                // Points are stored as flat x,y pairs, so the loop steps by two and divides x by
                // the image width and y by the height. For example, a point at 300,200 on a
                // 600*400 image is written as 0.5,0.5.
                for (int i = 0; i < layerPoints2[LayerType.MASK.ordinal()].length; i += 2) {
                    pointsInfo += layerPoints2[LayerType.MASK.ordinal()][i] / getImageWidth(0) + "," + layerPoints2[LayerType.MASK.ordinal()][i + 1] / getImageHeight(0) + ",";
                }
                break;
            case NEON:
                pointsInfo += " ImageSize: " + getImageWidth(0) + "*" + getImageHeight(0) + ", " + "TemplateIndex: " + findTemplateIndex(-1, 0) +
                        ", " + "4Points: " + Arrays.toString(layerPoints2[getLayerIndex(AppConfig.effectType)]);
                pointsInfo += "\r\n          4Points_rel:";
                for (int i = 0; i < layerPoints2[getLayerIndex(AppConfig.effectType)].length; i += 2) {
                    pointsInfo += layerPoints2[getLayerIndex(AppConfig.effectType)][i] / getImageWidth(0) + "," + layerPoints2[getLayerIndex(AppConfig.effectType)][i + 1] / getImageHeight(0) + ",";
                }
                break;
            case WING:
                pointsInfo += " - ImageSize: " + getImageWidth(0) + "*" + getImageHeight(0) + ", " + "TemplateIndex: " + findTemplateIndex(-1, 0) +
                        ", " + "4Points: " + "left: " + Arrays.toString(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()]) + ",\r\n          "
                        + "right: " + Arrays.toString(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()]);
                pointsInfo += "\r\n          left_rel:";
                for (int i = 0; i < layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()].length; i += 2) {
                    pointsInfo += layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][i] / getImageWidth(0) + "," + layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][i + 1] / getImageHeight(0) + ",";
                }
                pointsInfo += "\r\n          right_rel:";
                for (int i = 0; i < layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()].length; i += 2) {
                    pointsInfo += layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][i] / getImageWidth(0) + "," + layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][i + 1] / getImageHeight(0) + ",";
                }
                break;
            case CUT_AND_PASTE:
                pointsInfo += "ImageSize: " + resultBitmap.getWidth() + "*" + resultBitmap.getHeight() + ", " + "TemplateIndex: " + findTemplateIndex(-1, 0) +
                        ", " + "4Points: " + Arrays.toString(anchorPoints);
                pointsInfo += "\r\n          4Points_rel:";
                for (int i = 0; i < anchorPoints.length; i += 2) {
                    pointsInfo += anchorPoints[i] / resultBitmap.getWidth() + "," + anchorPoints[i + 1] / resultBitmap.getHeight() + ",";
                }
                break;
            case SCARF:
                pointsInfo += " ImageSize: " + templateBitmap.getWidth() + "*" + templateBitmap.getHeight() + ", " + "TemplateIndex: " + findTemplateIndex(-1, 0) +
                        ", " + "4Points: " + Arrays.toString(layerPoints2[getLayerIndex(AppConfig.effectType)]);
                pointsInfo += "\r\n          4Points_rel:";
                for (int i = 0; i < layerPoints2[getLayerIndex(AppConfig.effectType)].length; i += 2) {
                    pointsInfo += layerPoints2[getLayerIndex(AppConfig.effectType)][i] / templateBitmap.getWidth() + "," + layerPoints2[getLayerIndex(AppConfig.effectType)][i + 1] / templateBitmap.getHeight() + ",";
                }
                break;
            case SMOKY:
                pointsInfo += " ImageSize: " + smokyBitmap.getWidth() + "*" + smokyBitmap.getHeight() + ", " + "TemplateIndex: " + findTemplateIndex(-1, 0) +
                        ", " + "4Points: " + Arrays.toString(layerPoints2[getLayerIndex(AppConfig.effectType)]);
                pointsInfo += "\r\n          4Points_rel:";
                for (int i = 0; i < layerPoints2[getLayerIndex(AppConfig.effectType)].length; i += 2) {
                    pointsInfo += layerPoints2[getLayerIndex(AppConfig.effectType)][i] / smokyBitmap.getWidth() + "," + layerPoints2[getLayerIndex(AppConfig.effectType)][i + 1] / smokyBitmap.getHeight() + ",";
                }
                break;
            case SIMPLE_EDIT:
                pointsInfo += " ImageSize: " + templateBitmap.getWidth() + "*" + templateBitmap.getHeight();
                break;
            case BILLBOARD:
                pointsInfo += "ImageSize: " + templateBitmap.getWidth() + "*" + templateBitmap.getHeight() + ", " + "TemplateIndex: " + findTemplateIndex(-1, 0) +
                        ", " + "4Points: " + Arrays.toString(layerPoints2[getLayerIndex(AppConfig.effectType)]);
                pointsInfo += "\r\n          4Points_rel:";
                for (int i = 0; i < layerPoints2[getLayerIndex(AppConfig.effectType)].length; i += 2) {
                    pointsInfo += layerPoints2[getLayerIndex(AppConfig.effectType)][i] / templateBitmap.getWidth() + "," + layerPoints2[getLayerIndex(AppConfig.effectType)][i + 1] / templateBitmap.getHeight() + ",";
                }
                break;
            // Effects without a case return before anything is stored, so no entry is written for
            // them.
            default:
                return;
        }

        // The store is created on first use and then reused, so later saves add to the same
        // "templatePosInfo" options object.
        if (dialogHelper == null)
            dialogHelper = new ProcessingOptions("templatePosInfo");
        dialogHelper.put(SAVE_TEMPLATEPOINTS, pointsInfo);
    }

    public enum ImageSource {
        IMG1,
        OBJECT
    }

    public enum WearableLayer {
        BACKGROUND,
        OBJECT,
        ST2D
    }

    public enum WingLayer {
        BACKGROUND,
        WING_LAYER_LEFT,
        WING_LAYER_RIGHT,
        OBJECT
    }

    /**
     * The edit is ready only when the activity is busy, the current mode is not allowed, and
     * exactly three layers are active.
     */
    public boolean isEditReady() {
        return isBusy() && !isCurrentModeAllowed() && countActiveLayers() == 3;
    }

    /**
     * Saving requires the same busy and not-allowed state as isEditReady. A mask on the IMG1 layer
     * then permits saving; otherwise no layer may be active.
     */
    public boolean canSaveImage() {
        if (!isBusy() || isCurrentModeAllowed())
            return false;

        if (hasMask(layers[ImageSource.IMG1.ordinal()].mat))
            return true;

        return countActiveLayers() == 0;
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    /**
     * DRIP lists OBJECT before IMG1, so callers see the object slot first.
     */
    public int[] getPointSlots(FeatureType featureType) {
        switch (featureType) {
            case DRIP:
                return new int[]{ImageSource.OBJECT.ordinal(), ImageSource.IMG1.ordinal()};
            case DOUBLE_EXPOSURE:
            case CUT_AND_PASTE:
                return getPointIndexes(featureType);
            default:
                return getDefaultPointIds(featureType);
        }
    }


    public void showOptionRadios2() {
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(View.VISIBLE);
        View button;

        if (panelView2 == null) {
            panelView2 = LayoutInflater.from(lineOnPic.instance).inflate(R.layout.choice2_spinner_item, controlsContainer, false);
            ((RadioButton) panelView2.findViewById(R.id.choice2_1)).setText(getResources().getString(R.string.bottomPhoto));
            ((RadioButton) panelView2.findViewById(R.id.choice2_2)).setText(getResources().getString(R.string.topPhoto));
            button = panelView2.findViewById(R.id.choice2_icon);
            button.setVisibility(View.GONE);

            // The listeners capture the activity itself rather than the inflating instance, which
            // can be a different object.
            lineOnPic thiz = this;
            button = panelView2.findViewById(R.id.choice2_1);
            button.setOnClickListener(clicked -> thiz.onFirstOptionClick(clicked));
            button = panelView2.findViewById(R.id.choice2_2);
            button.setOnClickListener(clicked -> thiz.onSecondOptionClick(clicked));
        }
        // The panel is inflated and wired once and then reused. Each call only re-checks the radio
        // that matches mosaicStart: 0 selects the first option, and any other value selects the
        // second.
        button = panelView2.findViewById(AppConfig.mosaicStart == 0 ? R.id.choice2_1 : R.id.choice2_2);
        ((RadioButton) button).setChecked(true);
        controlsContainer.addView(panelView2);
        showContrastSeekbar();
        addSeekbarControls();
    }

    /**
     * Each layer id maps to a fixed view in checkBoxPanel. Ids not listed return null.
     */
    public final CheckBox findCheckBox(LayerId layerId) {
        CheckBox selectedBox = null;
        switch (layerId) {
            case BACKGROUND:
                selectedBox = checkBoxPanel.findViewById(R.id.choice2_2);
                break;
            case PNGOBJ1:
                selectedBox = checkBoxPanel.findViewById(R.id.choice2_1);
                break;
            case PNGOBJ2:
                selectedBox = checkBoxPanel.findViewById(R.id.choice2_icon);
                break;
            case PNGOBJ3:
                selectedBox = checkBoxPanel.findViewById(R.id.obj3_show);
                break;
            case TEMPLATE:
                selectedBox = checkBoxPanel.findViewById(R.id.temp_show);
                break;
            case IMG2_01:
                selectedBox = checkBoxPanel.findViewById(R.id.img2_1_show);
                break;
            case IMG2_02:
                selectedBox = checkBoxPanel.findViewById(R.id.img2_2_show);
                break;
            case IMG2_03:
                selectedBox = checkBoxPanel.findViewById(R.id.img2_3_show);
                break;
            case IMG2_04:
                selectedBox = checkBoxPanel.findViewById(R.id.img2_4_show);
                break;
            case IMG2_05:
                selectedBox = checkBoxPanel.findViewById(R.id.img2_5_show);
                break;
        }
        return selectedBox;
    }

    /**
     * The choice depends only on AppConfig.effectType, not on the feature argument. Any effect
     * other than these three yields null.
     */
    public ProcessResult getProcessorResult(FeatureType feature) {
        switch (AppConfig.effectType) {
            case CHANGE_VIDEO_BACK:
                return changeVideoBackClip;
            case KEEP_CENTER:
                return keepCenterResult;
            case FACE_CLIP:
                return faceClipResult;
        }
        return null;
    }

    public void updateMenuVisibility() {

        Menu menu = navigationView.getMenu();
        MenuItem item;

        item = menu.findItem(R.id.nav_moveTool);
        item.setVisible(currentTool == EditTool.crop);

        item = menu.findItem(R.id.nav_mergeTool);
        item.setVisible(currentTool == EditTool.merge);

        item = menu.findItem(R.id.nav_subscribe);
        item.setVisible(false);
        item.setIcon(DeviceUtils.isActive() ? R.drawable.ic_baseline_history_toggle_off_24 : R.drawable.ic_baseline_money_24);

        item = menu.findItem(R.id.nav_rewind);
        item.setIcon(flipped ? R.drawable.ic_notflipped_24 : R.drawable.ic_baseline_flip_24);
        item.setVisible(false);

        item = menu.findItem(R.id.nav_note1);
        item.setVisible(false);
        if (currentTool == EditTool.crop) {
            item.setTitle(R.string.nav_note_moveTool);
            item = menu.findItem(R.id.nav_note2);
            item.setVisible(false);
            item = menu.findItem(R.id.nav_note3);
            item.setVisible(false);
        } else if (currentTool == EditTool.merge) {
            item.setTitle(R.string.nav_note_mergeTool);
            item = menu.findItem(R.id.nav_control2);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_control3);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_control4);
            // Inside this branch currentTool is always merge, so this depends only on whether the
            // effect is STICKER. The item is hidden again further down either way.
            item.setVisible(currentTool != EditTool.merge || AppConfig.effectType != FeatureType.STICKER);

            item = menu.findItem(R.id.nav_markers4);
            item.setTitle(lineOnPic.hasPaidFeatures() ? R.string.nav_markers4_action2 : R.string.nav_markers4_action1);
            item = menu.findItem(R.id.nav_markers3);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_edges4);
            item.setTitle(isAutoSave() ? R.string.nav_auto_loaded : R.string.nav_auto_off);
            item = menu.findItem(R.id.nav_edges3);
            item.setVisible(false);

            // The title is set above before the item is hidden here; keep both steps if the title
            // must be correct when the item is shown elsewhere.
            item = menu.findItem(R.id.nav_markers4);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_edges4);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_markers1);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_markers2);
            item.setVisible(false);

            item = menu.findItem(R.id.nav_control4);
            item.setVisible(false);
        }
        // The feature must be selected before isAccessible is read, because the code-entry item
        // depends on the state for this effect.
        bitmapLoader.selectFeature(AppConfig.effectType);
        item = menu.findItem(R.id.nav_control5);
        item.setVisible(false);
        item = menu.findItem(R.id.nav_code);
        item.setVisible(!bitmapLoader.isAccessible());
        item.setTitle(R.string.i_have_code);
        item = menu.findItem(R.id.nav_control6);
        item.setVisible(AppConfig.marketOrdinal != AppConfig.Market.GOOGLE_PLAY.ordinal());
        item = menu.findItem(R.id.nav_edges3);
        item.setVisible(false);
        item = menu.findItem(R.id.nav_note4);
        item.setVisible(false);

        item = menu.findItem(R.id.nav_support);
        // The support item is shown when at least one support link is available.
        item.setVisible(AppUtils.getTelegramBackupLink(lineOnPic.instance) != null || AppUtils.getStoreSupportLink(lineOnPic.instance) != null);


        item = menu.findItem(R.id.nav_download_on_store);
        item.setVisible(AppUtils.getTelegramLink(lineOnPic.instance) != null || AppUtils.getStoreName(lineOnPic.instance) != null);

        item = menu.findItem(R.id.nav_controlBizLink);
        item.setVisible(false);
    }


    /**
     * The background is decoded and handed to native code only while alphaMat2 is missing or
     * empty, so repeated calls reuse the first load.
     */
    public void initShineBackground() {
        if (alphaMat2 == null || alphaMat2.empty()) {
            cachedBitmap = BitmapFactory.decodeResource(lineOnPic.this.getResources(), R.drawable.shine_backgrd);
            alphaMat2 = createMat(0, 0);
            Utils.bitmapToMat(cachedBitmap, alphaMat2);
            // An RGBA bitmap is reduced to three channels in place before its native address is
            // passed on, so the native side always gets RGB data.
            if (alphaMat2.channels() == 4)
                Imgproc.cvtColor(alphaMat2, alphaMat2, Imgproc.COLOR_RGBA2RGB);
            JniBridge.getInstance().setShineBG(alphaMat2.getNativeObjAddr());
        }
    }

    public void showEditDialog() {
        new com.afollestad.materialdialogs.e.d(this)
                .n(R.string.file_name)
                .c(R.string.original_tool_name)
                .h(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .k(R.string.fileOperation)
                .i(R.string.snackCancel)
                .g(getString(R.string.file_prefix), hasOutputPath() ? outputPath : "", true, (dialog, inputText) -> onDialogInput(dialog, inputText)
                )
                .m();
    }

    public void startZarinpalPayment(String productId, long price) {
        PaymentClient c = PaymentClient.from(this);
        PaymentRequest request = PaymentClient.newRequest();
        request.setMerchantId("MERCHANT_ID_PLACEHOLDER");
        request.setAmount(price);
        request.setSandbox(true);
        request.setDescription(productId);
        request.setCallbackUrl("cbfrom://zarinpalpayment");
        c.start(request, new PaymentCallback() {
            @Override
            public void onResult(int code, String message, Uri startPayUri, Intent intent) {
                // Only result code 100 opens the returned intent, with request code 700; any other
                // code shows a failure toast and nothing is started.
                if (code == 100) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 700);
                } else {
                    Toast.makeText(getApplicationContext(), "Your Payment Failure :(", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isPointEnabled(FeatureType feature, int slot, int index) {
        int templateSlot = getTemplateSlot(feature, index);
        boolean filterable = true;
        // The slot-th pixel parameter resource name, with tokens removed, decides whether the
        // option is present for this feature and index.
        boolean ok = containsOption(feature, index, removeTokens(getResources().getResourceEntryName(getPixelParams(feature, index)[slot])));

        switch (feature) {
            case DRIP:
                if (index == dripButton.getId()) {
                    // For the primary drip button, slot 0 is always enabled; the other slots
                    // depend on the option check.
                    filterable = slot == 0 || ok;
                } else {
                    filterable = ok;
                }
                break;
            case DOUBLE_EXPOSURE:
                // With an empty source URI, slots up to the point index of the template slot are
                // enabled even when the option check fails.
                filterable = (isEmptyUri(sourceUri) && slot <= getPointIndexes(feature)[templateSlot]) || ok;
                break;
            default:
                filterable = ok;
                break;
        }

        return filterable;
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

    public final void showSeekbar() {

        // The seekbar is rebuilt whenever the preview size changes, so its maximum always equals
        // the current preview size.
        if (roundBorderSeek == null || roundBorderSeek.getMax() != AppConfig.getPreviewSize()) {
            roundBorderSeek = new SeekbarControl(this);
            roundBorderSeek.setRange(0, AppConfig.getPreviewSize(), 1);
            roundBorderSeek.setLabel(getString(R.string.edgeSize));
            roundBorderSeek.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.text_size2));
            roundBorderSeek.setValueText("");
            roundBorderSeek.setCallback(new SeekbarControl.SeekbarCallback() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress) {
                    // Each progress step writes the softness and re-applies the effect
                    // immediately, so dragging triggers one apply per change.
                    AppConfig.mergeSoftness = progress;
                    roundBorderSeek.setValueText(String.format("%d", (int) AppConfig.mergeSoftness));
                    applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }
            });
        }
        roundBorderSeek.setVisibility(View.VISIBLE);
        // The same control is labelled chaos for CHECKER, COLOR_UP and GRAY_IN_COLOR, and edge
        // size for every other effect.
        roundBorderSeek.setLabel(!(AppConfig.effectType == FeatureType.CHECKER || AppConfig.effectType == FeatureType.COLOR_UP || AppConfig.effectType == FeatureType.GRAY_IN_COLOR) ? getString(R.string.edgeSize) : getString(R.string.chaos));
        // Progress and text are refreshed from mergeSoftness on every show, because the control
        // may be reused from an earlier call.
        roundBorderSeek.setProgress((int) AppConfig.mergeSoftness);
        roundBorderSeek.setValueText(String.format("%d", (int) AppConfig.mergeSoftness));

        controlsContainer.addView(roundBorderSeek);
    }

    /**
     * Each effect's layer count is the size of its layer enum. Unknown effects are logged and
     * return 0, so callers must tolerate an empty layer set.
     */
    public final int getLayerCount2(FeatureType featureType) {
        switch (featureType) {
            case DRIP:
                return LayerType.values().length;
            case WING:
                return WingLayer.values().length;
            case NEON:
                return NeonLayer.values().length;
            case DOUBLE_EXPOSURE:
                return ImageSource.values().length;
            case SIMPLE_EDIT:
                return SimpleEditLayer.values().length;
            case SCARF:
                return ScarfLayer.values().length;
            case CUT_AND_PASTE:
                return CutPasteLayer.values().length;
            case BACKGROUND3D:
                return Background3dLayer.values().length;
            case SMOKY:
                return SmokyLayer.values().length;
            case BILLBOARD:
                return BillboardLayer.values().length;
            case COLLAGE:
                return Img2Slot.values().length;
            case WEARABLE:
                return WearableLayer.values().length;
            default:
                Map<String, String> params = new HashMap<>();
                params.put(Analytics.Keys.featureEngKey, featureType.toString());
                Analytics.doLog("Invalid_Case_035", params);
                return 0;
        }
    }


    /**
     * An unknown marker mode is logged and falls back to the semantic marker.
     */
    public final EditTool getMarkerEditMode() {
        if (lineOnPic.markerMode == MarkerMode.foregroundBackground)
            return EditTool.foregroundMarker;
        if (lineOnPic.markerMode == MarkerMode.semantic)
            return EditTool.semanticMarker;
        if (lineOnPic.markerMode == MarkerMode.outline)
            return EditTool.outlineMarker;
        Analytics.logInvalidCase(35);
        return EditTool.semanticMarker;
    }


    public final void checkPremiumAccess() {
        Analytics.logPurchaseSelects("always");

        boolean isGooglePlay = AppConfig.isGooglePlayVatan;
        // With several markets a purchase dialog is shown; otherwise the in-app price is fetched
        // and the payment starts directly. A build that is not marked this way notifies the
        // purchase manager instead.
        if (isGooglePlay && AppConfig.isMultipleMarkets()) {
            showPurchaseDialog(false, null);
        } else if (isGooglePlay) {
            long price = getProductPrice("inapp", null);
            startZarinpalPayment("inapp", price);
        } else {
            PurchaseManager.getInstance().notifyPurchase("inapp", "feature_firstcat_coin");
        }
    }

    public void setSettingsFlag(boolean isEditMode) {
        // Edit mode sets the canvas to clear its pending state.
        this.canvasView.clearPending = isEditMode;
    }

    public void checkTemplateFlags(int pos) {
        if (!AppConfig.isGooglePlayWorldOnly) {
            boolean notGooglePlayOrNotWorld = AppConfig.isNotGooglePlayOrNotWorld;
        }
    }

}
