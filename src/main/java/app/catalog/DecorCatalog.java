/*
 * Every list here is built once, when the class is first loaded, through two helpers: item turns a
 * pair of drawable ids into a BACKGROUND3D DecorItem, and placeholder turns a feature into an item
 * drawn entirely from default_picture. The arrays are public and not final, so code that replaces
 * an array or its entries changes what every later reader sees. An entry inserted in the middle of
 * a list moves the index of every entry after it.
 */
package app.catalog;

import com.alrezo.back3d.FeatureType;
import com.alrezo.back3d.R;

/**
 * The template lists of the features, as the editor shows them. This build carries the
 * BACKGROUND3D templates only, bundled as drawables: each is a background (background3d_NAME)
 * and the 2D overlay drawn in front of the subject (background3d_NAME_st2d), in the order of
 * TemplateCoords' table. The other features' templates are not part of this build: each of their
 * lists holds one placeholder, the default item that the editor reads when it starts.
 */
public class DecorCatalog {

    /** The kinds of drip mask. */
    public enum MaskType {
        /**
         * Ordinal 0. DecorItem's constructor never sets maskType, so every item built in this
         * class reads as Type1 until other code changes it.
         */
        Type1,
        /**
         * Ordinal 1; swapping the two constants would change which kind a stored maskType number
         * means.
         */
        Type2
    }

    /**
     * Sixty two-part templates. Each entry's first id becomes the item's id, resId, primaryColor
     * and primaryValue, and its second id becomes secondaryColor and secondaryValue.
     */
    public static DecorItem[] background3d = {
            item(R.drawable.background3d_butterfly_01, R.drawable.background3d_butterfly_01_st2d),
            item(R.drawable.background3d_butterfly_02, R.drawable.background3d_butterfly_02_st2d),
            item(R.drawable.background3d_cloud_01, R.drawable.background3d_cloud_01_st2d),
            item(R.drawable.background3d_fish_01, R.drawable.background3d_fish_01_st2d),
            item(R.drawable.background3d_frame_01, R.drawable.background3d_frame_01_st2d),
            item(R.drawable.background3d_frame_02, R.drawable.background3d_frame_02_st2d),
            item(R.drawable.background3d_frame_03, R.drawable.background3d_frame_03_st2d),
            item(R.drawable.background3d_frame_04, R.drawable.background3d_frame_04_st2d),
            item(R.drawable.background3d_frame_05, R.drawable.background3d_frame_05_st2d),
            item(R.drawable.background3d_frame_06, R.drawable.background3d_frame_06_st2d),
            item(R.drawable.background3d_frame_07, R.drawable.background3d_frame_07_st2d),
            item(R.drawable.background3d_frame_08, R.drawable.background3d_frame_08_st2d),
            item(R.drawable.background3d_frame_09, R.drawable.background3d_frame_09_st2d),
            item(R.drawable.background3d_frame_10, R.drawable.background3d_frame_10_st2d),
            item(R.drawable.background3d_frame_11, R.drawable.background3d_frame_11_st2d),
            item(R.drawable.background3d_frame_12, R.drawable.background3d_frame_12_st2d),
            item(R.drawable.background3d_frame_brush_01, R.drawable.background3d_frame_brush_01_st2d),
            item(R.drawable.background3d_frame_brush_02, R.drawable.background3d_frame_brush_02_st2d),
            item(R.drawable.background3d_frame_brush_03, R.drawable.background3d_frame_brush_03_st2d),
            item(R.drawable.background3d_frame_brush_04, R.drawable.background3d_frame_brush_04_st2d),
            item(R.drawable.background3d_frame_brush_05, R.drawable.background3d_frame_brush_05_st2d),
            item(R.drawable.background3d_gradient_01, R.drawable.background3d_gradient_01_st2d),
            item(R.drawable.background3d_liquide_01, R.drawable.background3d_liquide_01_st2d),
            item(R.drawable.background3d_liquide_02, R.drawable.background3d_liquide_02_st2d),
            item(R.drawable.background3d_liquide_03, R.drawable.background3d_liquide_03_st2d),
            item(R.drawable.background3d_liquide_04, R.drawable.background3d_liquide_04_st2d),
            item(R.drawable.background3d_liquide_frame_01, R.drawable.background3d_liquide_frame_01_st2d),
            item(R.drawable.background3d_liquide_frame_02, R.drawable.background3d_liquide_frame_02_st2d),
            item(R.drawable.background3d_panda_01, R.drawable.background3d_panda_01_st2d),
            item(R.drawable.background3d_scattered_triangles_01, R.drawable.background3d_scattered_triangles_01_st2d),
            item(R.drawable.background3d_stand_01, R.drawable.background3d_stand_01_st2d),
            item(R.drawable.background3d_sun_01, R.drawable.background3d_sun_01_st2d),
            item(R.drawable.background3d_sun_02, R.drawable.background3d_sun_02_st2d),
            item(R.drawable.background3d_suspended_objects_01, R.drawable.background3d_suspended_objects_01_st2d),
            item(R.drawable.background3d_frame_pastel_01, R.drawable.background3d_frame_pastel_01_st2d),
            item(R.drawable.background3d_frame_pastel_02, R.drawable.background3d_frame_pastel_02_st2d),
            item(R.drawable.background3d_frame_pastel_03, R.drawable.background3d_frame_pastel_03_st2d),
            item(R.drawable.background3d_liquid_chocolate_01, R.drawable.background3d_liquid_chocolate_01_st2d),
            item(R.drawable.background3d_liquid_chocolate_02, R.drawable.background3d_liquid_chocolate_02_st2d),
            item(R.drawable.background3d_liquid_chocolate_03, R.drawable.background3d_liquid_chocolate_03_st2d),
            item(R.drawable.background3d_summer_01, R.drawable.background3d_summer_01_st2d),
            item(R.drawable.background3d_frame_pastel_04, R.drawable.background3d_frame_pastel_04_st2d),
            item(R.drawable.background3d_neon_01, R.drawable.background3d_neon_01_st2d),
            item(R.drawable.background3d_grid_01, R.drawable.background3d_grid_01_st2d),
            item(R.drawable.background3d_grid_02, R.drawable.background3d_grid_02_st2d),
            item(R.drawable.background3d_neon_02, R.drawable.background3d_neon_02_st2d),
            item(R.drawable.background3d_frame_13, R.drawable.background3d_frame_13_st2d),
            item(R.drawable.background3d_liquid_chocolate_04, R.drawable.background3d_liquid_chocolate_04_st2d),
            item(R.drawable.background3d_frame_14, R.drawable.background3d_frame_14_st2d),
            item(R.drawable.background3d_liquid_milk_01, R.drawable.background3d_liquid_milk_01_st2d),
            item(R.drawable.background3d_frame_15, R.drawable.background3d_frame_15_st2d),
            item(R.drawable.background3d_neon_03, R.drawable.background3d_neon_03_st2d),
            item(R.drawable.background3d_flower_01, R.drawable.background3d_flower_01_st2d),
            item(R.drawable.background3d_frame_16, R.drawable.background3d_frame_16_st2d),
            item(R.drawable.background3d_frame_17, R.drawable.background3d_frame_17_st2d),
            item(R.drawable.background3d_frame_insta_01, R.drawable.background3d_frame_insta_01_st2d),
            item(R.drawable.background3d_liquide_05, R.drawable.background3d_liquide_05_st2d),
            item(R.drawable.background3d_scattered_dots_01, R.drawable.background3d_scattered_dots_01_st2d),
            item(R.drawable.background3d_scattered_loves_01, R.drawable.background3d_scattered_loves_01_st2d),
            item(R.drawable.background3d_torn_paper_01, R.drawable.background3d_torn_paper_01_st2d)
    };

    /**
     * Each placeholder list holds exactly one item, so 0 is its only valid index; reading index 1
     * throws ArrayIndexOutOfBoundsException.
     */
    public static DecorItem[] smoky = {placeholder(FeatureType.SMOKY)};
    public static DecorItem[] billboards = {placeholder(FeatureType.BILLBOARD)};
    /**
     * Each of the four collage lists calls placeholder separately, so they hold four distinct
     * DecorItem objects, and changing one leaves the others unchanged. Their count stays 0,
     * because the constructor does not set it.
     */
    public static DecorItem[] collagePresets = {placeholder(FeatureType.COLLAGE)};
    public static DecorItem[] collageTemplates = {placeholder(FeatureType.COLLAGE)};
    public static DecorItem[] collageLayouts = {placeholder(FeatureType.COLLAGE)};
    public static DecorItem[] collageFrames = {placeholder(FeatureType.COLLAGE)};
    public static DecorItem[] scarves = {placeholder(FeatureType.SCARF)};
    /**
     * The three drip lists are tagged DRIP and their maskType is 0, so their items all read as the
     * Type1 mask kind.
     */
    public static DecorItem[] dripAll = {placeholder(FeatureType.DRIP)};
    public static DecorItem[] dripMasks = {placeholder(FeatureType.DRIP)};
    public static DecorItem[] dripBackgrounds = {placeholder(FeatureType.DRIP)};
    /**
     * This list is tagged DRIP rather than a feature of its own, so by DecorItem.tag its item
     * belongs to the DRIP placement table.
     */
    public static DecorItem[] shine = {placeholder(FeatureType.DRIP)};
    public static DecorItem[] doubleExposureAll = {placeholder(FeatureType.DOUBLE_EXPOSURE)};
    public static DecorItem[] doubleExposure = {placeholder(FeatureType.DOUBLE_EXPOSURE)};
    public static DecorItem[] cutAndPaste = {placeholder(FeatureType.CUT_AND_PASTE)};
    public static DecorItem[] wings = {placeholder(FeatureType.WING)};
    public static DecorItem[] neonStickers = {placeholder(FeatureType.NEON)};
    public static DecorItem[] wearables = {placeholder(FeatureType.WEARABLE)};

    /**
     * Passes default_picture as both the background and the overlay, so all six drawable fields of
     * the item hold that one id. The item is enabled, and its path, firstPath and secondPath stay
     * null.
     */
    public static DecorItem placeholder(FeatureType feature) {
        return new DecorItem(feature, R.drawable.default_picture, R.drawable.default_picture);
    }

    /**
     * Always tags the item BACKGROUND3D, so this helper fits only the background3d list; an item
     * for another feature's table needs the DecorItem constructor or placeholder.
     */
    public static DecorItem item(int backgroundResId, int overlayResId) {
        return new DecorItem(FeatureType.BACKGROUND3D, backgroundResId, overlayResId);
    }
}
