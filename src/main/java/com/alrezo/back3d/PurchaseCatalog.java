/*
 * Translates between feature grant ids and FeatureType values, and sorts subscription SKUs into
 * monthly or yearly plans with a day length each. TemplateDatabase calls isSubscriptionSku,
 * planFor and periodDays to decide how long a stored purchase keeps granting access.
 */
package com.alrezo.back3d;

/**
 * Feature-coin ids and subscription SKUs.
 */
public class PurchaseCatalog {
    public enum BillingPeriod { MONTHLY, YEARLY }

    /** Maps a feature-grant id back to the feature it unlocks. */
    public static FeatureType fromCoinId(String coinId) {
        // Matches exactly and case-sensitively. An unknown id gives null, and a null coinId throws
        // NullPointerException from the string switch.
        switch (coinId) {
            case "feature_highlight_coin": return FeatureType.HIGHLIGHT;
            case "feature_shine_coin": return FeatureType.SHINE;
            case "feature_emphasis_coin": return FeatureType.EMPHASIS;
            case "feature_focus_coin": return FeatureType.FOCUS;
            case "feature_glow_coin": return FeatureType.GLOW;
            case "feature_colorup_coin": return FeatureType.COLOR_UP;
            case "feature_sketch_coin": return FeatureType.SKETCH;
            case "feature_cartoon_coin": return FeatureType.CARTOON;
            case "feature_checker_coin": return FeatureType.CHECKER;
            case "feature_cutpaste_coin": return FeatureType.CUT_AND_PASTE;
            case "feature_png_coin": return FeatureType.PNG;
            case "feature_grayincolor_coin": return FeatureType.GRAY_IN_COLOR;
            case "feature_sticker_coin": return FeatureType.STICKER;
            default: return null;
        }
    }

    /** The grant id a given feature unlocks - inverse of fromCoinId. */
    public static String coinIdFor(FeatureType feature) {
        // A null feature throws NullPointerException. Any feature without a case gets an empty
        // string, not null, so the round trip through fromCoinId holds only for the thirteen
        // listed features.
        switch (feature) {
            case HIGHLIGHT: return "feature_highlight_coin";
            case SHINE: return "feature_shine_coin";
            case EMPHASIS: return "feature_emphasis_coin";
            case FOCUS: return "feature_focus_coin";
            case GLOW: return "feature_glow_coin";
            case COLOR_UP: return "feature_colorup_coin";
            case SKETCH: return "feature_sketch_coin";
            case CARTOON: return "feature_cartoon_coin";
            case CHECKER: return "feature_checker_coin";
            case CUT_AND_PASTE: return "feature_cutpaste_coin";
            case PNG: return "feature_png_coin";
            case GRAY_IN_COLOR: return "feature_grayincolor_coin";
            case STICKER: return "feature_sticker_coin";
            default: return "";
        }
    }

    /**
     * Only the two yearly SKUs give YEARLY. Every other value, including null and unknown SKUs,
     * falls through to MONTHLY, so callers never get a third result.
     */
    public static BillingPeriod planFor(String sku) {
        if ("crpbz_yearly_sub_01".equals(sku) || "crpbz_yearly_sub_01_fifty_off".equals(sku))
            return BillingPeriod.YEARLY;
        else if ("crpbz_monthly_sub_01".equals(sku) || "crpbz_monthly_fifty_off".equals(sku))
            return BillingPeriod.MONTHLY;
        return BillingPeriod.MONTHLY;
    }

    /**
     * Yearly SKUs give 365 days. Anything else counts as a 31-day month, for example
     * "crpbz_monthly_fifty_off" or an unknown SKU.
     */
    public static int periodDays(String sku) {
        if (planFor(sku) == BillingPeriod.MONTHLY) {
            return 31;
        } else if (planFor(sku) == BillingPeriod.YEARLY) {
            return 365;
        }
        return 31;
    }

    /**
     * True only for the four listed monthly and yearly SKUs; null and the empty string give false.
     * The equals checks decide the result, so an equal string built at runtime also matches.
     */
    public static boolean isSubscriptionSku(String sku) {
        return sku != null && sku.length() > 0 &&
                (sku == "crpbz_monthly_sub_01" || "crpbz_monthly_sub_01".equals(sku)
                        || sku == "crpbz_monthly_fifty_off" || "crpbz_monthly_fifty_off".equals(sku)
                        || sku == "crpbz_yearly_sub_01" || "crpbz_yearly_sub_01".equals(sku)
                        || sku == "crpbz_yearly_sub_01_fifty_off" || "crpbz_yearly_sub_01_fifty_off".equals(sku));
    }
}
