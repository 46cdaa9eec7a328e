package com.alrezo.back3d;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.catalog.ImageInput;
import app.catalog.DecorItem;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.HistoryLayer;
import app.catalog.OptionsListener;
import app.catalog.ImageSize;
import app.catalog.ProcessCallback;
import app.catalog.ImageRequest;
import app.catalog.ProcessorResult;
import app.catalog.ScreenUtils;
import app.catalog.CacheStrategy;
import app.catalog.PathResolver;
import app.catalog.ResourceFiles;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;

public class lineOnPic extends BaseActivity
        implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat sourceMat;
    public static Mat resultMat;
    public static Mat maskMat2;
    public static Mat maskMat3;

    public static int selectedIndex2 = -1;
    public static String savedPath;
    public static String cacheKey;

    public LinearLayout controlsContainer;
    public SeekbarControl strengthSeekbar;
    public RelativeLayout canvasLayout;
    public SeekbarControl glowDarknessSeek;
    public View bottomBar3;
    public Bitmap workingBitmap;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public AppCompatImageView thumbnail;
    public TextView statusText;
    public int lastProgress;
    public Toolbar toolbar;
    public ButtonTitledCtrl backgroundColorButton;
    public ButtonTitledCtrl eraserButton;
    public boolean isBackgroundChanged;
    public boolean isBusy2;
    public LinearLayout controlsLayout;
    public TextView debugLogText;
    public TextView debugText2;
    public boolean hasLayout;
    public ArrayList<HistoryLayer> history;
    public DecorItem[] billboardLayers;
    public int billboardCount;
    public DecorItem[] collageLayers;
    public int collageCount;
    public DecorItem[] borderItems;
    public int borderItemsCount;
    public DecorItem[] dripLeftLayers;
    public int dripDefaultId;
    public DecorItem[] detectedRegions;
    public int dripRightCount;
    public DecorItem[] backgroundTemplates;
    public int colorCount;
    public DecorItem[] hippoLayers;
    public int brushCount;
    public DecorItem[] doubleExposureLayers;
    public int doubleExposureCount;
    public DecorItem[] cutPasteTemplates;
    public int cutPasteCount;
    public DecorItem[] wingLayers;
    public int lutCount;
    public int extraItemCount;
    public DecorItem[] layerEffects;
    public int neonCount;
    public DecorItem[] altLayerTypes;
    public int background3dCount;
    public DecorItem[] filterSets;
    public int wearableCount;
    public EditTool currentTool;
    public EditTool secondaryTool;
    public ImageInput[] layers;
    public boolean dripPending;
    public boolean hasChanges3;
    public float baseScale;
    public float alphaValue;
    public String outputPath;
    public boolean isGalleryOpen;

    public final void layoutPreview() {

        // isGalleryOpen makes the loading layout run once; it is never reset here.
        if (!isGalleryOpen) {
            isGalleryOpen = true;
            RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) thumbnail.getLayoutParams();
            // The thumbnail takes 20% of the screen width and height, and the status text below it
            // 70% of the width.
            l.width = (int) (ScreenUtils.displayMetrics.widthPixels * 0.2f);
            l.height = (int) (ScreenUtils.displayMetrics.heightPixels * 0.2f);

            // The rule is removed before being added so the parameters hold only one centring
            // rule.
            l.removeRule(RelativeLayout.CENTER_IN_PARENT);
            l.addRule(RelativeLayout.CENTER_IN_PARENT);
            thumbnail.setLayoutParams(l);
            thumbnail.requestLayout();
            thumbnail.invalidate();
            ((ImageRequest) com.bumptech.glide.a.u(instance).l().y0(R.raw.loading)
                    .h(CacheStrategy.DEFAULT)).into(thumbnail);

            RelativeLayout.LayoutParams l2 = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
            l2.width = (int) (ScreenUtils.displayMetrics.widthPixels * 0.7f);
            l2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            l2.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            l2.removeRule(RelativeLayout.BELOW);
            l2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            l2.addRule(RelativeLayout.BELOW, R.id.image);
            statusText.setLayoutParams(l2);
            statusText.requestLayout();
            statusText.invalidate();
            statusText.setGravity(Gravity.CENTER);

            statusText.setShadowLayer(2, 0, 0, Color.BLACK);
        }
    }

    public final boolean saveBitmap(Bitmap mBitmap, Bitmap.CompressFormat compFormat, String filePath) {
        boolean res = true;
        try {
            File file = new File(filePath);
            // A missing file is created first; the stream then overwrites it in full at quality
            // 100, which lossless formats ignore.
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePath);
            mBitmap.compress(compFormat, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);

            // Only IOException yields false; the result of compress itself is not checked.
            res = false;
        }
        return res;

    }

    public void updateZoomLabel() {
        if ((currentTool == EditTool.merge)
                && (secondaryTool == EditTool.zoom)) {

            // Nothing is read before the layout exists or the seek bar is created, because the
            // scale and the control are not ready yet.
            if (!hasLayout) {
                return;
            }
            if (strengthSeekbar == null) {
                return;
            }

            // The label shows zoom as canvas scale relative to baseScale, shifted by alphaValue
            // and stored in tenths; a scale ratio of 1.5 with alphaValue 0.5 gives progress 10 and
            // the label "1.0".
            float scale = canvasLayout.getScaleX() / baseScale;
            scale -= alphaValue;
            int progress = (int) (scale * 10);
            strengthSeekbar.setProgress(progress);
            // The label is rebuilt from getProgress rather than from scale, so it shows the value
            // the seek bar actually accepted after any clamping.
            float label = alphaValue + ((float) strengthSeekbar.getProgress()) / 10f;
            strengthSeekbar.setValueText(String.format("%1$,.1f", label));
        }
    }

    public void scheduleDelayedReset() {
        // Menu visibility is refreshed one second later on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(
                () -> runOnUiThread(
                        () -> {
                            updateMenuVisibility();
                            forwardCg(this);
                        }), 1000);
    }

    public void storeModeCount(int count, FeatureType fType, int clickId) {
        if (fType == FeatureType.COLLAGE) {
            collageCount = count;
        } else if (fType == FeatureType.BILLBOARD) {
            billboardCount = count;
        } else if (FeatureType.SMOKY == fType) {
            colorCount = count;
        } else if (FeatureType.SCARF == fType) {
            borderItemsCount = count;
        } else if (fType == FeatureType.CUT_AND_PASTE) {
            cutPasteCount = count;
        } else if (FeatureType.DOUBLE_EXPOSURE == fType) {
            doubleExposureCount = count;
        } else if (FeatureType.HIPPOPOTAMUS == fType) {
            brushCount = count;
        } else if (FeatureType.WING == fType) {
            lutCount = count;
        } else if (FeatureType.NEON == fType) {
            neonCount = count;
        } else if (fType == FeatureType.BACKGROUND3D) {
            background3dCount = count;
        } else if (fType == FeatureType.WEARABLE) {
            wearableCount = count;
        } else if (fType == FeatureType.DRIP) {
            // DRIP keeps one count per drip button; a clickId matching neither button stores
            // nothing.
            if (clickId == dripButton.getId()) {
                dripDefaultId = count;
            } else if (clickId == dripAltButton.getId()) {
                dripRightCount = count;
            }
        }
    }

    public void resizePreviewContainer() {
        {
            // The container is looked up and sized only on the first call, when controlsLayout is
            // still null.
            if (controlsLayout == null) {
                controlsLayout = findViewById(R.id.controlsLayout);
                try {
                    ImageSize mysize = getPreviewSize();

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) controlsLayout.getLayoutParams();
                    params.width = mysize.getWidth();
                    params.height = mysize.getHeight();

                    controlsLayout.setLayoutParams(params);
                    controlsLayout.requestLayout();
                    controlsLayout.invalidate();

                } catch (Exception e) {
                    CrashReporter.getInstance().recordException(e);

                    e.printStackTrace();
                }
            }
        }
    }

    public ImageSize computeScaledSize(float aspectRatio, int maxArea) {
        // The width comes from w * h = maxArea and w / h = aspectRatio, so w = sqrt(aspectRatio *
        // maxArea); for aspectRatio 1.5 and maxArea 600000 this gives w 948 and h 632, whose area
        // is near but not exactly maxArea because of truncation and rounding.
        int width = (int) Math.sqrt(aspectRatio * maxArea);
        int height = Math.round(width / aspectRatio);
        return new ImageSize(width, height);
    }

    public final boolean isColorModeActive() {
        return EffectSettings.effectType == FeatureType.COLOR_UP
                || EffectSettings.effectType == FeatureType.GRAY_IN_COLOR
                || EffectSettings.effectType == FeatureType.CARTOON;
    }

    public void addColorView() {
        // The bar is inflated and wired only once and is re-added to controlsContainer on every
        // call, so the container must have been cleared of it beforehand.
        if (bottomBar3 == null) {
            bottomBar3 =
                    LayoutInflater.from(lineOnPic.instance).inflate(R.layout.bottom_bar3,
                            controlsContainer, false);
            bottomBar3.findViewById(R.id.color).setOnClickListener(
                    view -> pickShadowColor(view));
        }
        View btn = bottomBar3.findViewById(R.id.color);
        // glowTintColor is ordered blue, green, red, so its values are read in reverse to build an
        // RGB colour.
        int color = Color.rgb((int) EffectSettings.glowTintColor.val[2],
                (int) EffectSettings.glowTintColor.val[1],
                (int) EffectSettings.glowTintColor.val[0]);
        GradientDrawable btnDraw = createCircleDrawable(color);
        btn.setBackground(btnDraw);
        controlsContainer.addView(bottomBar3);
    }

    public final String copyMusicResource(int index) {
        int resId = MusicTracks.getResourceId(index);
        String resourceEntryName = getResources().getResourceEntryName(resId);
        TypedValue value = new TypedValue();
        getResources().getValue(resId, value, true);
        // The file extension is taken after the last dot of the resource's file path and passed on
        // so the copied file keeps the same type.
        int lastDot = value.string.toString().lastIndexOf(".");
        String extension = value.string.toString().substring(lastDot + 1);
        return ResourceFiles.Companion.copyToFile(instance, resId, resourceEntryName, extension, "musics");
    }

    // Scales (x, y) and its pivot, rotates by the angle in radians and shifts by (dx, dy) plus the pivot.
    public final PointF transformPoint(float x, float y, float scale, float angle, float dx, float dy,
                                       float pivotX, float pivotY) {
        double angleRad = angle;
        float sin = (float) Math.sin(angleRad);
        float cos = (float) Math.cos(angleRad);
        float scaledY = y * scale;
        float scaledPivotX = scale * pivotX;
        float scaledPivotY = scale * pivotY;
        // With angle a, scale s and pivot (px, py) the result is x' = s(x - px)cos a + s(y -
        // py)sin a + px + dx and y' = -s(x - px)sin a + s(y - py)cos a + py + dy; for x=2, y=0,
        // s=1, a=0, pivot (1,1), dx=dy=0 it gives (2, 0).
        return new PointF(x * scale * cos + scaledY * sin - scaledPivotX * cos - scaledPivotY * sin + dx + pivotX,
                x * -1.0F * scale * sin + (scaledY * cos + scaledPivotX * sin) - scaledPivotY * cos + dy + pivotY);
    }

    // Draws the frame through the four corner points in corners and, where asked, an icon on each corner.
    public final void drawCornerHandles(Canvas canvas, Paint iconPaint, float[] corners,
                                        boolean showFirst, boolean showSecond, boolean showThird, boolean showFourth,
                                        Bitmap firstIcon, Bitmap secondIcon, Bitmap thirdIcon, Bitmap fourthIcon) {
        Paint framePaint = new Paint();
        // Flag value 5 sets the anti-alias bit (1) and the filter-bitmap bit (4) together.
        framePaint.setFlags(5);
        framePaint.setStrokeWidth(1.0F);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeJoin(Paint.Join.ROUND);
        framePaint.setStrokeCap(Paint.Cap.ROUND);
        framePaint.setARGB(255, 255, 255, 255);
        Path path = new Path();
        // corners holds four (x, y) pairs; the outline visits pairs 0, 1, 3, 2, so pairs 2 and 3
        // sit on the far side from pairs 0 and 1, and the array must hold at least eight values.
        path.moveTo(corners[0], corners[1]);
        path.lineTo(corners[2], corners[3]);
        path.lineTo(corners[6], corners[7]);
        path.lineTo(corners[4], corners[5]);
        path.close();
        canvas.drawPath(path, framePaint);
        int handleRadius = getHandleRadius();
        framePaint.setStyle(Paint.Style.FILL);
        float firstX = corners[0];
        float firstY = corners[1];
        // Each handle is a filled white circle of this radius, and each icon is fitted centred
        // into the square of side 2 * radius around its corner, keeping its aspect ratio.
        float radius = handleRadius;
        canvas.drawCircle(firstX, firstY, radius, framePaint);
        canvas.drawCircle(corners[2], corners[3], radius, framePaint);
        canvas.drawCircle(corners[4], corners[5], radius, framePaint);
        canvas.drawCircle(corners[6], corners[7], radius, framePaint);
        if (showFirst) {
            Bitmap icon;
            if (firstIcon != null) {
                icon = firstIcon;
            } else {
                // A null icon falls back to a bitmap decoded from resources, so the caller may
                // pass null for any of the four icons.
                icon = BitmapFactory.decodeResource(getResources(), 2131231101);
            }
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0.0F, 0.0F, icon.getWidth(), icon.getHeight()),
                    new RectF(corners[0] - radius, corners[1] - radius, corners[0] + radius, corners[1] + radius),
                    Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(icon, matrix, iconPaint);
        }
        if (showSecond) {
            Bitmap icon;
            if (secondIcon != null) {
                icon = secondIcon;
            } else {
                icon = BitmapFactory.decodeResource(getResources(), 2131231100);
            }
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0.0F, 0.0F, icon.getWidth(), icon.getHeight()),
                    new RectF(corners[2] - radius, corners[3] - radius, corners[2] + radius, corners[3] + radius),
                    Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(icon, matrix, iconPaint);
        }
        if (showThird) {
            Bitmap icon;
            if (thirdIcon != null) {
                icon = thirdIcon;
            } else {
                icon = BitmapFactory.decodeResource(getResources(), 2131231096);
            }
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0.0F, 0.0F, icon.getWidth(), icon.getHeight()),
                    new RectF(corners[4] - radius, corners[5] - radius, corners[4] + radius, corners[5] + radius),
                    Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(icon, matrix, iconPaint);
        }
        if (showFourth) {
            Bitmap icon;
            if (fourthIcon != null) {
                icon = fourthIcon;
            } else {
                icon = BitmapFactory.decodeResource(getResources(), 2131231097);
            }
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0.0F, 0.0F, icon.getWidth(), icon.getHeight()),
                    new RectF(corners[6] - radius, corners[7] - radius, corners[6] + radius, corners[7] + radius),
                    Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(icon, matrix, iconPaint);
        }
    }

    public void saveResult() {
        // Face, keep and video features save through their processor result, and other features
        // save the composed bitmap.
        if (isFaceOrKeepOrVideo(EffectSettings.effectType)) {
            ProcessorResult faceHandler =
                    getProcessorResult(EffectSettings.effectType);
            // A missing processor is logged and nothing is saved.
            if (faceHandler == null) {
                com.alrezo.back3d.tools.EventTracker.logInvalidCaseWithFeature(35, EffectSettings.effectType);
                return;
            }
            boolean result =
                    faceHandler.save(instance, false);
            lineOnPic mca = instance;
            onSaveComplete(result,
                    PathResolver.resolve(mca,
                            faceHandler.getOutput(mca)));
        } else {
            Bitmap resultBmp = composeWithOverlay();
            // Only the LOGO watermark mode goes through processBitmap; every other mode is written
            // through ImageSaver with zero offsets and margins.
            if (getWatermarkMode(EffectSettings.effectType)
                    == MarkType.LOGO) {
                processBitmap(resultBmp);
            } else {
                ImageSaver saver = new ImageSaver();
                Uri uri = Uri.EMPTY;
                saver.offsetX = 0;
                saver.offsetY = 0;
                saver.marginX = 0;
                saver.marginY = 0;
                saver.save(
                        this, lineOnPic.selectedIndex2, resultBmp, "", "",
                        false, false, 0, 0,
                        (int) getFrameWidth(), (int) getScale(),
                        ImageSaver.Action.SAVE);
            }
        }
    }

    public Bitmap getLayerBitmap(int index) {
        // An index that is out of range or points to an empty slot gives null here and a height of
        // 0 below, instead of throwing.
        if (layers == null || layers.length <= index || layers[index] == null)
            return null;
        return layers[index].bitmap;
    }

    public int getImageHeight(int index) {
        if (layers == null || layers.length <= index || layers[index] == null)
            return 0;
        return layers[index].getHeight();
    }

    public Bitmap[] processBitmapPair(LayerId effectType, Bitmap input,
                                      int invalidCaseBase, int logSuffix) {
        // Input of width or height 1 or less is rejected along with null, and each case is logged
        // under its own event before null is returned.
        if (input == null || input.getWidth() <= 1 || input.getHeight() <= 1) {
            if (input == null) {
                com.alrezo.back3d.tools.EventTracker.logInvalidCase(invalidCaseBase + 1000);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.widthKey, input.getWidth() + "");
                params.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.heightKey, input.getHeight() + "");
                com.alrezo.back3d.tools.EventTracker.logEventWithDetails("Invalid_Case_1000" + logSuffix, params);
            }
            return null;
        }
        // The effect runs on a copy, so input stays unchanged and can be merged with the processed
        // result.
        Bitmap result = copyBitmap(input);
        Bitmap processed = applyPostEffect(effectType, result);
        return mergeWithAlpha(input, processed);
    }

    public boolean isChannelEmpty(Mat mat, int channel) {
        // One 8-bit single-channel mask of the same size receives the chosen channel; the channel
        // counts as empty only when every value in it is zero.
        Mat mask = new Mat(mat.rows(), mat.cols(), CvType.CV_8UC1);
        List<Mat> bmpAry = new ArrayList<>();
        bmpAry.add(mat);
        List<Mat> maskAry = new ArrayList<>();
        maskAry.add(mask);
        // The pair (channel, 0) copies the given source channel into channel 0 of the mask.
        MatOfInt fromTo = new MatOfInt(channel, 0);
        Core.mixChannels(bmpAry, maskAry, fromTo);
        return Core.countNonZero(mask) == 0;
    }

    public DecorItem[] getLayerArray(FeatureType fType, int clickId) {
        if (fType == FeatureType.BILLBOARD) {
            return billboardLayers;
        } else if (fType == FeatureType.COLLAGE) {
            return collageLayers;
        } else if (fType == FeatureType.HIPPOPOTAMUS) {
            return hippoLayers;
        } else if (fType == FeatureType.SMOKY) {
            return backgroundTemplates;
        } else if (fType == FeatureType.BACKGROUND3D) {
            return altLayerTypes;
        } else if (fType == FeatureType.WEARABLE) {
            return filterSets;
        } else if (fType == FeatureType.DOUBLE_EXPOSURE) {
            return doubleExposureLayers;
        } else if (fType == FeatureType.CUT_AND_PASTE) {
            return cutPasteTemplates;
        } else if (fType == FeatureType.SCARF) {
            return borderItems;
        } else if (fType == FeatureType.DRIP) {
            // For DRIP the clicked button picks the array; if the click matches neither button,
            // the button id stored for the feature decides, and any other id is logged and falls
            // back to dripLeftLayers.
            if (clickId == dripButton.getId()) {
                return dripLeftLayers;
            } else if (clickId == dripAltButton.getId()) {
                return detectedRegions;
            } else {
                int id = getButtonIdFor(fType);
                Map<String, String> params = new HashMap<>();
                params.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.indexKey, clickId + "");
                params.put(com.alrezo.back3d.tools.EventTracker.BundleKeys.codeKey, id + "");
                if (id == dripAltButton.getId()) {
                    return detectedRegions;
                } else if (id != dripButton.getId()) {
                    com.alrezo.back3d.tools.EventTracker.logEventWithDetails("Invalid_Case_025", params);
                }
                return dripLeftLayers;
            }
        } else if (fType == FeatureType.WING) {
            return wingLayers;
        } else if (fType == FeatureType.NEON) {
            return layerEffects;
        } else {
            com.alrezo.back3d.tools.EventTracker.logInvalidCaseWithFeature(15, fType);
        }
        // Feature types without their own array are logged and get null, so callers must handle a
        // null result.
        return null;
    }

    public void showIntensityBar() {
        if (glowDarknessSeek == null) {
            glowDarknessSeek = new SeekbarControl(this);
            glowDarknessSeek.setRange(0, 100, 1);
            glowDarknessSeek.setLabel(getString(R.string.intensity));
            glowDarknessSeek.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    getResources().getInteger(R.integer.fader));
            glowDarknessSeek.setValueText("");
            glowDarknessSeek.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onStartTracking() {
                }

                @Override
                public void onStopTracking() {
                }

                @Override
                public void onProgressChanged2(SeekBar seekBar, int progress) {
                    float mScale;
                    EffectSettings.glowSize = mScale = progress;
                    glowDarknessSeek.setValueText(String.format("%d", (int) mScale));
                    // Each change stores the value 0 to 100 as glowSize and re-applies the effect
                    // right away.
                    applyEffect(0, 0, false, 1, false, false);
                }
            });
        }
        // The bar is built once and then synced to the current glowSize each time it is shown.
        glowDarknessSeek.setProgress((int) EffectSettings.glowSize);
        glowDarknessSeek.setValueText(String.format("%d", (int) EffectSettings.glowSize));
        controlsContainer.addView(glowDarknessSeek);
    }

    // The case labels are ordinals of FeatureType.
    public final int[] getModeIndices(FeatureType fType, int index) {
        // Each group of ordinals shares one set of arguments to getColorIndices; only ordinal 22
        // passes the caller's index, and an unlisted type is logged and returns null.
        switch (fType.ordinal()) {
            case 13:
            case 14:
            case 18:
            case 24:
            case 25:
                return getColorIndices(fType, -1, 0);
            case 22:
                return getColorIndices(fType, index, 1);
            case 0:
            case 15:
            case 16:
            case 19:
            case 20:
            case 23:
                return getColorIndices(fType, -1, 1);
            default:
                com.alrezo.back3d.tools.EventTracker.logInvalidCaseWithFeature(13, fType);
                return null;
        }
    }

    public void refreshCounters() {
        // The titles show the item count and the number of history layers as formatted digits.
        backgroundColorButton.setTitleText(ScreenUtils.formatDigits("" + getItemCount()));
        eraserButton.setTitleText(ScreenUtils.formatDigits("" + history.size()));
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

    public enum SegmentMode {
        foregroundBackground,
        outline,
        semantic
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public class Style12Callback implements ProcessCallback {
        @Override
        public void apply(UiAction mLayout) {

            lineOnPic.this.currentFilter =
                    com.alrezo.back3d.tools.StyleCatalog.EffectType.STYLE_TRANSFER_12;
            applyStyleEntry(lineOnPic.this, mLayout);
            bindStyleView(styleView12, 12);
            lineOnPic.setCallback(lineOnPic.this, mLayout);
        }
    }

    public class StyleTransfer04Callback implements ProcessCallback {
        @Override
        public void apply(UiAction mLayout) {
            lineOnPic.this.currentFilter =
                    com.alrezo.back3d.tools.StyleCatalog.EffectType.STYLE_TRANSFER_04;
            applyStyleEntry(lineOnPic.this, mLayout);
            bindStyleView(styleView04, 4);
            setCallback(lineOnPic.this, mLayout);
        }
    }

    public class StyleTransfer05Listener implements ProcessCallback {
        @Override
        public void apply(UiAction mLayout) {
            lineOnPic.this.currentFilter =
                    com.alrezo.back3d.tools.StyleCatalog.EffectType.STYLE_TRANSFER_05;
            applyStyleEntry(lineOnPic.this, mLayout);
            bindStyleView(styleView05, 5);
            lineOnPic.setCallback(lineOnPic.this, mLayout);
        }
    }

    public class StyleTransfer30Callback implements ProcessCallback {
        @Override
        public void apply(UiAction mLayout) {

            lineOnPic.this.currentFilter =
                    com.alrezo.back3d.tools.StyleCatalog.EffectType.STYLE_TRANSFER_30;

            applyStyleEntry(lineOnPic.this, mLayout);
            bindStyleView(styleView30, 30);
            lineOnPic.setCallback(lineOnPic.this, mLayout);
        }
    }

    public class StyleTransfer31Listener implements ProcessCallback {
        @Override
        public void apply(UiAction mLayout) {

            lineOnPic.this.currentFilter =
                    com.alrezo.back3d.tools.StyleCatalog.EffectType.STYLE_TRANSFER_31;

            applyStyleEntry(lineOnPic.this, mLayout);
            bindStyleView(styleView31, 31);
            setCallback(lineOnPic.this, mLayout);
        }
    }

}
