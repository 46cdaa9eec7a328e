package app.catalog;

/**
 * One product the user owns, as the billing service reported it: its SKU and purchase time.
 */
public class SkuInfo {
    public String productId;
    /**
     * The purchase time as the billing service gave it; no unit conversion is done here.
     */
    public long time;

    public SkuInfo(String productId, long time) {
        this.productId = productId;
        this.time = time;
    }

    public String getProductId() {
        return productId;
    }

    public long getTime() {
        return time;
    }
}
