package com.alrezo.back3d;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.FilterConfig.EffectType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.catalog.ActivityHost;
import app.catalog.DecorItem;
import app.catalog.ImageInput;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import app.catalog.SlotSource;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static int selectedIndex2 = -1;
    public static String savedPath;
    public static Mat tempMat;
    public static Mat backgroundMat;
    public static lineOnPic instance;

    // 类成员
    public float[] anchorPoints;
    public float[] basePoints2;
    public float[][] layerPoints2;
    public float[][] currentPoints;
    public float[][] matrixSet;


    public float brightness;
    public float brushSize;
    public int baseRotation;

    public boolean hasCornerPoints;


    public boolean isSnapEnabled;
    public boolean autoApplyEnabled;

    public boolean busy = false;


    public Uri sourceUri;
    public Bitmap resultBitmap;
    public Bitmap maskBitmap;
    public Bitmap overlayBitmap;
    public int retryCount2;

    public float dragDistance;

    public boolean busy2;

    public Toolbar toolbar;
    public ImageView previewImage;
    public ImageView previewView;
    public DrawCanvasCircle drawCanvas;
    public SeekbarControl sizeSeekbar;
    public SeekbarControl blendSeekbar3;
    public SeekbarControl doubleExposureAlpha2Seek;
    public ButtonTitledCtrl zoomModeButton;
    public ButtonTitledCtrl rotateModeButton;
    public ButtonTitledCtrl adjustButton;
    public ButtonTitledCtrl dripButton;
    public enum EditTool {
        none, crop, merge, zoom, objectScale, objectRotate, eraser, foregroundMarker, backgroundMarker,
        move, objectMove, PicMove, outlineMarker, semanticMarker
    }
    public EditTool currentTool, secondaryTool, previousTool;
    public int editModeValue;

    public int selectedIndex;

    public enum LayerType {
        BACKGROUND, OBJECT, MASK
    }

    public enum WingLayer {
        BACKGROUND, WING_LAYER_LEFT, WING_LAYER_RIGHT, OBJECT
    }
    public enum Img2Slot {
        IMG2_01, IMG2_02, IMG2_03, IMG2_04, IMG2_05, TEMPLATE
    }
    public DecorItem[] layerTypes;
    public DecorItem[] altLayerTypes;

    public enum ProcessMode {
        PROCESS, RENDER, BOTH_PROCESS_AND_RENDER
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
    public ImageInput[] layers;

    public String lastLabel;

    public class StyleTransfer22Callback implements ProcessCallback {

        @Override
        public void onJob(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_22;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView22, 22);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer21Callback implements ProcessCallback {

        @Override
        public void onJob(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_21;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView21, 21);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer20Listener implements ProcessCallback {

        @Override
        public void onJob(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_20;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView20, 20);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer18Listener implements ProcessCallback {

        @Override
        public void onJob(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_18;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView18, 18);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer17Listener implements ProcessCallback {

        @Override
        public void onJob(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_17;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView17, 17);
            setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer14Listener implements ProcessCallback {

        @Override
        public void onJob(ProcessJob job) {
            currentFilter = EffectType.STYLE_TRANSFER_14;
            applyStyleEntry(lineOnPic.this, job);
            bindStyleView(style14View, 14);
            setCallback(lineOnPic.this, job);
        }
    }



    /**
     * Renders every layer of the selected feature after a short delay, retrying until the busy
     * flag is cleared.
     */
    public void scheduleRender(ProcessJob job) {
        int delay = 200;
        // The first attempt waits 10 ms and every retry waits 200 ms, so a run that stays busy
        // polls about five times a second until it is free.
        if (retryCount2 == 0) {
            delay = 10;
        }
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            private void runScheduled(ProcessJob pendingJob) {
                // While busy is set, the render is postponed by rescheduling with the same job
                // instead of running alongside the work in progress; retryCount2 counts these
                // postponements.
                if (busy) {
                    retryCount2++;
                    scheduleRender(pendingJob);
                    return;
                }
                // More than 30 retries means roughly six seconds or more of waiting at 200 ms
                // each, which is reported as a warning with the retry count before the counter is
                // reset.
                if (retryCount2 > 30) {
                    Map<String, String> params = new HashMap<>();
                    params.put(EventTracker.Param.COUNT, "" + retryCount2);
                    EventTracker.logEventWithAndroidVersion("Warning_Case_010", params);
                }
                EventTracker.logResetRecursiveUpdateLayerByGpuCount(retryCount2);
                // The counter is reset before rendering so the next scheduleRender call starts
                // again with the short 10 ms delay.
                retryCount2 = 0;
                for (LayerId layerId : layersFor(AppConfig.selectedFeature)) {
                    processLayer(lineOnPic.this, layerId, ProcessMode.RENDER);
                }

                // Only a layer activation refreshes the filter controls; other jobs render without
                // touching them.
                if (pendingJob == ProcessJob.LAYER_ACTIVATE) {
                    refreshFilterControls();
                }
                finishProcessing(lineOnPic.this, false, null);
            }

            @Override
            public void run() {
                // The handler fires on the thread that created it, and the work is posted again to
                // the UI thread so layers and views are only touched there.
                runOnUiThread(() -> runScheduled(job));
            }
        };
        handler.postDelayed(runnable, delay);
    }

    /**
     * Returns the editor to picture mode, with the background moved by PicMove and zoom as the
     * secondary tool, and snapping turned off.
     */
    public void resetToPicMode() {
        setDeferredState(false, false, LayerId.NONE, LayerId.NONE);
        setPendingReset(false);
        isSnapEnabled = false; // スナップオプションを無効にする
        previousTool = EditTool.PicMove;
        secondaryTool = EditTool.zoom;
        rotateModeButton.setSelectedState(false);
        zoomModeButton.setSelectedState(true);
        zoomModeButton.setTitleAndIconRes(2131820719, 2131231587);
        updateToolPanel();

    }

    /**
     * Runs on the UI thread: it optionally shows a toast, restores the editor, and for
     * selectedIndex2 values 1 or 2 refreshes the preview and canvas shader.
     */
    public final void showMessage(boolean doinit, String funName, boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(doinit==true) {
                    // An empty funName falls back to a string resource, so callers can pass "" to
                    // get the default message.
                    Toast.makeText(instance, (funName.length() > 0) ? funName : getString(2131820632), Toast.LENGTH_LONG).show();
                }

                if (show) {
                    restoreEditor(lineOnPic.this);
                }

                if (selectedIndex2 == 1 || selectedIndex2 == 2) {
                    // Value 1 shows resultBitmap and value 2 shows layer 0; the preview and the
                    // canvas shader always receive the same bitmap.
                    setPreviewBitmap(lineOnPic.this, selectedIndex2 == 1 ? resultBitmap : getLayerBitmap(0));
                    drawCanvas.updateBitmapShader(selectedIndex2 == 1 ? resultBitmap : getLayerBitmap(0));
                }
            }
        });
    }


    /**
     * Builds a 4-channel 8-bit image from the channels of mask followed by input. mixChannels
     * numbers the source channels across both Mats in list order.
     */
    public Mat addAlphaChannel(Mat mask, Mat input) {
        List<Mat> mat = new ArrayList<>();
        mat.add(mask);
        mat.add(input);
        Mat output = new Mat(input.rows(), input.cols(), CvType.CV_8UC4);
        List<Mat> mat2 = new ArrayList<>();
        mat2.add(output);

        // With a 3-channel mask, indices 0 to 2 are the mask and index 3 is the first channel of
        // input, so input supplies the alpha.
        if (mask.channels() == 3) {
            MatOfInt fromTo = new MatOfInt(
                    0, 0,
                    1, 1,
                    2, 2,
                    3, 3);
            Core.mixChannels(mat, mat2, fromTo);
        } else {
            // Otherwise index 4 is taken as alpha. For a 4-channel mask that is the first channel
            // of input; the mask's own alpha at index 3 is skipped.
            MatOfInt fromTo = new MatOfInt(
                    0, 0,
                    1, 1,
                    2, 2,
                    4, 3);  //最後にalpha通道を追加
            Core.mixChannels(mat, mat2, fromTo);
        }
        return output;

    }


    /**
     * Clears the per-image state: the temporary Mat becomes an empty 0x0 Mat, the final bitmap and
     * the source URI are dropped, and the preview is hidden.
     */
    public void resetState() {
        busy2 = false;
        tempMat = createMat(0, 0);
        setFinalBitmap(null, false);
        sourceUri = null;

        previewView.setVisibility(View.GONE);
        // 関連フラグをクリアする
        autoApplyEnabled = false;
        hasCornerPoints = false;
    }

    // DRIP ボタンが既定値のときは 0 を返す
    public int adjustControlValue(FeatureType feature, int controlId, int value) {
        // The index comes from the feature's control list and is used directly into its
        // default-value array, so both must be in the same order.
        int index = indexOfControl(feature, controlId);
        if (feature == FeatureType.DRIP && controlId == dripButton.getId() && value == defaultValuesFor(feature)[index]) {
            return 0;
        }
        return value;
    }

    /**
     * Switches the editor to object mode on PNGOBJ1 with snapping on, objectMove as the primary
     * tool and objectScale as the secondary tool.
     */
    public void switchToObjectMode() {
        setDeferredState(true, false, LayerId.PNGOBJ1, LayerId.NONE);
        isSnapEnabled = true;
        previousTool = EditTool.objectMove;
        secondaryTool = EditTool.objectScale;
        // The button states are derived from secondaryTool, so changing the tool assignment above
        // keeps the buttons consistent.
        rotateModeButton.setSelectedState(secondaryTool == EditTool.objectRotate);
        zoomModeButton.setSelectedState(secondaryTool == EditTool.objectScale);
        zoomModeButton.setTitleAndIconRes(2131820676, 2131231568);
        updateToolPanel();
    }


    /**
     * For COLLAGE and FACE_CLIP the count is capped by the clip limit, so it never exceeds
     * layers.length; other features use every layer.
     */
    public final int getLayerCount(FeatureType templateImage) {
        int count = 0;

        switch (templateImage) {
            case COLLAGE:
            case FACE_CLIP:
                int limit = getClipLimit(templateImage);

                count = Math.min(layers.length, limit);
                break;
            default:
                count = layers.length;
                break;
        }

        return count;
    }

    /**
     * Maps an offer code to a label. The ads check runs first, so an ads offer whose code also
     * appears below still returns "OFFER_ADS".
     */
    public String getOfferType(short offer) {
        if (OfferTracker.isAdsOffer(offer)) {
            return "OFFER_ADS";
        } else if (offer == 2 ||
                offer == 16 ||
                offer == 17) {
            return "OFFER_BUY";
        } else if (offer == 6 &&
                AppConfig.marketOrdinal == AppConfig.Store.GOOGLE_PLAY.ordinal()) {
            return getString(2131820586);
        } else if (offer == 4 ||
                offer == 7 ||
                offer == 20 ||
                offer == 21) {
            return getString(2131820586);
        } else if (offer == 3) {
            return getString(2131821226);
        } else if (offer == 8) {
            // Code 8 deliberately yields an empty label.
            return "";
        } else {
            return getString(2131820780);
        }

    }

    /**
     * Applies a move, scale, rotate, stretch or general gesture to the four corner points of the
     * object or of the feature's layer. It returns a debug trace string, which is empty when
     * nothing was changed.
     */
    public String calcNewPoints(boolean isAutoAdjust, SlotSource refLayer, com.alrezo.back3d.tools.ModelType layerType, com.alrezo.back3d.tools.TransformMode TransformMode, float scale, float rotate, float tanslate_x, float tanslate_y, boolean isSaveFile, boolean selected, boolean checkGreenScreen, boolean setScaleBrushPicCenter, float scaleCenterX, float scaleCenterY, boolean update, boolean t11, boolean t12, boolean t21, boolean t22) {
        String ret = "";
        // 現在のツールで変形できるかを判断します。
        boolean isOnValidTool = layerType == com.alrezo.back3d.tools.ModelType.OBJECT ?
                (TransformMode == com.alrezo.back3d.tools.TransformMode.MOVE ? previousTool == EditTool.objectMove :
                        TransformMode == com.alrezo.back3d.tools.TransformMode.SCALE || TransformMode == com.alrezo.back3d.tools.TransformMode.GENERAL
                                ? secondaryTool == EditTool.objectScale
                                : TransformMode
                                == com.alrezo.back3d.tools.TransformMode.ROTATE && secondaryTool ==
                                EditTool.objectRotate)
                : AppConfig.selectedFeature == FeatureType.WING
                || AppConfig.selectedFeature == FeatureType.NEON
                || AppConfig.selectedFeature == FeatureType.DRIP
                || hasPaidFeatures()
                || isSimpleEditType(AppConfig.selectedFeature);
        // checkGreenScreen skips both the merge-tool check and the per-tool check; without it,
        // points change only under the merge tool.
        if (!checkGreenScreen && (currentTool != EditTool.merge || !isOnValidTool)) {
            return ret; // 変更されていません
        }

        if (layerType == com.alrezo.back3d.tools.ModelType.OBJECT && TransformMode == com.alrezo.back3d.tools.TransformMode.ROTATE) {

            float Degree = (float) Math.toDegrees(rotate);
            // Dragging rotation updates the angle tab, from baseRotation plus the gesture angle in
            // degrees, only when the gesture is not a selection.
            if (selected == false) {
                selectedIndex = normalizeAngle((int) (baseRotation + Degree));
                setActiveTab(selectedIndex);
            }
        }

        // isSaveFile marks the start of a gesture. The current points are snapshotted into
        // basePoints2 or currentPoints so that later calls transform from that snapshot instead of
        // compounding. An object gesture without anchorPoints takes no snapshot.
        if (isSaveFile && !(layerType == com.alrezo.back3d.tools.ModelType.OBJECT && anchorPoints == null)) {
            if (layerType == com.alrezo.back3d.tools.ModelType.OBJECT) {
                // 4 つの移動点の初期化データを追加
                basePoints2 = new float[8];
                System.arraycopy(anchorPoints, 0, basePoints2, 0, 8);
            } else if (AppConfig.selectedFeature == FeatureType.NEON ||
                    AppConfig.selectedFeature == FeatureType.DRIP) {
                // DRIP always uses the MASK slot, while NEON uses its feature's layer index.
                int layerIndex = AppConfig.selectedFeature == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.selectedFeature);
                currentPoints[layerIndex] = new float[8];
                System.arraycopy(layerPoints2[layerIndex], 0, currentPoints[layerIndex], 0, 8);
            } else if (AppConfig.selectedFeature == FeatureType.WING) {
                currentPoints[WingLayer.WING_LAYER_LEFT.ordinal()] = new float[8];
                System.arraycopy(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()], 0, currentPoints[WingLayer.WING_LAYER_LEFT.ordinal()], 0, 8);

                currentPoints[WingLayer.WING_LAYER_RIGHT.ordinal()] = new float[8];
                System.arraycopy(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()], 0, currentPoints[WingLayer.WING_LAYER_RIGHT.ordinal()], 0, 8);
            } else if (hasPaidFeatures() || isCurrentModeAllowed()) {


                int layerStart = AppConfig.selectedFeature == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() + getImageSlotIndex(AppConfig.selectedFeature, refLayer.layerId) : getLayerIndex(AppConfig.selectedFeature);
                currentPoints[layerStart] = new float[8];
                System.arraycopy(layerPoints2[layerStart], 0, currentPoints[layerStart], 0, 8);
            }

            if (TransformMode == com.alrezo.back3d.tools.TransformMode.SCALE || TransformMode == com.alrezo.back3d.tools.TransformMode.GENERAL) {
                if (setScaleBrushPicCenter == true) {
                    setScaleCenter(layerType, scaleCenterX, scaleCenterY, refLayer.layerId);
                } else {
                    updateScaleCenter(layerType, refLayer.layerId);
                }
            } else {
                updateScaleCenter(layerType, refLayer.layerId);
            }

        }

        // 変形モードごとの倍率と角度
        float scaleRate = 1.0F;
        float angle = 0.0F;
        // SCALE ignores translation and ROTATE ignores scale and translation. GENERAL keeps all
        // three. MOVE and STRETCH with zero offset return early with nothing changed.
        if (TransformMode != com.alrezo.back3d.tools.TransformMode.MOVE && TransformMode != com.alrezo.back3d.tools.TransformMode.STRETCH) {
            if (TransformMode == com.alrezo.back3d.tools.TransformMode.SCALE) {
                scaleRate = scale;
                tanslate_x = 0.0F;
                tanslate_y = 0.0F;
            } else if (TransformMode == com.alrezo.back3d.tools.TransformMode.ROTATE) {
                tanslate_y = 0.0F;
                angle = rotate;
                tanslate_x = 0.0F;
            } else {
                scaleRate = scale;
                angle = rotate;
            }
        } else if (tanslate_x == 0 && tanslate_y == 0) {
            return ret;
        }

        // 新しい 4 点
        if (layerType == com.alrezo.back3d.tools.ModelType.OBJECT) {

            ret += ("*****calcNew4Points_by_SCALE*****");

            PointF[] srcPoints = toPointFs(basePoints2);

            // The angle is negated before mapping, and the object pivots on brushSize and
            // brightness, which act here as the scale centre.
            PointF[] newDstPoint = mapCorners(srcPoints, scaleRate, angle * -1.f, tanslate_x, tanslate_y, brushSize, brightness);

            anchorPoints[0] = newDstPoint[0].x;
            anchorPoints[1] = newDstPoint[0].y;
            anchorPoints[2] = newDstPoint[1].x;
            anchorPoints[3] = newDstPoint[1].y;
            anchorPoints[4] = newDstPoint[2].x;
            anchorPoints[5] = newDstPoint[2].y;
            anchorPoints[6] = newDstPoint[3].x;
            anchorPoints[7] = newDstPoint[3].y;

            // Debug trace. Index 5 is scaleRate, and the centre value is x for even indices and y
            // for odd ones.
            for (int i = 0; i < 8; i++)
                ret += (String.format("\r\n\t Pi: %1$d - S: %5$,.3f - c: %2$,.3f - newDstP: %3$,.3f - baseSrcP: %4$,.3f",
                        i, (i % 2) == 0 ? brushSize : brightness, anchorPoints[i], basePoints2[i], scaleRate));
            ret += ("*********");
        } else {


            if (AppConfig.selectedFeature == FeatureType.WING) {


                PointF lt0;
                PointF lb0;
                PointF rt0;
                PointF rb0;

                PointF lt1;
                PointF lb1;
                PointF rt1;
                PointF rb1;

                // In a wing STRETCH, t11 and t21 move the left and right edges of the left wing,
                // and t12 and t22 move those of the right wing. Offsets apply to the live
                // layerPoints2, not the snapshot.
                if (TransformMode == com.alrezo.back3d.tools.TransformMode.STRETCH) {

                    lt0 = new PointF(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][0], layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][1]);
                    lb0 = new PointF(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][2], layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][3]);
                    rt0 = new PointF(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][4], layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][5]);
                    rb0 = new PointF(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][6], layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][7]);

                    lt1 = new PointF(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][0], layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][1]);
                    lb1 = new PointF(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][2], layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][3]);
                    rt1 = new PointF(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][4], layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][5]);
                    rb1 = new PointF(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][6], layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][7]);


                    if (t11) {
                        lt0.offset(tanslate_x, tanslate_y);
                        lb0.offset(tanslate_x, tanslate_y);
                    }
                    if (t12) {
                        lt1.offset(tanslate_x, tanslate_y);
                        lb1.offset(tanslate_x, tanslate_y);
                    }
                    if (t21) {
                        rt0.offset(tanslate_x, tanslate_y);
                        rb0.offset(tanslate_x, tanslate_y);
                    }
                    if (t22) {
                        rt1.offset(tanslate_x, tanslate_y);
                        rb1.offset(tanslate_x, tanslate_y);
                    }


                } else {

                    PointF[] srcPoints = toPointFs(currentPoints[WingLayer.WING_LAYER_LEFT.ordinal()]);

                    // Each wing pivots around its own centre stored in matrixSet.
                    float centerX = matrixSet[WingLayer.WING_LAYER_LEFT.ordinal()][0];
                    float centerY = matrixSet[WingLayer.WING_LAYER_LEFT.ordinal()][1];

                    PointF[] newDstPoint = mapCorners(srcPoints, scaleRate, angle * -1.f, tanslate_x, tanslate_y, centerX, centerY);
                    lt0 = newDstPoint[0];
                    lb0 = newDstPoint[1];
                    rt0 = newDstPoint[2];
                    rb0 = newDstPoint[3];

                    srcPoints = toPointFs(currentPoints[WingLayer.WING_LAYER_RIGHT.ordinal()]);

                    centerX = matrixSet[WingLayer.WING_LAYER_RIGHT.ordinal()][0];
                    centerY = matrixSet[WingLayer.WING_LAYER_RIGHT.ordinal()][1];

                    newDstPoint = mapCorners(srcPoints, scaleRate, angle * -1.f, tanslate_x, tanslate_y, centerX, centerY);
                    lt1 = newDstPoint[0];
                    lb1 = newDstPoint[1];
                    rt1 = newDstPoint[2];
                    rb1 = newDstPoint[3];

                }
                setLayerPoints(WingLayer.WING_LAYER_LEFT.ordinal(), new PointF(lt0.x, lt0.y), new PointF(lb0.x, lb0.y), new PointF(rt0.x, rt0.y), new PointF(rb0.x, rb0.y));
                setLayerPoints(WingLayer.WING_LAYER_RIGHT.ordinal(), new PointF(lt1.x, lt1.y), new PointF(lb1.x, lb1.y), new PointF(rt1.x, rt1.y), new PointF(rb1.x, rb1.y));

            } else {

                if (AppConfig.selectedFeature == FeatureType.NEON || AppConfig.selectedFeature == FeatureType.DRIP) {
                    PointF lt0;
                    PointF lb0;
                    PointF rt0;
                    PointF rb0;

                    int layerIndex = AppConfig.selectedFeature == FeatureType.DRIP ? LayerType.MASK.ordinal() : getLayerIndex(AppConfig.selectedFeature);

                    if (TransformMode == com.alrezo.back3d.tools.TransformMode.STRETCH) {
                        lt0 = new PointF(layerPoints2[layerIndex][0], layerPoints2[layerIndex][1]);
                        lb0 = new PointF(layerPoints2[layerIndex][2], layerPoints2[layerIndex][3]);
                        rt0 = new PointF(layerPoints2[layerIndex][4], layerPoints2[layerIndex][5]);
                        rb0 = new PointF(layerPoints2[layerIndex][6], layerPoints2[layerIndex][7]);

                        // Here each flag moves one single corner, unlike the wing case, where each
                        // flag moves a pair.
                        if (t11)
                            lt0.offset(tanslate_x, tanslate_y);
                        if (t12)
                            lb0.offset(tanslate_x, tanslate_y);
                        if (t21)
                            rt0.offset(tanslate_x, tanslate_y);
                        if (t22)
                            rb0.offset(tanslate_x, tanslate_y);

                    } else {
                        float centerX = matrixSet[layerIndex][0];
                        float centerY = matrixSet[layerIndex][1];

                        // With update set, DRIP pivots on brushSize and brightness instead of the
                        // stored layer centre.
                        if (update && AppConfig.selectedFeature == FeatureType.DRIP) {
                            centerX = brushSize;
                            centerY = brightness;
                        }
                        PointF[] srcPoints = toPointFs(currentPoints[layerIndex]);

                        PointF[] newDstPoint = mapCorners(srcPoints, scaleRate, angle * -1.f, tanslate_x, tanslate_y, centerX, centerY);
                        lt0 = newDstPoint[0];
                        lb0 = newDstPoint[1];
                        rt0 = newDstPoint[2];
                        rb0 = newDstPoint[3];
                    }

                    // The result is written to the feature's first layer ordinal, which for DRIP
                    // must match the MASK index used above.
                    setLayerPoints(layerOrdinalsFor(AppConfig.selectedFeature)[0], lt0, lb0, rt0, rb0);

                } else {
                    if (hasPaidFeatures() || isSimpleEditType(AppConfig.selectedFeature)) {
                        int layerStart = AppConfig.selectedFeature == FeatureType.COLLAGE ? Img2Slot.IMG2_01.ordinal() + getImageSlotIndex(AppConfig.selectedFeature, refLayer.layerId) : getLayerIndex(AppConfig
                                .selectedFeature);

                        if (TransformMode == com.alrezo.back3d.tools.TransformMode.STRETCH) {
                            // Stretch applies only to BILLBOARD and COLLAGE; for other features
                            // STRETCH leaves the points unchanged. The points are computed from
                            // the snapshot plus the total offset, so repeated calls do not
                            // accumulate.
                            if (AppConfig.selectedFeature == FeatureType.BILLBOARD || AppConfig.selectedFeature == FeatureType.COLLAGE) {
                                if (t11) {
                                    layerPoints2[layerStart][0] = currentPoints[layerStart][0] + tanslate_x;
                                    layerPoints2[layerStart][1] = currentPoints[layerStart][1] + tanslate_y;
                                }
                                if (t12) {
                                    layerPoints2[layerStart][2] = currentPoints[layerStart][2] + tanslate_x;
                                    layerPoints2[layerStart][3] = currentPoints[layerStart][3] + tanslate_y;
                                }
                                if (t21) {
                                    layerPoints2[layerStart][4] = currentPoints[layerStart][4] + tanslate_x;
                                    layerPoints2[layerStart][5] = currentPoints[layerStart][5] + tanslate_y;
                                }
                                if (t22) {
                                    layerPoints2[layerStart][6] = currentPoints[layerStart][6] + tanslate_x;
                                    layerPoints2[layerStart][7] = currentPoints[layerStart][7] + tanslate_y;
                                }
                            }
                        } else {
                            PointF point = new PointF(scaleCenterX, scaleCenterY);
                            // Rotation pivots on the centre of the snapshot quad; scale and
                            // general gestures pivot on the caller's scale centre.
                            if (TransformMode == com.alrezo.back3d.tools.TransformMode.ROTATE) {
                                point = centerOf(currentPoints[layerStart]);
                            }
                            PointF[] srcPoints = toPointFs(currentPoints[layerStart]);
                            PointF[] newDstPoint = mapCorners(srcPoints, scaleRate, angle * -1.f, tanslate_x, tanslate_y, point.x, point.y);
                            PointF lt0 = newDstPoint[0];
                            PointF lb0 = newDstPoint[1];
                            PointF rt0 = newDstPoint[2];
                            PointF rb0 = newDstPoint[3];
                            setFourPoints(refLayer.layerId, lt0, lb0, rt0, rb0);
                        }
                    }
                }
            }

            ret += ("*****calcNew4Points_by_SCALE*****");
            ret += ("*********");
        }

        // With auto-adjust on, the preview is rendered again after a short delay.
        if (isAutoAdjust)
            renderPreview(10);

        return ret;
    }


}
