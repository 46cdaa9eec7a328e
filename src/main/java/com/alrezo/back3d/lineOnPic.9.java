package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.PreviewPlayerController;
import app.catalog.ProcessCallback;
import app.catalog.TemplateCoords;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.FilterSettings;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat oriMatrix;
    public static Mat maskMat;
    public static Mat maskMat2;
    public static Mat maskMat3;
    public static Mat maskMat4;
    public static Mat resultMat;
    public static Mat inputMat;
    /**
     * This is evaluated once when the class loads. Later changes to isAutoMode do not change the
     * default marker mode.
     */
    public static MarkerMode markerMode = EffectSettings.isAutoMode ? MarkerMode.semantic : MarkerMode.foregroundBackground;
    public static String cacheKey;
    public static String savedPath;
    public Bitmap maskBitmap;
    public Bitmap backupBitmap;
    public PlayerView playerView;
    public LinearProgressIndicator progressIndicator;
    public PreviewPlayerController activeTool;
    public Bitmap neonBitmap;
    public PreviewTimeBar previewTimeBar;
    public ImageView mergeIndicator;
    public Intent launchIntent;
    public View controlsOverlay;
    public SeekbarControl topBottomSeekbar;
    public Bitmap previewBitmap;
    public SeekbarControl leftRightSeekbar;
    public SeekbarControl paddingSeekbar;
    public float[][][] layerPoints;
    public float[] anchorPoints;
    public ButtonTitledCtrl colorButton;
    public boolean isLoading;
    public PlayerView playerView2;
    public LinearLayout controlsLayout;
    public TextView statusText;
    public FrameLayout bottomPanel;
    public float dragDistance;
    public int layoutCheckAttempts;
    public DecorItem[] billboardLayers;
    public DecorItem[] collageLayers;
    public DecorItem[] objectLayers;
    public EditTool currentTool;
    public EditTool previousTool;
    public ImageInput[] imageInputs;
    public String lastLabel;
    public float[] transformMatrix;
    public boolean isProcessing;

    private static final int UNSET = -1;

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

    public class StyleTransfer18Callback implements ProcessCallback {
        @Override
        public void onSelected(EffectOption option) {
            lineOnPic activity = lineOnPic.this;
            // The filter type is set before beginStyleSelection, then the button is highlighted,
            // and finishStyleSelection comes last. The other style callbacks follow the same
            // order.
            activity.selectedFilter = FilterSettings.FilterType.STYLE_TRANSFER_18;
            lineOnPic.beginStyleSelection(activity, option);
            lineOnPic activity1 = lineOnPic.this;
            activity1.selectStyleButton(activity1.styleButton18, 18);
            lineOnPic.finishStyleSelection(lineOnPic.this, option);
        }
    }

    public class StyleTransfer14Callback implements ProcessCallback {
        @Override
        public void onSelected(EffectOption option) {
            lineOnPic activity = lineOnPic.this;
            activity.selectedFilter = FilterSettings.FilterType.STYLE_TRANSFER_14;
            lineOnPic.beginStyleSelection(activity, option);
            lineOnPic activity1 = lineOnPic.this;
            activity1.selectStyleButton(activity1.styleButton14, 14);
            lineOnPic.finishStyleSelection(lineOnPic.this, option);
        }
    }

    public class StyleTransfer13Callback implements ProcessCallback {
        @Override
        public void onSelected(EffectOption option) {
            lineOnPic activity = lineOnPic.this;
            activity.selectedFilter = FilterSettings.FilterType.STYLE_TRANSFER_13;
            lineOnPic.beginStyleSelection(activity, option);
            lineOnPic activity1 = lineOnPic.this;
            activity1.selectStyleButton(activity1.styleButton13, 13);
            lineOnPic.finishStyleSelection(lineOnPic.this, option);
        }
    }

    public class StyleTransfer12Callback implements ProcessCallback {
        @Override
        public void onSelected(EffectOption option) {
            lineOnPic activity = lineOnPic.this;
            activity.selectedFilter = FilterSettings.FilterType.STYLE_TRANSFER_12;
            lineOnPic.beginStyleSelection(activity, option);
            lineOnPic activity1 = lineOnPic.this;
            activity1.selectStyleButton(activity1.styleButton12, 12);
            lineOnPic.finishStyleSelection(lineOnPic.this, option);
        }
    }

    public class StyleTransfer11Callback implements ProcessCallback {
        @Override
        public void onSelected(EffectOption option) {
            lineOnPic activity = lineOnPic.this;
            activity.selectedFilter = FilterSettings.FilterType.STYLE_TRANSFER_11;
            lineOnPic.beginStyleSelection(activity, option);
            lineOnPic activity1 = lineOnPic.this;
            activity1.selectStyleButton(activity1.styleButton11, 11);
            lineOnPic.finishStyleSelection(lineOnPic.this, option);
        }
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

    public enum Img2Slot {
        IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE
    }

    public enum ScarfLayer {
        IMG2_01,
        TEMPLATE
    }

    public String getOfferLabel(short offerCode) {
        // Ad offers are checked first, so an ad offer code never reaches the purchase labels.
        if (OfferCodes.isAdOffer(offerCode)) {
            return "OFFER_ADS";
        }
        // Codes 2, 16 and 17 all map to the purchase label. Every other code not handled below
        // gets the default string.
        if (offerCode != 2 && offerCode != 16 && offerCode != 17) {
            if (offerCode == 6) {
                // The text for offer 6 depends on whether the build targets the Google Play store.
                if (EffectSettings.storeIndex == EffectSettings.Store.GOOGLE_PLAY.ordinal()) {
                    return getString(2131821226);
                }
                return getString(2131821510);
            }
            if (offerCode == 4 && EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
                return getString(2131820760);
            }
            if (offerCode == 3) {
                return getString(2131821510);
            }
            if (offerCode == 7) {
                return getString(2131821226);
            }
            if (offerCode == 20) {
                return getString(2131820637);
            }
            if (offerCode == 21) {
                return getString(2131820637);
            }
            return getString(2131820637);
        }
        return "OFFER_BUY";
    }

    public void hideOverlayViews() {
        if (currentTool == EditTool.merge) {
            EditTool previousTool = this.previousTool;
            if (previousTool != EditTool.objectMove && previousTool != EditTool.objectScale) {
                EditTool objectRotate = EditTool.objectRotate;
            }
        }
        // 8 is View.GONE, so both views also stop taking layout space.
        statusText.setVisibility(8);
        mergeIndicator.setVisibility(8);
    }

    public final Bitmap applyColorFilter(Bitmap bitmap, ColorFilters.FilterItem filter) {
        ColorFilters.FilterKind kind = filter.kind;
        // Only these four kinds go through the GPU filter. Any other kind returns the bitmap
        // unchanged.
        if (kind == ColorFilters.FilterKind.FALSE_COLOR || kind == ColorFilters.FilterKind.SEPIA
                || kind == ColorFilters.FilterKind.INVERT || kind == ColorFilters.FilterKind.MONOCHROME) {
            jp.co.cyberagent.android.gpuimage.a gpuImage = new jp.co.cyberagent.android.gpuimage.a(instance);
            FilterSettings.FilterType filterType = FilterSettings.FilterType.NONE;
            FilterSettings settings = new FilterSettings();
            switch (filter.kind) {
                case FALSE_COLOR: {
                    filterType = FilterSettings.FilterType.FALSE_COLOR;
                    FilterSettings.FalseColorParams falseColor = settings.falseColor;
                    falseColor.enabled = true;
                    falseColor.firstColor = FilterSettings.defaultFalseColorFirst;
                    falseColor.secondColor = FilterSettings.defaultFalseColorSecond;
                    break;
                }
                case SEPIA: {
                    filterType = FilterSettings.FilterType.SEPIA;
                    FilterSettings.SepiaParams sepia = settings.sepia;
                    sepia.enabled = true;
                    sepia.intensity = 2.0F;
                    break;
                }
                case INVERT:
                    filterType = FilterSettings.FilterType.INVERT;
                    settings.invert.enabled = true;
                    break;
                case MONOCHROME: {
                    filterType = FilterSettings.FilterType.MONOCHROME;
                    FilterSettings.MonochromeParams monochrome = settings.monochrome;
                    monochrome.enabled = true;
                    monochrome.color = FilterSettings.defaultMonochromeColor;
                    monochrome.intensity = 1.0F;
                    break;
                }
                default:
                    break;
            }
            // The filter works on a prepared copy, and the first bitmap returned by mergeBitmaps
            // replaces the input.
            bitmap = mergeBitmaps(bitmap, applyGpuFilter(prepareFilterInput(bitmap), gpuImage, filterType, settings))[0];
        }
        return bitmap;
    }

    // Polls with exponential back-off until the panels are laid out to fill the screen height
    public void scheduleLayoutCheck() {
        // Each retry waits 2^attempts ms, so the waits run 1, 2, 4 … 2048 ms and all twelve
        // retries total about four seconds before the check gives up.
        new Handler().postDelayed(new Runnable() {
            private void checkLayout() {
                int indicatorHeight = ((HScrollIndicator) lineOnPic.this.findViewById(2131362653)).getMeasuredHeight();
                int headerHeight = ((RelativeLayout) lineOnPic.this.findViewById(2131362654)).getMeasuredHeight();
                DisplayMetrics metrics = new DisplayMetrics();
                lineOnPic.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int heightPixels = metrics.heightPixels;
                int panelHeight;
                boolean measured;
                // 0 is View.VISIBLE. A visible panel that still reports height 0 has not been laid
                // out yet, so the check is retried.
                if (lineOnPic.this.playerView2.getVisibility() == 0) {
                    panelHeight = lineOnPic.this.playerView2.getHeight();
                    measured = panelHeight != 0;
                } else if (lineOnPic.this.controlsLayout.getVisibility() != 0) {
                    measured = true;
                    panelHeight = 0;
                } else {
                    panelHeight = lineOnPic.this.controlsLayout.getHeight();
                    measured = panelHeight != 0;
                }
                // The panels fit only when the indicator, header, middle panel and bottom panel
                // heights add up exactly to the display height; any one-pixel difference counts as
                // not fitting.
                boolean fits = measured && Math.abs(heightPixels - indicatorHeight - headerHeight - panelHeight
                        - lineOnPic.this.bottomPanel.getHeight()) <= 0;
                lineOnPic activity = lineOnPic.this;
                int attempts = activity.layoutCheckAttempts;
                // At most twelve retries (attempts 0 to 11) are scheduled. After that
                // onLayoutReady runs anyway, and only a warning is logged.
                if (attempts <= 11 && !fits) {
                    activity.layoutCheckAttempts = attempts + 1;
                    activity.scheduleLayoutCheck();
                } else {
                    if (attempts > 11 && !fits) {
                        EventTracker.logWarning("Warning_Case_009", null);
                    } else {
                        EventTracker.logLayoutAttempts(attempts);
                    }
                    lineOnPic activity1 = lineOnPic.this;
                    // The counter is reset before onLayoutReady so that the next
                    // scheduleLayoutCheck starts again from a 1 ms delay.
                    activity1.layoutCheckAttempts = 0;
                    activity1.onLayoutReady();
                }
            }

            @Override
            public void run() {
                lineOnPic.this.runOnUiThread(() -> checkLayout());
            }
        }, (long) Math.pow(2.0, layoutCheckAttempts));
    }

    public void fillLayerPoints(FeatureType featureType, int ruleIndex, ImageSize size, Float x, Float y) {
        if (featureType == FeatureType.COLLAGE) {

            // Collage slot c is stored in row IMG2_01 + c, so the layer count must not exceed the
            // number of Img2Slot rows.
            for (int c = 0; c < getLayerCount(featureType); c++) {
                // These one-element arrays are output parameters. The coordinate call may
                // overwrite them, and the values it leaves are passed on to the perspective
                // transform.
                boolean[] floatParam3 = new boolean[]{true};
                float[] floatParam4 = {-1};
                float[] points = TemplateCoords.getCollageCoords(instance, getLayerCount(featureType), ruleIndex, c,
                        false, collageLayers[ruleIndex].config,
                        getColorIndices(FeatureType.COLLAGE, UNSET, 0), floatParam3, floatParam4);
                int slot = size.getWidth();

                int startIndex = Img2Slot.IMG2_01.ordinal() + c;

                if (points != null) {
                    layerPoints[startIndex][ruleIndex] = JniBridge.getInstance()
                            .fourPointsOfPerspectiveTrans(featureType.Val(),
                                    EffectSettings.selectedLayerMode, getImageWidth(c),
                                    getImageHeight(c), points,
                                    size.getWidth(),
                                    size.getHeight(),
                                    floatParam3[0], floatParam4[0]);
                } else {
                    // Fallback: fit the whole image
                    float[] imageSize = computeFitPoints(size.getWidth(), size.getHeight());
                    layerPoints[startIndex][ruleIndex] = imageSize;
                }

                // Centering offset (currently zero)
                float centeringOffset = 0;
                for (int i = 0; i < layerPoints[startIndex][ruleIndex].length - 1; i += 2) {
                    layerPoints[startIndex][ruleIndex][i] += centeringOffset;
                    layerPoints[startIndex][ruleIndex][i + 1] += centeringOffset;
                }
            }
        } else if (featureType == FeatureType.BILLBOARD) {
            boolean[] floatParam3 = new boolean[]{false};
            float[] floatParam4 = new float[]{-1};
            float[] points = TemplateCoords.getBillboardCoords(instance, ruleIndex, billboardLayers[ruleIndex].config,
                    getColorIndices(FeatureType.BILLBOARD, UNSET, 0), floatParam3);
            if (points != null) {
                layerPoints[BillboardLayer.IMG2_01.ordinal()][ruleIndex] = JniBridge.getInstance()
                        .fourPointsOfPerspectiveTrans(featureType.Val(),
                                EffectSettings.selectedLayerMode, getImageWidth(0),
                                getImageHeight(0), points,
                                size.getWidth(),
                                size.getHeight(),
                                floatParam3[0], floatParam4[0]);
            } else {
                // Fallback: fit the whole image
                float[] imageSize = computeFitPoints(size.getWidth(), size.getHeight());
                layerPoints[BillboardLayer.IMG2_01.ordinal()][ruleIndex] = imageSize;
            }
        } else if (featureType == FeatureType.SMOKY) {
            boolean[] floatParam3 = new boolean[]{true};
            float[] floatParam4 = new float[]{-1};
            float[] points = TemplateCoords.getSmokyCoords(instance, getColorIndices(featureType, UNSET, 0), ruleIndex, floatParam3);
            if (points != null) {
                layerPoints[SmokyLayer.IMG2_01.ordinal()][ruleIndex] = JniBridge.getInstance()
                        .fourPointsOfPerspectiveTrans(featureType.Val(),
                                EffectSettings.selectedLayerMode, getImageWidth(0), getImageHeight(0),
                                points, size.getWidth(), size.getHeight(),
                                floatParam3[0], floatParam4[0]);
            } else {
                // Without template coordinates, smoky falls back to the image corners rather than
                // to computeFitPoints.
                layerPoints[SmokyLayer.IMG2_01.ordinal()][ruleIndex] = getCornerPoints(size.getWidth(), size.getHeight());
            }
        } else if (EffectSettings.effectType == FeatureType.BACKGROUND3D || EffectSettings.effectType == FeatureType.WEARABLE) {
        } else if (featureType == FeatureType.SCARF) {
            // Scarf points are computed only once the image for this rule is ready. Otherwise the
            // previous value stays.
            if (isImageReady(featureType, ruleIndex)) {
                layerPoints[ScarfLayer.IMG2_01.ordinal()][ruleIndex] = transformPoints(transformMatrix,
                        ruleIndex, new ImageSize(getImageWidth(0), getImageHeight(0)), size);
            }
        } else if (featureType == FeatureType.DRIP) {
            float[] distancePair = new float[8];
            // When both offsets are given, the existing mask quad is moved by (x, y): x is added
            // to even indices and y to odd ones. That quad must hold at most 8 values to fit
            // distancePair.
            if (layerPoints[LayerType.MASK.ordinal()][ruleIndex] != null && x != null && y != null) {
                int length = layerPoints[LayerType.MASK.ordinal()][ruleIndex].length;
                for (int i = 0; i < length; i++) {
                    if (i % 2 == 0) {
                        distancePair[i] = layerPoints[LayerType.MASK.ordinal()][ruleIndex][i] + x;
                    } else {
                        distancePair[i] = layerPoints[LayerType.MASK.ordinal()][ruleIndex][i] + y;
                    }
                }
            } else {
                float w = size.getWidth();
                float h = size.getHeight();
                // anchorPoints is laid out as x,y pairs. Width is taken from points 0 and 1
                // (indices 0 and 2), and height from points 0 and 2 (indices 1 and 5).
                float x1 = anchorPoints[0];
                float x4 = anchorPoints[2];
                float w2 = x4 - x1;
                float y1 = anchorPoints[1];
                float y4 = anchorPoints[5];
                float h2 = y4 - y1;
                float scale = 1.05f;
                float[] pos = BitmapUtils.getCenteredQuad(w, h, w2, h2, scale, EffectSettings.selectedStyleIndex);
                float anchorHeight = anchorPoints[5] - anchorPoints[1];
                // The new quad is placed at the anchors' top-left corner and pushed down by a
                // third of the anchor height.
                float anchorY = anchorHeight / 3;
                for (int i = 0; i < pos.length; i++) {
                    if (i % 2 == 0) {
                        distancePair[i] = pos[i] + anchorPoints[0];
                    } else {
                        distancePair[i] = pos[i] + anchorPoints[1] + anchorY;
                    }
                }
            }
            layerPoints[LayerType.MASK.ordinal()][ruleIndex] = distancePair;
        } else if (featureType == FeatureType.NEON || featureType == FeatureType.WING) {
            int effectiveSize = imageInputs[0].mat.cols();
            int effectiveHeight = imageInputs[0].mat.rows();

            float min_x = Math.min(Math.min(anchorPoints[0], anchorPoints[2]), Math.min(anchorPoints[4], anchorPoints[6]));
            float max_x = Math.max(Math.max(anchorPoints[0], anchorPoints[2]), Math.max(anchorPoints[4], anchorPoints[6]));
            float min_y = Math.min(Math.min(anchorPoints[1], anchorPoints[3]), Math.min(anchorPoints[5], anchorPoints[7]));
            float max_y = Math.max(Math.max(anchorPoints[1], anchorPoints[3]), Math.max(anchorPoints[5], anchorPoints[7]));

            // The overlay starts 1.5 times as wide as the box around the four anchor points.
            // Anchors 100 px wide give dstWidth 150.
            int dstWidth = (int) ((max_x - min_x) * 1.5f);
            setEffectBitmaps(featureType, loadEffectBitmaps(featureType, getLayerIndices(featureType)[0]));

            // Scale down if the template is wider than the image
            if (dstWidth > effectiveSize * 0.8f) {
                dstWidth = (int) (effectiveSize * 0.8f);
            }

            // Reload the wing bitmaps if they are missing
            if ((EffectSettings.effectType == FeatureType.WING) && (maskBitmap == null || backupBitmap == null)) {
                EventTracker.logInvalidCase(1);
                int[] controlIds = getControlIds(EffectSettings.effectType);
                int personPos = getPointSlots(EffectSettings.effectType)[0];
                setEffectBitmaps(featureType, loadEffectBitmaps(featureType,
                        getTemplateIds(EffectSettings.effectType, controlIds[0])[personPos]));
            }

            int sourceWidth = 0;
            int sourceHeight = 0;
            if (EffectSettings.effectType == FeatureType.WING) {
                // The wing mask holds one side only, so the pair is treated as 2.2 times its width
                // when computing the aspect ratio.
                sourceWidth = maskBitmap.getWidth() * 22 / 10;
            } else if (EffectSettings.effectType == FeatureType.NEON) {
                sourceWidth = neonBitmap.getWidth();
            }
            if (EffectSettings.effectType == FeatureType.WING) {
                sourceHeight = maskBitmap.getHeight();
            } else if (EffectSettings.effectType == FeatureType.NEON) {
                sourceHeight = neonBitmap.getHeight();
            }
            // Keeps the source aspect ratio in integer math. sourceWidth must be nonzero, which
            // requires the bitmap for the current effect to be loaded above.
            int dstHeight = dstWidth * sourceHeight / sourceWidth;

            // Scale down if the template is taller than the image
            if (dstHeight > effectiveHeight * 0.8f) {
                dstHeight = (int) (effectiveHeight * 0.8f);
                dstWidth = sourceWidth * dstHeight / sourceHeight;
            }

            // The rectangle is centred on the anchors. The points are ordered top-left, top-right,
            // bottom-left, bottom-right.
            PointF centerPoint = centerOf(anchorPoints);
            float half_w = dstWidth / 2.0f;
            float half_h = dstHeight / 2.0f;

            float p0_x = centerPoint.x - half_w;
            float p0_y = centerPoint.y - half_h;
            float p1_x = centerPoint.x + half_w;
            float p1_y = p0_y;
            float p2_x = p0_x;
            float p2_y = centerPoint.y + half_h;
            float p3_x = p1_x;
            float p3_y = p2_y;

            // Each wing is dstWidth/2.2 wide and hugs its own outer edge. With dstWidth 220, the
            // left wing spans p0_x to p0_x+100 and the right wing spans p1_x-100 to p1_x.
            float gap = dstWidth / 2.2f;
            float leftRight = p0_x + gap;
            float rightLeft = p1_x - gap;
            if (EffectSettings.effectType == FeatureType.NEON) {
                layerPoints[NeonLayer.ST3D.ordinal()][ruleIndex] = new float[]{p0_x, p0_y, p1_x, p1_y, p2_x, p2_y, p3_x, p3_y};

            } else if (EffectSettings.effectType == FeatureType.WING) {
                layerPoints[WingLayer.WING_LAYER_LEFT.ordinal()][ruleIndex] = new float[]{p0_x, p0_y, leftRight, p0_y, p2_x, p2_y, leftRight, p2_y};
                layerPoints[WingLayer.WING_LAYER_RIGHT.ordinal()][ruleIndex] = new float[]{rightLeft, p0_y, p1_x, p0_y, rightLeft, p2_y, p1_x, p2_y};

            }

        }
    }

    public void startImageLoad(String filePath) {
        try {
            // The controller is rebuilt on every load and takes over the shared player views and
            // progress indicator.
            activeTool = new PreviewPlayerController(instance, playerView, previewTimeBar,
                    (ImageView) findViewById(2131362297), "", progressIndicator);
            activeTool.setFilePath(filePath);
            activeTool.start();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
            // Failures are reported and logged under tag 16, and playback is stopped instead of
            // the exception being rethrown.
            EventTracker.logTryCatchCrash(16, null);
            activeTool.stop();
        }
    }

    // Thresholds the mask and, if requested, feathers its edge before applying it to a solid color
    public Mat buildColoredMask(Mat mat, int maxValue, boolean feather, Scalar color) {
        Mat colorMat = new Mat(mat.rows(), mat.cols(), CvType.CV_8UC3, color);
        int type = CvType.CV_8UC1;
        // The input is converted to 8-bit single channel in place, so the caller's Mat is changed
        // as well.
        mat.convertTo(mat, type);
        Mat mask = new Mat(mat.rows(), mat.cols(), type);
        // Threshold type 0 is binary: every pixel above 0 becomes maxValue and the rest become 0.
        Imgproc.threshold(mat, mask, 0.0, maxValue, 0);
        if (feather) {
            // The kernel side must be odd for GaussianBlur, hence *2+1. With featherRatio 0.01 on
            // a 1000x1000 mask, sqrt gives 1000, the ratio gives 10, and the kernel is 21 with
            // sigma 3.5.
            int kernelSize = (int) (EffectSettings.featherRatio * Math.sqrt((float) (mat.rows() * mat.cols()))) * 2 + 1;
            // Small masks or a tiny ratio would give a 1x1 kernel, which does no feathering, so 3
            // is the floor.
            if (kernelSize < 3) {
                kernelSize = 3;
            }
            // Sigma of one sixth of the kernel puts about three sigma on each side of the centre,
            // so the kernel covers almost all of the curve.
            float sigma = kernelSize / 6.0F;
            double kernel;
            Size ksize = new Size(kernel = kernelSize, kernel);
            double sigmaD = sigma;
            // Border type 4 reflects the edge pixels without repeating them, so the blur does not
            // darken the mask at the image border.
            Imgproc.GaussianBlur(mask, mask, ksize, sigmaD, sigmaD, 4);
        }
        return applyMask(colorMat, mask);
    }

    public String[] getTemplateResourceNames(FeatureType effect, int ruleIndex) {
        // Effects without templates get an empty array, never null.
        boolean supported = supportsTemplates(effect);
        int i = 0;
        if (!supported) {
            return new String[0];
        }
        int[] resIds;
        // The cases use enum ordinals, so reordering FeatureType changes which branch an effect
        // takes. Only ordinal 22 passes the rule index; the others request -1.
        switch (effect.ordinal()) {
            case 22:
                resIds = getColorIndices(effect, ruleIndex, 4);
                break;
            case 0:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 23:
            case 24:
            case 25:
                resIds = getColorIndices(effect, -1, 4);
                break;
            default:
                // Unlisted effects are logged but still handled the same way as the listed ones.
                EventTracker.logUnhandledEffect(9, effect);
                resIds = getColorIndices(effect, -1, 4);
                break;
        }
        String[] names = new String[resIds.length];
        for (; i < resIds.length; i++) {
            // Each resource id is turned into its entry name and then passed through
            // cleanResourceName.
            names[i] = cleanResourceName(getResources().getResourceEntryName(resIds[i]));
        }
        return names;
    }

    public View.OnClickListener getOfferClickListener(short offerCode) {
        // Offer 6 on Google Play gets no click handler, and only offer 3 gets a purchase listener.
        if (offerCode == 6 && EffectSettings.storeIndex == EffectSettings.Store.GOOGLE_PLAY.ordinal()) {
            return null;
        }
        if (offerCode == 3) {
            return OfferActions.buyListener(instance, false);
        }
        return null;
    }

    public void updateMergeIndicator() {
        boolean merging = currentTool == EditTool.merge;
        // 0 is View.VISIBLE and 8 is View.GONE, so the indicator takes no space outside merge
        // mode.
        mergeIndicator.setVisibility(merging ? 0 : 8);
    }

    public void clearLayerPoints(FeatureType effect, int ruleIndex) {
        if (effect == FeatureType.COLLAGE) {

            // Every Img2Slot row is cleared, including TEMPLATE, no matter how many collage layers
            // are in use.
            for (int i = 0; i < Img2Slot.values().length; i++) {
                layerPoints[i][ruleIndex] = null;
            }
        } else if (effect == FeatureType.BILLBOARD) {
            layerPoints[BillboardLayer.IMG2_01.ordinal()][ruleIndex] = null;
        } else if (effect == FeatureType.SMOKY) {
            layerPoints[SmokyLayer.IMG2_01.ordinal()][ruleIndex] = null;
        } else if (effect == FeatureType.SCARF) {
            layerPoints[ScarfLayer.IMG2_01.ordinal()][ruleIndex] = null;
            // Rule 0 also drops the shared transform matrix, so scarf points for later rules
            // cannot be transformed until it is set again.
            if (ruleIndex == 0) {
                transformMatrix = null;
            }
        } else if (effect == FeatureType.DRIP) {
            layerPoints[LayerType.MASK.ordinal()][ruleIndex] = null;
        } else if (effect == FeatureType.NEON) {
            layerPoints[NeonLayer.ST3D.ordinal()][ruleIndex] = null;
        } else if (effect != FeatureType.BACKGROUND3D && effect != FeatureType.WEARABLE) {
            if (effect == FeatureType.WING) {
                layerPoints[WingLayer.WING_LAYER_LEFT.ordinal()][ruleIndex] = null;
                layerPoints[WingLayer.WING_LAYER_RIGHT.ordinal()][ruleIndex] = null;
            }
        }
    }
}
