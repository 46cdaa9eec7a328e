/*
 * Routes in-app purchases and subscriptions through BillingManager in the Google Play world build,
 * and records purchases in a TemplateDatabase and a PrefsStore. onStart or syncPurchases opens the
 * billing connection, and notifyPurchase launches a purchase flow. handlePurchaseResult and
 * applyPriceList turn a finished purchase, or a list of owned products, into records keyed by SKU
 * or by FeatureType name. After changes, a current activity that implements OptionsListener is
 * asked to refresh its options and prices.
 */
package com.alrezo.back3d;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import app.catalog.BillingManager;
import app.catalog.DisplayUtils;
import app.catalog.LocaleManager;
import app.catalog.OptionsListener;
import app.catalog.PrefsStore;
import app.catalog.PriceList;
import app.catalog.SkuInfo;
import com.alrezo.back3d.tools.EventTracker;

public class PurchaseManager
{
/**
 * Created lazily by getInstance on its first call.
 */
public static PurchaseManager instance;
public PrefsStore store;
public TemplateDatabase productStore;
/**
 * Set to true by a premium purchase and saved together with its timestamp.
 */
public boolean purchasePending = false;


/**
 * Returns a (type, sku) pair in the form passed to BillingManager.getPrice. LONG with a FOREVER
 * period gives the one-time in-app product, and LONG otherwise gives the yearly subscription. Any
 * other length, including null, gives the monthly one.
 */
public static KeyValue getSubscriptionProduct(KeyValue.Length len)
	{
	if (len == KeyValue.Length.LONG)
		{
		if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER)
			{
			return new KeyValue("inapp", "feature_firstcat_coin");
			}
		else
			{
			return new KeyValue("subs", "crpbz_yearly_sub_01");
			}
		}
	return new KeyValue("subs", "crpbz_monthly_sub_01");
	}

public static PurchaseManager getInstance()
	{
	if (instance == null)
		{
		instance = new PurchaseManager();
		}
	return instance;
	}

/**
 * Picks a validity line for LONG or a feature line otherwise, chosen by store build. A CRLF and
 * the price are appended only when a non-empty price was fetched, which happens only in the
 * isGooglePlayWorldAlt build.
 */
public static String buildPurchaseMessage(Context ctx, KeyValue.Length len)
	{
	KeyValue subscriptionProduct = getSubscriptionProduct(len);

	String price;
	if (subscriptionProduct != null && AppConfig.isGooglePlayWorldAlt)
		{
		price = BillingManager.getInstance().getPrice(subscriptionProduct.label, subscriptionProduct.value);
		}
	else
		{
		price = "";
		}

	String valid = "";
	String features = "";
	if (len == KeyValue.Length.LONG)
		{
		if (AppConfig.isBazaarOrGooglePlay)
			{
			valid = LocaleManager.localize(ctx.getString(AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER
					? R.string.purchase_pack_some
					: R.string.purchase_pack_gplaysomeany));
			}
		else
			{
			valid = ctx.getString(R.string.purchase_pack_gplaysomeother);
			}
		return valid + (!TextUtils.isEmpty(price) ? "\r\n" + price : "");
		}
	else
		{
		if (AppConfig.isBazaarOrGooglePlay)
			{
			features = ctx.getString(R.string.purchase_pack_gplaysubany);
			}
		else
			{
			features = ctx.getString(R.string.purchase_pack_gplaysubother);
			}
		return features + (!TextUtils.isEmpty(price) ? "\r\n" + price : "");
		}
	}


public void onCreate()
	{
	}

/**
 * Runs onInit, then opens the billing connection; only the Google Play world build connects.
 */
public void onStart(Context context)
	{
	onInit();
	if (AppConfig.isGooglePlayWorld)
		{
		BillingManager.getInstance().startConnection(getActivity());
		}
	else if (AppConfig.isBazaar || AppConfig.isCharkhone)
		{
		}
	else if (AppConfig.isMayket)
		{
		}
	else
		{
		}
	}

/**
 * Opens the billing connection the same way onStart does but skips onInit; reconnect just calls
 * this.
 */
public void syncPurchases()
	{
	if (AppConfig.isGooglePlayWorld)
		{
		BillingManager.getInstance().startConnection(getActivity());
		}
	else if (AppConfig.isBazaar || AppConfig.isCharkhone)
		{
		}
	else if (AppConfig.isMayket)
		{
		}
	else
		{
		}
	}

/**
 * Whether the store's billing service is connected; only the Google Play world build connects.
 */
public boolean isConnected()
	{
	return AppConfig.isGooglePlayWorld && BillingManager.getInstance().isConnected();
	}

public void reconnect()
	{
	syncPurchases();
	}

/**
 * On failure, shows an alert with the error code, notifies the listener and returns before
 * anything is saved. On success, sku must be non-null because it is compared with equals, and
 * exactly one of the four grant branches runs.
 */
public void handlePurchaseResult(boolean isSuccess, String sku, long timestamp, int code)
	{
	if (!isSuccess)
		{
		AppUtils.showMediaAlert(getActivity(), getActivity().getString(R.string.alert_check_account_to_get) + ": 3006 - " + code + "\r\n" + AppUtils.getContactText(getActivity()), DisplayUtils.displayMetrics.widthPixels * 0.8f, DisplayUtils.displayMetrics.heightPixels * 0.70f);
		if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
			{
			((OptionsListener) getActivity()).onPurchaseFailed();
			}
		return;
		}
	// The discounted SKUs are logged here and still granted below: the always-fifty-off SKU by the
	// all-features branch, and the monthly one by the subscription branch.
	if (sku.equals("crpbz_always_fifty_off"))
		{
		EventTracker.logPurchaseOffSuccess(getStore(), "always");
		}
	else if (sku.equals("crpbz_monthly_fifty_off"))
		{
		EventTracker.logPurchaseOffSuccess(getStore(), "monthly");
		}
	if (sku.equals("purchase_inapp_cropbuz"))
		{
		AppUtils.showAlertWithButton(getActivity(), getActivity().getString(R.string.thanks_all_features_purchased), getActivity().getString(R.string.ok), this::onPurchaseDialogOk);
		purchasePending = true;
		getProductStore().saveCredentials(purchasePending, timestamp);
		EventTracker.logPurchasePremium();
		}
	else if (sku.equals("feature_firstcat_coin") || sku.equals("crpbz_always_fifty_off"))
		{
		AppUtils.showAlertWithButton(getActivity(), getActivity().getString(R.string.thanks_all_features_purchased), getActivity().getString(R.string.ok), this::onCoinDialogOk);
		// Records the bundle SKU and every FeatureType name, so per-feature lookups find an entry
		// for each feature, then marks the user premium.
		getProductStore().savePurchaseRecord(sku, timestamp);
		for (FeatureType cat : FeatureType.values())
			{
			getProductStore().savePurchaseRecord(cat.name(), timestamp);
			}
		getStore().setPremium(true);
		EventTracker.logPurchaseAll(getStore());
		ExtendedApp.logPurchaseAlways("yes");
		}
	else if (sku.equals("crpbz_monthly_sub_01") || sku.equals("crpbz_monthly_fifty_off") || sku.equals("crpbz_yearly_sub_01") || sku.equals("crpbz_yearly_sub_01_fifty_off"))

		{
		AppUtils.showAlertWithButton(getActivity(), getActivity().getString(R.string.subscription_active), getActivity().getString(R.string.ok), this::onSubDialogOk);
		getProductStore().savePurchaseRecord(sku, timestamp);
		// Any subscription SKU whose plan is not MONTHLY is treated as yearly.
		PurchaseCatalog.BillingPeriod billingPeriod = PurchaseCatalog.planFor(sku);
		if (billingPeriod == PurchaseCatalog.BillingPeriod.MONTHLY)
			{
			EventTracker.logPurchaseMonthly(getStore());
			getStore().markMonthlyPurchase();
			}
		else
			{
			EventTracker.logPurchaseYearly(getStore());
			getStore().markYearlyPurchase();
			}
		}
	else
		{
			// Remaining SKUs are resolved as single-feature coin IDs; an unknown SKU maps to null
			// and nothing is recorded, although the refresh below still runs.
			FeatureType catItem = PurchaseCatalog.fromCoinId(sku);
			if (catItem != null)
				{
				grantEntitlement(catItem, sku, timestamp, true);
				EventTracker.logPurchaseFeature(catItem.toString());
				}
		}

	if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshOptions();
		((OptionsListener) getActivity()).refreshPrices();
		}
	}

/**
 * Runs when the user taps OK on the single-feature alert from grantEntitlement; the three handlers
 * below do the same for the other alerts.
 */
private void onShareDialogOk(DialogInterface dialog, int which)
	{
	if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshOptions();
		}
	}

private void onSubDialogOk(DialogInterface dialog, int which)
	{
	if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshOptions();
		}
	}

private void onCoinDialogOk(DialogInterface dialog, int which)
	{
	if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshOptions();
		}

	}

private void onPurchaseDialogOk(DialogInterface dialog, int which)
	{
	if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshOptions();
		}

	}


/**
 * Only the Google Play world build launches a purchase flow; other builds do nothing.
 */
public void notifyPurchase(String sku, String devPayload)
	{
	if (AppConfig.isGooglePlayWorld)
		{
		BillingManager.getInstance().launchPurchaseFlow(getActivity(), sku, devPayload);
		}
	else if (AppConfig.isBazaar || AppConfig.isCharkhone)
		{
		}
	else if (AppConfig.isMayket)
		{
		}
	else
		{
		}
	}

/**
 * Reports every activity result as unhandled.
 */
public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
	return false;
	}

/**
 * Ends the billing connection that onStart opened; the next onStart or syncPurchases connects
 * again.
 */
public void onDestroy()
	{
	if (AppConfig.isGooglePlayWorld)
		{
		BillingManager.getInstance().endConnection();
		}
	}

/**
 * Each call asks ExtendedApp again, so the result follows whichever activity is current.
 */
public Activity getActivity()
	{
	return ExtendedApp.getCurrentActivity();
	}

public final void onInit()
	{
	}

/**
 * Built on first use with the application context and kept for later calls.
 */
public TemplateDatabase getProductStore()
	{
	if (productStore == null)
		{
		productStore = new TemplateDatabase(ExtendedApp.getAppContext());
		}
	return productStore;
	}

public final PrefsStore getStore()
	{
	if (store == null)
		{
		store = new PrefsStore(ExtendedApp.getAppContext());
		}
	return store;
	}

/**
 * Bundle SKUs are probed in a fixed order, and the first one found unlocks every feature. Only
 * when none is owned are single-feature coin SKUs checked, one per FeatureType and without alerts.
 * Subscriptions are saved afterwards, with the regular SKU preferred over its fifty-off variant.
 */
public void applyPriceList(PriceList result)
	{
	SkuInfo lowestPriceEntry = result.find("feature_grayincolor_coin");
	if (lowestPriceEntry == null)
		{
		lowestPriceEntry = result.find("feature_firstcat_coin");
		}
	if (lowestPriceEntry == null)
		{
		lowestPriceEntry = result.find("crpbz_always_fifty_off");
		}
	if (lowestPriceEntry != null)
		{
		// all features bundle purchased: unlock every feature
		getProductStore().savePurchaseRecord(lowestPriceEntry.getProductId(), lowestPriceEntry.getTime());
		for (FeatureType cat : FeatureType.values())
			{
			getProductStore().savePurchaseRecord(cat.name(), lowestPriceEntry.getTime());
			}
		}
	else
		{
		//single features purchased.
		for (FeatureType itemCat : FeatureType.values())
			{
			lowestPriceEntry = result.find(PurchaseCatalog.coinIdFor(itemCat));
			if (lowestPriceEntry != null)
				{
				grantEntitlement(itemCat, lowestPriceEntry.getProductId(), lowestPriceEntry.getTime(), false);
				}
			}
		}
	lowestPriceEntry = result.find("crpbz_monthly_sub_01");
	if (lowestPriceEntry == null)
		{
		lowestPriceEntry = result.find("crpbz_monthly_fifty_off");
		}
	if (lowestPriceEntry != null)
		{

		getProductStore().savePurchaseRecord(lowestPriceEntry.getProductId(), lowestPriceEntry.getTime());
		}
	lowestPriceEntry = result.find("crpbz_yearly_sub_01");
	if (lowestPriceEntry == null)
		{
		lowestPriceEntry = result.find("crpbz_yearly_sub_01_fifty_off");
		}
	if (lowestPriceEntry != null)
		{
		getProductStore().savePurchaseRecord(lowestPriceEntry.getProductId(), lowestPriceEntry.getTime());
		}

	// Options are refreshed only when the product store is accessible; prices are refreshed
	// whenever the activity is a listener.
	if (getProductStore().isAccessible() && (getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshOptions();
		}
	if ((getActivity() != null) && (getActivity() instanceof OptionsListener))
		{
		((OptionsListener) getActivity()).refreshPrices();
		}
	}

/**
 * Saves the feature under its enum name only when sku equals that feature's catalog coin ID; a
 * null or different SKU records nothing. handlePurchaseResult passes true for showMessage, and
 * applyPriceList passes false.
 */
public final void grantEntitlement(FeatureType catItem, String sku, long time, boolean showMessage)
	{

	String expectedSku = PurchaseCatalog.coinIdFor(catItem);
	boolean isItemSku = sku != null && sku.equals(expectedSku);
	if (isItemSku)
		{
		getProductStore().savePurchaseRecord(catItem.name(), time);
		if (showMessage)
			{
			AppUtils.showAlertWithButton(getActivity(), getActivity().getString(R.string.thanks_all_features_purchased), getActivity().getString(R.string.ok), this::onShareDialogOk);
			}
		}
	}


}
