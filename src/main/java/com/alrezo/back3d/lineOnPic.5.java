package com.alrezo.back3d;

import android.app.Dialog;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.CropRegion;
import app.catalog.FrameEncoder;
import app.catalog.ImageLayer;
import app.catalog.ImageSize;
import app.catalog.LineViewModel;
import app.catalog.OptionsListener;
import app.catalog.OutputCollector;
import app.catalog.PlayerState;
import app.catalog.ProcessCallback;
import app.catalog.StoreConfig;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DashedArea;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EffectSettings.EffectParameter;
import com.alrezo.back3d.tools.EventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.lang3.mutable.MutableBoolean;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {


    public static Mat maskMat2;
    public static Mat maskMat3;
    public static Mat maskMat;



    public FrameLayout frameContainer;
    public RelativeLayout canvasLayout;
    public LinearLayout controlsContainer;
    public SlidingDrawer slidingDrawer;
    public int imageHeight;
    public CanvasView canvasView;
    public static lineOnPic instance;
    public DashedArea dashedArea;
    public boolean autoApplyEnabled;
    public SeekbarControl sizeSeekbar;



    public ButtonTitledCtrl backgroundColorButton;
    public ButtonTitledCtrl cropToolButton;
    public ButtonTitledCtrl emphasisButton;
    public static int selectedIndex = -1;
    public Toolbar toolbar;
    public boolean canShowHint;
    public Uri imageUri2;
    public EditTool currentTool;
    public boolean accessoriesReady;
    public ImageLayer[] layers;

    public View bottomPanelView;
    public View auxView;

    public LineViewModel viewModel;
    public PlayerState adListener = null;
    public int pendingFeatureIndex;

    public class StyleTransfer06Listener implements ProcessCallback{

        @Override
        public void onStyleApplied(ProcessJob par) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_06;
            applyStyleEntry(lineOnPic.this, par);
            bindStyleView(styleView06, 6);

            setCallback(lineOnPic.this, par);
        }
    }


    public class StyleTransfer13Listener implements ProcessCallback{

        @Override
        public void onStyleApplied(ProcessJob par) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_13;
            applyStyleEntry(lineOnPic.this, par);
            bindStyleView(styleView13, 13);

            setCallback(lineOnPic.this, par);
        }
    }


    /**
     * Maps a slider position, centred at 100 for the signed effects, to the int shown to the user
     * in intVal[0] and the effect value in floatVal[0]. The float is clamped to each effect's
     * range at the end.
     */
    public void mapSliderValue(int id, int progress, int[] intVal, float[] floatVal) {
        float maxValue = 0.02f;
        float minValue = -1.0f;

        if(id == EffectParameter.SATURATION.Val()) {
            intVal[0] = progress - 100;
            floatVal[0] = progress /  100.0f;


            maxValue = 2.0f;
            minValue = 0.0f;
        }else if(id == EffectParameter.HUE.Val()) {
            intVal[0] = progress;
            floatVal[0] = progress * 3.6f;//360.f / 100.0f;

            maxValue = 360.f;
            minValue = 0.0f;
        }else if(id == EffectParameter.CONTRAST.Val()) {
            int tmp2 = progress - 100;
            intVal[0] = tmp2;
            double a2 = 4;
            float b2 = (float) Math.pow(100, a2);
            // A fourth-power curve keeps small moves near the centre fine. Progress 150 gives 1 +
            // 3 * (50^4 / 100^4) = 1.1875, and 200 gives 4.
            if (progress >= 100) {
                floatVal[0] = 1.0f + 3 * (((float) Math.pow(tmp2, a2)) / b2);
            }
            else {
                // Below centre contrast falls toward 0, e.g. progress 50 gives 1 - 0.0625 =
                // 0.9375, and 0 gives 0.
                floatVal[0] = 1.0f - (((float) Math.pow(Math.abs(tmp2), a2)) / b2);
            }

            maxValue = 4.0f;
            minValue = 0.0f;
        }else if(id == EffectParameter.BRIGHTNESS.Val()) {
            int tmp2 = progress - 100;
            intVal[0] = tmp2;
            double a2 = 4;
            float b2 = (float) Math.pow(100, a2);
            // Brightness uses the same curve without scaling: progress 150 gives 0.0625, and 50
            // gives -0.0625.
            if (progress >= 100) {
                floatVal[0] = 1.0f * (((float) Math.pow(tmp2, a2)) / b2);
            }
            else {
                floatVal[0] = -1.0f * (((float) Math.pow(Math.abs(tmp2), a2)) / b2);
            }

             maxValue = 1.0f;
             minValue = -1.0f;
        }else if(id == EffectParameter.SHARPNESS.Val()) {
            intVal[0] = progress - 100;
            // Linear and signed: progress 200 gives 4, and 0 gives -4.
            floatVal[0] = (progress - 100.f) /  25.0f ;

            maxValue = 4.0f;
            minValue = -4.0f;
        }else if(id == EffectParameter.CROSSHATCH_SPACING.Val()) {
            intVal[0] =   progress ;
            floatVal[0] = progress * 0.0002f;

            maxValue = 0.02f;
            minValue = 0.f;
        }else if(id == EffectParameter.CROSSHATCH_LINE_WIDTH.Val()) {
            intVal[0] =  progress ;
            floatVal[0] = progress * 0.00006f;

            maxValue = 0.006f;
            minValue = 0.f;
        }else if(id == EffectParameter.LOOKUP_INTENSITY.Val()) {
            intVal[0] =   progress ;
            floatVal[0] = progress * 0.02f;

            maxValue = 2.0f;
            minValue = 0.f;
        }else if(id == EffectParameter.SEPIA_INTENSITY.Val()) {
            intVal[0] =   progress ;
            floatVal[0] = progress * 0.04f;

            maxValue = 4.0f;
            minValue = 0.f;
        }else if(id == EffectParameter.KUWAHARA_RADIUS.Val()) {
            intVal[0] = progress ;
            floatVal[0] =  1.f * progress;

            maxValue = 10;
            minValue = 0.f;


            // The Kuwahara radius is whole-numbered, and the bounds are rounded to match.
            floatVal[0] = Math.round(floatVal[0]);
            maxValue = Math.round(maxValue);
            minValue = Math.round(minValue);
        }else if(id == EffectParameter.TOON_THRESHOLD.Val()) {
            intVal[0] = progress ;
            // The threshold is inverted: a higher slider means a lower threshold, e.g. progress 30
            // gives 0.7.
            floatVal[0] = (100 - progress) * 0.01f;

            maxValue = 1.0f;
            minValue = 0.f;
        }else if(id == EffectParameter.TOON_QUANTIZATION_LEVELS.Val()) {
            intVal[0] = progress ;
            floatVal[0] = 0.4f * progress;

            maxValue = 40;
            minValue = 0.f;
        }else if(id == EffectParameter.RGB_RED_COEFF.Val()) {
            intVal[0] = progress ;
            floatVal[0] = progress * 0.01f;

            maxValue = 1.0f;
            minValue = 0.f;
        }else if(id == EffectParameter.RGB_GREEN_COEFF.Val()) {
            intVal[0] = progress ;
            floatVal[0] = progress * 0.01f;

            maxValue = 1.0f;
            minValue = 0.f;
        }else if(id == EffectParameter.RGB_BLUE_COEFF.Val()) {
            intVal[0] = progress ;
            floatVal[0] = progress * 0.01f;

            maxValue = 1.0f;
            minValue = 0.f;
        }else if(id == EffectParameter.MONOCHROME_INTENSITY.Val()) {
            intVal[0] = progress ;
            floatVal[0] = progress * 0.01f;

            maxValue = 1.0f;
            minValue = 0.f;

        }
        else {
            intVal[0] = progress - 100;
            floatVal[0] = (progress - 100.0f ) /  25.0f;

            maxValue = 4.0f;
            minValue = -4.0f;
        }

        if (floatVal[0] > maxValue) {
            floatVal[0] = maxValue;
        }
        else if (floatVal[0] < minValue) {
            floatVal[0] = minValue;
        }
    }



    public void showPanel() {
        // The panel is inflated once and reused; if it is already attached, nothing happens.
        if (auxView != null && auxView.getParent() != null) return;

        if (auxView == null) {
            auxView = LayoutInflater.from(instance).inflate(R.layout.effect_draw, controlsContainer, false);

            auxView.findViewById(R.id.effect_btnNormal).setOnClickListener(v -> pickPanelColor(v));
        }

        View btnNormal = auxView.findViewById(R.id.effect_btnNormal);
        // sketchColor is stored in BGR order, so val[2] is red and val[0] is blue.
        btnNormal.setBackground(createCircleDrawable(android.graphics.Color.rgb((int) AppConfig.sketchColor.val[2], (int) AppConfig.sketchColor.val[1], (int) AppConfig.sketchColor.val[0])));

        // The insert position depends on the sketch thickness: index 3 when it is 1, otherwise
        // index 1.
        controlsContainer.addView(auxView, AppConfig.sketchThickness == 1 ? 3 : 1);
    }

    public void centerCanvas() {
        ViewGroup.LayoutParams params = canvasLayout.getLayoutParams();

        // Explicit layout sizes are preferred; for MATCH_PARENT or WRAP_CONTENT, which are
        // negative, the measured size is used instead.
        int loopNumber = params.width <= 0 ? canvasLayout.getWidth() : params.width;
        int objIndex = params.height <= 0 ? canvasLayout.getHeight() : params.height;
        float centerX = (frameContainer.getWidth() - loopNumber) / 2.0f;
        float centerY = (frameContainer.getHeight() - objIndex) / 2.0f;

        canvasLayout.setX(centerX);
        canvasLayout.setY(centerY);
    }

    public void prepareMats(boolean isSeg) {
        // Works only for the crop tool with selection 2, unless isSeg forces it.
        if ((currentTool != EditTool.crop || selectedIndex != 2) && !isSeg)
            return;

        if (selectedIndex == 2 && layers[0].bitmap != null) {
            Mat matTemp;

            matTemp = new Mat(canvasView.maskBitmap.getHeight(), canvasView.maskBitmap.getWidth(), CvType.CV_32FC3);
            Utils.bitmapToMat(canvasView.maskBitmap, matTemp);

            // A mask that differs in size from the layer bitmap would misalign the pixels, so
            // nothing is converted.
            if (layers[0].bitmap.getWidth() != matTemp.width() || layers[0].bitmap.getHeight() != matTemp.height()) {
                return;
            }

            // inputMat is expected to exist already; a missing one is logged and then created.
            if (layers[0].inputMat == null) {
                Map<String, String> params = new HashMap<>();
                params.put(EventTracker.BundleKeys.featureNameKey, "" + AppConfig.effectType.toString());
                EventTracker.logEventWithDetails("Invalid_Case_031", params);

                layers[0].inputMat = new Mat(matTemp.height(), matTemp.width(), CvType.CV_32FC3);
                Utils.bitmapToMat(canvasView.maskBitmap, layers[0].inputMat);
            }
            // Alpha is dropped and the result widened to 32-bit signed, so later per-pixel
            // arithmetic does not saturate at 8 bits.
            Imgproc.cvtColor(matTemp, layers[0].inputMat, Imgproc.COLOR_RGBA2RGB);

            layers[0].inputMat.convertTo(layers[0].inputMat, CvType.CV_32SC3);

            matTemp = new Mat(canvasView.overlayBitmap.getHeight(), canvasView.overlayBitmap.getWidth(), CvType.CV_32FC3);
            Utils.bitmapToMat(canvasView.overlayBitmap, matTemp);
            Imgproc.cvtColor(matTemp, layers[0].resultMat, Imgproc.COLOR_RGBA2RGB);

            layers[0].resultMat.convertTo(layers[0].resultMat, CvType.CV_32SC3);
        }
    }

    /**
     * isFirst selects the discounted products; otherwise the flow depends on whether the
     * subscription period is FOREVER.
     */
    public final void startPurchase(boolean isFirst) {
        if (isFirst) {
            if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER) {
                EventTracker.logPurchaseOffClick("always");
                PurchaseManager.getInstance().notifyPurchase("inapp", "crpbz_always_fifty_off");
            } else {
                EventTracker.logPurchaseOffClick("yearly");
                PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_yearly_sub_01_fifty_off");
            }
        } else if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER) {
            checkPremiumAccess();
        } else {
            startYearlySubscribe();
        }
    }

    public enum EditTool {none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker, move, objectMove, PicMove, outlineMarker, semanticMarker}

    public enum MarkType
    {
        CLEAR(0),
        LOGO(1),
        WATERMARK(2);

        private final int value;

        MarkType(int value) {
            this.value = value;
        }
    }

    public enum SegmentMode {foregroundBackground, outline, semantic}

    public enum CutPasteLayer {BACKGROUND, OBJECT}

    /**
     * One listener serves all three buttons: it logs which was chosen, starts the matching
     * purchase, and always dismisses the dialog.
     */
    public final void showPurchaseDialog(boolean isFirst, PurchaseCatalog.BillingPeriod period) {
        Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_purchase_chooser);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View.OnClickListener listener;
        LinearLayout viewPayment = dialog.findViewById(R.id.viewPayment);
        LinearLayout viewStore = dialog.findViewById(R.id.viewStore);
        Button viewIgnore = dialog.findViewById(R.id.viewIgnore);

        ((TextView) viewPayment.getChildAt(1)).setText(getString(R.string.dongue) + " " + getString(R.string.iran));
        ((TextView) viewStore.getChildAt(1)).setText(getString(R.string.dongue) + " " + StoreConfig.getStoreName(instance));

        listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                Bundle eventDetails = new Bundle();

                if (v == viewPayment) {
                    eventDetails.putString(EventTracker.BundleKeys.purchaseTypeKey, "ZarinPal");
                } else if (v == viewStore) {
                    eventDetails.putString(EventTracker.BundleKeys.purchaseTypeKey, "AppStore_" + StoreConfig.getStoreName(instance));
                } else if (v == viewIgnore) {
                    eventDetails.putString(EventTracker.BundleKeys.purchaseTypeKey, "PurchaseSelection_ignored");
                }

                ExtendedApp.logEventWithParams("PurchaseType", eventDetails);

                if (v == viewPayment) {
                    if (!isFirst) {
                        startZarinpalPayment("inapp", getProductPrice("inapp", null));
                    } else {
                        startZarinpalPayment("subs", getProductPrice("subs", period));
                    }

                } else if (v == viewStore) {
                    if (!isFirst) {
                        PurchaseManager.getInstance().notifyPurchase("inapp", "feature_firstcat_coin");
                    } else {
                        if (period == PurchaseCatalog.BillingPeriod.MONTHLY) {
                            PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_monthly_sub_01");
                        } else {
                            PurchaseManager.getInstance().notifyPurchase("subs", "crpbz_yearly_sub_01");
                        }
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        viewPayment.setOnClickListener(listener);
        viewStore.setOnClickListener(listener);
        viewIgnore.setOnClickListener(listener);

        // The dialog is shown only if the activity is not finishing, since showing a dialog for a
        // finishing activity can crash.
        if  (!instance.isFinishing()) {
            dialog.show();
        }
    }

    public final void refreshCanvas() {
        canvasView.refresh();
    }

    /**
     * Maximum number of image slots each feature accepts.
     */
    public final int getLayerCount(FeatureType acty) {
        switch (acty) {
            case COLLAGE:
                return 5;
            case FACE_CLIP:
                return 50;
            default:
                return 1;
        }
    }

    public final OutputCollector renderOutput() {
        // Nothing is rendered unless the first layer holds a bitmap.
        if (layers.length == 0 || layers[0] == null || layers[0].bitmap == null)
            return null;

        int nLayers = getImageCount(AppConfig.effectType);

        boolean applyFaceClip = EditDialogHelper.firstFlag;

        CropRegion[] crop = new CropRegion[nLayers];
        boolean[] selectedMask = new boolean[nLayers];
        int nSelected = 0;
        ArrayList<PointF> detectedPoints = new ArrayList<>();
        ArrayList<Float> detectedRotation = new ArrayList<>();
        ArrayList<Float> detectedScale = new ArrayList<>();
        ArrayList<Integer> detectedAreas = new ArrayList<>();

        int i, j, n;

        postPanUpdate(6, 100,true);

        int[] actualWidths = new int[nLayers];
        int[] actualHeights = new int[nLayers];
        for (i = 0; i < nLayers; i++) {
            if (layers[i] == null || layers[i].bitmap == null) continue;

            actualWidths[i] = layers[i].bitmap.getWidth() ;
            actualHeights[i] = layers[i].bitmap.getHeight() ;

            // With face clip off every loaded layer is selected here. With it on, nSelected stays
            // 0 in this loop, so the check below always falls back.
            if (!applyFaceClip) {
                nSelected++;
                selectedMask[i] = true;
            }

            // Progress goes from 6 to 26 across the layers, e.g. with 5 layers it posts 10, 14,
            // 18, 22 and 26.
            postPanUpdate(6 + (i + 1) * 20 / nLayers, 100,true);
        }

        // Face clip needs at least two selected layers; with fewer it falls back to using every
        // layer that has a bitmap.
        if (applyFaceClip) {
            if (nSelected < 2) {
                applyFaceClip = false;

                EventTracker.logFaceClipDetection(false, nLayers);

                for (i = 0; i < nLayers; i++) {
                    if (layers[i] == null || layers[i].bitmap == null) continue;

                    selectedMask[i] = true;
                }
            } else {
                EventTracker.logFaceClipDetection(true, nSelected);
            }
        }

        postPanUpdate(27, 100,true);

        // single-element holders filled by computeCropLayout
        PointF[] translation = new PointF[] {new PointF(0.0f, 0.0f)};
        float[] rotation = new float[] {0.0f};
        ImageSize[] afterResizeSize = new ImageSize[] {new ImageSize(0, 0)};
        SizeF[] beforeKeepRatioSize = new SizeF[] {new SizeF(0.0f, 0.0f)};
        ImageSize[] afterAddBorderSize = new ImageSize[] {new ImageSize(0, 0)};


        // The output is a fixed 854x480 frame; the corner quads and the encoder both use this
        // size.
        int finalWidth = 854;
        int finalHeight = 480;

        computeCropLayout(applyFaceClip,
                            new ImageSize(0, 0),
                            finalWidth, finalHeight,
                            detectedPoints, detectedRotation, detectedScale, detectedAreas,
                            nLayers,selectedMask, crop, actualHeights, AppConfig.selectedLayerMode,
                            translation, rotation, afterResizeSize, beforeKeepRatioSize, afterAddBorderSize);

        PointF finalTranslation = translation[0];
        float finalRotation = rotation[0];
        int afterResizeWidth = afterResizeSize[0].getWidth();
        int afterResizeHeight = afterResizeSize[0].getHeight();
        int afterAddBorderWidth = afterAddBorderSize[0].getWidth();
        int afterAddBorderHeight = afterAddBorderSize[0].getHeight();
        float beforeKeepRatioWidth = beforeKeepRatioSize[0].getWidth();
        float beforeKeepRatioHeight = beforeKeepRatioSize[0].getHeight();

        MusicTrack.TimedEffect[] timedEffects = MusicTrack.TRACKS[EditDialogHelper.indexOfPreset(instance, EditDialogHelper.selectedPreset)].
                groups[EditDialogHelper.selectedPart].segments[EditDialogHelper.selectedVariant].segments;

        postPanUpdate(28, 100,true);

        ArrayList<Integer> sampledIndices = new ArrayList<>();
        ArrayList<Integer> sampledCounts = new ArrayList<>();

        // assign the selected layers to the timed segments in order, repeating passes while segments remain
        for (i = 1, j = -1; i != 0; ) {
            for (n = 0; n < nLayers; n++) {
                if (!selectedMask[n]) continue;

                // Each segment except the last holds its layer for the gap to the next segment's
                // time, e.g. times 0 and 45 give 45 frames for segment 0.
                if (++j < timedEffects.length - 1) {
                    sampledIndices.add(n);
                    sampledCounts.add(timedEffects[j+1].time - timedEffects[j].time);
                } else if (j == timedEffects.length - 1) {
                    sampledIndices.add(n);
                    sampledCounts.add(30);
                } else {
                    if (!EditDialogHelper.secondFlag) {
                        final int layerIndex = n;
                        runOnUiThread(() -> showProgressToast(layerIndex));
                    }
                    break;
                }
            }

            // A second pass over the layers runs only when secondFlag is set and some segments are
            // still unfilled after a partial first pass; otherwise the loop stops after one pass.
            if (!(EditDialogHelper.secondFlag && j < timedEffects.length - 1 && j > 0)) {
                i = 0;
            }
        }
        // Segments left without a layer are counted and reported, e.g. 5 segments with 3 layers
        // gives j = 2 and a count of 2.
        if (j < timedEffects.length - 1) {
            final int contentNumber = timedEffects.length - 1 - j;
            runOnUiThread(() -> showCountToast(contentNumber));
        }

        postPanUpdate(29, 100,true);

        float[][] processedCorners = new float[sampledIndices.size()][8];
        for (i = 0; i < sampledIndices.size(); i++) {
            final int anIndex = sampledIndices.get(i);
            float[] corners;

            if (applyFaceClip) {
                corners = computeCropCorners(crop[anIndex], finalRotation, finalTranslation, new ImageSize(layers[anIndex].bitmap.getWidth(), layers[anIndex].bitmap.getHeight()),new ImageSize(afterResizeWidth, afterResizeHeight), new PointF(beforeKeepRatioWidth, beforeKeepRatioHeight));
            } else {
                corners = BitmapUtils.getCenteredQuad(layers[anIndex].bitmap.getWidth(), layers[anIndex].bitmap.getHeight(), finalWidth, finalHeight, 1.0f, AppConfig.selectedLayerMode);
            }

            processedCorners[i] = corners;
        }

        postPanUpdate(30, 100,true);

        long startTime = System.currentTimeMillis();

        OutputCollector outCollector = new OutputCollector();
        MutableBoolean running = new MutableBoolean();
        FrameEncoder frameEncoder = new FrameEncoder(instance, finalWidth, finalHeight, 30.0f, outCollector, null, running);

        // The encoder reports through running whether it started; at this fixed size a failure is
        // logged and no output is produced.
        if (!running.getValue()) {
            Map<String, String> params = new HashMap<>();
            params.put(EventTracker.BundleKeys.widthKey, finalWidth + "");
            params.put(EventTracker.BundleKeys.heightKey, finalHeight + "");
            EventTracker.logEventWithDetails("Invalid_Case_057", params);
            return null;
        }

        startTime = System.currentTimeMillis();
        Bitmap[] b = new Bitmap[1];

        MarkType mode = resolveMode(-1, -1, MusicTrack.TRACKS[EditDialogHelper.indexOfPreset(instance, EditDialogHelper.selectedPreset)].groups[EditDialogHelper.selectedPart].segments[EditDialogHelper.selectedVariant].flag);

        Rect drawCurve = null;
        switch (mode) {
            case LOGO:
            case WATERMARK:
                drawCurve = drawWatermark(mode, afterResizeWidth, afterResizeHeight, true, b);

                // The watermark rectangle is laid out in the resized image's space; shifting it by
                // the border offsets places it in the bordered output frame.
                drawCurve.left += afterAddBorderWidth;
                drawCurve.right += afterAddBorderWidth;
                drawCurve.top += afterAddBorderHeight;
                drawCurve.bottom += afterAddBorderHeight;
                break;
        }

        // The canvas starts black, so any area not covered by a layer quad stays black in the
        // frame.
        Bitmap result = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.BLACK);

        for (i = 0; i < sampledIndices.size(); i++) {
            final int anIndex = sampledIndices.get(i);
            Bitmap b2 = layers[anIndex].bitmap;

            // timedEffects is indexed by sample position i, not by layer index; this matches
            // because sample i was assigned to segment i.
            b2 = applyFilter(b2, timedEffects[i]);

            Bitmap[] myBitmap2;
            float[][] corners;
            if (drawCurve == null) {
                myBitmap2 = new Bitmap[] {b2};
                corners = new float[][] {processedCorners[i]};
            } else {
                myBitmap2 = new Bitmap[] {b2, b[0]};
                corners = new float[][] {processedCorners[i], rectToCorners(drawCurve)};
            }

            final Bitmap canvas = composeBitmaps(myBitmap2, result, corners, afterAddBorderWidth, afterAddBorderHeight);

            // Each composed frame is written sampledCounts[i] times, so a segment's length on
            // screen follows its frame count at 30 fps.
            for (n = 0; n < (Integer) sampledCounts.get(i); n++) {
                // A fresh copy goes to the encoder on every repeat, so the encoder never shares
                // the bitmap that is reused for the next frame.
                frameEncoder.addFrame(canvas.copy(canvas.getConfig(), false));

                // This polls every millisecond until isBusy reports true, and only then flushes.
                while (!frameEncoder.isBusy()) {
                    try {
                        Thread.sleep(1);
                    } catch (Exception ignored) { }
                }

                frameEncoder.flush();
            }
            postPanUpdate(30 + (i+1) * 60 / sampledIndices.size(), 100,true);
        }
        long t2 = System.currentTimeMillis();
        frameEncoder.finish();

        // finish only starts the shutdown; this waits in 100 ms steps until the encoder stops
        // running, so later steps see complete output.
        while (frameEncoder.isRunning()) {
            try {
                Thread.sleep(100);
            } catch (Exception ignored) { }
        }

        postPanUpdate(92, 100,true);


        long muxerStartTime = System.currentTimeMillis();

        getMusicPath(EditDialogHelper.selectedPreset);

        runOnUiThread(() -> showErrorToast());
        EventTracker.logEventWithDetails("Invalid_Case_075", null);

        return null;
    }
}
