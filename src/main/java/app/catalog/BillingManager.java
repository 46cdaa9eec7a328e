package app.catalog;

import android.app.Activity;
import android.content.Context;

import com.alrezo.back3d.ExtendedApp;
import com.alrezo.back3d.FeatureType;
import com.alrezo.back3d.PurchaseCatalog;
import com.alrezo.back3d.PurchaseManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's connection to the store's billing service. Once connected it loads the products'
 * details (for prices) and restores what the user owns into PurchaseManager.applyPriceList;
 * purchases it launches are reported to PurchaseManager.handlePurchaseResult.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Queried with SkuType.SUBS; every other product goes through inAppSkus as INAPP.
     */
    public static final List<String> SUBSCRIPTION_SKUS = Arrays.asList("crpbz_monthly_sub_01", "crpbz_monthly_fifty_off",
            "crpbz_yearly_sub_01", "crpbz_yearly_sub_01_fifty_off");
    public static BillingManager instance;

    public BillingClient billingClient;
    /**
     * The products' details by SKU, as the service last reported them.
     */
    public Map<String, SkuDetails> skuDetails = new HashMap<>();

    /**
     * Created on first use and kept for the process; there is no locking.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * Connects when not connected yet; each successful connection loads the products and restores
     * the owned purchases.
     */
    public void startConnection(Activity activity) {
        if (billingClient == null) {
            // The application context keeps the client from holding the activity; with no activity
            // the app's context is taken.
            Context context = activity != null ? activity.getApplicationContext() : ExtendedApp.getAppContext();
            // The billing library refuses to build a client without enablePendingPurchases.
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        // Already connected: products are not queried again, only the owned purchases refreshed.
        if (billingClient.isReady()) {
            restorePurchases();
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other code nothing is loaded or reported; a later startConnection tries
                // again.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProducts(BillingClient.SkuType.INAPP, inAppSkus());
                    queryProducts(BillingClient.SkuType.SUBS, SUBSCRIPTION_SKUS);
                    restorePurchases();
                }
            }

            // Nothing is done here: billingClient is kept, isConnected turns false, and the next
            // startConnection reconnects this same client.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean isConnected() {
        return billingClient != null && billingClient.isReady();
    }

    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * The one-time products: the bundles and every feature's own coin.
     */
    public List<String> inAppSkus() {
        // Duplicates are skipped, so a coin id shared by features or equal to a bundle id is
        // queried once; an empty coin id means no product.
        List<String> skus = new ArrayList<>(Arrays.asList("feature_firstcat_coin", "crpbz_always_fifty_off", "purchase_inapp_cropbuz"));
        for (FeatureType feature : FeatureType.values()) {
            String coin = PurchaseCatalog.coinIdFor(feature);
            if (!coin.isEmpty() && !skus.contains(coin)) {
                skus.add(coin);
            }
        }
        return skus;
    }

    public void queryProducts(String skuType, List<String> skus) {
        // Answers arrive later on the callback; getPrice returns "" until then, and a failed query
        // leaves earlier entries in place.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (SkuDetails details : list) {
                    skuDetails.put(details.getSku(), details);
                }
            }
        });
    }

    /**
     * Collects the owned one-time products and subscriptions into one list for
     * PurchaseManager.applyPriceList; purchases still pending payment are left out.
     */
    public void restorePurchases() {
        // The queries are chained so applyPriceList runs once, with both kinds, after the second
        // answers.
        final PriceList owned = new PriceList();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (inAppResult, inApp) -> {
            // The result codes are not looked at; only the purchases list counts, and null adds
            // nothing.
            addOwned(owned, inApp);
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (subsResult, subs) -> {
                addOwned(owned, subs);
                PurchaseManager.getInstance().applyPriceList(owned);
            });
        });
    }

    public void addOwned(PriceList owned, List<Purchase> purchases) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are not owned until paid.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // A purchase of several SKUs adds one entry for each, all with the same purchase
                // time.
                for (String sku : purchase.getSkus()) {
                    owned.items.add(new SkuInfo(sku, purchase.getPurchaseTime()));
                }
            }
        }
    }

    /**
     * Starts the store's purchase screen for a product the service has reported; otherwise, or
     * when the service refuses, the purchase is reported as failed with the service's code.
     */
    public void launchPurchaseFlow(Activity activity, String skuType, String sku) {
        SkuDetails details = skuDetails.get(sku);
        // Checked after the lookup, so a disconnected service reports SERVICE_DISCONNECTED even
        // for a product whose details are held.
        if (!isConnected()) {
            // 0 stands as the purchase time since no purchase took place.
            PurchaseManager.getInstance().handlePurchaseResult(false, sku, 0, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }
        if (details == null) {
            PurchaseManager.getInstance().handlePurchaseResult(false, sku, 0, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        BillingResult result = billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build());
        // OK only means the screen opened; the outcome arrives in onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            PurchaseManager.getInstance().handlePurchaseResult(false, sku, 0, result.getResponseCode());
        }
    }

    /**
     * The product's price as the store formats it, or "" when the service has not reported it.
     */
    public String getPrice(String skuType, String sku) {
        SkuDetails details = skuDetails.get(sku);
        return details == null ? "" : details.getPrice();
    }

    /**
     * Each bought product is reported to PurchaseManager; a cancel or an error is reported as a
     * failed purchase with the service's code.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            // The sku is null here: the failure, a user cancel included, is tied to no product.
            PurchaseManager.getInstance().handlePurchaseResult(false, null, 0, billingResult.getResponseCode());
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are reported neither as bought nor as failed.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                for (String sku : purchase.getSkus()) {
                    PurchaseManager.getInstance().handlePurchaseResult(true, sku, purchase.getPurchaseTime(), billingResult.getResponseCode());
                }
            }
        }
    }
}
