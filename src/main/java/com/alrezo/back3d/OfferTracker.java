/*
 * Decides which offer screen, if any, to show when the user reaches an offer point, and keeps the
 * per-run usage counts that this decision reads. getInstance creates one tracker bound to a
 * PrefsStore. getRunStats lazily creates a shared RunStats whose click and merge counts live in
 * memory, while its login, session and image counts come from that store. decideOffer first
 * answers action codes that have fixed results, then counts the location in stepCount and tries
 * each offer kind in a fixed priority, each one gated by shouldTrigger and its own pending
 * counter. The returned short is an offer code, and offerName turns it into a label.
 */
package com.alrezo.back3d;

import app.catalog.PrefsStore;
import com.alrezo.back3d.tools.EventTracker;

import org.apache.commons.lang3.ArrayUtils;

public class OfferTracker
{
/**
 * Set by getInstance on its first call only; later calls return this same object.
 */
public static OfferTracker instance;

/**
 * Non-static inner class: its store-backed getters read the enclosing tracker's store, so that
 * field must be set before they run, which getInstance does.
 */
public class RunStats
    {

    /**
     * One slot per FeatureType, in declaration order; recordFeatureClick indexes it by the enum's
     * position in values().
     */
    public int[] featureCounts = new int[FeatureType.values().length];
    public int backToCropClickCount;
    public int exitAppClickCount;
    public int featureClickCount = 0;
    public int imgMergeCount;

    public int nextStepClickCount;


    public int saveOrShareClickCount;

    /**
     * Mixes the in-memory run counts with the store-backed image and login counts, one per
     * CRLF-separated line, with a leading CRLF and no trailing one.
     */
    public final String buildReport()
        {
        return "\r\n" +
					"thisRunImgMergeCount: " + imgMergeCount + "\r\n" +
					"imgCreateSelfCount: " + getImgCreateSelfCount() + "\r\n" +
					"thisRunFeatureClick: " + featureClickCount + "\r\n" +
					"logInCount: " + getLogInCount() + "\r\n" +
					"thisRunNextStepClick: " + nextStepClickCount + "\r\n" +
					"thisRunSaveOrShareClick: " + saveOrShareClickCount + "\r\n" +
					"thisRunBackToCropClick: " + backToCropClickCount + "\r\n" +
					"thisRunExitAppClick: " + exitAppClickCount
					;
        }

    public int getImgMergeCount()
        {
        return imgMergeCount;
        }

    public final int getImgCreateSelfCount()
        {
        return store.getImgCreateSelfCount();
        }

    public final int getSecondaryCount()
        {
        return store.getSecondaryCount();
        }

    /**
     * A null id gives -1 from ArrayUtils.indexOf, so the increment throws
     * ArrayIndexOutOfBoundsException.
     */
    public void recordFeatureClick(FeatureType id)
        {
        int idx = ArrayUtils.indexOf(FeatureType.values(), id);
        featureCounts[idx] += 1;
        }

    /**
     * The store is marked only on the merge that takes the count from 0 to 1; after
     * resetImgMergeCount, the next merge marks it again.
     */
    public void recordImgMerge()
        {
        if (imgMergeCount == 0)
            {
            store.markImgMergeStarted();
            }
        imgMergeCount += 1;
        }

    public final int getLogInCount()
        {
        return store.getLogInCount();
        }

    public final int getSessionCount()
        {
        return store.getSessionCount();
        }

    public void resetImgMergeCount()
        {
        imgMergeCount = 0;
        }
    }

/**
 * Static, but created through an instance method, so it stays bound to the tracker that first
 * called getRunStats.
 */
public static RunStats runStats;

/**
 * Counts the offer points that reach the schedule in decideOffer; the early returns for fixed
 * action codes happen before the increment, so they never advance it.
 */
public int stepCount = 0;

/**
 * Each counter below holds one offer kind's pending-miss count between decideOffer calls; it is
 * copied into a one-slot array before shouldTrigger and read back afterwards.
 */
public int buyOfferCounter = 0;


public int cropOfferCounter = 0;

public int contactOfferCounter = 0;

public int adsOfferCounter = 0;

public int tshirtOfferCounter = 0;

public int contestOfferCounter = 0;

public int inviteInstaCounter = 0;

public int inviteVideoCounter = 0;

public PrefsStore store;





/**
 * Needs store to be set, because the report reads store-backed counts.
 */
public String getSummary()
	{
	return getRunStats().buildReport() + "\r\n" + "reachOfferLocCount:" + stepCount;
	}

public RunStats getRunStats()
	{
	if (runStats == null)
		{
		runStats = new RunStats();
		}
	return runStats;
	}


// Fires every "period" steps at offset "step" once "threshold" steps are reached;
// a missed trigger is remembered in cnt[0] until the condition allows it.
public final boolean shouldTrigger(int period, int step, int threshold, boolean condition, int[] cnt)
	{
	// Worked example with period 15, step 9 and threshold 15: at stepCount 25, (25 - 1) % 15 is 9
	// and 25 >= 15, so the base condition holds. If condition is false, cnt[0] becomes 1, and the
	// next call where condition is true fires even though it is off-schedule, then clears cnt[0].
	boolean baseCondition = (stepCount - 1) % period == step && stepCount >= threshold;
	if (cnt[0] > 0 || baseCondition)
		{
		if (condition)
			{
			if (cnt[0] > 0)
				{
				cnt[0] = 0;
				}
			return true;
			}
		else if (baseCondition)
			{
			// Only an on-schedule miss adds to the count; an off-schedule call with a pending miss
			// and a false condition leaves the count unchanged.
			cnt[0] += 1;
			}
		}
	return false;
	}

/**
 * Returns an offer code (see offerName) for the action code offerType, whose label comes from
 * ActionNames. Codes 1 and 2 always yield 0 and touch no state; the other codes may log the chosen
 * screen through EventTracker.
 */
public short decideOffer(FeatureType id, short offerType, int noMoreQueryPairsInList, boolean isPremium)
	{
	if (offerType != 1 && offerType != 2)
		{
		RunStats runStatsLocal = getRunStats();

		// Code 12 skips all scheduling: non-premium users get 2 (OFFER_BUY) and premium users get
		// 0.
		if (offerType == 12)
			{
			if (!isPremium)
				{
				return 2;
				}
			return 0;
			}

		// Counts the features clicked at least once this run. Each one goes to newCropCount when
		// lineOnPic.isCurrentModeAllowed() is true at that moment, and to cropTypeCount otherwise.
		int cropTypeCount = 0;
		int newCropCount = 0;
		for (int i = 0; i < runStatsLocal.featureCounts.length; i++)
			{
			if (runStatsLocal.featureCounts[i] > 0)
				{

				if (lineOnPic.isCurrentModeAllowed())
					{
					newCropCount += 1;
					}
				else
					{
					cropTypeCount += 1;
					}
				}
			}
		if (offerType == 0)
			{
			return 0;
			}
		if (offerType == 10)
			{
			return 0;
			}

		// Code 9 returns 18 (OFFER_CROP_HELP_VIDEO) unless one of these holds: no feature has been
		// used while in auto mode; there are more than 10 logins and more than 20 sessions; or the
		// current effect passes isFaceOrKeepOrVideo.
		if (offerType == 9)
			{
			if (cropTypeCount + newCropCount < 1 && AppConfig.isAutoMode)
				{
				return 0;
				}
			if (runStatsLocal.getLogInCount() > 10 && runStatsLocal.getSessionCount() > 20)
				{
				return 0;
				}
			if (lineOnPic.isFaceOrKeepOrVideo(AppConfig.effectType))
				{
				return 0;
				}
			return 18;
			}

		// A value of 1 ends the decision here and logs the no-offer screen, before stepCount is
		// advanced.
		if (noMoreQueryPairsInList == 1)
			{
			EventTracker.logScreen(0);
			return 0;
			}

		// Code 11 picks a per-feature offer only when the current effect has been clicked exactly
		// once this run; otherwise it drops to the scheduled offers below.
		if (offerType == 11)
			{
			int cropIdx = ArrayUtils.indexOf(FeatureType.values(), AppConfig.effectType);
			if (runStatsLocal.featureCounts[cropIdx] == 1)
				{
				int type = 23;
				// When exactly one feature has been used: non-simple edits other than WEARABLE get
				// 19, or 22 for non-premium users with at most two logins. Simple edits get 0 for
				// premium users and 2 otherwise. A non-simple WEARABLE keeps 23.
				if (cropTypeCount + newCropCount == 1)
					{
					if (lineOnPic.isNotSimpleEdit(AppConfig.effectType))
						{
						if (AppConfig.effectType != FeatureType.WEARABLE)
							{
							if (isPremium || runStatsLocal.getLogInCount() > 2)
								{
								type = 19;
								}
							else
								{
								type = 22;
								}
							}
						}
					else
						{
						if (isPremium)
							{
							type = 0;
							}
						else
							{
							type = 2;
							}
						}
					}
				else if (lineOnPic.isCurrentModeAllowed())
					{
					if (newCropCount % 3 != 1 || isPremium)
						{
						type = 0;
						}
					else
						{
						type = 2;
						}
					}
				else if (AppConfig.effectType != FeatureType.WEARABLE)
					{
					// For non-premium users this runs in a cycle of six over cropTypeCount. Counts
					// 1 and 7 give 2, and 4 gives 19. With at most two logins, 2 gives 19, while 3
					// gives 0, because 3 is neither <= 2 nor 1 mod 3.
					boolean isLogInCountLow = runStatsLocal.getLogInCount() <= 2;
					int cropCycle = cropTypeCount % 6;
					if (cropCycle != 1 || isPremium)
						{
						if ((isLogInCountLow && (cropTypeCount <= 2 || cropTypeCount % 3 == 1)) || cropCycle == 4)
							{
							type = 19;
							}
						else
							{
							type = 0;
							}
						}
					else
						{
						type = 2;
						}
					}
				// Any type other than 2 returns at once. A 2 is shown only at login counts up to
				// 8, at 10 or any multiple of 10; for example, 12 logins falls through to the
				// schedule below.
				if (type != 2)
					{
					return (short) type;
					}
				if (runStatsLocal.getLogInCount() == 3 || runStatsLocal.getLogInCount() == 6 || runStatsLocal.getLogInCount() % 10 == 0)
					{
					EventTracker.logScreen(2);
					return 2;
					}
				if (runStatsLocal.getLogInCount() <= 8)
					{
					EventTracker.logScreen(2);
					return 2;
					}
				}
			}

		// Instagram and promo availability enable the two invite offers; codes 3, 4 and 11 switch
		// both off below.
		boolean isFullOffer;
		if (AppUtils.getInstagramLink(ExtendedApp.getCurrentActivity()) != null)
			{
			isFullOffer = true;
			}
		else
			{
			isFullOffer = false;
			}
		boolean isFullOfferCoin;
		if (AppUtils.getPromoText(ExtendedApp.getCurrentActivity()) != null)
			{
			isFullOfferCoin = true;
			}
		else
			{
			isFullOfferCoin = false;
			}

		// Only the VATAN region enables the t-shirt and contest offers, each on a base period of
		// 100 locations; in other regions the period is 1 and both offers are disabled.
		int regionOrdinal = AppConfig.regionOrdinal;
		AppConfig.Region vatan = AppConfig.Region.VATAN;
		int tshirtOfferRequiredCount;
		float tshirtOfferBaseChance;
		boolean isTshirtOfferAllowed;
		if (regionOrdinal == vatan.ordinal())
			{
			tshirtOfferRequiredCount = 100;
			tshirtOfferBaseChance = 0.13f;
			isTshirtOfferAllowed = true;
			}
		else
			{
			tshirtOfferRequiredCount = 1;
			tshirtOfferBaseChance = 0.0f;
			isTshirtOfferAllowed = false;
			}
		int contestOfferRequiredCount;
		float contestOfferBaseChance;
		boolean isContestOfferAllowed;
		if (regionOrdinal == vatan.ordinal())
			{
			contestOfferRequiredCount = 100;
			contestOfferBaseChance = 18.0f / 100;
			isContestOfferAllowed = true;
			}
		else
			{
			contestOfferRequiredCount = 1;
			contestOfferBaseChance = 0.0f;
			isContestOfferAllowed = false;
			}

		boolean buyOfferAllowed;
		boolean cropOfferAllowed;
		// Per-code permissions: code 5 drops the t-shirt offer; codes 6 and 7 drop the crop, buy,
		// contest and t-shirt offers; code 11 drops the t-shirt offer and both invite offers;
		// codes 3 and 4 drop both invite offers.
		if (offerType != 1 && offerType != 2)
			{
			if (offerType != 3 && offerType != 4)
				{
				if (offerType == 5)
					{
					cropOfferAllowed = true;
					buyOfferAllowed = true;
					isTshirtOfferAllowed = false;
					}
				else if (offerType == 6 || offerType == 7)
					{
					cropOfferAllowed = false;
					buyOfferAllowed = false;
					isContestOfferAllowed = false;
					isTshirtOfferAllowed = false;
					}
				else if (offerType == 11)
					{
					cropOfferAllowed = true;
					buyOfferAllowed = true;
					isTshirtOfferAllowed = false;
					isFullOffer = false;
					isFullOfferCoin = false;
					}
				else
					{
					cropOfferAllowed = true;
					buyOfferAllowed = true;
					}
				}
			else
				{
				cropOfferAllowed = true;
				isFullOffer = false;
				isFullOfferCoin = false;
				buyOfferAllowed = true;
				}
			}
		else
			{
			buyOfferAllowed = true;
			cropOfferAllowed = false;
			isTshirtOfferAllowed = false;
			}

		// Counted only at this point, after every early return; the action name is logged for each
		// location counted.
		stepCount++;
		EventTracker.logReachOfferLocation(new ActionNames().actionName(offerType));

		// periods grow after many reached offer locations and for premium users
		float t;
		if (stepCount > 100)
			{
			t = stepCount * 0.1f / 100 + 1.0f;
			}
		else
			{
			t = 1.0f;
			}
		if (isPremium)
			{
			t += 1.0f;
			}

		// Worked example at stepCount 200: t = 200 * 0.1 / 100 + 1 = 1.2. invitePeriod becomes
		// 120, with an Instagram step of 19 and a video step of 76. The buy and crop periods
		// divide by t, so they shrink to 16 and 12.
		int adsPeriod = (int) (1 * t);
		int invitePeriod = (int) (100 * t);
		int contestPeriod = (int) (contestOfferRequiredCount * t);
		int tshirtPeriod = (int) (tshirtOfferRequiredCount * t);
		float invitePeriodF = invitePeriod;
		int inviteVideoStep = (int) (invitePeriodF * 0.64f);
		int contestStep = (int) (contestPeriod * contestOfferBaseChance);
		int tshirtStep = (int) (tshirtPeriod * tshirtOfferBaseChance);
		int inviteInstaStep = (int) (invitePeriodF * 0.16f);
		int scaledBuyPeriod = (int) (20 / t);
		int adsStep = (int) (adsPeriod * 0.0f);
		int cropPeriod = (int) (15 / t);

		float buyStepFactor;
		float cropStepFactor;
		int cropThreshold;
		int buyPeriod;
		int buyThreshold;
		int regularUser;
		// Heavy users (20+ secondary and self-created images, 6+ logins) get halved buy and crop
		// periods, no thresholds, and a result of 0 when neither fires. At t = 1 the crop period
		// is 7 with step 4, and the buy period is 10 with step 3.
		if (runStatsLocal.getSecondaryCount() >= 20 && runStatsLocal.getImgCreateSelfCount() >= 20 && runStatsLocal.getLogInCount() >= 6)
			{
			scaledBuyPeriod /= 2;
			cropPeriod /= 2;
			buyStepFactor = 0.34f;
			cropStepFactor = 0.67f;
			cropThreshold = 0;
			buyPeriod = 5;
			buyThreshold = 0;
			regularUser = 1;
			}
		else
			{
			// For other users at t = 1: the crop period is 15 with step 9 and becomes eligible
			// from location 15; the buy period is 20 with step 4 and becomes eligible from
			// location 20.
			cropThreshold = 15;
			buyPeriod = 5;
			buyThreshold = 20;
			buyStepFactor = 0.2f;
			cropStepFactor = 0.6f;
			regularUser = 0;
			}
		// Floors: the crop period is never below 5, and the buy period keeps its default of 5 when
		// the scaled value is under 5. For example, t = 5 gives 20 / 5 = 4, so 5 is used.
		if (cropPeriod < 5)
			{
			cropPeriod = 5;
			}
		if (scaledBuyPeriod >= 5)
			{
			buyPeriod = scaledBuyPeriod;
			}
		int buyStep = (int) (buyPeriod * buyStepFactor);
		int cropStep = (int) (cropPeriod * cropStepFactor);

		int[] flags = new int[]{0};
		// Crop and buy offers are scheduled only for non-premium users who are heavy users or have
		// 3+ logins and 4+ self-created images. Crop is checked first, so it wins when both fall
		// on the same location.
		if (!isPremium && (regularUser > 0 || (runStatsLocal.getLogInCount() >= 3 && runStatsLocal.getImgCreateSelfCount() >= 4)))
			{
			flags[0] = cropOfferCounter;
			boolean cropTriggered = shouldTrigger(cropPeriod, cropStep, cropThreshold, cropOfferAllowed, flags);
			cropOfferCounter = flags[0];
			if (cropTriggered)
				{
				EventTracker.logScreen(2);
				return 2;
				}
			flags[0] = buyOfferCounter;
			boolean buyTriggered = shouldTrigger(buyPeriod, buyStep, buyThreshold, buyOfferAllowed, flags);
			buyOfferCounter = flags[0];
			if (buyTriggered)
				{
				EventTracker.logScreen(0);
				return 0;
				}
			if (regularUser > 0)
				{
				EventTracker.logScreen(0);
				return 0;
				}
			}

		// The remaining kinds are tried in the order below, returning 4, 20, 21, 6, 3 and 7. The
		// first one to fire returns, and later kinds are not evaluated, so their pending counters
		// stay untouched on that call.
		flags[0] = adsOfferCounter;
		boolean adTriggered = shouldTrigger(adsPeriod, adsStep, 0, false, flags);
		adsOfferCounter = flags[0];
		if (adTriggered)
			{
			EventTracker.logScreen(4);
			return 4;
			}

		flags[0] = inviteInstaCounter;
		boolean instaTriggered = shouldTrigger(invitePeriod, inviteInstaStep, 0, isFullOffer, flags);
		inviteInstaCounter = flags[0];
		if (instaTriggered)
			{
			EventTracker.logScreen(20);
			return 20;
			}

		flags[0] = inviteVideoCounter;
		boolean videoTriggered = shouldTrigger(invitePeriod, inviteVideoStep, 0, isFullOfferCoin, flags);
		inviteVideoCounter = flags[0];
		if (videoTriggered)
			{
			EventTracker.logScreen(21);
			return 21;
			}

		flags[0] = contactOfferCounter;
		boolean contactTriggered = shouldTrigger(adsPeriod, adsStep, 0, false, flags);
		contactOfferCounter = flags[0];
		if (contactTriggered)
			{
			EventTracker.logScreen(6);
			return 6;
			}

		flags[0] = tshirtOfferCounter;
		boolean shirtTriggered = shouldTrigger(tshirtPeriod, tshirtStep, 0, isTshirtOfferAllowed, flags);
		tshirtOfferCounter = flags[0];
		if (shirtTriggered)
			{
			EventTracker.logScreen(3);
			return 3;
			}

		flags[0] = contestOfferCounter;
		boolean prizeTriggered = shouldTrigger(contestPeriod, contestStep, 0, isContestOfferAllowed, flags);
		contestOfferCounter = flags[0];
		if (prizeTriggered)
			{
			contestOfferCounter = flags[0];
			EventTracker.logScreen(7);
			return 7;
			}

		// Nothing fired, so the no-offer screen is logged and 0 is returned.
		EventTracker.logScreen(0);
		return 0;
		}
	return 0;
	}

	/**
	 * Maps an offer code to its label; codes 9 and 10 and any other unlisted value give UNKNOWN.
	 */
	public static String offerName(int off)
		{
		if (off == 0)
			{
			return "NO_OFFER";
			}
		if (off == 1)
			{
			return "OFFER_ADS";
			}
		if (off == 2)
			{
			return "OFFER_BUY";
			}
		if (off == 3)
			{
			return "OFFER_TSHIRT";
			}
		if (off == 4)
			{
			return "OFFER_TRAIN";
			}
		if (off == 5)
			{
			return "OFFER_INTERACTIVE_HELP";
			}
		if (off == 6)
			{
			return "OFFER_CONTACT";
			}
		if (off == 7)
			{
			return "OFFER_CONTEST";
			}
		if (off == 8)
			{
			return "OFFER_SMARTCROP";
			}
		if (off == 11)
			{
			return "OFFER_ADS_VIDEO_RWRD";
			}
		if (off == 12)
			{
			return "OFFER_ADS_VIDEO_INTR";
			}
		if (off == 13)
			{
			return "OFFER_ADS_VIDEO_PREROLL";
			}
		if (off == 14)
			{
			return "OFFER_ADS_BANNER_01";
			}
		if (off == 15)
			{
			return "OFFER_ADS_INTER";
			}
		if (off == 16)
			{
			return "OFFER_BUY_40_OFF";
			}
		if (off == 17)
			{
			return "OFFER_BUY_50_OFF";
			}
		if (off == 18)
			{
			return "OFFER_CROP_HELP_VIDEO";
			}
		if (off == 19)
			{
			return "OFFER_CROP_FUNC_TYPE";
			}
		if (off == 20)
			{
			return "OFFER_INVITE_INSTA";
			}
		if (off == 21)
			{
			return "OFFER_INVITE_VIDEO_PLATFORM";
			}
		if (off == 22)
			{
			return "OFFER_BUY_THEN_CROP_FUNC_TYPE";
			}
		if (off == 23)
			{
			return "OFFER_INITIAL_HELP_THEN_CROP_FUNC_TYPE";
			}

		return "UNKNOWN";
		}

	/**
	 * Labels action codes for the reach-location event; code 8 and any other unlisted value give
	 * an empty string.
	 */
	public class ActionNames
		{
		public String actionName(int code)
			{
			if (code == 0)
				{
				return "NONE";
				}
			if (code == 1)
				{
				return "NEW_FEATURE_SELECTED";
				}

			if (code == 2)
				{
				return "NEXT_STEP_BUTTON";
				}
			if (code == 3)
				{
				return "SAVE_BUTTON";
				}
			if (code == 4)
				{
				return "SHARE_BUTTON";
				}
			if (code == 5)
				{
				return "HOME_BUTTON";
				}
			if (code == 6)
				{
				return "EXIT_ACTION";
				}
			if (code == 7)
				{
				return "MERGE_TO_CROP_ACTION";
				}

			if (code == 9)
				{
				return "CROP_UP_SPACE";
				}
			if (code == 10)
				{
				return "MERGE_UP_SPACE";
				}
			if (code == 11)
				{
				return "ENTER_TO_MERGE_FROM_CROP_OR_HOME_OR_CHANGEPIC";
				}

			return "";
			}
		}

	// ads offer codes: 1 and 11 to 15
	public static boolean isAdsOffer(int off)
		{
		return off == 1 || off == 11 || off == 12 || off == 13 || off == 14 || off == 15;
		}

	/**
	 * The store argument is used only when the tracker is first created; later calls ignore it.
	 */
	public static OfferTracker getInstance(PrefsStore store)
		{
		if (instance == null)
			{
			instance = new OfferTracker();
			instance.store = store;
			}
		return instance;
		}






}
