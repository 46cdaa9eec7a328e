package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import app.catalog.ActivityHost;
import catalog.ClipResult;
import app.catalog.DecorItem;
import catalog.ExifOrientation;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import catalog.ScreenUtils;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost,
        ServiceConnection,
        OptionsListener,
        NavigationView.OnNavigationItemSelectedListener
{
    public DecorItem[] doubleExposureLayers;
    public int doubleExposureCount;
    public float dragDistance = 0;
    public float frameHeight = 0;
    public ImageInput[] layers;

    public SeekbarControl blendSeekbar;
    public SeekbarControl contrastSeekbar;
    public SeekbarControl levelSeekbar;
    public SeekbarControl passesSeekbar;
    public SeekbarControl extraSeekbar;

    public ImageView imageView;

    public LinearLayout controlsContainer;

    public PrefsStore billing;

    public boolean hasMaskData;
    public ClipResult keepCenterResult;
    public ClipResult changeVideoBackClip;
    public ClipResult faceClipResult;
    public DecorItem[] bottomLayers;

    public boolean focusMethodActive;

    public boolean hasLayout;
    public TextView debugText;
    public boolean accessoriesLoaded;

    public Uri sourceUri;

    public Toolbar toolbar;

    public ButtonTitledCtrl eraserButton;
    public ButtonTitledCtrl bloomButton;
    public ButtonTitledCtrl eraserButton2;

    public EffectSettings[] filterEffects = null;


    public Bitmap resultBitmap;
    public Bitmap dripBitmap;
    public Bitmap templateBitmap;
    public Bitmap resultBitmap2;

    public enum EditTool {
        none, crop, merge, zoom, objectScale, objectRotate, eraser,foregroundMarker,backgroundMarker,move,objectMove,PicMove,outlineMarker,semanticMarker
    }
    public static Mat tempMat, overlayMat, resultMat, originalMat, maskMat, previewMat;
    public static int selectedIndex = -1;
    public static String cacheKey;
    public static String cacheFilePath;
    public static String cacheFileName;
    public EditTool currentTool;

    public class StyleTransfer34Listener implements ProcessCallback {
        @Override
        public void onResult(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_34;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView34, 34);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer24Listener implements ProcessCallback {
        @Override
        public void onResult(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_24;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView24, 24);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer15Listener implements ProcessCallback {
        @Override
        public void onResult(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_15;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(style15View, 15);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer14Listener implements ProcessCallback {
        @Override
        public void onResult(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_14;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(style14View, 14);
            setCallback(lineOnPic.this, action);
        }
    }

    public enum WearableLayer {
        BACKGROUND, OBJECT, ST2D
    }

    public enum Background3dLayer {
        BACKGROUND, OBJECT, ST2D
    }

    public enum SmokyLayer {
        BACKGROUND, IMG2_01, TEMPLATE_UP
    }

    public enum DripAction {
        UNDEFINED, DRIP_CHANGE_BACKGROUND_TEMPLATE, DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public ButtonTitledCtrl eraserButton1;
    public ButtonTitledCtrl crop;
    public ButtonTitledCtrl anchorButton;

    /**
     * The seek bar and its listener are created once and reused on later calls. Each call resyncs
     * it from AppConfig and inserts it at the top of the container.
     */
    public void addFirstSeekbar() {
        if (blendSeekbar == null) {
            blendSeekbar = new SeekbarControl(this);
            blendSeekbar.setRange(0, 20, 1);
            blendSeekbar.setLabel(getString(R.string.blend));
            blendSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.buttons_textSize));
            blendSeekbar.setValueText("");
            blendSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchBlend = i;
                    blendSeekbar.setValueText(String.format("%d", i));
                    // Every change stores the value globally and re-renders the effect
                    // immediately.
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

        blendSeekbar.setProgress(AppConfig.sketchBlend);
        blendSeekbar.setValueText(String.format("%d", AppConfig.sketchBlend));

        controlsContainer.addView(blendSeekbar, 0);
    }

    /**
     * Adds contrast, level and passes bars in container positions 0, 1 and 2, so their order
     * depends on these insert indices. Each bar is built once, then reset from AppConfig on every
     * call.
     */
    public void addExtraSeekbars() {
        if (contrastSeekbar == null) {
            contrastSeekbar = new SeekbarControl(this);
            contrastSeekbar.setRange(0, 20, 1);
            contrastSeekbar.setLabel(getString(ExtendedApp.settings.isAlternate() ? 2131821398 : 2131821501));
            contrastSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.buttons_textSize));
            contrastSeekbar.setValueText("");
            contrastSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchContrast = i;
                    contrastSeekbar.setValueText(String.format("%d", AppConfig.sketchContrast));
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

        contrastSeekbar.setProgress(AppConfig.sketchContrast);
        contrastSeekbar.setValueText(String.format("%d", AppConfig.sketchContrast));

        controlsContainer.addView(contrastSeekbar, 0);

        if (levelSeekbar == null) {
            levelSeekbar = new SeekbarControl(this);
            levelSeekbar.setRange(0, 10, 1);
            levelSeekbar.setLabel(getString(R.string.scaling));
            levelSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.buttons_textSize));
            levelSeekbar.setValueText("");
            levelSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchLevel = i;
                    levelSeekbar.setValueText(String.format("%d", AppConfig.sketchLevel));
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

        levelSeekbar.setProgress(AppConfig.sketchLevel);
        levelSeekbar.setValueText(String.format("%d", AppConfig.sketchLevel));

        controlsContainer.addView(levelSeekbar, 1);

        if (passesSeekbar == null) {
            passesSeekbar = new SeekbarControl(this);
            passesSeekbar.setRange(0, 10, 1);
            passesSeekbar.setLabel(getString(R.string.quality));
            passesSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.buttons_textSize));
            passesSeekbar.setValueText("");
            passesSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    AppConfig.sketchPasses = i;
                    passesSeekbar.setValueText(String.format("%d", i));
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

        passesSeekbar.setProgress(AppConfig.sketchPasses);
        passesSeekbar.setValueText(String.format("%d", AppConfig.sketchPasses));

        controlsContainer.addView(passesSeekbar, 2);
    }

    /**
     * Keep-center and video-back effects clear both of their clip results. Every other type clears
     * only the face clip.
     */
    public void clearPendingLayers(FeatureType effectType) {
        if (isKeepCenterOrVideoBack(effectType)) {
            keepCenterResult = null;
            changeVideoBackClip = null;
        } else
            faceClipResult = null;
    }

    /**
     * Maps a stored effect parameter to seek bar positions. progress[0] is the bar position,
     * clamped to 0..defaultMax at the end; displayProgress[0] is the number shown to the user and
     * is never clamped. For an index matching no branch, progress[0] keeps the caller's value,
     * only clamped to 0..200, and displayProgress[0] is left untouched.
     */
    public void convertValueToProgress(int index, float value, int[] displayProgress, int[] progress)
    {
        int defaultMax = 200;
        int proValue;

        if (index == EffectSettings.EffectParameter.SATURATION.Val())
        {
            // Saturation 1.0 sits at position 100 and displays as 0. 2.0 reaches the 200 maximum.
            progress[0] = Math.round(value * 100);
            displayProgress[0] = progress[0] - 100;
        }
        else if (index == EffectSettings.EffectParameter.HUE.Val())
        {
            // Hue in degrees over 3.6, so 360 degrees gives 100, the maximum.
            progress[0] = Math.round(value / 3.6f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.CONTRAST.Val())
        {
            // Contrast uses a fourth-root curve around a centre of 100 so small changes near 1.0
            // get more bar travel. For example 4.0 gives the fourth root of (3/3 * 1e8), which is
            // 100, so the position is 200. 0.5 gives the fourth root of 5e7, about 84, so the
            // position is 16. 1.0 gives exactly 100.
            float scale = (float) Math.pow(100.0, 4);
            if (value >= 1.0f)
                progress[0] = (int) Math.round(Math.sqrt(Math.sqrt((value - 1.0f) / 3.0f * scale))) + 100;
            else
                progress[0] = 100 - (int) Math.round(Math.sqrt(Math.sqrt((1.0f - value) * scale)));
            displayProgress[0] = progress[0] - 100;
        }
        else if (index == EffectSettings.EffectParameter.BRIGHTNESS.Val())
        {
            // Brightness uses the same fourth-root curve centred on 0. For example 1.0 maps to
            // 200, -1.0 maps to 0 and 0.0 maps to 100. The shown value is offset by -100.
            float scale = (float) Math.pow(100.0, 4);
            if (value >= 0.0f)
                progress[0] = (int) Math.round(Math.sqrt(Math.sqrt(value * scale))) + 100;
            else
                progress[0] = 100 - (int) Math.round(Math.sqrt(Math.sqrt(-value * scale)));
            displayProgress[0] = progress[0] - 100;
        }
        else if (index == EffectSettings.EffectParameter.SHARPNESS.Val())
        {
            // Sharpness is centred at 100 in steps of 1/25. For example 4.0 maps to 200 and -4.0
            // maps to 0.
            progress[0] = Math.round(value * 25) + 100;
            displayProgress[0] = progress[0] - 100;
        }
        else if (index == EffectSettings.EffectParameter.CROSSHATCH_SPACING.Val())
        {
            // For example a spacing of 0.02 maps to 100, the maximum.
            progress[0] = Math.round(value / 0.0002f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.CROSSHATCH_LINE_WIDTH.Val())
        {
            progress[0] = Math.round(value / 0.00006f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.LOOKUP_INTENSITY.Val())
        {
            progress[0] = Math.round(value / 0.02f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.SEPIA_INTENSITY.Val())
        {
            progress[0] = Math.round(value / 0.04f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.KUWAHARA_RADIUS.Val())
        {
            // Radius maps one to one, capped at 10.
            progress[0] = Math.round(value / 1.0f);
            displayProgress[0] = progress[0];
            defaultMax = 10;
        }
        else if (index == EffectSettings.EffectParameter.TOON_THRESHOLD.Val())
        {
            // Inverted scale, so a higher threshold gives a lower position. For example 0.2 maps
            // to 80.
            proValue = 100 - Math.round(value / 0.01f);
            progress[0] = proValue;
            displayProgress[0] = proValue;
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.TOON_QUANTIZATION_LEVELS.Val())
        {
            // For example 40 levels maps to 100.
            progress[0] = Math.round(value / 0.4f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.RGB_RED_COEFF.Val())
        {
            progress[0] = Math.round(value / 0.01f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.RGB_GREEN_COEFF.Val())
        {
            progress[0] = Math.round(value / 0.01f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.RGB_BLUE_COEFF.Val())
        {
            progress[0] = Math.round(value / 0.01f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }
        else if (index == EffectSettings.EffectParameter.MONOCHROME_INTENSITY.Val())
        {
            progress[0] = Math.round(value / 0.01f);
            displayProgress[0] = progress[0];
            defaultMax = 100;
        }

        // Keeps the bar inside its range even when a stored value lies outside what the curve
        // covers, such as contrast above 4.0.
        if (progress[0] > defaultMax)
            progress[0] = defaultMax;
        else if (progress[0] < 0)
            progress[0] = 0;
    }

    /**
     * True only when the first layer slot exists and is filled.
     */
    public boolean hasLoadedImages() {
        return layers != null && layers.length > 0 && layers[0] != null;
    }
    /**
     * Does nothing unless the crop tool is active or force is set. Index 1 converts resultBitmap
     * into tempMat without alpha. Index 2 makes sure the four single-channel working mats match
     * the size of layer 0.
     */
    public void prepareMatsForMode(boolean force) {
        if ((currentTool != EditTool.crop) && !force)
            return;
        if (selectedIndex == 1) {
            Utils.bitmapToMat(resultBitmap, tempMat);
            // An RGBA bitmap arrives with four channels; the alpha is dropped so later steps get
            // three.
            if (tempMat.channels() == 4)
                Imgproc.cvtColor(tempMat, tempMat, Imgproc.COLOR_RGBA2RGB);
            prepareMats(force);
        }
        if (selectedIndex == 2) {

            // Mats are reallocated only when missing or when the layer size changed. Otherwise
            // their contents are kept.
            if ((resultMat == null) || (resultMat.width() != layers[0].helperHolder.cols()) || (resultMat.height() != layers[0].helperHolder.rows())) {
                resultMat = createSingleChannelMat(layers[0].helperHolder.cols(), layers[0].helperHolder.rows());

                overlayMat = createSingleChannelMat(layers[0].helperHolder.cols(), layers[0].helperHolder.rows());
                originalMat = createSingleChannelMat(layers[0].helperHolder.cols(), layers[0].helperHolder.rows());
                maskMat = createSingleChannelMat(layers[0].helperHolder.cols(), layers[0].helperHolder.rows());
            }
        }
    }

    /**
     * Width is the full screen width. Height is 22% of the screen height left after reserving
     * three panel heights.
     */
    public ImageSize getPreviewSize() {
        int fourStrokeMenu = (int) getResources().getDimension(R.dimen.panel_height) * 3;
        int iImaheBottom = (int) (1 * ScreenUtils.displayMetrics.widthPixels);
        int iHalfImageHeight = (int) ((ScreenUtils.displayMetrics.heightPixels - fourStrokeMenu) * 0.22f);

        return new ImageSize(iImaheBottom, iHalfImageHeight);
    }

    /**
     * Returns five candidate sizes for the image at imageUri: the original, the fit to the screen
     * or frame, the free-memory limit, HD1 and HD2. It also writes a diagnostic summary to
     * debugText. When loadedFromUri is false every slot stays null.
     */
    public ImageSize[] computeImageSizes(boolean append, boolean loadedFromUri, int loadedIndex, Uri imageUri) {
        ImageSize[] sizes = new ImageSize[5];
        String text = "";
        int px2bytes = ScreenUtils.bytesPerPixel();

        measureImageFrame(false);

        // A zero frame measurement falls back to the full display size.
        int screenWidth = (dragDistance == 0) ? ScreenUtils.displayMetrics.widthPixels : (int) dragDistance;
        int screenHeight = (frameHeight == 0) ? ScreenUtils.displayMetrics.heightPixels : (int) frameHeight;

        text += String.format("px2bytes: %1$d  - Screen: %2$d*%3$d ", px2bytes, screenWidth, screenHeight);

        if (dragDistance != 0 && frameHeight != 0) {
            billing.reload();
            if (billing.getState() == 1)
                EventTracker.logAvailableSizeForImage((int)dragDistance, (int)frameHeight, dragDistance / frameHeight);
        }

        Runtime instance = Runtime.getRuntime();
        long usedMem = (instance.totalMemory() - instance.freeMemory());
        long allSize = instance.maxMemory();
        // Heap still available to this process: maxMemory minus the part already in use.
        float freeMem = allSize - usedMem;
        text += String.format("\r\nUsed: %1$,.2fMB - presumable: %2$,.2fMB", usedMem / 1000000F, freeMem / 1000000F);

        if (loadedFromUri) {
            BitmapFactory.Options size = BitmapUtils.getImageBounds(this, imageUri);

            boolean isRotated = ExifOrientation.instance.isRotated(this, imageUri);
            // When the image is not EXIF-rotated, origHeight holds the decoded width and origWidth
            // the decoded height. Every value below, including sizes[0], keeps that pairing.
            int origHeight = isRotated ? size.outHeight : size.outWidth;
            int origWidth = isRotated ? size.outWidth : size.outHeight;

            // For a second image in cut-and-paste mode, the source is enlarged to the fitted size
            // of the first image. This happens only when the fitted area beats the source area by
            // more than 10%. The first image must also be larger than 100 px on both sides.
            if ((loadedIndex == 1) && (AppConfig.effectType == FeatureType.CUT_AND_PASTE)) {
                if (!isEmptyUri(getSourceUri(0))) {
                    if ((getImageWidth(0) > 100) && (getImageHeight(0) > 100)) {
                        ImageSize fittedSize = BitmapUtils.fitDimensions(origHeight, origWidth, getImageWidth(0), getImageHeight(0), AppConfig.selectedLayerMode);

                        float addSize = 1.1F;
                        if (origHeight * origWidth * addSize < fittedSize.getWidth() * fittedSize.getHeight()) {
                            origHeight = fittedSize.getWidth();
                            origWidth = fittedSize.getHeight();
                        }
                    }
                }
            }

            float density = ScreenUtils.displayMetrics.density;
            // The smaller of the two factors is used, so the scaled image fits the screen in both
            // directions.
            float factor = ((screenHeight * density) / origWidth);
            float factor2 = ((screenWidth * density) / origHeight);

            float ratio = origHeight / (float)origWidth;
            int maxWidth2ScreenSize = (int)(origHeight * ((factor >= factor2) ? factor2 : factor));
            int maxHeight2ScreenSize = Math.round(maxWidth2ScreenSize / ratio);
            // The pixel budget is free bytes divided by bytes per pixel, then by 3 and again by 2.
            // This leaves room for several working copies of the image.
            ImageSize ai = computeScaledSize(ratio, (int)(freeMem / px2bytes / 3f) / 2);
            int maxWidth2FreeMem = ai.getWidth();
            int maxHeight2FreeMem = ai.getHeight();

            text += String.format("\r\n" + (loadedIndex == 1 ? "BG" : "FG") + " ->  org: %1$d*%2$d, maxByScr: %3$d*%4$d, maxByFreeMem: %5$d*%6$d",
                    origHeight, origWidth, maxWidth2ScreenSize, maxHeight2ScreenSize, maxWidth2FreeMem, maxHeight2FreeMem);

            // ---- HD
            ImageSize ai1 = computeScaledSize(ratio, 1440000);
            int maxWidth2HD1 = ai1.getWidth();
            int maxHeight2HD1 = ai1.getHeight();
            text += String.format("\r\n HD1: %1$d*%2$d", maxWidth2HD1, maxHeight2HD1);

            // 1024 * 900 = 921600 pixels total.
            ImageSize ai2 = computeScaledSize(ratio, (1024 * 900));
            int maxWidth2HD2 = ai2.getWidth();
            int maxHeight2HD2 = ai2.getHeight();
            text += String.format("\r\n HD2: %1$d*%2$d", maxWidth2HD2, maxHeight2HD2);

            // ---- sizes
            sizes[0] = new ImageSize(origHeight, origWidth);
            sizes[1] = new ImageSize(maxWidth2ScreenSize, maxHeight2ScreenSize);
            sizes[2] = new ImageSize(maxWidth2FreeMem, maxHeight2FreeMem);
            sizes[3] = new ImageSize(maxWidth2HD1, maxHeight2HD1);
            sizes[4] = new ImageSize(maxWidth2HD2, maxHeight2HD2);
        }

        final String str = text;
        // debugText may only be touched on the UI thread. append chooses between adding to the
        // existing text and replacing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String newText = append ? debugText.getText() + "\r\n" + str : str;
                debugText.setText(newText);
            }
        });

        return sizes;
    }

    /**
     * Runs on the UI thread. Only the canceling branch acts, and only when requested is 0; the
     * other two branches match and do nothing.
     */
    public final void finishPendingAction(final int requested, final boolean runningUI, final boolean adding, final boolean canceling) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (runningUI && requested == 0 && isRunning(lineOnPic.this)) {

                } else if (adding && requested == 0 && isLoaded(lineOnPic.this)) {

                } else if (canceling && requested == 0) {
                    isReady(lineOnPic.this);
                }
            }
        });
    }

    /**
     * An oval filled with color and given a zero-width stroke, so no outline is drawn.
     */
    public final GradientDrawable createCircleDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(0, 0);
        return drawable;
    }

    /**
     * The monthly flag logs the click and reports the discounted monthly purchase. Otherwise the
     * regular monthly subscription flow starts.
     */
    public final void handleMonthlyPurchase(boolean isMonthly) {
        if (isMonthly) {
            EventTracker.logPurchaseOffClick("monthly");
            PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_monthly_fifty_off");
            return;
        }
        startMonthlySubscribe();
    }

    // Mode 0 returns the working image; other modes pick the background for the current feature type.
    public final Bitmap getBackgroundBitmap(int mode) {
        Bitmap bitmap;
        if (mode == 0) {
            if (selectedIndex == 1)
                bitmap = resultBitmap;
            else
                bitmap = getLayerBitmap(0).copy(getLayerBitmap(0).getConfig(), true);
            return bitmap;
        }
        switch (AppConfig.effectType.ordinal()) {
            case 1:
                if (AppConfig.colorupHue == 3)
                    return getLayerBitmap(0);
                bitmap = Bitmap.createBitmap(JniBridge.backgroundMat_Other.cols(),
                        JniBridge.backgroundMat_Other.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(JniBridge.backgroundMat_Other, bitmap, true);
                return bitmap;
            case 4:
                // Mode 2 reloads the background matrix before returning resultBitmap2.
                if (mode == 2)
                    loadBackgroundMat();
                return resultBitmap2;
            case 12: {
                // Builds an opaque bitmap the size of previewMat, painted white.
                Rect rect = new Rect(0, 0, previewMat.cols() - 1, previewMat.rows() - 1);
                bitmap = Bitmap.createBitmap(previewMat.cols(), previewMat.rows(), Bitmap.Config.ARGB_8888);
                bitmap.setHasAlpha(false);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setColor(Color.rgb(255, 255, 255));
                canvas.drawRect(rect, paint);
                return bitmap;
            }
            case 13:
            case 14:
            case 15:
            case 16:
                bitmap = getLayerBitmap(0);
                break;
            case 22:
                bitmap = dripBitmap.copy(Bitmap.Config.ARGB_8888, true);
                bitmap.setHasAlpha(false);
                return bitmap;
            case 21:
                return getLayerBitmap(0);
            case 19:
            case 20:
            case 23:
                // Without a template, a default layer is applied first and the event is logged.
                // templateBitmap is then read for its size.
                if (templateBitmap == null) {
                    applyDefaultLayer();
                    EventTracker.logCode(8);
                }
                // A black opaque bitmap at template size.
                bitmap = Bitmap.createBitmap(templateBitmap.getWidth(), templateBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.setHasAlpha(false);
                new Canvas(bitmap).drawColor(Color.BLACK);
                return bitmap;
            case 18:
                return selectBitmap(AppConfig.effectType, SmokyLayer.BACKGROUND.ordinal());
            case 0:
                return resultBitmap;
            case 24:
                return selectBitmap(AppConfig.effectType, Background3dLayer.BACKGROUND.ordinal());
            case 25:
                return selectBitmap(AppConfig.effectType, WearableLayer.BACKGROUND.ordinal());
            default:
                bitmap = Bitmap.createBitmap(JniBridge.backgroundMat_Other.cols(),
                        JniBridge.backgroundMat_Other.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(JniBridge.backgroundMat_Other, bitmap, true);
                return bitmap;
        }
        return bitmap;
    }

}
