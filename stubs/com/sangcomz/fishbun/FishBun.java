// Stand-in for FishBun (com.sangcomz.fishbun image picker), which no registry here serves.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;

import com.sangcomz.fishbun.adapter.image.ImageAdapter;

import java.util.List;

/**
 * The album picker. The stand-in has no album screen of its own: startAlbum opens the system
 * picker for images (several when selection is not single) with the request code, so the result
 * arrives as the system's content Uris. The look settings are kept but not shown.
 */
public class FishBun {
    public Activity activity;
    public ImageAdapter imageAdapter;
    public boolean cameraEnabled;
    public boolean detailViewEnabled;
    /**
     * Neither count is enforced here, since the system picker accepts any number of images. The
     * library's album stops at maxCount and asks for at least minCount.
     */
    public int maxCount = 10;
    public int minCount = 1;
    public int pickerSpanCount;
    public int actionBarColor;
    public int statusBarColor;
    public boolean statusBarLight;
    public int actionBarTitleColor;
    public int albumPortraitSpanCount;
    public int albumLandscapeSpanCount;
    public boolean buttonInAlbumActivity;
    public boolean reachLimitAutomaticClose;
    public List<MimeType> exceptMimeTypes;
    public boolean singleSelection;
    public String allViewTitle;
    public String actionBarTitle;
    public String limitReachedText;
    public String nothingSelectedText;
    public int menuTextColor;
    public boolean startInAllView;
    public int requestCode = 27;

    public static FishBun with(Activity activity) {
        FishBun fishBun = new FishBun();
        fishBun.activity = activity;
        return fishBun;
    }

    public FishBun setImageAdapter(ImageAdapter imageAdapter) {
        this.imageAdapter = imageAdapter;
        return this;
    }

    public FishBun setCameraEnabled(boolean enabled) {
        cameraEnabled = enabled;
        return this;
    }

    public FishBun setDetailViewEnabled(boolean enabled) {
        detailViewEnabled = enabled;
        return this;
    }

    public FishBun setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public FishBun setMinCount(int count) {
        minCount = count;
        return this;
    }

    public FishBun setPickerSpanCount(int count) {
        pickerSpanCount = count;
        return this;
    }

    public FishBun setActionBarColor(int actionBarColor, int statusBarColor, boolean light) {
        this.actionBarColor = actionBarColor;
        this.statusBarColor = statusBarColor;
        statusBarLight = light;
        return this;
    }

    public FishBun setActionBarTitleColor(int color) {
        actionBarTitleColor = color;
        return this;
    }

    public FishBun setAlbumSpanCount(int portrait, int landscape) {
        albumPortraitSpanCount = portrait;
        albumLandscapeSpanCount = landscape;
        return this;
    }

    public FishBun setButtonInAlbumActivity(boolean show) {
        buttonInAlbumActivity = show;
        return this;
    }

    public FishBun setReachLimitAutomaticClose(boolean close) {
        reachLimitAutomaticClose = close;
        return this;
    }

    public FishBun exceptMimeType(List<MimeType> mimeTypes) {
        exceptMimeTypes = mimeTypes;
        return this;
    }

    public FishBun setSingleSelection(boolean single) {
        singleSelection = single;
        return this;
    }

    public FishBun setAllViewTitle(String title) {
        allViewTitle = title;
        return this;
    }

    public FishBun setActionBarTitle(String title) {
        actionBarTitle = title;
        return this;
    }

    public FishBun setLimitReachedText(String text) {
        limitReachedText = text;
        return this;
    }

    public FishBun setNothingSelectedText(String text) {
        nothingSelectedText = text;
        return this;
    }

    public FishBun setMenuTextColor(int color) {
        menuTextColor = color;
        return this;
    }

    public FishBun setStartInAllView(boolean start) {
        startInAllView = start;
        return this;
    }

    public FishBun setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * The result comes back as the system's data Uri or clip data, not as the library's list of
     * Uris in the result extras, so the caller must read the system's format.
     */
    public void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !singleSelection);
        activity.startActivityForResult(Intent.createChooser(intent, actionBarTitle), requestCode);
    }
}
