package app.catalog;

import com.alrezo.back3d.FeatureType;

/**
 * One template of a feature's template list. Its resources are drawable ids: the item's own
 * drawable (id, resId, primaryColor; its entry name is the key TemplateCoords looks the
 * placement up by) and, for the two-part templates, the background and its 2D overlay
 * (primaryValue, secondaryValue; secondaryColor is the overlay too). A template that is not
 * bundled has the addresses of its parts in path (one part) or firstPath and secondPath (two
 * parts); a bundled one has none.
 */
public class DecorItem {
    public int id;
    public int resId;
    public int primaryColor;
    public int secondaryColor;
    /** Offered in the list; getColorIndices(.., 4) packs the enabled items only. */
    public boolean enabled;
    public int primaryValue;
    public int secondaryValue;
    /** The feature whose placement table holds this template (a smoky template in the 3D list says SMOKY). */
    public FeatureType tag;
    /** For a collage template, how many pictures it holds. */
    public int count;
    /** For a drip mask, its DecorCatalog.MaskType ordinal. */
    public int maskType;
    public int value;
    public String path;
    public String firstPath;
    public String secondPath;

    /**
     * A bundled two-part template: the background drawable (which also names the item) and the
     * 2D overlay drawn in front of the subject.
     */
    public DecorItem(FeatureType tag, int backgroundResId, int overlayResId) {
        // count, maskType, value and the paths stay 0 or null; null paths mark a bundled template.
        this.tag = tag;
        this.id = backgroundResId;
        this.resId = backgroundResId;
        // Holds a drawable id, not a colour value.
        this.primaryColor = backgroundResId;
        this.primaryValue = backgroundResId;
        this.secondaryColor = overlayResId;
        this.secondaryValue = overlayResId;
        // Enabled, so getColorIndices(.., 4) includes it.
        this.enabled = true;
    }
}
