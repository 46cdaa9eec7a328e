/*
 * Sends the app's analytics events through up to three static sinks: Metrix, only when
 * AppConfig.isNotGooglePlay is set; AdTrace, only when AppConfig.showAds is set; and ExtendedApp,
 * on every call that reaches it. Most methods read counters or one-shot states from the PrefsStore
 * they are given, and several of them (logImgOutputSelf, logSlideClose, logTemplateLoadedClicked,
 * logTemplatePlusClicked) first call a record method on it, so the value they check already
 * includes the current action. The static lastClickSource is shared state: other code sets it, and
 * the purchase methods send its constant name under the code key. To be reported correctly, a
 * click source must therefore be set before the purchase is logged.
 */
package com.alrezo.back3d.tools;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alrezo.back3d.AppConfig;
import com.alrezo.back3d.AppUtils;
import com.alrezo.back3d.ExtendedApp;
import com.alrezo.back3d.FeatureType;
import com.alrezo.back3d.OfferTracker;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import ir.metrix.sdk.Metrix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.catalog.CrashReporter;
import app.catalog.PrefsStore;

/**
 * Holds only static members and static state, so every caller shares the same lastClickSource and
 * the same key strings.
 */
public class EventTracker {
    public static final String TAG = EventTracker.class.getSimpleName();
    public static int logLevel = 3;
    /**
     * Nothing in this class resets it, so it keeps the last value set until something overwrites
     * it. logPurchaseMonthly, logPurchaseAll, logPurchaseDetails and logPurchaseOffSuccess send
     * its toString(), which for this enum is the constant's declared name, e.g.
     * "OFFER_BUY_40_OFF".
     */
    public static ClickSource lastClickSource = ClickSource.UNKNOWN;

    /**
     * The declared names are the reported values, so renaming a constant changes what the
     * dashboards receive.
     */
    public enum ClickSource {
        UNKNOWN,
        PRO_BUTTON_TOP_CLICK,
        PRO_BUTTON_HAMBURGER_CLICK,
        REMOVE_lOGO_CENTER,
        REMOVE_LOGO_BOTTOM_RIGHT,
        CHECK_WATERMARK_ON_FIRST_MERGE,
        STICKER,
        SHARE,
        SAVE,
        OFFER_SHARE,
        OFFER_SAVE,
        OFFER_HOME,
        OFFER_BTN_MERGE,
        OFFER_BACK_TO_CROP,
        OFFER_EXIT_APP,
        OFFER_CHANGE_FEATURE,
        OFFER_ENTER_TO_MENU_FROM_SLIDE,
        OFFER_BUY,
        OFFER_BUY_40_OFF,
        OFFER_BUY_50_OFF,
        OFFER_BUY_THEN_CROP_FUNC_TYPE
    }

    /**
     * These fields are not final, so they are not compile-time constants and are read at each
     * call. The Metrix parameter maps in this class use the literal "featureName" rather than
     * featureNameKey, so changing featureNameKey would change only the Bundle parameters and not
     * the Metrix ones.
     */
    public static class BundleKeys {
        public static String memoryMaxKey = "memoryMax";
        public static String memoryTotalKey = "memoryTotal";
        public static String memoryFreeKey = "memoryFree";
        public static String infoKey = "info";
        public static String typeKey = "type";
        public static String heightKey = "height";
        public static String widthKey = "width";
        public static String countKey = "count";
        public static String indexKey = "index";
        public static String selectedPicKey = "selectedPic";
        public static String templateNameKey = "templateName";
        public static String templateIndexKey = "templateIndex";
        public static String featureNameKey = "featureName";
        public static String codeKey = "code";
        public static String messageKey = "message";
        public static String androidVersionKey = "androidVersion";
        public static String loginCountKey = "loginCount";
        public static String prvMonthPurchaseCountKey = "prvMonthPurchaseCount";
        /**
         * This is the only key here whose value is capitalised, so it reaches the sinks as
         * "Action".
         */
        public static String actionKey = "Action";
        public static String firstOpenDateKey = "firstOpenDate";
        public static String firstOpenVersionKey = "firstOpenVersion";
        public static String imgOutputSelfCountKey = "imgOutputSelfCount";
        public static String imgCreateSelfCountKey = "imgCreateSelfCount";
        public static String daysPassedKey = "daysPassed";
        // Keys the editor's events use; each value is the key's own name, as above.
        public static String purchaseTypeKey = "purchaseType";
        public static String VALUE = "value";
        public static String CALLER = "caller";
        public static String STEP = "step";
        public static String uriState = "uriState";
        public static String selectedIndex = "selectedIndex";
    }

    /**
     * Only share states 1 and 5 produce events; for any other stored state, e.g. 0 or 2, the
     * method returns without sending anything.
     */
    public static void logShareEvent(PrefsStore prefs) {
        int shareState = prefs.getShareState();
        if (shareState == 1 || shareState == 5) {
            String eventToken = "";
            String eventTokenAdTrace = "";
            // Each of the two states picks its own pair of Metrix and AdTrace event tokens. Both
            // tokens are always set before use, because the outer check admits no other state.
            if (shareState == 1) {
                eventToken = "gyxhp";
                eventTokenAdTrace = "q7doz6";
            } else if (shareState == 5) {
                eventToken = "srbti";
                eventTokenAdTrace = "tg0wgy";
            }
            // The Metrix and AdTrace checks are independent, so both trackers fire when both flags
            // are set. ExtendedApp fires regardless of either flag.
            if (AppConfig.isNotGooglePlay) {
                Map<String, String> params = new HashMap<>();
                params.put("featureName", AppConfig.effectType.toString());


                Metrix.getInstance().newEvent(eventToken, params, null);
            }
            if (AppConfig.showAds) {
                AdTraceEvent adTraceEvent = new AdTraceEvent(eventTokenAdTrace);
                adTraceEvent.setEventValue(AppConfig.effectType.toString());
                AdTrace.trackEvent(adTraceEvent);
            }
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
            // Because of the outer check, the nested ternary always reduces to the state itself.
            // For example, state 5 gives the event name "Share_5".
            ExtendedApp.logEventWithParams("Share_" +
                    (shareState == 1 ? 1 :
                            (shareState == 5 ? 5 : shareState)), bundle);
        }


    }

    public static void logStarRequestShown() {
        // Sent with a null parameter bundle; the same pattern is used for the other parameterless
        // calls to logEventWithParams.
        ExtendedApp.logEventWithParams("star_request_shown", null);
    }

    /**
     * Metrix and AdTrace are sent on every call, before the counter is touched. Only the
     * ExtendedApp events depend on the count.
     */
    public static void logImgOutputSelf(PrefsStore prefs) {
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = new HashMap<>();
            params.put("featureName", AppConfig.effectType.toString());


            Metrix.getInstance().newEvent("teblf", params, null);
        }
        if (AppConfig.showAds) {
            AdTraceEvent adTraceEvent = new AdTraceEvent("7pp6yg");
            adTraceEvent.setEventValue(AppConfig.effectType.toString());
            AdTrace.trackEvent(adTraceEvent);
        }

        // The record call comes before the read, so the count sent below already reflects this
        // output.
        prefs.recordOutputSelf();
        int imgOutputSelfCount = prefs.getImgOutputSelfCount();
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
        // The count is sent as text. For example, a third output gives count "3".
        bundle.putString(BundleKeys.countKey, "" + imgOutputSelfCount);
        ExtendedApp.logEventWithParams("ImgOutputSelf", bundle);

        // Only counts 1, 2 and 3 add a second event that carries the count in its name, e.g.
        // "ImgOutputSelf2". From count 4 upward, only the general "ImgOutputSelf" event is sent.
        if (imgOutputSelfCount == 1 || imgOutputSelfCount == 2 || imgOutputSelfCount == 3) {
            Bundle bundle2 = new Bundle();
            bundle2.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
            ExtendedApp.logEventWithParams("ImgOutputSelf" + imgOutputSelfCount, bundle2);
        }
    }

    public static void logSaveEvent(PrefsStore prefs) {
        // The save state comes from prefs.getType(), and unlike logImgOutputSelf nothing is
        // recorded here first, so the caller must update the stored state beforehand.
        int saveState = prefs.getType();
        // As in logShareEvent, only states 1 and 5 send anything, and each state has its own
        // Metrix and AdTrace token pair.
        if (saveState == 1 || saveState == 5) {
            String eventToken = "";
            String eventTokenAdTrace = "";
            if (saveState == 1) {
                eventToken = "xfrja";
                eventTokenAdTrace = "oc31fo";
            } else if (saveState == 5) {
                eventToken = "qwjqk";
                eventTokenAdTrace = "sijx2q";
            }
            if (AppConfig.isNotGooglePlay) {
                Map<String, String> params = new HashMap<>();
                params.put("featureName", AppConfig.effectType.toString());


                Metrix.getInstance().newEvent(eventToken, params, null);
            }
            if (AppConfig.showAds) {
                AdTraceEvent adTraceEvent = new AdTraceEvent(eventTokenAdTrace);
                adTraceEvent.setEventValue(AppConfig.effectType.toString());
                AdTrace.trackEvent(adTraceEvent);
            }
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
            // Reduces to "Save_1" or "Save_5", since no other state reaches this line.
            ExtendedApp.logEventWithParams("Save_" +
                    (saveState == 1 ? 1 :
                            (saveState == 5 ? 5 : saveState)), bundle);
        }
    }

    public static void logStickerEvent(PrefsStore prefs) {
        // Same flow as logShareEvent and logSaveEvent, keyed on the stored sticker state.
        int stickerState = prefs.getStickerState();
        if (stickerState == 1 || stickerState == 5) {
            String eventToken = "";
            String eventTokenAdTrace = "";
            if (stickerState == 1) {
                eventToken = "cilqn";
                eventTokenAdTrace = "ecsj8x";
            } else if (stickerState == 5) {
                eventToken = "hwnfc";
                eventTokenAdTrace = "uoxi98";
            }
            if (AppConfig.isNotGooglePlay) {
                Map<String, String> params = new HashMap<>();
                params.put("featureName", AppConfig.effectType.toString());


                Metrix.getInstance().newEvent(eventToken, params, null);
            }
            if (AppConfig.showAds) {
                AdTraceEvent adTraceEvent = new AdTraceEvent(eventTokenAdTrace);
                adTraceEvent.setEventValue(AppConfig.effectType.toString());
                AdTrace.trackEvent(adTraceEvent);
            }
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
            // Reduces to "Sticker_1" or "Sticker_5".
            ExtendedApp.logEventWithParams("Sticker_" +
                    (stickerState == 1 ? 1 :
                            (stickerState == 5 ? 5 : stickerState)), bundle);
        }
    }

    public static void logLogin(PrefsStore prefs) {
        // Only reads the login count; updating it is left to other code.
        int loginState = prefs.getLoginCount();
        // The ExtendedApp event is sent for every count up to 11, which includes 0 and any
        // negative value, and for 15, 20 and 30. For example, 7 gives "Login_7", while 12 sends no
        // ExtendedApp event.
        if ((loginState <= 11) ||
                (loginState == 15) ||
                (loginState == 20) ||
                (loginState == 30)) {
            ExtendedApp.logEvent("Login_" + loginState);
        }
        String eventToken = "";
        String eventTokenAdTrace = "";
        // Only counts 1, 2, 5 and 11 get tracker tokens. For any other count both tokens stay
        // empty, and the emptiness checks below skip the Metrix and AdTrace calls.
        if (loginState == 1) {
            eventToken = "ntacn";
            eventTokenAdTrace = "z9de7u";
        } else if (loginState == 2) {
            eventToken = "fdlyp";
            eventTokenAdTrace = "o38nhv";
        } else if (loginState == 5) {
            eventToken = "jtyzx";
            eventTokenAdTrace = "v5nn9p";
        } else if (loginState == 11) {
            eventToken = "jqmgo";
            eventTokenAdTrace = "nq3dtt";
        }
        // This if has no braces, so it governs only the nested if beneath it; the AdTrace block
        // that follows is not inside it.
        if (AppConfig.isNotGooglePlay)

            if (!eventToken.equals("")) {

                Metrix.getInstance().newEvent(eventToken);
            }
        if (AppConfig.showAds) {
            if (!eventTokenAdTrace.equals("")) {
                AdTraceEvent adTraceEvent = new AdTraceEvent(eventTokenAdTrace);
                AdTrace.trackEvent(adTraceEvent);
            }
        }
    }

    /**
     * A null featureType throws NullPointerException at the toString() call, before any event is
     * sent.
     */
    public static void logFirstFeature(PrefsStore prefs, FeatureType featureType) {
        String featureName = featureType.toString();
        // When the stored first-feature state is 1, all three sinks receive the first-of-all-time
        // event. The state is only read here, so this repeats for as long as other code leaves it
        // at 1.
        if (prefs.getFirstFeatureState() == 1) {
            if (AppConfig.isNotGooglePlay) {
                Map<String, String> params = new HashMap<>();
                params.put("featureName", featureName);
                Metrix.getInstance().newEvent("ghabu", params, null);
            }
            if (AppConfig.showAds) {
                AdTraceEvent adTraceEvent = new AdTraceEvent("vlc864");
                adTraceEvent.setEventValue(featureName);
                AdTrace.trackEvent(adTraceEvent);
            }
            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.featureNameKey, featureName);
            ExtendedApp.logEventWithParams("FirstFeatureOfAllTime", bundle);
        }

        // This second group runs on every call, so on the first feature both
        // "FirstFeatureOfAllTime" and "FirstFeatureSelect" are sent.
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = new HashMap<>();
            params.put("featureName", featureName);
            Metrix.getInstance().newEvent("wsqyk", params, null);
        }
        if (AppConfig.showAds) {
            AdTraceEvent adTraceEvent = new AdTraceEvent("ezogf8");
            adTraceEvent.setEventValue(featureName);
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.featureNameKey, featureName);
        ExtendedApp.logEventWithParams("FirstFeatureSelect", bundle);
    }

    public static void logScreen(int offerIndex) {
        // The event name is whatever OfferTracker.offerName returns for this index, and no
        // parameters are attached.
        ExtendedApp.logEvent(OfferTracker.offerName(offerIndex));
    }

    public static void logImgCreateSelf(PrefsStore prefs, boolean reEditAfterExternalSave) {

        // The count is only read, never recorded here, unlike logImgOutputSelf; whatever value
        // other code has stored is what gets reported.
        int imgCreateSelfCount = prefs.getImgCreateSelfCount();
        // When reEditAfterExternalSave is true, this block and the next one are both skipped, so
        // the call sends nothing at all.
        if (!reEditAfterExternalSave) {
            if (AppConfig.isNotGooglePlay) {
                Map<String, String> params = new HashMap<>();
                params.put("featureName", AppConfig.effectType.toString());


                Metrix.getInstance().newEvent("fezmg", params, null);
            }
            if (AppConfig.showAds) {
                AdTraceEvent adTraceEvent = new AdTraceEvent("qldr1d");
                adTraceEvent.setEventValue(AppConfig.effectType.toString());
                AdTrace.trackEvent(adTraceEvent);
            }

            Bundle bundle = new Bundle();
            bundle.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
            bundle.putString(BundleKeys.countKey, "" + imgCreateSelfCount);
            ExtendedApp.logEventWithParams("ImgCreateSelf", bundle);
        }

        // Milestone handling: counts 1 to 3 get a named ExtendedApp event, and counts 1, 5 and 20
        // get extra Metrix and AdTrace events. For example, count 1 gives both, count 3 gives only
        // "ImgCreateSelf3", and count 5 gives only the tracker events.
        if(!reEditAfterExternalSave){
            if (imgCreateSelfCount == 1 || imgCreateSelfCount == 2 || imgCreateSelfCount == 3) {
                Bundle bundle2 = new Bundle();
                bundle2.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
                ExtendedApp.logEventWithParams("ImgCreateSelf" + imgCreateSelfCount, bundle2);
            }
            if (imgCreateSelfCount == 1) {
                if (AppConfig.isNotGooglePlay) {
                    Map<String, String> params = new HashMap<>();
                    params.put("featureName", AppConfig.effectType.toString());


                    Metrix.getInstance().newEvent("zkdfh", params, null);
                }
                if (AppConfig.showAds) {
                    AdTraceEvent adTraceEvent = new AdTraceEvent("y2dkkr");
                    adTraceEvent.setEventValue(AppConfig.effectType.toString());
                    AdTrace.trackEvent(adTraceEvent);
                }


            } else if (imgCreateSelfCount == 5) {
                if (AppConfig.isNotGooglePlay) {
                    Map<String, String> params = new HashMap<>();
                    params.put("featureName", AppConfig.effectType.toString());


                    Metrix.getInstance().newEvent("jhilw", params, null);
                }
                if (AppConfig.showAds) {
                    AdTraceEvent adTraceEvent = new AdTraceEvent("1vtfkd");
                    adTraceEvent.setEventValue(AppConfig.effectType.toString());
                    AdTrace.trackEvent(adTraceEvent);
                }
            } else if (imgCreateSelfCount == 20) {
                if (AppConfig.isNotGooglePlay) {
                    Map<String, String> params = new HashMap<>();
                    params.put("featureName", AppConfig.effectType.toString());


                    Metrix.getInstance().newEvent("qbyge", params, null);
                }
                if (AppConfig.showAds) {
                    AdTraceEvent adTraceEvent = new AdTraceEvent("0gyb41");
                    adTraceEvent.setEventValue(AppConfig.effectType.toString());
                    AdTrace.trackEvent(adTraceEvent);
                }
            }
        }

    }

    public static void logSaveOrShareClick(int featureType) {
        Bundle bundle = new Bundle();
        // The int is turned into a feature through FeatureType.valueOf(int), and its toString() is
        // what is sent.
        bundle.putString(BundleKeys.featureNameKey, FeatureType.valueOf(featureType).toString());
        ExtendedApp.logEventWithParams("SaveOrShareClick", bundle);
    }

    public static void logSliderHelpReachToEnd(int featureType) {
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = null;


            Metrix.getInstance().newEvent("", params, null);
        }
        if (AppConfig.showAds) {
            // The AdTrace value is this fixed text, not the feature, so AdTrace gets the same
            // value on every call.
            AdTraceEvent adTraceEvent = new AdTraceEvent("e7igrw");
            adTraceEvent.setEventValue("SliderHelpReachToEnd");
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();

        // The feature number is sent as text under the key loginCountKey names. For example,
        // feature 3 is sent as "3".
        bundle.putString(BundleKeys.loginCountKey, featureType + "");
        ExtendedApp.logEventWithParams("SliderHelpReachToEnd", bundle);
    }

    public static void logPurchaseYearly(PrefsStore prefs) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.featureNameKey, resolveFeatureName(prefs));
        bundle.putString(BundleKeys.prvMonthPurchaseCountKey, "" + prefs.getPurchaseCount());
        bundle.putString(BundleKeys.loginCountKey, "" + prefs.getLoginCount());
        bundle.putString(BundleKeys.firstOpenVersionKey, "" + prefs.getFirstOpenVersion());

        String utcDate;
        // A stored first-open date of 0 is treated as unset and sent as an empty string.
        if (prefs.getFirstOpenDate() == 0) {
            utcDate = "";
        } else {
            // The formatter is given no time zone, so the date is formatted in the device's
            // default zone. Locale.ENGLISH keeps the digits Western whatever the device language.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            utcDate = simpleDateFormat.format(new Date(prefs.getFirstOpenDate()));
        }

        bundle.putString(BundleKeys.firstOpenDateKey, utcDate);
        // The day count is computed even when the first-open date is 0, so it is then measured
        // from the epoch start. logPurchaseDetails sends "Unknown" in that case instead.
        bundle.putString(BundleKeys.daysPassedKey, "" + AppUtils.daysBetween(prefs.getFirstOpenDate(), System.currentTimeMillis()));

        bundle.putString(BundleKeys.imgOutputSelfCountKey, "" + prefs.getImgOutputSelfCount());
        bundle.putString(BundleKeys.imgCreateSelfCountKey, "" + prefs.getImgCreateSelfCount());

        bundle.putString(BundleKeys.actionKey, "" + prefs.getPrvMonthPurchaseCount());

        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        // The purchase is logged here by name only. The full parameter set is then sent by
        // logPurchaseDetails under its own event, with the type "yearly".
        ExtendedApp.logEvent("Purchase_Yearly");
        logPurchaseDetails(prefs, "yearly");
    }

    public static void logPurchaseMonthly(PrefsStore prefs) {
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = null;


            // Metrix receives no parameters for this purchase. AdTrace is given only a token, with
            // no event value.
            Metrix.getInstance().newEvent("jybmd", params, null);
        }
        if (AppConfig.showAds) {
            AdTraceEvent adTraceEvent = new AdTraceEvent("166as4");
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.featureNameKey, resolveFeatureName(prefs));
        // The click source that led to the purchase is sent by constant name under the code key.
        bundle.putString(BundleKeys.codeKey, lastClickSource.toString());
        bundle.putString(BundleKeys.prvMonthPurchaseCountKey, "" + prefs.getPurchaseCount());
        bundle.putString(BundleKeys.loginCountKey, "" + prefs.getLoginCount());
        bundle.putString(BundleKeys.firstOpenVersionKey, "" + prefs.getFirstOpenVersion());

        String utcDate;
        if (prefs.getFirstOpenDate() == 0) {
            utcDate = "";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            utcDate = simpleDateFormat.format(new Date(prefs.getFirstOpenDate()));
        }

        bundle.putString(BundleKeys.firstOpenDateKey, utcDate);
        bundle.putString(BundleKeys.daysPassedKey, "" + AppUtils.daysBetween(prefs.getFirstOpenDate(), System.currentTimeMillis()));

        bundle.putString(BundleKeys.imgOutputSelfCountKey, "" + prefs.getImgOutputSelfCount());
        bundle.putString(BundleKeys.imgCreateSelfCountKey, "" + prefs.getImgCreateSelfCount());

        bundle.putString(BundleKeys.actionKey, "" + prefs.getPrvMonthPurchaseCount());

        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        // As with the yearly purchase, the named event carries no parameters, and the details
        // follow through logPurchaseDetails with the type "monthly".
        ExtendedApp.logEvent("Purchase_Monthly");
        logPurchaseDetails(prefs, "monthly");
    }

    public static void logPurchaseAll(PrefsStore prefs) {
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = null;


            Metrix.getInstance().newEvent("ajbhi", params, null);
        }
        if (AppConfig.showAds) {
            // Uses the same AdTrace token literal as logPurchaseMonthly, so AdTrace receives the
            // same event for both purchase kinds.
            AdTraceEvent adTraceEvent = new AdTraceEvent("166as4");
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.featureNameKey, resolveFeatureName(prefs));
        bundle.putString(BundleKeys.codeKey, lastClickSource.toString());
        bundle.putString(BundleKeys.prvMonthPurchaseCountKey, "" + prefs.getPurchaseCount());
        bundle.putString(BundleKeys.loginCountKey, "" + prefs.getLoginCount());
        bundle.putString(BundleKeys.firstOpenVersionKey, "" + prefs.getFirstOpenVersion());

        String utcDate;
        if (prefs.getFirstOpenDate() == 0) {
            utcDate = "";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            utcDate = simpleDateFormat.format(new Date(prefs.getFirstOpenDate()));
        }

        bundle.putString(BundleKeys.firstOpenDateKey, utcDate);
        bundle.putString(BundleKeys.daysPassedKey, "" + AppUtils.daysBetween(prefs.getFirstOpenDate(), System.currentTimeMillis()));

        bundle.putString(BundleKeys.imgOutputSelfCountKey, "" + prefs.getImgOutputSelfCount());
        bundle.putString(BundleKeys.imgCreateSelfCountKey, "" + prefs.getImgCreateSelfCount());

        bundle.putString(BundleKeys.actionKey, "" + prefs.getPrvMonthPurchaseCount());
        // Unlike the monthly and yearly methods, this one sends its bundle with the event. The
        // bundle has no Android version entry, although logPurchaseDetails adds one in its own
        // event.
        ExtendedApp.logEventWithParams("Purchase_all", bundle);
        logPurchaseDetails(prefs, "always");

    }

    public static void logStarRequestSelectsClick(String action) {

        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.actionKey, action);
        // The action text from the caller is sent unchanged under the "Action" key.
        ExtendedApp.logEventWithParams("star_request_selects_click", bundle);

    }

    /**
     * Shared by the three purchase methods, which pass "yearly", "monthly" or "always" as the
     * type. Every value goes into one "Purchase_something" event.
     */
    public static void logPurchaseDetails(PrefsStore prefs, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.typeKey, type);
        bundle.putString(BundleKeys.featureNameKey, resolveFeatureName(prefs));
        bundle.putString(BundleKeys.codeKey, lastClickSource.toString());
        // The prvMonthPurchaseCount key carries getPurchaseCount(), and the "Action" key further
        // down carries getPrvMonthPurchaseCount(). Anyone reading the data must use this mapping.
        bundle.putString(BundleKeys.prvMonthPurchaseCountKey, "" + prefs.getPurchaseCount());
        bundle.putString(BundleKeys.loginCountKey, "" + prefs.getLoginCount());
        bundle.putString(BundleKeys.firstOpenVersionKey, "" + prefs.getFirstOpenVersion());

        String utcDate;
        if (prefs.getFirstOpenDate() == 0) {
            utcDate = "";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            utcDate = simpleDateFormat.format(new Date(prefs.getFirstOpenDate()));
        }

        bundle.putString(BundleKeys.firstOpenDateKey, utcDate);

        String strDaysPassed;
        // An unset first-open date (0) gives "Unknown" here, rather than a day count measured from
        // the epoch.
        if (prefs.getFirstOpenDate() == 0) {
            strDaysPassed = "Unknown";
        } else {
            long daysPassed = AppUtils.daysBetween(prefs.getFirstOpenDate(), System.currentTimeMillis());
            strDaysPassed = "" + daysPassed;
        }

        bundle.putString(BundleKeys.daysPassedKey, strDaysPassed);

        bundle.putString(BundleKeys.imgOutputSelfCountKey, "" + prefs.getImgOutputSelfCount());
        bundle.putString(BundleKeys.imgCreateSelfCountKey, "" + prefs.getImgCreateSelfCount());

        bundle.putString(BundleKeys.actionKey, "" + prefs.getPrvMonthPurchaseCount());

        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams("Purchase_something", bundle);
    }

    public static void logPurchaseFeature(String feature) {
        if (AppConfig.isNotGooglePlay) {
            // Metrix gets the feature as a string parameter plus an empty numeric map.
            // logPurchasePremium uses the same Metrix and AdTrace tokens, so those trackers tell
            // the two apart only by their parameters.
            Map<String, String> params = new HashMap<>();
            params.put("featureName", feature);
            HashMap<String, Double> params2 = new HashMap<>();

            Metrix.getInstance().newEvent("dkqac", params, params2);
        }
        if (AppConfig.showAds) {
            AdTraceEvent adTraceEvent = new AdTraceEvent("f2ggt2");
            adTraceEvent.setEventValue(feature);
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        // The feature is sent twice, under "item_name" and under the feature-name key.
        bundle.putString("item_name", feature);
        bundle.putString(BundleKeys.featureNameKey, feature);
        ExtendedApp.logEventWithParams("Purchase_Feature", bundle);
    }

    public static void logPurchasePremium() {
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = new HashMap<>();
            params.put("isPremium", "true");
            HashMap<String, Double> params2 = new HashMap<>();

            Metrix.getInstance().newEvent("dkqac", params, params2);
        }
        if (AppConfig.showAds) {
            AdTraceEvent adTraceEvent = new AdTraceEvent("f2ggt2");
            adTraceEvent.setEventValue("isPremium");
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        // The premium flag goes under the "Action" key as the text "true".
        bundle.putString(BundleKeys.actionKey, "true");
        ExtendedApp.logEventWithParams("Purchase_Premium", bundle);
    }

    public static void logPurchaseCancel() {
        boolean isNotGooglePlay = AppConfig.isNotGooglePlay;
        boolean showAds = AppConfig.showAds;
        Bundle bundle = new Bundle();
        // The event is sent with an empty bundle rather than null.
        ExtendedApp.logEventWithParams("Button_Purchase_Cancel", bundle);
    }

    /**
     * The ExtendedApp event name is built from eventPrefix plus a per-feature suffix. For example,
     * eventPrefix "home" with NEON gives "homeNeonTemplate".
     */
    public static void logTemplateEvent(String eventPrefix, FeatureType featureType, String templateName, int count) {
        String firebaseTemplateName;
        String metrixEventToken = "";
        // Switching on a null featureType throws NullPointerException, so callers must pass a
        // value.
        switch (featureType) {
            case SCARF:
                firebaseTemplateName = eventPrefix + "ScarfTemplate";
                metrixEventToken = "hsrca";
                break;
            case BILLBOARD:
                firebaseTemplateName = eventPrefix + "BillboardTemplate";
                metrixEventToken = "anclr";
                break;
            case DRIP:
                // DRIP returns here, before any sink is called, so drip templates are never
                // reported by this method.
                return;
            case NEON:
                firebaseTemplateName = eventPrefix + "NeonTemplate";
                metrixEventToken = "uxxcx";
                break;
            case WING:
                firebaseTemplateName = eventPrefix + "WingTemplate";
                metrixEventToken = "exsoo";
                break;
            case HIPPOPOTAMUS:
                firebaseTemplateName = eventPrefix + "ShineTemplate";
                metrixEventToken = "iafxh";
                break;
            case CUT_AND_PASTE:
                firebaseTemplateName = eventPrefix + "CutpasteTemplate";
                metrixEventToken = "uhpvz";
                break;
            // COLLAGE and FACE_CLIP put the image count into the name. For example, count 3 gives
            // eventPrefix + "CollageImgCnt3Template". They set no Metrix name, and neither do
            // BACKGROUND3D, SIMPLE_EDIT and WEARABLE.
            case COLLAGE:
                firebaseTemplateName = eventPrefix + "CollageImgCnt" + count + "Template";
                break;
            case FACE_CLIP:
                firebaseTemplateName = eventPrefix + "FaceClipImgCnt" + count + "Template";
                break;
            case DOUBLE_EXPOSURE:
                firebaseTemplateName = eventPrefix + "DoublexTemplate";
                metrixEventToken = "vvevt";
                break;
            case SMOKY:
                firebaseTemplateName = eventPrefix + "SmokyTemplate";
                metrixEventToken = "ttsdd";
                break;
            case BACKGROUND3D:
                firebaseTemplateName = eventPrefix + "Background3dTemplate";
                break;

            case SIMPLE_EDIT:
                firebaseTemplateName = eventPrefix + "SimpleEditTemplate";
                break;

            case WEARABLE:
                firebaseTemplateName = eventPrefix + "WearableTemplate";

                break;
            // Feature types not listed here get an empty event name, with only eventPrefix discarded.
            default:
                firebaseTemplateName = "";


        }

        // Metrix receives the template name under the key templateIndexKey names, together with
        // the per-feature token chosen above. That token stays empty for the types that set none.
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = new HashMap<>();
            params.put(BundleKeys.templateIndexKey, templateName);
            Metrix.getInstance().newEvent(metrixEventToken, params, null);
        }
        if (AppConfig.showAds) {
            AdTraceEvent adTraceEvent = new AdTraceEvent("");
            adTraceEvent.setEventValue(templateName);
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.templateNameKey, templateName);
        // ExtendedApp receives the template name under templateNameKey, while Metrix above uses
        // templateIndexKey for the same value.
        ExtendedApp.logEventWithParams(firebaseTemplateName, bundle);
    }

    public static void logItemAlreadyOwned(String itemId) {
        Bundle bundle = new Bundle();
        // The item id is sent under the "type" key.
        bundle.putString(BundleKeys.typeKey, itemId);
        ExtendedApp.logEventWithParams("ItemAlreadyOwned", bundle);

    }

    public static void logRecoveryPosIndex(int posIndex) {
        Bundle bundle = new Bundle();
        // The position index is sent as text under the code key.
        bundle.putString(BundleKeys.codeKey, "" + posIndex);
        ExtendedApp.logEventWithParams("RecoveryPosIndex", bundle);
    }

    public static void logInvalidCaseWithFeature(int invalidCase, FeatureType featureType) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.codeKey, "" + invalidCase);
        // Pairs the numeric case code with the feature name and the SDK level, so a code can be
        // split by feature and Android version. A null featureType throws at toString() before
        // anything is sent.
        bundle.putString(BundleKeys.featureNameKey, featureType.toString());
        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams("Invalid_Case_with_Feature", bundle);
    }

    public static void logInvalidCase(int invalidCase) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.codeKey, "" + invalidCase);
        // Same as logInvalidCaseWithFeature, but without the feature name.
        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams("Invalid_Case", bundle);
    }

    public static void logExitAppClick() {
        ExtendedApp.logEvent("ExitAppClick");
    }

    public static void logOfferForBuyClothes(int posIndex, int code) {
        Bundle bundle = new Bundle();
        // The position index goes under the code key, and the code argument goes under the index
        // key.
        bundle.putString(BundleKeys.codeKey, "" + posIndex);
        bundle.putString(BundleKeys.indexKey, "" + code);
        ExtendedApp.logEventWithParams("OfferForBuyClothes", bundle);
    }

    public static void logInitBmp1ResizedOrg() {
        ExtendedApp.logEventWithParams("Init_bmp1Resized_Org", null);
    }

    public static void logPurchaseButtonClicked(String srcActivity) {
        Bundle bundle = new Bundle();
        // The name of the source activity is sent under the index key.
        bundle.putString(BundleKeys.indexKey, srcActivity);
        ExtendedApp.logEventWithParams("Button_Purchase_Clicked", bundle);
    }

    public static void logInitBmp2ResizedOrg() {
        ExtendedApp.logEventWithParams("Init_bmp2Resized_Org", null);
    }

    /**
     * Sends two separate events, one with the background id and one with the mask id, each under
     * templateIndexKey.
     */
    public static void logOutputDripTemplate(int bgId, int maskId) {

        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.templateIndexKey, "" + bgId);
        ExtendedApp.logEventWithParams("outputDripTemplateBackgroundTemplate", bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString(BundleKeys.templateIndexKey, "" + maskId);
        ExtendedApp.logEventWithParams("outputDripTemplateMaskTemplate", bundle2);
    }

    public static void logAvailableSizeForImage(int availableSizeForImage, int heightImg, float countRAM) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.heightKey, "" + heightImg);
        // Rounds the RAM figure to two decimals. For example, 1.2345 becomes 123.45, which rounds
        // to 123, which gives "1.23"; 2.5 is sent as "2.5".
        bundle.putString(BundleKeys.countKey, "" + (Math.round(countRAM * 100.0) / 100.0));
        // Common widths get their own event name; other widths are sent as a parameter
        if (availableSizeForImage == 480 ||
                availableSizeForImage == 540 ||
                availableSizeForImage == 720 ||
                availableSizeForImage == 1080 ||
                availableSizeForImage == 1440) {
            ExtendedApp.logEventWithParams("dispAvailSizeForImage_w" + availableSizeForImage, bundle);

        } else {
            // Only widths outside the five listed get a width parameter. For example, 800 is sent
            // as "dispAvailSizeForImage" with width "800", while 1080 becomes
            // "dispAvailSizeForImage_w1080" with no width entry.
            bundle.putString(BundleKeys.widthKey, "" + availableSizeForImage);
            ExtendedApp.logEventWithParams("dispAvailSizeForImage", bundle);
        }
    }

    public static void logFaceClipDetection(boolean success, int faceCount) {
        Bundle bundle = new Bundle();
        // Both branches send the face count under the count key; only the event name differs.
        if (success) {
            bundle.putString(BundleKeys.countKey, "" + faceCount);
            ExtendedApp.logEventWithParams("faceClipDetectionSuccess", bundle);
        } else {
            bundle.putString(BundleKeys.countKey, "" + faceCount);
            ExtendedApp.logEventWithParams("faceClipDetectionFail", bundle);
        }
    }

    public static void logSlideClose(PrefsStore prefs) {
        // Records first, then sends "SlideClose1" only if the stored state is 1 after the update.
        // Calls that leave any other state send nothing.
        prefs.recordSlideClose();
        if(prefs.getSlideCloseState()== 1) {
            ExtendedApp.logEventWithParams("SlideClose1", new Bundle());
        }
    }

    public static void logSliderHelpClosedOnPage(int slidePosIndex) {
        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = new HashMap<>();
            params.put(BundleKeys.codeKey,""+slidePosIndex);

            Metrix.getInstance().newEvent("", params, null);
        }
        if (AppConfig.showAds) {
            // AdTrace gets the slide position as its event value. ExtendedApp gets the same
            // position under the code key.
            AdTraceEvent adTraceEvent = new AdTraceEvent("9kkeg8");
            adTraceEvent.setEventValue(""+slidePosIndex);
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.codeKey,""+slidePosIndex);
        ExtendedApp.logEventWithParams("SliderHelpClosedOnPage", bundle);
    }

    public static void logInteractiveHelp(FeatureType featureType, boolean isConfirmed, boolean isDontShow) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.featureNameKey, featureType.toString());
        // This is the only boolean parameter this class sends; every other value goes in as a
        // string.
        bundle.putBoolean("isDontShow", isDontShow);
        // The confirmation flag picks the event name, "InteractiveHelp_Yes" or
        // "InteractiveHelp_No".
        ExtendedApp.logEventWithParams(isConfirmed ? "InteractiveHelp_Yes" : "InteractiveHelp_No", bundle);
    }

    public static void logNoSubjectInSemanticResult(int wBitmap, int hBitmap) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.widthKey, "" + wBitmap);
        bundle.putString(BundleKeys.heightKey, "" + hBitmap);
        ExtendedApp.logEventWithParams("noSubjectInSemanticResult", bundle);
    }

    public static void logPermission(String permissionName, int grantResult) {
        Bundle bundle = new Bundle();
        // Any grant result other than PERMISSION_GRANTED, including unknown values, is reported as
        // "deny".
        bundle.putString(BundleKeys.actionKey, "" + (grantResult == PackageManager.PERMISSION_GRANTED ? "accept" : "deny"));
        // The name is lower-cased in the default locale and its spaces are removed. For example,
        // "Write Storage" gives "permission_writestorage". Tabs and other whitespace are kept, and
        // a null name throws.
        ExtendedApp.logEventWithParams("permission_" + permissionName.toLowerCase().replaceAll(" ", ""), bundle);
    }

    public static void logMerge(int featureType, int templateIndex) {
        Bundle bundle = new Bundle();
        // Converts the int through FeatureType.valueOf and sends it together with the template
        // index.
        bundle.putString(BundleKeys.featureNameKey, FeatureType.valueOf(featureType).toString());
        bundle.putString(BundleKeys.templateIndexKey, "" + templateIndex);
        ExtendedApp.logEventWithParams("merge", bundle);
    }

    public static void logProjectHistoryLoadFailed() {
        ExtendedApp.logEventWithParams("PrjHist_LoadFailed", null);
    }

    public static void logProjectHistoryLoadImage2Failed() {
        ExtendedApp.logEventWithParams("PrjHist_LoadImage2Failed", null);
    }

    public static void logProjectHistoryFeatureIndexNull() {
        ExtendedApp.logEventWithParams("PrjHist_FeatureIndexIsNull", null);
    }

    public static void logReachOfferLocation(String offerLoc) {
        Bundle bundle = new Bundle();
        // The offer location text is sent under the index key.
        bundle.putString(BundleKeys.indexKey, offerLoc);
        ExtendedApp.logEventWithParams("ReachOfferLoc", bundle);
    }

    /**
     * Integer division truncates toward zero, so 0 to 9 seconds all give "10", and -15 gives "0".
     */
    public static void logElapsedTime(long elapsedSeconds, FeatureType featureType) {
        Bundle bundle = new Bundle();
        // Rounded up to the next multiple of 10
        bundle.putString(BundleKeys.countKey, "" + ((elapsedSeconds / 10 + 1) * 10));
        // Worked values: 37 gives 40, and 40 gives 50, because an exact multiple still moves
        // up a step. Feature types other than the three below send nothing.
        switch (featureType) {
            case FACE_CLIP:
                ExtendedApp.logEventWithParams("faceClipElapsedTime", bundle);
                break;
            case KEEP_CENTER:
                ExtendedApp.logEventWithParams("keepCenterElapsedTime", bundle);
                break;
            case CHANGE_VIDEO_BACK:
                ExtendedApp.logEventWithParams("changeVideoBackElapsedTime", bundle);
                break;
        }
    }

    public static void logResetRecursiveUpdateLayerByGpuCount(int count) {
        Bundle bundle = new Bundle();
        // The counter value from the caller is sent as text; no threshold is applied here.
        bundle.putString(BundleKeys.countKey, "" + count);
        ExtendedApp.logEventWithParams("ResetRecursiveUpdateLayerByGPUCnt", bundle);
    }

    public static void logOcvLoadRetrySuccess(int count) {
        Bundle bundle = new Bundle();
        // Like the other retry and reset counters, this sends the raw count under the count key.
        bundle.putString(BundleKeys.countKey, "" + count);
        ExtendedApp.logEventWithParams("ocvLoadRetrySuccess", bundle);
    }

    /**
     * The connection showed up after count polls of the connectivity check.
     */
    public static void logConnectRetry(int count) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.countKey, "" + count);
        ExtendedApp.logEventWithParams("connectRetrySuccess", bundle);
    }

    /**
     * The editor's layout fitted after this many checks.
     */
    public static void logLayoutAttempts(int count) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.countKey, "" + count);
        ExtendedApp.logEventWithParams("LayoutCheckAttempts", bundle);
    }

    /**
     * A button of one of the app's dialogs was pressed.
     */
    public static void logClick() {
        ExtendedApp.logEventWithParams("DialogButtonClick", null);
    }

    public static void logImgPickCount(FeatureType featureType, int count) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.countKey, "" + count);
        // The feature's toString() is appended directly to the event name. For example, COLLAGE
        // with 3 gives "imgPickCount" followed by that text, with count "3".
        ExtendedApp.logEventWithParams("imgPickCount" + featureType.toString(), bundle);
    }

    /**
     * Copies each map entry into the bundle as a string. A null key or value throws inside the
     * try, which reports the exception and stops copying, but the event is still sent with the
     * entries copied so far.
     */
    public static void logEvent(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        try {
            if (params != null)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey().toString(), entry.getValue().toString());
                }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            Log.e(TAG, e.getMessage());
        }
        // Put after the copy, so it overwrites any caller entry that uses the same androidVersion
        // key.
        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams(eventName, bundle);
    }

    /**
     * Same body as logEvent: the entries are copied, a failure is reported, and the SDK level is
     * added last.
     */
    public static void logEventWithDetails(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        try {
            if (params != null)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey().toString(), entry.getValue().toString());
                }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            Log.e(TAG, e.getMessage());
        }
        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams(eventName, bundle);
    }

    public static void logTemplateLoadedClicked(PrefsStore prefs, FeatureType featureType) {

        // Records before checking, so the one-time event is sent only when the state is 1 after
        // this call's update.
        prefs.recordTemplateLoaded();
        if (prefs.getTemplateLoadedState() == 1) {
            if (AppConfig.isNotGooglePlay) {
                String metrixEventToken = "cjdcb";
                // DOUBLE_EXPOSURE gets its own Metrix token; every other feature shares the
                // default one.
                if (featureType == FeatureType.DOUBLE_EXPOSURE) {
                    metrixEventToken = "wuwqo";
                }

                Metrix.getInstance().newEvent(metrixEventToken);
            }
            if (AppConfig.showAds) {
                AdTrace.trackEvent(new AdTraceEvent(""));
            }
            // Uses name(), the declared constant name, rather than toString(), which other methods
            // here use and which an enum may override.
            ExtendedApp.logEvent("templateLoadedClicked_" + featureType.name());
        }
    }

    public static void logTemplatePlusClicked(PrefsStore prefs, FeatureType featureType) {
        // Same record-then-check flow as logTemplateLoadedClicked, with its own state and tokens.
        prefs.recordTemplatePlus();
        if (prefs.getTemplatePlusState() == 1) {
            if (AppConfig.isNotGooglePlay) {
                String metrixEventToken = "bnmyi";
                if (featureType == FeatureType.DOUBLE_EXPOSURE) {
                    metrixEventToken = "zzggi";
                }

                Metrix.getInstance().newEvent(metrixEventToken);
            }
            if (AppConfig.showAds) {
                AdTrace.trackEvent(new AdTraceEvent(""));
            }
            // Like the loaded variant, this builds the event name from the declared constant name.
            ExtendedApp.logEvent("templatePlusClicked_" + featureType.name());
        }
    }
    /**
     * Same body as logEvent and logEventWithDetails.
     */
    public static void logEventWithAndroidVersion(String eventName, Map<String, String> params) {
        Bundle bundle = new Bundle();
        try {
            if (params != null)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey().toString(), entry.getValue().toString());
                }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            Log.e(TAG, e.getMessage());
        }
        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams(eventName, bundle);
    }
    public static void logTryCatchCrash(int code, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // The code is put before the caller's entries, so an entry keyed "code" replaces it. The
        // Android version is added last and always wins over the caller's entries.
        bundle.putString(BundleKeys.codeKey, "" + code);
        try {
            if (params != null)
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey().toString(), entry.getValue().toString());
                }
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
            Log.e(TAG, e.getMessage());
        }
        bundle.putString(BundleKeys.androidVersionKey, "" + Build.VERSION.SDK_INT);
        ExtendedApp.logEventWithParams("TryCatchCrash", bundle);
    }

    public static void logResetRecursiveDrawingCounter(int count) {
        Bundle bundle = new Bundle();
        // The count is sent as text; no limit is checked here.
        bundle.putString(BundleKeys.countKey, "" + count);
        ExtendedApp.logEventWithParams("ResetRecursiveDrawingCounter", bundle);

    }

    public static void logResetRecursiveReloadDrawingPad(int count) {
        Bundle bundle = new Bundle();
        // As with the drawing counter, this reports the raw count with no threshold.
        bundle.putString(BundleKeys.countKey, "" + count);
        ExtendedApp.logEventWithParams("ResetRecursiveReloadDrawingPad", bundle);
    }

    public static void logNextStepClicked(PrefsStore prefs, int feature) {
        Bundle bundle = new Bundle();
        // A null result from FeatureType.valueOf would throw at toString() before either event is
        // sent.
        bundle.putString(BundleKeys.featureNameKey, FeatureType.valueOf(feature).toString());
        ExtendedApp.logEventWithParams("NextStepClicked", bundle);
        // The state is only read here. While it stays 1, each call sends both events and shares
        // one bundle between them.
        if(prefs.getNextStepState()==1) {
            ExtendedApp.logEventWithParams("NextStepClicked1", bundle);
        }
    }

    public static void logFeature(boolean onlyRegister, int featureType) {
        Bundle bundle = new Bundle();
        // Only the feature name reaches the event.
        bundle.putString(BundleKeys.featureNameKey, FeatureType.valueOf(featureType).toString());
        ExtendedApp.logEventWithParams("Feature", bundle);
    }

    public static void logBackToCropClick(int feature) {
        Bundle bundle = new Bundle();
        // Sends only the feature name, converted from the int as in logMerge.
        bundle.putString(BundleKeys.featureNameKey, FeatureType.valueOf(feature).toString());
        ExtendedApp.logEventWithParams("BackToCropClick", bundle);

    }

    // Falls back to the current effect when the run statistics cannot be read
    public static String resolveFeatureName(PrefsStore prefs) {
        try {
            // A click count of 0 gives "NoFeatureClickedYet". Any other count falls through to the
            // current effect type.
            if (OfferTracker.getInstance(prefs).getRunStats().featureClickCount == 0) {
                return "NoFeatureClickedYet";
            }
        } catch (Exception e) {
            // Reports the failure as TryCatchCrash code 15 and then continues to the effect-type
            // fallback, so callers always get a name back.
            logTryCatchCrash(15, null);
            CrashReporter.getInstance().recordException(e);
            Log.e(TAG, e.getMessage());
        }
        return AppConfig.effectType.toString();
    }

    public static void logPurchaseSelects(String skuId) {
        String metrixPointer = "";

        if (AppConfig.isNotGooglePlay) {
            Map<String, String> params = null;

            if (metrixPointer.length() > 0) {

                Metrix.getInstance().newEvent(metrixPointer, params, null);
            }
        }
        boolean showAds = AppConfig.showAds;

        Bundle bundle = new Bundle();
        // The SKU id is sent under the "type" key.
        bundle.putString(BundleKeys.typeKey, skuId);
        ExtendedApp.logEventWithParams("Button_Purchase_Selects", bundle);
    }

    public static void logPointsIsNull(FeatureType featureType, int imgAppliedTo) {
        String firebaseEvent = "";
        String metrixEvent = "";
        String adtraceEvent = "";
        // Sets an ExtendedApp event name for the listed features. Any other feature keeps the
        // empty name.
        switch (featureType) {

            case DOUBLE_EXPOSURE:
                firebaseEvent = "PointsIsNull_Doublex";
                break;
            case SMOKY:
                firebaseEvent = "PointsIsNull_Smoky";
                break;
            case BACKGROUND3D:
                firebaseEvent = "PointsIsNull_Background3d";
                break;
            case WEARABLE:
                firebaseEvent = "PointsIsNull_Wearable";
                break;
            case SCARF:
                firebaseEvent = "PointsIsNull_Scarf";
                break;
            case BILLBOARD:
                firebaseEvent = "PointsIsNull_Billboard";
                break;
            case NEON:
                firebaseEvent = "PointsIsNull_Neon";
                break;
            case WING:
                firebaseEvent = "PointsIsNull_Wing";
                break;
            case HIPPOPOTAMUS:
                firebaseEvent = "PointsIsNull_Shine";
                break;
            case CUT_AND_PASTE:
                firebaseEvent = "PointsIsNull_Cutpaste";
                break;
            case DRIP:
                firebaseEvent = "PointsIsNull_Drip";
                break;
        }
        if (AppConfig.isNotGooglePlay && metrixEvent.length() > 0) {
            Map<String, String> params = new HashMap<>();
            params.put(BundleKeys.templateIndexKey, "" + imgAppliedTo);
            Metrix.getInstance().newEvent(metrixEvent, params, null);
        }
        if (AppConfig.showAds && adtraceEvent.length() > 0) {
            AdTraceEvent adTraceEvent = new AdTraceEvent(adtraceEvent);
            adTraceEvent.setEventValue("" + imgAppliedTo);
            AdTrace.trackEvent(adTraceEvent);
        }
        Bundle bundle = new Bundle();
        // The applied-to index goes under templateIndexKey, whichever feature was named.
        bundle.putString(BundleKeys.templateIndexKey, "" + imgAppliedTo);
        ExtendedApp.logEventWithParams(firebaseEvent, bundle);

    }

    public static void logPurchaseOffClick(String skuId) {
        Bundle bundle = new Bundle();
        // The SKU id is sent under the "type" key, as in logPurchaseSelects.
        bundle.putString(BundleKeys.typeKey, skuId);
        ExtendedApp.logEventWithParams("Purchase_off_click", bundle);
    }

    public static void logPurchaseOffSuccess(PrefsStore prefs, String skuId) {

        Bundle bundle = new Bundle();
        bundle.putString(BundleKeys.typeKey, skuId);
        // Uses the current effect type directly, without resolveFeatureName, so
        // "NoFeatureClickedYet" never appears here.
        bundle.putString(BundleKeys.featureNameKey, AppConfig.effectType.toString());
        // Sends the click-source name, so lastClickSource must be set before this success is
        // logged.
        bundle.putString(BundleKeys.codeKey, lastClickSource.toString());
        bundle.putString(BundleKeys.loginCountKey, "" + prefs.getLoginCount());

        ExtendedApp.logEventWithParams("Purchase_off_success", bundle);


    }

    public static void logAppMinimized() {
        // All three sinks receive a bare event with no parameters, each gated as usual.
        if (AppConfig.isNotGooglePlay) {

            Map<String, String> params = null;


            Metrix.getInstance().newEvent("atmkl", params, null);

        }
        if (AppConfig.showAds) {

            AdTraceEvent adTraceEvent = new AdTraceEvent("2upja3");

            AdTrace.trackEvent(adTraceEvent);

        }
        ExtendedApp.logEvent("AppMinimized");
    }

    public static void logAppOpen() {
        // Same shape as logAppMinimized, with its own tokens and the ExtendedApp name "App_Open".
        if (AppConfig.isNotGooglePlay) {

            Map<String, String> params = null;


            Metrix.getInstance().newEvent("xlxky", params, null);

        }
        if (AppConfig.showAds) {

            AdTraceEvent adTraceEvent = new AdTraceEvent("rxfe0p");

            AdTrace.trackEvent(adTraceEvent);

        }
        ExtendedApp.logEvent("App_Open");
    }
}
