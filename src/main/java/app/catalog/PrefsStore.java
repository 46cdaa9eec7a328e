/*
 * Stores the app's counters, flags and choices in one SharedPreferences file, one key each, and
 * commits every write immediately. Getters read with a default of 0, false, true or "-1". Each
 * increment reads the current value, adds one and commits. Most methods after the basic ones are
 * aliases that map several caller names onto one stored key. The Editor is taken once in the
 * constructor and reused; update replaces both it and prefs.
 */
package app.catalog;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * Name of the preferences file; mode 0 passed with it is Context.MODE_PRIVATE.
     */
    public static final String PREFS_NAME ="com.alrezo.back3d".replace("com.sz.", "") + "-welcome";

    public Context context;

  public SharedPreferences prefs;
  public SharedPreferences.Editor editor;

  public PrefsStore(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences(PREFS_NAME, 0);
    // One Editor serves every write, and each setter commits right after its put, so no change
    // waits for a later call.
    editor = prefs.edit();
  }

    public int getBgPlusCount(){return prefs.getInt("BgPlusCount",0);}
    /**
     * Defaults to true, and no method here writes this key.
     */
    public boolean getWearableHasTutMerge(){return prefs.getBoolean("wearableHasTutMerge",true);}
    public void incrementOfferCropTypeShowCount(){editor.putInt( "OfferCropTypeShowCount", getOfferCropTypeShowCount() +1); editor.commit();}
    public boolean isFirstTimeLaunch(){return prefs.getBoolean("IsFirstTimeLaunch",true);}
    /**
     * A stored value above 100 is treated as 0 before adding one. After 101 the next call stores
     * 1, so the value stays between 0 and 101.
     */
    public void incrementBgLoadedCount(){int v = getBgLoadedCount(); if (v > 100){v = 0; } editor.putInt("BgLoadedCount",v+1); editor.commit();}
    public void incrementCheckDispSize(){editor.putInt( "CountCheckDispSize", getCheckDispSize() +1); editor.commit();}
    /**
     * Count of monthly purchases; getPurchaseCount adds the yearly count to it.
     */
    public int getPurchaseMonth(){return prefs.getInt("CountPurchaseMonth",0);}
    public void incrementPurchaseMonth(){int v = getPurchaseMonth(); editor.putInt("CountPurchaseMonth",v+1); editor.commit();}
    public int getPurchaseYear(){return prefs.getInt("CountPurchaseYear",0);}
    public void incrementPurchaseYear(){int v = getPurchaseYear(); editor.putInt("CountPurchaseYear",v+1); editor.commit();}
    public int getFeatureSelectionCount(){return prefs.getInt("FeatureSelectionCount",0);}
    /**
     * The index is not used: every index reads the single DisplayInteractiveSample_all key. The
     * choice is stored as its Val() number and converted back with valueOf, with NO as the
     * default.
     */
    public com.alrezo.back3d.PromptChoice getDisplayInteractiveSample(int index){
        return com.alrezo.back3d.PromptChoice.valueOf(prefs.getInt("DisplayInteractiveSample_all", com.alrezo.back3d.PromptChoice.NO.Val()));
    }
    public void setDisplayInteractiveSample(int index, com.alrezo.back3d.PromptChoice value){
        editor.putInt("DisplayInteractiveSample_all",value.Val());editor.commit();
    }
    public void incrementFeatureSelectionCount(){editor.putInt("FeatureSelectionCount", getFeatureSelectionCount() +1); editor.commit();}
    public long getFirstOpenDate(){return prefs.getLong("FirstOpenDate",0);}
    /**
     * Stores the current wall-clock time in milliseconds. getFirstOpenDate returns 0 until this
     * runs.
     */
    public void setFirstOpenDate(){editor.putLong("FirstOpenDate",System.currentTimeMillis()); editor.commit();}
    public String getFirstOpenVersion(){return prefs.getString("FirstOpenVersion","-1");}
    /**
     * Writes the fixed string "11"; before that, getFirstOpenVersion returns "-1".
     */
    public void setFirstOpenVersion(){editor.putString("FirstOpenVersion", "11"); editor.commit();}
    /**
     * Wraps the same way as incrementBgLoadedCount: after 101 the next value stored is 1.
     */
    public void incrementImgCreateSelfCount(){int v = getImgCreateSelfCount(); if (v > 100){v = 0; } editor.putInt("ImgCreateSelfCount",v+1); editor.commit();}
    public int getImgCreateSelfCount(){return prefs.getInt("ImgCreateSelfCount",0);}
    public boolean isNewsAllowedToSkip(){return prefs.getBoolean("NewsAllowedToSkip",false);}
    public void setNewsAllowedToSkip(boolean value){editor.putBoolean("NewsAllowedToSkip",value);editor.commit();}
    public boolean isNewsSeen(){return prefs.getBoolean("NewsSeen",false);}
    public void setNewsSeen(boolean value){editor.putBoolean("NewsSeen",value);editor.commit();}
    public int getNextStepClicked(){return prefs.getInt("NextStepClicked",0);}
    public void incrementNextStepClicked(){editor.putInt( "NextStepClicked", getNextStepClicked() +1); editor.commit();}
    public boolean isOfferCropTypeDontShow(){return prefs.getBoolean("OfferCropTypeDontShow",false);}
    public void setOfferCropTypeDontShow(boolean value){editor.putBoolean("OfferCropTypeDontShow",value);editor.commit();}
    public int getOfferCropTypeShowCount(){return prefs.getInt("OfferCropTypeShowCount",0);}
    public int getOpenTimes(){return prefs.getInt("OpenTimes",0);}
    public void incrementOpenTimes(){editor.putInt( "OpenTimes", getOpenTimes() +1); editor.commit();}
    public int getOutputCount(){return prefs.getInt("OutputCount",0);}
    /**
     * Also wraps after 101, like the other restarting counters.
     */
    public void incrementOutputCount(){int v = getOutputCount(); if (v > 100){v = 0; } editor.putInt("OutputCount",v+1); editor.commit();}
    public boolean isRateBoxDontShow(){return prefs.getBoolean("RateBoxDontShow",false);}
    public void setRateBoxDontShow(boolean value){editor.putBoolean("RateBoxDontShow",value);editor.commit();}
    public int getRateBoxShownCount(){return prefs.getInt("RateBoxShownCount",0);}
    public void incrementRateBoxShownCount(){editor.putInt( "RateBoxShownCount", getRateBoxShownCount() +1); editor.commit();}
    public int getRewardedAdCompleted(){return prefs.getInt("RewardedAdCompleted",0);}
    public int getSaveCount(){return prefs.getInt("SaveCount",0);}
    public void incrementSaveCount(){editor.putInt( "SaveCount", getSaveCount() +1); editor.commit();}
    /**
     * Defaults to true, and shouldShowHints returns this flag.
     */
    public boolean isScarfHasTutMerge(){return prefs.getBoolean("ScarfHasTutMerge",true);}
    public void setScarfHasTutMerge(boolean value){editor.putBoolean("ScarfHasTutMerge",value);editor.commit();}
    public int getShareCount(){return prefs.getInt("ShareCount",0);}
    public void incrementShareCount(){editor.putInt( "ShareCount", getShareCount() +1); editor.commit();}
    /**
     * Defaults to true, so the slider shows until it is set to false.
     */
    public boolean isShowNewsSlider(){return prefs.getBoolean("ShowNewsSlider",true);}
    public void setShowNewsSlider(boolean value){editor.putBoolean("ShowNewsSlider",value);editor.commit();}
    public int getSlideCloseCount(){return prefs.getInt("SlideCloseCount",0);}
    public void incrementSlideCloseCount(){editor.putInt( "SlideCloseCount", getSlideCloseCount() +1); editor.commit();}
    public int getStarClicked(){return prefs.getInt("StarClicked",0);}
    public void incrementStarClicked(){editor.putInt( "StarClicked", getStarClicked() +1); editor.commit();}
    public int getStickerCount(){return prefs.getInt("StickerCount",0);}
    public void incrementStickerCount(){editor.putInt( "StickerCount", getStickerCount() +1); editor.commit();}
    /**
     * The fourth restarting counter: past 100 it starts again, storing 1.
     */
    public void incrementBgPlusCount(){int v = getBgPlusCount(); if (v > 100){v = 0; } editor.putInt("BgPlusCount",v+1); editor.commit();}
    public void setUserPurchaseAll(boolean value) {
        editor.putBoolean("IS_USER_PURCHASE_ALL", value);
        editor.commit();
    }
    public int getMiddleLogoVideoRemovedCount() {
        return prefs.getInt("MiddleLogoVideoRemovedCount", 0);
    }
    public int getBgLoadedCount() {
        return prefs.getInt("BgLoadedCount", 0);
    }
    public int getCheckDispSize() {
        return prefs.getInt("CountCheckDispSize", 0);
    }

    // The names below are the ones the app's callers use; where a caller's name stands for a value
    // this store already keeps, it reads or writes that same key.
    public boolean isFirstUse(){return isFirstTimeLaunch();}
    /**
     * Records the first open: its date, and that later launches are not the first.
     */
    public void markFirstLaunchDone(){setFirstOpenDate(); editor.putBoolean("IsFirstTimeLaunch",false); editor.commit();}
    /**
     * Delegates to setFirstOpenVersion, so the stored value is the fixed "11" whenever this runs.
     */
    public void saveCurrentVersion(){setFirstOpenVersion();}
    /**
     * Launch, login and open counts are all the OpenTimes counter, which updateLaunchState
     * advances once per launch.
     */
    public int getLaunchState(){return getOpenTimes();}
    public void updateLaunchState(){incrementOpenTimes();}
    public int getLaunchCount(){return getOpenTimes();}
    public int getLoginCount(){return getOpenTimes();}
    public int getLogInCount(){return getOpenTimes();}
    public int getOpenCount(){return getOpenTimes();}
    /**
     * Counts one feature selection; the first selection of all time leaves the count at 1.
     */
    public void reload(){incrementFeatureSelectionCount();}
    /**
     * Both getters return the FeatureSelectionCount that reload advances, so sessions and feature
     * selections share one number.
     */
    public int getFirstFeatureState(){return getFeatureSelectionCount();}
    public int getSessionCount(){return getFeatureSelectionCount();}
    /**
     * Re-opens the preferences file, so values written through other stores are read.
     */
    public void update(){prefs = context.getSharedPreferences(PREFS_NAME, 0); editor = prefs.edit();}
    /**
     * share and getShareState are the write and read sides of ShareCount.
     */
    public void share(){incrementShareCount();}
    public int getShareState(){return getShareCount();}
    /**
     * Adds one to SaveCount, which getType also returns.
     */
    public void save(){incrementSaveCount();}
    /**
     * The save count: the state that the save events are reported by.
     */
    public int getType(){return getSaveCount();}
    /**
     * A WEBP output is a sticker.
     */
    public void saveAsWebp(){incrementStickerCount();}
    /**
     * Reads the StickerCount that saveAsWebp advances.
     */
    public int getStickerState(){return getStickerCount();}
    /**
     * Advances OutputCount, which wraps after 101. getImgOutputSelfCount and getSecondaryCount
     * both read it.
     */
    public void recordOutputSelf(){incrementOutputCount();}
    public int getImgOutputSelfCount(){return getOutputCount();}
    public int getSecondaryCount(){return getOutputCount();}
    /**
     * The first merge of a run is one image the user created.
     */
    public void markImgMergeStarted(){incrementImgCreateSelfCount();}
    /**
     * registerAction and getNextStepState share the NextStepClicked key.
     */
    public void registerAction(){incrementNextStepClicked();}
    public int getNextStepState(){return getNextStepClicked();}
    public void recordSlideClose(){incrementSlideCloseCount();}
    public int getSlideCloseState(){return getSlideCloseCount();}
    /**
     * Template loads and template-plus actions use the restarting BgLoadedCount and BgPlusCount,
     * so these states cycle from 1 to 101.
     */
    public void recordTemplateLoaded(){incrementBgLoadedCount();}
    public int getTemplateLoadedState(){return getBgLoadedCount();}
    public void recordTemplatePlus(){incrementBgPlusCount();}
    public int getTemplatePlusState(){return getBgPlusCount();}
    /**
     * Each purchase kind keeps its own counter. For example, two monthly and one yearly purchase
     * give getPrvMonthPurchaseCount 2 and getPurchaseCount 3.
     */
    public void markMonthlyPurchase(){incrementPurchaseMonth();}
    public void markYearlyPurchase(){incrementPurchaseYear();}
    public int getPrvMonthPurchaseCount(){return getPurchaseMonth();}
    /**
     * Monthly and yearly purchases together.
     */
    public int getPurchaseCount(){return getPurchaseMonth() + getPurchaseYear();}
    /**
     * Writes IS_USER_PURCHASE_ALL through setUserPurchaseAll.
     */
    public void setPremium(boolean value){setUserPurchaseAll(value);}
    /**
     * The rate prompt: an answer to it (rate or no) is a star click, and once there is one the
     * prompt is not offered again.
     */
    public void closePopup(){incrementStarClicked();}
    /**
     * Returns StarClicked, the count that closePopup advances.
     */
    public int getPromoState(){return getStarClicked();}
    public boolean isPromoBlocked(){return isRateBoxDontShow();}
    /** The promo dialog's opt-out box: isPromoBlocked reads it. */
    public void setPromoOptOut(boolean value){setRateBoxDontShow(value);}
    /**
     * Reads and advances RateBoxShownCount, a counter kept apart from the star clicks.
     */
    public int getPromoShowCount(){return getRateBoxShownCount();}
    public void markPromoShown(){incrementRateBoxShownCount();}
    /**
     * The crop-type offer: ready means the user asked not to see it again; reset counts one more
     * showing.
     */
    public boolean isReady(){return isOfferCropTypeDontShow();}
    /**
     * Adds one to OfferCropTypeShowCount; the flag that isReady reads is left as it is.
     */
    public void reset(){incrementOfferCropTypeShowCount();}
    /**
     * The "don't show again" box of the tutorial that delayedRefresh shows with the crop-type
     * offer: the same flag isReady reads.
     */
    public void setSkipTutorial(boolean value){setOfferCropTypeDontShow(value);}
    /**
     * Reads ScarfHasTutMerge, which stays true until setScarfHasTutMerge(false) is called.
     */
    public boolean shouldShowHints(){return isScarfHasTutMerge();}
    public void setAutoMode(boolean value){editor.putBoolean("AutoMode",value);editor.commit();}
    /**
     * The help, prompt and choice answers are all the interactive-sample choice.
     */
    public com.alrezo.back3d.PromptChoice getChoice(int index){return getDisplayInteractiveSample(index);}
    /**
     * All the choice setters write the same key, so the last one to run decides what every getter
     * returns.
     */
    public void setChoice(int index, com.alrezo.back3d.PromptChoice value){setDisplayInteractiveSample(index, value);}
    public com.alrezo.back3d.PromptChoice getPromptChoice(int index){return getDisplayInteractiveSample(index);}
    public void setPromptChoice(int index, com.alrezo.back3d.PromptChoice value){setDisplayInteractiveSample(index, value);}
    public void setHelpChoice(int index, com.alrezo.back3d.PromptChoice value){setDisplayInteractiveSample(index, value);}
}
