package app.catalog;

import java.util.ArrayList;
import java.util.List;

/**
 * The products the user owns, as restored from the billing service.
 */
public class PriceList {
    public List<SkuInfo> items = new ArrayList<>();

    /**
     * The owned product with this SKU, or null when the user does not own it.
     */
    public SkuInfo find(String sku) {
        for (SkuInfo item : items) {
            // A SKU listed twice gives its first entry.
            if (item.getProductId().equals(sku)) {
                return item;
            }
        }
        return null;
    }
}
