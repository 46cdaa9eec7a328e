package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import catalog.PicViewModel;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static Mat originalMat;
    public static Mat maskMat;
    public static Mat resultMat;
    public static Mat previewMat;
    public static int selectedIndex2 = -1;
    public static String outputPath;
    public static String cacheFilePath;
    public String cameraFilePath;
    public Uri sourceUri;
    public Bitmap resultBitmap;
    public float scaleX;
    public int activeLayer;
    public boolean isProcessing;
    public float scaleY;
    public float[] cornerPoints;
    public float[] basePoints;
    public ImageInput[] layers;
    public EffectSettings[] filterEffects;
    public Uri imageUri;
    public View contentView;
    public RelativeLayout canvasLayout;
    public Bitmap pngObjBitmap;
    public Bitmap previewBitmap2;
    public ImageView previewView;
    public boolean isBusy3;
    public TemplateDatabase bitmapLoader;
    public LayerId currentLayer;
    public boolean autoApplyEnabled;
    public EffectSettings.EffectType currentFilter;
    public View checkBoxPanel;
    public View panelView2;
    public PicViewModel viewModel;
    public int cropIndex;
    public int maxBrushSize;
    public int brushSize2;
    public int neonDefaultH;
    public int frameCount;
    public int background3dX;
    public int background3dY;
    public int cachedWidth;
    public int cachedHeight;
    public EditTool secondaryTool;
    public PrefsStore billing;
    public PurchaseCatalog.BillingPeriod billingPeriod;
    public Toolbar toolbar;
    public EditTool currentTool;
    public ButtonTitledCtrl foregroundMarkerButton;
    public ButtonTitledCtrl backgroundMarkerButton;
    public ButtonTitledCtrl outlineMarkerButton;
    public ButtonTitledCtrl semanticMarkerButton;
    public ButtonTitledCtrl mlkSemanticButton;
    public TextView statusText2;

    public enum MarkType {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }

    public enum MarkerGroup {
        foregroundBackground,
        outline,
        semantic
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

    public class StyleTransfer07Listener implements ProcessCallback {

        @Override
        public void onAction(UiAction job) {
            com.alrezo.back3d.lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_07;
            com.alrezo.back3d.lineOnPic.applyStyleEntry(com.alrezo.back3d.lineOnPic.this, job);
            com.alrezo.back3d.lineOnPic.this.bindStyleView(com.alrezo.back3d.lineOnPic.this.styleView07, 7);
            setCallback(com.alrezo.back3d.lineOnPic.this, job);
        }
    }

    public enum CountOption {
        N1(1),
        N2(2);

        private final int val;

        CountOption(int val) {
            this.val = val;
        }

        public static int getVal(CountOption option) {
            return option.val;
        }
    }

    public final Bitmap composeWithOverlay() {
        // Image-type effects size the output to the PNG object bitmap. All other effects use the
        // on-screen canvas layout, which must already be laid out or its size is zero.
        int outputWidth = isImageType(AppConfig.effectType) ? pngObjBitmap.getWidth()
                : canvasLayout.getWidth();
        int outputHeight = isImageType(AppConfig.effectType) ? pngObjBitmap.getHeight()
                : canvasLayout.getHeight();
        Bitmap baseBitmap = Bitmap.createBitmap(outputWidth, outputHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(baseBitmap);
        drawComposite(canvas, outputWidth, outputHeight);
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewView
                .getLayoutParams();
        MarkType markType = getWatermarkMode(AppConfig.effectType);
        // Only the CLEAR mode calls finishProcessing here. LOGO and WATERMARK draw previewBitmap2
        // into the rectangle returned by drawWatermark, and the one-element arrays are
        // out-parameters that are not read afterwards.
        if (markType == MarkType.CLEAR) {
            finishProcessing();
        } else if (markType == MarkType.LOGO) {
            Bitmap[] logoBitmap = new Bitmap[1];
            Rect logoRect = drawWatermark(MarkType.LOGO, baseBitmap.getWidth(),
                    baseBitmap.getHeight(), true, logoBitmap);
            // 7 is ANTI_ALIAS | FILTER_BITMAP | DITHER. The WATERMARK branch uses a default Paint,
            // so only the logo is drawn filtered.
            Paint logoPaint = new Paint(7);
            logoPaint.setAlpha(255);
            canvas.drawBitmap(previewBitmap2, null, logoRect, logoPaint);
        } else {
            Bitmap[] watermarkBitmap = new Bitmap[1];
            Rect watermarkRect = drawWatermark(MarkType.WATERMARK, baseBitmap.getWidth(),
                    baseBitmap.getHeight(), true, watermarkBitmap);
            Paint watermarkPaint = new Paint();
            watermarkPaint.setAlpha(255);
            canvas.drawBitmap(previewBitmap2, null, watermarkRect, watermarkPaint);
        }

        return baseBitmap;
    }

    public final void bindStyleMenu(View anchorView) {
        // Runs once: after checkBoxPanel is set, later calls do nothing. A null anchor before that
        // leaves the panel unbound, and the next call will try again.
        if (checkBoxPanel == null) {
            if (anchorView == null) {
                return;
            }

            checkBoxPanel = anchorView.findViewById(2131362340);
            ((CheckBox) checkBoxPanel.findViewById(2131362059))
                    .setText(getResources().getString(2131821375));
            ((CheckBox) checkBoxPanel.findViewById(2131362060))
                    .setText(getResources().getString(2131820766));
            ((CheckBox) checkBoxPanel.findViewById(2131362061))
                    .setText(getResources().getString(2131821376));
            ((CheckBox) checkBoxPanel.findViewById(2131362062))
                    .setText(getResources().getString(2131821377));
            ((CheckBox) checkBoxPanel.findViewById(2131362063))
                    .setText(getResources().getString(2131821514));
            ((CheckBox) checkBoxPanel.findViewById(2131362071))
                    .setText(getResources().getString(2131821542));
            ((CheckBox) checkBoxPanel.findViewById(2131362072))
                    .setText(getResources().getString(2131821543));
            ((CheckBox) checkBoxPanel.findViewById(2131362073))
                    .setText(getResources().getString(2131821544));
            ((CheckBox) checkBoxPanel.findViewById(2131362074))
                    .setText(getResources().getString(2131821545));
            ((CheckBox) checkBoxPanel.findViewById(2131362075))
                    .setText(getResources().getString(2131821546));
            checkBoxPanel.findViewById(2131362059).setOnClickListener(this::onPngObject1Click);
            checkBoxPanel.findViewById(2131362060).setOnClickListener(this::onBackgroundClick);
            checkBoxPanel.findViewById(2131362061).setOnClickListener(this::onPngObject2Click);
            checkBoxPanel.findViewById(2131362062).setOnClickListener(this::onPngObject3Click);
            checkBoxPanel.findViewById(2131362063).setOnClickListener(this::onTemplateClick);
            checkBoxPanel.findViewById(2131362071).setOnClickListener(this::onImageOneClick);
            checkBoxPanel.findViewById(2131362072).setOnClickListener(this::onImageTwoClick);
            checkBoxPanel.findViewById(2131362073).setOnClickListener(this::onImageThreeClick);
            checkBoxPanel.findViewById(2131362074).setOnClickListener(this::onImageFourClick);
            checkBoxPanel.findViewById(2131362075).setOnClickListener(this::onImageFiveClick);
        }
    }

    public final void handlePictureSelected(int optionId, Uri uri, int featureIndex) {
        // Feature index 0 is the first picture. Only that load logs device memory statistics, and
        // in option 2 only that load resets the layers.
        if (featureIndex == 0) {
            long[] stats = AppUtils.getSystemStats();
            Bundle params = new Bundle();
            params.putString(EventTracker.BundleKeys.countKey, stats[0] + " c");
            params.putLong(EventTracker.BundleKeys.memoryFreeKey, stats[1]);
            params.putLong(EventTracker.BundleKeys.memoryMaxKey, stats[2]);
            params.putLong(EventTracker.BundleKeys.memoryTotalKey, stats[3]);
            ExtendedApp.logEventWithParams("LoadPicture", params);
        }

        if (optionId == 1) {
            sourceUri = uri;
        } else if (optionId == 2) {

            // Guarantees at least one slot before setLayerUri. An array that already holds one or
            // more slots is kept as it is.
            if (layers == null || layers.length == 0) {
                layers = new ImageInput[1];
            }

            setLayerUri(featureIndex, uri, CountOption.getVal(CountOption.N2));
            if (featureIndex == 0) {
                resetLayers();
            }
        }
    }

    // Copies the three colour channels and reuses the first one as alpha.
    public Mat addAlphaChannel(Mat bgr) {
        // The destination must be allocated at full size and type before mixChannels, because
        // mixChannels writes into existing planes and does not allocate them. The input is
        // expected to be a 3-channel 8-bit Mat of the same size.
        Mat bgra = new Mat(bgr.rows(), bgr.cols(), CvType.CV_8UC4);
        List<Mat> srcMats = new ArrayList<>();
        srcMats.add(bgr);
        List<Mat> dstMats = new ArrayList<>();
        dstMats.add(bgra);
        // Each pair is source-channel then destination-channel: 0→0, 1→1 and 2→2 copy the colour
        // planes, and 0→3 copies source channel 0 again into the alpha plane. Alpha therefore
        // follows channel 0's intensity and is not a constant 255.
        MatOfInt fromTo = new MatOfInt(0, 0, 1, 1, 2, 2, 0, 3);
        Core.mixChannels(srcMats, dstMats, fromTo);
        return bgra;
    }

    public void setFilterChecked(int index, CheckBox checkBox, boolean checked) {
        // currentFilter must be non-null, since a switch on a null enum throws. Effect types not
        // listed leave filterEffects unchanged.
        switch (currentFilter) {
            case CROSSHATCH:
                filterEffects[index].crosshatch.enabled = checked;
                break;
            case SEPIA:
                filterEffects[index].sepia.enabled = checked;
                break;
            case KUWAHARA:
                filterEffects[index].kuwahara.enabled = checked;
                break;
            case TOON:
                filterEffects[index].toon.enabled = checked;
                break;
            case RGB:
                filterEffects[index].rgb.enabled = checked;
                break;
            case FALSE_COLOR:
                filterEffects[index].falseColor.enabled = checked;
                break;
            case INVERT:
                filterEffects[index].invert.enabled = checked;
                break;
            case MONOCHROME:
                filterEffects[index].monochrome.enabled = checked;
                break;
            case GRAYSCALE:
                filterEffects[index].grayscale.enabled = checked;
                break;
            case STYLE_TRANSFER_01:
                filterEffects[index].styleTransfer01.enabled = checked;
                break;
            case STYLE_TRANSFER_02:
                filterEffects[index].styleTransfer02.enabled = checked;
                break;
            case STYLE_TRANSFER_03:
                filterEffects[index].styleTransfer03.enabled = checked;
                break;
            case STYLE_TRANSFER_04:
                filterEffects[index].styleTransfer04.enabled = checked;
                break;
            case STYLE_TRANSFER_05:
                filterEffects[index].styleTransfer05.enabled = checked;
                break;
            case STYLE_TRANSFER_06:
                filterEffects[index].styleTransfer06.enabled = checked;
                break;
            case STYLE_TRANSFER_07:
                filterEffects[index].styleTransfer07.enabled = checked;
                break;
            case STYLE_TRANSFER_08:
                filterEffects[index].styleTransfer08.enabled = checked;
                break;
            case STYLE_TRANSFER_09:
                filterEffects[index].styleTransfer09.enabled = checked;
                break;
            case STYLE_TRANSFER_10:
                filterEffects[index].styleTransfer10.enabled = checked;
                break;
            case STYLE_TRANSFER_11:
                filterEffects[index].styleTransfer11.enabled = checked;
                break;
            case STYLE_TRANSFER_12:
                filterEffects[index].styleTransfer12.enabled = checked;
                break;
            case STYLE_TRANSFER_13:
                filterEffects[index].styleTransfer13.enabled = checked;
                break;
            case STYLE_TRANSFER_14:
                filterEffects[index].styleTransfer14.enabled = checked;
                break;
            case STYLE_TRANSFER_15:
                filterEffects[index].styleTransfer15.enabled = checked;
                break;
            case STYLE_TRANSFER_16:
                filterEffects[index].styleTransfer16.enabled = checked;
                break;
            case STYLE_TRANSFER_17:
                filterEffects[index].styleTransfer17.enabled = checked;
                break;
            case STYLE_TRANSFER_18:
                filterEffects[index].styleTransfer18.enabled = checked;
                break;
            case STYLE_TRANSFER_19:
                filterEffects[index].styleTransfer19.enabled = checked;
                break;
            case STYLE_TRANSFER_20:
                filterEffects[index].styleTransfer20.enabled = checked;
                break;
            case STYLE_TRANSFER_21:
                filterEffects[index].styleTransfer21.enabled = checked;
                break;
            case STYLE_TRANSFER_22:
                filterEffects[index].styleTransfer22.enabled = checked;
                break;
            case STYLE_TRANSFER_23:
                filterEffects[index].styleTransfer23.enabled = checked;
                break;
            case STYLE_TRANSFER_24:
                filterEffects[index].styleTransfer24.enabled = checked;
                break;
            case STYLE_TRANSFER_25:
                filterEffects[index].styleTransfer25.enabled = checked;
                break;
            case STYLE_TRANSFER_26:
                filterEffects[index].styleTransfer26.enabled = checked;
                break;
            case STYLE_TRANSFER_27:
                filterEffects[index].styleTransfer27.enabled = checked;
                break;
            case STYLE_TRANSFER_28:
                filterEffects[index].styleTransfer28.enabled = checked;
                break;
            case STYLE_TRANSFER_29:
                filterEffects[index].styleTransfer29.enabled = checked;
                break;
            case STYLE_TRANSFER_30:
                filterEffects[index].styleTransfer30.enabled = checked;
                break;
            case STYLE_TRANSFER_31:
                filterEffects[index].styleTransfer31.enabled = checked;
                break;
            case STYLE_TRANSFER_32:
                filterEffects[index].styleTransfer32.enabled = checked;
                break;
            case STYLE_TRANSFER_33:
                filterEffects[index].styleTransfer33.enabled = checked;
                break;
            case STYLE_TRANSFER_34:
                filterEffects[index].styleTransfer34.enabled = checked;
                break;
            default:
                break;
        }
    }

    public void backupRotatePoints(boolean createRotation) {
        if (currentTool == EditTool.merge && secondaryTool == EditTool.objectRotate
                || createRotation) {
            // Snapshots exactly 8 floats, the four corners as x,y pairs, and cornerPoints must
            // hold at least 8. The snapshot is taken before updateCenter so that later transforms
            // start from it.
            if (cornerPoints != null) {
                basePoints = new float[8];
                System.arraycopy(cornerPoints, 0, basePoints, 0, 8);
                updateCenter();
            }
        }
    }

    public void showMarkerButtons(MarkerGroup group, int visibility, boolean performClick) {
        // Exactly one semantic button is shown at a time. The MLK variant is shown only when
        // segmentation is enabled with the MLK engine, and for non-semantic groups both are
        // hidden.
        if (group == MarkerGroup.semantic) {
            if (AppConfig.segmentationEnabled && AppConfig.segmentationEngine == AppConfig.SegmentationEngine.MLK) {
                mlkSemanticButton.setVisibility(visibility);
                semanticMarkerButton.setVisibility(View.GONE);
            } else {
                mlkSemanticButton.setVisibility(View.GONE);
                semanticMarkerButton.setVisibility(visibility);
            }
        } else {
            mlkSemanticButton.setVisibility(View.GONE);
            semanticMarkerButton.setVisibility(View.GONE);
        }
        outlineMarkerButton.setVisibility(group == MarkerGroup.outline ? visibility : View.GONE);
        backgroundMarkerButton.setVisibility(group == MarkerGroup.foregroundBackground ? visibility : View.GONE);
        // This is the same test as the background button, only inverted. The foreground and
        // background markers are always shown or hidden together.
        foregroundMarkerButton.setVisibility(group != MarkerGroup.foregroundBackground ? View.GONE : visibility);
        if (performClick) {
            if (group == MarkerGroup.outline) {
                outlineMarkerButton.performClick();
            } else if (group == MarkerGroup.foregroundBackground) {
                foregroundMarkerButton.performClick();
            } else if (group == MarkerGroup.semantic) {
                // The click goes to the same variant that was made visible above, so the hidden
                // button is never clicked.
                if (AppConfig.segmentationEnabled && AppConfig.segmentationEngine == AppConfig.SegmentationEngine.MLK) {
                    mlkSemanticButton.performClick();
                } else {
                    semanticMarkerButton.performClick();
                }
            }
        }
    }

    public final void loadPicture(Uri source, boolean resetLayers, boolean useUri) {
        Bitmap bitmap;
        if (resetLayers) {
            measureImageFrame(false);
        }

        // A fresh decode happens only for a real URI while not busy and not in URI mode. Slot 2
        // with an existing region reuses the layer bitmap, and slot 1 reuses resultBitmap.
        if (source != Uri.EMPTY && !isBusy3 && !useUri && (com.alrezo.back3d.lineOnPic.selectedIndex2 != 2
                || !hasRegion(0))) {
            bitmap = loadScaledBitmap(resetLayers, useUri,
                    !hasMultipleSubjects(AppConfig.effectType), 0, null, com.alrezo.back3d.lineOnPic.selectedIndex2, source);
        } else if (com.alrezo.back3d.lineOnPic.selectedIndex2 == 1) {
            bitmap = resultBitmap;
        } else {
            bitmap = getLayerBitmap(0);
        }

        if (bitmap != null) {
            // These are the same conditions that skipped decoding. A bitmap that was reused, or
            // that has multiple subjects, is applied directly, while a freshly decoded one goes
            // through a ProcessRequest.
            if (isBusy3 || useUri || hasMultipleSubjects(AppConfig.effectType) || (com.alrezo.back3d.lineOnPic.selectedIndex2 == 2
                    && hasRegion(0))) {
                applyProcessedBitmap(resetLayers, useUri, bitmap, false, 0, 0, false, 4, com.alrezo.back3d.lineOnPic.selectedIndex2);
            } else {
                ProcessRequest request = new ProcessRequest();
                request.offsetX = 0;
                request.offsetY = 0;
                request.cropWidth = 0;
                request.cropHeight = 0;
                request.start(this, com.alrezo.back3d.lineOnPic.selectedIndex2, bitmap, "", "", resetLayers, useUri, 0, 0, (int) getFrameWidth(), (int) getScale(),
                        ProcessRequest.RequestType.LAOD_PIC);
            }
        }
    }

    public boolean isAutoSave() {
        switch (AppConfig.effectType) {
            case DOUBLE_EXPOSURE:
            case CUT_AND_PASTE:
                return true;

            default:
                return false;
        }
    }

    public int[] getStyleSlots(FeatureType mode, int fallbackSlot) {
        switch (mode) {
            case WING:
                return new int[]{brushSize2, activeLayer};
            case NEON:
                return new int[]{neonDefaultH, frameCount};
            case SMOKY:
                return new int[]{cachedWidth, cachedHeight};
            case BACKGROUND3D:
                return new int[]{background3dX, background3dY};
            case WEARABLE:
                return new int[]{cropIndex, maxBrushSize};
            default:
                // Features not listed use one slot from getFeatureIndices. fallbackSlot must be
                // within that array's length.
                return new int[]{getFeatureIndices(mode)[fallbackSlot]};
        }
    }

    /**
     * Builds the same composite as composeWithOverlay, then produces a sticker from it. Unlike
     * composeWithOverlay, this method never calls finishProcessing.
     */
    public final Bitmap buildStickerBitmap() {
        int outputWidth = com.alrezo.back3d.lineOnPic.isImageType(AppConfig.effectType) ? pngObjBitmap.getWidth()
                : canvasLayout.getWidth();
        int outputHeight = com.alrezo.back3d.lineOnPic.isImageType(AppConfig.effectType) ? pngObjBitmap.getHeight()
                : canvasLayout.getHeight();

        Bitmap stickerBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        Canvas stickerCanvas = new Canvas(stickerBitmap);
        drawComposite(stickerCanvas, outputWidth, outputHeight);
        if (getWatermarkMode(AppConfig.effectType) == MarkType.LOGO) {
            Bitmap[] logoBitmap = new Bitmap[1];
            Rect logoRect = drawWatermark(MarkType.LOGO, stickerBitmap.getWidth(),
                    stickerBitmap.getHeight(), true, logoBitmap);
            Paint logoPaint = new Paint(7);
            logoPaint.setAlpha(255);
            stickerCanvas.drawBitmap(previewBitmap2, null, logoRect, logoPaint);
        } else if (getWatermarkMode(AppConfig.effectType) == MarkType.WATERMARK) {
            Paint markPaint = new Paint();
            markPaint.setAlpha(255);
            Bitmap[] markBitmap = new Bitmap[1];
            Rect markRect = drawWatermark(MarkType.WATERMARK, stickerBitmap.getWidth(),
                    stickerBitmap.getHeight(), true, markBitmap);
            stickerCanvas.drawBitmap(previewBitmap2, null, markRect, markPaint);
        }

        try {
            ByteArrayOutputStream byteArrayOutputStream =
                    new ByteArrayOutputStream();
            // Both LOGO and WATERMARK output goes through the native sticker path with the overlay
            // resource. Only CLEAR is rescaled to 512 on the long edge in Java.
            if (getWatermarkMode(AppConfig.effectType) != MarkType.CLEAR) {
                Bitmap stickerOverlay =
                        BitmapFactory.decodeResource(getResources(), 2131230988);
                Mat lineloc = new Mat(
                        stickerOverlay.getHeight(),
                        stickerOverlay.getWidth(),
                        CvType.CV_8UC4
                );
                // This conversion passes true and the canvas conversion below passes false, so
                // only the overlay is handled as premultiplied alpha. Swapping the flags changes
                // how the overlay's alpha blends.
                Utils.bitmapToMat(stickerOverlay, lineloc, true);
                // This starts as a 1x1 placeholder. The result bitmap below is sized from newloc
                // after makeSticker returns, so the native call is expected to resize it to the
                // output.
                Mat newloc = new Mat(1, 1, CvType.CV_8UC4);
                Mat newpic = new Mat(
                        stickerCanvas.getHeight(),
                        stickerCanvas.getWidth(),
                        CvType.CV_8UC4
                );
                Utils.bitmapToMat(stickerBitmap, newpic, false);
                JniBridge.getInstance().makeSticker(
                        newpic.getNativeObjAddr(),
                        lineloc.getNativeObjAddr(),
                        newloc.getNativeObjAddr()
                );
                Bitmap resultBitmap = Bitmap.createBitmap(
                        newloc.width(),
                        newloc.height(),
                        Bitmap.Config.ARGB_8888
                );
                Utils.matToBitmap(newloc, resultBitmap, true);
                resultBitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
            } else {
                int targetSize = 512;
                int dstWidth = targetSize;
                // The height is the target edge divided by the aspect ratio (long side / short
                // side). For example, 1080x1920 gives ratio 1.777, so 512 / 1.777 = 288. The short
                // edge is truncated toward zero.
                int dstHeight = (int) (dstWidth / (Math.max(outputWidth, outputHeight) * 1.0f / Math.min(outputWidth, outputHeight)));

                // For portrait input the computed short edge becomes the width and 512 becomes the
                // height, so 1080x1920 yields 288x512. Landscape or square input keeps width 512.
                if (outputWidth < outputHeight) {
                    dstWidth = dstHeight;
                    dstHeight = targetSize;
                }

                Bitmap outputBitmap = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outputBitmap);
                Paint paint = new Paint();
                paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
                Rect srcRect = new Rect(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight());
                Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
                canvas.drawBitmap(stickerBitmap, srcRect, dstRect, paint);
                outputBitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteArrayOutputStream);
            }

            // The WEBP bytes are decoded again, so the returned bitmap carries whatever the lossy
            // encoding produced, not the drawn canvas itself.
            Bitmap decodedStickerBitmap =
                    BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            byteArrayOutputStream.close();
            return decodedStickerBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().record(e);
        }
        return stickerBitmap;
    }

    public Mat createSingleChannelMat(int width, int height) {
        return new Mat(height, width, CvType.CV_8UC1);
    }

    public final boolean applyPictureSource(int featureIndex, int optionId) {
        Uri imageUri = null;
        if (optionId == 1) {
            imageUri = sourceUri;
        } else if (optionId == 2) {
            imageUri = getSourceUri(0);
        }
        // Returning true signals that no source image exists for the requested option. The event
        // is logged and no state is changed.
        if (imageUri == null) {
            Map<String, String> args = new HashMap<>();
            args.put(EventTracker.BundleKeys.selectedPicKey, optionId + "");
            args.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString() + "");
            args.put(EventTracker.BundleKeys.codeKey, featureIndex + "");

            EventTracker.logEventWithDetails("Invalid_Case_012", args);

            return true;
        }

        bitmapLoader.clearAvailableTemplates();
        OfferTracker.getInstance(billing).getRunStats().recordRun();
        statusText2.setText(OfferTracker.getInstance(billing).getSummary());

        // Exposure and cut modes with option 1 go straight to slot 1 with no crop. Everything else
        // enters crop mode, which may itself change selectedIndex2.
        if (isExposureOrCutMode() && optionId == 1) {
            com.alrezo.back3d.lineOnPic.selectedIndex2 = 1;
        } else {
            enterCropMode(optionId, false);
        }

        // The URI is looked up again from selectedIndex2, because enterCropMode may have changed
        // the active slot.
        imageUri = null;
        if (com.alrezo.back3d.lineOnPic.selectedIndex2 == 1) {
            imageUri = sourceUri;
        } else if (com.alrezo.back3d.lineOnPic.selectedIndex2 == 2) {
            imageUri = getSourceUri(0);
        }

        if (imageUri == null) {
            Map<String, String> args = new HashMap<>();
            args.put(EventTracker.BundleKeys.selectedPicKey, com.alrezo.back3d.lineOnPic.selectedIndex2 + "");
            EventTracker.logEventWithDetails("Invalid_Case_004", args);
        } else {
            // A featureIndex of -1 means a full reload that resets the layers. Any other index
            // reloads in URI mode and keeps the existing layers.
            loadPicture(imageUri, featureIndex == -1, !(featureIndex == -1));
        }
        return false;
    }

    public void applyEditState(boolean useEffectValues, boolean updateEffect, boolean syncUi) {
        AppConfig.applyMergeParams(updateEffect, syncUi);
        if (useEffectValues) {
            refreshPanels();
        }

        // syncUi runs the full sequence in this order: selection state, effect values, selection
        // sync, then clearing the transfer state and pending points.
        if (syncUi) {
            updateSelectionState(useEffectValues);
            AppConfig.applyEffectValues();
            syncSelection(useEffectValues);
            resetTransferState();
            resetPendingPoints();
        }
    }

    public void setLayerBitmap(int index, Bitmap bitmap) {
        // Out-of-range indexes, empty slots and a null array are ignored without error.
        if (layers != null && layers.length > index && layers[index] != null) {
            layers[index].bitmap = bitmap;
        }
    }

    // Rescales the corner points and returns a trace of the new values.
    public String scaleCornerPoints(float scale, float offset, float pivotX, float pivotY, boolean backupPoints,
            boolean force, boolean useCenter, float centerX, float centerY) {
        // Because of operator precedence, force alone is enough: the condition reads (merge &&
        // objectScale) || force.
        if (currentTool == EditTool.merge && secondaryTool == EditTool.objectScale || force) {
            // With backupPoints false, basePoints from an earlier call is reused. It must not be
            // null in that case, or the call to toPointFs would receive null.
            if (backupPoints) {
                if (cornerPoints != null) {
                    basePoints = new float[8];
                    System.arraycopy(cornerPoints, 0, basePoints, 0, 8);
                    if (!useCenter) {
                        updateCenter();
                    } else {
                        setCenter(centerX, centerY);
                    }
                }
            }
            // The offset is negated before mapping, and the per-axis scaleX and scaleY fields are
            // passed along with the uniform scale.
            PointF[] points = mapCorners(toPointFs(basePoints), scale, offset * -1.0F, pivotX, pivotY, scaleX, scaleY);
            // This writes into the existing cornerPoints array in place, so cornerPoints must be
            // non-null with length 8 even when no backup was taken.
            float[] corners = cornerPoints;
            corners[0] = points[0].x;
            corners[1] = points[0].y;
            corners[2] = points[1].x;
            corners[3] = points[1].y;
            corners[4] = points[2].x;
            corners[5] = points[2].y;
            corners[6] = points[3].x;
            corners[7] = points[3].y;
            String trace = "*****calcNew4Points_by_SCALE*****";
            for (int i = 0; i < 8; i++) {
                // In the format string, %5$ is the uniform scale and %2$ is the per-axis scale:
                // scaleX for even (x) indices and scaleY for odd (y) indices.
                trace = trace + String.format(
                        "\r\n\t Pi: %1$d - S: %5$,.3f - c: %2$,.3f - newDstP: %3$,.3f - baseSrcP: %4$,.3f",
                        i, i % 2 == 0 ? scaleX : scaleY, cornerPoints[i], basePoints[i], scale);
            }
            String result = trace + "*********";
            setCornerPoints(cornerPoints, false);
            return result;
        }
        // An empty string means no scaling was applied.
        return "";
    }
}
