package com.alrezo.back3d;

import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.material.navigation.NavigationView;
import app.catalog.ActivityHost;
import app.catalog.ColorPickerBuilder;
import app.catalog.OptionsListener;
import app.catalog.ProcessCallback;
import org.opencv.core.Mat;

public class lineOnPic extends BaseActivity implements ActivityHost, ServiceConnection, OptionsListener, NavigationView.OnNavigationItemSelectedListener {
    public static Mat backgroundMat;
    public static lineOnPic instance;
    public static Mat maskMat;
    public static MarkerMode markerMode;
    public static Mat previewMat;
    public static int selectedIndex2 = -1;
    public Bitmap bitmap;
    public int brushSize2;
    public LinearLayout cardContainer;
    public LinearLayout controlsContainer;
    public View falseColorCard;
    public View falseColorHighCard;
    public View falseColorLowCard;
    public com.alrezo.back3d.tools.EffectSettings[] filterEffects;
    public int frameCount3;
    public boolean hasChanges2;
    public boolean isBusy;
    public SeekbarControl kuwaharaSeekbar;
    public LayerId selectedLayer;
    public SeekbarControl sizeSeekbar2;
    public int spinnerValue;
    public com.alrezo.back3d.tools.EffectSettings.EffectType currentFilter;
    public SeekbarControl blurSeekbar4;
    public SeekbarControl levelsSeekbar;
    public SeekbarControl thresholdSeekbar;
    public View rgbCard;

    static {
        // The marker mode is chosen once, when the class is loaded, from AppConfig.isAutoMode;
        // changing that flag later does not change markerMode.
        markerMode = (AppConfig.isAutoMode) ? MarkerMode.semantic : MarkerMode.foregroundBackground;
    }

    /**
     * Kuwahara entry: selecting it records the filter, applies the style entry, then shows one
     * radius slider bound to the selected layer's posterizeSettings.radius.
     */
    public class KuwaharaFilter implements ProcessCallback {
        @Override
        public void onSelected(UiAction action) {
            lineOnPic.this.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.KUWAHARA;
            // applyStyleEntry runs before the card is added, so whatever it does to cardContainer
            // happens before the slider goes in.
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            ensureRadiusSlider();
            addRadiusSlider();
        }

        /**
         * The slider is built once and reused on every later selection. Its callback always writes
         * to the layer selected at the moment of the change, not the one selected when the slider
         * was built.
         */
        public final void ensureRadiusSlider() {
            if (lineOnPic.this.kuwaharaSeekbar == null) {
                lineOnPic.this.kuwaharaSeekbar = new SeekbarControl(instance);
                // The slider runs from 0 to 10 in steps of 1. mapSliderValue turns that progress
                // into the displayed integer and the stored float.
                lineOnPic.this.kuwaharaSeekbar.setRange(0, 10, 1);
                lineOnPic.this.kuwaharaSeekbar.setLabel(getString(R.string.tool_kuwahara));
                lineOnPic.this.kuwaharaSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.slider_label_text_size));
                lineOnPic.this.kuwaharaSeekbar.setValueText("");
                lineOnPic.this.kuwaharaSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }

                    @Override
                    public void onProgressChanged2(SeekBar seekBar, int progress) {
                        int[] OutValueINT = new int[1];
                        float[] OutValuefloat = new float[1];
                        lineOnPic.this.mapSliderValue(com.alrezo.back3d.tools.EffectSettings.EffectParameter.KUWAHARA_RADIUS.Val(), progress, OutValueINT, OutValuefloat);
                        lineOnPic.this.kuwaharaSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
                        // The mapped float is truncated toward zero by the int cast, so 2.9 is
                        // stored as radius 2.
                        lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].posterizeSettings.radius = (int) OutValuefloat[0];
                        // Every progress change starts a render, so dragging the slider renders
                        // once per step.
                        lineOnPic.this.startRenderAndRefresh();
                    }
                });
            }
        }

        /**
         * The slider is positioned from the stored radius before it is added, so the slider and
         * the layer agree when the card appears.
         */
        public final void addRadiusSlider() {
            float ValFact = lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].posterizeSettings.radius;
            int[] OutValueINT = new int[1];
            int[] OutProgress = new int[1];
            lineOnPic.this.convertValueToProgress(com.alrezo.back3d.tools.EffectSettings.EffectParameter.KUWAHARA_RADIUS.Val(), ValFact, OutValueINT, OutProgress);
            lineOnPic.this.kuwaharaSeekbar.setProgress(OutProgress[0]);
            lineOnPic.this.kuwaharaSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
            // addView requires that the slider has no parent. Android throws IllegalStateException
            // if it is still attached to another container.
            lineOnPic.this.cardContainer.addView(lineOnPic.this.kuwaharaSeekbar);
        }
    }

    /**
     * RGB entry: a single colour card whose swatch edits the selected layer's toonSettings red,
     * green and blue.
     */
    public class RgbFilter implements ProcessCallback {
        private void pickEdgeColor(View view) {
            // Stored channels are floats that the picker treats as 0 to 1. They are scaled by 255
            // and truncated, so 0.502 becomes 128.01, which is shown as 128.
            ColorPickerBuilder.with(instance).setTitle(lineOnPic.this.getString(R.string.choose_a_color)).initialColor(Color.rgb((int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.red * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.green * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.blue * 255.0f))).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12).showAlphaSlider(false).setPositiveButton(lineOnPic.this.getString(R.string.confirm), (dialog, selectedColor, allColors) -> {
                // The swatch is updated right away from the picked colour, before the channels are
                // stored.
                lineOnPic.this.rgbCard.findViewById(2131362112).setBackground(lineOnPic.buildGradient(lineOnPic.this, selectedColor));

                // Split the ARGB hex string into normalized color channels
                String argb = Integer.toHexString(selectedColor);
                // The alpha pair is parsed but not stored, because the picker is built without an
                // alpha slider.
                Integer.valueOf(argb.substring(0, 2), 16);
                // Each pair is divided by 255 to give a value from 0 to 1. For example, 0x80 = 128
                // gives 128 / 255 ≈ 0.502.
                float ar = ((float) Integer.valueOf(argb.substring(2, 4), 16)) / 255.0f;
                float ag = ((float) Integer.valueOf(argb.substring(4, 6), 16)) / 255.0f;
                float ab = ((float) Integer.valueOf(argb.substring(6, 8), 16)) / 255.0f;
                lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.red = ar;
                lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.green = ag;
                lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.blue = ab;
                // The render starts only after all three channels are written, so it never sees a
                // partly updated colour.
                lineOnPic.this.startRenderAndRefresh();
            }).build().show();
        }

        @Override
        public void onSelected(UiAction action) {
            lineOnPic.this.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.RGB;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            ensureRgbView();
            refreshRgbView();
        }

        public void ensureRgbView() {
            // The card is inflated only when it is null. A card that exists but has no parent is
            // reused as it is, keeping its listener.
            if (lineOnPic.this.rgbCard == null || (lineOnPic.this.rgbCard != null && lineOnPic.this.rgbCard.getParent() == null)) {
                if (lineOnPic.this.rgbCard == null) {
                    // Inflating with attachToRoot false uses controlsContainer for layout
                    // parameters only. The card is attached later, in refreshRgbView.
                    lineOnPic.this.rgbCard = LayoutInflater.from(instance).inflate(2131558446, lineOnPic.this.controlsContainer, false);
                    ((TextView) lineOnPic.this.rgbCard.findViewById(2131362673)).setText(R.string.edges);
                    lineOnPic.this.rgbCard.findViewById(2131362112).setOnClickListener(v -> pickEdgeColor(v));
                }
            }
        }

        public final void refreshRgbView() {
            // The swatch is repainted from the current layer's stored channels each time, because
            // the selected layer may have changed since the last display.
            lineOnPic.this.rgbCard.findViewById(2131362112).setBackground(lineOnPic.buildGradient(lineOnPic.this, Color.rgb((int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.red * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.green * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].toonSettings.blue * 255.0f))));
            lineOnPic.this.cardContainer.addView(lineOnPic.this.rgbCard);
        }
    }

    /**
     * False-colour entry: one card holding two swatches, highlights in crosshatchSettings.color
     * and shadows in crosshatchSettings.offset.
     */
    public class FalseColorFilter implements ProcessCallback {
        private void pickHighlightColor(View view) {
            // Reads color[0..2]. The array must hold at least three entries scaled 0 to 1.
            ColorPickerBuilder.with(instance).setTitle(lineOnPic.this.getString(R.string.choose_a_color)).initialColor(Color.rgb((int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color[0] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color[1] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color[2] * 255.0f))).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12).showAlphaSlider(false).setPositiveButton(lineOnPic.this.getString(R.string.confirm), (dialog, selectedColor, allColors) -> {
                lineOnPic.this.falseColorHighCard.findViewById(2131362112).setBackground(lineOnPic.buildGradient(lineOnPic.this, selectedColor));

                // Split the ARGB hex string into normalized color channels
                String argb = Integer.toHexString(selectedColor);
                Integer.valueOf(argb.substring(0, 2), 16);
                float ar = ((float) Integer.valueOf(argb.substring(2, 4), 16)) / 255.0f;
                float ag = ((float) Integer.valueOf(argb.substring(4, 6), 16)) / 255.0f;
                float ab = ((float) Integer.valueOf(argb.substring(6, 8), 16)) / 255.0f;
                // A new three-element array replaces the old one rather than being written in
                // place.
                lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color = new float[]{ar, ag, ab};
                lineOnPic.this.startRenderAndRefresh();
            }).build().show();
        }

        private void pickShadowColor(View view) {
            // Shadows are kept in crosshatchSettings.offset, using the same 0 to 1 scaling as the
            // highlight colour.
            ColorPickerBuilder.with(instance).setTitle(lineOnPic.this.getString(R.string.choose_a_color)).initialColor(Color.rgb((int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset[0] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset[1] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset[2] * 255.0f))).wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(12).showAlphaSlider(false).setPositiveButton(lineOnPic.this.getString(R.string.confirm), (dialog, selectedColor, allColors) -> {
                lineOnPic.this.falseColorLowCard.findViewById(2131362112).setBackground(lineOnPic.buildGradient(lineOnPic.this, selectedColor));

                // Split the ARGB hex string into normalized color channels
                String argb = Integer.toHexString(selectedColor);
                Integer.valueOf(argb.substring(0, 2), 16);
                float ar = ((float) Integer.valueOf(argb.substring(2, 4), 16)) / 255.0f;
                float ag = ((float) Integer.valueOf(argb.substring(4, 6), 16)) / 255.0f;
                float ab = ((float) Integer.valueOf(argb.substring(6, 8), 16)) / 255.0f;
                // Same splitting as for highlights. The stored array holds red, green and blue,
                // without alpha.
                lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset = new float[]{ar, ag, ab};
                lineOnPic.this.startRenderAndRefresh();
            }).build().show();
        }

        @Override
        public void onSelected(UiAction action) {
            lineOnPic.this.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.FALSE_COLOR;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            ensureFalseColorViews();
            refreshFalseColorViews();
        }

        public void ensureFalseColorViews() {
            // Rebuilding happens only when the outer card is missing or detached.
            if (lineOnPic.this.falseColorCard == null || (lineOnPic.this.falseColorCard != null && lineOnPic.this.falseColorCard.getParent() == null)) {
                // All three views are recreated together if any one is null, because the two
                // swatches are children found inside the outer card.
                if (lineOnPic.this.falseColorCard == null || lineOnPic.this.falseColorHighCard == null || lineOnPic.this.falseColorLowCard == null) {
                    LayoutInflater inflater = LayoutInflater.from(instance);
                    lineOnPic.this.falseColorCard = inflater.inflate(2131558456, lineOnPic.this.controlsContainer, false);
                    // The highlight and shadow cards are looked up inside the newly inflated
                    // falseColorCard, so they always belong to it.
                    lineOnPic.this.falseColorHighCard = lineOnPic.this.falseColorCard.findViewById(2131362096);
                    ((TextView) lineOnPic.this.falseColorHighCard.findViewById(2131362673)).setText(R.string.ui_texture_false_color_highlights);
                    lineOnPic.this.falseColorHighCard.findViewById(2131362112).setOnClickListener(v -> pickHighlightColor(v));
                    lineOnPic.this.falseColorLowCard = lineOnPic.this.falseColorCard.findViewById(2131362097);
                    ((TextView) lineOnPic.this.falseColorLowCard.findViewById(2131362673)).setText(R.string.ui_texture_false_color_shadows);
                    lineOnPic.this.falseColorLowCard.findViewById(2131362112).setOnClickListener(v -> pickShadowColor(v));
                }
            }
        }

        /**
         * Both swatches are repainted from the current layer before the outer card is added. The
         * card must have no parent at this point.
         */
        public void refreshFalseColorViews() {
            lineOnPic.this.falseColorHighCard.findViewById(2131362112).setBackground(lineOnPic.buildGradient(lineOnPic.this, Color.rgb((int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color[0] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color[1] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.color[2] * 255.0f))));
            lineOnPic.this.falseColorLowCard.findViewById(2131362112).setBackground(lineOnPic.buildGradient(lineOnPic.this, Color.rgb((int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset[0] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset[1] * 255.0f), (int) (lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].crosshatchSettings.offset[2] * 255.0f))));
            lineOnPic.this.cardContainer.addView(lineOnPic.this.falseColorCard);
        }
    }

    /**
     * Sepia entry: one intensity slider, 0 to 100, stored in the selected layer's
     * sharpenSettings.intensity.
     */
    public class SepiaFilter implements ProcessCallback {
        @Override
        public void onSelected(UiAction action) {
            lineOnPic.this.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.SEPIA;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            ensureIntensitySlider();
            // The layer index is read once here and passed in, so the slider's starting position
            // reflects the layer selected when the entry was chosen.
            addIntensitySlider(lineOnPic.this.selectedLayer.ordinal());
        }

        public final void ensureIntensitySlider() {
            // The blurSeekbar4 field on the outer activity is shared; it is created once and
            // reused on every selection.
            if (blurSeekbar4 == null) {
                blurSeekbar4 = new SeekbarControl(instance);
                blurSeekbar4.setRange(0, 100, 1);
                blurSeekbar4.setLabel(getString(R.string.inten_sity));
                blurSeekbar4.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.slider_label_text_size));
                blurSeekbar4.setValueText("");
                blurSeekbar4.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }

                    @Override
                    public void onProgressChanged2(SeekBar seekBar, int progress) {
                        int[] OutValueINT = new int[1];
                        float[] OutValuefloat = new float[1];
                        mapSliderValue(com.alrezo.back3d.tools.EffectSettings.EffectParameter.SEPIA_INTENSITY.Val(), progress, OutValueINT, OutValuefloat);
                        blurSeekbar4.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
                        // The mapped float is stored without rounding. Only the integer from
                        // mapSliderValue is shown.
                        filterEffects[selectedLayer.ordinal()].sharpenSettings.intensity = OutValuefloat[0];
                        startRenderAndRefresh();
                    }
                });
            }
        }

        public void addIntensitySlider(int iSortIndex) {
            float ValFact = filterEffects[iSortIndex].sharpenSettings.intensity;
            int[] OutValueINT = new int[1];
            int[] OutProgress = new int[1];
            convertValueToProgress(com.alrezo.back3d.tools.EffectSettings.EffectParameter.SEPIA_INTENSITY.Val(), ValFact, OutValueINT, OutProgress);
            blurSeekbar4.setProgress(OutProgress[0]);
            blurSeekbar4.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
            cardContainer.addView(blurSeekbar4);
        }
    }

    /**
     * Toon entry: threshold and levels sliders, both 0 to 100, stored in the selected layer's
     * edgeSettings.
     */
    public class ToonFilter implements ProcessCallback {
        @Override
        public void onSelected(UiAction action) {
            lineOnPic.this.currentFilter = com.alrezo.back3d.tools.EffectSettings.EffectType.TOON;
            lineOnPic.applyStyleEntry(lineOnPic.this, action);
            ensureThresholdSlider();
            ensureLevelsSlider();
            // Both sliders must exist before addToonSliders runs, because it dereferences each of
            // them.
            addToonSliders();
        }

        public final void ensureLevelsSlider() {
            if (lineOnPic.this.levelsSeekbar == null) {
                lineOnPic.this.levelsSeekbar = new SeekbarControl(instance);
                lineOnPic.this.levelsSeekbar.setRange(0, 100, 1);
                lineOnPic.this.levelsSeekbar.setLabel(getString(R.string.levels));
                lineOnPic.this.levelsSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.slider_label_text_size));
                lineOnPic.this.levelsSeekbar.setValueText("");
                lineOnPic.this.levelsSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }

                    @Override
                    public void onProgressChanged2(SeekBar seekBar, int progress) {
                        int[] OutValueINT = new int[1];
                        float[] OutValuefloat = new float[1];
                        lineOnPic.this.mapSliderValue(com.alrezo.back3d.tools.EffectSettings.EffectParameter.TOON_QUANTIZATION_LEVELS.Val(), progress, OutValueINT, OutValuefloat);
                        lineOnPic.this.levelsSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
                        lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].edgeSettings.levels = OutValuefloat[0];
                        lineOnPic.this.startRenderAndRefresh();
                    }
                });
            }
        }

        public final void ensureThresholdSlider() {
            if (lineOnPic.this.thresholdSeekbar == null) {
                lineOnPic.this.thresholdSeekbar = new SeekbarControl(instance);
                lineOnPic.this.thresholdSeekbar.setRange(0, 100, 1);
                lineOnPic.this.thresholdSeekbar.setLabel(getString(R.string.ui_texture_threshold));
                lineOnPic.this.thresholdSeekbar.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getInteger(R.integer.slider_label_text_size));
                lineOnPic.this.thresholdSeekbar.setValueText("");
                lineOnPic.this.thresholdSeekbar.setCallback(new SeekbarControl.SeekbarCallback() {
                    @Override
                    public void onStartTracking() {
                    }

                    @Override
                    public void onStopTracking() {
                    }

                    @Override
                    public void onProgressChanged2(SeekBar seekBar, int progress) {
                        int[] OutValueINT = new int[1];
                        float[] OutValuefloat = new float[1];
                        lineOnPic.this.mapSliderValue(com.alrezo.back3d.tools.EffectSettings.EffectParameter.TOON_THRESHOLD.Val(), progress, OutValueINT, OutValuefloat);
                        lineOnPic.this.thresholdSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
                        lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].edgeSettings.threshold = OutValuefloat[0];
                        lineOnPic.this.startRenderAndRefresh();
                    }
                });
            }
        }

        /**
         * Threshold is added before levels, which fixes their order in cardContainer.
         */
        public final void addToonSliders() {
            // Each slider is positioned from its own edgeSettings field, mapped through the
            // matching parameter, so the two do not share state.
            float ValFact = lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].edgeSettings.threshold;
            int[] OutValueINT = new int[1];
            int[] OutProgress = new int[1];
            lineOnPic.this.convertValueToProgress(com.alrezo.back3d.tools.EffectSettings.EffectParameter.TOON_THRESHOLD.Val(), ValFact, OutValueINT, OutProgress);
            lineOnPic.this.thresholdSeekbar.setProgress(OutProgress[0]);
            lineOnPic.this.thresholdSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT[0])}));
            lineOnPic.this.cardContainer.addView(lineOnPic.this.thresholdSeekbar);

            float ValFact2 = lineOnPic.this.filterEffects[lineOnPic.this.selectedLayer.ordinal()].edgeSettings.levels;
            int[] OutValueINT2 = new int[1];
            int[] OutProgress2 = new int[1];
            lineOnPic.this.convertValueToProgress(com.alrezo.back3d.tools.EffectSettings.EffectParameter.TOON_QUANTIZATION_LEVELS.Val(), ValFact2, OutValueINT2, OutProgress2);
            lineOnPic.this.levelsSeekbar.setProgress(OutProgress2[0]);
            lineOnPic.this.levelsSeekbar.setValueText(String.format("%d", new Object[]{Integer.valueOf(OutValueINT2[0])}));
            lineOnPic.this.cardContainer.addView(lineOnPic.this.levelsSeekbar);
        }
    }
}
