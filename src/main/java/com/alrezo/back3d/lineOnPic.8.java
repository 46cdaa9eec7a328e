package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.DecorItem;
import app.catalog.FontProvider;
import app.catalog.OptionsListener;
import app.catalog.PlayerState;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import app.catalog.TapTargetBuilder;
import app.catalog.TemplateCoords;
import app.catalog.ViewTagUtils;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.taptargetview.TapTargetView;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.EffectType;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;
    public static int selectedIndex = -1;
    public static SegmentMode markerMode;
    public static Mat resultMat;
    public static Mat sourceMat;
    public static Mat maskMat3;
    public static Mat backgroundMat;
    public static Mat maskMat4;
    public Bitmap previewBitmap;
    public DecorItem[] collageLayers;
    public DecorItem[] colorItems;
    public DecorItem[] frameItems;
    public DecorItem[] layerTypes;
    public DecorItem[] billboardAlt;
    public DecorItem[] level4Tools;
    public int collageCount;
    public PrefsStore billing;
    public DecorItem[] detectedRegions;
    public RelativeLayout canvasLayout;
    public LinearLayout bottomBar4;
    public LinearLayout secondaryBar;
    public LinearLayout controlsContainer;
    public ButtonTitledCtrl firstTab;
    public Toolbar toolbar;
    public View toolPanelView;
    public EditTool currentTool;
    public ButtonTitledCtrl cropButton;
    public ButtonTitledCtrl mergeButton;
    public ButtonTitledCtrl mergeButton2;
    public ButtonTitledCtrl background3DButton;
    public ButtonTitledCtrl cutPasteButton;
    public ButtonTitledCtrl backgroundButton;
    public ButtonTitledCtrl backgroundButton2;
    public ButtonTitledCtrl adjustButton;
    public ButtonTitledCtrl fitButton;
    public ButtonTitledCtrl filterButton;
    public ButtonTitledCtrl cropToolButton;
    public ButtonTitledCtrl checkerButton;
    public ButtonTitledCtrl eraserButton2;
    public ButtonTitledCtrl bloomButton;
    public ButtonTitledCtrl highlightButton;
    public ButtonTitledCtrl cartoonButton;
    public ButtonTitledCtrl focusButton;
    public ButtonTitledCtrl backButton;
    public ButtonTitledCtrl blendButton;
    public ButtonTitledCtrl colorUpButton;
    public ButtonTitledCtrl colorUpButton2;
    public ButtonTitledCtrl aroundCurveButton;
    public ButtonTitledCtrl aroundCurveColorButton;
    public ButtonTitledCtrl aroundCurveButton2;
    public ButtonTitledCtrl flipButton;
    public ButtonTitledCtrl anchorButton;
    public ButtonTitledCtrl backgroundColorButton;
    public ButtonTitledCtrl colorButton;
    public ButtonTitledCtrl edgeButton;
    public ButtonTitledCtrl brushButton;
    public ButtonTitledCtrl wingButton;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl extraButton;
    public ButtonTitledCtrl dripAltButton;
    public ButtonTitledCtrl neonButton;
    public ButtonTitledCtrl colorPickerButton;
    public ButtonTitledCtrl colorButton2;
    public ButtonTitledCtrl embossButton;
    public ButtonTitledCtrl backgroundButton3;
    public ButtonTitledCtrl sketchButton;
    public ButtonTitledCtrl sketchAltButton;
    public ButtonTitledCtrl sketchThirdButton;
    public ButtonTitledCtrl dodgeButton;
    public ButtonTitledCtrl eraserButton;
    public ButtonTitledCtrl alignButton;
    public ButtonTitledCtrl emphasisButton;
    public ButtonTitledCtrl invertButton;
    public ButtonTitledCtrl opacityToggle;
    public ButtonTitledCtrl desaturateButton;
    public ButtonTitledCtrl grayscaleButton;
    public ButtonTitledCtrl burnButton;
    public SeekbarControl glowDarknessSeek;
    public SeekbarControl contrastSeekbar;
    public SeekbarControl blurSeekbar3;
    public SeekbarControl alphaBar;
    public ButtonTitledCtrl alphaButton;
    public ButtonTitledCtrl contrastButton;
    public ButtonTitledCtrl glowButton;
    public ButtonTitledCtrl hueButton;
    public ButtonTitledCtrl mirrorButton;
    public ButtonTitledCtrl brightenButton;
    public ButtonTitledCtrl hippoButton;
    public ButtonTitledCtrl bottomToolsBar;
    public boolean isCropping;
    public float baseScale;
    public float[] anchorPoints;
    public float scaleFactor;
    public float[] transformMatrix;
    public View.OnTouchListener touchListener;
    public boolean hasCropArea;
    public Bitmap pngObjBitmap;
    public SlidingDrawer toolDrawer;
    public boolean flipped;
    public ButtonTitledCtrl applyButton;
    public ImageView previewImage;
    public boolean hasMaskData;
    public boolean brightenEnabled;
    public int retryCount;
    public TextView statusText2;
    public ButtonTitledCtrl cancelButton;
    public EditTool currentTool2;
    public Intent chooserIntent;
    public PlayerState adListener = null;
    public boolean dripReady;
    public Bitmap dripBitmap2;
    public boolean blendEnabled;
    public boolean isBusy3;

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
        semantic,
    }

    public enum SimpleEditLayer {
        IMG2_01
    }

    static {
        // The starting marker mode follows the auto setting and is fixed once, when the class
        // loads.
        markerMode = EffectSettings.isAutoMode ? SegmentMode.semantic : SegmentMode.foregroundBackground;
    }

    /**
     * The panel is inflated and wired only on the first call and then reused. It is added to
     * bottomBar4 on every call, so it must already be detached, because a View can have only one
     * parent.
     */
    public final void showTextPanel() {
        if (toolPanelView == null) {
            toolPanelView = LayoutInflater.from(instance).inflate(2131558611, bottomBar4, false);
            colorPickerButton = (ButtonTitledCtrl) toolPanelView.findViewById(2131362007);
            alignButton = (ButtonTitledCtrl) toolPanelView.findViewById(2131362008);
            desaturateButton = (ButtonTitledCtrl) toolPanelView.findViewById(2131362006);
            grayscaleButton = (ButtonTitledCtrl) toolPanelView.findViewById(2131362009);
            cancelButton = (ButtonTitledCtrl) toolPanelView.findViewById(2131362004);
            hueButton = (ButtonTitledCtrl) toolPanelView.findViewById(2131362010);
            opacityToggle = (ButtonTitledCtrl) toolPanelView.findViewById(2131362005);
            cancelButton.setVisibility(View.GONE);
            colorPickerButton.setTitle(2131820825);
            alignButton.setTitleAndIcon(2131820782, 2131231525);
            desaturateButton.setTitleAndIcon(2131820564, 2131231581);
            grayscaleButton.setTitleAndIcon(2131820624, 2131231582);
            cancelButton.setTitleAndIcon(2131820556, 2131231506);
            hueButton.setTitleAndIcon(2131820688, 2131231570);
            opacityToggle.setTitleAndIcon(2131820639, 2131231548);
            colorPickerButton.setTouchListener(touchListener);
            alignButton.setTouchListener(touchListener);
            desaturateButton.setTouchListener(touchListener);
            grayscaleButton.setTouchListener(touchListener);
            cancelButton.setTouchListener(touchListener);
            hueButton.setTouchListener(touchListener);
            opacityToggle.setTouchListener(touchListener);
            colorPickerButton.setClickListener(view1 -> onColorPickerClick(view1));
            alignButton.setClickListener(view1 -> onAlignClick(view1));
            desaturateButton.setClickListener(view1 -> onDesaturateClick(view1));
            grayscaleButton.setClickListener(view1 -> onGrayscaleClick(view1));
            cancelButton.setClickListener(view1 -> onCancelClick(view1));
            hueButton.setClickListener(view1 -> onHueClick(view1));
            opacityToggle.setClickListener(view1 -> onOpacityClick(view1));
            // Font buttons are the tagged children of the font container
            for (View view : ViewTagUtils.findByTag((ViewGroup) toolPanelView.findViewById(2131362676), getString(2131820701))) {
                ((TextView) view).setTypeface(FontProvider.getTypeface(instance, getFontIndex(view.getId())));
                view.setOnTouchListener(touchListener);
                view.setOnClickListener(view1 -> onFontClick(view1));
                // In the alternate locale, every font button shows the same sample text, and these
                // three font buttons are hidden.
                if (ExtendedApp.localeManager.isAlternateLocale()) {
                    ((TextView) view).setText(2131821523);
                    int id = view.getId();
                    if (id == 2131362696 || id == 2131362695 || id == 2131362701) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
        bottomBar4.addView(toolPanelView);
        // The stored font index picks the button to mark as selected. Its id must exist in the
        // inflated panel, or findViewById returns null here.
        toolPanelView.findViewById(getFontButtonId(EffectSettings.selectedFontIndex)).setSelected(true);
        // Stored color is in BGR order
        double[] val = EffectSettings.textColor.val;
        colorPickerButton.setIconDrawable(createColorSwatch(Color.rgb((int) val[2], (int) val[1], (int) val[0])));
        desaturateButton.setChecked(EffectSettings.textBold);
        grayscaleButton.setChecked(EffectSettings.textItalic);
        if (hueButton.isSelected()) {
            if (blurSeekbar3 != null) {
                // The slider holds ten times the stroke width, so a width of 1.5 shows as 15.
                blurSeekbar3.setProgress((int) (EffectSettings.textStrokeWidth * 10.0F));
                blurSeekbar3.setValueText(String.format("%d", Integer.valueOf(blurSeekbar3.getProgress())));
                bottomBar4.addView(blurSeekbar3, 0);
            } else {
                // Without a slider to show, the toggle is unchecked so that its state matches the
                // panel.
                hueButton.setChecked(false);
            }
        }
        if (opacityToggle.isSelected()) {
            if (alphaBar != null) {
                // The slider shows transparency in percent, the inverse of alpha on a 0–255 scale.
                // Alpha 255 gives 0, alpha 0 gives 100, and alpha 128 gives 50 once truncated.
                alphaBar.setProgress(100 - (int) (EffectSettings.textAlpha * 100 / 255.0));
                alphaBar.setValueText(String.format("%d", Integer.valueOf(alphaBar.getProgress())));
                bottomBar4.addView(alphaBar, 0);
            } else {
                opacityToggle.setChecked(false);
            }
        }
        highlightSelected(findViewById(getFontButtonId(EffectSettings.selectedFontIndex)));
        // The text is rendered in full the first time and only refreshed after that.
        if (!isTextReady()) {
            renderText();
        } else {
            refreshText(false);
        }
    }

    /**
     * Levels 2 to 5 pick their own item arrays, and any other value falls back to billboardAlt.
     * The chosen array's layer list must not be empty, because element 0 is read for the count.
     */
    public void selectToolLevel(final int n) {
        if (n == 5) {
            this.collageLayers = this.colorItems;
        } else if (n == 4) {
            this.collageLayers = this.level4Tools;
        } else if (n == 3) {
            this.collageLayers = this.frameItems;
        } else if (n == 2) {
            this.collageLayers = this.layerTypes;
        } else {
            this.collageLayers = this.billboardAlt;
        }
        this.collageCount = this.getLayerArray(FeatureType.COLLAGE, -1)[0].count;
    }

    public void processImage(final FeatureType type) {
        try {
            // The run is recorded before the count is read, so a count of 1 means this is the
            // first run ever and the self-create event fires once.
            OfferTracker.getInstance(this.billing).getRunStats().recordRun();
            if (hasMarkers(type)) {
                logTemplateUsage("create", type);
            }
            this.statusText2.setText(OfferTracker.getInstance(this.billing).getSummary());
            if (OfferTracker.getInstance(this.billing).getRunStats().getRunCount() == 1) {
                EventTracker.logImgCreateSelf(this.billing, isBusy());
            }
            // The selected index is looked up only for types with markers, and -1 is sent
            // otherwise.
            EventTracker.logMerge(type.Val(), hasMarkers(type) ? this.findSelectedIndex(type, getButtonIdFor(type)) : -1);
        } catch (Exception ex) {
            EventTracker.logTryCatchCrash(14, null);
            ex.printStackTrace();
            CrashReporter.getInstance().recordException(ex);
        }
    }

    public View.OnClickListener createToolClickListener(final short n) {
        // Code 6 depends on the market, and code 4 gets its own listener only for DOUBLE_EXPOSURE.
        // Code 8 returns null, so callers must handle a missing listener. Every other code gets a
        // listener that ignores the view.
        if (n == 6) {
            if (EffectSettings.marketOrdinal == EffectSettings.Market.GOOGLE_PLAY.ordinal()) {
                return AppUtils.createInstagramListener(instance, false);
            }
            return AppUtils.createTelegramListener(instance);
        } else {
            if (n == 7) {
                return AppUtils.createInstagramListener(instance, true);
            }
            if (n == 4 && EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
                return AppUtils.createPromoListener(instance, false);
            }
            if (n == 3) {
                return AppUtils.createTelegramListener(instance);
            }
            if (n == 8) {
                return null;
            }
            if (n == 20) {
                return AppUtils.createInstagramListener(instance, false);
            }
            if (n == 21) {
                return AppUtils.createFeedbackListener(instance);
            }
            return view -> ignoreView(view);
        }
    }

    // Waits with growing delays until the canvas has the bitmap's size, then redraws the overlay
    public void captureWithRetry(final Bitmap bitmap) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lineOnPic.this.runOnUiThread(() -> {
                    // The canvas matches only when both width and height equal the bitmap's
                    // exactly. A canvas that has not been laid out yet reports a different size,
                    // so it keeps the loop going.
                    final boolean b = bitmap.getWidth() == canvasLayout.getWidth() && bitmap.getHeight() == canvasLayout.getHeight();
                    // The overlay is reset either way, when the sizes match or when twelve retries
                    // have run out. The two outcomes are only told apart in the logging below.
                    if (retryCount > 11 || b) {
                        // The warning is logged only when the retries ran out without a match. A
                        // match is logged with the number of retries it took.
                        if (retryCount > 11 && !b) {
                            EventTracker.logEventWithAndroidVersion("Warning_Case_008", null);
                        } else {
                            EventTracker.logResetRecursiveDrawingCounter(retryCount);
                        }

                        // The counter goes back to zero before the reset, so the next call starts
                        // again with a 1 ms delay. Without this, the next call would start from
                        // the old delay and give up at once.
                        retryCount = 0;
                        lineOnPic.resetOverlay(lineOnPic.this);

                        return;
                    }
                    // The counter is raised before the recursive call, so the next postDelayed
                    // uses double the previous delay.
                    retryCount++;
                    captureWithRetry(bitmap);
                });
            }
        }, (long) Math.pow(2, this.retryCount));
    }

    public final void finishEditing() {
        // The editor switches back to the marker tool only in outline mode with no crop area, when
        // selectedIndex is above 1 and the last tool was move or eraser.
        if (selectedIndex > 1 && !hasCropArea && markerMode == SegmentMode.outline &&
                (currentTool2 == EditTool.move || currentTool2 == EditTool.eraser)) {
            selectTool(getMarkerEditMode());
        }
    }

    public final void showHelpFor(final View view) {
        // The tap target is created before any dialog, and both dialog paths dismiss or reset it
        // through their callbacks. If no text is mapped for the view, no dialog is shown.
        final TapTargetView s = TapTargetView.s(instance, TapTargetBuilder.forView(view, "", "").outerCircleColor(2131099786).targetCircleColor(android.R.color.white).textColor(android.R.color.black).drawShadow(true).cancelable(false).tintTarget(true).transparentTarget(false).targetRadius(60), null);
        final int descriptionResId = ButtonHelpGif.getDescriptionResId(view.getId());
        // A help description registered for the view takes priority, and the chain below is then
        // skipped. The dialog is sized at 0.8 of the frame width and 0.7 of the scale.
        if (descriptionResId > 0) {
            final int titleResId = ButtonHelpGif.getTitleResId(view.getId());
            DialogHelper.showConfigurableDialog(
                    DialogHelper.DialogType.MEDIA_BTN_2,
                instance, true, false, getString(titleResId), getString(2131820637),
                getString(2131820756), null, null, 0,
                0, this.getFrameWidth() * 0.8f, this.getScale() * 0.7f,
                (v) -> {
                    lineOnPic.dismissTutorialOnSkip(s, v);
                },
                (v) -> {
                    lineOnPic.this.resetStarredState(s, v);
                },
                null, null,
                (dialog) -> {
                    lineOnPic.dismissTutorialOnShow(s, dialog);
                }, null, null);
            return;
        }
        // Some buttons map to different text depending on the current effect type or locale, so
        // the same button can show different help.
        int text = 0;
        if (view == this.backgroundColorButton) {
            text = 2131821203;
        } else if (view == this.eraserButton) {
            text = 2131821162;
        } else if (view == this.emphasisButton) {
            text = 2131821070;
        } else if (view == this.bottomToolsBar) {
            text = 2131821122;
        } else if (view == this.invertButton) {
            text = 2131821120;
        } else if (view == this.dodgeButton || view == this.burnButton) {
            text = 2131821093;
        } else if (view == this.colorButton2) {
            if (EffectSettings.effectType == FeatureType.SKETCH) {
                text = 2131821206;
            } else if (ExtendedApp.localeManager.isAlternateLocale()) {
                text = 2131821205;
            } else {
                text = this.getStyleStringRes(1);
            }
        } else if (view == this.backgroundButton3) {
            if (EffectSettings.effectType == FeatureType.SKETCH) {
                text = 2131821160;
            } else if (ExtendedApp.localeManager.isAlternateLocale()) {
                text = 2131821159;
            } else {
                text = this.getStyleStringRes(2);
            }
        } else if (view == this.embossButton) {
            text = 2131821210;
        } else if (view == this.colorUpButton2) {
            text = 2131821103;
        } else if (view == this.bloomButton) {
            text = 2131821050;
        } else if (view == this.eraserButton2) {
            text = 2131821087;
        } else if (view == this.fitButton) {
            text = 2131821151;
        } else if (view == this.firstTab) {
            text = 2131821146;
        } else if (view == this.extraButton) {
            text = 2131821089;
        } else if (view == this.contrastButton) {
            text = 2131821213;
        } else if (view == this.backButton) {
            text = 2131821167;
        } else if (view == this.mergeButton2) {
            text = 2131821164;
        } else if (view == this.mergeButton) {
            text = 2131821157;
        } else if (view == this.applyButton) {
            text = 2131821153;
        } else if (view == this.filterButton) {
            text = 2131821199;
        } else if (view == this.brushButton) {
            text = 2131821113;
        } else if (view == this.backgroundButton) {
            if (EffectSettings.effectType == FeatureType.COLOR_UP) {
                text = 2131820984;
            } else if (EffectSettings.effectType == FeatureType.GRAY_IN_COLOR) {
                text = 2131820985;
            } else if (EffectSettings.effectType == FeatureType.DOUBLE_EXPOSURE) {
                text = 2131821081;
            } else {
                text = 2131821192;
            }
        } else if (view == this.alphaButton) {
            if (EffectSettings.effectType == FeatureType.SKETCH) {
                text = 2131820977;
            } else if (EffectSettings.effectType == FeatureType.COLOR_UP) {
                text = 2131820973;
            } else if (EffectSettings.effectType == FeatureType.HIGHLIGHT) {
                text = 2131820975;
            } else if (EffectSettings.effectType == FeatureType.HIPPOPOTAMUS) {
                text = 2131820976;
            } else if (EffectSettings.effectType == FeatureType.CARTOON) {
                text = 2131820972;
            } else if (EffectSettings.effectType == FeatureType.GRAY_IN_COLOR) {
                text = 2131820974;
            } else {
                text = 2131821056;
            }
        } else if (view == this.aroundCurveButton) {
            text = 2131821201;
        } else if (view == this.anchorButton) {
            text = 2131821049;
        } else if (view == this.aroundCurveColorButton) {
            text = 2131821197;
        } else if (view == this.flipButton) {
            text = 2131821172;
        } else if (view == this.colorButton) {
            if (EffectSettings.effectType == FeatureType.STICKER) {
                text = 2131821184;
            } else {
                text = 2131821183;
            }
        } else if (view == this.cropToolButton) {
            text = 2131821061;
        } else if (view == this.adjustButton) {
            if (isKeepCenterOrVideoBack(EffectSettings.effectType)) {
                text = 2131821066;
            } else {
                text = 2131821063;
            }
        } else if (view == this.background3DButton) {
            text = 2131821078;
        } else if (view == this.backgroundButton2) {
            text = 2131821080;
        } else if (view == this.cropButton) {
            if (EffectSettings.effectType != FeatureType.BACKGROUND3D && EffectSettings.effectType != FeatureType.WEARABLE) {
                text = 2131821079;
            } else {
                text = 2131821053;
            }
        } else if (view == this.cutPasteButton) {
            text = 2131821073;
        } else if (view == this.hippoButton) {
            text = 2131821110;
        } else if (view == this.mirrorButton) {
            text = 2131821091;
        } else if (view == this.neonButton) {
            text = 2131821148;
        } else if (view == this.wingButton) {
            text = 2131821208;
        } else if (view == this.dripButton) {
            text = 2131821083;
        } else if (view == this.dripAltButton) {
            text = 2131821085;
        } else if (view == this.sketchButton) {
            text = 2131821190;
        } else if (view == this.sketchAltButton) {
            text = 2131821189;
        } else if (view == this.sketchThirdButton) {
            text = 2131821186;
        } else if (view == this.focusButton) {
            text = 2131821096;
        } else if (view == this.cartoonButton) {
            text = 2131821059;
        } else if (view == this.edgeButton || view == this.glowButton) {
            text = 2131821099;
        } else if (view == this.highlightButton) {
            text = 2131821106;
        } else if (view == this.checkerButton) {
            text = 2131821142;
        } else if (view == this.colorUpButton) {
            text = 2131821068;
        } else if (view == this.blendButton) {
            text = 2131821170;
        } else if (view == this.aroundCurveButton2) {
            text = 2131821052;
        } else if (view == this.brightenButton) {
            text = 2131821182;
            if (EffectSettings.effectType == FeatureType.GLOW) {
                text = 2131821099;
            }
        }
        if (descriptionResId == 0 && text != 0) {
            // Two marker strings are removed from the help text before it is shown.
            final String replace = this.getString(text).replace(this.getString(2131821355), "").replace(this.getString(2131820932), "");
            DialogHelper.showTwoButtonDialog(
                    instance, replace, getString(2131820637), getString(2131820756),
                v -> {
                    lineOnPic.dismissTutorialOnTap(s, v);
                },
                    (v) -> {
                        lineOnPic.this.resetStarredOnDismiss(s, v);
                    },
                (dialog) -> {
                    lineOnPic.dismissTutorialOnDone(s, dialog);
                });
        }
    }

    public class Brush09Listener implements ProcessCallback {
        @Override
        public void onResult(final UiAction a) {
            // The filter is set before the entry is applied, so applyStyleEntry sees
            // STYLE_TRANSFER_09.
            currentFilter = EffectType.STYLE_TRANSFER_09;
            applyStyleEntry(lineOnPic.this, a);
            bindStyleView(styleView09, 9);
            setCallback(lineOnPic.this, a);
        }
    }

    public Mat copyMat(final Mat mat) {
        // The new Mat is allocated as CV_8UC4 at the source size. OpenCV copyTo reallocates the
        // destination to match the source, so the result keeps the source type even when that is
        // not four-channel.
        final Mat mat2 = new Mat(mat.rows(), mat.cols(), CvType.CV_8UC4);
        mat.copyTo(mat2);
        return mat2;
    }

    public boolean isMergeMode() {
        // This is true only while the merge tool is active and effect layers exist.
        return this.currentTool == EditTool.merge && hasEffectLayers();
    }

    /**
     * This fills array with corner coordinates for the template index n, and n2 and n3 serve as
     * width and height scales. It returns false when the type has no template or no coordinates
     * for n. DRIP always returns true. NEON writes 8 values and WING writes 16, so array must be
     * at least that long.
     */
    public boolean computeFilterCorners(final FeatureType type, final int n, final int n2, final int n3, final float[] array) {
        if (type == FeatureType.DRIP) {
            // Template coordinates only fit pictures with the template's aspect ratio
            final boolean b = Math.abs(this.pngObjBitmap.getWidth() / (float) this.pngObjBitmap.getHeight() - 1.4536f) < 0.02f;
            float[] array2 = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
            final boolean b2 = false;
            float[] array3 = array2;
            boolean b3 = b2;
            if (b) {
                final float[] dripCoords = TemplateCoords.getDripCoords(instance, this.detectedRegions, n);
                array3 = array2;
                b3 = b2;
                if (dripCoords != null) {
                    // Template fractions are scaled by the anchor box, whose width is
                    // anchorPoints[2]-[0] and whose height is anchorPoints[5]-[1]. With a width of
                    // 400 and a fraction of 0.25, the x offset is 100.
                    final float n4 = (this.anchorPoints[2] - this.anchorPoints[0]) * dripCoords[0];
                    final float n5 = (this.anchorPoints[2] - this.anchorPoints[0]) * dripCoords[2];
                    final float n6 = (this.anchorPoints[5] - this.anchorPoints[1]) * dripCoords[1];
                    final float n7 = (this.anchorPoints[5] - this.anchorPoints[1]) * dripCoords[3];
                    // Corner order is top-left, top-right, bottom-left, bottom-right, stored as
                    // x,y pairs. The same order is used in the fallback and in the NEON and WING
                    // branches.
                    array3 = new float[]{n4, n6, n5, n6, n4, n7, n5, n7};
                    b3 = true;
                }
            }
            float[] array4 = array3;
            // This runs when the ratio check failed or no template coordinates exist for n. The
            // bitmap's quad is then centered in the anchor box at a 1.05 scale.
            if (!b3) {
                final float[] centeredQuad = BitmapUtils.getCenteredQuad((float) this.dripBitmap2.getWidth(), (float) this.dripBitmap2.getHeight(), this.anchorPoints[2] - this.anchorPoints[0], this.anchorPoints[5] - this.anchorPoints[1], 1.05f, EffectSettings.selectedStyleIndex);
                // The fallback quad is pushed down by a third of the anchor box height, and only
                // its y values (odd indices) move. With a box height of 300, each y grows by 100.
                final float n8 = (this.anchorPoints[5] - this.anchorPoints[1]) / 3.0f;
                final float[] array5 = centeredQuad;
                centeredQuad[1] += n8;
                array5[3] += n8;
                array5[5] += n8;
                array5[7] += n8;
                array4 = array5;
            }
            // The offsets computed above are relative to the anchor box. Adding its top-left
            // corner, anchorPoints[0] and [1], turns them into canvas coordinates.
            final float n9 = this.anchorPoints[0];
            final float n10 = this.anchorPoints[1];
            final float n11 = array4[0];
            final float n12 = array4[1];
            final float n13 = this.anchorPoints[0];
            final float n14 = this.anchorPoints[1];
            final float n15 = array4[2];
            final float n16 = array4[3];
            final float n17 = this.anchorPoints[0];
            final float n18 = this.anchorPoints[1];
            final float n19 = array4[4];
            final float n20 = array4[5];
            final float n21 = this.anchorPoints[0];
            final float n22 = this.anchorPoints[1];
            final float n23 = array4[6];
            final float n24 = array4[7];
            array[0] = n9 + n11;
            array[1] = n10 + n12;
            array[2] = n13 + n15;
            array[3] = n14 + n16;
            array[4] = n17 + n19;
            array[5] = n18 + n20;
            array[6] = n21 + n23;
            array[7] = n22 + n24;
            return true;
        }
        if (type == FeatureType.NEON) {
            final float[] sticker3dCoords = TemplateCoords.getSticker3dCoords(instance, this.getLayerArray(FeatureType.NEON, -1), n);
            if (sticker3dCoords == null) {
                return false;
            }
            // NEON fractions are multiplied straight by n2 for x (even indices) and by n3 for y
            // (odd indices). No anchor offset is added here, unlike DRIP.
            array[0] = n2 * sticker3dCoords[0];
            array[1] = n3 * sticker3dCoords[1];
            array[2] = n2 * sticker3dCoords[2];
            array[3] = n3 * sticker3dCoords[3];
            array[4] = n2 * sticker3dCoords[4];
            array[5] = n3 * sticker3dCoords[5];
            array[6] = n2 * sticker3dCoords[6];
            array[7] = n3 * sticker3dCoords[7];
        } else {
            if (type != FeatureType.WING) {
                return false;
            }
            final float[] wingCoords = TemplateCoords.getWingCoords(instance, this.getLayerArray(FeatureType.WING, -1), n);
            if (wingCoords == null) {
                return false;
            }
            final float n25 = n2 * wingCoords[0];
            final float n26 = n3 * wingCoords[1];
            final float n27 = n2 * wingCoords[2];
            final float n28 = n3 * wingCoords[3];
            final float n29 = n2 * wingCoords[4];
            final float n30 = n2 * wingCoords[5];
            // WING builds two quads that share the rows y=n26 and y=n28. The first quad spans x
            // from n25 to n30, and the second spans n27 to n29.
            array[0] = n25;
            array[1] = n26;
            array[2] = n30;
            array[3] = n26;
            array[4] = n25;
            array[5] = n28;
            array[6] = n30;
            array[7] = n28;
            array[8] = n27;
            array[9] = n26;
            array[10] = n27;
            array[11] = n28;
            array[12] = n29;
            array[13] = n26;
            array[14] = n29;
            array[15] = n28;
        }
        return true;
    }
}
