// Stand-in for the web payment gateway SDK of the local store builds, which no registry here serves.
package app.catalog;

/** A verified payment: its product type ("inapp" or "subs") and price. */
public class PurchaseInfo {
    public String type;
    public long price;

    public String getType() {
        return type;
    }

    public long getPrice() {
        return price;
    }
}
