package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DisplayUtils;
import app.catalog.FontCache;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import app.catalog.PolygonUtils;
import app.catalog.ProcessCallback;
import app.catalog.ProgressState;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.FilterConfig;
import java.util.HashMap;
import java.util.Map;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = lineOnPic.class.getSimpleName();
    public static Mat originalMat;
    public static Mat maskMat;
    public static Mat inputMat;
    public static Mat previewMat;

    public String outputPath;
    public AppCompatImageView thumbnail;
    public float[] cornerPoints;
    public boolean busyFlag;
    public int selectedIndex;
    public float[][] layerPoints2;
    public int retryCount;


    public Toolbar toolbar;
    public float[] transformMatrix;
    public boolean hasChanges3;
    public boolean isLayerPending;
    public boolean isLoading;
    public ImageSize progressDialog;
    public ProgressState adsHelper = null;
    public RelativeLayout canvasContainer;
    public FilterConfig.EffectType currentFilter;
    public static lineOnPic instance;
    public boolean isCropping;
    public Rect cropRect;
    public ImageView imageView;
    public Bitmap previewBitmap;
    public boolean brightenEnabled;
    public boolean blendEnabled;
    public SeekbarControl blendSeekbar;


    public boolean flagT;
    public Bitmap overlayBitmap;
    public RelativeLayout rootLayout;
    public PerspectiveMaskView canvasView;
    public LinearProgressIndicator progressIndicator;
    public LinearLayout topBar;



    public class StyleTransfer09Listener implements ProcessCallback {

        @Override
        public void onResult(ProcessJob job) {
            currentFilter = FilterConfig.EffectType.STYLE_TRANSFER_09;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView09, 9);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer05Listener implements ProcessCallback {

        @Override
        public void onResult(ProcessJob job) {
            currentFilter = FilterConfig.EffectType.STYLE_TRANSFER_05;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView05, 5);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }

    public class StyleTransfer01Listener implements ProcessCallback {

        @Override
        public void onResult(ProcessJob job) {
            currentFilter = FilterConfig.EffectType.STYLE_TRANSFER_01;
            lineOnPic.applyStyleEntry(lineOnPic.this, job);
            bindStyleView(styleView01, 1);
            lineOnPic.setCallback(lineOnPic.this, job);
        }
    }


    // Finds which handle or area of the selection frame lies under the point (xOrigin, yOrigin).
    public CadreType pickCadreType(float xOrigin, float yOrigin, LayerId index) {
        float v2,v3;
        CadreType cadreType = CadreType.CADRE_OUTSIDE;
        int index2;
        if (EffectSettings.effectType == FeatureType.NEON || EffectSettings.effectType == FeatureType.DRIP) {
            if (EffectSettings.effectType == FeatureType.DRIP) {
                index2 = LayerType.MASK.ordinal();
            } else {
                index2 = getLayerIndex(EffectSettings.effectType);
            }

            // Corners are stored as x,y pairs in the order top-left, top-right, bottom-left,
            // bottom-right, so indexes 0..1 give the scale handle and 2..3 the rotate handle.
            v2 = canvasView.distance(layerPoints2[index2][0], layerPoints2[index2][1], xOrigin, yOrigin);
            v3 = canvasView.distance(layerPoints2[index2][2], layerPoints2[index2][3], xOrigin, yOrigin);


        } else if (EffectSettings.effectType == FeatureType.WING) {
            // For wings, the scale handle comes from the left wing's first corner and the rotate
            // handle from the right wing's second corner, so one frame spans both wings.
            v2 = canvasView.distance(layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][0], layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][1], xOrigin, yOrigin);
            v3 = canvasView.distance(layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][2], layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][3], xOrigin, yOrigin);
        } else {
            if (EffectSettings.effectType == FeatureType.COLLAGE) {
                index2 = Img2Slot.IMG2_01.ordinal() + 0;
            } else {
                index2 = getLayerIndex(EffectSettings.effectType);
            }
            v2 = canvasView.distance(layerPoints2[index2][0], layerPoints2[index2][1], xOrigin, yOrigin);
            v3 = canvasView.distance(layerPoints2[index2][2], layerPoints2[index2][3], xOrigin, yOrigin);
        }

        float minDistance = Math.min(v3, v2);
        if (EffectSettings.effectType == FeatureType.NEON || EffectSettings.effectType == FeatureType.DRIP) {
            // Midpoint 1 maps to stretch up and 0 to stretch left, as the branch below shows, so
            // the order of these calls must match those branches.
            PointF workFirstMid = getMidpoint(1);
            PointF workSecondMid = getMidpoint(0);
            PointF workThirdMid = getMidpoint(2);
            PointF workFourthMid = getMidpoint(3);

            float v4 = canvasView.distance(workFirstMid.x, workFirstMid.y, xOrigin, yOrigin);
            float v5 = canvasView.distance(workSecondMid.x, workSecondMid.y, xOrigin, yOrigin);
            float v6 = canvasView.distance(workThirdMid.x, workThirdMid.y, xOrigin, yOrigin);
            float v7 = canvasView.distance(workFourthMid.x, workFourthMid.y, xOrigin, yOrigin);

            float min = Math.min(Math.min(v4, v5), Math.min(v7, v6));
            minDistance = Math.min(minDistance, min);
            // A handle is picked only when the nearest handle lies within 0.5 converted units,
            // after scaling by the container's on-screen scale, so zooming in makes the hit zone
            // smaller in canvas coordinates.
            if (DisplayUtils.convertDistance(minDistance, true) * canvasContainer.getScaleX() < 0.5f) {
                // Checks are exact float equality against the chosen minimum, so on a tie the
                // earlier branch wins: scale beats rotate, which beats the stretch handles.
                if (minDistance == v2) {
                    cadreType = CadreType.CADRE_SIMPLE_SCALE;
                } else if (minDistance == v3) {
                    cadreType = CadreType.CADRE_SIMPLE_ROTATE;
                } else if (minDistance == v5) {
                    cadreType = CadreType.CADRE_STRETCH_LEFT;
                } else if (minDistance == v6) {
                    cadreType = CadreType.CADRE_STRETCH_RIGHT;
                } else if (minDistance == v4) {
                    cadreType = CadreType.CADRE_STRETCH_UP;
                } else if (minDistance == v7) {
                    cadreType = CadreType.CADRE_STRETCH_DOWN;
                }
            }
        } else if (EffectSettings.effectType == FeatureType.WING) {
            PointF workFirstMid = getMidpoint(0);
            PointF workSecondMid = getMidpoint(2);
            float v4 = canvasView.distance(workFirstMid.x, workFirstMid.y, xOrigin, yOrigin);
            float v5 = canvasView.distance(workSecondMid.x, workSecondMid.y, xOrigin, yOrigin);
            float w = Math.min(Math.min(v4, v5), minDistance);
            if (DisplayUtils.convertDistance(w, true) * canvasContainer.getScaleX() < 0.5f) {
                if (w == v2) {
                    cadreType = CadreType.CADRE_SIMPLE_SCALE;
                } else if (w == v3) {
                    cadreType = CadreType.CADRE_SIMPLE_ROTATE;
                } else if (w == v4) {
                    cadreType = CadreType.CADRE_STRETCH_LEFT;
                } else if (w == v5) {
                    cadreType = CadreType.CADRE_STRETCH_RIGHT;
                }
            }
        } else {
            // Outside NEON, DRIP and WING, scale and rotate handles can only be picked when paid
            // features or the current mode allow it; otherwise only the inside test below can
            // match.
            if (hasPaidFeatures() || isCurrentModeAllowed()) {

                if (DisplayUtils.convertDistance(minDistance, true) * canvasContainer.getScaleX() < 0.5f) {
                    // Scale is assigned last so that it wins when both handles are equally close.
                    cadreType = minDistance == v3 ? CadreType.CADRE_SIMPLE_ROTATE : cadreType;
                    cadreType = minDistance == v2 ? CadreType.CADRE_SIMPLE_SCALE : cadreType;
                }
            }
        }

        // index2 is reset here because the handle search above may have left it pointing at a
        // collage slot or another layer; the bounding-box and polygon tests use layer 0 unless the
        // effect is NEON or DRIP.
        if (EffectSettings.effectType == FeatureType.NEON || EffectSettings.effectType == FeatureType.DRIP) {
            if (EffectSettings.effectType == FeatureType.DRIP) {
                index2 = LayerType.MASK.ordinal();
            } else {
                index2 = getLayerIndex(EffectSettings.effectType);
            }
        } else {
            index2 = 0;
        }

        // The inside test runs only when no handle was hit, and lineCount picks the method: 0 uses
        // the axis-aligned bounding box, 1 and 2 use the PolygonUtils tests, and any other value
        // uses the ordered quad test.
        if (cadreType == CadreType.CADRE_OUTSIDE) {
            if (EffectSettings.lineCount == 0) {
                // For effects other than NEON and DRIP, lineCount 0, 1 and 2 are logged as invalid
                // cases but still run the hit test.
                if (EffectSettings.effectType != FeatureType.NEON && EffectSettings.effectType != FeatureType.DRIP) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(EventTracker.BundleKeys.featureNameKey, EffectSettings.effectType.toString());
                    EventTracker.logEventWithDetails("Invalid_Case_040", parameters);
                }
                float x00 = Math.min(Math.min(layerPoints2[index2][0], layerPoints2[index2][2]), Math.min(layerPoints2[index2][4], layerPoints2[index2][6]));
                float x01 = Math.max(Math.max(layerPoints2[index2][0], layerPoints2[index2][2]), Math.max(layerPoints2[index2][4], layerPoints2[index2][6]));
                float y00 = Math.min(Math.min(layerPoints2[index2][1], layerPoints2[index2][3]), Math.min(layerPoints2[index2][5], layerPoints2[index2][7]));
                float y01 = Math.max(Math.max(layerPoints2[index2][1], layerPoints2[index2][3]), Math.max(layerPoints2[index2][5], layerPoints2[index2][7]));

                // Strict comparisons mean a point exactly on the box edge counts as outside.
                if (x00 < xOrigin && xOrigin < x01 && y00 < yOrigin && yOrigin < y01) {
                    cadreType = CadreType.CADRE_SIMPLE_INSIDE;
                }

            } else if (EffectSettings.lineCount == 1) {
                if (EffectSettings.effectType != FeatureType.NEON && EffectSettings.effectType != FeatureType.DRIP) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(EventTracker.BundleKeys.featureNameKey, EffectSettings.effectType.toString());
                    EventTracker.logEventWithDetails("Invalid_Case_041", parameters);
                }
                PointF[] bb = {new PointF(layerPoints2[index2][0], layerPoints2[index2][1]), new PointF(layerPoints2[index2][2], layerPoints2[index2][3]), new PointF(layerPoints2[index2][4], layerPoints2[index2][5]), new PointF(layerPoints2[index2][6], layerPoints2[index2][7])};
                boolean b = PolygonUtils.containsPoint(bb, 4, new PointF(xOrigin, yOrigin));
                if (b) {
                    cadreType = CadreType.CADRE_SIMPLE_INSIDE;
                }

            } else if (EffectSettings.lineCount == 2) {
                if (EffectSettings.effectType != FeatureType.NEON && EffectSettings.effectType != FeatureType.DRIP) {
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put(EventTracker.BundleKeys.featureNameKey, EffectSettings.effectType.toString());
                    EventTracker.logEventWithDetails("Invalid_Case_042", parameters);
                }
                float[] xP = {layerPoints2[index2][0], layerPoints2[index2][2], layerPoints2[index2][4], layerPoints2[index2][6]};
                float[] yP = {layerPoints2[index2][1], layerPoints2[index2][3], layerPoints2[index2][5], layerPoints2[index2][7]};
                boolean b = PolygonUtils.containsPointXY(4, xP, yP, new PointF(xOrigin, yOrigin));
                if (b) {
                    cadreType = CadreType.CADRE_SIMPLE_INSIDE;
                }
            } else if (EffectSettings.effectType != FeatureType.NEON && EffectSettings.effectType != FeatureType.DRIP) {
                if (EffectSettings.effectType == FeatureType.WING) {
                    float[] xPoints = new float[4];
                    float[] yPoints = new float[4];

                    // The corners are reordered to 0, 4, 6, 2 (top-left, bottom-left,
                    // bottom-right, top-right) so the four points go around the quad instead of
                    // crossing it, as the ordered containment test needs.
                    xPoints[0] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][0];
                    xPoints[1] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][4];
                    xPoints[2] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][6];
                    xPoints[3] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][2];

                    yPoints[0] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][1];
                    yPoints[1] = layerPoints2[WingLayer.WING_LAYER_LEFT.ordinal()][5];
                    yPoints[2] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][7];
                    yPoints[3] = layerPoints2[WingLayer.WING_LAYER_RIGHT.ordinal()][3];

                    boolean b = PolygonUtils.containsPointOrdered(4, xPoints, yPoints, new PointF(xOrigin, yOrigin));
                    if (b) {
                        cadreType = CadreType.CADRE_SIMPLE_INSIDE;
                    }
                } else {
                    if (hasPaidFeatures() || isCurrentModeAllowed()) {
                        if (EffectSettings.effectType == FeatureType.COLLAGE) {
                            index2 = Img2Slot.IMG2_01.ordinal() + 0;
                        } else {
                            index2 = getLayerIndex(EffectSettings.effectType);
                        }

                        float[] xPoints = new float[4];
                        float[] yPoints = new float[4];

                        xPoints[0] = layerPoints2[index2][0];
                        xPoints[1] = layerPoints2[index2][4];
                        xPoints[2] = layerPoints2[index2][6];
                        xPoints[3] = layerPoints2[index2][2];

                        yPoints[0] = layerPoints2[index2][1];
                        yPoints[1] = layerPoints2[index2][5];
                        yPoints[2] = layerPoints2[index2][7];
                        yPoints[3] = layerPoints2[index2][3];
                        boolean b = PolygonUtils.containsPointOrdered(4, xPoints, yPoints, new PointF(xOrigin, yOrigin));
                        if (b) {
                            cadreType = CadreType.CADRE_SIMPLE_INSIDE;
                        }
                    }
                }
            } else {
                float[] xPoints = new float[4];
                float[] yPoints = new float[4];

                xPoints[0] = layerPoints2[index2][0];
                xPoints[1] = layerPoints2[index2][4];
                xPoints[2] = layerPoints2[index2][6];
                xPoints[3] = layerPoints2[index2][2];

                yPoints[0] = layerPoints2[index2][1];
                yPoints[1] = layerPoints2[index2][5];
                yPoints[2] = layerPoints2[index2][7];
                yPoints[3] = layerPoints2[index2][3];
                boolean b = PolygonUtils.containsPointOrdered(4, xPoints, yPoints, new PointF(xOrigin, yOrigin));
                if (b) {
                    cadreType = CadreType.CADRE_SIMPLE_INSIDE;
                }
            }

        }
        // Only a miss passes the caller's layer on; any hit passes LayerId.NONE.
        setDeferredState(false, cadreType != CadreType.CADRE_OUTSIDE, LayerId.NONE, cadreType == CadreType.CADRE_OUTSIDE ? index : LayerId.NONE);
        return cadreType;
    }


    /**
     * Runs the MLK model when asked, falls back to TF, and returns a white bitmap the size of src
     * if both fail, so the result is never null.
     */
    public final Bitmap decodeWithFallback(Bitmap src, EffectSettings.ModelType modelType) {
        Bitmap decoded = null;

        if (modelType == EffectSettings.ModelType.MLK) {
            // A new ProgressState is made before each MLK attempt; any exception is recorded and
            // handled as a failed decode so the TF fallback still runs.
            try {
                adsHelper = new ProgressState();
                decoded = processBitmap(src, EffectSettings.ModelType.MLK, 2, true);
            } catch (Exception e) {
                EventTracker.logTryCatchCrash(13, null);
                e.printStackTrace();
                CrashReporter.getInstance().recordException(e);
            }
        }

        if (decoded == null) {
            // TF is also used when MLK returned null without throwing.
            decoded = processBitmap(src, EffectSettings.ModelType.TF, -1, true);
            if (decoded == null) {
                decoded = BitmapUtils.createBitmap(src.getWidth(), src.getHeight(), EffectSettings.whiteColor);
            }
        }

        return decoded;
    }


    public enum LayerType {
        BACKGROUND,
        OBJECT,
        MASK
    }

    public void updateControlsVisibility(boolean visible, boolean isLoading) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rootLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                // When not loading, the progress bar's parent is hidden and the thumbnail's parent
                // follows visible; the same happens while loading except for face, keep or video
                // effects, which show the progress bar instead.
                if (!isLoading) {
                    ((View) progressIndicator.getParent()).setVisibility(View.GONE);
                    ((View) thumbnail.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                if (isFaceOrKeepOrVideo(EffectSettings.effectType)) {
                    ((View) progressIndicator.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    ((View) thumbnail.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) progressIndicator.getParent()).setVisibility(View.GONE);
                    ((View) thumbnail.getParent()).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Renders outputPath as text onto a transparent bitmap of the effect size, warped onto the
     * given corners or onto fitted cornerPoints, and shows it in imageView.
     */
    public void drawTextOverlay(float[] corners, boolean autoFit) {
        ImageSize effectSize = getEffectSize(false);
        Bitmap textBitmap = Bitmap.createBitmap(effectSize.getWidth(), effectSize.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        float[] transformCorners = corners;

        if (!hasOutputPath()) {
            setPendingReset(false);
        } else {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // labelColor holds channels in reverse order, so val[2] is red and val[0] is blue.
            textPaint.setColor(Color.rgb((int) EffectSettings.labelColor.val[2], (int) EffectSettings.labelColor.val[1], (int) EffectSettings.labelColor.val[0]));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(EffectSettings.labelSize);
            textPaint.setTypeface(Typeface.create(FontCache.getTypeface(instance, EffectSettings.labelFontId), getOverlayMode()));
            textPaint.setShadowLayer(EffectSettings.labelScale, 0.0f, 0.0f, Color.BLACK);

            if (corners == null || autoFit) {
                Math.sqrt(effectSize.getWidth() * effectSize.getHeight() * 0.05F);

                // Text size is one tenth of the geometric mean of the image sides; for a 1000x400
                // image that is sqrt(400000)*0.1, about 63 px.
                EffectSettings.labelSize = ((float) Math.sqrt(effectSize.getWidth() * effectSize.getHeight())) * 0.1f;
                textPaint.setTextSize(EffectSettings.labelSize);

                String text = outputPath;
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                // measureText includes side bearings that getTextBounds leaves out, so the
                // difference is added to the width to keep glyph edges from being clipped.
                float extraWidth = textPaint.measureText(outputPath) - (float) bounds.width();
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // Padding is one fifth of the text height on each side; for a bounds height of 50
                // that is 10 px.
                float padX = bounds.height() / 5.0f;
                float padY = bounds.height() / 5.0f;
                // metrics.top is negative, so subtracting it moves the baseline down far enough
                // for ascenders to fit under the top padding.
                float textOriginY = padY - metrics.top;
                int targetWidth = (int) Math.ceil((float) bounds.width() + (padX * 2.0f) + extraWidth);
                int targetHeight = (int) Math.ceil((metrics.bottom - metrics.top) + (padY * 2.0f));
                ImageSize sourceSize = new ImageSize(targetWidth, targetHeight);
                previewBitmap = Bitmap.createBitmap(sourceSize.getWidth(), sourceSize.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(previewBitmap).drawText(outputPath, padX, textOriginY, textPaint);
                // The first layout centres the text box unscaled in the image; later auto-fit
                // calls keep the current top-edge length and centre and only change the aspect
                // ratio.
                if (cornerPoints == null) {
                    float left = (effectSize.getWidth() - sourceSize.getWidth()) / 2.0f;
                    float top = (effectSize.getHeight() - sourceSize.getHeight()) / 2.0f;
                    cornerPoints = new float[]{left, top, left + (float) sourceSize.getWidth(), top, left, top + (float) sourceSize.getHeight(), left + (float) sourceSize.getWidth(), top + (float) sourceSize.getHeight()};
                    cropRect = bounds;
                    progressDialog = sourceSize;
                } else if (autoFit) {
                    // Re-fit the corners only when the text box changed size
                    if ((progressDialog == null || (progressDialog.getWidth() == sourceSize.getWidth() && progressDialog.getHeight() == sourceSize.getHeight())) && (cropRect == null || (cropRect.width() == bounds.width() && cropRect.height() == bounds.height()))) {
                    } else {
                        // For a 300x80 text box the aspect is 3.75, and the new quad keeps the old
                        // top-edge length at that ratio.
                        float aspect = (float) sourceSize.getWidth() / (float) sourceSize.getHeight();
                        float topEdgeLength = canvasView.distance(cornerPoints[0], cornerPoints[1], cornerPoints[2], cornerPoints[3]);
                        cornerPoints = makeRectCorners(aspect, topEdgeLength, getCenterPoint());
                        cropRect = bounds;
                        progressDialog = sourceSize;
                    }
                }
                updateCenter();
                transformCorners = cornerPoints;
            }

            Matrix matrix = new Matrix();
            // Maps the text bitmap's corners, in the same top-left, top-right, bottom-left,
            // bottom-right order, onto transformCorners, so the text can be drawn skewed or
            // rotated.
            matrix.setPolyToPoly(new float[]{0.0f, 0.0f, previewBitmap.getWidth(), 0.0f, 0.0f, previewBitmap.getHeight(), previewBitmap.getWidth(), previewBitmap.getHeight()}, 0, transformCorners, 0, 4);
            paint.setAlpha(EffectSettings.labelAlpha);
            canvas.drawBitmap(previewBitmap, matrix, paint);
            // Alpha is set back to full so the handles drawn with the same paint are not faded.
            paint.setAlpha(255);
        }
        Bitmap finalBitmap = textBitmap;
        if (flagT) {
            drawHandles(canvas, paint, transformCorners, true, true, true, false, null, null, null, null);
        }

        imageView.setImageBitmap(finalBitmap);
        // The view's size is changed only when it differs from the bitmap, posted so it runs after
        // the current layout pass.
        if (imageView.getWidth() != finalBitmap.getWidth() || imageView.getHeight() != finalBitmap.getHeight()) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(finalBitmap.getWidth(), finalBitmap.getHeight());
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setMinimumWidth(finalBitmap.getWidth());
                    imageView.setMinimumHeight(finalBitmap.getHeight());
                    imageView.setLayoutParams(params);
                    imageView.requestLayout();
                    imageView.invalidate();
                }
            });
        }


    }

    /**
     * The quad is computed once and cached in transformMatrix; later calls return it unchanged
     * whatever sizes are passed, and the in argument is not used.
     */
    public final float[] centeredQuad(float[] in, ImageSize originalSize, ImageSize targetSize) {
        if (transformMatrix == null) {
            transformMatrix = BitmapUtils.getCenteredQuad(
                    targetSize.getWidth(), targetSize.getHeight(), originalSize.getWidth(), originalSize.getHeight(), 0.8F, EffectSettings.selectedStyleIndex);
        }
        return transformMatrix;
    }

    public enum WingLayer {
        BACKGROUND,
        WING_LAYER_LEFT,
        WING_LAYER_RIGHT,
        OBJECT
    }

    public enum ImageSource {
        IMG1,
        OBJECT
    }

    public enum Img2Slot {
        IMG2_01,
        IMG2_02,
        IMG2_03,
        IMG2_04,
        IMG2_05,
        TEMPLATE
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    public void applyLayerProcess(FeatureType featureType, int layerIndex, int maskIndex, Bitmap[] layerBitmaps, boolean ensureReady) {
        // Marker-based features take the template path, except CUT_AND_PASTE, DOUBLE_EXPOSURE,
        // HIPPOPOTAMUS and DRIP, which always set their bitmaps directly.
        if (hasMarkers(featureType) && featureType != FeatureType.CUT_AND_PASTE && featureType != FeatureType.DOUBLE_EXPOSURE && featureType != FeatureType.HIPPOPOTAMUS && featureType != FeatureType.DRIP) {
            prepareTemplate(featureType, layerBitmaps);
        } else {
            setBitmaps(featureType, layerBitmaps, maskIndex);
        }

        // With ensureReady set, layer points are filled only after the image for this layer is
        // ready, and they are sized from the current effect bitmap rather than from featureType.
        if (isSimpleEditType(featureType) && (!ensureReady || isImageReady(featureType, layerIndex))) {
            Bitmap proc = getEffectBitmap(EffectSettings.effectType);
            ImageSize procSize = new ImageSize(proc.getWidth(), proc.getHeight());
            fillLayerPoints(featureType, layerIndex, procSize, null, null);
        }

        applyTemplate(featureType, layerIndex, DripAction.UNDEFINED);
    }


}
