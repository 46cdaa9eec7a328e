package com.alrezo.back3d;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.DialogUtils;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.MimeUtils;
import com.alrezo.back3d.tools.PermissionUtils;
import com.alrezo.back3d.tools.filters.FilterType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import app.catalog.ActivityHost;
import catalog.BitmapWriter;
import catalog.ColorChangeListener;
import catalog.ColorDialogBuilder;
import catalog.ColorSelectListener;
import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import catalog.MediaStoreHelper;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

/**
 * Editor activity whose state lives partly in static fields (instance, sourceMat, layers2,
 * markerMode), so static helpers work on whichever activity was last stored in instance.
 */
public class lineOnPic
        extends BaseActivity
        implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat sourceMat;
    public static Mat maskMat3;
    public static final String TAG = lineOnPic.class.getSimpleName();
    /**
     * Stroke history shared through a static list; addStroke only appends here while
     * selectedIndex2 is 2.
     */
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    /**
     * Starts at -1, so nothing is added to layers2 until another part of the code sets it to 2.
     */
    public static int selectedIndex2 = -1;
    /**
     * Fixed once, when the class loads, from AppConfig.isAutoMode; a later change to that flag
     * does not reset it.
     */
    public static SegmentMode markerMode = AppConfig.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public boolean backgroundChanged;
    public View optionsPanelA;
    public View auxView;
    public LinearLayout controlsContainer;
    public PlayerView playerView;
    public Bitmap background3dBitmap;
    public ButtonTitledCtrl aroundCurveColorButton;
    public int currentStep;
    public View glowColorPanel;
    public ButtonTitledCtrl applyButton;
    public ImageView doubleExposureColorView;
    public Bitmap previewBitmap;
    public View shadowColorPanel;
    public View panelView;
    public Bitmap overlayBitmap;
    public boolean aroundCurveColorActive;
    public float centerX;
    public boolean objectDirty;
    public float scaleFactor2;
    public View bottomPanelView;
    public boolean fillColorChanged;
    public float[] basePoints;
    public View fillColorPanel;
    public Bitmap sourceBitmap;
    public View colorRow;
    public SeekbarControl smoothingSeekbar;
    public Toolbar toolbar;
    public NavigationView navigationView;
    public View edgeOptionsPanel;
    public float[][] matrixSet;
    public int brushSize2;
    public boolean featherEnabled;
    public BillingManager billingManager;
    public View toolPanel;
    public View settingsPanel;
    public TextView colorSwatch;
    public boolean edgeDirty;
    public boolean doubleExposureColorActive;
    public boolean doubleExposureBgModeActive;
    public int columnCount;
    public int maxBrushSize;
    public EditTool currentTool;
    public boolean grayscaleDirty;
    public boolean hasMaskData;
    public int selectedIndex;
    public boolean isDialogShown;
    public String savedFileName;
    public boolean settingsChanged;
    public boolean focusMethodActive;
    public boolean glowColorActive;
    public boolean mosaicChanged;

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic
    }

    public enum EditTool {
        none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker
    }

    /**
     * Sets filterType before applyFilter runs, so the filter sees the grayscale choice when it
     * handles the result.
     */
    public class GrayscaleCallback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.filterType = FilterType.GRAYSCALE;
            lineOnPic.applyFilter(pic, result);
        }
    }

    public class MonochromeCallback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.filterType = FilterType.MONOCHROME;
            lineOnPic.applyFilter(pic, result);
        }
    }

    public class InvertCallback implements ProcessCallback {
        @Override
        public void onResult(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.filterType = FilterType.INVERT;
            lineOnPic.applyFilter(pic, result);
        }
    }

    /**
     * FIRST carries 1 and LEVEL_TWO carries 2; getVal returns that number, not the ordinal.
     */
    public enum CountOption {
        FIRST(1),
        LEVEL_TWO(2);

        private final int val;

        CountOption(int val) {
            this.val = val;
        }

        public static int getVal(CountOption option) {
            return option.val;
        }
    }

    /**
     * While cropping, the next button only switches tools and shows a message. Otherwise it does
     * nothing while busy, and non-pro users outside BACKGROUND3D and WEARABLE may get a confirm
     * dialog before the tool panel opens.
     */
    private void onNextClick(View view) {
        if (currentTool == EditTool.crop) {
            selectToolButton(2131362432);
            showMessage(getString(2131821179), 2);
        } else {
            if (isBusy()) {
                return;
            }
            // Pro users and the BACKGROUND3D and WEARABLE modes skip the save prompt and go
            // straight to the same tool panel as the else branch.
            if (!isProUser() && AppConfig.currentMode != EditMode.BACKGROUND3D && AppConfig.currentMode != EditMode.WEARABLE) {
                if (shouldAskBeforeSave()) {
                    lineOnPic pic = instance;
                    String title = getString(2131820576);
                    // The dialog text and the positive button label both depend on whether a
                    // subscription exists.
                    String message = getString(hasSubscription() ? 2131820767 : 2131820766);
                    int positiveRes = hasSubscription() ? 2131820936 : 2131820935;
                    lineOnPic self = this;
                    DialogUtils.showConfirm(pic, title, message, getString(positiveRes), v -> self.onConfirmSave(v),
                            v -> self.onDeclineSave(v), null);
                } else {
                    selectToolButton(2131362439);
                    openToolPanel(2131362439);
                }
            } else {
                selectToolButton(2131362439);
                openToolPanel(2131362439);
            }
        }
    }

    /**
     * Logs the cancel first, then runs the follow-up action, if there is one, with a null view.
     */
    public static void dismissAndRunAlt(View.OnClickListener action, View v) {
        EventTracker.logPurchaseCancel();
        if (action != null) {
            action.onClick(null);
        }
    }

    /**
     * True for any mode whose mask level is 1 or 2.
     */
    public static boolean usesMask(EditMode mode) {
        return getMaskLevel(mode) > 0;
    }

    private void showCountToast(int count) {
        // The text of the string resource holds the placeholder "iijj", which is replaced by the
        // count.
        Toast.makeText(instance, getString(2131820921).replace("iijj", "" + count), Toast.LENGTH_SHORT).show();
    }

    private void onProClick(View v) {
        EventTracker.logPurchaseOpen("TopMenu");
        // A failed reconnect is logged and recorded but does not stop the pro screen from opening.
        try {
            if (!billingManager.isConnected()) {
                BillingConnector.getInstance().reconnect();
            }
        } catch (Exception e) {
            EventTracker.logPurchaseError(4, null);
            CrashReporter.getInstance().recordException(e);
            e.printStackTrace();
        }
        EventTracker.purchaseSource = EventTracker.PurchaseSource.PRO_BUTTON_TOP_CLICK;
        openProScreen(2131362442, null);
    }

    private void onEnableCropClick(View v) {
        startPurchase(true);
    }

    public static boolean isCenterMode(EditMode mode) {
        return mode == EditMode.KEEP_CENTER || mode == EditMode.CHANGE_VIDEO_BACK;
    }

    private void showLimitToast() {
        Toast.makeText(instance, getString(2131820926), Toast.LENGTH_SHORT).show();
    }

    private void onMenuButtonClick(View v) {
        onNavItemSelected(navigationView.getMenu().findItem(2131362428));
    }

    private void onDisableCropClick(View v) {
        handleMonthlyPurchase(true);
    }

    public static boolean isFaceMode(EditMode mode) {
        return mode == EditMode.FACE_CLIP || mode == EditMode.KEEP_CENTER || mode == EditMode.CHANGE_VIDEO_BACK;
    }

    private void pickLineColor(View v) {
        ColorDialogBuilder builder = ColorDialogBuilder.with(instance).setTitle(getString(2131821390));
        // The stored Scalar is in BGR order, so index 2 is red and index 0 is blue when the
        // dialog's initial color is built.
        double[] color = AppConfig.mergeShadowColor.val;

        builder
                .initialColor(Color.rgb((int) color[2], (int) color[1], (int) color[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showSlider(false)
                .setOnColorChangedListener((ColorChangeListener) selectedColor -> {
                })
                .setPositiveButton(getString(2131820637), (ColorSelectListener) (DialogInterface dialog, int selectedColor, Integer[] allColors) -> {
                    shadowColorPanel.findViewById(2131362112).setBackground(buildGradient(lineOnPic.this, selectedColor));
                    // Expects eight hex digits; a color whose alpha is below 0x10 gives a shorter
                    // string, which shifts the fields or makes substring throw.
                    String colorStr = Integer.toHexString(selectedColor);
                    // AARRGGBB; the alpha part is parsed but not used
                    Integer.valueOf(colorStr.substring(0, 2), 16).intValue();
                    int r = Integer.valueOf(colorStr.substring(2, 4), 16);
                    int g = Integer.valueOf(colorStr.substring(4, 6), 16);
                    int b = Integer.valueOf(colorStr.substring(6, 8), 16);
                    // OpenCV keeps colors in BGR order
                    AppConfig.mergeShadowColor = new Scalar(b, g, r);
                    // Marks the around-curve color as changed before the effect is applied again.
                    this.aroundCurveColorActive = true;
                    this.applyEffect(0, 0, false, 1, false, false);
                }).setNegativeButton(getString(2131820570), (dialog, which) -> {
                }).build().show();
    }

    private void onMenuButtonClickAlt(View v) {
        onNavItemSelected(navigationView.getMenu().findItem(2131362428));
    }

    public static void cancelAndRun(View.OnClickListener action, View v) {
        EventTracker.logPurchaseOffClick("cancel");
        if (action != null) {
            action.onClick(null);
        }
    }

    private void onOptionThreeSelected(View v) {
        RadioButton radio = this.optionsPanelA.findViewById(2131362059);
        if (radio.isChecked()) {
            AppConfig.colorupHue = 3;
            this.updateHueControls();
            backgroundChanged = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onSaveClick(View v) {
        // Saves only when storage permission is already granted; otherwise it asks for it and
        // returns without saving.
        if (PermissionUtils.hasStoragePermission(instance)) {
            saveImage();
            return;
        }
        PermissionUtils.requestStoragePermission(instance);
    }

    private void onFeatherSelected(int id, View v) {
        this.applyFeather(id);
    }

    public static boolean isFaceOrCenterMode(EditMode mode) {
        return isFaceMode(mode) || isCenterMode(mode);
    }

    private void onOptionTwoSelected(View v) {
        RadioButton radio = this.optionsPanelA.findViewById(2131362061);
        if (radio.isChecked()) {
            AppConfig.colorupHue = 2;
            this.updateHueControls();
            backgroundChanged = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onSaveConfirmed(View v) {
        saveImage();
    }

    private void onIndexSelected(int id, View v) {
        this.openSubscription(id);
    }

    private void onSmoothingOnSelected(View v) {
        RadioButton radio = this.panelView.findViewById(2131362078);
        if (radio.isChecked()) {
            AppConfig.doubleExposureMode = 1;
            doubleExposureBgModeActive = true;
            this.doubleExposureColorView.setVisibility(View.VISIBLE);
            this.createSmoothingSeekbar();
            this.smoothingSeekbar.setLabel(getString(2131820969));
            this.smoothingSeekbar.setProgress(AppConfig.processParams.smoothingFilterSize);
            this.smoothingSeekbar.setValueText(String.valueOf(AppConfig.processParams.smoothingFilterSize));
            // The seekbar is taken out of its old parent before being added, because a View cannot
            // be added to a second parent.
            if (smoothingSeekbar.getParent() != null) {
                ((ViewGroup) smoothingSeekbar.getParent()).removeView(smoothingSeekbar);
            }
            controlsContainer.addView(smoothingSeekbar, 0);
            buildRadioRow();

            // Checks the edge radio that matches mergeStep (1 is the first button, any other value
            // the second) so the panel shows the stored choice.
            RadioButton edgeRadio = this.edgeOptionsPanel.findViewById(AppConfig.mergeStep == 1 ? 2131362059 : 2131362060);
            edgeRadio.setChecked(true);
            if (edgeOptionsPanel.getParent() != null) {
                ((ViewGroup) edgeOptionsPanel.getParent()).removeView(edgeOptionsPanel);
            }
            // Added at index 0 after the seekbar, so the edge panel ends up above the seekbar in
            // the container.
            controlsContainer.addView(edgeOptionsPanel, 0);
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onPngObjectOneClick(View v) {
        selectLayer(2131362059, LayerType.PNGOBJ1);
    }

    public static void dismissThenRun(View.OnClickListener action, View v) {
        EventTracker.logPurchaseCancel();
        if (action != null) {
            action.onClick(null);
        }
    }

    /**
     * Turns the current marker tool into a CutoutMode, and any other tool into None, then records
     * the stroke as a history layer scaled to the display width.
     */
    public static void addStrokeFromPoints(ArrayList<PointF> points) {
        CutoutMode outline;
        switch (instance.currentTool2) {
            case backgroundMarker:
                outline = CutoutMode.background;
                break;
            case eraser:
                outline = CutoutMode.eraser;
                break;
            case foregroundMarker:
                outline = CutoutMode.foreground;
                break;
            case outlineMarker:
                outline = CutoutMode.outline;
                break;
            case semanticMarker:
                outline = CutoutMode.semantic;
                break;
            default:
                outline = CutoutMode.None;
        }

        HistoryLayer history = new HistoryLayer(points, outline, AppConfig.displayWidth);
        // The outline flag comes from the static markerMode, not from the tool that drew the
        // stroke.
        history.isOutline = markerMode == SegmentMode.outline;
        addStroke(history, false);
        instance.refreshCounters();
    }

    public static boolean isAdvancedMode(EditMode mode) {
        // Ignores its argument and checks AppConfig.currentMode.
        return !isSimpleMode(AppConfig.currentMode);
    }

    private void onSmoothingOffSelected(View v) {
        RadioButton radio = this.panelView.findViewById(2131362079);
        if (radio.isChecked()) {
            AppConfig.doubleExposureMode = 0;
            // Sets the same flag as the "on" option, so switching smoothing off also counts as a
            // change.
            doubleExposureBgModeActive = true;
            this.doubleExposureColorView.setVisibility(View.GONE);
            SeekbarControl seekbar = smoothingSeekbar;
            // Either view may not have been created yet, so each is removed only when it exists.
            if (seekbar != null) {
                controlsContainer.removeView(seekbar);
            }
            View edgePanel = edgeOptionsPanel;
            if (edgePanel != null) {
                controlsContainer.removeView(edgePanel);
            }
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onBackgroundLayerClick(View v) {
        selectLayer(2131362060, LayerType.BACKGROUND);
    }

    private void onRestore() {
        restoreState();
    }

    /**
     * Runs when force is set, or when the crop tool is active and the secondary tool is not move;
     * && binds tighter than ||.
     */
    public static void addStroke(HistoryLayer layer, boolean force) {
        if (force || instance.currentTool == EditTool.crop && instance.currentTool2 != EditTool.move) {
            if (selectedIndex2 == 2) {
                layers2.add(layer);
            }

            // Mats are prepared again even when selectedIndex2 is not 2 and nothing was added.
            instance.prepareMats(false);
        }
    }

    private void pickPreviewColor(View v) {
        ColorDialogBuilder builder = ColorDialogBuilder.with(instance).setTitle(getString(2131821390));
        double[] color = AppConfig.doubleExposureColor.val;

        builder
                .initialColor(Color.rgb((int) color[2], (int) color[1], (int) color[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showSlider(false)
                .setOnColorChangedListener((ColorChangeListener) selectedColor -> {
                })
                .setPositiveButton(getString(2131820637), (ColorSelectListener) (DialogInterface dialog, int selectedColor, Integer[] allColors) -> {
                    doubleExposureColorView.setBackground(buildGradient(lineOnPic.this, selectedColor));
                    // Same parsing as the other pickers: eight hex digits in AARRGGBB order are
                    // needed.
                    String colorStr = Integer.toHexString(selectedColor);
                    // AARRGGBB; the alpha part is parsed but not used
                    Integer.valueOf(colorStr.substring(0, 2), 16).intValue();
                    int r = Integer.valueOf(colorStr.substring(2, 4), 16);
                    int g = Integer.valueOf(colorStr.substring(4, 6), 16);
                    int b = Integer.valueOf(colorStr.substring(6, 8), 16);
                    // OpenCV keeps colors in BGR order
                    AppConfig.doubleExposureColor = new Scalar(b, g, r);
                    this.doubleExposureColorActive = true;
                    this.applyEffect(0, 0, false, 1, false, false);
                }).setNegativeButton(getString(2131820570), (dialog, which) -> {
                }).build().show();
    }

    private void onPngObjectTwoClick(View v) {
        selectLayer(2131362061, LayerType.PNGOBJ2);
    }

    private void onDialogCancelClick(View v) {
        isDialogShown = false;
    }

    // Maps an edit mode to the mask level it needs: 0 none, 1 single, 2 double.
    public static int getMaskLevel(EditMode mode) {
        int ordinal = mode.ordinal();
        switch (ordinal) {
            case 13:
            case 14:
                return 2;
            // Ordinals 22 and 15 break out of the switch and reach the final return 1.
            case 22:
            case 15:
                break;
            default:
                switch (ordinal) {
                    case 19:
                    case 20:
                    case 0:
                    case 23:
                    case 16:
                        return 1;
                    case 18:
                    case 24:
                    case 25:
                        return 2;
                    default:
                        return 0;
                }
        }
        return 1;
    }

    private void onStepSelected(int id, View v) {
        this.onToggleClick(id);
    }

    private void onPngObjectThreeClick(View v) {
        selectLayer(2131362062, LayerType.PNGOBJ3);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        isDialogShown = false;
    }

    private void onTemplateOneSelected(View v) {
        RadioButton radio = this.auxView.findViewById(2131362059);
        if (radio.isChecked()) {
            AppConfig.focusMode = 1;
            focusMethodActive = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onTemplateLayerClick(View v) {
        selectLayer(2131362063, LayerType.TEMPLATE);
    }

    /**
     * A null format becomes PNG for modes that support transparency and JPEG for the rest.
     */
    private void saveToGallery(Bitmap.CompressFormat format, String prefix, Mat mat, Bitmap bitmap) {
        if (format == null) {
            if (supportsTransparency(AppConfig.currentMode)) {
                format = Bitmap.CompressFormat.PNG;
            } else {
                format = Bitmap.CompressFormat.JPEG;
            }
        }
        // An empty prefix falls back to the app name plus "_". A timestamp to the second follows,
        // so two saves within the same second get the same name.
        String baseName = new StringBuilder()
                .append(prefix.length() <= 0 ? ExtendedApp.getInstance().getString(io.adtrace.sdk.R.string.app_name) + "_" : prefix)
                .append(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date())).toString();
        // For example JPEG becomes "name.jpeg", with the lowercased enum name as the extension.
        String fileName = baseName + "." + format.toString().toLowerCase();
        ContentValues values = new ContentValues();
        boolean saved = false;
        String path = "";
        try {
            Bitmap output;
            // A given bitmap takes priority; otherwise the Mat is copied into a new ARGB_8888
            // bitmap of the same size.
            if (bitmap != null) {
                output = bitmap;
            } else {
                output = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(mat, output, false);
            }
            boolean written;
            if (AppConfig.useMediaStore) {
                Uri uri = MediaStoreHelper.insertImage(instance, baseName, MimeUtils.getMimeType(format.name()), values);
                written = BitmapWriter.write(instance, output, format, uri);
                // The path is kept only when the write succeeded and a Uri exists; otherwise it
                // stays empty.
                if (written && uri != null) {
                    path = uri.getPath();
                }
                // Publish is called even when the write failed.
                MediaStoreHelper.publish(instance, values, uri);
            } else {
                path = StoragePaths.getOutputDir() + "/" + fileName;
                written = writeBitmap(output, format, path);
            }
            saved = written;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
        // Always called, with saved false and possibly an empty path if anything threw.
        onSaveFinished(saved, path);
    }

    private void onTemplateTwoSelected(View v) {
        RadioButton radio = this.auxView.findViewById(2131362060);
        if (radio.isChecked()) {
            AppConfig.focusMode = 2;
            focusMethodActive = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onImageOneClick(View v) {
        selectLayer(2131362071, LayerType.IMG2_01);
    }

    private void onCropRatioClick(View v) {
        selectCropOption(2131362031);
    }

    private void onTemplateThreeSelected(View v) {
        RadioButton radio = this.auxView.findViewById(2131362061);
        if (radio.isChecked()) {
            AppConfig.focusMode = 3;
            focusMethodActive = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onImageTwoClick(View v) {
        selectLayer(2131362072, LayerType.IMG2_02);
    }

    private void onCropFreeClick(View v) {
        applyCropOption(2131362031);
    }

    private void pickShadowColor(View v) {
        ColorDialogBuilder builder = ColorDialogBuilder.with(instance).setTitle(getString(2131821390));
        double[] color = AppConfig.glowTintColor.val;

        builder
                .initialColor(Color.rgb((int) color[2], (int) color[1], (int) color[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showSlider(false)
                .setOnColorChangedListener((ColorChangeListener) selectedColor -> {
                })
                .setPositiveButton(getString(2131820637), (ColorSelectListener) (DialogInterface dialog, int selectedColor, Integer[] allColors) -> {
                    glowColorPanel.findViewById(2131362112).setBackground(buildGradient(lineOnPic.this, selectedColor));
                    // Same parsing as the other pickers; the result is stored in BGR order in
                    // glowTintColor.
                    String colorStr = Integer.toHexString(selectedColor);
                    // AARRGGBB; the alpha part is parsed but not used
                    Integer.valueOf(colorStr.substring(0, 2), 16).intValue();
                    int r = Integer.valueOf(colorStr.substring(2, 4), 16);
                    int g = Integer.valueOf(colorStr.substring(4, 6), 16);
                    int b = Integer.valueOf(colorStr.substring(6, 8), 16);
                    // OpenCV keeps colors in BGR order
                    AppConfig.glowTintColor = new Scalar(b, g, r);
                    this.glowColorActive = true;
                    this.applyEffect(0, 0, false, 1, false, false);
                }).setNegativeButton(getString(2131820570), (dialog, which) -> {
                }).build().show();
    }

    private void onImageThreeClick(View v) {
        selectLayer(2131362073, LayerType.IMG2_03);
    }

    private void onShareClick(View v) {
        if (PermissionUtils.hasStoragePermission(instance)) {
            shareImage();
            return;
        }
        PermissionUtils.requestStoragePermission(instance);
    }

    private void onFirstOptionClick(View v) {
        RadioButton radio = this.bottomPanelView.findViewById(2131362059);
        if (radio.isChecked()) {
            AppConfig.mosaicStart = 0;
            this.showContrastSeekbar();
            this.addSeekbarControls();
            mosaicChanged = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onImageFourClick(View v) {
        selectLayer(2131362074, LayerType.IMG2_04);
    }

    private void onResetClick(View v) {
        showResetDialog();
    }

    private void onSecondOptionClick(View v) {
        RadioButton radio = this.bottomPanelView.findViewById(2131362060);
        if (radio.isChecked()) {
            AppConfig.mosaicStart = 1;
            this.showContrastSeekbar();
            this.addSeekbarControls();
            mosaicChanged = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onImageFiveClick(View v) {
        selectLayer(2131362075, LayerType.IMG2_05);
    }

    private void onCropRatioAltClick(View v) {
        selectCropOption(2131362034);
    }

    private void pickFillColor(View v) {
        ColorDialogBuilder builder = ColorDialogBuilder.with(instance).setTitle(getString(2131821390));
        double[] color = AppConfig.mergeColor.val;

        builder
                .initialColor(Color.rgb((int) color[2], (int) color[1], (int) color[0]))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .showSlider(false)
                .setOnColorChangedListener((ColorChangeListener) selectedColor -> {
                })
                .setPositiveButton(getString(2131820637), (ColorSelectListener) (DialogInterface dialog, int selectedColor, Integer[] allColors) -> {
                    fillColorPanel.findViewById(2131362112).setBackground(buildGradient(lineOnPic.this, selectedColor));
                    // Eight hex digits in AARRGGBB order are needed, or the substrings go wrong.
                    String colorStr = Integer.toHexString(selectedColor);
                    // AARRGGBB; the alpha part is parsed but not used
                    Integer.valueOf(colorStr.substring(0, 2), 16).intValue();
                    int r = Integer.valueOf(colorStr.substring(2, 4), 16);
                    int g = Integer.valueOf(colorStr.substring(4, 6), 16);
                    int b = Integer.valueOf(colorStr.substring(6, 8), 16);
                    // OpenCV keeps colors in BGR order
                    AppConfig.mergeColor = new Scalar(b, g, r);
                    this.fillColorChanged = true;
                    this.applyEffect(0, 0, false, 1, false, false);
                }).setNegativeButton(getString(2131820570), (dialog, which) -> {
                }).build().show();
    }

    private void onEdgeOneSelected(View v) {
        RadioButton radio = this.edgeOptionsPanel.findViewById(2131362059);
        if (radio.isChecked()) {
            AppConfig.mergeStep = 1;
            edgeDirty = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onCropFitClick(View v) {
        applyCropOption(2131362034);
    }

    public static int getSemanticFlag() {
        // 1 only when semantic marking is active in auto mode; otherwise 0.
        return markerMode == SegmentMode.semantic && AppConfig.isAutoMode ? 1 : 0;
    }

    public static boolean needsFaceDetection(EditMode mode) {
        switch (mode) {
            case FACE_CLIP:
            case KEEP_CENTER:
            case CHANGE_VIDEO_BACK:
                return true;
            default:
                return false;
        }
    }

    private void onObjectOneSelected(View v) {
        RadioButton radio = this.colorRow.findViewById(2131362059);
        if (radio.isChecked()) {
            AppConfig.mergeBlend = 1;
            objectDirty = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onEdgeTwoSelected(View v) {
        RadioButton radio = this.edgeOptionsPanel.findViewById(2131362060);
        if (radio.isChecked()) {
            AppConfig.mergeStep = 2;
            edgeDirty = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    private void onExportVideoClick(View v) {
        if (PermissionUtils.hasStoragePermission(instance)) {
            exportVideo();
            return;
        }
        PermissionUtils.requestStoragePermission(instance);
    }

    /**
     * The face and center modes count as simple, so isAdvancedMode is false for them.
     */
    public static boolean isSimpleMode(EditMode mode) {
        switch (mode) {
            case SIMPLE_EDIT:
            case SCARF:
            case SMOKY:
            case BILLBOARD:
            case COLLAGE:
            case FACE_CLIP:
            case KEEP_CENTER:
            case CHANGE_VIDEO_BACK:
                return true;
            default:
                return false;
        }
    }

    private void onObjectTwoSelected(View v) {
        RadioButton radio = this.colorRow.findViewById(2131362060);
        if (radio.isChecked()) {
            AppConfig.mergeBlend = 2;
            objectDirty = true;
            this.applyEffect(0, 0, false, 1, false, false);
        }
    }

    public static void logPreviewShowing(com.github.rubensousa.previewseekbar.a previewBar, boolean showing) {
        Log.d(TAG, "PreviewShowing - " + String.valueOf(showing));
    }

    private void onResetClickAlt(View v) {
        showResetDialog();
    }
}
