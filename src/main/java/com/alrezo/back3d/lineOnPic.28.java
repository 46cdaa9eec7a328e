package com.alrezo.back3d;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import app.catalog.ActivityHost;
import app.catalog.CrashReporter;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import common.TargetBuilder;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.taptargetview.TapTargetView;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.PermissionUtils;
import java.util.HashMap;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost,
        ServiceConnection,
        OptionsListener,
        NavigationView.OnNavigationItemSelectedListener {
    public float[][] pointSets;
    public float[] basePoints;
    public float[] currentPoints;
    public float[] dstPoints;
    public float brightness;
    public int columnCount;
    public float brushSize;
    public int currentStep;
    public boolean isBusy;
    public Bitmap previewBitmap;
    public Mat grayImage;
    public boolean hasSelection;
    public Bitmap overlayBitmap;
    public boolean isGalleryOpen;
    public Mat alphaMat;
    public float[] anchorPoints;
    public Bitmap resultBitmap;
    public int[] cornerPoints;
    public boolean hasChanges;
    public boolean featherEnabled;
    public boolean hasPendingRun;
    public boolean canShowHint;
    public Bitmap cachedBitmap;
    public View contentView;
    public Point touchPoint;
    public SeekbarControl sizeSeekbar;
    public SeekbarControl intensitySeekbar;
    public PlayerView playerView;
    public LinearLayout toolsLayout;
    public FrameLayout frameContainer;
    public float dragDistance;
    public float frameHeight;
    public double elapsedSeconds;
    public boolean busyFlag;
    public boolean dripPending;
    public boolean isPendingState;
    public int activeStyleIndex;
    public boolean grayscaleDirty;
    public boolean isBackgroundChanged;
    public boolean dirty;
    public int frameCount;
    public int stepCount;
    public boolean processing;
    public boolean deferredFlag;
    public LayerId currentLayer;
    public boolean dripReady;
    public boolean hintShown;
    public EffectSettings.EffectType currentFilter;


    /**
     * Each style listener sets currentFilter before applyStyleEntry, so the entry code sees the
     * new filter, then binds the matching style view and number and registers the callback.
     */
    public class StyleTransfer28Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_28;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView28, 28);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer29Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_29;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView29, 29);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer30Callback implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_30;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView30, 30);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer31Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_31;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView31, 31);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer32Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_32;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView32, 32);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer33Callback implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_33;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView33, 33);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    public class StyleTransfer34Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_34;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.styleView34, 34);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    /**
     * Grayscale only applies the style entry; it binds no style view and registers no callback.
     */
    public class GrayscaleCallback implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.GRAYSCALE;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
        }
    }

    public class StyleTransfer27Listener implements ProcessCallback {
        @Override
        public void apply(UiAction action) {
            currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_27;
            lineOnPic.this.applyStyleEntry(lineOnPic.this, action);
            lineOnPic.this.bindStyleView(lineOnPic.this.style27View, 27);
            lineOnPic.setCallback(lineOnPic.this, action);
        }
    }

    // Runs the handler that belongs to the currently selected filter.
    public final void applyFilter(UiAction action) {
        EffectSettings.EffectType type = this.currentFilter;
        if (type == EffectSettings.EffectType.NONE) {
            PassthroughFilter filter = new PassthroughFilter();
            filter.apply(action);
        } else if (type == EffectSettings.EffectType.CROSSHATCH) {
            new CrosshatchFilter().apply(action);
        } else if (type == EffectSettings.EffectType.SEPIA) {
            SepiaFilter sepia = new SepiaFilter();
            sepia.apply(action);
        } else if (type == EffectSettings.EffectType.KUWAHARA) {
            new KuwaharaFilter().apply(action);
        } else if (type == EffectSettings.EffectType.TOON) {
            new ToonFilter().apply(action);
        } else if (type == EffectSettings.EffectType.RGB) {
            new RgbFilter().apply(action);
        } else if (type == EffectSettings.EffectType.FALSE_COLOR) {
            new FalseColorFilter().apply(action);
        } else if (type == EffectSettings.EffectType.INVERT) {
            new InvertCallback().apply(action);
        } else if (type == EffectSettings.EffectType.MONOCHROME) {
            new MonochromeListener().apply(action);
        } else if (type == EffectSettings.EffectType.GRAYSCALE) {
            new GrayscaleCallback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_01) {
            new StyleTransfer01Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_02) {
            new StyleTransfer02Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_03) {
            new StyleTransfer03Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_04) {
            new StyleTransfer04Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_05) {
            new StyleTransfer05Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_06) {
            new StyleTransfer06Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_07) {
            new StyleTransfer07Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_08) {
            new StyleTransfer08Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_09) {
            new StyleTransfer09Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_10) {
            new StyleTransfer10Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_11) {
            new StyleTransfer11Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_12) {
            new Style12Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_13) {
            new StyleTransfer13Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_14) {
            new StyleTransfer14Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_15) {
            new StyleTransfer15Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_16) {
            new StyleTransfer16Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_17) {
            new StyleTransfer17Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_18) {
            new StyleTransfer18Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_19) {
            new StyleTransfer19Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_20) {
            new StyleTransfer20Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_21) {
            new StyleTransfer21Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_22) {
            new StyleTransfer22Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_23) {
            new StyleTransfer23Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_24) {
            new StyleTransfer24Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_25) {
            new StyleTransfer25Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_26) {
            new StyleTransfer26Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_27) {
            new StyleTransfer27Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_28) {
            new StyleTransfer28Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_29) {
            new StyleTransfer29Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_30) {
            new StyleTransfer30Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_31) {
            new StyleTransfer31Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_32) {
            new StyleTransfer32Listener().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_33) {
            new StyleTransfer33Callback().apply(action);
        } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_34) {
            new StyleTransfer34Listener().apply(action);
        }
    }

    public void setDeferredState(boolean ready, boolean flag, LayerId layer, LayerId targetLayer) {
        this.dripReady = ready;
        this.currentLayer = targetLayer;
        this.deferredFlag = flag;
    }

    // Rebuilds the image of a layer slot; bitmaps of one pixel or less are reported.
    public void updateSlotBitmap(boolean force, LayerId layer) {
        int slot = getImageSlotIndex(AppConfig.effectType, layer);
        if (force || this.layers[slot].image == null) {
            // With no source bitmap the slot is cleared rather than left with a stale image, and
            // nothing is logged or processed.
            if (getLayerBitmap(slot) == null) {
                this.layers[slot].image = null;
                return;
            }
            Bitmap bitmap = getLayerBitmap(slot);
            // A bitmap of one pixel or less in either dimension is only reported under
            // "Invalid_Case_009" with the effect type and its size; processing still goes on with
            // that bitmap.
            if (bitmap != null && (bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1)) {
                HashMap hashMap = new HashMap();
                hashMap.put(EventTracker.BundleKeys.featureNameKey, AppConfig.effectType.toString());
                hashMap.put(EventTracker.BundleKeys.widthKey, "" + bitmap.getWidth());
                hashMap.put(EventTracker.BundleKeys.heightKey, "" + bitmap.getHeight());
                EventTracker.logEventWithDetails("Invalid_Case_009", hashMap);
            }
            // Only the first bitmap of the pair returned by processBitmapPair is kept as the slot
            // image.
            this.layers[slot].image = processBitmapPair(layer, bitmap, 32, 33)[0];
        }
    }

    /**
     * Undo is allowed only while previewed, and the emphasis button shows the same state.
     */
    public void setFlagState(boolean previewed) {
        this.isPreviewed = previewed;
        this.emphasisButton.setSelectedState(this.isPreviewed);
        this.isUndoable = this.isPreviewed;
    }

    /**
     * A permission state of 0 goes straight to the monthly subscription; otherwise the image,
     * output name and monthly period are stored before the permission request, so they are ready
     * when the request returns.
     */
    public void purchaseSubscription(int resId) {
        if (PermissionUtils.getPhoneStatePermissionState(instance) == 0) {
            startMonthlySubscribe();
            return;
        }
        this.defaultImageResId = resId;
        this.outputName = "subs";
        this.billingPeriod = PurchaseCatalog.BillingPeriod.MONTHLY;
        PermissionUtils.requestPhoneStatePermission(instance);
    }

    /**
     * Old controls are removed before the two seekbars are added, so calling this again never
     * stacks duplicates.
     */
    public void resetBottomBar() {
        this.controlsContainer.removeAllViews();
        this.controlsContainer.setVisibility(View.VISIBLE);
        addExposureSeekbar();
        addPreviewSeekbar();
    }

    /**
     * A frameHeight of 0 means the frame has not been measured yet, so it is measured once and the
     * fresh value is returned; any other value, including a negative one, is returned as is.
     */
    public float getScale() {
        float height = this.frameHeight;
        if (height != 0.0f) {
            return height;
        }
        measureImageFrame(true);
        return this.frameHeight;
    }

    /**
     * kind 1 and kind 2 pick their own string, and every other kind, such as the 3 used by
     * showTapTarget, picks a third one. Effect types that share a case share the same three
     * strings, and an effect type without a case returns 0, which is no valid resource.
     */
    public int getStyleStringRes(int kind) {
        int resId;
        switch (AppConfig.effectType) {
            case WING:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821139 : 2131821244;
                } else {
                    resId = 2131821261;
                }
                break;
            case NEON:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821134 : 2131821239;
                } else {
                    resId = 2131821256;
                }
                break;
            case DRIP:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821128 : 2131821233;
                } else {
                    resId = 2131821250;
                }
                break;
            case SCARF:
            case SMOKY:
            case BILLBOARD:
            case COLLAGE:
            case DOUBLE_EXPOSURE:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821127 : 2131821232;
                } else {
                    resId = 2131821249;
                }
                break;
            case CUT_AND_PASTE:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821126 : 2131821231;
                } else {
                    resId = 2131821248;
                }
                break;
            case COLOR_UP:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821125 : 2131821230;
                } else {
                    resId = 2131821247;
                }
                break;
            case GRAY_IN_COLOR:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821132 : 2131821237;
                } else {
                    resId = 2131821254;
                }
                break;
            case EMPHASIS:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821129 : 2131821234;
                } else {
                    resId = 2131821251;
                }
                break;
            case PNG:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821135 : 2131821240;
                } else {
                    resId = 2131821257;
                }
                break;
            case SKETCH:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821137 : 2131821242;
                } else {
                    resId = 2131821259;
                }
                break;
            case FOCUS:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821130 : 2131821235;
                } else {
                    resId = 2131821252;
                }
                break;
            case CARTOON:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821123 : 2131821228;
                } else {
                    resId = 2131821245;
                }
                break;
            case GLOW:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821131 : 2131821236;
                } else {
                    resId = 2131821253;
                }
                break;
            case HIGHLIGHT:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821133 : 2131821238;
                } else {
                    resId = 2131821255;
                }
                break;
            case CHECKER:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821124 : 2131821229;
                } else {
                    resId = 2131821246;
                }
                break;
            case STICKER:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821138 : 2131821243;
                } else {
                    resId = 2131821260;
                }
                break;
            case SHINE:
            case HIPPOPOTAMUS:
                if (kind != 1) {
                    resId = kind != 2 ? 2131821136 : 2131821241;
                } else {
                    resId = 2131821258;
                }
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

    /**
     * True only for a clip limit of 2 or more; a limit of 0 or 1 counts as a single subject.
     */
    public final boolean hasMultipleSubjects(FeatureType featureType) {
        return getClipLimit(featureType) > 1;
    }

    /**
     * When the storage check returns true the picker is not opened at all. Only KEEP_CENTER and
     * CHANGE_VIDEO_BACK show a hint toast before the chooser.
     */
    public final void pickVideo() {
        if (PermissionUtils.checkPermission(this, PermissionUtils.PermissionType.STORAGE)) {
            return;
        }
        String tip = null;
        switch (AppConfig.effectType) {
            case KEEP_CENTER:
                tip = getString(2131821265);
                break;
            case CHANGE_VIDEO_BACK:
                tip = getString(2131820783);
                break;
            default:
                break;
        }
        if (tip != null) {
            Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_LONG).show();
        }
        Intent intent = new Intent("android.intent.action.GET_CONTENT", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        Intent chooser = Intent.createChooser(intent, "Select Video");
        try {
            // The result comes back to onActivityResult with request code 1000, so that code must
            // stay in step with the result handler.
            startActivityForResult(chooser, 1000);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Returns false and shows nothing unless canApply(); otherwise it shows the save-button target
     * and a dialog, and returns true.
     */
    public final boolean showTapTarget() {
        if (canApply()) {
            final TapTargetView targetView = TapTargetView.s(instance,
                    TargetBuilder.create(this.saveButton, "", "").setOuterColor(2131099786).setTitleColor(android.R.color.white).setTitleTextSize(18).setTextColor(android.R.color.black).setTypeface(Typeface.DEFAULT).setDescriptionColor(android.R.color.black).setCancelable(true).setDrawShadow(false).setTintTarget(true).setDimBackground(false).setTargetRadius(60), new TapTargetView.m() {
                        @Override
                        public void c(TapTargetView view) {
                            super.c(view);
                        }
                    });
            DialogHelper.showVideoDialog(instance, 2131755009, getString(getStyleStringRes(3)), -1, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The target is dismissed first, so it is gone before the edit state changes
                    // and the save click runs.
                    TapTargetView shownTarget = targetView;
                    if (shownTarget != null) {
                        shownTarget.g(true);
                    }
                    lineOnPic.this.applyEditState(false, true, true);
                    // The save runs through the button's own click handler, so it follows the same
                    // path as a tap by the user.
                    lineOnPic.this.saveButton.performClick();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Setting a pending reset also clears the deferred state and sets its layer to NONE; clearing
     * the flag leaves the deferred state as it was.
     */
    public void setPendingReset(boolean pending) {
        this.resetPending = pending;
        if (pending) {
            LayerId none = LayerId.NONE;
            this.setDeferredState(false, false, none, none);
        }
    }

}
