/*
 * Keeps every setting in static fields that other classes read and write directly, so values last
 * for the whole process. An instance exists mainly to carry lastOutputSize through the settings
 * dialog. Market and region flags are computed once when the class loads. Effect parameters move
 * in two steps: resetEffectParams and applyEffectValues restore the defaults for the current
 * effectType, then applyMergeParams and the effect cases send them to JniBridge. Static
 * initializers run in declaration order, so several defaults depend on fields declared above them.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.Arrays;

import com.alrezo.back3d.tools.PermissionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Scalar;

/**
 * The app's global configuration: the market and region of this build and the flags derived from
 * them, the current feature, model choices and every effect's parameters with the methods that pass
 * them to the native engine.
 */
public class AppConfig {
    public static boolean optionFlag;

    public enum Region {WORLD, VATAN}

    public enum Store {GOOGLE_PLAY, BAZAAR, CHARKHONE, MAYKET}

    public enum ProcessMode {FLEXIBLE, IMMEDIATE, SIMPLE}

    public enum MonetizationMode {FREEMIUM, PAY_PER_DOWNLOAD, JUST_ADS}

    public enum SubscriptionPeriod {FOREVER, YEARLY}

    /**
     * With GOOGLE_PLAY and WORLD chosen here, isGooglePlayWorld, isGooglePlayWorldAlt,
     * isGooglePlayWorldOnly and isBazaarOrGooglePlay are true, and every other market flag is
     * false.
     */
    public static final int regionOrdinal = Region.WORLD.ordinal();
    public static final int marketOrdinal = Store.GOOGLE_PLAY.ordinal();
    /**
     * SIMPLE is the third constant, so this is 2.
     */
    public static final int processModeOrdinal = ProcessMode.SIMPLE.ordinal();
    /**
     * These market and region flags are fixed when the class loads, derived from marketOrdinal and
     * regionOrdinal. Changing either ordinal above changes every flag below at once.
     */
    public static final boolean isGooglePlayWorld = marketOrdinal == Store.GOOGLE_PLAY.ordinal() && regionOrdinal == Region.WORLD.ordinal();
    public static final boolean isGooglePlayVatan = marketOrdinal == Store.GOOGLE_PLAY.ordinal() && regionOrdinal == Region.VATAN.ordinal();
    public static final boolean isBazaar = marketOrdinal == Store.BAZAAR.ordinal();
    public static final boolean isCharkhone = marketOrdinal == Store.CHARKHONE.ordinal();
    public static final boolean isMayket = marketOrdinal == Store.MAYKET.ordinal();
    /**
     * Same condition as isGooglePlayWorld, so the two always agree.
     */
    public static final boolean isGooglePlayWorldAlt = marketOrdinal == Store.GOOGLE_PLAY.ordinal() && regionOrdinal == Region.WORLD.ordinal();
    public static final boolean isBazaarOrGooglePlay = marketOrdinal == Store.BAZAAR.ordinal() || marketOrdinal == Store.GOOGLE_PLAY.ordinal();
    /**
     * FREEMIUM is the first constant, so this is 0.
     */
    public static final int freemiumModeOrdinal = MonetizationMode.FREEMIUM.ordinal();
    public static final SubscriptionPeriod subscriptionPeriod = SubscriptionPeriod.YEARLY;
    public static boolean isEnabledDefault = true;
    public static final boolean isNotGooglePlay = marketOrdinal != Store.GOOGLE_PLAY.ordinal();
    /**
     * Same condition as isNotGooglePlay: true for every store except GOOGLE_PLAY, whatever the
     * region.
     */
    public static final boolean showAds = marketOrdinal != Store.GOOGLE_PLAY.ordinal();
    /**
     * False only for GOOGLE_PLAY in WORLD, which makes it the exact negation of isGooglePlayWorld.
     */
    public static final boolean isNotGooglePlayOrNotWorld = marketOrdinal != Store.GOOGLE_PLAY.ordinal() ||
            regionOrdinal != Region.WORLD.ordinal();
    /**
     * A third copy of the isGooglePlayWorld condition.
     */
    public static final boolean isGooglePlayWorldOnly = marketOrdinal == Store.GOOGLE_PLAY.ordinal() && regionOrdinal == Region.WORLD.ordinal();

    /**
     * Final and fixed at class load from PermissionUtils.isAndroid10Plus.
     */
    public static final boolean isDebugMode = PermissionUtils.isAndroid10Plus;

    public static String selectedImagePath = null;
    public static Long lastSavedTime = null;
    /**
     * Chooses between getAutoValue and getManualValue for merge softness. At class load it also
     * sets brushMode to 1, and changing it later does not update brushMode.
     */
    public static boolean isAutoMode = true;

    /**
     * Reads lastOutputSize from the given instance. The confirm handler uses it to restore
     * displayWidth.
     */
    public static int getOutputSize(AppConfig p) { return p.lastOutputSize; }
    /**
     * Starts at 20, but showSettingsDialog overwrites it with displayWidth each time it opens,
     * before anything reads it.
     */
    public int lastOutputSize = 20;
    /**
     * The settings spinner lists these names in this order, and the confirm handler turns the
     * chosen position back into a name through this array.
     */
    public static String[] modelFiles = {"lite-model_mobilenetv2-dm05-coco_dr_1.tflite", "lite-model_mobilenetv2-dm05-coco_fp16_1.tflite", "lite-model_mobilenetv2-dm05-coco_int8_1.tflite","deeplabv3_257_mv_gpu_257x257.tflite", "lite-model_deeplabv3_1_metadata_2.tflite", "deeplabv3_1_default_1.tflite"};
    /**
     * Initialized after modelFiles, so it starts as the first entry.
     */
    public static String selectedModelFile = modelFiles[0];
    public static boolean isCustomModelChecked = false;
    public static int whiteColor = Color.argb(255,255,255,255);
    public static int alphaHalf = 127;
    public static int blackColor = Color.argb(255,0,0,0);

    /**
     * DRIP previews at 150 and every other effect at 100.
     */
    public static int getPreviewSize() {
        return (effectType == FeatureType.DRIP) ? 150 : 100;
    }
    public static int lineWidth = 1;
    public static Scalar defaultColor = new Scalar(1, 1, 1, 1);

    /**
     * The dialog's spinner offers only 0 and 1, and any other value finds no match when the dialog
     * opens.
     */
    public static int secondaryIndex = 0;
    public static float smoothingRatio = 0.01f;
    /**
     * MLK is the only type for which the dialog shows the threshold field.
     */
    public static ModelType modelType = ModelType.MLK;
    /**
     * Parsed back from the dialog on every confirm, even while its field is hidden.
     */
    public static float threshold = 0.5f;
    public static boolean isEditing = false;
    public static String[] stylePredictModels = {"style_predict_quantized_256.tflite"};
    public static String[] styleTransferModels = {"style_transfer_quantized_384.tflite"};
    /**
     * Flipping this in the dialog recreates the style executor. Confirming with it unchanged does
     * not.
     */
    public static boolean showMarkers = false;
    /**
     * Edited as free text in the dialog, so any int that parses is accepted, including zero or
     * negative values.
     */
    public static int lineCount = 3;

    /**
     * Returns each constant's name. The pre-N fallback turns Arrays.toString output such as "[A,
     * B]" into "A, B" by stripping the first and last character, then splits on ", ". It relies on
     * toString returning the name, which holds for enums that do not override it.
     */
    public static String[] enumNames(Class<? extends Enum<?>> e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Arrays.stream(e.getEnumConstants()).map(Enum::name).toArray(String[]::new);
        else
            return Arrays.toString(e.getEnumConstants()).replaceAll("^.|.$", "").split(", ");
    }

    /**
     * If selected is not in opts, ArrayUtils.indexOf returns -1 and that value is passed to
     * setSelection.
     */
    public static void setupSpinner(Context ctx, Spinner spinner, String[] opts, String selected) {
        // spinner_item serves as the row layout for both the closed spinner and its drop-down
        // list, because no separate drop-down resource is set.
        spinner.setAdapter(new ArrayAdapter<>(ctx, R.layout.spinner_item, opts));
        spinner.setSelection(ArrayUtils.indexOf(opts, selected));
    }

    /**
     * Read by the displayWidth initializer and divided by the display density in
     * updatePreviewSize.
     */
    public static int basePreviewSize = 30;

    public enum ModelType { MLK, TF }

    /**
     * Builds the settings dialog from the current static values. Changes are written back only
     * when btnMod is clicked, and btnClear just dismisses.
     */
    public void showSettingsDialog(Context ctx) {

        // requestWindowFeature has to come before setContentView, which is why the title bar is
        // removed first.
        final Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_model);
        // The current displayWidth is kept in this instance and written back when the dialog is
        // confirmed. The preview size then ends up as it was when the dialog opened.
        lastOutputSize = displayWidth;
        // Each row is found as the parent of its control and cast to LinearLayout, so the layout
        // must wrap every control in one. Hidden rows still have their controls filled here and
        // read back on confirm, so their settings are rewritten with the values shown at opening.
        LinearLayout containerCustom = (LinearLayout) dialog.findViewById(R.id.checkboxCustomModel).getParent();
        containerCustom.setVisibility(View.GONE);
        CheckBox customCheck = dialog.findViewById(R.id.checkboxCustomModel);
        customCheck.setChecked(isCustomModelChecked);
        LinearLayout containerModel = (LinearLayout) dialog.findViewById(R.id.spinModel).getParent();
        containerModel.setVisibility(View.GONE);
        LinearLayout containerStyle = (LinearLayout) dialog.findViewById(R.id.spinStyleModels).getParent();
        containerStyle.setVisibility(View.GONE);
        LinearLayout containerPredict = (LinearLayout) dialog.findViewById(R.id.spStylePredictModels).getParent();
        containerPredict.setVisibility(View.GONE);
        LinearLayout containerMarkers = (LinearLayout) dialog.findViewById(R.id.checkShowMarkers).getParent();
        containerMarkers.setVisibility(View.GONE);
        CheckBox markersCheck = dialog.findViewById(R.id.checkShowMarkers);
        markersCheck.setChecked(showMarkers);

        EditText offX = dialog.findViewById(R.id.editSliderOffsetX);
        // Values are written with string concatenation, so a negative offset shows with its minus
        // sign and parses back unchanged.
        offX.setText(manualOffsetX + "");
        EditText offY = dialog.findViewById(R.id.editSliderOffsetY);
        offY.setText(manualOffsetY + "");

        LinearLayout containerSave = (LinearLayout) dialog.findViewById(R.id.checkboxAutoSave).getParent();
        containerSave.setVisibility(View.GONE);
        CheckBox saveCheck = dialog.findViewById(R.id.checkboxAutoSave);
        saveCheck.setChecked(isAutoSave);

        LinearLayout containerPadding = (LinearLayout) dialog.findViewById(R.id.checkOutline).getParent();
        // Shown only when the current tool is crop and semanticModeCode() is 0. That is the same
        // test the confirm handler applies before it reads this checkbox.
        containerPadding.setVisibility(lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && (lineOnPic.semanticModeCode() == 0) ? View.VISIBLE : View.GONE);
        CheckBox padCheck = dialog.findViewById(R.id.checkOutline);
        padCheck.setChecked(lineOnPic.instance.isOutlineMarkerActive());

        LinearLayout containerBlur = (LinearLayout) dialog.findViewById(R.id.spinBlurKernel).getParent();
        containerBlur.setVisibility(lineOnPic.instance.currentTool == lineOnPic.EditTool.crop && (lineOnPic.semanticModeCode() == 0) ? View.VISIBLE : View.GONE);
        LinearLayout containerBorder = (LinearLayout) dialog.findViewById(R.id.checkSeams).getParent();
        // The seams row is hidden, yet in crop mode its checkbox state is still written to
        // isShowSeams on confirm.
        containerBorder.setVisibility(View.GONE);
        CheckBox borderCheck = dialog.findViewById(R.id.checkSeams);
        borderCheck.setChecked(isShowSeams);

        LinearLayout containerAlpha = (LinearLayout) dialog.findViewById(R.id.spinFilterType).getParent();
        // This row holds the filter-type spinner. Hiding it also hides that spinner, but its
        // position is still stored in selectedFilterIndex on confirm.
        containerAlpha.setVisibility(View.GONE);
        EditText alphaInput = dialog.findViewById(R.id.editAlphaValue);
        alphaInput.setText(PerspectiveMaskView.alphaMarker + "");
        EditText glowRadInput = dialog.findViewById(R.id.editGlowRadius);
        glowRadInput.setText(glowRadius + "");
        EditText glowStrInput = dialog.findViewById(R.id.editGlowStrength);
        glowStrInput.setText(glowStrength + "");
        EditText cartoonRadInput = dialog.findViewById(R.id.editCartoonRadius);
        cartoonRadInput.setText(cartoonRadius + "");
        EditText edgeWInput = dialog.findViewById(R.id.editEdgeWidth);
        edgeWInput.setText(edgeWidth + "");
        EditText cutLevelInput = dialog.findViewById(R.id.editCutPasteLevel);
        cutLevelInput.setText(cutPasteLevel + "");
        CheckBox showCutCheck = dialog.findViewById(R.id.checkShowCutLayer);
        showCutCheck.setChecked(showCutLayer);
        EditText cpA = dialog.findViewById(R.id.editCutParamA);
        cpA.setText(alphaParamA + "");
        EditText cpB = dialog.findViewById(R.id.editCutParamB);
        cpB.setText(alphaParamB + "");
        EditText cpC = dialog.findViewById(R.id.editCutParamC);
        cpC.setText(alphaParamC + "");
        EditText cpD = dialog.findViewById(R.id.editCutParamD);
        cpD.setText(alphaParamD + "");
        EditText sUp = dialog.findViewById(R.id.editScaleUp);
        sUp.setText(scaleUp + "");
        EditText sDown = dialog.findViewById(R.id.editScaleDown);
        sDown.setText(scaleDown + "");
        EditText featherInput = dialog.findViewById(R.id.editEdgeFeather);
        featherInput.setText(edgeFeather + "");
        EditText markerWidthInput = dialog.findViewById(R.id.editMarkerWidth);
        markerWidthInput.setText(outlineWidth + "");
        EditText markerBlurInput = dialog.findViewById(R.id.editMarkerBlur);
        markerBlurInput.setText(outlineBlur + "");
        EditText lineCountInput = dialog.findViewById(R.id.editLineCount);
        lineCountInput.setText(lineCount + "");
        Spinner blurSpinner = dialog.findViewById(R.id.spinBlurKernel);
        // Only the odd kernel sizes 1, 3, 5 and 7 are offered. A blurSize outside these gives no
        // match in setupSpinner.
        setupSpinner(ctx, blurSpinner, new String[]{"1", "3", "5", "7"}, blurSize + "");

        LinearLayout containerThickness = (LinearLayout) dialog.findViewById(R.id.spinPhotoType).getParent();
        containerThickness.setVisibility(View.GONE);
        final Spinner thickSpinner = dialog.findViewById(R.id.spinFilterType);
        // Labels come from string resources, but the choice is stored by position, so translations
        // do not change the saved index. For example, selectedFilterIndex 1 preselects the hexagon
        // label.
        String sqS = ctx.getString(R.string.square), heS = ctx.getString(R.string.hexagon),
                toS = ctx.getString(R.string.triangle), foS = ctx.getString(R.string.invert),
                fiS = ctx.getString(R.string.round);
        // selectedFilterIndex must stay within 0..4 to index this five-entry array.
        setupSpinner(ctx, thickSpinner, new String[]{sqS, heS, toS, foS, fiS}, new String[]{sqS, heS, toS, foS, fiS}[selectedFilterIndex]);
        // Final so the confirm handler can read its position after the dialog is built.
        final Spinner modelSpinner = dialog.findViewById(R.id.spinModel);
        // selectedModelFile has to be one of the modelFiles entries for the spinner to preselect
        // it and for the change check on confirm to compare indices.
        setupSpinner(ctx, modelSpinner, modelFiles, selectedModelFile);
        final Spinner poseModeSpinner = dialog.findViewById(R.id.spinNetType);
        View poseMode = (View) poseModeSpinner.getParent();
        poseMode.setVisibility(View.GONE);
        // The spinner items come from enumNames, so the selected text always parses back with
        // ModelType.valueOf on confirm.
        setupSpinner(ctx, poseModeSpinner, enumNames(ModelType.class), modelType.toString());
        // Final so both anonymous listeners below can use it.
        final EditText threshInput = dialog.findViewById(R.id.editThreshold);
        threshInput.setText(threshold + "");
        // This listener only toggles the threshold field's visibility. The model type itself is
        // read from the spinner on confirm.
        poseModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The threshold field is shown only for MLK and hidden for every other model type.
                if (poseModeSpinner.getSelectedItem().toString().equals(ModelType.MLK.toString()))
                    threshInput.setVisibility(View.VISIBLE);
                else
                    threshInput.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Spinner styleSpinner = dialog.findViewById(R.id.spStylePredictModels);
        // Only 0 and 1 are listed and each one's position equals its number, so choosing position
        // 1 stores secondaryIndex 1.
        setupSpinner(ctx, styleSpinner, new String[]{"0", "1"}, secondaryIndex + "");
        // Each numeric field is parsed in its own try block. Unparseable or empty text leaves just
        // that setting at its previous value without stopping the rest.
        dialog.findViewById(R.id.btnMod).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // If no item is selected, the toString call throws and the catch keeps the old
                    // blurSize.
                    blurSize = Integer.parseInt(((Spinner) dialog.findViewById(R.id.spinBlurKernel)).getSelectedItem().toString());
                } catch (Exception e) {
                }
                // Stored as a position among the five shape labels. The next opening of the dialog
                // uses it as an array index.
                selectedFilterIndex = ((Spinner) dialog.findViewById(R.id.spinFilterType)).getSelectedItemPosition();
                // This restores displayWidth from the value captured when the dialog opened.
                displayWidth = getOutputSize(AppConfig.this);
                try {
                    edgeFeather = Integer.parseInt(((EditText) dialog.findViewById(R.id.editEdgeFeather)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    PerspectiveMaskView.alphaMarker = Integer.parseInt(((EditText) dialog.findViewById(R.id.editAlphaValue)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    glowRadius = Integer.parseInt(((EditText) dialog.findViewById(R.id.editGlowRadius)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    glowStrength = Integer.parseInt(((EditText) dialog.findViewById(R.id.editGlowStrength)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    cartoonRadius = Integer.parseInt(((EditText) dialog.findViewById(R.id.editCartoonRadius)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    edgeWidth = Integer.parseInt(((EditText) dialog.findViewById(R.id.editEdgeWidth)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    cutPasteLevel = Integer.parseInt(((EditText) dialog.findViewById(R.id.editCutPasteLevel)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    showCutLayer = ((CheckBox) dialog.findViewById(R.id.checkShowCutLayer)).isChecked();
                } catch (Exception e) {
                }
                try {
                    alphaParamA = Float.parseFloat(((EditText) dialog.findViewById(R.id.editCutParamA)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    alphaParamB = Float.parseFloat(((EditText) dialog.findViewById(R.id.editCutParamB)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    alphaParamC = Float.parseFloat(((EditText) dialog.findViewById(R.id.editCutParamC)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    alphaParamD = Float.parseFloat(((EditText) dialog.findViewById(R.id.editCutParamD)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    scaleUp = Float.parseFloat(((EditText) dialog.findViewById(R.id.editScaleUp)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    scaleDown = Float.parseFloat(((EditText) dialog.findViewById(R.id.editScaleDown)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    outlineWidth = Integer.parseInt(((EditText) dialog.findViewById(R.id.editMarkerWidth)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    outlineBlur = Integer.parseInt(((EditText) dialog.findViewById(R.id.editMarkerBlur)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    lineCount = Integer.parseInt(((EditText) dialog.findViewById(R.id.editLineCount)).getText().toString());
                } catch (Exception e) {
                }
                // The canvas is refreshed and resized with the frame width and scale before any
                // effect is reapplied below.
                lineOnPic.instance.canvasView.refresh();
                lineOnPic.instance.drawCanvas.resize(lineOnPic.instance.getFrameWidth(), lineOnPic.instance.getScale());
                // Only the merge tool re-applies its effect here, and only crop with
                // semanticModeCode() 0 updates the segment mode and seams. For any other tool the
                // canvas is just refreshed and resized.
                if (lineOnPic.instance.currentTool == lineOnPic.EditTool.merge)
                    lineOnPic.instance.applyEffect(0, 0, true, 1, false, false);
                else if ((lineOnPic.instance.currentTool == lineOnPic.EditTool.crop) && (lineOnPic.semanticModeCode() == 0)) {
                    boolean outFlag = ((CheckBox) dialog.findViewById(R.id.checkOutline)).isChecked();
                    lineOnPic.SegmentMode newMode = outFlag ? lineOnPic.SegmentMode.outline
                            : lineOnPic.SegmentMode.foregroundBackground;
                    // The last argument is true only when the outline choice actually changed.
                    lineOnPic.instance.updateModeButtons(newMode, 0,
                            outFlag != lineOnPic.instance.isOutlineMarkerActive());
                    // isShowSeams is written only in this branch, so other tools keep its previous
                    // value.
                    isShowSeams = ((CheckBox) dialog.findViewById(R.id.checkSeams)).isChecked();
                    lineOnPic.instance.updateResetButton();
                }
                // The custom model checkbox sits in a hidden row, so it normally keeps its opening
                // state and does not by itself trigger a rebuild.
                boolean customNew = ((CheckBox) dialog.findViewById(R.id.checkboxCustomModel)).isChecked();
                int modelIdx = modelSpinner.getSelectedItemPosition();
                // If selectedModelFile is not in modelFiles this is -1. That differs from any
                // selected position, so the segmenter is rebuilt.
                int currentIdx = ArrayUtils.indexOf(modelFiles, selectedModelFile);
                int styleIdx = styleSpinner.getSelectedItemPosition();
                // The segmenter is rebuilt only when the custom flag, the model index or the
                // secondary index changes. Reopening and confirming without changes keeps the
                // existing one.
                if (isCustomModelChecked != customNew || currentIdx != modelIdx || secondaryIndex != styleIdx) {
                    secondaryIndex = styleIdx;
                    isCustomModelChecked = customNew;
                    // The model is stored by spinner position, so the spinner order must match
                    // modelFiles.
                    selectedModelFile = modelFiles[modelIdx];
                    // All three choices are stored first, and then the segmenter is rebuilt once
                    // for all of them.
                    lineOnPic.instance.createSegmenter();
                }
                modelType = ModelType.valueOf(poseModeSpinner.getSelectedItem().toString());
                try {
                    // Read whatever the model type is, because the field keeps its text even while
                    // hidden.
                    threshold = Float.parseFloat(threshInput.getText().toString());
                } catch (Exception e) {
                }
                // This checkbox's row is hidden too, so a flip here normally comes only from a
                // state changed elsewhere before the dialog opened.
                boolean markersNew = ((CheckBox) dialog.findViewById(R.id.checkShowMarkers)).isChecked();
                // The style executor is recreated only when the marker choice flips.
                if (showMarkers != markersNew) {
                    showMarkers = markersNew;
                    lineOnPic.instance.createStyleExecutor(lineOnPic.instance.getStylePredictModel(0), lineOnPic.instance.getStyleTransferModel(0));
                }
                // Its row is hidden, so this normally writes back the value the checkbox was given
                // at opening.
                isAutoSave = ((CheckBox) dialog.findViewById(R.id.checkboxAutoSave)).isChecked();
                lineOnPic.instance.updateToolVisibility();
                try {
                    manualOffsetX = Integer.parseInt(((EditText) dialog.findViewById(R.id.editSliderOffsetX)).getText().toString());
                } catch (Exception e) {
                }
                try {
                    manualOffsetY = Integer.parseInt(((EditText) dialog.findViewById(R.id.editSliderOffsetY)).getText().toString());
                } catch (Exception e) {
                }
                // Reached only after every step above. An exception from a step outside a try
                // block leaves the dialog open.
                dialog.dismiss();
            }
        });
        // Nothing read from the dialog is stored on this path, though lastOutputSize already holds
        // the displayWidth captured at opening.
        dialog.findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // ctx must be an Activity for this cast to succeed. The dialog is not shown while that
        // activity is finishing.
        if (!((Activity) ctx).isFinishing()) dialog.show();
    }

    /**
     * This starts at basePreviewSize (30). basePreviewSize is declared earlier in the file, so it
     * is already set when this initializer runs.
     */
    public static int displayWidth = basePreviewSize;
    /**
     * mixRatio and mixBias are zeroed by resetEffectParams and sent to the native side with
     * mixBias first.
     */
    public static float mixRatio = 0.0f;
    public static float mixBias = 0.0f;
    /**
     * These defaults, down to blurSize, are what the settings dialog shows until the user confirms
     * other values.
     */
    public static int edgeFeather = 6;
    public static int glowRadius = 5;
    public static int glowStrength = 10;
    public static int cartoonRadius = 10;
    public static int edgeWidth = 20;
    public static int cutPasteLevel = 1;
    public static boolean showCutLayer = false;
    public static float alphaParamA = 0.0f;
    public static float alphaParamB = 0.0f;
    public static float alphaParamC = 0.0f;
    public static float alphaParamD = 0.0f;
    public static float scaleUp = 1.6f;
    public static float scaleDown = 1.25f;
    /**
     * Must be 1, 3, 5 or 7 for the dialog to preselect it. The default 3 matches the second
     * option.
     */
    public static int blurSize = 3;
    /**
     * isAutoMode is declared above and is true at load, so this starts at 1.
     */
    public static int brushMode = isAutoMode ? 1 : 0;
    public static boolean isAutoSave = false;
    /**
     * Both offsets are stored last on confirm, after the tool visibility update.
     */
    public static int manualOffsetX = 0;
    public static int manualOffsetY = 0;
    public static boolean isShowSeams = false;
    /**
     * Converts the base size into density-independent units and clamps it to 1..maxPreviewSize.
     * For example, 30 / 2.0 gives 15, density 0.1 gives 300 which is capped to 255, and density 40
     * gives 0 which is raised to 1.
     */
    public static void updatePreviewSize(float displayDensity) {
        displayWidth = (int) (basePreviewSize / displayDensity);
        if (displayWidth > maxPreviewSize)
            displayWidth = maxPreviewSize;
        else if (displayWidth == 0)
            displayWidth = 1;
        // lineOnPic.instance must already exist. Only the width control may be missing, and then
        // only displayWidth changes.
        if (lineOnPic.instance.markerWidthControl != null) {
            lineOnPic.instance.markerWidthControl.widthSeekbar.setProgress(displayWidth);
            lineOnPic.instance.markerWidthControl.widthSeekbar.setValueText(String.valueOf(displayWidth));
            // The preview brush is scaled back up by the density, so 15 at density 2.0 draws 30
            // pixels wide.
            lineOnPic.instance.markerWidthControl.preview.brushSize = displayWidth * displayDensity;
            lineOnPic.instance.markerWidthControl.preview.invalidate();
        }
    }

    public static int previewUnit = 85;
    /**
     * This is 85 * 3 = 255. It is only read at runtime, so the declaration order relative to
     * updatePreviewSize does not matter.
     */
    public static int maxPreviewSize = previewUnit * 3;
    /**
     * Read while the class loads by the doubleExposureC, doubleExposureD and processParams
     * initializers, so those start from BACKGROUND3D. Changing effectType later does not rebuild
     * processParams.
     */
    public static FeatureType effectType = FeatureType.BACKGROUND3D;

    static {
        // the dimension is read while the class loads, its value is not kept
        ExtendedApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.default_margin);
    }

    public static int strokeWidth = 40;
    public static int selectedFilterIndex = 1;
    public static int selectedStyleIndex = 0;
    public static int selectedLayerMode = 1;
    public static final org.opencv.core.Scalar colorBlack = new org.opencv.core.Scalar(0, 0, 0);
    public static final org.opencv.core.Scalar colorBlue = new org.opencv.core.Scalar(0, 0, 255);
    public static final org.opencv.core.Scalar colorCyan = new org.opencv.core.Scalar(0, 255, 255);
    public static final org.opencv.core.Scalar colorWhite = new org.opencv.core.Scalar(255, 255, 255);
    public static final org.opencv.core.Scalar colorGray = new org.opencv.core.Scalar(125, 125, 125);
    /**
     * These aliases share the Scalar instances above, so writing into one's val array changes
     * every name that refers to it. That includes mergeColor, sketchColor and the other fields
     * assigned from them.
     */
    public static final Scalar defaultBgColor = colorBlack;
    public static final Scalar defaultTextColor = colorWhite;
    public static final Scalar highlightColor = colorBlue;
    public static final Scalar grayColor = colorGray;
    public static final Scalar glowColor = colorCyan;
    public static final Scalar textColor = defaultTextColor;
    /**
     * Starts at 0, but applyEffectValues sets 1 for SKETCH. Every other sketch default here equals
     * the value that method assigns.
     */
    public static int sketchThickness = 0;
    public static int sketchBlend = 2;
    public static Scalar sketchColor = colorCyan;
    public static int sketchOffset = 0;
    public static Scalar sketchShadowColor = defaultTextColor;
    public static int sketchKernelSize = 86;
    public static int sketchIterations = 10;
    public static int sketchScale = 8;
    public static int sketchContrast = 15;
    public static int sketchLevel = 4;
    public static int sketchPasses = 2;
    /**
     * Same values applyEffectValues restores for FOCUS.
     */
    public static int focusRadius = 12;
    public static int focusMode = 1;
    /**
     * Same value applyEffectValues restores and sends for CARTOON.
     */
    public static int cartoonBarValue = 93;
    /**
     * Same values applyEffectValues restores for CHECKER before sending all five.
     */
    public static int mosaicStart = 0;
    public static int mosaicSize = 20;
    public static int mosaicStep = 5;
    public static int mosaicRows = 6;
    public static int mosaicCols = 6;
    /**
     * For COLOR_UP, applyEffectValues sets saturation 8 and contrast 0, so the starting 0 and 14
     * hold only until it runs.
     */
    public static int colorupHue = 3;
    public static int colorupSaturation = 0;
    public static int colorupBrightness = 0;
    public static int colorupContrast = 14;
    /**
     * Both are edited in the settings dialog as marker width and marker blur.
     */
    public static int outlineWidth = 1;
    public static int outlineBlur = 1;
    /**
     * mergeOffsetY is sent to the native side before mergeOffsetX. resetEffectParams zeroes both
     * and then sets them per effect, for example 10 and 50 for GLOW.
     */
    public static int mergeOffsetY = 0;
    public static int mergeOffsetX = 0;
    public static int mergeBlend = 1;
    public static Scalar mergeColor = defaultBgColor;
    public static int mergeLevel = 0;
    public static Scalar mergeShadowColor = defaultTextColor;
    /**
     * Every reset overwrites this with the auto or manual value, so 5 is only the starting value.
     */
    public static double mergeSoftness = 5;
    /**
     * Forced back to 1 whenever applySmoothingFilter runs.
     */
    public static int mergeStep = 1;
    /**
     * effectType is declared above, so the effect's Val() is already available when this is
     * built.
     */
    public static ProcessParams processParams = new ProcessParams(effectType.Val(), 0, 0.0f, 0, 1);
    /**
     * Restores the merge and label values to their shared defaults, then lets the current
     * effectType override some of them. It sends nothing itself; applyMergeParams does. For
     * HIPPOPOTAMUS the result is blendAlpha 152, mergeLevel 15 and offsets 10 and 25. An effect
     * matched by no case keeps only the shared defaults.
     */
    public static void resetEffectParams() {
        mixBias = 0.0f;
        mixRatio = 0.0f;
        AppConfig.processParams.blendAlpha = 0.0f;
        mergeLevel = 0;
        mergeShadowColor = textColor;
        mergeOffsetY = 0;
        mergeOffsetX = 0;
        mergeBlend = 1;
        mergeColor = defaultBgColor;
        // Label settings are reset here too, although none of them is part of the merge call.
        labelColor = defaultPaintColor;
        labelSize = 100.0f;
        labelFontId = R.font.arial;
        isLabelBold = false;
        isLabelItalic = false;
        labelAlignFallback = labelAlign;
        labelScale = 1.0f;
        labelAlpha = 255;
        // Softness depends on isAutoMode. For ordinal 15 it is 30 in auto mode and 10 in manual
        // mode.
        mergeSoftness = isAutoMode ? getAutoValue(effectType) : getManualValue(effectType);
        // These three switches run in sequence after the shared defaults above. An effect only
        // overrides what its case sets, and everything else keeps the defaults.
        switch (effectType) {
            case HIGHLIGHT:
                AppConfig.processParams.blendAlpha = 80.0f;
                break;
            case HIPPOPOTAMUS:
                AppConfig.processParams.blendAlpha = 152.0f;
                break;
            case SKETCH:
                // SKETCH and COLOR_UP set the same 0 that the shared reset already gave.
                AppConfig.processParams.blendAlpha = 0.0f;
                break;
            case COLOR_UP:
                AppConfig.processParams.blendAlpha = 0.0f;
                break;
            default:
                break;
        }
        switch (effectType) {
            case HIPPOPOTAMUS:
                // Only HIPPOPOTAMUS and STICKER raise mergeLevel, so every other effect sends 0.
                mergeLevel = 15;
                break;
            case STICKER:
                mergeLevel = 5;
                break;
            default:
                break;
        }
        switch (effectType) {
            case HIPPOPOTAMUS:
                mergeOffsetX = 10;
                mergeOffsetY = 25;
                break;
            case STICKER:
                // STICKER sets X to 0, the same as the reset, so only its Y of 20 differs from the
                // defaults.
                mergeOffsetX = 0;
                mergeOffsetY = 20;
                break;
            // GLOW is the only effect that also replaces the merge colour. Every other effect
            // keeps defaultBgColor from the reset above.
            case GLOW:
                mergeOffsetX = 10;
                mergeOffsetY = 50;
                mergeColor = colorBlue;
                break;
            default:
                break;
        }
    }

    /**
     * mergeStep is always forced to 1. An effect outside all three lists keeps whatever
     * smoothingFilterSize it had before.
     */
    public static void applySmoothingFilter() {
        mergeStep = 1;
        if (effectType == FeatureType.DOUBLE_EXPOSURE || effectType == FeatureType.SMOKY || effectType == FeatureType.BACKGROUND3D ||
                effectType == FeatureType.WEARABLE || effectType == FeatureType.SCARF || effectType == FeatureType.BILLBOARD || effectType == FeatureType.COLLAGE
                || effectType == FeatureType.SIMPLE_EDIT || effectType == FeatureType.GLOW || effectType == FeatureType.COLOR_UP || effectType == FeatureType.GRAY_IN_COLOR
                || effectType == FeatureType.CUT_AND_PASTE || effectType == FeatureType.EMPHASIS || effectType == FeatureType.PNG || effectType == FeatureType.STICKER
                || effectType == FeatureType.CHECKER || effectType == FeatureType.FOCUS || effectType == FeatureType.WING || effectType == FeatureType.HIPPOPOTAMUS
                || effectType == FeatureType.SKETCH || effectType == FeatureType.DRIP) {
            // BACKGROUND3D, the starting effect, gets 4 through this branch.
            processParams.smoothingFilterSize = 4;
        } else if (effectType == FeatureType.HIGHLIGHT || effectType == FeatureType.CARTOON) {
            processParams.smoothingFilterSize = 0;
        } else if (effectType == FeatureType.NEON) {
            processParams.smoothingFilterSize = 3;
        }
    }

    /**
     * Resetting runs before the smoothing size is chosen, so the native call always receives the
     * freshly reset values.
     */
    public static void applyMergeParams(boolean doDebug, boolean doReset) {
        if (doReset) {
            resetEffectParams();
        }
        // With doDebug false, the smoothing size and mergeStep are sent as they stand, possibly
        // still set for an earlier effect.
        if (doDebug) {
            applySmoothingFilter();
        }
        // Colour channels are passed as val[2], val[1], val[0], which reverses the Scalar order. A
        // Scalar(0, 0, 255) therefore arrives with 255 as the first colour argument.
        JniBridge.getInstance().resetMergeParams(
                mixBias, mixRatio, processParams.smoothingFilterSize,
                mergeStep, mergeSoftness, mergeLevel,
                (int) mergeShadowColor.val[2], (int) mergeShadowColor.val[1], (int) mergeShadowColor.val[0],
                mergeOffsetY, mergeOffsetX, mergeBlend,
                (int) mergeColor.val[2], (int) mergeColor.val[1], (int) mergeColor.val[0]);
    }

    /**
     * Same values applyEffectValues restores and sends for HIGHLIGHT.
     */
    public static int highlightValueA = 10;
    public static int highlightValueB = 50;
    /**
     * resetEffectParams leaves A and B alone, while applyEffectValues sets them back to 100 and 0
     * for the double exposure group.
     */
    public static float doubleExposureA = 100;
    public static float doubleExposureB = 0;
    /**
     * effectType is BACKGROUND3D at load, so these start at 15 and 30. applyEffectValues
     * recomputes them for the current effect.
     */
    public static int doubleExposureC = (effectType == FeatureType.DOUBLE_EXPOSURE) ? 10 : 15;
    public static int doubleExposureD = (effectType == FeatureType.DOUBLE_EXPOSURE) ? 100 : 30;
    /**
     * Grey has three equal channels, so the reversed channel order in the native call makes no
     * difference for it.
     */
    public static Scalar doubleExposureColor = grayColor;
    public static int doubleExposureMode = 0;
    /**
     * Resets the current effect's own parameters to fixed defaults and sends them through that
     * effect's JniBridge setter. An effect with no case and no ordinal in the inner group sends
     * nothing. The merge parameters are left alone here.
     */
    public static void applyEffectValues() {
        switch (effectType) {
            case CARTOON:
                cartoonBarValue = 93;
                JniBridge.getInstance().setCartoonBarVal(cartoonBarValue);
                break;
            case HIGHLIGHT:
                highlightValueA = 10;
                highlightValueB = 50;
                JniBridge.getInstance().setHighlightVal(highlightValueA, highlightValueB);
                break;
            case COLOR_UP:
                // COLOR_UP also clears blendAlpha, matching what resetEffectParams does for it.
                processParams.blendAlpha = 0.0f;
                colorupHue = 3;
                colorupSaturation = 8;
                colorupBrightness = 0;
                colorupContrast = 0;
                JniBridge.getInstance().setColorupVal(colorupHue, colorupSaturation, colorupBrightness, colorupContrast);
                break;
            case FOCUS:
                focusRadius = 12;
                focusMode = 1;
                JniBridge.getInstance().setFocusBarVal(focusRadius, focusMode);
                break;
            // the mosaic parameters belong to CHECKER, FeatureType's mosaic effect
            case CHECKER:
                mosaicStart = 0;
                mosaicSize = 20;
                mosaicStep = 5;
                mosaicRows = 6;
                mosaicCols = 6;
                JniBridge.getInstance().setMosaicVal(mosaicStart, mosaicSize, mosaicStep, mosaicRows, mosaicCols);
                break;
            case GLOW:
                glowCount = 14;
                glowSpacing = 50;
                glowSize = 50.0f;
                // highlightColor is Scalar(0, 0, 255), so the call receives 255, 0 and 0 as its
                // colour.
                glowTintColor = highlightColor;
                JniBridge.getInstance().setGlowVal(glowCount, glowSpacing, glowSize, (int) glowTintColor.val[2], (int) glowTintColor.val[1], (int) glowTintColor.val[0]);
                break;
            case SKETCH:
                sketchThickness = 1;
                sketchBlend = 2;
                sketchColor = glowColor;
                sketchOffset = 0;
                sketchShadowColor = textColor;
                sketchKernelSize = 86;
                sketchIterations = 10;
                sketchScale = 8;
                sketchContrast = 15;
                sketchLevel = 4;
                sketchPasses = 2;
                JniBridge.getInstance().setSketchVal(sketchThickness, sketchBlend, (int) sketchColor.val[2], (int) sketchColor.val[1], (int) sketchColor.val[0],
                        sketchOffset, (int) sketchShadowColor.val[2], (int) sketchShadowColor.val[1], (int) sketchShadowColor.val[0],
                        sketchKernelSize, sketchIterations, sketchScale, sketchContrast, sketchLevel, sketchPasses);
                break;
            default:
                // effects sharing the double exposure parameters, matched by their FeatureType ordinal
                switch (effectType.ordinal()) {
                    case 18:
                    case 19:
                    case 20:
                    case 23:
                    case 16:
                        doubleExposureA = 100;
                        doubleExposureB = 0;
                        // At runtime this gives 10 and 100 for DOUBLE_EXPOSURE and 15 and 30 for
                        // the other effects in this group.
                        doubleExposureC = (effectType == FeatureType.DOUBLE_EXPOSURE) ? 10 : 15;
                        doubleExposureD = (effectType == FeatureType.DOUBLE_EXPOSURE) ? 100 : 30;
                        doubleExposureMode = 0;
                        doubleExposureColor = grayColor;
                        // D is passed ahead of C in this call, so keep that argument order when
                        // changing either value.
                        JniBridge.getInstance().setDoubleExposureVal(doubleExposureA, doubleExposureB, doubleExposureD, doubleExposureC,
                                processParams.smoothingFilterSize,
                                (int) AppConfig.doubleExposureColor.val[2], (int) AppConfig.doubleExposureColor.val[1], (int) AppConfig.doubleExposureColor.val[0],
                                AppConfig.doubleExposureMode, true);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public static boolean isSketchEffect() {
        return effectType == FeatureType.SKETCH;
    }

    public static boolean isDoubleOrEmphasis() {
        return effectType == FeatureType.DOUBLE_EXPOSURE || effectType == FeatureType.EMPHASIS;
    }

    // effects are matched by their FeatureType ordinal
    public static double getManualValue(FeatureType effect) {
        // Inserting or reordering FeatureType constants shifts these ordinals and moves the values
        // to other effects. Ordinals 0, 4, 22, 24 and 25 get 3 here against 15 in auto mode.
        switch (effect.ordinal()) {
            case 0:
            case 24:
            case 25:
            case 4:
            case 22:
                return 3;
            // Ordinal 3 gets 10 here but 15 in auto mode, whereas ordinals 15 and 12 get the same
            // value in manual mode.
            case 3:
                return 10;
            case 15:
            case 12:
                return 10;
            default:
                return 0;
        }
    }

    // effects are matched by their FeatureType ordinal
    public static double getAutoValue(FeatureType effect) {
        // Ordinal 15 gets 30, double the 15 used by the other listed effects. Anything unlisted
        // gets 0.
        switch (effect.ordinal()) {
            case 3:
            case 0:
            case 24:
            case 25:
            case 4:
            case 22:
                return 15;
            case 15:
                return 30;
            case 12:
                return 15;
            default:
                return 0;
        }
    }

    /**
     * labelAlignFallback starts from this value, and resetEffectParams sets it back to it.
     */
    public static final Paint.Align labelAlign = Paint.Align.CENTER;
    public static final Scalar defaultPaintColor = textColor;
    /**
     * resetEffectParams writes these same label defaults back on every reset.
     */
    public static Scalar labelColor = defaultPaintColor;
    public static float labelSize = 100;
    public static int labelFontId = R.font.arial;
    public static boolean isLabelBold = false;
    public static boolean isLabelItalic = false;
    public static Paint.Align labelAlignFallback = labelAlign;
    public static float labelScale = 1.0f;
    public static int labelAlpha = 255;

    /**
     * applyEffectValues assigns these same values again for GLOW before sending them.
     */
    public static int glowCount = 14;
    public static int glowSpacing = 50;
    public static float glowSize = 50;
    public static Scalar glowTintColor = highlightColor;

    /**
     * Every flag is derived from a single market and a single region. At most one of the five is
     * true, so with the shown constants this returns false.
     */
    public static boolean isMultipleMarkets() {
        int sum = 0;
        if (isGooglePlayWorld) sum++;
        if (isGooglePlayVatan) sum++;
        if (isBazaar) sum++;
        if (isCharkhone) sum++;
        if (isMayket) sum++;
        return sum > 1;
    }

    public static void logDebug(String msg) {
    }

    public static void logWarning(String msg) {
    }

    /**
     * The merge softness an effect starts with, as resetEffectParams sets it: the auto value in
     * auto mode and the manual value otherwise.
     */
    public static double getDefaultMergeSoftness(FeatureType effect) {
        return isAutoMode ? getAutoValue(effect) : getManualValue(effect);
    }

    // Binary mask threshold: every pixel above 0 becomes fully opaque.
    public static double thresholdValue = 0;
    public static double thresholdMaxValue = 255;
    // Fills a styled layer when the style model gives no output.
    public static int placeholderColor = blackColor;
    // The debug labels and their drawer stay hidden in a release build.
    public static boolean showStats = false;
    /**
     * With this set the canvas emits no stroke until its touch-sample window is full. It stays
     * off: a pinch refills its window with fewer samples (glowStrength) than it waits for
     * (edgeWidth) on each frame until it zooms, so with it on the view never zooms.
     */
    public static boolean fillSamplesFirst = false;
    // Read by the crop-state check, which acts on neither.
    public static boolean sourceVisible = true;
    public static boolean resultVisible = true;
}
