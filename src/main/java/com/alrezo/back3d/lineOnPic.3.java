package com.alrezo.back3d;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.taptargetview.TapTargetView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.Effects.EffectType;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import app.catalog.ActivityHost;
import common.ColorClickListener;
import common.ColorDialogBuilder;
import common.ColorSelectedListener;
import app.catalog.OptionsListener;
import app.catalog.PlayerState;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import common.TargetSpec;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static String cacheFilePath = null;
    public static String cacheKey = null;
    public static int selectedIndex2 = -1;
    public static String downSuffix;
    public static String fileSuffix = "_100";
    public static Mat maskMat3 = null;
    public static String savedPath = null;
    public static Mat resultMat = null;
    public static Mat sourceMat = null;
    public static lineOnPic instance = null;
    public SlidingDrawer slidingDrawer;
    public Toolbar toolbar;
    public SimpleDataLoader bitmapLoader;
    public PrefsStore billing;
    public Bitmap currentBitmap;
    public int brushSize2;
    public ButtonTitledCtrl colorPickerButton;
    public ButtonTitledCtrl desaturateButton;
    public ButtonTitledCtrl grayscaleButton;
    public ButtonTitledCtrl opacityToggle;
    public ButtonTitledCtrl invertButton;
    public ButtonTitledCtrl alignButton;
    public ButtonTitledCtrl emphasisButton;
    public ButtonTitledCtrl colorButton2;
    public ButtonTitledCtrl cropButton2;
    public ButtonTitledCtrl rightButton;
    public ButtonTitledCtrl anchorButton;
    public TextView statusText2;
    public ImageView previewImage2;
    public LinearLayout controlsContainer;
    public PlayerState adListener = null;
    public View auxView;
    public View auxViewTwo;
    public SeekbarControl blurSeekbar;
    public SeekbarControl blurSeekbar3;
    public SeekbarControl contrastSeekbar;
    public SeekbarControl eraserSizeBar;
    public LinearProgressIndicator progressIndicator;
    public TextView progressText;
    public RecyclerView recyclerView;
    public TextView statusView;
    public NavigationView navigationView;
    public View contentView2;
    public boolean blendEnabled;
    public boolean flipped;
    public boolean isBackgroundChanged;
    public boolean busy3;
    public boolean busy = false;
    public boolean isBusy2;
    public boolean autoOpenCrop;
    public float[] cornerPoints;
    public boolean isCropping;
    public int frameCount3;
    public boolean hasPendingRun;
    public boolean featureLoaded;
    public String outputPath;
    public boolean hasSelection;
    public boolean grayscaleDirty;

    public class StyleTransfer33Callback implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            // Each style callback sets the filter before applying the entry, so applyStyleEntry
            // sees the new filter; the view is then bound with the style's number.
            currentFilter = EffectType.STYLE_TRANSFER_33;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView33, 33);
            onStyleApplied(lineOnPic.this, action);
        }
    }

    public class StyleTransfer32Listener implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            currentFilter = EffectType.STYLE_TRANSFER_32;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView32, 32);
            onStyleApplied(lineOnPic.this, action);
        }
    }

    public class StyleTransfer31Listener implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            currentFilter = EffectType.STYLE_TRANSFER_31;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView31, 31);
            onStyleApplied(lineOnPic.this, action);
        }
    }

    public class StyleTransfer30Callback implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            currentFilter = EffectType.STYLE_TRANSFER_30;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView30, 30);
            onStyleApplied(lineOnPic.this, action);
        }
    }

    public class StyleTransfer29Listener implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            currentFilter = EffectType.STYLE_TRANSFER_29;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView29, 29);
            onStyleApplied(lineOnPic.this, action);
        }
    }

    /**
     * Grayscale and invert only set the filter and apply the entry; no style view is bound.
     */
    public class GrayscaleCallback implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            currentFilter = EffectType.GRAYSCALE;
            applyStyleEntry(lineOnPic.this, action);
        }
    }

    public class InvertCallback implements ProcessCallback {

        @Override
        public void apply(UiAction action) {
            currentFilter = EffectType.INVERT;
            applyStyleEntry(lineOnPic.this, action);
        }
    }

    /**
     * Each mark type carries an explicit int value in the field named value.
     */
    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }

    public enum SimpleEditLayer {
        IMG2_01
    }

    private void pickPanelColor(View view) {
        ColorDialogBuilder.with(instance)
                .setTitle(getString(2131821390))
                .initialColor(Color.rgb((int) EffectSettings.sketchColor.val[2], (int) EffectSettings.sketchColor.val[1], (int) EffectSettings.sketchColor.val[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setPositiveButton(getString(2131820637), new ColorClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int color, Integer[] allColors) {
                        auxView.findViewById(2131362112).setBackground(buildGradient(lineOnPic.this, color));
                        // Split the picked ARGB hex into channels; OpenCV scalars are in BGR order
                        String hexString = Integer.toHexString(color);
                        // Integer.toHexString drops leading zeros, so this split assumes an
                        // 8-digit string; it holds for any color with alpha 0x80 or above, e.g.
                        // 0xFF112233 gives "ff112233". The parsed alpha is discarded.
                        Integer.valueOf(hexString.substring(0, 2), 16).intValue();
                        int red = Integer.valueOf(hexString.substring(2, 4), 16).intValue();
                        int green = Integer.valueOf(hexString.substring(4, 6), 16).intValue();
                        int blue = Integer.valueOf(hexString.substring(6, 8), 16).intValue();
                        // OpenCV Scalar takes channels in blue, green, red order, matching how the
                        // initial color is read back from val[2], val[1], val[0].
                        EffectSettings.sketchColor = new Scalar(blue, green, red);
                        // This flag is raised before applyEffect so the effect pass can tell that
                        // the sketch color changed.
                        isBusy2 = true;
                        applyEffect(0, 0, false, 1, false, false);
                    }
                }).build().show();
    }

    private void onResetClicked(View view) {
        startPurchase(false);
    }

    private void updateSeekbarState() {
        updatePreviewVideo(getBitmapForSlot(selectedIndex2) != null);
    }

    private void onStyleOneSelected(View view) {
        // The handler runs on any click, so the effect is applied only when this radio button
        // actually ended up checked.
        if (((RadioButton) contentView2.findViewById(2131362059)).isChecked()) {
            EffectSettings.sketchThickness = 1;
            hasSelection = true;
            applyEffect(0, 0, false, 1, false, false);
            refreshControls();
        }
    }

    private void onDisableClicked2(View view) {
        handleMonthlyPurchase(false);
    }

    private void onMenuItemOneClicked(View view) {
        startPurchaseFor(2131362033);
    }

    /**
     * Every feature is unlocked in pay-per-download mode. Otherwise only the FeatureType ordinals
     * 2, 3, 6, 8 to 11 and 21 are unlocked, so reordering that enum changes which features pass.
     */
    public static boolean isUnlockedItem(FeatureType feature) {
        if (EffectSettings.freemiumModeOrdinal == EffectSettings.MonetizationMode.PAY_PER_DOWNLOAD.ordinal()) {
            return true;
        }
        int ordinal = feature.ordinal();
        if (ordinal != 2 && ordinal != 3 && ordinal != 6 && ordinal != 21) {
            switch (ordinal) {
                case 8:
                case 9:
                case 10:
                case 11:
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    private void onStyleZeroSelected(View view) {
        if (((RadioButton) contentView2.findViewById(2131362060)).isChecked()) {
            EffectSettings.sketchThickness = 0;
            hasSelection = true;
            applyEffect(0, 0, false, 1, false, false);
            refreshControls();
        }
    }

    private void onEgClicked(View view) {
        checkCropState();
    }

    private void onMenuItemTwoClicked(View view) {
        purchaseSubscription(2131362033);
    }

    private void onBackgroundOneSelected(View view) {
        // Offset 1 shows a shadow-color preview circle built from the BGR scalar, with channels
        // reordered to RGB for Color.rgb.
        if (((RadioButton) auxViewTwo.findViewById(2131362078)).isChecked()) {
            EffectSettings.sketchOffset = 1;
            isBackgroundChanged = true;
            previewImage2.setBackground(createCircleDrawable(Color.rgb((int) EffectSettings.sketchShadowColor.val[2], (int) EffectSettings.sketchShadowColor.val[1], (int) EffectSettings.sketchShadowColor.val[0])));
            previewImage2.setVisibility(View.VISIBLE);
            applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onOptionsItemClicked(View view) {
        toggleInvert(navigationView.getMenu().findItem(2131362428));
    }

    private void onStoragePermissionClicked(View view) {
        if (PermissionUtils.hasStoragePermission(instance)) {
            shareResult();
        } else {
            PermissionUtils.requestStoragePermission(instance);
        }
    }

    private void onBackgroundZeroSelected(View view) {
        if (((RadioButton) auxViewTwo.findViewById(2131362079)).isChecked()) {
            EffectSettings.sketchOffset = 0;
            isBackgroundChanged = true;
            // Offset 0 hides the shadow preview that offset 1 shows.
            previewImage2.setVisibility(View.GONE);
            applyEffect(0, 0, false, 1, false, false);
        }
    }

    /**
     * Daemon threads do not keep the JVM alive, so work started here can be cut off when the
     * process exits.
     */
    public static Thread newDaemonThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }

    private void onActionTwoClicked(View view) {
        checkCropState();
    }

    private void pickOverlayColor(View view) {
        ColorDialogBuilder.with(instance)
                .setTitle(getString(2131821390))
                .initialColor(Color.rgb((int) EffectSettings.sketchShadowColor.val[2], (int) EffectSettings.sketchShadowColor.val[1], (int) EffectSettings.sketchShadowColor.val[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setPositiveButton(getString(2131820637), new ColorClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int color, Integer[] allColors) {
                        previewImage2.setBackground(buildGradient(lineOnPic.this, color));
                        // Same 8-digit ARGB split as the sketch color picker; the alpha pair is
                        // parsed and thrown away, and the channels are stored in BGR order.
                        String hexString = Integer.toHexString(color);
                        Integer.valueOf(hexString.substring(0, 2), 16).intValue();
                        int red = Integer.valueOf(hexString.substring(2, 4), 16).intValue();
                        int green = Integer.valueOf(hexString.substring(4, 6), 16).intValue();
                        int blue = Integer.valueOf(hexString.substring(6, 8), 16).intValue();
                        EffectSettings.sketchShadowColor = new Scalar(blue, green, red);
                        // This flag is set before re-running the effect so the pass knows the
                        // shadow color changed.
                        busy3 = true;
                        applyEffect(0, 0, false, 1, false, false);
                    }
                }).build().show();
    }

    public static void openLayerSettingZero(int itemIndex, View view) {
        AppUtils.createInstagramListener(instance, false).onClick(null);
        EventTracker.logOfferForBuyClothes(0, itemIndex);
    }

    private void finishAllActivities(View view) {
        // Finishing is posted with a 100 ms delay instead of done inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // instance is dereferenced here before its null check on the next line.
                instance.finish();
                if (instance != null) {
                    instance.finish();
                }
                if (FeatureSelector.instance != null) {
                    FeatureSelector.instance.finish();
                }
            }
        }, 100L);
    }

    private void pickStrokeColor(View view) {
        ColorDialogBuilder.with(instance)
                .setTitle(getString(2131821390))
                .initialColor(Color.rgb((int) EffectSettings.labelColor.val[2], (int) EffectSettings.labelColor.val[1], (int) EffectSettings.labelColor.val[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showAlphaSlider(false)
                .setOnColorSelectedListener(new ColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                    }
                })
                .setPositiveButton(getString(2131820637), new ColorClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int color, Integer[] allColors) {
                        colorPickerButton.setIconDrawable(buildGradient(lineOnPic.this, color));
                        // Same ARGB split as the other pickers; the result feeds the label color,
                        // and the text is redrawn right away instead of re-running the image
                        // effect.
                        String hexString = Integer.toHexString(color);
                        Integer.valueOf(hexString.substring(0, 2), 16).intValue();
                        int red = Integer.valueOf(hexString.substring(2, 4), 16).intValue();
                        int green = Integer.valueOf(hexString.substring(4, 6), 16).intValue();
                        int blue = Integer.valueOf(hexString.substring(6, 8), 16).intValue();
                        EffectSettings.labelColor = new Scalar(blue, green, red);
                        redrawText(cornerPoints, true);
                    }
                })
                .setNegativeButton(getString(2131820570), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                })
                .build()
                .show();
    }

    public static void selectTabOne(int itemIndex, View view) {
        EventTracker.logOfferForBuyClothes(1, itemIndex);
    }

    private void onDialogInput(MaterialDialog dialog, CharSequence input) {
        outputPath = input.toString();
        applyTemplateMode(true);
    }

    private void onShowCommentsClicked(View view) {
        showEditDialog();
    }

    public static void selectTabTwo(int itemIndex, DialogInterface dialogInterface) {
        EventTracker.logOfferForBuyClothes(2, itemIndex);
    }

    private void onTutorialStepOneNext(TapTargetView tapTargetView, View view) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
        resetToSemantic();
    }

    /**
     * Pay-per-download mode makes this return true for every feature; otherwise only COLOR_UP,
     * PNG, FOCUS and STICKER return false.
     */
    public static boolean isLockedTool(FeatureType featureType) {
        if (EffectSettings.freemiumModeOrdinal == EffectSettings.MonetizationMode.PAY_PER_DOWNLOAD.ordinal()) {
            return true;
        }
        switch (featureType) {
            case COLOR_UP:
            case PNG:
            case FOCUS:
            case STICKER:
                return false;
            default:
                return true;
        }
    }

    private void onToggleOneClicked(View view) {
        invertButton.setSelectedState(!invertButton.isSelected());
        EffectSettings.isLabelBold = invertButton.isSelected();
        redrawText(cornerPoints, true);
    }

    private void onSizeSelected(int size, View view) {
        if (PermissionUtils.hasStoragePermission(instance)) {
            applyLevel(size);
        } else {
            PermissionUtils.requestStoragePermission(instance);
        }
    }

    private void onTutorialStepTwoNext(TapTargetView tapTargetView, View view) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
        resetToForeground();
    }

    private void onToggleTwoClicked(View view) {
        desaturateButton.setSelectedState(!desaturateButton.isSelected());
        EffectSettings.isLabelItalic = desaturateButton.isSelected();
        redrawText(cornerPoints, true);
    }

    private void onRefreshClicked(View view) {
        onConfirm2();
    }

    public static void dismissTutorialTarget(TapTargetView tapTargetView) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
    }

    public static boolean isImageType(FeatureType featureType) {
        if (featureType == FeatureType.PNG || featureType == FeatureType.STICKER) {
            return true;
        }
        return false;
    }

    private void cycleTextAlign(View view) {
        switch (EffectSettings.labelAlignFallback) {
            // Alignment cycles LEFT, CENTER, RIGHT and back to LEFT; any other value is left as
            // is, but the text is still redrawn.
            case LEFT:
                EffectSettings.labelAlignFallback = Paint.Align.CENTER;
                alignButton.setTitleAndIconRes(2131820556, 2131231506);
                break;
            case CENTER:
                EffectSettings.labelAlignFallback = Paint.Align.RIGHT;
                alignButton.setTitleAndIconRes(2131820556, 2131231508);
                break;
            case RIGHT:
                EffectSettings.labelAlignFallback = Paint.Align.LEFT;
                alignButton.setTitleAndIconRes(2131820556, 2131231507);
                break;
            default:
                break;
        }
        redrawText(cornerPoints, true);
    }

    private void onApplyClicked(View view) {
        onConfirm2();
    }

    public static void dismissTutorialDelayed(TapTargetView tapTargetView, View view) {
        int delay;
        // When the tap target reports o() the dismissal is posted with no delay; otherwise it
        // waits 500 ms and an invalid-case event 36 is logged.
        if (tapTargetView.o()) {
            delay = 0;
        } else {
            delay = 500;
        }
        if (delay > 0) {
            EventTracker.logInvalidCase(36);
        }
        new Handler().postDelayed(() -> dismissTutorialTarget(tapTargetView), delay);
    }

    private void onWidthToggleClicked(View view) {
        grayscaleButton.setSelectedState(!grayscaleButton.isSelected());
        // When the toggle is deselected the existing seekbar is only detached from the container
        // and kept for the next time it is shown.
        if (!grayscaleButton.isSelected()) {
            SeekbarControl seekbarControl = blurSeekbar3;
            if (seekbarControl != null) {
                controlsContainer.removeView(seekbarControl);
                return;
            }
            return;
        }
        if (blurSeekbar3 == null) {
            SeekbarControl seekbarControl2 = new SeekbarControl(lineOnPic.this);
            blurSeekbar3 = seekbarControl2;
            seekbarControl2.setRange(0, 100, 1);
            blurSeekbar3.setLabel(getString(ExtendedApp.appConfig.isEnabled() ? 2131821398 : 2131821501));
            blurSeekbar3.label.setTextSize(1, (float) getResources().getInteger(2131427334));
            blurSeekbar3.setValueText("");
            blurSeekbar3.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    // Progress 0 to 100 maps to labelScale 0.0 to 10.0, e.g. 25 gives 2.5; the
                    // setProgress call below reverses this with a factor of 10.
                    EffectSettings.labelScale = ((float) i) / 10.0F;
                    blurSeekbar3.setValueText(String.format("%d", Integer.valueOf(i)));
                    redrawText(cornerPoints, true);
                }

                @Override
                public void onStopTracking() {
                }

                @Override
                public void onStartTracking() {
                }
            });
        }
        // The control is reused across toggles, so its progress is reloaded from the current
        // labelScale each time it is shown.
        blurSeekbar3.setProgress((int) (EffectSettings.labelScale * 10.0F));
        SeekbarControl seekbarControl3 = blurSeekbar3;
        seekbarControl3.setValueText(String.format("%d", Integer.valueOf(seekbarControl3.getProgress())));
        // Index 0 puts the seekbar at the top of the controls container.
        controlsContainer.addView(blurSeekbar3, 0);
        // The width and opacity seekbars exclusively share the top slot; clicking the other toggle
        // removes its seekbar.
        if (opacityToggle.isSelected()) {
            opacityToggle.performClick();
        }
    }

    private void onResetAllClicked(View view) {
        onConfirm2();
    }

    public static void dismissTutorialOnCancel(TapTargetView tapTargetView, DialogInterface dialogInterface) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
    }

    private void onOpacityToggleClicked(View view) {
        opacityToggle.setSelectedState(!opacityToggle.isSelected());
        if (!opacityToggle.isSelected()) {
            SeekbarControl seekbarControl = contrastSeekbar;
            if (seekbarControl != null) {
                controlsContainer.removeView(seekbarControl);
                return;
            }
            return;
        }
        if (contrastSeekbar == null) {
            SeekbarControl seekbarControl2 = new SeekbarControl(lineOnPic.this);
            contrastSeekbar = seekbarControl2;
            seekbarControl2.setRange(0, 100, 1);
            contrastSeekbar.setLabel(getString(2131821055));
            contrastSeekbar.label.setTextSize(1, (float) getResources().getInteger(2131427334));
            contrastSeekbar.setValueText("");
            contrastSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    // The slider shows transparency. Progress 0 gives alpha 255 and 100 gives
                    // alpha 0; 40 gives 255 - 102 = 153.
                    EffectSettings.labelAlpha = 255 - ((int) ((((double) i) * 255.0d) / 100.0d));
                    contrastSeekbar.setValueText(String.format("%d", Integer.valueOf(i)));
                    // Opacity changes redraw with false, while the other label edits pass true.
                    redrawText(cornerPoints, false);
                }

                @Override
                public void onStopTracking() {
                }

                @Override
                public void onStartTracking() {
                }
            });
        }
        // This is the inverse of the slider mapping. Alpha 153 gives 100 - 60 = 40, and integer
        // truncation can shift a value by one step.
        contrastSeekbar.setProgress(100 - ((int) ((((double) EffectSettings.labelAlpha) * 100.0d) / 255.0d)));
        SeekbarControl seekbarControl3 = contrastSeekbar;
        seekbarControl3.setValueText(String.format("%d", Integer.valueOf(seekbarControl3.getProgress())));
        controlsContainer.addView(contrastSeekbar, 0);
        // Shows only one of the width and opacity seekbars at a time; performClick runs the other
        // toggle's handler, which removes its seekbar.
        if (grayscaleButton.isSelected()) {
            grayscaleButton.performClick();
        }
    }

    private void onPreviewClicked(View view) {
        onConfirm2();
    }

    private void showTutorial() {
        TapTargetView targetView = TapTargetView.s(instance, TargetSpec.forView(anchorButton, "", "").outerCircleColor(2131099786).targetCircleColor(android.R.color.white).textColor(android.R.color.black).drawShadow(true).cancelable(false).tintTarget(true).transparentTarget(false).targetRadius(60), null);
        DialogHelper.DialogType mediaBtn3 = DialogHelper.DialogType.MEDIA_BTN_3;
        lineOnPic activity = instance;
        String string = getString(2131820848);
        String string2 = getString(2131821295);
        String string3 = getString(2131820695);
        String string4 = getString(2131820633);
        float frameWidth = getFrameWidth() * 0.8f;
        float scale = getScale() * 0.7f;
        // The skip-tutorial checkbox listener is passed only once the app has been opened at least
        // 5 times; before that null is passed.
        DialogHelper.showConfigurableDialog(mediaBtn3, activity, false, false, string, string2, string3, string4, "", 2131755008, 0, frameWidth, scale, view2 -> onTutorialStepOneNext(targetView, view2), view2 -> onTutorialStepTwoNext(targetView, view2), view2 -> dismissTutorialDelayed(targetView, view2), null, di -> dismissTutorialOnCancel(targetView, di), this.billing.getOpenCount() >= 5 ? new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                lineOnPic.getRenderer(lineOnPic.this).setSkipTutorial(isChecked);
            }
        } : null, null);
    }

    public static String removeTokens(String str) {
        // Every token is stripped in order. The static fields other than fileSuffix start out
        // null, and String.replace throws NullPointerException on a null target, so they must be
        // set before this is called.
        return str.replace(fileSuffix, "").replace(cacheKey, "").replace(cacheFilePath, "").replace(downSuffix, "").replace(savedPath, "");
    }

    private void onFgClicked(View view) {
        selectOption(view);
    }

    private void onStepThreeClicked(View view) {
        resetToSemantic();
    }

    public static void invokeOnDismiss(View.OnClickListener onClickListener, DialogInterface dialogInterface) {
        onClickListener.onClick(null);
    }

    private void onStepFourClicked(View view) {
        resetToForeground();
    }

    public static void dismissTutorialOnSkip(TapTargetView tapTargetView, View view) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
    }

    private void onRetryClicked(View view) {
        confirmExit();
    }

    private void onStyleTwoClicked(View view) {
        applySourceImage(2131362435, true, 2);
    }

    private void resetStarredState(TapTargetView tapTargetView, View view) {
        flipped = false;
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
        // flipped was just cleared, so this always sets the second icon and deselects both
        // buttons; the ternary only keeps the code in step with the other places flipped is read.
        navigationView.getMenu().findItem(2131362428).setIcon(flipped ? 2131230989 : 2131231934);
        cropButton2.setSelectedState(flipped);
        rightButton.setSelectedState(flipped);
    }

    private void onRetryOne(View view) {
        confirmExit();
    }

    private void onStyleFourClicked(View view) {
        applySourceImage(2131362435, true, 4);
    }

    public static void dismissTutorialOnShow(TapTargetView tapTargetView, DialogInterface dialogInterface) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
    }

    private void showUnavailableToast() {
        Toast.makeText(instance, getString(2131820926), 0).show();
    }

    private void onRetryTwoClicked(View view) {
        confirmExit();
    }

    private void onStyleFiveClicked(View view) {
        applySourceImage(2131362435, true, 5);
    }

    public static void dismissTutorialOnTap(TapTargetView tapTargetView, View view) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
    }

    private void onCancelClicked(View view) {
        startPurchase(false);
    }

    private void onProcessClicked(View view) {
        // The click count is bumped before the summary is shown, so the status text already
        // includes this click.
        OfferTracker.getInstance(billing).getRunStats().clickCount++;
        statusText2.setText(OfferTracker.getInstance(billing).getSummary());
        EventTracker.logSaveOrShareClick(EffectSettings.effectType.Val());
        // Only the WATERMARK mark type maps to index 1; CLEAR and LOGO both map to 0.
        int markIndex = getWatermarkMode(EffectSettings.effectType) != MarkType.WATERMARK ? 0 : 1;
        // The offer result picks the path. 0 exits straight away, 2 shows share options behind a
        // storage check, ad offers record template flags and then exit, and any other value opens
        // the offer dialog.
        short offerResult = OfferTracker.getInstance(billing).decideOffer(EffectSettings.effectType, (short) 4, markIndex, bitmapLoader.isAccessible());
        if (offerResult == 0) {
            confirmExit();
        } else if (offerResult == 2) {
            EventTracker.lastClickSource = EventTracker.ClickSource.OFFER_SHARE;
            showTouchOptions(2131362033, view1 -> checkStoragePermission(view1));
        } else if (OfferTracker.isAdsOffer(offerResult)) {
            checkTemplateFlags(offerResult);
            confirmExit();
        } else {
            setupDialogButtons(offerResult, (short) 4, view1 -> onActionClick(view1), view1 -> onRetryClicked(view1), view1 -> onRetryOne(view1), view1 -> onRetryTwoClicked(view1));
        }
    }

    private void onStyleSixClicked(View view) {
        applySourceImage(2131362435, true, 6);
    }

    private void resetStarredOnDismiss(TapTargetView tapTargetView, View view) {
        flipped = false;
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
        // Same reset as resetStarredState: flipped is false, so both buttons are deselected.
        navigationView.getMenu().findItem(2131362428).setIcon(flipped ? 2131230989 : 2131231934);
        cropButton2.setSelectedState(flipped);
        rightButton.setSelectedState(flipped);
    }

    private void onClearClicked(View view) {
        handleMonthlyPurchase(false);
    }

    private void onExportClicked(View view) {
        if (PermissionUtils.hasStoragePermission(instance)) {
            refreshScreen();
        } else {
            PermissionUtils.requestStoragePermission(instance);
        }
    }

    private void onStyleSevenClicked(View view) {
        applySourceImage(2131362435, true, 7);
    }

    public static void dismissTutorialOnDone(TapTargetView tapTargetView, DialogInterface dialogInterface) {
        if (tapTargetView != null) {
            tapTargetView.g(false);
        }
    }

    private void onEgSelected(View view) {
        checkCropState();
    }

    private void onSaveClicked2(View view) {
        refreshScreen();
    }

    private void onResetRequested(View view) {
        shareWithWatermarkCheck();
    }

    private void showProgress(int progress, boolean animate) {
        // The label shows the same integer percent that is passed to the indicator.
        progressIndicator.setProgressCompat(progress, animate);
        progressText.setText(getString(2131821379) + " " + progress + "%");
    }

    private void onExportTwoClicked(View view) {
        refreshScreen();
    }

    private void onWfClicked(View view) {
        onShareClicked();
    }
}
