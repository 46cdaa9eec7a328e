package com.alrezo.back3d;

import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.appcompat.widget.Toolbar;
import com.google.android.material.navigation.NavigationView;
import com.alrezo.back3d.tools.EffectSettings;
import app.catalog.ActivityHost;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import org.opencv.core.Mat;

/**
 * Activity that hosts the adjustment panels. Each nested ProcessCallback builds its control once,
 * then on every apply reloads the stored value of the selected layer and adds the control to
 * cardContainer.
 */
public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static lineOnPic instance;

    public SeekbarControl hueControl;
    public SeekbarControl saturationControl;

    public SeekbarControl sharpnessControl;

    public Toolbar toolbar;
    public ImageView previewImage;

    public SeekbarControl auxSeekbar;
    public ButtonTitledCtrl contrastButton;
    public ButtonTitledCtrl saturationButton;
    public ButtonTitledCtrl hueButton;
    public ButtonTitledCtrl sharpnessButton;
    public ButtonTitledCtrl brightnessButton;

    public SeekbarControl contrastControl;
    public SeekbarControl brightnessControl;
    public LinearLayout cardContainer;
    public SeekbarControl crosshatchSpacingSeekbar;
    public SeekbarControl crosshatchGapSeekbar;
    public LinearLayout toolPanel;
    public View optionsView;

    public SeekbarControl sizeSeekbar;
    public SeekbarControl extraSeekbar;

    public View invertRow;
    public CheckBox checkBox;
    public View auxView;

    public View buttonRow;

    public Bitmap bitmap = null;
    public double elapsedSeconds=0;

    public boolean featherEnabled = false;

    public EffectSettings.EffectType currentFilter;
    public EffectSettings[] filterEffects;

    /**
     * -1 means no item is selected.
     */
    public static int selectedIndex = -1;
    public LayerId selectedLayer;
    public static Mat originalMat;
    public static Mat maskMat;
    public static Mat previewMat;
    public static Mat backgroundMat;
    /**
     * Evaluated once when the class loads, so later changes to AppConfig.isAutoMode do not change
     * the starting mode.
     */
    public static MarkerMode markerMode = AppConfig.isAutoMode ?
            MarkerMode.semantic :  MarkerMode.foregroundBackground;



    public class CrosshatchFilter implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {

            currentFilter = EffectSettings.EffectType.CROSSHATCH;
            lineOnPic.applyStyleEntry(lineOnPic.this, processJob);
            createSpacingControl();
            // Spacing is created and added before line width, which fixes their order in the
            // container.
            createLineWidthControl();
            // Fills both crosshatch sliders from the selected layer and adds them to the
            // container.
            restoreControlValues(selectedLayer.ordinal());
        }

        public final void createLineWidthControl() {
            if (crosshatchGapSeekbar == null) {
                // Built with the static instance, which must already point at this activity. The
                // control survives later applies because of the null check.
                crosshatchGapSeekbar = new SeekbarControl(instance);
                crosshatchGapSeekbar.setRange(0, 100, 1);
                crosshatchGapSeekbar.setLabel(getString(R.string.line_width));
                crosshatchGapSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getInteger(R.integer.seekbar_spacing_sp));
                crosshatchGapSeekbar.setValueText("");
                crosshatchGapSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        // One-element arrays act as out-parameters. mapSliderValue fills in the
                        // number to display and the value to store.
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.CROSSHATCH_LINE_WIDTH.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];
                        crosshatchGapSeekbar.setValueText(String.format("%d", i));
                        // selectedLayer is read when the slider moves, not when the listener was
                        // made. The one listener therefore writes to whichever layer is selected
                        // at that moment.
                        filterEffects[selectedLayer.ordinal()].blurSettings.lineWidth = adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
        }

        public final void createSpacingControl() {
            if (crosshatchSpacingSeekbar == null) {
                crosshatchSpacingSeekbar = new SeekbarControl(instance);
                crosshatchSpacingSeekbar.setRange(0, 100, 1);
                crosshatchSpacingSeekbar.setLabel(getString(R.string.spacing));
                crosshatchSpacingSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getInteger(R.integer.seekbar_spacing_sp));
                crosshatchSpacingSeekbar.setValueText("");
                crosshatchSpacingSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.CROSSHATCH_SPACING.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];
                        crosshatchSpacingSeekbar.setValueText(String.format("%d", i));
                        // Spacing and line width live in blurSettings of the layer.
                        // restoreControlValues reads them back from the same place.
                        filterEffects[selectedLayer.ordinal()].blurSettings.spacing = adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
        }


        /**
         * The int parameter hides the selectedLayer field, so both controls here use the index
         * passed in. The caller passes selectedLayer.ordinal(). Both controls must already exist,
         * so createSpacingControl and createLineWidthControl have to run first.
         */
        public void restoreControlValues(int selectedLayer) {
            // Crosshatch control values
            float fValue = filterEffects[selectedLayer].blurSettings.spacing;
            int[] displayValue = new int[1];
            int[] progress = new int[1];
            convertValueToProgress(EffectSettings.EffectParameter.CROSSHATCH_SPACING.Val(), fValue, displayValue, progress);
            crosshatchSpacingSeekbar.setProgress(progress[0]);
            crosshatchSpacingSeekbar.setValueText(String.format("%d", displayValue[0]));
            // A view that already has a parent cannot be added again; Android throws
            // IllegalStateException. cardContainer must be cleared before this option is applied a
            // second time. The same holds for every addView in the other options.
            cardContainer.addView(crosshatchSpacingSeekbar);

            fValue = filterEffects[selectedLayer].blurSettings.lineWidth;
            displayValue = new int[1];
            progress = new int[1];
            convertValueToProgress(EffectSettings.EffectParameter.CROSSHATCH_LINE_WIDTH.Val(), fValue, displayValue, progress);
            crosshatchGapSeekbar.setProgress(progress[0]);
            crosshatchGapSeekbar.setValueText(String.format("%d", displayValue[0]));
            cardContainer.addView(crosshatchGapSeekbar);
        }
    }

    public class PassthroughFilter implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {
            currentFilter = EffectSettings.EffectType.NONE;
            lineOnPic.applyStyleEntry(lineOnPic.this, processJob);
            if (brightnessButton != null && brightnessButton.isSelected())
                    new BrightnessOption().apply(processJob);
            else if (contrastButton != null && contrastButton.isSelected())
                new ContrastOption().apply(processJob);
            else if (hueButton != null && hueButton.isSelected())
                new HueOption().apply(processJob);
            else if (saturationButton != null && saturationButton.isSelected())
                new SaturationOption().apply(processJob);
            else if (sharpnessButton != null && sharpnessButton.isSelected())
                new SharpnessOption().apply(processJob);
        }
    }

    public class InvertOption implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {
            if (optionsView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(instance);
                optionsView = layoutInflater.inflate(
                            R.layout.options_saturation, toolPanel, false);
            }
            // The listener is attached only once. Later calls just sync the checked state from the
            // current layer.
            if (invertRow == null) {
                invertRow = optionsView.findViewById(R.id.invertRow);
                checkBox = invertRow.findViewById(R.id.invertControl);
                checkBox.setText(getResources().getString(R.string.invert_option));
                    checkBox .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (saturationControl != null)
                                saturationControl.setVisibility(isChecked? View.GONE : View.VISIBLE);
                            filterEffects[selectedLayer.ordinal()].inverted = isChecked;
                            startRenderAndRefresh();
                        }
                    });
            }
            boolean inv = filterEffects[selectedLayer.ordinal()].inverted;
            // This may fire the change listener, which writes the same value back and starts a
            // render.
            checkBox.setChecked(inv);
            if (saturationControl != null)
              saturationControl.setVisibility(inv? View.GONE : View.VISIBLE);
        }

    }

    public class SharpnessOption implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {


            if (sharpnessControl == null) {
                sharpnessControl = new SeekbarControl(instance);
                // Range 0 to 200, twice the range of the hue and crosshatch sliders.
                // mapSliderValue turns this raw progress into the stored value.
                sharpnessControl.setRange(0, 200, 1);
                sharpnessControl.setLabel(getString(R.string.sharpness));
                sharpnessControl.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getInteger(R.integer.seekbar_spacing_sp));
                sharpnessControl.setValueText("");
                sharpnessControl.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.SHARPNESS.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];
                        sharpnessControl.setValueText(String.format("%d", i));
                        // Sharpness is stored in the angle field of the layer settings, not in a
                        // field of its own. Restoring reads the same field, so the two sides must
                        // change together.
                        filterEffects[selectedLayer.ordinal()].angle = adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
            final float fValue = filterEffects[selectedLayer.ordinal()].angle;
            int[] displayValue = new int[1];
            int[] progress = new int[1];
            // Turns the stored value back into slider progress and display text, which is the
            // reverse of the slider callback. setValueText runs after setProgress so the label
            // ends up showing this display value.
            convertValueToProgress(EffectSettings.EffectParameter.SHARPNESS.Val(), fValue, displayValue, progress);
            int i = displayValue[0];
            sharpnessControl.setProgress(progress[0]);
            sharpnessControl.setValueText(String.format("%d", i));
            cardContainer.addView(sharpnessControl);
        }
    }
    public class ContrastOption implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {


            if (contrastControl == null) {
                contrastControl = new SeekbarControl(instance);
                contrastControl.setRange(0, 200, 1);
                contrastControl.setLabel(getString(R.string.contrast3));
                contrastControl.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getInteger(R.integer.seekbar_spacing_sp));
                contrastControl.setValueText("");
                contrastControl.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.CONTRAST.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];

                        contrastControl.setValueText(String.format("%d", i));
                        // Contrast is kept in the scale field. The restore step below reads it
                        // from there.
                        filterEffects[selectedLayer.ordinal()].scale = adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
            final float fValue = filterEffects[selectedLayer.ordinal()].scale;
            int[] displayValue = new int[1];
            int[] progress = new int[1];
            convertValueToProgress(EffectSettings.EffectParameter.CONTRAST.Val(), fValue, displayValue, progress);
            int i = displayValue[0];


            contrastControl.setProgress(progress[0]);
            contrastControl.setValueText(String.format("%d", i));
            cardContainer.addView(contrastControl);
        }
    }

    public class HueOption implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {
            if (hueControl == null) {
                hueControl = new SeekbarControl(instance);
                hueControl.setRange(0, 100, 1);
                hueControl.setLabel(getString(R.string.hue_correction));
                hueControl.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getInteger(R.integer.seekbar_spacing_sp));
                hueControl.setValueText("");
                hueControl.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.HUE.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];
                        hueControl.setValueText(String.format("%d", i));
                        // filterMode is an int, so the mapped value is truncated toward zero. For
                        // example, 3.7 is stored as 3. The slider then restores from the truncated
                        // value.
                        filterEffects[selectedLayer.ordinal()].filterMode = (int) adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
            // The int is widened back to float for the conversion. Any fraction the slider
            // produced is already lost here.
            int fValue = filterEffects[selectedLayer.ordinal()].filterMode;
            int[] displayValue = new int[1];
            int[] progress = new int[1];
            convertValueToProgress(EffectSettings.EffectParameter.HUE.Val(), fValue, displayValue, progress);
            int i = displayValue[0];
            hueControl.setProgress(progress[0]);
            hueControl.setValueText(String.format("%d", i));
            cardContainer.addView(hueControl);

        }
    }

    public class BrightnessOption implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {


            if (brightnessControl == null) {
                brightnessControl = new SeekbarControl(instance);
                brightnessControl.setRange(0, 200, 1);
                brightnessControl.setLabel(getString(R.string.brightness3));
                brightnessControl.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getInteger(R.integer.seekbar_spacing_sp));
                brightnessControl.setValueText("");
                brightnessControl.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.BRIGHTNESS.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];

                        brightnessControl.setValueText(String.format("%d", i));
                        // Brightness is kept in the offset field. The restore step below reads it
                        // from there.
                        filterEffects[selectedLayer.ordinal()].offset = adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
            final float fValue = filterEffects[selectedLayer.ordinal()].offset;
            int[] displayValue = new int[1];
            int[] progress = new int[1];
            convertValueToProgress(EffectSettings.EffectParameter.BRIGHTNESS.Val(), fValue, displayValue, progress);
            int i = displayValue[0];
            brightnessControl.setProgress(progress[0]);
            brightnessControl.setValueText(String.format("%d", i));
            cardContainer.addView(brightnessControl);
        }
    }

    public class SaturationOption implements ProcessCallback {

        @Override
        public void apply(ProcessJob processJob) {
            // In GRAY_IN_COLOR mode this returns before anything is built, so neither the
            // saturation slider nor the invert checkbox appears.
            if (AppConfig.effectType == FeatureType.GRAY_IN_COLOR)
                return;
            if (optionsView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(instance);
                optionsView = layoutInflater.inflate(
                        R.layout.options_saturation, toolPanel, false);
            }
            if (saturationControl == null) {
                // Unlike the other sliders, this one is taken from the inflated layout rather than
                // created in code. It therefore lives inside optionsView and is added to the
                // container with it.
                saturationControl = optionsView.findViewById(R.id.saturationControl);
                saturationControl.setRange(0, 200, 1);
                saturationControl.setLabel(getString(R.string.saturation3));
                saturationControl.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                                                    getResources().getInteger(R.integer.seekbar_spacing_sp));
                saturationControl.setValueText("");
                saturationControl.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onProgressChanged(SeekBar sb, int progress) {
                        int[] displayValue = new int[1];
                        float[] adjustedValue = new float[1];
                        mapSliderValue(EffectSettings.EffectParameter.SATURATION.Val(), progress, displayValue, adjustedValue);
                        final int i = displayValue[0];
                        saturationControl.setValueText(String.format("%d", i));
                        // Saturation is kept in the intensity field. The restore step below reads
                        // it from there.
                        filterEffects[selectedLayer.ordinal()].intensity = adjustedValue[0];
                        startRenderAndRefresh();
                    }

                    @Override
                    public void onTrackingStart() {}

                    @Override
                    public void onTrackingStop() {}
                });
            }
            final float fValue = filterEffects[selectedLayer.ordinal()].intensity;
            int[] displayValue = new int[1];
            int[] progress = new int[1];
            convertValueToProgress(EffectSettings.EffectParameter.SATURATION.Val(), fValue, displayValue, progress);
            int i = displayValue[0];
            boolean inv = filterEffects[selectedLayer.ordinal()].inverted;
            saturationControl.setProgress(progress[0]);
            saturationControl.setValueText(String.format("%d", i));
            // An inverted layer hides the saturation slider. The invert checkbox listener keeps
            // that rule when the box is toggled.
            saturationControl.setVisibility(inv? View.GONE : View.VISIBLE);
            // Runs before optionsView is added, so the checkbox already shows the stored inverted
            // state of the layer when the panel appears.
            new InvertOption().apply(processJob);
            cardContainer.addView(optionsView);
        }
    }

}
