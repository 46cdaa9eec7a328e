package com.alrezo.back3d;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.catalog.DecorItem;
import app.catalog.StyleResult;
import app.catalog.AdHelper;
import app.catalog.ActivityHost;
import app.catalog.OptionsListener;
import app.catalog.StylePresenter;
import app.catalog.LineInfo;
import app.catalog.EditorViewModel;
import app.catalog.CadreHit;
import app.catalog.HandleHitTest;
import app.catalog.ImageSize;
import app.catalog.ProcessCallback;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public View bottomPanelView;
    public RecyclerView filterList;
    public LinearLayout controlsContainer;
    public LinearLayout optionsLayout;
    public SeekbarControl blurSeekbar;
    public LinearLayout filterPanel;
    public LinearLayout cardContainer;
    public TextView statusText;

    public FilterAdapter filterAdapter;


    public static Mat backgroundMat;
    public static Mat maskMat;
    public static Mat resultMat;

    /**
     * Handles 0, 1 and 4 map to scale, rotate and inside for the PNGOBJ1 layer, with drip variants
     * when the effect type is DRIP. Any other result counts as outside and clears the deferred
     * layer selection.
     */
    public CadreHit hitTestCadre(float x, float y) {
        int handle = HandleHitTest.hitTest(anchorPoints, x, y,
                canvasLayout.getScaleX(), true, true, false, false);

        CadreType result;
        if (handle == 0) {
            result = EffectSettings.effectType == FeatureType.DRIP
                    ? CadreType.CADRE_DRIP_SCALE : CadreType.CADRE_SIMPLE_SCALE;
        } else if (handle == 1) {
            result = EffectSettings.effectType == FeatureType.DRIP
                    ? CadreType.CADRE_DRIP_ROTATE : CadreType.CADRE_SIMPLE_ROTATE;
        } else if (handle == 4) {
            result = EffectSettings.effectType == FeatureType.DRIP
                    ? CadreType.CADRE_DRIP_INSIDE : CadreType.CADRE_SIMPLE_INSIDE;
        } else {
            result = CadreType.CADRE_OUTSIDE;
        }

        setDeferredState(result != CadreType.CADRE_OUTSIDE, false,
                result != CadreType.CADRE_OUTSIDE ? LayerId.PNGOBJ1 : LayerId.NONE, LayerId.NONE);
        return new CadreHit(result, LayerId.PNGOBJ1);
    }

    public float[] cornerPoints;

    public RelativeLayout canvasLayout;

    public int[] cornerPointsI;

    public Uri imageUri2;


    public com.alrezo.back3d.EditTool currentTool;
    public boolean isBusy2;

    public boolean hasChanges;
    public float[] anchorPoints;
    public boolean hasSelection;
    public PerspectiveMaskView canvasView;


    public DecorItem[] layerTypes;

    public float centerX;
    public float scaleFactor2;

    public float[] colorTints;


    public ImageView previewImage2;

    public Bitmap overlayBitmap2;


    public SeekbarControl intensitySeekbar;
    public SeekbarControl sizeSeekbar;
    public SeekbarControl opacitySeekbar;

    public Mat alphaMat2;

    public View bottomBar5;
    public View radioPanel;
    public View toolPanel;
    public View sidePanel;

    public RelativeLayout overlayLayout;

    public Intent resultIntent;
    public StyleResult styleResult;
    public EditorViewModel viewModel;
    public AdHelper adHelper;
    public StylePresenter presenter = null;
    public Handler uiHandler;
    public boolean modelLoaded;
    public com.alrezo.back3d.tools.StyleFilters.EffectType currentFilter;

    public enum BillboardLayer {
        IMG2_01,

        TEMPLATE
    }

    public static final String TAG = lineOnPic.class.getSimpleName();

    public static lineOnPic instance;

    public static SegmentMode markerMode = EffectSettings.isAutoMode
            ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    public static String savedPath;
    public static String downSuffix;

    public ButtonTitledCtrl filterButton;
    public ButtonTitledCtrl button5;
    public ButtonTitledCtrl button4;
    public ButtonTitledCtrl button3;
    public ButtonTitledCtrl button1;
    public ButtonTitledCtrl brightnessButton;
    public ButtonTitledCtrl dodgeButton;
    public ButtonTitledCtrl extraButton;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public ButtonTitledCtrl blendButton;


    public class StyleTransfer28Option implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.StyleFilters.EffectType.STYLE_TRANSFER_28;
            lineOnPic.beginStyleAction(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleView(pic1.styleView28, 28);
            lineOnPic.endStyleAction(lineOnPic.this, action);
        }
    }

    public class StyleTransfer27Option implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.StyleFilters.EffectType.STYLE_TRANSFER_27;
            lineOnPic.beginStyleAction(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleView(pic1.styleView27, 27);
            lineOnPic.endStyleAction(lineOnPic.this, action);
        }
    }

    public class StyleTransfer18Option implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.StyleFilters.EffectType.STYLE_TRANSFER_18;
            lineOnPic.beginStyleAction(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleView(pic1.styleView18, 18);
            lineOnPic.endStyleAction(lineOnPic.this, action);
        }
    }

    public class StyleTransfer03Option implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.StyleFilters.EffectType.STYLE_TRANSFER_03;
            lineOnPic.beginStyleAction(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleView(pic1.styleView03, 3);
            lineOnPic.endStyleAction(lineOnPic.this, action);
        }
    }

    public class StyleTransfer02Option implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            lineOnPic pic = lineOnPic.this;
            pic.currentFilter = com.alrezo.back3d.tools.StyleFilters.EffectType.STYLE_TRANSFER_02;
            lineOnPic.beginStyleAction(pic, action);
            lineOnPic pic1 = lineOnPic.this;
            pic1.selectStyleView(pic1.styleView02, 2);
            lineOnPic.endStyleAction(lineOnPic.this, action);
        }
    }

    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic
    }

    public enum AlgorithmType {
        SEMANTIC_SEGMENT,
        STYLE_TRANSFER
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

    public final int getHandleSize() {
        ImageSize size = getEffectSize(false);
        // The handle size is one fortieth of the longer effect side; a 2000 x 1500 effect gives
        // 50. The cast truncates, so sides under 40 give 0.
        return (int) (Math.max(size.getWidth(), size.getHeight()) / 40.0);
    }


    /**
     * The averages of the x and y coordinates of the four corners, stored as x,y pairs in
     * cornerPoints[0..7], become the centre. cornerPoints must hold at least 8 values.
     */
    public void updateCenter() {
        this.centerX = (this.cornerPoints[0] + this.cornerPoints[2]
                + this.cornerPoints[4] + this.cornerPoints[6]) / 4.0f;
        this.scaleFactor2 = (this.cornerPoints[1] + this.cornerPoints[3]
                + this.cornerPoints[5] + this.cornerPoints[7]) / 4.0f;
    }

    public void setCenter(float x, float y) {
        this.centerX = x;
        this.scaleFactor2 = y;
    }


    public final void showStatus(boolean negLabel, String message) {
        setStatusMessage(negLabel, message, false);
    }

    public final void setStatusMessage(boolean clickable, String message, boolean flag) {
        resetOverlay();
        // Values 4 and 0 are View.INVISIBLE and View.VISIBLE. A null message hides the text but
        // still shows the overlay.
        statusText.setVisibility(message == null ? 4 : 0);
        statusText.setText(message == null ? "" : message);
        overlayLayout.setClickable(clickable);
        showOverlay(clickable, flag);
    }

    public boolean isBusy() {
        return isBusy2;
    }

    public boolean isMatEmpty(Mat mat) {
        return mat == null || mat.empty();
    }

    public final void setCanvasBackground(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(this.getResources(), bitmap);

        // setBackground exists only from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            canvasLayout.setBackground(drawable);
        } else {
            canvasLayout.setBackgroundDrawable(drawable);
        }

        canvasView.invalidate();
    }


    /**
     * The panel and its buttons are inflated once and reused. It is added to controlsContainer on
     * every call, so the previous parent must have removed it first or addView throws.
     */
    public final void showFilterButtons() {
        if (bottomBar5 == null) {
            LayoutInflater inflater = LayoutInflater.from(instance);
            bottomBar5 = inflater.inflate(2131558498, controlsContainer, false);

            cardContainer = (LinearLayout) bottomBar5.findViewById(2131362342);
            filterPanel = (LinearLayout) bottomBar5.findViewById(2131362343);
            button3 = (ButtonTitledCtrl) bottomBar5.findViewById(2131361958);

            this.setupFilterButton(2131821044, 2131231566, button3, new SaturationOption());

            brightnessButton = (ButtonTitledCtrl) bottomBar5.findViewById(2131361955);
            this.setupFilterButton(2131820996, 2131231514, brightnessButton, new BrightnessOption());

            button4 = (ButtonTitledCtrl) bottomBar5.findViewById(2131361957);
            this.setupFilterButton(2131821043, 2131231537, button4, new HueOption());

            button1 = (ButtonTitledCtrl) bottomBar5.findViewById(2131361956);
            this.setupFilterButton(2131820997, 2131231519, button1, new ContrastOption());

            button5 = (ButtonTitledCtrl) bottomBar5.findViewById(2131361959);
            this.setupFilterButton(2131821045, 2131231573, button5, new SharpnessOption());
            bindStyleMenu(bottomBar5);

                // This is nested inside the first inflation, so filterList is also created only
                // when the panel is first built.
                if (filterList == null) {
                    filterList = (RecyclerView) bottomBar5.findViewById(2131362504);
                    filterList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    filterList.requestLayout();
                    filterList.invalidate();
                    filterList.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_LTR);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(instance, LinearLayoutManager.HORIZONTAL, false);
                    filterList.setLayoutManager(layoutManager);

                    filterAdapter = new FilterAdapter(instance);
                    filterList.setAdapter(filterAdapter);
                }

        }

        controlsContainer.addView(bottomBar5);
        applyFilter(UiAction.FILTER_BUTTON);
        ((FilterAdapter) filterList.getAdapter()).setSelectedPosition(currentFilter.ordinal());
        filterList.getLayoutManager().smoothScrollToPosition(filterList, null, currentFilter.ordinal());
    }



    public void finishCrop(boolean isSuccess, Bitmap outputBitmap) {
        if (currentTool != EditTool.crop) {
            return;
        }

        // When brushMode is 0, the handler receives message 0 on success and 1 on failure, and no
        // bitmap is produced here.
        if (EffectSettings.brushMode == 0) {
            int what = isSuccess ? 0 : 1;
            uiHandler.sendEmptyMessage(what);
            return;
        }

        if (outputBitmap == null && getLayerBitmap(0) == null) {
            return;
        }

        // Work on a mutable copy of the first layer
        if (outputBitmap == null) {
            outputBitmap = getLayerBitmap(0).copy(getLayerBitmap(0).getConfig(), true);
        }

        // The marker overlay is drawn only outside semantic mode, so the semantic branch of the
        // colour choice below is never taken.
        if (isSuccess && markerMode != SegmentMode.semantic) {
            int color = markerMode == SegmentMode.semantic
                    ? PerspectiveMaskView.alphaSemantic
                    : PerspectiveMaskView.alphaMarker;

            Mat colorMask = thresholdMask(maskMat, color, true, new Scalar(0.0, 255.0, 0.0));

            Bitmap colorBmp = Bitmap.createBitmap(colorMask.cols(), colorMask.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(colorMask, colorBmp, true);

            Canvas canvas = new Canvas(outputBitmap);
            Paint paint = new Paint();
            paint.setFlags(7);
            // The mask is stretched to the full output size whatever its own dimensions are.
            canvas.drawBitmap(colorBmp,
                    new Rect(0, 0, colorBmp.getWidth(), colorBmp.getHeight()),
                    new RectF(0.0f, 0.0f, outputBitmap.getWidth(), outputBitmap.getHeight()), paint);
        }

        Bitmap finalBitmap = outputBitmap;
        // The preview is posted to the UI thread, so this method may be called from a worker
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setPreviewBitmap(lineOnPic.this, finalBitmap);
            }
        });

    }


    public void showStrokeWidthBar() {
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(View.VISIBLE);
        // The seekbar is built once with a range of 0 to 30 in steps of 1. Its callback stores
        // focusRadius and reapplies the effect on every change.
        if (blurSeekbar == null) {
            blurSeekbar = new SeekbarControl(this);
            blurSeekbar.setRange(0, 30, 1);
            SeekbarControl seekbar4 = blurSeekbar;
            seekbar4.setLabel(getString(2131821095));
            this.blurSeekbar.label.setTextSize(1, (float) (getResources().getInteger(2131427334)));
            this.blurSeekbar.setValueText("");
            this.blurSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar arg4, int i) {
                    EffectSettings.focusRadius = i;
                    blurSeekbar.setValueText(String.format("%d", Integer.valueOf(i)));
                    lineOnPic.this.applyEffect(0, 0, true, 1, false, false);
                }

                @Override
                public void onStartTracking() {

                }

                @Override
                public void onStopTracking() {

                }


            });
        }

        blurSeekbar.setProgress(EffectSettings.focusRadius);
        blurSeekbar.setValueText(String.format("%d", new Object[]{EffectSettings.focusRadius}));
        this.controlsContainer.addView(this.blurSeekbar);

        if (bottomPanelView == null) {
            LayoutInflater inflater = LayoutInflater.from(instance);
            bottomPanelView = inflater.inflate(2131558444, controlsContainer, false);

            ((RadioButton) bottomPanelView.findViewById(2131362059)).setText(getResources().getString(2131821537));
            ((RadioButton) bottomPanelView.findViewById(2131362060)).setText(getResources().getString(2131821538));
            ((RadioButton) bottomPanelView.findViewById(2131362061)).setText(getResources().getString(2131821539));
            bottomPanelView.findViewById(2131362059).setOnClickListener(v -> onTemplateOneSelected(v));
            bottomPanelView.findViewById(2131362060).setOnClickListener(v -> onTemplateTwoSelected(v));
            bottomPanelView.findViewById(2131362061).setOnClickListener(v -> onTemplateThreeSelected(v));

        }

        // focusMode 1 and 2 select the first and second radio buttons; any other value selects the
        // third.
        int btnId = 2131362061;
        if (EffectSettings.focusMode == 1) {
            btnId = 2131362059;
        } else if (EffectSettings.focusMode == 2) {
            btnId = 2131362060;
        }

        ((RadioButton) bottomPanelView.findViewById(btnId)).setChecked(true);

        controlsContainer.addView(bottomPanelView);

        // The native side receives the current radius and mode each time the bar is shown, so it
        // matches the restored UI state.
        JniBridge.getInstance().setFocusBarVal(EffectSettings.focusRadius, EffectSettings.focusMode);
    }

    public final void showMainMenu() {
        controlsContainer.removeAllViews();
        controlsContainer.setVisibility(View.VISIBLE);

        showBrushBar();
        showAlphaBar();
        addColorView();

    }

    public float computeTextScale(float maxWidth, float maxHeight, Paint paint, Typeface typeface, String text) {
        float calibration = 1000.0F;
        paint.setTextSize(calibration);
        paint.setTypeface(typeface);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        ImageSize fitted = com.alrezo.back3d.tools.BitmapUtils.fitDimensions(bounds.width(), bounds.height(), maxWidth, maxHeight, EffectSettings.selectedStyleIndex);
        // Text is measured at size 1000 and then scaled linearly. If the fitted width is 250 and
        // the measured width is 500, the result is 500. Empty text gives a zero bounds width and
        // divides by zero.
        calibration = (float) fitted.getWidth() / (float) bounds.width() * calibration;

        return calibration;
    }

    /**
     * For DRIP, a selected drip button returns its position among the control ids. Otherwise, or
     * when neither is selected, the result falls back to the segment count.
     */
    public int getSelectedIndex(FeatureType feature) {
        if (feature == FeatureType.DRIP) {
            if (dripButton.isSelected()) {
                return ArrayUtils.indexOf(getControlIds(feature), dripButton.getId());
            }

            if (dripAltButton.isSelected()) {
                return ArrayUtils.indexOf(getControlIds(feature), dripAltButton.getId());
            }
        }

        return getSegmentCount(feature);
    }

    public int getIndexForKind(FeatureType type, int kind) {
        if (type == FeatureType.DRIP) {
            if (kind == LayerType.BACKGROUND.ordinal()) {
                return ArrayUtils.indexOf(getControlIds(type), dripButton.getId());
            }
            if (kind == LayerType.MASK.ordinal()) {
                return ArrayUtils.indexOf(getControlIds(type), dripAltButton.getId());
            }
        }

        return getSegmentCount(type);
    }

    public Bitmap applyStyleTransfer(int styleIndex, Bitmap bitmap, String styleName) {
        // The style executor is created lazily on first use from the model and weights paths for
        // this style.
        if (presenter == null) {
            int param = getStyleParam(styleIndex);
            createStyleExecutor(getStyleModelPath(param), getStyleWeightsPath(param));
        }
        ImageSize[] outSize = new ImageSize[1];
        Bitmap input = scaleToModelInput(bitmap, outSize, AlgorithmType.STYLE_TRANSFER, null);
        StyleResult result = viewModel.applyStyle(instance, input, styleName, presenter, adHelper);
        styleResult = result;
        Bitmap output;
        if (result != null) {
            // The model output is cropped to the valid region reported in outSize, then resized
            // back to the input bitmap's size.
            output = resizeBitmap(Bitmap.createBitmap(result.getBitmap(), 0, 0, outSize[0].getWidth(), outSize[0].getHeight()),
                    new Size(bitmap.getWidth(), bitmap.getHeight()), 2);
        } else {
            // If styling fails, a bitmap of the input size filled with placeholderColor is
            // returned instead.
            com.alrezo.back3d.tools.EventTracker.logInvalidCase(42);
            output = com.alrezo.back3d.tools.BitmapUtils.createFilledBitmap(bitmap.getWidth(), bitmap.getHeight(), EffectSettings.placeholderColor);
        }
        return output;
    }

    public float[] getFrameCorners(float[] corners, int index, ImageSize source, ImageSize target) {
        return com.alrezo.back3d.tools.BitmapUtils.computeFrame(source.getWidth(), source.getHeight(),
                target.getWidth(), target.getHeight(), 0.8F, EffectSettings.selectedStyleIndex);
    }

    /**
     * With no cornerPoints the hit is always outside. Otherwise handle 2 is the close control,
     * which the object cadre in hitTestCadre never reports.
     */
    public CadreType hitTestText(float x, float y) {
        float[] corners = cornerPoints;
        if (corners != null) {
            int handle = HandleHitTest.hitTest(corners, x, y, canvasLayout.getScaleX(), true, true, true, false);
            CadreType result;
            if (handle == 0) {
                result = CadreType.CADRE_TXT_SCALE;
            } else if (handle == 1) {
                result = CadreType.CADRE_TXT_ROTATE;
            } else if (handle == 2) {
                result = CadreType.CADRE_TXT_CLOSE;
            } else if (handle == 4) {
                result = CadreType.CADRE_TXT_INSIDE;
            } else {
                result = CadreType.CADRE_OUTSIDE;
            }
            setPendingReset(result != CadreType.CADRE_OUTSIDE);
            return result;
        }
        setPendingReset(false);
        return CadreType.CADRE_OUTSIDE;
    }

    public void saveImageAsync(Bitmap bitmap, Mat mat, String path, Bitmap.CompressFormat format) {
        // Without storage permission the save is silently skipped.
        if (!com.alrezo.back3d.tools.PermissionUtils.hasStoragePermission(this)) {
            return;
        }
        lineOnPic pic = this;
        runOnUiThread(() -> pic.saveImage(format, path, mat, bitmap));
    }

    /**
     * Results come back through the single-element out arrays outOrigin, outScale, outSize,
     * outMargins and outOffset. In multi-line mode, leftList, rightList and at least one visible
     * line must be non-empty, or Collections.max and Collections.min throw.
     */
    public void computeTextLayout(boolean multiLine, ImageSize textSize, int width, int height, List leftList, List rightList,
            List topList, List bottomList, int lineCount, boolean[] visible, LineInfo[] lines, int[] lineHeights,
            int fitMode, PointF[] outOrigin, float[] outScale, ImageSize[] outSize, SizeF[] outMargins, ImageSize[] outOffset) {
        int border = 3;
        if (multiLine) {
            float max;
            if (LayoutSettings.verticalText) {
                max = Math.max(((Float) Collections.max(leftList)).floatValue(),
                        ((Float) Collections.max(rightList)).floatValue());
            } else {
                max = Math.max(((Float) Collections.max(leftList)).floatValue(),
                        ((Float) Collections.max(rightList)).floatValue());
            }
            // The layout is measured against a fixed 1280-unit width and then rescaled to the
            // fitted output width.
            float baseWidth = 1280;
            // halfWidth simplifies to baseWidth / 2 for any non-zero max; with max = 0.4 it is 0.4
            // * 1280 / 0.8 = 640. max = 0 divides 0 by 0 and gives NaN.
            float halfWidth = max * baseWidth / (max + max);
            // This simplifies to 2 * max * halfWidth; with max = 0.4 and halfWidth = 640 the scale
            // is 512.
            outScale[0] = (halfWidth - (1.0F - max) * halfWidth) * 2.0F;
            List lineTops = new ArrayList<>();
            List lineBottoms = new ArrayList<>();
            for (int line = 0; line < lineCount; line++) {
                if (visible[line]) {
                    float scale = outScale[0] / lines[line].height;
                    float top = 0.0F - lines[line].origin.y * scale;
                    float bottom = scale * lineHeights[line] + top;
                    lineTops.add(Float.valueOf(0.0F + top));
                    lineBottoms.add(Float.valueOf(bottom));
                }
            }
            // The 2-unit inset on both edges trims the band shared by all visible lines: the
            // lowest top plus 2 down to the highest bottom minus 2.
            float topEdge = (Float) Collections.max(lineTops) + 2.0F;
            // The cast to int truncates the band height toward zero before it is used in the fit.
            float textHeight = (int) ((Float) Collections.min(lineBottoms) - 2.0F - topEdge);
            ImageSize fitted = com.alrezo.back3d.tools.BitmapUtils.fitDimensions(baseWidth, textHeight, width, height, EffectSettings.selectedStyleIndex);
            outSize[0] = new ImageSize(fitted.getWidth(), fitted.getHeight());
            // outScale is rescaled from the 1280 reference to the fitted width; a fitted width of
            // 640 halves it.
            outScale[0] *= outSize[0].getWidth() / baseWidth;
            float originX = halfWidth * (outSize[0].getWidth() / baseWidth);
            // This shifts the origin so that topEdge maps to y = 0 in the output, scaled by the
            // output height over textHeight.
            float originY = (0.0F - topEdge) * (outSize[0].getHeight() / textHeight);
            outOrigin[0] = new PointF(originX, originY);
        } else if (fitMode == EffectSettings.selectedStyleIndex) {
            ImageSize fitted = com.alrezo.back3d.tools.BitmapUtils.fitDimensions(textSize.getWidth(), textSize.getHeight(), width, height, EffectSettings.selectedStyleIndex);
            outSize[0] = new ImageSize(fitted.getWidth(), fitted.getHeight());
        } else {
            // With no fitting the output fills the full width and height and the extra border is
            // dropped.
            outSize[0] = new ImageSize(width, height);
            border = 0;
        }
        float marginX = (width - outSize[0].getWidth()) * 0.5F;
        float marginY = (height - outSize[0].getHeight()) * 0.5F;
        // Only the larger margin gets an offset, plus the border of 3 units when the output was
        // fitted. For example, width 1000 with a fitted width of 800 gives marginX = 100, so the
        // offset is (103, 0).
        if (marginX > marginY) {
            outOffset[0] = new ImageSize((int) marginX + border, 0);
        } else {
            outOffset[0] = new ImageSize(0, (int) marginY + border);
        }
        outMargins[0] = new SizeF(marginX, marginY);
    }

    /**
     * Returns the target's colour channels under the source's alpha channel, as the first element
     * of a two-element array whose second element is always null. A source without alpha returns
     * the target unchanged. The source alpha is read at the source's size and merged with the
     * target at the target's size, so both bitmaps are expected to have the same dimensions.
     */
    public Bitmap[] applyAlphaMask(Bitmap source, Bitmap target) {
        if (!source.hasAlpha()) {
            return new Bitmap[]{target, null};
        }
        int matType;
        // The matType assigned here (CV_8UC4) is reused for the target and result mats, so all
        // three share the four-channel 8-bit layout that Utils.bitmapToMat writes for an ARGB_8888
        // bitmap.
        Mat sourceMat = new Mat(source.getHeight(), source.getWidth(), matType = CvType.CV_8UC4);
        Utils.bitmapToMat(source, sourceMat);
        Mat alphaMat = new Mat(source.getHeight(), source.getWidth(), CvType.CV_8UC1);
        List<Mat> alphaSrc = new ArrayList<>();
        alphaSrc.add(sourceMat);
        List<Mat> alphaDst = new ArrayList<>();
        alphaDst.add(alphaMat);
        // copy the source alpha channel into a single-channel mask
        Core.mixChannels(alphaSrc, alphaDst, new MatOfInt(3, 0));
        Mat targetMat = new Mat(target.getHeight(), target.getWidth(), matType);
        Utils.bitmapToMat(target, targetMat);
        List<Mat> mergeSrc = new ArrayList<>();
        mergeSrc.add(targetMat);
        mergeSrc.add(alphaMat);
        Mat resultMat = new Mat(targetMat.rows(), targetMat.cols(), matType);
        List<Mat> mergeDst = new ArrayList<>();
        mergeDst.add(resultMat);
        // target's RGB with the source alpha
        Core.mixChannels(mergeSrc, mergeDst, new MatOfInt(0, 0, 1, 1, 2, 2, 4, 3));
        Bitmap result = Bitmap.createBitmap(resultMat.cols(), resultMat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resultMat, result, true);
        // The alpha now comes from another bitmap, so the result is marked premultiplied to match
        // what matToBitmap produced with premultiplication enabled.
        result.setPremultiplied(true);
        // A result of width or height 1 or less is logged with its size, and the original source
        // is returned in place of the merged bitmap.
        if (result.getWidth() > 1 && result.getHeight() > 1) {
            return new Bitmap[]{result, null};
        }
        Map details = new HashMap<>();
        details.put(com.alrezo.back3d.tools.EventTracker.Param.WIDTH, "" + result.getWidth());
        details.put(com.alrezo.back3d.tools.EventTracker.Param.HEIGHT, "" + result.getHeight());
        com.alrezo.back3d.tools.EventTracker.logEventWithDetails("Invalid_Case_010", details);
        return new Bitmap[]{source, null};
    }

}
