/*
 * Lists the app's editing features, each with a fixed integer code that is not its ordinal; codes
 * 12 and 18 are unused. Class initialization walks every constant once and fills three static maps
 * keyed by code: code to constant, code to drawable id, and code to localized name. The names are
 * read through ExtendedApp.getAppContext() at that moment, so they stay as first loaded for the
 * rest of the process. Lookups by code return null for any code no constant carries.
 */
package com.alrezo.back3d;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("EnumDecl")
public enum FeatureType {
    CUT_AND_PASTE(0),
    COLOR_UP(1),
    GRAY_IN_COLOR(2),
    EMPHASIS(3),
    PNG(4),
    SHINE(5),
    SKETCH(6),
    FOCUS(7),
    CARTOON(8),
    GLOW(9),
    HIGHLIGHT(10),
    CHECKER(11),
    STICKER(13),
    WING(14),
    NEON(15),
    HIPPOPOTAMUS(16),
    DOUBLE_EXPOSURE(17),
    CHANCY_COLOR(19),
    SMOKY(20),
    SCARF(21),
    BILLBOARD(22),
    SIMPLE_EDIT(23),
    DRIP(24),
    COLLAGE(25),
    BACKGROUND3D(26),
    WEARABLE(27),
    FACE_CLIP(28),
    KEEP_CENTER(29),
    CHANGE_VIDEO_BACK(30);

    /**
     * Keyed by code, not ordinal; this map and the two below are filled only in the static block.
     */
    private static Map<Integer, FeatureType> map = new HashMap<>();

    private static Map<Integer, Integer> mapImage = new HashMap<>();

    private static Map<Integer, String> mapFaName = new HashMap<>();
    /**
     * Counts distinct codes, 29 here, which is not the highest code plus one (31), so it cannot
     * bound an array indexed by code.
     */
    public static final int size;
    static {
        // Runs after all constants exist; a duplicate code would overwrite the earlier entry in
        // each map and lower size.
        for (FeatureType type : FeatureType.values()) {
            map.put(type.value, type);
            mapImage.put(type.value, getFeatureImage(type));
            mapFaName.put(type.value, getFeatureFaName(type));
        }
        size = map.size();
    }

    private final int value;

    FeatureType(int value) {
        this.value = value;
    }

    /**
     * Returns null for an unused code such as 12 or 18.
     */
    public static String faNameOf(int featureIndx) {
        return mapFaName.get(featureIndx);
    }

    public static @Nullable String faNameOf(@NonNull FeatureType type){ return mapFaName.get(type.Val());}

    /**
     * CHANCY_COLOR has no case and falls to the default, giving an empty name.
     */
    private static String getFeatureFaName(FeatureType type) {
        Context appContext = ExtendedApp.getAppContext();
        switch (type) {
            case CUT_AND_PASTE:
                return appContext.getString(R.string.cut_and_paste);
            case COLOR_UP:
                return appContext.getString(R.string.color_up);
            case GRAY_IN_COLOR:
                return appContext.getString(R.string.gray_in_color);
            case EMPHASIS:
                return appContext.getString(R.string.emphasis);
            case PNG:
                return appContext.getString(R.string.png);
            case SHINE:
                return appContext.getString(R.string.shine);
            case SKETCH:
                return appContext.getString(R.string.sketch);
            case FOCUS:
                return appContext.getString(R.string.focus);
            case CARTOON:
                return appContext.getString(R.string.cartoon);
            case GLOW:
                return appContext.getString(R.string.glow);
            case HIGHLIGHT:
                return appContext.getString(R.string.highlight);
            case CHECKER:
                return appContext.getString(R.string.checker);
            case STICKER:
                return appContext.getString(R.string.sticker);
            case WING:
                return appContext.getString(R.string.wing);
            case NEON:
                return appContext.getString(R.string.neon);
            case HIPPOPOTAMUS:
                return appContext.getString(R.string.hippopotamus);
            case DOUBLE_EXPOSURE:
                return appContext.getString(R.string.double_exposure);
            case SMOKY:
                return appContext.getString(R.string.smoky);
            case SCARF:
                return appContext.getString(R.string.scarf);
            case BILLBOARD:
                return appContext.getString(R.string.billboard);
            case SIMPLE_EDIT:
                return appContext.getString(R.string.simple_edit);
            case DRIP:
                return appContext.getString(R.string.drip);
            case COLLAGE:
                return appContext.getString(R.string.collage);
            case FACE_CLIP:
                return appContext.getString(R.string.face_clip);
            case KEEP_CENTER:
                return appContext.getString(R.string.keepCenter);
            case CHANGE_VIDEO_BACK:
                return appContext.getString(R.string.change_video_back);
            case BACKGROUND3D:
                return appContext.getString(R.string.background3d);
            case WEARABLE:
                return appContext.getString(R.string.wearable);
            default:
                return "";
        }
    }

    /**
     * FACE_CLIP, KEEP_CENTER and CHANGE_VIDEO_BACK share one icon; CHANCY_COLOR falls to the
     * default drawable.
     */
    private static Integer getFeatureImage(FeatureType type) {
        switch (type) {
            case CUT_AND_PASTE:
                return R.drawable.ic_cutandpaste_50p;
            case COLOR_UP:
                return R.drawable.ic_clrup_50p;
            case GRAY_IN_COLOR:
                return R.drawable.ic_grayincolor_50p;
            case EMPHASIS:
                return R.drawable.ic_emphasis_50p;
            case PNG:
                return R.drawable.ic_png_50p;
            case SHINE:
                return R.drawable.ic_shine_50p;
            case SKETCH:
                return R.drawable.ic_sketch_50p;
            case FOCUS:
                return R.drawable.ic_focus_50p;
            case CARTOON:
                return R.drawable.ic_cartoon_50p;
            case GLOW:
                return R.drawable.ic_glow_50p;
            case HIGHLIGHT:
                return R.drawable.ic_highlight_50p;
            case CHECKER:
                return R.drawable.ic_checker_50p;
            case STICKER:
                return R.drawable.ic_sticker_50p;
            case WING:
                return R.drawable.ic_wing_50p;
            case NEON:
                return R.drawable.ic_nEON_50p;
            case HIPPOPOTAMUS:
                return R.drawable.ic_gTatoo_50p;
            case DOUBLE_EXPOSURE:
                return R.drawable.ic_doubleexp_50p;
            case SMOKY:
                return R.drawable.ic_smoky_50p;
            case SCARF:
                return R.drawable.ic_scarf_50p;
            case BILLBOARD:
                return R.drawable.ic_billboard_50;
            case SIMPLE_EDIT:
                return R.drawable.ic_simple_edit_50p;
            case DRIP:
                return R.drawable.ic_drip_50p;
            case COLLAGE:
                return R.drawable.ic_collage_50p;
            case FACE_CLIP:
            case KEEP_CENTER:
            case CHANGE_VIDEO_BACK:
                return R.drawable.ic_keepcenter_50p;
            case BACKGROUND3D:
                return R.drawable.ic_background3d;
            case WEARABLE:
                return R.drawable.ic_wearable_50p;
            default:
                return R.drawable.back3;
        }
    }

    /**
     * Returns the feature code, which differs from ordinal() after the gaps: STICKER has ordinal
     * 12 but code 13.
     */
    public int Val() {
        return value;
    }

    /**
     * Returns null for codes not in the map.
     */
    public static Integer imageOf(int featureIndx) {
        return mapImage.get(featureIndx);
    }

    /**
     * Replaces underscores with spaces and every AND with &, so CUT_AND_PASTE prints as CUT &
     * PASTE; code that needs the constant name must use name().
     */
    @NonNull
    @Override
    public String toString() {
        return name().replace("_", " ").replace("AND", "&");
    }

    /**
     * Looks up by code rather than by name, unlike the generated valueOf(String); an unknown code
     * gives null, so callers must check.
     */
    public static FeatureType valueOf(int value) {
        @Nullable FeatureType type = map.get(value);
        return type;
    }
}
