/*
 * Shows a short help video for one editing button. The caller passes the button's view id as the
 * "whichButton" extra. getDescriptionResId maps that id to a raw video resource according to the
 * current AppConfig effect mode and the lineOnPic purchase state, and onCreate plays it in a
 * PlayerView built by VideoPlayerHelper. Closing by the button or by back sets result code 0 with
 * the launching intent. getTitleResId gives the matching title string; onCreate itself does not
 * call it.
 */
package com.alrezo.back3d;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;

import app.catalog.VideoPlayerHelper;

public class ButtonHelpGif extends BaseActivity {
    public ButtonHelpGif activityInstance;

    /**
     * Returns 0 for ids with no video in the current mode, and -1 if one of the mode-dependent
     * checks throws. Example: for buttonSketchEffect the double/emphasis check comes first, so
     * help_effect_double wins even when isSketchEffect is also true.
     */
    public static int getDescriptionResId(int buttonId) {
        try {
            if (buttonId == R.id.buttonSketchEffect) {
                return AppConfig.isDoubleOrEmphasis() ? R.raw.help_effect_double : AppConfig.isSketchEffect() ? R.raw.help_effect_sketch : R.raw.help_effect;
            }
            if (buttonId == R.id.buttonSketchSecondEffect) {
                return AppConfig.isDoubleOrEmphasis() ? R.raw.help_second_effect_double : AppConfig.isSketchEffect() ? R.raw.help_second_effect_sketch : R.raw.help_second_effect;
            }
            // The pick-colour video is offered only outside COLOR_UP and GRAY_IN_COLOR, and only
            // when neither paid features nor the current mode are allowed. Otherwise this id falls
            // through every later check and gets 0.
            if (buttonId == R.id.buttonPickColor && AppConfig.effectType != FeatureType.COLOR_UP) {
                FeatureType featureType = AppConfig.effectType;
                if (featureType != FeatureType.GRAY_IN_COLOR && !lineOnPic.hasPaidFeatures() && !lineOnPic.isCurrentModeAllowed()) {
                    return R.raw.help_pick_color;
                }
            }
            // Colour replacement has a video only outside the SKETCH, COLOR_UP, HIGHLIGHT,
            // HIPPOPOTAMUS, CARTOON and GRAY_IN_COLOR modes; in those modes the result is 0.
            if (buttonId == R.id.buttonColorReplacement && AppConfig.effectType != FeatureType.SKETCH && AppConfig.effectType != FeatureType.COLOR_UP && AppConfig.effectType != FeatureType.HIGHLIGHT && AppConfig.effectType != FeatureType.HIPPOPOTAMUS && AppConfig.effectType != FeatureType.CARTOON) {
                FeatureType featureType2 = AppConfig.effectType;
                if (featureType2 != FeatureType.GRAY_IN_COLOR) {
                    return R.raw.help_color_replacement;
                }
            }
        } catch (Exception unused) {
            return -1;
        }
        // These four ids do not depend on the mode, so they are checked outside the try.
        if (buttonId == R.id.buttonEraser) {
            return R.raw.help_eraser;
        }
        if (buttonId == R.id.buttonAddAccessories) {
            return R.raw.help_add_accessories;
        }
        if (buttonId == R.id.filterButton) {
            return R.raw.help_filter;
        }
        if (buttonId == R.id.buttonMix) {
            return R.raw.help_mix;
        }
        return 0;
    }

    public static int getTitleResId(int buttonId) {
        if (buttonId == R.id.buttonSketchEffect) {
            return R.string.sketch_title;
        }
        if (buttonId == R.id.buttonSketchSecondEffect) {
            return R.string.sketch_title2;
        }
        if (buttonId == R.id.buttonPickColor) {
            return R.string.pick_color_title;
        }
        if (buttonId == R.id.buttonColorReplacement) {
            return R.string.color_replacement_title;
        }
        if (buttonId == R.id.buttonEraser) {
            return R.string.eraser_title;
        }
        if (buttonId == R.id.buttonAddAccessories) {
            return R.string.add_accessories_title;
        }
        if (buttonId == R.id.filterButton) {
            return R.string.help_filter_title;
        }
        if (buttonId == R.id.buttonMix) {
            return R.string.mix_title;
        }
        return 0;
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(ExtendedApp.localeManager.applyLocale(context));
    }

    @Override
    public void onBackPressed() {
        setResult(0, getIntent());
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.back_button_help_gif);
        this.activityInstance = this;
        // A missing extra gives 0, which matches no button id, so getDescriptionResId returns 0
        // for it.
        int buttonId = getIntent().getIntExtra("whichButton", 0);
        // If the view lookup or player creation throws, the activity finishes with result 0.
        // finish only schedules teardown, so the close listener below is still attached.
        try {
            PlayerView playerView = findViewById(R.id.video_view);
            // Resize mode 0 is the PlayerView fit mode, which keeps the video's aspect ratio
            // inside the view.
            playerView.setResizeMode(0);
            playerView.setPlayer(VideoPlayerHelper.createPlayer(this, getDescriptionResId(buttonId)));
        } catch (Exception e) {
            e.printStackTrace();
            setResult(0, getIntent());
            finish();
        }
        findViewById(R.id.close_help_window_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through activityInstance, which onCreate set to this activity.
                // onBackPressed then sets result 0 again, this time with the intent, before
                // closing.
                ButtonHelpGif.this.activityInstance.setResult(0);
                ButtonHelpGif.this.activityInstance.onBackPressed();
            }
        });
    }
}
