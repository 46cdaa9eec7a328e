package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.model.EditorModel;
import com.alrezo.back3d.tools.BitmapUtils;
import com.alrezo.back3d.tools.DialogHelper;
import com.alrezo.back3d.tools.EffectSettings;
import com.alrezo.back3d.tools.EventTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.catalog.ActivityHost;
import app.catalog.AngleFilter;
import app.catalog.BoxBlurFilter;
import app.catalog.ButtonTintHelper;
import app.catalog.ColorHelper;
import app.catalog.CrashReporter;
import com.alrezo.back3d.CrosshatchFilter;
import app.catalog.DecorItem;
import com.alrezo.back3d.FalseColorFilter;
import app.catalog.FilterGroup;
import app.catalog.GaussianBlurFilter;
import app.catalog.GrayscaleFilter;
import app.catalog.IconPrefs;
import app.catalog.ImageFilter;
import app.catalog.ImageInput;
import app.catalog.IntensityFilter;
import app.catalog.InvertFilter;
import com.alrezo.back3d.KuwaharaFilter;
import app.catalog.LibraryLoader;
import app.catalog.ModeFilter;
import app.catalog.MonochromeFilter;
import app.catalog.OffsetFilter;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import com.alrezo.back3d.RgbFilter;
import app.catalog.ScaleFilter;
import com.alrezo.back3d.SepiaFilter;
import app.catalog.ToonFilter;
import app.catalog.TransitionHelper;

import jp.co.cyberagent.android.gpuimage.a;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.c {
  public static lineOnPic instance;
  public static Mat originalMat;
  public static Mat resultMat;
  public static Mat overlayMat;
  public static Mat previewMat;
  public static Mat backgroundMat;
  public static Mat resultMat2;
  public static Mat tempMat;
  public static String savedPath;
  public static String cacheFilePath;
  public ButtonTitledCtrl secondaryModeButton;
  public LinearLayout bottomBar2;
  public LinearLayout controlsContainer;
  public SeekbarControl opacitySeekbar;
  public ButtonTitledCtrl primaryModeButton;
  public ButtonTitledCtrl toolButton;
  public EditorModel editorModel;
  public float[] cornerPoints;
  public SeekbarControl sizeSeekbar3;
  public EditorHelper editorHelper;
  public int editModeValue;
  public float centerX;
  public ButtonTitledCtrl dripAltButton;
  public float centerY;
  public View panelView2;
  public float[] basePoints;
  public ButtonTitledCtrl actionButton;
  public View.OnTouchListener touchListener;
  public SeekbarControl smoothingSeekbar;
  public float[][][] layerPoints;
  public Toolbar toolbar;
  public SeekbarControl blendSeekbar2;
  public View edgeOptionsPanel;
  public SeekbarControl alphaSeek;
  public float[] srcPoints;
  public ButtonTitledCtrl flipButton;
  public ButtonTitledCtrl aroundCurveButton;
  public boolean hasLoadedImage;
  public boolean invertEnabled;
  public boolean isLoading;
  public Bitmap overlayBitmap2;
  public boolean featherEnabled2;
  public boolean blendEnabled;
  public boolean isLayerPending;
  public boolean brightenEnabled;
  public LinearLayout cardContainer;
  public LinearLayout filterPanel;
  public ButtonTitledCtrl filterButton;
  public ButtonTitledCtrl sketchButton;
  public ButtonTitledCtrl brightnessButton;
  public View checkBoxPanel;
  public ButtonTitledCtrl styleButton;
  public ButtonTitledCtrl effectButton;
  public FrameLayout frameContainer;
  public SeekbarControl blendSeekbar3;
  public SeekbarControl alphaBar;
  public int billboardCount;
  public int collageCount;
  public int scarfCount;
  public int dripDefaultId;
  public int dripRightCount;
  public int smokyCount;
  public DecorItem[] hippoLayers;
  public int hippoCount;
  public int doubleExposureCount;
  public int cutPasteCount;
  public int wingCount;
  public int neonCount;
  public int background3dCount;
  public int background3dX;
  public int background3dY;
  public DecorItem[] filterSets;
  public int frontCount;
  public boolean isProcessing;
  public boolean isObjectMode;
  public EditTool cropMode;
  public EditTool currentTransform;
  public ImageInput[] layers;
  public boolean resetDialogShown;
  public String outputPath;
  public boolean hasMaskData;
  public boolean pendingUpdate;

  public class ProcessTask extends AsyncTask<Void, Void, Void> {
    public ProcessTask() {}

    @Override
    public Void doInBackground(Void... voids) {
      try {
        // Each layer for the current feature is processed in order; an exception stops the
        // remaining layers but is reported, not rethrown.
        LayerId[] layers = lineOnPic.this.layersFor(AppConfig.effectType);
        int i = 0;
        while (i < layers.length) {
          lineOnPic.processLayer(lineOnPic.this, layers[i], ProcessMode.PROCESS);
          i = i + 1;
        }
      } catch (Exception e) {
        e.printStackTrace();
        CrashReporter.getInstance().report(e);
      }
      // Cleared after the try so the busy flag is released even when processing fails.
      lineOnPic.this.busy = false;
      return null;
    }

    @Override
    public void onPostExecute(Void result) {
      super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
      super.onPreExecute();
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
    semanticMarker;

  }

  public class StyleTransfer28Listener implements ProcessCallback {
    @Override
    public void apply(UiAction action) {
      lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_28;
      lineOnPic.applyStyleEntry(lineOnPic.this, action);
      lineOnPic.this.bindStyleView(lineOnPic.this.styleView28, 28);
      lineOnPic.setCallback(lineOnPic.this, action);
    }
  }

  public class StyleTransfer19Listener implements ProcessCallback {
    @Override
    public void apply(UiAction action) {
      lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_19;
      lineOnPic.applyStyleEntry(lineOnPic.this, action);
      lineOnPic.this.bindStyleView(lineOnPic.this.styleView19, 19);
      lineOnPic.setCallback(lineOnPic.this, action);
    }
  }

  public class StyleTransfer13Listener implements ProcessCallback {
    @Override
    public void apply(UiAction action) {
      lineOnPic.this.currentFilter = EffectSettings.EffectType.STYLE_TRANSFER_13;
      lineOnPic.applyStyleEntry(lineOnPic.this, action);
      lineOnPic.this.bindStyleView(lineOnPic.this.styleView13, 13);
      lineOnPic.setCallback(lineOnPic.this, action);
    }
  }

  /**
   * Loads the bitmap into the GPU filter, queues the filter chosen by type and returns the
   * filtered image. Style transfer types bypass the GPU filter and return their own result, or the
   * input bitmap unchanged when that style is disabled.
   */
  public final Bitmap applyFilterChain(Bitmap bitmap, a gpuFilter, EffectSettings.EffectType type, EffectSettings settings) {
    gpuFilter.t(bitmap);
    // NONE builds a group of adjustment filters in this fixed order; grayscale, when on, is always
    // last.
    if (type == EffectSettings.EffectType.NONE) {
      List<ImageFilter> filters = new ArrayList<>();
      filters.add(new IntensityFilter(settings.intensity));
      filters.add(new OffsetFilter(settings.offset));
      filters.add(new ModeFilter(settings.filterMode));
      filters.add(new ScaleFilter(settings.scale));
      filters.add(new AngleFilter(settings.angle));
      if (settings.grayscale) {
        filters.add(new GrayscaleFilter());
      }
      gpuFilter.q(new FilterGroup(filters));
    } else if (type == EffectSettings.EffectType.CROSSHATCH) {
      // A disabled effect queues nothing, so the bitmap comes back with whatever filter the GPU
      // object already holds.
      if (settings.crosshatchSettings.enabled) {
        gpuFilter.q(new CrosshatchFilter(settings.crosshatchSettings.threshold, settings.crosshatchSettings.tolerance));
      }
    } else if (type == EffectSettings.EffectType.SEPIA) {
      if (settings.sepiaSettings.enabled) {
        gpuFilter.q(new SepiaFilter(settings.sepiaSettings.factor));
      }
    } else if (type == EffectSettings.EffectType.KUWAHARA) {
      if (settings.kuwaharaSettings.enabled) {
        gpuFilter.q(new KuwaharaFilter(settings.kuwaharaSettings.levels));
      }
    } else if (type == EffectSettings.EffectType.TOON) {
      if (settings.toonSettings.enabled) {
        gpuFilter.q(new ToonFilter(settings.toonSettings.threshold, settings.toonSettings.scale));
      }
    } else if (type == EffectSettings.EffectType.RGB) {
      if (settings.rgbSettings.enabled) {
        gpuFilter.q(new RgbFilter(settings.rgbSettings.minimum, settings.rgbSettings.maximum, settings.rgbSettings.step));
      }
    } else if (type == EffectSettings.EffectType.FALSE_COLOR) {
      if (settings.falseColorSettings.enabled) {
        gpuFilter.q(new FalseColorFilter(settings.falseColorSettings.normal, settings.falseColorSettings.color));
      }
    } else if (type == EffectSettings.EffectType.INVERT) {
      if (settings.invertSettings.enabled) {
        gpuFilter.q(new InvertFilter());
      }
    } else if (type == EffectSettings.EffectType.MONOCHROME) {
      if (settings.monochromeSettings.enabled) {
        gpuFilter.q(new MonochromeFilter(settings.monochromeSettings.strength, settings.monochromeSettings.colors));
      }
    } else if (type == EffectSettings.EffectType.GRAYSCALE) {
      if (settings.grayscaleSettings.enabled) {
        gpuFilter.q(new GrayscaleFilter());
      }
    } else if (type == EffectSettings.EffectType.GAUSSIAN_BLUR) {
      if (settings.gaussianSettings.enabled) {
        gpuFilter.q(new GaussianBlurFilter(settings.gaussianSettings.strength));
      }
    } else if (type == EffectSettings.EffectType.BOX_BLUR) {
      if (settings.boxBlurSettings.enabled) {
        gpuFilter.q(new BoxBlurFilter(settings.boxBlurSettings.strength));
      }
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_01) {
      return settings.style01Settings.enabled ? this.applyStyleTransfer(1, bitmap, "style01.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_02) {
      return settings.style02Settings.enabled ? this.applyStyleTransfer(2, bitmap, "style02.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_03) {
      return settings.style03Settings.enabled ? this.applyStyleTransfer(3, bitmap, "style03.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_04) {
      return settings.style04Settings.enabled ? this.applyStyleTransfer(4, bitmap, "style04.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_05) {
      return settings.style05Settings.enabled ? this.applyStyleTransfer(5, bitmap, "style05.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_06) {
      return settings.style06Settings.enabled ? this.applyStyleTransfer(6, bitmap, "style06.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_07) {
      return settings.style07Settings.enabled ? this.applyStyleTransfer(7, bitmap, "style07.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_08) {
      return settings.style08Settings.enabled ? this.applyStyleTransfer(8, bitmap, "style08.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_09) {
      return settings.style09Settings.enabled ? this.applyStyleTransfer(9, bitmap, "style09.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_10) {
      return settings.style10Settings.enabled ? this.applyStyleTransfer(10, bitmap, "style10.jpg") : bitmap;
    } else if (type == EffectSettings.EffectType.STYLE_TRANSFER_11) {
      return settings.style11Settings.enabled ? this.applyStyleTransfer(11, bitmap, "style11.jpg") : bitmap;
    }
    // Reached for every non-style type, including ones not listed here.
    return gpuFilter.j();
  }

  /**
   * Rebuilds the tool controls from scratch. Controls show only in merge mode with at least one
   * panel flag set; otherwise the container is hidden with INVISIBLE (4), keeping its space.
   */
  public void refreshToolPanel() {
    int visible = 0;
    this.controlsContainer.removeAllViews();
    if (this.cropMode == EditTool.merge && (this.hasLoadedImage || this.isLoading || this.invertEnabled || this.featherEnabled2 || this.blendEnabled || this.isLayerPending || this.brightenEnabled)) {
      visible = 1;
    }
    this.controlsContainer.setVisibility(visible != 0 ? 0 : 4);
    if (visible == 0) {
      return;
    }
    // The flags are checked in priority order and only the first set one builds a panel.
    if (this.hasLoadedImage) {
      this.showToolPanel();
    } else if (this.isLoading) {
      this.showFilterButtons();
    } else if (this.invertEnabled) {
      // Double exposure uses its own layer panel instead of the smoothing bar and edge options.
      if (AppConfig.effectType == FeatureType.DOUBLE_EXPOSURE) {
        this.refreshLayerPanel();
      } else {
        this.createSmoothingSeekbar();
        this.smoothingSeekbar.setLabel(this.getString(2131821195));
        this.smoothingSeekbar.setProgress(AppConfig.processParams.smoothingFilterSize);
        this.smoothingSeekbar.setValueText(String.valueOf(AppConfig.processParams.smoothingFilterSize));
        this.controlsContainer.addView(this.smoothingSeekbar);
        this.buildRadioRow();
        ((RadioButton) this.edgeOptionsPanel.findViewById(AppConfig.mergeStep == 1 ? 2131362059 : 2131362060)).setChecked(true);
        this.controlsContainer.addView(this.edgeOptionsPanel);
      }
    } else if (this.featherEnabled2) {
      SeekbarControl seekbar = new SeekbarControl(this);
      this.blendSeekbar2 = seekbar;
      seekbar.setRange(0, 100, 1);
      this.blendSeekbar2.setLabel(this.getString(2131821055));
      this.blendSeekbar2.label.setTextSize(1, this.getResources().getInteger(2131427334));
      this.blendSeekbar2.setValueText("");
      this.blendSeekbar2.setCallback(new SeekbarControl.Callback() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress) {
          // hippopotamus stores the alpha inverted and scaled to 0..255
          if (AppConfig.effectType == FeatureType.HIPPOPOTAMUS) {
            // Slider 0..100 maps to an inverted 0..255 alpha: progress 0 gives 255 and progress
            // 100 gives 0; progress 40 gives 255 - 102 = 153.
            AppConfig.processParams.blendAlpha = 255 - (int) (progress * 255 / 100.0);
          } else {
            // Other features keep the raw 0..100 slider value as the alpha.
            AppConfig.processParams.blendAlpha = progress;
          }
          lineOnPic.this.blendSeekbar2.setValueText(String.format("%d", Integer.valueOf(progress)));
          lineOnPic.this.renderPreview(4);
        }

        @Override
        public void onStartTracking() {}

        @Override
        public void onStopTracking() {}
      });
      // Inverse of the slider mapping so the bar reopens where it was left: alpha 153 gives 100 -
      // 60 = 40. Truncation can shift a round trip by one step.
      this.blendSeekbar2.setProgress(AppConfig.effectType == FeatureType.HIPPOPOTAMUS ? 100 - (int) (AppConfig.processParams.blendAlpha * 100.0F / 255.0) : (int) AppConfig.processParams.blendAlpha);
      this.blendSeekbar2.setValueText(String.format("%d", Integer.valueOf(this.blendSeekbar2.getProgress())));
      this.controlsContainer.addView(this.blendSeekbar2);
    } else if (this.blendEnabled) {
      this.showSeekbar();
    } else if (this.isLayerPending) {
      // These three features show the plain seekbar in addition to the strength control.
      if (AppConfig.effectType == FeatureType.CHECKER || AppConfig.effectType == FeatureType.COLOR_UP || AppConfig.effectType == FeatureType.GRAY_IN_COLOR) {
        this.showSeekbar();
      }
      this.setupStrengthControl();
    } else if (this.brightenEnabled) {
      this.buildControls();
    }
    ((HScrollIndicator) this.findViewById(2131362653)).arrangeContent();
  }

  public boolean isMergeMode() {
    return this.cropMode == EditTool.merge;
  }

  /**
   * Picks effect bitmaps when the option for this position is hidden, otherwise result bitmaps.
   * Features with more than one marker load every style slot instead of just the given position.
   */
  public final Bitmap[] loadLayerBitmaps(FeatureType realType, int position) {
    // Only DRIP passes its alternate button id; other features pass -1.
    int[] colorIndices = this.getColorIndices(realType, realType == FeatureType.DRIP ? this.dripAltButton.getId() : -1, 0);
    int indexInColors = ArrayUtils.indexOf(colorIndices, position);
    int controlId = realType == FeatureType.DRIP ? this.dripAltButton.getId() : this.getControlIds(realType)[0];
    if (this.shouldHideOption(realType, indexInColors, controlId)) {
      return this.loadEffectBitmaps(realType, countMarkers(realType) > 1 ? this.getStyleSlots(realType, 0) : new int[]{position}, true);
    }
    return this.loadResultBitmaps(position, realType, false, new boolean[1]);
  }

  /**
   * Maps an offer code to a message. Ad offers win first; codes 2, 16 and 17 mean a purchase
   * offer; unknown codes give an empty string.
   */
  public String getOfferMessage(short code) {
    if (OfferRules.isAdOffer(code)) {
      return "OFFER_ADS";
    }
    if (code != 2 && code != 16 && code != 17) {
      if (code == 6) {
        // The placeholder word "email" in the text is replaced by the account address.
        return this.getString(2131821359).replace("email", AccountUtils.getEmail(instance));
      }
      if (code == 4) {
        return this.getString(2131821493);
      }
      if (code == 3) {
        return this.getString(2131821364).replace("email", AccountUtils.getEmail(instance));
      }
      if (code == 7) {
        return this.getString(2131821360);
      }
      if (code == 8) {
        return this.getString(2131821488);
      }
      if (code == 20) {
        return this.getString(2131821361);
      }
      if (code == 21) {
        return this.getString(2131821365);
      }
      return "";
    }
    return "OFFER_BUY";
  }

  public final void setupCategoryButton(int titleRes, int iconRes, ButtonTitledCtrl button, ProcessCallback callback) {
    button.setTitleAndIcon(titleRes, iconRes);
    button.setTouchListener(this.touchListener);
    button.setClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The clicked button toggles, and the card list and filter panel are cleared before any
        // new selection is shown.
        button.setSelectedState(!button.isSelected());
        lineOnPic.this.cardContainer.removeAllViews();
        lineOnPic.this.filterPanel.setVisibility(8);
        if (button.isSelected()) {
          // only one category button stays selected at a time
          lineOnPic.this.sketchButton.setSelectedState(false);
          lineOnPic.this.styleButton.setSelectedState(false);
          lineOnPic.this.brightnessButton.setSelectedState(false);
          lineOnPic.this.filterButton.setSelectedState(false);
          lineOnPic.this.effectButton.setSelectedState(false);
          // Reselected after the loop above, since it is one of the buttons just cleared.
          button.setSelectedState(true);
          callback.apply(UiAction.FILTER_BUTTON);
          lineOnPic.this.filterPanel.setVisibility(0);
        }
      }
    });
  }

  public boolean isImageUsable(Uri uri) {
    // A ratio of zero or less counts as unreadable; that case is logged before returning false.
    if (BitmapUtils.getImageRatio(this, uri, 1) > 0.0F) {
      return true;
    }
    EventTracker.logIssue(39);
    return false;
  }

  public void showResetDialog() {
    // Guards against stacking a second dialog while one is open; the confirm action clears the
    // flag again.
    if (this.resetDialogShown) {
      return;
    }
    this.resetDialogShown = true;
    DialogHelper.show(instance, this.getString(2131820661), this.getString(2131820717), this.getString(2131820629),
        new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        try {
          lineOnPic.this.resetDialogShown = false;
          lineOnPic.this.setPendingReset(false);
          // Output path is cleared before restoring state so the restored session starts without a
          // saved result.
          lineOnPic.this.outputPath = "";
          lineOnPic.restoreState(lineOnPic.this);
          lineOnPic.this.updateCornerPoints(lineOnPic.this.cornerPoints, false);
        } catch (Exception e) {
          e.printStackTrace();
          CrashReporter.getInstance().report(e);
        }
      }
    }, view -> this.clearSkipResult(view), dialog -> this.onDialogDismissed(dialog));
  }

  /**
   * Checking a box resets every other box in the panel to the default tint, so only one shows the
   * checked color. Unchecking only retints the given box.
   */
  public void updateCheckBoxTint(CheckBox box, boolean checked) {
    ColorStateList defaultTint = ColorStateList.valueOf(ColorHelper.getColor(instance, android.R.color.white));
    ColorStateList checkedTint = ColorStateList.valueOf(ColorHelper.getColor(instance, 2131099785));
    if (checked) {
      if (box.getId() != this.checkBoxPanel.findViewById(2131362059).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362059), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362060).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362060), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362061).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362061), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362062).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362062), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362063).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362063), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362071).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362071), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362072).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362072), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362073).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362073), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362074).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362074), defaultTint);
      }
      if (box.getId() != this.checkBoxPanel.findViewById(2131362075).getId()) {
        ButtonTintHelper.setTintList((CompoundButton) this.checkBoxPanel.findViewById(2131362075), defaultTint);
      }
    }
    ButtonTintHelper.setTintList(box, checked ? checkedTint : defaultTint);
  }

  public String rotateObject(float angle, boolean resetBase, boolean force) {
    // Rotation runs only in merge mode with the rotate tool active, unless force is set; && binds
    // before ||, so force alone is enough.
    if (this.cropMode == EditTool.merge && this.currentTransform == EditTool.objectRotate || force) {
      Math.toDegrees(angle);
      // With resetBase the current corners become the new base, so later angles are measured from
      // this pose rather than accumulated onto the last rotated result.
      if (resetBase) {
        float[] current = this.cornerPoints;
        // With no current corners the previous base and center are kept.
        if (current != null) {
          System.arraycopy(current, 0, this.basePoints = new float[8], 0, 8);
          this.updateCenter();
        }
      }
      // Angles are applied to the stored base corners, never to the already rotated ones, so
      // repeated calls with growing angles do not compound rounding. The angle is negated before
      // mapping, and the pivot is the stored center.
      PointF[] rotated = this.mapCorners(this.toPointFs(this.basePoints), 1.0F, angle * -1.0F, 0.0F, 0.0F, this.centerX, this.centerY);
      // The four rotated corners are written back in place as x,y pairs into the 8-float array, in
      // corner order 0..3.
      float[] points = this.cornerPoints;
      points[0] = rotated[0].x;
      points[1] = rotated[0].y;
      points[2] = rotated[1].x;
      points[3] = rotated[1].y;
      points[4] = rotated[2].x;
      points[5] = rotated[2].y;
      points[6] = rotated[3].x;
      points[7] = rotated[3].y;
      this.updateCornerPoints(points, false);
      return "";
    }
    return "";
  }

  @Override
  public void onStateChanged() {
    // Callbacks may arrive off the main thread, so the reset runs on the UI thread.
    this.runOnUiThread(() -> this.onResetClick());
  }

  /**
   * Tries to load the native libraries once more if needed; when they still fail, the exit dialog
   * is shown instead of creating the matrices.
   */
  public void loadLibraries(ActivityHost host) {
    if (LibraryLoader.loaded) {
      this.initMats();
    } else {
      LibraryLoader.load();
      if (LibraryLoader.loaded) {
        this.initMats();
      } else {
        this.showExitDialog();
      }
    }
  }

  public void refreshTransformBar() {
    int visible;
    // The transform bar shows only in merge mode, when not processing, and with scale, zoom or
    // rotate active.
    if (this.cropMode == EditTool.merge && !this.isProcessing) {
      EditTool transform = this.currentTransform;
      if (transform == EditTool.objectScale || transform == EditTool.zoom || transform == EditTool.objectRotate) {
        visible = 1;
      } else {
        visible = 0;
      }
    } else {
      visible = 0;
    }
    this.bottomBar2.setVisibility(visible != 0 ? 0 : 4);
    if (visible == 0) {
      return;
    }
    this.aroundCurveButton.setTitleAndIcon(2131820684, AppConfig.effectType == FeatureType.STICKER ? 2131231579 : IconPrefs.useAlternateIcon() ? 2131231571 : 2131231572);
    // Stickers hide the flip button and use their own curve icon; PNG hides the curve button.
    this.flipButton.setVisibility(AppConfig.effectType == FeatureType.STICKER ? 8 : 0);
    this.aroundCurveButton.setVisibility(AppConfig.effectType == FeatureType.PNG ? 8 : 0);
    if (this.isObjectMode) {
      this.primaryModeButton.setTitleAndIcon(2131820557, 2131231509);
      this.secondaryModeButton.setTitleAndIcon(2131820676, 2131231568);
    } else {
      this.primaryModeButton.setTitleAndIcon(2131820636, 2131231547);
      this.secondaryModeButton.setTitleAndIcon(2131820719, 2131231587);
    }
    EditTool transform = this.currentTransform;
    if (transform != EditTool.zoom && transform != EditTool.objectScale) {
      EditTool objectRotate = EditTool.objectRotate;
    }
    TransitionHelper.animateChanges((ViewGroup) this.findViewById(2131362654));
  }

  /**
   * Returns the current selection for a feature. DRIP is the only one with two entries, default
   * then right.
   */
  public int[] getSelectedIndices(FeatureType feature) {
    if (feature == FeatureType.COLLAGE) {
      return new int[]{this.collageCount};
    }
    if (feature == FeatureType.BILLBOARD) {
      return new int[]{this.billboardCount};
    }
    if (feature == FeatureType.HIPPOPOTAMUS) {
      return new int[]{this.hippoCount};
    }
    if (feature == FeatureType.SMOKY) {
      return new int[]{this.smokyCount};
    }
    if (feature == FeatureType.SCARF) {
      return new int[]{this.scarfCount};
    }
    if (feature == FeatureType.CUT_AND_PASTE) {
      return new int[]{this.cutPasteCount};
    }
    if (feature == FeatureType.DOUBLE_EXPOSURE) {
      return new int[]{this.doubleExposureCount};
    }
    if (feature == FeatureType.WING) {
      return new int[]{this.wingCount};
    }
    if (feature == FeatureType.NEON) {
      return new int[]{this.neonCount};
    }
    if (feature == FeatureType.BACKGROUND3D) {
      return new int[]{this.background3dCount};
    }
    if (feature == FeatureType.WEARABLE) {
      return new int[]{this.frontCount};
    }
    if (feature == FeatureType.DRIP) {
      return new int[]{this.dripDefaultId, this.dripRightCount};
    }
    // unexpected feature type: report it and return an invalid index
    Map map = new HashMap<>();
    map.put(EventTracker.Params.TYPE, "" + feature.toString());
    EventTracker.logEvent("Invalid_Case_051", map);
    return new int[]{-1};
  }
}
