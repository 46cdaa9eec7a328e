package com.alrezo.back3d;

import android.app.Dialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import app.catalog.ActivityHost;
import app.catalog.HistoryLayer;
import app.catalog.ImageSize;
import app.catalog.OptionsListener;
import catalog.PaymentCallback;
import catalog.PaymentClient;
import app.catalog.PrefsStore;
import app.catalog.ProcessCallback;
import app.catalog.ProgressState;
import catalog.PurchaseInfo;
import app.catalog.StoreConfig;
import catalog.ToolAdapter;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.BillingPeriod;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EventTracker;
import com.alrezo.back3d.tools.ImageDownloader;
import com.alrezo.back3d.tools.EffectType;
import java.util.ArrayList;
import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static Mat originalMat;
    public static Mat maskMat;
    public static Mat resultMat;
    public static Mat previewMat;
    public static Mat overlayMat;
    public static Mat tempMat;
    public static String fileSuffix = "_100";
    public static ArrayList<HistoryLayer> layers = new ArrayList<>();

    public static lineOnPic instance;
    public float baseScale;
    public float[] colorTints = null;
    public RecyclerView recyclerView;
    public ToolAdapter toolAdapter;
    public enum DripAction {UNDEFINED, DRIP_CHANGE_BACKGROUND_TEMPLATE, DRIP_SET_BACKGROUND_TEMPLATE_COLOR}
    public View bottomBar3;
    public SeekbarControl sizeSeekbar;
    public SeekbarControl sizeSeekbar2;
    public EffectType currentFilter;
    public boolean didSavedOrShared;

    public static int selectedIndex2 = -1;
    public View panelView2;

    public enum SmokyLayer {BACKGROUND, IMG2_01, TEMPLATE_UP}
    public enum ScarfLayer {IMG2_01, TEMPLATE}
    public enum CountOption {N1(1), N2(2);
        private final int val;
        CountOption(int val){this.val = val;}
        public static int getVal (CountOption option){return option.val;}
    }
    public int retryCount = 0;
    public PrefsStore billing;
    public float alphaValue;
    public TemplateDatabase bitmapLoader;
    public FrameLayout frameContainer;
    public int selectedIndex;

    @Override
    public void onEngineReady() {
        scheduleDelayedReset();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(() -> measureAndRetry());
            }

            private void measureAndRetry() {
                if (bitmapLoader.isAccessible()) {

                    finishEditing(lineOnPic.this);
                    if (hasMarkers(EffectSettings.effectType)) {
                        if (toolAdapter != null) {
                            toolAdapter.j();
                        }
                    }
                }
            }
        }, 1100);
    }

    public LinearLayout toolPanel;
    public SeekbarControl alphaSeekbar;
    public SeekbarControl auxSeekbarTwo;
    public ButtonTitledCtrl cropToolButton;
    public ButtonTitledCtrl dripButton;
    public ButtonTitledCtrl dripAltButton;
    public Uri cameraUri;
    public int columnCount;
    public EffectType[] styleTypes;
    public Toolbar toolbar;
    public TextView statusText;
    public TextView hintText;
    public Bitmap originalBitmap;
    public Bitmap previewBitmap;
    public Bitmap resultBitmap;
    public Bitmap cachedBitmap;
    public Point touchPoint;
    public float[][][] layerPoints;
    public float[] transformMatrix;
    public long lastTimestamp;
    public boolean flagT;
    public boolean isProcessing;
    public Bitmap smokyBitmap;
    public int activeStyleIndex;
    public boolean countU = false;

    public boolean defaultIndexArray;
    public boolean dirty;
    public boolean busyFlag;
    public boolean isBusy;
    public ProgressState adsHelper = null;

    public enum SegmentMode {foregroundBackground, outline, semantic}
    public static String cacheKey;

    public enum LayerType {BACKGROUND, OBJECT, MASK}

    public void handlePaymentIntent(Intent i) {
        Uri data = i.getData();
        if (data != null)
            PaymentClient.getInstance(lineOnPic.instance).handleResult(data, new PaymentCallback() {
                @Override
                public void onResult(boolean success, String message, PurchaseInfo purchase) {
                    String sku = "";
                    long purchaseTime = Long.MAX_VALUE;
                    if (success) {
                        String msg = "Your Payment is Success :) " + message;
                        Toast.makeText(lineOnPic.instance, msg, 0).show();
                        if (purchase.getType().equals("inapp") && purchase.getPrice() == getProductPrice("inapp", null)) {
                            sku = getSkuId("inapp", null);
                            purchaseTime = System.currentTimeMillis();
                        } else if (purchase.getType().equals("subs")) {
                            if (purchase.getPrice() == getProductPrice("subs", BillingPeriod.MONTHLY)) {
                                sku = getSkuId("subs", BillingPeriod.MONTHLY);
                                purchaseTime = System.currentTimeMillis();
                            } else if (purchase.getPrice() == getProductPrice("subs", BillingPeriod.YEARLY)) {
                                sku = getSkuId("subs", BillingPeriod.YEARLY);
                                purchaseTime = System.currentTimeMillis();
                            } else {
                                sku = getSkuId("subs", BillingPeriod.MONTHLY);
                                purchaseTime = System.currentTimeMillis();
                            }
                        }
                    } else {
                        Toast.makeText(lineOnPic.instance, "Your Payment is Failure :(", 0).show();
                    }
                    PurchaseManager.getInstance().handlePurchaseResult(success, sku, purchaseTime, -1);
                }
            });
    }


    public void showPromoDialog() {
        if (!didSavedOrShared) return;
        int timesOpened = billing.getPromoState();
        if (!billing.isPromoBlocked() && timesOpened == 0 && (billing.getLaunchCount() == 4 || (billing.getLaunchCount() >= 8 && billing.getLaunchCount() % 7 == 0)) &&
                (StoreConfig.getPromoUri() != Uri.EMPTY || StoreConfig.getAltPromoUri() != Uri.EMPTY)) {
            EventTracker.logPromoShown();
            int promoCount = billing.getPromoShowCount();
            billing.markPromoShown();
            didSavedOrShared = false;
            DialogHelper.show(DialogHelper.DialogType.MEDIA_BTN_3, this, true, false,
                    getString(2131820615).replace("AppName", instance.getString(2131820763)),
                    getString(2131820716),
                    getString(2131820630),
                    getString(2131820621),
                    null, 0, 2131231685, 0.8f * getFrameWidth(), 0.7f * getScale(), view -> onRateClicked(view), view -> showMediaDialog(view), view -> onLaterClicked(view), null, di -> onDialogCanceled(di), promoCount == 0 ? null : new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                            getRenderer(lineOnPic.this).setPromoOptOut(true);
                        }
                    }, null);
        }
    }

    public String stripSuffix(FeatureType featureType, String name) {
        return name.replace(fileSuffix, "");
    }

    public boolean containsOption(FeatureType featureType, int index, String url) {
        String[] names = getSuffixedNames(featureType, index);
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && url.equals(names[i])) {
                return true;
            }
        }
        return false;
    }


    public final void applyTemplate(FeatureType featureType, int val, DripAction dripAction) {
        if (featureType == FeatureType.DOUBLE_EXPOSURE) {
            applyHexColor(val);
        } else {
            if (featureType == FeatureType.CUT_AND_PASTE) {
                selectedIndex2 = 1;
                prepareMatsForMode(true);
                JniBridge.getInstance().changeImg1(tempMat.getNativeObjAddr());

            } else if (featureType == FeatureType.COLLAGE) {
                drawCollageOutlines(val);
            }
            refreshPreview(2, false, false, dripAction);
        }
    }

    public final void applyBitmaps(boolean hasGender, FeatureType featureType, int[] resIds, int val2, int[] resId, int val3, Float index, Float val4) {
        if ((!isCurrentModeAllowed() || !hasEffectLayers()) && EffectSettings.effectType != FeatureType.BACKGROUND3D && EffectSettings.effectType != FeatureType.WEARABLE && EffectSettings.effectType != FeatureType.DRIP)
            EventTracker.logFeatureError(32, featureType);
        if (featureType == FeatureType.SCARF) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), getTemplateItems(featureType, -1)[0].resId, options);
            layerPoints[SmokyLayer.IMG2_01.ordinal()][0] = computeLayerPoints(getImagePoints(0), new ImageSize(options.outWidth, options.outHeight), new ImageSize(getImageWidth(0), getImageHeight(0)));
        } else {
            int i = 0;
            while (i < resIds.length) {
                if (!hasGender || resIds[i] == val2) {
                    if (shouldHideOption(featureType, i, val3)) {
                        int sizeResId;
                        switch (featureType) {
                            case SMOKY:
                            case BACKGROUND3D:
                            case WEARABLE:
                                sizeResId = getTemplateItems(featureType, val3)[i].templateResId;
                                break;
                            default:
                                sizeResId = resIds[i];
                                break;
                        }
                        fillLayerPoints(featureType, i, getResourceSize(sizeResId), index, val4);
                    } else {
                        Bitmap bitmap = loadResultBitmaps(resIds[i], featureType, false, new boolean[1])[0];
                        if (bitmap != null) {
                            fillLayerPoints(featureType, i, new ImageSize(bitmap.getWidth(), bitmap.getHeight()), index, val4);
                        } else if (isSimpleStyle(featureType)) {
                            clearLayerPoints(featureType, i);
                        }
                    }
                }
                i++;
            }
        }
    }

    public float fitImage(ImageSize size) {
        measureImageFrame(false);
        float scale = getScale() / size.getWidth() >= getFrameWidth() / size.getHeight() ? getFrameWidth() / size.getHeight() : getScale() / size.getWidth();
        resizeCanvas(size.getWidth(), size.getHeight());
        defaultIndexArray = true;
        baseScale = scale;
        return scale;
    }

    public final void showAboutDialog2() {
        Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(1);
        dialog.setContentView(2131558450);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((LinearLayout) dialog.findViewById(2131362332)).setVisibility(8);
        ((LinearLayout) dialog.findViewById(2131362328)).setVisibility(8);
        if (AppUtils.getPromoText(instance) == null) {
            ((LinearLayout) dialog.findViewById(2131362334)).setVisibility(8);
        } else {
            ((LinearLayout) dialog.findViewById(2131362334)).setVisibility(0);
            ((TextView) dialog.findViewById(2131362694)).setText(AppUtils.getPromoText(instance));
            if (AppUtils.getStoreBadgeRes() != null) {
                ((ImageView) dialog.findViewById(2131362298)).setImageResource(AppUtils.getStoreBadgeRes());
            }
            ((LinearLayout) dialog.findViewById(2131362334)).setOnClickListener(AppUtils.createFeedbackListener(instance));
        }
        ((TextView) dialog.findViewById(2131362674)).setVisibility(0);
        ((TextView) dialog.findViewById(2131362674)).setText(getString(2131820713) + " " + "1.0.0.11".replace("-", "").replace("", StoreConfig.getVersionInfix()));
        if (AppUtils.getInstagramLink(instance) == null) {
            ((LinearLayout) dialog.findViewById(2131362329)).setVisibility(8);
        } else {
            ((LinearLayout) dialog.findViewById(2131362329)).setVisibility(0);
            ((TextView) dialog.findViewById(2131362680)).setText(AppUtils.getInstagramLink(instance));
            ((LinearLayout) dialog.findViewById(2131362329)).setOnClickListener(AppUtils.createInstagramListener(instance, false));
        }
        if (AppUtils.getTelegramBackupLink(instance) == null) {
            ((LinearLayout) dialog.findViewById(2131362333)).setVisibility(8);
        } else {
            ((LinearLayout) dialog.findViewById(2131362333)).setVisibility(0);
            ((LinearLayout) dialog.findViewById(2131362333)).setOnClickListener(AppUtils.createTelegramBackupListener(instance));
        }
        dialog.findViewById(2131361978).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        if (!instance.isFinishing()) {
            dialog.show();
        }
    }

    public void startLoadTask() {
        new BackgroundTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
    }

    public final boolean isBusyWithToast() {
        if (!this.isBusy) {
            return false;
        }
        Toast.makeText(this, getString(2131820776), 0).show();
        return true;
    }

    public void applyItem(int val, FeatureType featureType, int[] resId, int val2) {
        int findSelectedIndex = findSelectedIndex(featureType, val2);
        int slotIndex = getSlotIndex(featureType, val2);
        int selectedResId = getSelectedResIds(featureType)[slotIndex];
        int[] slotPair = {0, 0};
        if (countMarkers(featureType) > 1) {
            slotPair = getStyleSlots(featureType, 0);
            setSlotResources(featureType, getTemplateItems(featureType, -1)[val].templateResId, getTemplateItems(featureType, -1)[val].overlayResId);
        }
        storeModeCount(resId[val], featureType, val2);
        if ((featureType == FeatureType.CUT_AND_PASTE || featureType == FeatureType.DOUBLE_EXPOSURE) && val == getPointIndexes(featureType)[slotIndex]) {
            if (isSlotEnabled(featureType, val2)) {
                resetPendingPoints();
            }
            if (originalBitmap == null) {
                setFinalBitmap(scaleToFit(BitmapFactory.decodeResource(getResources(), 2131231915)), false);
            } else {
                this.resultBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            this.resultBitmap.setHasAlpha(false);
            applyTemplate(featureType, val, DripAction.UNDEFINED);
        } else if ((featureType == FeatureType.CUT_AND_PASTE || featureType == FeatureType.DOUBLE_EXPOSURE) && val == getPointIndices()[slotIndex]) {
            onDialogResult(com.alrezo.back3d.R.id.tab_original);
            EventTracker.logSelection(billing, EffectSettings.effectType);
            int resourceIndex = ArrayUtils.indexOf(resId, selectedResId);
            storeModeCount(resId[resourceIndex], featureType, val2);
            recyclerView.j1(filterDripValue(featureType, val2, resourceIndex));
            toolAdapter.setSelection(resourceIndex, false);
            onToggleClick(2131362437);
        } else if (shouldHideOption(featureType, val, val2)) {
            if (isSlotEnabled(featureType, val2) && findSelectedIndex != val) {
                resetPendingPoints();
            }
            if (featureType == FeatureType.HIPPOPOTAMUS) {
                applyPreset(val);
            } else if (featureType == FeatureType.DRIP) {
                if (val2 == dripAltButton.getId()) {
                    applyDripAlt();
                } else if (val2 == dripButton.getId()) {
                    if (val == 0) {
                        showOverlay(findSelectedIndex, DripAction.DRIP_CHANGE_BACKGROUND_TEMPLATE);
                    } else {
                        if (findSelectedIndex == 0 && toolPanel.getChildCount() > 1) {
                            toolPanel.removeViewAt(0);
                        }
                        Bitmap[] loadEffectBitmaps = loadEffectBitmaps(featureType, getStyleSlots(featureType, slotIndex), true);
                        setBitmaps(featureType, new Bitmap[]{processBitmapPair(LayerId.BACKGROUND, loadEffectBitmaps[0], 0, 1)[0]}, val2);
                        if (findSelectedIndex == val) {
                            setCanvasBackground(getBitmapForTarget(1));
                        } else {
                            applyTemplate(featureType, val, DripAction.DRIP_CHANGE_BACKGROUND_TEMPLATE);
                        }
                    }
                }
            } else {
                applyEffectBitmaps(featureType, val, val2, loadEffectBitmaps(featureType, getStyleSlots(featureType, slotIndex), true), true);
            }
        } else {
            Bitmap[] loadResultBitmaps = loadResultBitmaps(selectedResId, featureType, false, new boolean[1]);
            int i = 0;
            int i2 = 0;
            while (true) {
                if (i2 >= countMarkers(featureType)) {
                    i = 1;
                    break;
                } else if (loadResultBitmaps[i2] == null) {
                    break;
                } else {
                    i2++;
                }
            }
            if (i != 0) {
                if (isSlotEnabled(featureType, val2) && findSelectedIndex != val) {
                    resetPendingPoints();
                }
                if (featureType == FeatureType.HIPPOPOTAMUS) {
                    applyPreset(val);
                } else if (featureType == FeatureType.DRIP) {
                    if (val2 == dripAltButton.getId()) {
                        applyDripAlt();
                    } else if (val2 == dripButton.getId()) {
                        setBitmaps(featureType, new Bitmap[]{processBitmapPair(LayerId.BACKGROUND, loadResultBitmaps[0], 2, 3)[0]}, val2);
                        if (findSelectedIndex == val) {
                            setCanvasBackground(getBitmapForTarget(1));
                        } else {
                            applyTemplate(featureType, val, DripAction.DRIP_CHANGE_BACKGROUND_TEMPLATE);
                        }
                    }
                } else {
                    applyEffectBitmaps(featureType, val, val2, loadResultBitmaps, true);
                }
            } else {
                if (featureType != FeatureType.BILLBOARD && featureType != FeatureType.COLLAGE && featureType != FeatureType.HIPPOPOTAMUS && featureType != FeatureType.SMOKY && featureType != FeatureType.DOUBLE_EXPOSURE && featureType != FeatureType.CUT_AND_PASTE && featureType != FeatureType.SCARF && featureType != FeatureType.DRIP && featureType != FeatureType.WING && featureType != FeatureType.NEON && featureType != FeatureType.BACKGROUND3D && featureType != FeatureType.WEARABLE) {
                    EventTracker.logFeatureError(12, featureType);
                }
                String str = getResources().getResourceEntryName(selectedResId);
                String stripSuffix = stripSuffix(featureType, str);
                toolAdapter.setSelection(val, true);
                storeModeCount(selectedResId, featureType, val2);
                if (countMarkers(featureType) > 1) {
                    setSlotResources(featureType, slotPair[0], slotPair[1]);
                }
                for (int i3 = 0; i3 < countMarkers(featureType); i3++) {
                    if (loadResultBitmaps[i3] == null) {
                        String modelName;
                        String downloadName;
                        if (countMarkers(featureType) > 1) {
                            downloadName = getPartNames(stripSuffix, featureType)[i3];
                            modelName = getModelNamePair(featureType, -1, val, 3)[i3];
                        } else {
                            modelName = getModelNamePair(featureType, featureType == FeatureType.DRIP ? val2 : -1, val, 2)[i3];
                            downloadName = stripSuffix;
                        }
                        ImageDownloader.startDownload(instance, featureType.Val(), downloadName, getOutputExtension(featureType, getButtonIdFor(featureType), i3), Uri.parse(modelName), val2, createTaskListener(val, featureType, resId, selectedResId, slotPair, val2, findSelectedIndex, i3));
                    }
                }
            }
        }
    }

    public class StyleTransfer09Listener implements ProcessCallback {
        @Override
        public void onProcessed(UiAction Dde) {
            currentFilter = EffectType.STYLE_TRANSFER_09;
            applyStyleEntry(lineOnPic.this, Dde);
            bindStyleView(styleView09, 9);
            setCallback(lineOnPic.this, Dde);
        }
    }

    public class StyleTransfer08Listener implements ProcessCallback {
        @Override
        public void onProcessed(UiAction Dde) {
            currentFilter = EffectType.STYLE_TRANSFER_08;
            applyStyleEntry(lineOnPic.this, Dde);
            bindStyleView(styleView08, 8);
            setCallback(lineOnPic.this, Dde);
        }
    }

    public int indexOfStyle(EffectType camfilter) {
        int index = -1;
        for (int i=0; i < styleTypes.length; i++) {
            if (styleTypes[i] == currentFilter) {
                index = i;
                break;
            }
        }
        if (index == -1){
            EventTracker.logError(46);
            index = 0;
        }
        return index;
    }

    public class StyleTransfer13Listener implements ProcessCallback {
        @Override
        public void onProcessed(UiAction Dde) {
            currentFilter = EffectType.STYLE_TRANSFER_13;
            applyStyleEntry(lineOnPic.this, Dde);
            bindStyleView(styleView13, 13);
            setCallback(lineOnPic.this, Dde);
        }
    }

    public class StyleTransfer10Listener implements ProcessCallback {
        @Override
        public void onProcessed(UiAction Dde) {
            currentFilter = EffectType.STYLE_TRANSFER_10;
            applyStyleEntry(lineOnPic.this, Dde);
            bindStyleView(styleView10, 10);
            setCallback(lineOnPic.this, Dde);
        }
    }

    public class StyleTransfer16Callback implements ProcessCallback {
        @Override
        public void onProcessed(UiAction Dde) {
            currentFilter = EffectType.STYLE_TRANSFER_16;
            applyStyleEntry(lineOnPic.this, Dde);
            bindStyleView(style16View, 16);
            setCallback(lineOnPic.this, Dde);
        }
    }

    public class StyleTransfer26Callback implements ProcessCallback {
        @Override
        public void onProcessed(UiAction Dde) {
            currentFilter = EffectType.STYLE_TRANSFER_26;
            applyStyleEntry(lineOnPic.this, Dde);
            bindStyleView(style26View, 26);
            setCallback(lineOnPic.this, Dde);
        }
    }

    public final void rebuildControls() {
        toolPanel.removeAllViews();
        toolPanel.setVisibility(View.VISIBLE);

        addSeekbar();

        showStrengthSeekbar();
    }

    public void addSeekbar() {

        if (sizeSeekbar == null) {
            sizeSeekbar = new SeekbarControl(this);
            sizeSeekbar.setRange(0, 20, 1);
            sizeSeekbar.setLabel(getString(2131821107));
            sizeSeekbar.label.setTextSize(1, getResources().getInteger(2131427334));
            sizeSeekbar.setValueText("");

            sizeSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                @Override
                public void onProgressChanged2(SeekBar seekBar, int i) {
                    EffectSettings.highlightValueA = i;
                    sizeSeekbar.setValueText(String.valueOf(i));
                    applyEffect(0, 0, false, 1, false, false);
                }

                @Override
                public void onStartTracking() {}

                @Override
                public void onStopTracking() {}
            });
        }
        sizeSeekbar.setProgress(EffectSettings.highlightValueA);
        sizeSeekbar.setValueText(String.valueOf(EffectSettings.highlightValueA));
        toolPanel.addView(sizeSeekbar);
    }

}
