package com.alrezo.back3d;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.alrezo.back3d.Length;
import com.alrezo.back3d.BillingPeriod;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.catalog.ActivityHost;
import catalog.AdHelper;
import app.catalog.DecorItem;
import catalog.FontLoader;
import app.catalog.HistoryLayer;
import app.catalog.ImageInput;
import app.catalog.ImageSize;
import catalog.OfferSession;
import app.catalog.OptionsListener;
import catalog.PanelController;
import catalog.PathHolder;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import catalog.TaskListener;
import catalog.ToolAdapter;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {

    public static lineOnPic instance;
    public static Mat maskMat, maskMat2, edgeMat, maskMat3, resultMat2;
    public PanelController cropAlphaPanel;
    public PrefsStore billing;
    public LinearLayout bottomBarContainer;
    public LinearLayout controlsContainer;
    public Bitmap resultBitmap;
    public LinearProgressIndicator progressIndicator;
    public Bitmap neonBitmap;
    public ImageView previewView;
    public Bitmap neonBitmap2;
    public RecyclerView recyclerView;
    public ToolAdapter toolAdapter;
    public ImageView backgroundImageView;
    public int defaultImageResId;
    public SeekbarControl doubleExposureAlpha1Seek;
    public String outputName;
    public SeekbarControl doubleExposureAlpha2Seek;
    public BillingPeriod billingPeriod;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public Toolbar toolbar;
    public SeekbarControl alphaSeekbar;
    public float[] basePoints2;
    public boolean isProcessing;
    public boolean hasLoadedImage;
    public Bitmap overlayBitmap2;
    public Bitmap previewBitmap2;
    public Point touchPoint;
    public TemplateDatabase imageHolder;
    public TextView sizeLabel;
    public LinearLayout toolPanelContainer;
    public ButtonTitledCtrl moreButton;
    public AdHelper adHelper;
    public OfferSession offerTracker = null;
    public ArrayList<HistoryLayer> history;
    public boolean awaitingPermission;
    public EffectSettings.EffectType[] styleTypes;
    public LayerId[] layerImages;
    public DecorItem[] hippoLayers;
    public DecorItem[] layerTypes;
    public int frameCount;
    public DecorItem[] detectedRegions;
    public DecorItem[] level4Tools;
    public int brushSize2;
    public int activeLayerCount;
    public boolean grayscaleDirty;
    public EditTool currentTool;
    public ImageInput[] layers;
    public boolean effectApplied;
    public boolean overlayShown;
    public boolean previewLocked;
    public boolean exportPending;
    public EffectSettings.EffectType currentFilter;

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

    // ═════════════════════════════════════════════════════════════════════════
    //  CALLBACK CLASSES
    // ═════════════════════════════════════════════════════════════════════════


    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_28;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView28, 28);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer20Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_20;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView20, 20);
            setCallback(lineOnPic.this, action);
        }
    }

    public class Style12Callback implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_12;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView12, 12);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer08Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_08;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView08, 8);
            setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer07Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_07;
            applyStyleEntry(lineOnPic.this, action);
            bindStyleView(styleView07, 7);
            setCallback(lineOnPic.this, action);
        }
    }

    public class GrayscaleCallback implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.GRAYSCALE;
            applyStyleEntry(lineOnPic.this, action);
        }
    }

    public enum DripAction {
        UNDEFINED,
        DRIP_CHANGE_BACKGROUND_TEMPLATE,
        DRIP_SET_BACKGROUND_TEMPLATE_COLOR
    }

    /**
     * Returns the four corners of the first layer's image after fitting it into 90% of the given
     * area and centring it, ordered top-left, top-right, bottom-left, bottom-right as x,y pairs.
     * Example: a 1000x1000 area with a fit of 900x600 gives left 50, top 200, right 950, bottom
     * 800.
     */
    public final float[] getCornerPoints(int bitmapW, int bitmapH) {
        ImageSize fitted = BitmapUtils.fitDimensions(layers[0].mat.cols(), layers[0].mat.rows(),
                (int) (bitmapW * 0.9F), (int) (bitmapH * 0.9F), AppConfig.fitMode);
        // Centring offsets use float division, so an odd leftover width gives a half-pixel offset,
        // e.g. (1000 - 899) / 2 = 50.5.
        float leftX   = (bitmapW - fitted.getWidth()) / 2f;
        float topY    = (bitmapH - fitted.getHeight()) / 2f;
        float rightX  = fitted.getWidth() + leftX;
        float bottomY = fitted.getHeight() + topY;
        return new float[]{
                leftX,  topY,
                rightX, topY,
                leftX,  bottomY,
                rightX, bottomY
        };
    }

    /**
     * If the phone-state permission check returns 0, it shows the promo dialog with the crop
     * handlers. If a permission request is pending, it stores mode and asks for permission again.
     * Otherwise it shows the dialog with handlers bound to mode. Each branch passes the same long
     * and short purchase messages.
     */
    public final void showExportOptions(int mode, View.OnClickListener callback) {
        if (PermissionUtils.getPhoneStatePermissionState(instance) == 0) {
            DialogHelper.showPurchasePromoDialog(
                    instance,
                    view -> onEnableCropClick(view),
                    PurchaseManager.buildPurchaseMessage(instance, Length.LONG),
                    view -> onDisableCropClick(view),
                    PurchaseManager.buildPurchaseMessage(instance, Length.SHORT),
                    view -> cancelAndRun(callback, view)
            );
        } else if (awaitingPermission) {
            defaultImageResId = mode;
            PermissionUtils.requestPhoneStatePermission(instance);
        } else {
            DialogHelper.showPurchasePromoDialog(
                    instance,
                    view -> onFeatherSelected(mode, view),
                    PurchaseManager.buildPurchaseMessage(instance, Length.LONG),
                    view -> onIndexSelected(mode, view),
                    PurchaseManager.buildPurchaseMessage(instance, Length.SHORT),
                    view -> dismissAndRunAlt(callback, view)
            );
        }
    }

    /**
     * Returns null when basePath does not exist. Otherwise it returns the path of a new
     * PathHolder, and the type and save arguments are not used.
     */
    public final String resolveFilePath(int type, int subType, boolean forSave, String basePath) {
        File directory = new File(basePath);
        if (!directory.exists()) return null;
        PathHolder recipe = new PathHolder();
        return recipe.path;
    }

    public final void refreshTitle() {
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the more button is hidden when the
        // holder is accessible.
        int visibility = imageHolder.isAccessible() ? 8 : 0;
        moreButton.setVisibility(visibility);
        sizeLabel.setText(OfferTracker.getInstance(billing).getLabel());
    }

    /**
     * Rebuilds overlayBitmap2 from resultBitmap unless an overlay already exists and interaction
     * is not allowed. A null or degenerate (1 px or smaller) result clears the overlay and logs
     * case 15 for null or 16 for a bad size.
     */
    public void ensureBackground(boolean allowInteraction) {
        if (!allowInteraction && overlayBitmap2 != null) return;

        // Both dimensions must exceed 1, so a 1xN bitmap counts as invalid.
        if (resultBitmap != null && resultBitmap.getWidth() > 1 && resultBitmap.getHeight() > 1) {
            overlayBitmap2 = processBitmapPair(LayerId.BACKGROUND, resultBitmap, 30, 31)[0];
        } else {
            if (resultBitmap == null) {
                EventTracker.logInvalidCase(15);
            } else {
                Map extras = new HashMap<>();
                extras.put(EventTracker.BundleKeys.widthKey, String.valueOf(resultBitmap.getWidth()));
                extras.put(EventTracker.BundleKeys.heightKey, String.valueOf(resultBitmap.getHeight()));
                EventTracker.logInvalidCase(16);
            }
            overlayBitmap2 = null;
        }
    }

    /**
     * Builds the mark bitmap sized from the emblem and the target area. With toBitmap it hands
     * back a copy through resultHolder[0] and keeps another copy in previewBitmap2; otherwise it
     * shows the mark on previewView with a dashed border and an icon. Returns the placement
     * rectangle, or null while the crop tool is active.
     */
    public final Rect drawWatermark(MarkType markType, int width, int height, boolean toBitmap, Bitmap[] resultHolder) {
        // While cropping, the preview overlay is hidden and nothing is drawn, so callers must
        // handle a null rectangle.
        if (currentTool == EditTool.crop) {
            previewView.setVisibility(View.GONE);
            return null;
        }

        Bitmap emblem   = BitmapFactory.decodeResource(getResources(),
                (markType == MarkType.LOGO) ? 2131231607 : 2131231609);
        Bitmap iconBmp = BitmapUtils.drawableToBitmap(instance, 2131231489);

        ImageSize scaled = BitmapUtils.scaleToArea(
                emblem.getWidth(), emblem.getHeight(),
                width, height,
                (markType == MarkType.LOGO) ? 0.08f : 0.1f
        );
        int sW = scaled.getWidth(), sH = scaled.getHeight();

        // Fall back to a fixed logo size when any of the dimensions is zero.
        if (markType == MarkType.LOGO && (emblem.getWidth() == 0 || emblem.getHeight() == 0 ||
                width == 0 || height == 0 || sW == 0 || sH == 0)) {
            EventTracker.logInvalidCase(30);
            sW = 0x64;   // 100
            sH = 0x40;   // 64
        }

        int outW    = sW;
        int outH    = sH;
        // The inset is a fraction of the mark height: with sH = 64 a logo gets an 8 px border (64
        // * 0.125) and a watermark 4 px (64 * 0.0625).
        float inset = (markType == MarkType.LOGO) ? 0.125f : 0.0625f;
        int borderD = (int)(sH * inset);
        // By default the mark sits flush with the bottom-right corner; halving both offsets
        // centres a watermark instead. Example: width 1080, outW 108 gives x = 972, or 486 for a
        // watermark.
        int overlayX = width - outW;
        int overlayY = height - outH;
        if (markType == MarkType.WATERMARK) {
            overlayX /= 2;
            overlayY /= 2;
        }
        Rect overlayRect = new Rect(overlayX, overlayY, overlayX + outW, overlayY + outH);

        // The corner icon is drawn as a square twice the border inset, e.g. 16 px for an 8 px
        // inset.
        int dotRadius = Math.min(borderD, borderD) * 2;
        // touchPoint is the inner top-left corner of the dashed border in target coordinates.
        touchPoint = new Point(overlayX + borderD, overlayY + borderD);

        Bitmap mwBmp = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mwBmp);

        Paint paint = new Paint();
        paint.setFlags(7);
        canvas.drawBitmap(emblem, null,
                new RectF(0, 0, outW, outH), paint);
        // The text spans this fraction of the mark width and is centred horizontally: for a logo
        // the left offset is outW * 0.167, so about 18 px when outW = 108.
        float textFraction = (markType == MarkType.LOGO) ? 0.666f : 0.75f;
        String appName = AppUtils.getAppName(instance);
        Paint txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        txtPaint.setColor(Color.WHITE);
        txtPaint.setStyle(Paint.Style.FILL);
        txtPaint.setShadowLayer(2.0f, 0f, 0f, Color.BLACK);
        txtPaint.setTypeface(FontLoader.getFont(instance, 2131296274));
        txtPaint.setTextSize(computeTextScale(
                outW * textFraction, outH * 1.0f,
                txtPaint, txtPaint.getTypeface(), appName));
        float xOffset = outW * ((1.0f - textFraction) / 2);
        // The text baseline sits one inset above the bottom border line, i.e. at outH * (1 - 2 *
        // inset); for a logo that is 75% of the height.
        float yOffset = outH * (1.0f - inset * 2);
        canvas.drawText(appName, xOffset, yOffset, txtPaint);

        if (toBitmap) {
            // Both outputs are separate bitmaps made from mwBmp, and the copy kept in
            // previewBitmap2 is mutable.
            resultHolder[0] = Bitmap.createBitmap(mwBmp);
            previewBitmap2 = mwBmp.copy(mwBmp.getConfig(), true);
            return overlayRect;
        } else {
            Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            dashPaint.setAntiAlias(false);
            dashPaint.setDither(true);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setStrokeJoin(Paint.Join.ROUND);
            dashPaint.setStrokeCap(Paint.Cap.ROUND);
            dashPaint.setStrokeWidth(2.0f);
            dashPaint.setColor(Color.BLACK);
            dashPaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 10.0f}, 0f));

            Path dotPath = new Path();
            dotPath.moveTo(borderD,  borderD);
            dotPath.lineTo(outW - borderD, borderD);
            dotPath.lineTo(outW - borderD, outH - borderD);
            dotPath.lineTo(borderD, outH - borderD);
            dotPath.close();
            canvas.drawPath(dotPath, dashPaint);


            canvas.drawBitmap(iconBmp, null,
                    new RectF(0, 0, dotRadius, dotRadius), paint);
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(previewView.getLayoutParams());
            params.width  = outW;
            params.height = outH;

            // The placement rules are switched as a pair so that a leftover rule from the other
            // mark type cannot hold the view in the wrong spot.
            if (markType == MarkType.LOGO) {
                params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            previewView.setLayoutParams(params);
            previewView.requestLayout();
            previewView.setScaleType(ImageView.ScaleType.FIT_XY);
            previewView.setTop(overlayRect.left);
            previewView.setLeft(overlayRect.top);
            previewView.setImageBitmap(mwBmp);
            previewView.setAlpha(1.0f);
            previewView.setVisibility(View.VISIBLE);
            previewView.invalidate();
            return overlayRect;
        }
    }

    /**
     * With the permission check at 0 it opens the purchase screen at once. Otherwise it records
     * mode and the product kind ("inapp" for a forever plan, "subs" yearly otherwise) before it
     * requests the permission, so the values are ready when the result arrives.
     */
    public void startPurchase(int mode) {
        if (PermissionUtils.getPhoneStatePermissionState(instance) == 0) {
            showPurchaseScreen(false);
        } else {
            defaultImageResId = mode;
            if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER) {
                outputName   = "inapp";
            } else {
                outputName   = "subs";
                billingPeriod = BillingPeriod.YEARLY;
            }
            PermissionUtils.requestPhoneStatePermission(instance);
        }
    }

    /**
     * Each seekbar is created only once and keeps its listener, but it is synced to AppConfig and
     * added to controlsContainer on every call. Its range is 0 to 100 in steps of 1.
     */
    public final void setupSeekbars() {
        if (doubleExposureAlpha1Seek == null) {
            doubleExposureAlpha1Seek = new SeekbarControl(this);
            doubleExposureAlpha1Seek.setRange(0, 100, 1);
            doubleExposureAlpha1Seek.setLabel(getString(2131821074));
            doubleExposureAlpha1Seek.label.setTextSize(
                    1,
                    (float) getResources().getInteger(2131427334));
            doubleExposureAlpha1Seek.setValueText("");
            doubleExposureAlpha1Seek.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override public void onProgressChanged2(SeekBar seekBar, int progress) {
                    // The progress is stored globally in AppConfig before the effect is applied,
                    // so the render reads the new value.
                    AppConfig.doubleExposureA = (float) progress;
                    doubleExposureAlpha1Seek.setValueText(
                            String.format("%d", (int) AppConfig.doubleExposureA));
                    applyEffect(0, 0, false, 1, false, false);
                }
                @Override public void onStartTracking() {}
                @Override public void onStopTracking()  {}
            });
        }
        doubleExposureAlpha1Seek.setProgress((int) AppConfig.doubleExposureA);
        doubleExposureAlpha1Seek.setValueText(
                String.format("%d", (int) AppConfig.doubleExposureA));
        controlsContainer.addView(doubleExposureAlpha1Seek);

        if (doubleExposureAlpha2Seek == null) {
            doubleExposureAlpha2Seek = new SeekbarControl(this);
            doubleExposureAlpha2Seek.setRange(0, 100, 1);
            doubleExposureAlpha2Seek.setLabel(getString(2131821075));
            doubleExposureAlpha2Seek.label.setTextSize(
                    1,
                    (float) getResources().getInteger(2131427334));
            doubleExposureAlpha2Seek.setValueText("");
            doubleExposureAlpha2Seek.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override public void onProgressChanged2(SeekBar seekBar, int progress) {
                    AppConfig.doubleExposureB = (float) progress;
                    doubleExposureAlpha2Seek.setValueText(
                            String.format("%d", (int) AppConfig.doubleExposureB));
                    applyEffect(0, 0, false, 1, false, false);
                }
                @Override public void onStartTracking() {}
                @Override public void onStopTracking()  {}
            });
        }
        doubleExposureAlpha2Seek.setProgress((int) AppConfig.doubleExposureB);
        doubleExposureAlpha2Seek.setValueText(
                String.format("%d", (int) AppConfig.doubleExposureB));
        controlsContainer.addView(doubleExposureAlpha2Seek);
    }

    /**
     * Returns the cached layer for the current filter's slot while the cache matches styleTypes in
     * length. Otherwise it rebuilds every slot from the overlay and returns a freshly mapped value
     * instead of a cached entry.
     */
    public LayerId getCachedBackground(FeatureType overlay) {
        int slot = indexOfStyle(currentFilter);
        if (layerImages != null && layerImages.length == styleTypes.length
                && layerImages[slot] != null) {
            return layerImages[slot];
        }
        layerImages = new LayerId[styleTypes.length];
        for (int i = 0; i < layerImages.length; i++)
            layerImages[i] = mapEffectToLayer(overlay);
        return mapEffectToLayer(overlay);
    }

    /**
     * The returned listener ignores commands that match neither the global effect type nor the
     * adapter's effect type, and it does nothing until every needed item is loaded. DRIP alone
     * passes bgSlot to the load check; every other type passes -1.
     */
    public final TaskListener createTaskListener(int effectType, FeatureType featureType,
                                        int[] modes, int subSlot, int[] pairValue,
                                        int bgSlot, int currentIndex, int deltaMode) {
        return new TaskListener() {
            // Set once a click has been handled; later checks then report true at once.
            public boolean skipNext;

            @Override public void onItemSelected(int cmd) {
                if (AppConfig.effectType.Val() != cmd
                        && toolAdapter.getEffectType().Val() != cmd) return;
                if (recyclerView == null) return;
                if (!areAllLoaded(featureType, effectType,
                        featureType == FeatureType.DRIP ? bgSlot : -1))
                    return;
                toolAdapter.refreshItem(effectType, false);
            }

            @Override public void onBitmapReady(Bitmap fallback) {
                if (!areAllLoaded(featureType, effectType,
                        featureType == FeatureType.DRIP ? bgSlot : -1))
                    return;
                processImage(AppConfig.effectType);
                if (isSlotEnabled(featureType, bgSlot)
                        && currentIndex != effectType)
                    restoreState(lineOnPic.this);
                storeModeCount(modes[effectType], featureType, bgSlot);
                if (countMarkers(featureType) > 1)
                    updateLayerGroup(featureType,
                            getLayerArray(featureType, -1)[effectType].groupFirst,
                            getLayerArray(featureType, -1)[effectType].groupSecond);
                FeatureType ft = featureType;
                if (ft == FeatureType.HIPPOPOTAMUS) {
                    selectHippoItem(lineOnPic.this, effectType);
                } else if (ft == FeatureType.DRIP) {
                    toolAdapter.selectItem(effectType, false);
                    // bgSlot is compared to the two drip button view ids, so it holds a view id
                    // here, not an index.
                    if (bgSlot == dripAltButton.getId()) {
                        onDripAltSelected(lineOnPic.this);
                    } else if (bgSlot == dripButton.getId()) {
                        Bitmap result = processBitmapPair(
                                LayerId.BACKGROUND, fallback, 4, 5)[0];
                        setBitmaps(featureType, new Bitmap[]{result}, bgSlot);
                        // If this effect is already the current one, only the preview is redrawn;
                        // otherwise the background template change is run as a style step.
                        if (currentIndex == effectType) {
                            Bitmap drawn = createBitmap(lineOnPic.this, 1);
                            setPreviewBitmap(lineOnPic.this, drawn);
                        } else {
                            runStyleStep(lineOnPic.this, featureType, effectType,
                                    DripAction.DRIP_CHANGE_BACKGROUND_TEMPLATE);
                        }
                    }
                } else {
                    toolAdapter.selectItem(effectType, false);
                    Bitmap[] loaded = loadResultBitmaps(
                            getSlotIndices(featureType)[0], featureType, false, new boolean[1]);
                    applyLayerBitmaps(featureType, effectType, bgSlot, loaded, false);
                }
            }

            @Override public void onItemClicked(int cmd) {
                if (AppConfig.effectType.Val() != cmd
                        && toolAdapter.getEffectType().Val() != cmd) { skipNext = true; return; }
                toolAdapter.refreshItem(effectType, false);
                if (effectType != toolAdapter.getSelectedPosition()) { skipNext = true; return; }
                int slot = ArrayUtils.indexOf(modes, subSlot);
                boolean go = true;
                if (isItemEnabled(featureType, slot, bgSlot))
                    go = areAllLoaded(featureType, slot,
                            featureType == FeatureType.DRIP ? bgSlot : -1);
                if (!go) { skipNext = true; return; }
                storeModeCount(subSlot, featureType, bgSlot);
                if (countMarkers(featureType) > 1)
                    updateLayerGroup(featureType, pairValue[0], pairValue[1]);
                if (featureType == FeatureType.DOUBLE_EXPOSURE) {
                    if (backgroundImageView != null) {
                        backgroundImageView.setBackground(
                                buildGradient(lineOnPic.this, getColorForIndex(slot)));
                        backgroundImageView.setVisibility(
                                AppConfig.doubleExposureMode == 0
                                        ? View.INVISIBLE : View.VISIBLE);
                    }
                } else if (featureType == FeatureType.HIPPOPOTAMUS
                        || countMarkers(featureType) > 1) {
                    FeatureType ft = featureType;
                    applyRenderedBitmaps(lineOnPic.this, ft,
                            renderBitmaps(lineOnPic.this, ft,
                                    getSlotIndices(ft)[
                                            featureType == FeatureType.DRIP ? 1 : 0]));
                }
                recyclerView.j1(
                        filterDripValue(featureType, bgSlot, slot));
                toolAdapter.selectItem(slot, false);
                skipNext = true;
            }

            @Override public void onItemLongPressed(int cmd) {
                if (AppConfig.effectType.Val() != cmd
                        && toolAdapter.getEffectType().Val() != cmd) return;
                if (recyclerView == null) return;
                toolAdapter.refreshItem(effectType, false);
            }

            // Before any click, the result comes from loadResultBitmaps in query mode: deltaMode 0
            // picks flags[0], any other value picks flags[1].
            @Override public boolean canSkip(int cmd) {
                if (skipNext) return true;
                boolean[] flags = new boolean[2];
                loadResultBitmaps(modes[effectType], featureType, true, flags);
                if (deltaMode == 0) return flags[0];
                else                return flags[1];
            }
        };
    }

}
