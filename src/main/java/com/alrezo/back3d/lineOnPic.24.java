package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.AdjustPanel;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import app.catalog.HistoryLayer;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import app.catalog.ToolAdapter;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static Mat imageMat;
    public static Mat maskMat;
    public static Mat outputMat;
    public static final String TAG = lineOnPic.class.getSimpleName();
    public static ArrayList<HistoryLayer> layers2 = new ArrayList<>();
    public static String sizeSuffix = "_100";
    public static String cacheKey;
    public ButtonTitledCtrl toolButton;
    public ToolAdapter toolAdapter;
    public String currentName;
    public PrefsStore billing;
    public View optionsPanelA;
    public LinearLayout controlsContainer;
    public Bitmap resultBitmap;
    public Bitmap maskBitmap;
    public ImageView backgroundImage;
    public float dragDistance;
    public ImageView previewImage;
    public int selectedPosition;
    public Bitmap pngObjBitmap;
    public Bitmap pngObjBitmap2;
    public AdjustPanel adjustPanel;
    public Bitmap pngObjBitmap3;
    public ButtonTitledCtrl background3DButton;
    public Bitmap sourceBitmap;
    public ButtonTitledCtrl cancelButton;
    public int defaultImageResId;
    public ButtonTitledCtrl backgroundButton2;
    public float[] cornerPoints;
    public SeekbarControl mainSeekbar;
    public ButtonTitledCtrl dripButton;
    public View bottomPanel;
    public Bitmap effectBitmap;
    public Bitmap overlayBitmap;
    public ButtonTitledCtrl styleButton;
    public Toolbar toolbar;
    public PanelState panelState;
    public float[][] pointSets;
    public SeekbarControl sideSeekbar;
    public float[] anchorPoints;
    public float[] srcPoints;
    public ButtonTitledCtrl effectButton;
    public boolean busy2;
    public SeekbarControl extraSeekbar;
    public ButtonTitledCtrl extraButton;
    public BitmapLoader bitmapLoader;
    public PlayerView playerView;
    public TextView statusText2;
    public LinearLayout bottomBar;
    public FrameLayout frameContainer;
    public float scaleFactor;
    public TextView debugText2;
    public Bitmap originalBitmap;
    public DecorItem[] backgroundTemplates;
    public boolean showOverlay;
    public boolean firstMergeCheck;
    public boolean isRotating;
    public Uri imageUri;
    public EditorSession session;
    public double ratio;
    public boolean colorModeOn;
    public boolean decorVisible;
    public int activeStyleIndex;
    public boolean templateLoaded;
    public float[] offsets;
    public String templateName;
    public boolean restoreCorners;
    public boolean layersChanged;
    public boolean dripReady;
    public boolean exportPending;

    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        /**
         * value holds the numeric code of the mark: 0 for CLEAR, 1 for LOGO, 2 for WATERMARK.
         */
        MarkType(int value) {
            this.value = value;
        }
    }

    public enum ExportAction {
        SAVE,
        SHARE,
        WEBP
    }

    /**
     * Each style listener records its effect type, starts the transfer, binds the matching style
     * view by number, and then finishes. The view must be bound between the begin and finish
     * calls.
     */
    public class StyleTransfer19Listener implements ProcessCallback {
        @Override
        public void setCallback(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.styleType = EffectSettings.EffectType.STYLE_TRANSFER_19;
            lineOnPic.beginStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView19, 19);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {
        @Override
        public void setCallback(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.styleType = EffectSettings.EffectType.STYLE_TRANSFER_18;
            lineOnPic.beginStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView18, 18);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void setCallback(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.styleType = EffectSettings.EffectType.STYLE_TRANSFER_16;
            lineOnPic.beginStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView16, 16);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void setCallback(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.styleType = EffectSettings.EffectType.STYLE_TRANSFER_10;
            lineOnPic.beginStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView10, 10);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer05Listener implements ProcessCallback {
        @Override
        public void setCallback(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.styleType = EffectSettings.EffectType.STYLE_TRANSFER_05;
            lineOnPic.beginStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView05, 5);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public class StyleTransfer04Callback implements ProcessCallback {
        @Override
        public void setCallback(ProcessResult result) {
            lineOnPic pic = lineOnPic.this;
            pic.styleType = EffectSettings.EffectType.STYLE_TRANSFER_04;
            lineOnPic.beginStyleTransfer(pic, result);
            lineOnPic pic1 = lineOnPic.this;
            pic1.bindStyleView(pic1.styleView04, 4);
            lineOnPic.finishStyleTransfer(lineOnPic.this, result);
        }
    }

    public enum BillboardLayer {
        IMG2_01,
        TEMPLATE
    }

    /**
     * The offer code picks the exit flow: 0 shows the discard dialog directly, 2 shows the
     * discount button, ads codes update template flags and then discard, and any other code sets
     * up a four-button dialog.
     */
    public final void onMainButtonClick() {
        // The exit-click count is raised before the summary is read, so the status text already
        // includes this click.
        OfferTracker.getInstance(billing).getRunStats().exitClicks++;
        statusText2.setText(OfferTracker.getInstance(billing).getSummary());
        EventTracker.logExitAppClick();
        // Only the WATERMARK mark passes 1. CLEAR and LOGO both pass 0.
        int watermark = getWatermarkMode(AppConfig.effectType) != MarkType.WATERMARK ? 0 : 1;
        short offer = OfferTracker.getInstance(billing).decideOffer(AppConfig.effectType, (short) 6, watermark, bitmapLoader.isAccessible());
        if (offer == 0) {
            showDiscardDialog();
        } else if (offer == 2) {
            EventTracker.lastClickSource = EventTracker.ClickSource.OFFER_EXIT_APP;
            lineOnPic pic = this;
            showTouchOptions(R.id.discount_btn_iap, view -> pic.onContinueClicked(view));
        } else if (OfferTracker.isAdsOffer(offer)) {
            checkTemplateFlags(offer);
            showDiscardDialog();
        } else {
            lineOnPic pic = this;
            setupDialogButtons(offer, (short) 6, view -> pic.onCloseClicked(view), view -> pic.onSettingsClicked(view), view -> pic.onBackClicked(view), view -> pic.onDoneClicked(view));
        }
    }

    /**
     * Resizing goes through an OpenCV Mat of type CV_8UC4. The input is converted with
     * premultiplied alpha and the output is written back without unpremultiplying, and the result
     * then takes the input bitmap's config.
     */
    public Bitmap resizeBitmap(Bitmap bitmap, Size size, int interpolation) {
        Mat mat = new Mat(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        Utils.bitmapToMat(bitmap, mat, true);
        // Resizing in place into the same Mat is allowed; OpenCV reallocates the destination to
        // the target size.
        Imgproc.resize(mat, mat, size, 0.0, 0.0, interpolation);
        Bitmap resized = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, resized, false);
        resized.setConfig(bitmap.getConfig());
        return resized;
    }

    /**
     * Selects the panel item without the second flag, loads the first segment's bitmaps for
     * HIPPOPOTAMUS, renders the preview, and then moves the template to position 0.
     */
    public final void selectHippopotamusStyle(int index) {
        adjustPanel.selectItem(index, false);
        FeatureType feature = FeatureType.HIPPOPOTAMUS;
        prepareTemplate(feature, loadBitmaps(feature, getSegmentCounts(feature)[0]));
        renderPreview(7);
        applyPosition(getPositionX(0), getPositionY(0));
    }

    /**
     * Composes the effect preview into a new ARGB bitmap sized from the effect size, shows it in
     * previewImage, and resizes the view to match. caller only labels the crash report.
     */
    public void renderPreview(int caller) {
        // step tells the crash report which stage failed; it stays 8 for the debug text stage
        int step = 8;
        try {
            step = 0;
            ImageSize effectSize = getEffectSize(false);
            step = 1;
            // A zero or missing size from the primary lookup triggers the fallback lookup. Case 26
            // means the fallback produced a usable size and case 25 means it did not.
            if (effectSize == null || effectSize.getWidth() == 0 || effectSize.getHeight() == 0) {
                effectSize = getEffectSize(true);
                if (effectSize != null && effectSize.getWidth() != 0 && effectSize.getHeight() != 0) {
                    EventTracker.logInvalidCaseWithFeature(26, AppConfig.effectType);
                } else {
                    EventTracker.logInvalidCaseWithFeature(25, AppConfig.effectType);
                }
            }
            step = 2;
            // effectSize comes from the fallback here, so a fallback that also fails ends up in
            // the catch block and is reported with step 2.
            final Bitmap bitmap = Bitmap.createBitmap(effectSize.getWidth(), effectSize.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // Flags 7 combine ANTI_ALIAS, FILTER_BITMAP and DITHER, which smooths the scaled and
            // warped bitmaps.
            paint.setFlags(7);
            step = 3;
            drawEffects(canvas, paint);
            step = 4;
            if (AppConfig.effectType != FeatureType.DRIP) {
                // DRIP skips the perspective layers entirely. HIPPOPOTAMUS draws them with
                // whatever alpha the paint already had.
                int alpha = paint.getAlpha();
                if (AppConfig.effectType != FeatureType.HIPPOPOTAMUS) {
                    if (AppConfig.effectType == FeatureType.HIGHLIGHT) {
                        // blendAlpha is a percentage from 0 to 100. For example, 40 gives an alpha
                        // of 102 here, and 255 - 102 = 153 in the branch below.
                        paint.setAlpha((int) (AppConfig.processParams.blendAlpha * 255.0F / 100.0));
                    } else {
                        paint.setAlpha(255 - (int) (AppConfig.processParams.blendAlpha * 255.0F / 100.0));
                    }
                }
                // In colour mode the top layer gets a fresh paint at full alpha, so only the lower
                // two layers take the blend alpha set above.
                Paint topPaint = isColorModeActive() ? new Paint(7) : paint;
                // With no corner arrays and no active style, the project is restored and this
                // render is abandoned. With an active style it logs and goes on to the matrix
                // step.
                if (srcPoints == null || anchorPoints == null) {
                    EventTracker.logInvalidCaseWithFeature(5, AppConfig.effectType);
                    if (activeStyleIndex <= 0) {
                        restoreProject(2);
                        return;
                    }
                    EventTracker.logInvalidCase(9);
                }
                Matrix matrix = new Matrix();
                // Maps the four source corners onto the four anchor corners. Both arrays hold
                // eight floats as x,y pairs, so count 4 uses all of them.
                matrix.setPolyToPoly(srcPoints, 0, anchorPoints, 0, 4);
                // Layers are drawn bottom to top: pngObjBitmap3, then pngObjBitmap, then
                // pngObjBitmap2. Changing this order changes which layer covers the others.
                if (pngObjBitmap3 != null) {
                    canvas.drawBitmap(pngObjBitmap3, matrix, paint);
                }
                if (pngObjBitmap != null) {
                    canvas.drawBitmap(pngObjBitmap, matrix, paint);
                }
                if (pngObjBitmap2 != null) {
                    canvas.drawBitmap(pngObjBitmap2, matrix, topPaint);
                }
                // The alpha is put back because the same paint is reused for the overlay and
                // top-layer draws below.
                paint.setAlpha(alpha);
            }
            step = 5;
            // In merge mode, the WING, NEON, DRIP, paid and allowed cases draw both the overlay
            // and the top layer. BACKGROUND3D and WEARABLE otherwise draw only the overlay.
            if (isMergeMode()) {
                if (AppConfig.effectType == FeatureType.WING || AppConfig.effectType == FeatureType.NEON
                        || AppConfig.effectType == FeatureType.DRIP || hasPaidFeatures() || isCurrentModeAllowed()) {
                    drawOverlay(canvas, paint);
                    drawTopLayer(canvas, paint);
                } else {
                    if (AppConfig.effectType == FeatureType.BACKGROUND3D || AppConfig.effectType == FeatureType.WEARABLE) {
                        drawOverlay(canvas, paint);
                    }
                    if (dripReady) {
                        updateRenderStateOverlay(canvas, paint, anchorPoints, true, true, false, false, null, null, null, null);
                    }
                }
            }
            step = 6;
            // Corner points are applied after all drawing, and the pending reset is cleared first
            // when drip or layer changes are pending.
            if (restoreCorners) {
                if (dripReady || layersChanged) {
                    setPendingReset(false);
                }
                applyCornerPoints(cornerPoints, false);
            }
            step = 7;
            previewImage.setImageBitmap(bitmap);
            // The view is resized only when its size differs from the bitmap, so repeated renders
            // at the same size skip a layout pass.
            if (previewImage.getWidth() != bitmap.getWidth() || previewImage.getHeight() != bitmap.getHeight()) {
                // Posted so the layout change runs on the UI thread after the current pass rather
                // than in the middle of drawing.
                previewImage.post(new Runnable() {
                    @Override
                    public void run() {
                        lineOnPic.this.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, which keeps the preview
                        // centred in its parent at the bitmap's exact pixel size.
                        layoutParams.addRule(13);
                        lineOnPic.this.previewImage.setMinimumWidth(bitmap.getWidth());
                        lineOnPic.this.previewImage.setMinimumHeight(bitmap.getHeight());
                        lineOnPic.this.previewImage.setLayoutParams(layoutParams);
                        lineOnPic.this.previewImage.requestLayout();
                        lineOnPic.this.previewImage.invalidate();
                    }
                });
            }
            step = 8;
            // The debug text needs anchorPoints to hold at least eight values. It is written only
            // when auto-save is on.
            if (AppConfig.isAutoSave) {
                // The format uses a grouping separator and three decimals per coordinate, for
                // example 1,234.500.
                String debugString = "\r\nBGsizeP: w:" + bitmap.getWidth() + ", h:" + bitmap.getHeight() + "\r\n";
                debugString += String.format("\r\nTL:[%1$,.3f, %2$,.3f] - TR:[%3$,.3f, %4$,.3f]\r\nBL:[%5$,.3f, %6$,.3f] - BR:[%7$,.3f, %8$,.3f]\r\n",
                        Float.valueOf(anchorPoints[0]), Float.valueOf(anchorPoints[1]), Float.valueOf(anchorPoints[2]), Float.valueOf(anchorPoints[3]),
                        Float.valueOf(anchorPoints[4]), Float.valueOf(anchorPoints[5]), Float.valueOf(anchorPoints[6]), Float.valueOf(anchorPoints[7]));
                debugText2.setText(debugString);
            }
        } catch (Exception e) {
            Map<String, String> params = new HashMap<>();
            params.put(EventTracker.ParamKeys.FEATURE, AppConfig.effectType.toString());
            params.put(EventTracker.ParamKeys.CALLER, "" + caller);
            params.put(EventTracker.ParamKeys.STEP, "" + step);
            EventTracker.logEvent("TryCatchCrash_008", params);
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    /**
     * Rebuilds the preview after layers change. It stores the layers when enabled by default, then
     * chooses a loading path by effect type: template, drip, or the default render.
     */
    public void refreshPreview(boolean animate) {
        if (AppConfig.isEnabledDefault) {
            ProjectState.getInstance(instance).storeLayer(instance, layers2);
        }
        firstMergeCheck = true;
        isMaskEmptyAndReset();
        refreshAdapter();
        if (isCurrentModeAllowed() || AppConfig.effectType == FeatureType.BACKGROUND3D || AppConfig.effectType == FeatureType.WEARABLE) {
            if (hasEffectLayers()) {
                backgroundButton2.setSelectedState(true);
                background3DButton.setSelectedState(false);
                cancelButton.setSelectedState(false);
                FeatureType feature = AppConfig.effectType;
                int[] pixelParams = getPixelParams(feature, getButtonIdFor(feature));
                int segmentCount = getSegmentCounts(AppConfig.effectType)[getSelectedIndex(AppConfig.effectType)];
                FeatureType current = AppConfig.effectType;
                applyBitmaps(animate, feature, pixelParams, segmentCount, getStyleSlots(current, getSelectedIndex(current)), backgroundButton2.getId(), null, null);
            }
            setupCollage(AppConfig.effectType);
        }
        if (!isCurrentModeAllowed() && AppConfig.effectType != FeatureType.BACKGROUND3D && AppConfig.effectType != FeatureType.WEARABLE
                && AppConfig.effectType != FeatureType.WING && AppConfig.effectType != FeatureType.NEON
                && AppConfig.effectType != FeatureType.HIPPOPOTAMUS && AppConfig.effectType != FeatureType.DRIP) {
            // DOUBLE_EXPOSURE and CUT_AND_PASTE reuse a stored result when the stored template
            // matches. Otherwise they fall back to effect bitmaps or the original image.
            if (AppConfig.effectType != FeatureType.DOUBLE_EXPOSURE && AppConfig.effectType != FeatureType.CUT_AND_PASTE) {
                updateRenderState(animate);
            } else {
                int templateIndex = findTemplateIndex(getButtonIdFor(AppConfig.effectType), getSegmentCount(AppConfig.effectType));
                FeatureType feature = AppConfig.effectType;
                if (matchesStoredTemplate(feature, templateIndex, getButtonIdFor(feature))) {
                    boolean[] cached = new boolean[1];
                    int segmentCount = getSegmentCounts(AppConfig.effectType)[getSelectedIndex(AppConfig.effectType)];
                    // This first call only fills cached[0]. The bitmaps are loaded again below
                    // with false when the cache is present.
                    loadResultBitmaps(segmentCount, AppConfig.effectType, true, cached);
                    if (cached[0]) {
                        resultBitmap = loadResultBitmaps(segmentCount, AppConfig.effectType, false, new boolean[1])[0];
                        updateRenderState(animate);
                        return;
                    }
                    int segment = getSegmentCount(AppConfig.effectType);
                    int modeId = getModeIds(AppConfig.effectType)[segment];
                    FeatureType modeFeature = AppConfig.effectType;
                    storeModeCount(modeId, modeFeature, getControlIds(modeFeature)[segment]);
                    adjustPanel.selectItem(getModeIds(AppConfig.effectType)[segment], false);
                    FeatureType loadFeature = AppConfig.effectType;
                    resultBitmap = loadEffectBitmaps(loadFeature, getStyleSlots(loadFeature, segment), false)[0];
                    updateRenderState(animate);
                    return;
                }
                FeatureType hideFeature = AppConfig.effectType;
                if (shouldHideOption(hideFeature, templateIndex, getButtonIdFor(hideFeature))) {
                    FeatureType loadFeature = AppConfig.effectType;
                    resultBitmap = loadEffectBitmaps(loadFeature, getStyleSlots(loadFeature, getSegmentCount(loadFeature)), false)[0];
                    updateRenderState(animate);
                } else if (templateIndex == getDefaultTemplateIds(AppConfig.effectType)[0]) {
                    Bitmap bitmap = originalBitmap;
                    if (bitmap == null) {
                        setSourceBitmap(prepareSource(BitmapFactory.decodeResource(getResources(), getDefaultImageRes(AppConfig.effectType))), false);
                    } else {
                        (resultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)).setHasAlpha(false);
                    }
                    updateRenderState(animate);
                } else {
                    updateRenderState(animate);
                }
            }
        } else {
            if (hasMarkers(AppConfig.effectType)) {
                int[] controlIds = getControlIds(AppConfig.effectType);
                for (int index = 0; index < controlIds.length; index++) {
                    int templateIndex = findTemplateIndex(getControlIds(AppConfig.effectType)[index], index);
                    if (shouldHideOption(AppConfig.effectType, templateIndex, controlIds[index])) {
                        if (isCurrentModeAllowed()) {
                            FeatureType feature = AppConfig.effectType;
                            prepareTemplate(feature, loadEffectBitmaps(feature, getStyleSlots(feature, index), true));
                        } else if (AppConfig.effectType == FeatureType.DRIP) {
                            // The drip button at template 0 uses the dedicated drip background
                            // instead of loading a style bitmap.
                            if (controlIds[index] == dripButton.getId() && templateIndex == 0) {
                                applyDripBackground();
                            } else {
                                FeatureType feature = AppConfig.effectType;
                                Bitmap bitmap = loadEffectBitmaps(feature, getStyleSlots(feature, index), true)[0];
                                // A missing style bitmap is logged as case 2 and retried with the
                                // variant's default style id, which is also stored as the mode
                                // count.
                                if (bitmap == null) {
                                    EventTracker.logInvalidCase(2);
                                    int variant = getVariantIndices(AppConfig.effectType)[index];
                                    int styleId = getPixelParams(AppConfig.effectType, controlIds[index])[variant];
                                    storeModeCount(styleId, AppConfig.effectType, controlIds[index]);
                                    bitmap = loadEffectBitmaps(AppConfig.effectType, new int[]{styleId}, true)[0];
                                }
                                Bitmap background = processBitmapPair(LayerId.BACKGROUND, bitmap, 6, 7)[0];
                                setBitmaps(AppConfig.effectType, new Bitmap[]{background}, controlIds[index]);
                            }
                        }
                    } else {
                        Bitmap[] bitmaps = loadResultBitmaps(getSegmentCounts(AppConfig.effectType)[index], AppConfig.effectType, false, new boolean[1]);
                        boolean allLoaded = true;
                        // A result counts as complete only when every marker layer up to
                        // countMarkers has a bitmap. A single missing layer triggers reloading
                        // through the variant defaults.
                        for (int layer = 0; layer < countMarkers(AppConfig.effectType); layer++) {
                            if (bitmaps[layer] == null) {
                                allLoaded = false;
                            }
                        }
                        if (allLoaded) {
                            if (isCurrentModeAllowed()) {
                                prepareTemplate(AppConfig.effectType, bitmaps);
                            } else if (AppConfig.effectType == FeatureType.DRIP) {
                                setBitmaps(AppConfig.effectType, bitmaps, controlIds[index]);
                            }
                        } else {
                            int variant = getVariantIndices(AppConfig.effectType)[index];
                            storeModeCount(getPixelParams(AppConfig.effectType, controlIds[index])[variant], AppConfig.effectType, controlIds[index]);
                            if (isCurrentModeAllowed()) {
                                FeatureType feature = AppConfig.effectType;
                                prepareTemplate(feature, loadEffectBitmaps(feature, getStyleSlots(feature, 0), true));
                            } else if (AppConfig.effectType == FeatureType.DRIP) {
                                FeatureType feature = AppConfig.effectType;
                                Bitmap bitmap = loadEffectBitmaps(feature, getStyleSlots(feature, index), true)[0];
                                if (controlIds[index] == dripButton.getId()) {
                                    bitmap = processBitmapPair(LayerId.BACKGROUND, bitmap, 8, 9)[0];
                                }
                                setBitmaps(AppConfig.effectType, new Bitmap[]{bitmap}, controlIds[index]);
                            }
                            // The layer offset is adjusted only for multi-layer effects, using the
                            // variant's stored offsets.
                            if (countMarkers(AppConfig.effectType) > 1) {
                                FeatureType feature = AppConfig.effectType;
                                adjustLayerOffset(feature, getLayerArray(feature, -1)[variant].offsetX, getLayerArray(AppConfig.effectType, -1)[variant].offsetY);
                            }
                            adjustPanel.selectItem(variant, false);
                        }
                    }
                }
                // For allowed modes, rendering happens in the branch below rather than through
                // updateRenderState.
                if (!isCurrentModeAllowed()) {
                    updateRenderState(animate);
                }
            }
            if (isCurrentModeAllowed()) {
                if (isFaceOrKeepOrVideo(AppConfig.effectType)) {
                    refreshPreview2(false);
                    new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
                } else {
                    if (hasEffectLayers() && AppConfig.effectType != FeatureType.COLLAGE) {
                        setDeferredState(false, true, LayerId.NONE, LayerId.BACKGROUND);
                    }
                    if (AppConfig.effectType == FeatureType.COLLAGE) {
                        drawCollageOutlines(findTemplateIndex(getButtonIdFor(AppConfig.effectType), getSegmentCount(AppConfig.effectType)));
                    }
                    renderLayers(2, false, animate, DripAction.UNDEFINED);
                    refreshPreview2(false);
                    // The hint dialog is shown once for SCARF, since isRotating is set before
                    // showing it and checked first.
                    if (AppConfig.effectType == FeatureType.SCARF && !isRotating && billing.shouldShowHints()) {
                        isRotating = true;
                        lineOnPic pic = this;
                        DialogHelper.showConfigurableDialog(DialogHelper.DialogType.MEDIA_BTN_2, instance, true, false,
                                getString(R.string.pic_allow_it), getString(R.string.keep_it), "", null, null, 2131755027, 0,
                                getFrameWidth() * 0.8F, getScale() * 0.7F, null, null, null, null, null,
                                (button, checked) -> pic.onToggleChanged(button, checked), null);
                    }
                }
            }
        }
    }

    /**
     * Builds the options panel once and reuses it afterwards. Each call only clears the container,
     * re-adds the panel and updates which option is checked.
     */
    public void setFlagState() {
        this.controlsContainer.removeAllViews();
        this.controlsContainer.setVisibility(View.VISIBLE);
        if (this.optionsPanelA == null) {
            this.optionsPanelA = LayoutInflater.from(lineOnPic.instance).inflate(R.layout.choices_sub_menu_h, this.controlsContainer, false);
            ((TextView) this.optionsPanelA.findViewById(R.id.variations_tv)).setText("");
            ((RadioButton) this.optionsPanelA.findViewById(R.id.option_one_btn)).setText(this.getResources().getString(R.string.flag_one));
            ((RadioButton) this.optionsPanelA.findViewById(R.id.option_two_btn)).setVisibility(View.GONE);
            ((RadioButton) this.optionsPanelA.findViewById(R.id.option_three_btn)).setText(this.getResources().getString(R.string.flag_three));
            this.optionsPanelA.findViewById(R.id.option_one_btn).setOnClickListener(view -> lineOnPic.this.onOptionThreeSelected(view));
            this.optionsPanelA.findViewById(R.id.option_three_btn).setOnClickListener(view -> lineOnPic.this.onOptionTwoSelected(view));
        }
        int buttonId = R.id.option_one_btn;
        // Hue 3 checks the first option, and any other hue checks the third.
        if (AppConfig.colorupHue != 3) {
            buttonId = R.id.option_three_btn;
        }
        ((RadioButton) this.optionsPanelA.findViewById(buttonId)).setChecked(true);
        this.controlsContainer.addView(this.optionsPanelA);
        this.resetMatrixSet();
    }

    /**
     * Summarises visible layers that are not removed: 1 for foreground and background together, 2
     * for background only, 3 for foreground only, 4 for eraser or semantic layers only, and 0 when
     * there are none.
     */
    public int countActiveLayers() {
        // Returns 0 without scanning layers2 when getItemCount() is zero.
        if (this.getItemCount() == 0) {
            return 0;
        }
        boolean b = false;
        boolean b2 = false;
        boolean b3 = false;
        boolean b4 = false;
        for (int i = 0; i < lineOnPic.layers2.size(); ++i) {
            // Hidden, removed and mode-less layers are ignored, so they never affect the result.
            if (!lineOnPic.layers2.get(i).isHidden && !lineOnPic.layers2.get(i).isRemoved && lineOnPic.layers2.get(i).mode != null) {
                if (lineOnPic.layers2.get(i).mode == CutoutMode.foreground) {
                    b = true;
                } else if (lineOnPic.layers2.get(i).mode == CutoutMode.background) {
                    b2 = true;
                } else if (lineOnPic.layers2.get(i).mode == CutoutMode.eraser) {
                    b4 = true;
                } else if (lineOnPic.layers2.get(i).mode != CutoutMode.outline && lineOnPic.layers2.get(i).mode == CutoutMode.semantic) {
                    b3 = true;
                }
            }
        }
        if (b && b2) {
            return 1;
        }
        if (b2) {
            return 2;
        }
        if (b) {
            return 3;
        }
        if (!b3 && !b4) {
            return 0;
        }
        return 4;
    }
}
