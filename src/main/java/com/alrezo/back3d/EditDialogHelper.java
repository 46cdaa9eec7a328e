/*
 * Builds and runs a settings dialog whose choices live in static fields, so they carry over from
 * one dialog to the next. show() creates the dialog, and bindDialog() restores the checkboxes and
 * spinners from those fields and then wires their listeners: picking a preset refills the part
 * spinner, picking a part refills the variant spinner, and the size spinner switches the width and
 * height fields on or off. A preset position reaches MusicTrack.TRACKS through getLayoutRes(),
 * getResourceName() and indexOfPreset(), which match tracks by resource entry name. OK copies the
 * widgets back into the static fields, clears pending layers on the host when anything differed,
 * and then starts its load task.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alrezo.back3d.tools.EventTracker;

public class EditDialogHelper {
    /**
     * Maps a preset spinner position to a TRACKS index by comparing that position's resource entry
     * name with each track name and taking the first match. When no track matches, it logs case 58
     * and returns 0, so callers can index TRACKS without a bounds check.
     */
    public static int indexOfPreset(Context context, int spinnerPresetSelect) {
        String selectedName = getResourceName(context, spinnerPresetSelect);

        int result = -1;
        for (int i = 0; i < MusicTrack.TRACKS.length; i++) {
            if (selectedName.equals(MusicTrack.TRACKS[i].name)) {
                result = i;
                break;
            }
        }
        if (result < 0) {
            EventTracker.logInvalidCase(58);
            result = 0;
        }
        return result;
    }

    /**
     * Dialog selections are static, so they outlive each Dialog and are read back by the next
     * bindDialog(); the spinner listeners below also write some of them before OK is pressed.
     */
    public static int selectedPreset = 0;
    public static int selectedPart = 0;
    public static int selectedVariant = 0;
    /**
     * Index into the size spinner's two items: 0 is automatic size and 1 is custom width and
     * height.
     */
    public static int sizeMode = 0;
    /**
     * Custom video size; 1280x720 is both the default and the value restored when the entered text
     * does not parse.
     */
    public static int width = 1280;
    public static int height = 720;
    public static boolean firstFlag = true;
    public static boolean secondFlag = true;
    public static boolean overlayFlag = false;
    public static boolean thirdFlag = false;

    public static String getResourceName(Context context, int effecttype_pos) {
        // Returns the resource entry name, or an empty string for an unknown position
        int resID = getLayoutRes(effecttype_pos);
        return resID == 0 ? "" : context.getResources().getResourceEntryName(resID);
    }

    /**
     * Shows the row holding the given checkbox while isChecked is true; on hide it also unchecks
     * the box, so an option whose row is hidden cannot stay checked.
     */
    public static void toggleRow(CheckBox firstCheckBox, CompoundButton compoundButton, boolean isChecked) {
        View firstCheckBoxRow = (LinearLayout) firstCheckBox.getParent();
        firstCheckBoxRow.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        if (!isChecked) {
            firstCheckBox.setChecked(false);
        }
    }

    public static void resetThirdFlag() {
        thirdFlag = false;
    }

    /**
     * The context must be an Activity, because of the cast below, and bindDialog() also casts it
     * to lineOnPic.
     */
    public void show(Context aContext) {
        Dialog projectSettingsDialog = new Dialog(aContext);
        projectSettingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        projectSettingsDialog.setContentView(R.layout.dlg_edittype);
        bindDialog(aContext, projectSettingsDialog);

        boolean finishing = ((Activity) aContext).isFinishing();
        // show dialog only if host activity is still alive
        if (!finishing)
            projectSettingsDialog.show();
    }

    /**
     * Restores every widget from the static fields and attaches listeners; nothing is saved until
     * OK runs.
     */
    public void bindDialog(final Context aDialogContext, final Dialog aDialog) {
        final CheckBox firstCheckBox = aDialog.findViewById(R.id.checkBox2);
        final CheckBox secondCheckBox = aDialog.findViewById(R.id.checkBox3);
        final CheckBox clipOverlayCheckBox = aDialog.findViewById(R.id.id_ClipOverlay);
        final CheckBox thirdCheckBox = aDialog.findViewById(R.id.id_FaceClip_LocalFaceDetect);
        View llFaceClipSettings = aDialog.findViewById(R.id.id_FaceClipSettingsView);
        // The face-clip settings block is shown only while the global effect type is FACE_CLIP.
        llFaceClipSettings.setVisibility(AppConfig.effectType == FeatureType.FACE_CLIP ? View.VISIBLE : View.GONE);

        // restore checkbox state by last time
        firstCheckBox.setChecked(firstFlag);
        secondCheckBox.setChecked(secondFlag);
        clipOverlayCheckBox.setChecked(overlayFlag);
        thirdCheckBox.setChecked(thirdFlag);

        // This listener is attached after setChecked(firstFlag), so restoring the saved value does
        // not fire it and the overlay row's visibility changes only on later user toggles.
        firstCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
                toggleRow(clipOverlayCheckBox, compoundButton, isChecked));

        final Spinner presetSpinner = aDialog.findViewById(R.id.spinnerPreset);
        final Spinner partSpinner = aDialog.findViewById(R.id.spinnerPart);
        final Spinner variantSpinner = aDialog.findViewById(R.id.spinnerVariant);

        // setup spinner of preset / part / variant
        fillSpinner(aDialogContext, presetSpinner,
                aDialogContext.getString(R.string.genre),
                MusicTrack.TRACKS.length, selectedPreset);
        // Android also fires onItemSelected once after a spinner's adapter is set, so this refill
        // logic runs when the dialog first lays out, not only on user picks.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int resID = indexOfPreset((lineOnPic) aDialogContext, presetSpinner.getSelectedItemPosition());
                int partsCount = MusicTrack.TRACKS[resID].groups.length;
                LinearLayout partRow = (LinearLayout) partSpinner.getParent();
                partRow.setVisibility(partsCount > 1 ? View.VISIBLE : View.GONE);
                // A different preset, or a part position past the new track's group count, resets
                // part and variant to 0; for example, a saved part 2 with a preset that has 2
                // groups gives 2 >= 2, so the reset happens.
                if (presetSpinner.getSelectedItemPosition() != selectedPreset || partSpinner.getSelectedItemPosition() >= partsCount) {
                    selectedPart = 0;
                    partSpinner.setSelection(selectedPart, true);
                    selectedVariant = 0;
                    variantSpinner.setSelection(selectedVariant, true);
                }
                // The part spinner is rebuilt with partsCount items, labelled by the part string
                // and numbered from 1, and selectedPart selected.
                fillSpinner(aDialogContext, partSpinner, aDialogContext.getString(R.string.part), partsCount, selectedPart);

                resID = indexOfPreset((lineOnPic) aDialogContext, presetSpinner.getSelectedItemPosition());
                // Uses the part spinner's current position, so that position must be a valid group
                // index of the chosen track.
                int variantsCount = MusicTrack.TRACKS[resID].groups[partSpinner.getSelectedItemPosition()].segments.length;
                fillSpinner(aDialogContext, variantSpinner, aDialogContext.getString(R.string.variant), variantsCount, selectedVariant);
                boolean showRow = variantsCount > 1;
                ((LinearLayout) variantSpinner.getParent()).setVisibility(showRow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        int resID = indexOfPreset((lineOnPic) aDialogContext, presetSpinner.getSelectedItemPosition());
        int partsCount = MusicTrack.TRACKS[resID].groups.length;
        fillSpinner(aDialogContext, partSpinner, aDialogContext.getString(R.string.part), partsCount, selectedPart);
        partSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Moving to a part other than the saved one resets the variant to 0 before the
                // variant list is rebuilt for that part.
                if (partSpinner.getSelectedItemPosition() != selectedPart) {
                    selectedVariant = 0;
                    variantSpinner.setSelection(selectedVariant, true);
                }
                int resID = indexOfPreset((lineOnPic) aDialogContext, presetSpinner.getSelectedItemPosition());
                int variantsCount = MusicTrack.TRACKS[resID].groups[partSpinner.getSelectedItemPosition()].segments.length;
                fillSpinner(aDialogContext, variantSpinner, aDialogContext.getString(R.string.variant), variantsCount, selectedVariant);
                boolean showRow = variantsCount > 1;
                ((LinearLayout) variantSpinner.getParent()).setVisibility(showRow ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Initial variant fill; selectedVariant must be below this part's segment count, or
        // fillSpinner() indexes past its array.
        int resID2 = indexOfPreset((lineOnPic) aDialogContext, presetSpinner.getSelectedItemPosition());
        int variantsCount = MusicTrack.TRACKS[resID2].groups[partSpinner.getSelectedItemPosition()].segments.length;
        fillSpinner(aDialogContext, variantSpinner, aDialogContext.getString(R.string.variant), variantsCount, selectedVariant);

        // setup video size field
        final EditText etWidth = aDialog.findViewById(R.id.etVideoWidth);
        final EditText etHeight = aDialog.findViewById(R.id.etVideoHeight);
        // Automatic size leaves both fields empty and disabled; custom mode shows the stored width
        // and height.
        final boolean autoSize = sizeMode == 0;
        etWidth.setText(autoSize ? "" : (width + ""));
        etHeight.setText(autoSize ? "" : (height + ""));
        etWidth.setEnabled(!autoSize);
        etHeight.setEnabled(!autoSize);

        final Spinner videoSizeSpinner = aDialog.findViewById(R.id.spinnerVideoSize);
        String[] sizeVariants = new String[]{
                aDialogContext.getString(R.string.size_auto),
                aDialogContext.getString(R.string.size_custom)};
        // sizeMode selects the preselected item, so it must be 0 or 1.
        AppConfig.setupSpinner(aDialogContext, videoSizeSpinner, sizeVariants, sizeVariants[sizeMode]);
        videoSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is automatic: fields are cleared, disabled and their row hidden;
                // position 1 refills them from width and height.
                boolean autoMode = videoSizeSpinner.getSelectedItemPosition() == 0;
                etWidth.setText(autoMode ? "" : (width + ""));
                etHeight.setText(autoMode ? "" : (height + ""));
                etWidth.setEnabled(!autoMode);
                etHeight.setEnabled(!autoMode);
                LinearLayout llSize = (LinearLayout) etWidth.getParent();
                llSize.setVisibility(autoMode ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // hide crop group
        View cropGroup = aDialog.findViewById(R.id.cropGroup);
        cropGroup.setVisibility(View.GONE);

        // setup OK button action
        aDialog.findViewById(R.id.butOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // save new selected option
                boolean isChanged = false;
                // isChanged is true when either parsed number differs from the stored size. In
                // automatic mode the fields are empty, so parseInt throws and the catch below
                // runs, leaving isChanged false here.
                try {
                    boolean widthChanged = false;
                    if (width != Integer.parseInt(etWidth.getText().toString())) {
                        width = Integer.parseInt(etWidth.getText().toString());
                        widthChanged = true;
                    }
                    if (height != Integer.parseInt(etHeight.getText().toString())) {
                        height = Integer.parseInt(etHeight.getText().toString());
                        isChanged = true;
                    } else {
                        isChanged = widthChanged;
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    // On any unparsable field, the size falls back to automatic 1280x720.
                    sizeMode = 0;
                    width = 1280;
                    height = 720;
                }

                // Each remaining widget is compared with its static field, copied when different,
                // and any difference marks the state changed.
                if (thirdFlag != thirdCheckBox.isChecked()) {
                    thirdFlag = thirdCheckBox.isChecked();
                    isChanged = true;
                }
                if (firstFlag != firstCheckBox.isChecked()) {
                    firstFlag = firstCheckBox.isChecked();
                    isChanged = true;
                }
                if (secondFlag != secondCheckBox.isChecked()) {
                    secondFlag = secondCheckBox.isChecked();
                    isChanged = true;
                }
                if (selectedPreset != presetSpinner.getSelectedItemPosition()) {
                    selectedPreset = presetSpinner.getSelectedItemPosition();
                    isChanged = true;
                }
                if (selectedPart != partSpinner.getSelectedItemPosition()) {
                    selectedPart = partSpinner.getSelectedItemPosition();
                    isChanged = true;
                }
                if (selectedVariant != variantSpinner.getSelectedItemPosition()) {
                    selectedVariant = variantSpinner.getSelectedItemPosition();
                    isChanged = true;
                }
                // This runs after the catch, so a custom size with bad text ends as follows: the
                // catch sets sizeMode 0, the spinner still reads 1, and sizeMode is set back to 1
                // with isChanged true and a size of 1280x720.
                if (sizeMode != videoSizeSpinner.getSelectedItemPosition()) {
                    sizeMode = videoSizeSpinner.getSelectedItemPosition();
                    isChanged = true;
                }
                if (overlayFlag != clipOverlayCheckBox.isChecked()) {
                    overlayFlag = clipOverlayCheckBox.isChecked();
                    isChanged = true;
                }

                // Pending layers for the current effect type are cleared only on a change, while
                // startLoadTask() runs on every OK before the dialog closes.
                if (isChanged) {
                    ((lineOnPic) aDialogContext).clearPendingLayers(AppConfig.effectType);
                }

                ((lineOnPic) aDialogContext).startLoadTask();
                aDialog.dismiss();
            }
        });

        // setup Cancel button action
        aDialog.findViewById(R.id.butCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel copies nothing back, but the spinner listeners may already have reset
                // selectedPart and selectedVariant to 0.
                aDialog.dismiss();
            }
        });
    }

    /**
     * Maps positions 0 to 4 to raw resources; any other position yields 0, which getResourceName()
     * turns into an empty name.
     */
    public static int getLayoutRes(int position) {
        switch (position) {
            case 0:
                return R.raw.gaban_ghosen;
            case 1:
                return R.raw.di_akhara;
            case 2:
                return R.raw.pae_ka_mainam;
            case 3:
                return R.raw.akh_mie_komgoak;
            case 4:
                return R.raw.somnang_chaat;
            default:
                return 0;
        }
    }

    /**
     * Builds aCount labels, aTitle followed by 1 to aCount (for example aCount 3 gives aTitle 1,
     * aTitle 2, aTitle 3), then preselects the label at aIndex.
     */
    public void fillSpinner(Context aContext, Spinner aSpinner, String aTitle, int aCount, int aIndex) {
        String[] itemNames = new String[aCount];
        for (int i = 0; i < aCount; i++)
            itemNames[i] = aTitle + " " + (i + 1);
        // aIndex must lie in [0, aCount), so a count of 0 always throws
        // ArrayIndexOutOfBoundsException.
        AppConfig.setupSpinner(aContext, aSpinner, itemNames, itemNames[aIndex]);
    }
}
