package app.catalog;

/**
 * An activity told by PurchaseManager when purchases change: after a purchase or a restore its
 * options (what is unlocked) and prices are refreshed; a failed purchase is reported too.
 */
public interface OptionsListener {
    void onPurchaseFailed();

    /**
     * Called after a purchase or a restore completes.
     */
    void refreshOptions();

    /**
     * Prices are refreshed separately from what is unlocked.
     */
    void refreshPrices();
}
