package com.alrezo.back3d;

import android.view.View;

/**
 * Click handlers of the offer messages' buttons.
 */
public class OfferActions {

    /**
     * The offer's buy button: starts the purchase as the editor's purchase button does
     * (isFirst picks the first-purchase discount product over the regular one).
     */
    public static View.OnClickListener buyListener(lineOnPic activity, boolean isFirst) {
        // Captures activity and isFirst when the listener is built, so each button keeps its own
        // product choice.
        return view -> activity.startPurchase(isFirst);
    }
}
