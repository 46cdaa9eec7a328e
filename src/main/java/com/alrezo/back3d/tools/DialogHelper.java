/*
 * Builds and shows the app's modal dialogs from XML layouts: a plain two-button prompt, a
 * configurable prompt with optional third and fourth buttons, picture, video and checkbox, a video
 * dialog with a message, and purchase dialogs. The purchase methods pick the title, the labels and
 * which listener goes on which button from AppConfig, then hand everything to
 * showConfigurableDialog. That method sizes the media, fits the title to the media width and wires
 * every button. Each dialog is shown only if the context, cast to Activity, is not finishing.
 */
package com.alrezo.back3d.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.alrezo.back3d.AppConfig;
import com.alrezo.back3d.R;

import app.catalog.CrashReporter;
import app.catalog.DisplayUtils;
import app.catalog.ImageSize;
import app.catalog.PrefsStore;
import app.catalog.VideoPlayerHelper;

/**
 * Holds only static methods and no state; the dialogs share the view ids player_view and
 * dialog_title and the button containers.
 */
public class DialogHelper {
    /**
     * Releases the player found in the dialog's player_view only when a video id was given; with
     * id 0 no player was attached, so nothing is looked up. Used as the video dialog's cancel
     * listener.
     */
    public static void releasePlayerOnDismiss(int videoId, Dialog dialog, DialogInterface onDismiss) {
        if (videoId != 0) {
            PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
            VideoPlayerHelper.releasePlayer(dialogPlayer);
        }
    }

    /**
     * Does the same release as releasePlayerOnDismiss, then forwards the cancel to the caller's
     * listener with the interface passed in. A back press in showConfigurableDialog therefore
     * frees the player and also notifies the caller; with a null listener it only releases.
     */
    public static void releasePlayerOnCancel(int videoId, Dialog dialog, DialogInterface.OnCancelListener callBack, DialogInterface onDismiss) {
        if (videoId != 0) {
            PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
            VideoPlayerHelper.releasePlayer(dialogPlayer);
        }
        if (callBack != null) {
            callBack.onCancel(onDismiss);
        }
    }

    /**
     * Shows a cancelable dialog with a title and two labelled buttons. Each button runs its
     * listener, if any, and then dismisses the dialog, so listeners need not dismiss it
     * themselves. The context must be an Activity, because the cast before show() throws for any
     * other context.
     */
    public static void showTwoButtonDialog(final Context context,
                                           final String title,
                                           final String positiveString,
                                           final String negativeString,
                                           View.OnClickListener positiveListener,
                                           View.OnClickListener negativeListener,
                                           DialogInterface.OnCancelListener callBack) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_buttons);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final AppCompatTextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        // The button ids name LinearLayout containers whose label is the first child, so the
        // layout must keep the text view at index 0 for this cast to hold.
        final AppCompatTextView dialogConfirm = (AppCompatTextView) ((LinearLayout) dialog.findViewById(R.id.btn_dialog_positive)).getChildAt(0);
        final AppCompatTextView dialogCancel = (AppCompatTextView) ((LinearLayout) dialog.findViewById(R.id.btn_dialog_negative)).getChildAt(0);
        dialogTitle.setText(title);
        dialogConfirm.setText(positiveString);
        dialogCancel.setText(negativeString);
        // With either label empty, the line between the buttons and the empty button are hidden,
        // and the title takes the dark primary colour.
        if (positiveString.length() == 0 || negativeString.length() == 0) {
            dialog.findViewById(R.id.v_dialog_buttons).setVisibility(View.GONE);
            dialogTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary_dark));
            if (positiveString.length() == 0) {
                dialog.findViewById(R.id.btn_dialog_positive).setVisibility(View.GONE);
            }
            if (negativeString.length() == 0) {
                dialog.findViewById(R.id.btn_dialog_negative).setVisibility(View.GONE);
            }
        }
        dialog.findViewById(R.id.btn_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        // Only a cancel reaches callBack; a button click calls dismiss(), which does not fire the
        // cancel listener, so callBack is not run then.
        if (callBack != null) { //handle back press
            dialog.setOnCancelListener(callBack);
        }
        // For a finishing activity the dialog is built but never shown, and it is then dropped.
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    // The editor's name for showTwoButtonDialog.
    public static void showDialog(Context context, String title, String positiveString, String negativeString,
                                  View.OnClickListener positiveListener, View.OnClickListener negativeListener,
                                  DialogInterface.OnCancelListener callBack) {
        showTwoButtonDialog(context, title, positiveString, negativeString, positiveListener, negativeListener, callBack);
    }

    /**
     * Builds a dialog whose layout and buttons come from type. PURCHASE uses the purchase layout
     * with third and fourth media buttons, MEDIA_BTN_3 the two-button layout plus a third button,
     * and MEDIA_BTN_2 just the two buttons. A non-zero videoId or pictureResId adds media fitted
     * into the width×height box, and the title is then sized to the media width. Empty labels hide
     * their buttons. Every listener may be null, and rtl flips the direction of the positive
     * button's row.
     */
    public static void showConfigurableDialog(DialogType type, final Context context,
                                              boolean cancelable,
                                              boolean rtl,
                                              final String title,
                                              final String positiveString,
                                              final String negativeString,
                                              final String mediaButtonString3,
                                              final String mediaButtonString4,
                                              final int videoId,
                                              final int pictureResId,
                                              float width,
                                              float height,
                                              View.OnClickListener positiveListener,
                                              View.OnClickListener negativeListener,
                                              View.OnClickListener mediaButtonClickListener3,
                                              View.OnClickListener mediaButtonClickListener4,
                                              DialogInterface.OnCancelListener dismissListener,
                                              CompoundButton.OnCheckedChangeListener checkboxListener,
                                              View.OnClickListener imageClick
    ) {

        // Media needs a box to fit into, so if either dimension is zero the box becomes 80% of
        // screen width by 70% of screen height; a 1080×1920 screen gives 864×1344. Without media
        // the passed values are kept.
        if ((videoId != 0 || pictureResId != 0) && (width == 0 || height == 0)) {
            width = DisplayUtils.displayMetrics.widthPixels * 0.8F;
            height = DisplayUtils.displayMetrics.heightPixels * 0.7F;
        }

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (type == DialogType.PURCHASE) {
            dialog.setContentView(R.layout.dialog_configurable_purchase);
        } else {
            dialog.setContentView(R.layout.dialog_two_buttons);
        }
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Reverses the button order inside the row holding the positive button, for right-to-left
        // text.
        if (rtl) {
            ((LinearLayout) dialog.findViewById(R.id.btn_dialog_positive).getParent()).setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        final AppCompatTextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        final AppCompatTextView dialogPositive = (AppCompatTextView) ((LinearLayout) dialog.findViewById(R.id.btn_dialog_positive)).getChildAt(0);
        final AppCompatTextView dialogNegative = (AppCompatTextView) ((LinearLayout) dialog.findViewById(R.id.btn_dialog_negative)).getChildAt(0);
        AppCompatTextView dialogMediaButton3 = null;
        AppCompatTextView dialogMediaButton4 = null;
        dialogTitle.setText(title);
        dialogPositive.setText(positiveString);
        dialogNegative.setText(negativeString);
        // Media button views are looked up only for the types that use them. dialogMediaButton3
        // therefore stays null for MEDIA_BTN_2, and dialogMediaButton4 is non-null only for
        // PURCHASE.
        if (type == DialogType.MEDIA_BTN_3 || type == DialogType.PURCHASE) {
            dialogMediaButton3 = (AppCompatTextView) ((LinearLayout) dialog.findViewById(R.id.btn_dialog_media3)).getChildAt(0);
            dialogMediaButton3.setText(mediaButtonString3);
        }
        if (type == DialogType.PURCHASE) {
            dialogMediaButton4 = (AppCompatTextView) ((LinearLayout) dialog.findViewById(R.id.btn_dialog_media4)).getChildAt(0);
            dialogMediaButton4.setText(mediaButtonString4);
        }
        // max_width sets the title width below. It starts as the truncated box width, is replaced
        // by the fitted video width and then by the fitted picture width, so with both kinds of
        // media the picture wins.
        int max_width = (int) width;
        if (videoId != 0) {
            PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
            try {
                dialogPlayer.setVisibility(View.VISIBLE);
                // The video's own size, the box and the selected style index go to
                // BitmapUtils.fitDimensions. The result becomes the player's exact layout size,
                // and RESIZE_MODE_FIT keeps the frames' aspect ratio inside it.
                ImageSize videoSize = VideoPlayerHelper.getVideoSize(context, videoId);
                float video_height = videoSize.getHeight();
                float video_width = videoSize.getWidth();
                ImageSize imageSize = BitmapUtils.fitDimensions(video_width, video_height, width, height, AppConfig.selectedStyleIndex);

                ViewGroup.LayoutParams params = dialogPlayer.getLayoutParams();
                params.width = imageSize.getWidth();
                params.height = imageSize.getHeight();
                dialogPlayer.setLayoutParams(params);
                dialogPlayer.requestLayout();
                dialogPlayer.invalidate();
                dialogPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                dialogPlayer.setPlayer(VideoPlayerHelper.createPlayer(context, videoId));
                max_width = imageSize.getWidth();

            } catch (Exception ex) {
                CrashReporter.getInstance().recordException(ex);
                ex.printStackTrace();
            }
        }
        if (pictureResId != 0) {
            final ImageView dialogImage = dialog.findViewById(R.id.image_view);
            dialogImage.setVisibility(View.VISIBLE);
            BitmapFactory.Options ob = new BitmapFactory.Options();
            // With inJustDecodeBounds, only outWidth and outHeight are filled in, so the picture's
            // size is read without decoding its pixels.
            ob.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), pictureResId, ob);
            ImageSize imageSize = BitmapUtils.fitDimensions(ob.outWidth, ob.outHeight, width, height, AppConfig.selectedStyleIndex);
            max_width = imageSize.getWidth();
            // The picture gets the fitted size, centred, with weight 6 in its LinearLayout parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(max_width, imageSize.getHeight());
            params.gravity = Gravity.CENTER;
            params.weight = 6;
            dialogImage.setLayoutParams(params);
            dialogImage.requestLayout();
            dialogImage.setImageResource(pictureResId);

            if (imageClick != null) {
                dialogImage.setOnClickListener(imageClick);
            }
        }
        // The title height is measured in advance for text at 15 dip, serif, padding 5 on each
        // side, wrapped to max_width. The same size and padding are then set on the view, so it
        // uses the values its height was measured with.
        int calculated_height = DisplayUtils.measureTextHeight(context, title, 15, max_width, Typeface.SERIF, 5, 5, 5, 5);
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dialogTitle.setPadding(5, 5, 5, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(max_width, calculated_height);
        params.gravity = Gravity.CENTER;

        dialogTitle.setLayoutParams(params);
        dialogTitle.requestLayout();

        // The remember-me row is shown only when a checkbox listener is given, and checkbox
        // changes are forwarded to that listener.
        if (checkboxListener != null) {
            dialog.findViewById(R.id.v_remember_me).setVisibility(View.VISIBLE);
            CheckBox checkBox = dialog.findViewById(R.id.remember_me);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (checkboxListener != null) {
                        checkboxListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
        }

        // Same hiding rule as the two-button dialog: one empty label removes the line between the
        // buttons and that button.
        if (positiveString.length() == 0 || negativeString.length() == 0) {
            dialog.findViewById(R.id.v_dialog_buttons).setVisibility(View.GONE);
            dialogTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary_dark));
            if (positiveString.length() == 0) {
                dialog.findViewById(R.id.btn_dialog_positive).setVisibility(View.GONE);
            }
            if (negativeString.length() == 0) {
                dialog.findViewById(R.id.btn_dialog_negative).setVisibility(View.GONE);
            }
        }
        if (type == DialogType.MEDIA_BTN_3 || type == DialogType.PURCHASE) {
            if (type == DialogType.MEDIA_BTN_3) {
                // The third button is made visible only when it has a label; when all three labels
                // are present, all three texts drop to 14 dip to share the row.
                if (mediaButtonString3.length() > 0) {
                    dialog.findViewById(R.id.btn_dialog_media3).setVisibility(View.VISIBLE);
                }
                if (positiveString.length() > 0 && negativeString.length() > 0 && mediaButtonString3.length() > 0) {
                    dialogPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    dialogNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    dialogMediaButton3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            } else {
                // For PURCHASE, one empty media label hides the line between the media buttons and
                // that button, and recolours the title; showPurchaseDialog always passes an empty
                // fourth label, so this branch always runs there.
                if (mediaButtonString3.length() == 0 || mediaButtonString4.length() == 0) {
                    dialog.findViewById(R.id.v_dialog_media_buttons).setVisibility(View.GONE);
                    dialogTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary_dark));
                    if (mediaButtonString3.length() == 0) {
                        dialog.findViewById(R.id.btn_dialog_media3).setVisibility(View.GONE);
                    }
                    if (mediaButtonString4.length() == 0) {
                        dialog.findViewById(R.id.btn_dialog_media4).setVisibility(View.GONE);
                    }
                }
                // When all four labels are present, every button text drops to 14 dip.
                if (positiveString.length() > 0 && negativeString.length() > 0 && mediaButtonString3.length() > 0 && mediaButtonString4.length() > 0) {
                    dialogPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    dialogNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    dialogMediaButton3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    dialogMediaButton4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            }
            // Media buttons follow the same pattern as the main buttons: run the caller's
            // listener, release the player if a video id was given, then dismiss.
            dialog.findViewById(R.id.btn_dialog_media3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaButtonClickListener3 != null) {
                        mediaButtonClickListener3.onClick(v);
                    }
                    if (videoId != 0) {
                        PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
                        VideoPlayerHelper.releasePlayer(dialogPlayer);
                    }
                    dialog.dismiss();
                }
            });
            if (type == DialogType.PURCHASE) {
                dialog.findViewById(R.id.btn_dialog_media4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaButtonClickListener4 != null) {
                            mediaButtonClickListener4.onClick(v);
                        }
                        if (videoId != 0) {
                            PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
                            VideoPlayerHelper.releasePlayer(dialogPlayer);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
        // Each handler releases the player itself because dismiss() does not fire the cancel
        // listener set below, so releasePlayerOnCancel does not run on a button click.
        dialog.findViewById(R.id.btn_dialog_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                if (videoId != 0) {
                    PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
                    VideoPlayerHelper.releasePlayer(dialogPlayer);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_dialog_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                if (videoId != 0) {
                    PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
                    VideoPlayerHelper.releasePlayer(dialogPlayer);
                }
                dialog.dismiss();
            }
        });
        // Set whether or not dismissListener is null, so a cancel always releases the player; the
        // caller's listener, when given, is called after that.
        dialog.setOnCancelListener(x -> releasePlayerOnCancel(videoId, dialog, dismissListener, x)); //handle back press

        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows a non-cancelable dialog with a video fitted into 70% of screen width by 50% of screen
     * height, an optional message below it, a divider and one button. The fitted video width sets
     * the width of the message, divider, button and window.
     */
    public static void showVideoDialog(final Context context,
                                       final int videoId,
                                       final String dialogMessage,
                                       final int messageTextColor,
                                       View.OnClickListener onClick) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_video);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Falls back to the width of the fitting box if the video cannot be sized, so the message,
        // divider, button and window keep a usable width.
        ImageSize imageSize = new ImageSize(0, 0);
        PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
        float width = DisplayUtils.displayMetrics.widthPixels * 0.7F;
        try {

            ImageSize videoSize = VideoPlayerHelper.getVideoSize(context, videoId);
            float height = DisplayUtils.displayMetrics.heightPixels * 0.5f;
            imageSize = BitmapUtils.fitDimensions(videoSize.getWidth(), videoSize.getHeight(), width, height, AppConfig.selectedStyleIndex);
            ViewGroup.LayoutParams params = dialogPlayer.getLayoutParams();
            params.width = imageSize.getWidth();
            params.height = imageSize.getHeight();
            dialogPlayer.setLayoutParams(params);
            dialogPlayer.requestLayout();
            dialogPlayer.invalidate();
            dialogPlayer.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            dialogPlayer.setPlayer(VideoPlayerHelper.createPlayer(context, videoId));
        } catch (Exception ex) {
            CrashReporter.getInstance().recordException(ex);
            ex.printStackTrace();
            // The width is still zero only when the failure came before fitDimensions returned; a
            // later failure keeps the fitted size. On a screen 1080 pixels wide the fallback is
            // 756×0.
            if (imageSize.getWidth() == 0) {
                imageSize = new ImageSize((int) width, 0);
            }
        }
        TextView txtMessage = dialog.findViewById(R.id.txt_message);
        txtMessage.setText(dialogMessage);
        // A null or empty message hides the text view; only a non-empty message is sized and
        // coloured.
        txtMessage.setVisibility(dialogMessage == null || dialogMessage.length() == 0 ? View.GONE : View.VISIBLE);
        if (dialogMessage != null && dialogMessage.length() > 0) {
            txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            txtMessage.setPadding(5, 5, 5, 5);
            txtMessage.setTextColor(messageTextColor);
            // The height is measured for 15 dip serif text with padding 5, wrapped to the video
            // width, matching the values set on the view just above.
            int calculated_height = DisplayUtils.measureTextHeight(context, dialogMessage, 15, imageSize.getWidth(), Typeface.SERIF, 5, 5, 5, 5);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize.getWidth(), calculated_height);
            params.addRule(RelativeLayout.BELOW, R.id.player_view);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);

            txtMessage.setLayoutParams(params);
            txtMessage.requestLayout();
        }
        View view = dialog.findViewById(R.id.v_divider);
        view.setAlpha(0.5f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize.getWidth(), 1);
        // The 1-pixel divider is as wide as the video and sits under, and aligns with, the message
        // when there is one, otherwise the player.
        params.addRule(RelativeLayout.BELOW, dialogMessage != null && dialogMessage.length() > 0 ? R.id.txt_message : R.id.player_view);
        params.addRule(RelativeLayout.ALIGN_START, dialogMessage != null && dialogMessage.length() > 0 ? R.id.txt_message : R.id.player_view);
        params.addRule(RelativeLayout.ALIGN_END, dialogMessage != null && dialogMessage.length() > 0 ? R.id.txt_message : R.id.player_view);
        view.setLayoutParams(params);
        view.requestLayout();

        Button dialogButton = dialog.findViewById(R.id.btn_dialog);
        // The button spans the video width, centred under the divider.
        params = new RelativeLayout.LayoutParams(imageSize.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.v_divider);
        dialogButton.setLayoutParams(params);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the player is released and the dialog dismissed before onClick runs, unlike
                // showConfigurableDialog, where the caller's listener runs first.
                if (videoId != 0) {
                    PlayerView dialogPlayer = dialog.findViewById(R.id.player_view);
                    VideoPlayerHelper.releasePlayer(dialogPlayer);
                }
                dialog.dismiss();
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });

        // The window width follows the fitted video width so the dialog matches its content, and
        // the height wraps.
        dialog.getWindow().setLayout(imageSize.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // releasePlayerOnDismiss takes no caller callback, so a cancel here only frees the player.
        dialog.setOnCancelListener(x -> releasePlayerOnDismiss(videoId, dialog, x)); //handle back press
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shows the purchase dialog with the fixed picture purchase3 and no video. planA and planB
     * label the positive and negative buttons. The third button's label and the listener mapping
     * depend on AppConfig.isBazaarOrGooglePlay. When retailer is true, a PrefsStore update runs
     * before the dialog is built.
     */
    public static void showPurchaseDialog(Context context, boolean retailer, boolean addRemove,
                                          View.OnClickListener buyPlana,
                                          String planA,
                                          View.OnClickListener buyPlanb,
                                          String planB,
                                          View.OnClickListener viaRetailer,
                                          View.OnClickListener remove) {
        if (retailer) {
            PrefsStore store = new PrefsStore(context);
            store.update();
        }
        String title = "";
        String planC = "";
        DialogType type = DialogType.PURCHASE;
        boolean isBazaarOrGooglePlay = AppConfig.isBazaarOrGooglePlay;

        // Without the store flag, the title is the disabled-for-app text and planC stays empty,
        // which hides the third button. With the flag, the title depends on the subscription
        // period and planC gets the period label.
        if (!isBazaarOrGooglePlay) {
            title = context.getString(R.string.purchase_disabled_for_app);
        } else {
            if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER) {
                title = context.getString(R.string.purchase_disabled_for_app_forever);
            } else {
                title = context.getString(R.string.purchase_disabled_for_app_month);
            }
            planC = context.getString(R.string.purchase_period_button);
        }
        // The title strings contain the token "FaetureName", which is replaced here by the app's
        // display name.
        title = title.replace("FaetureName", context.getString(R.string.display_name));

        // The arguments make the dialog not cancelable and left-to-right, with no video and a
        // fixed 80%×70% box. With the store flag, the negative button buys plan B and the third
        // button goes via the retailer. Without the flag, the negative button goes via the
        // retailer and the third button has no listener.
        showConfigurableDialog(type, context,
                false, false, title, planA, planB, planC, "", 0, R.drawable.purchase3,
                DisplayUtils.displayMetrics.widthPixels * 0.8F, DisplayUtils.displayMetrics.heightPixels * 0.7F,
                buyPlana,
                isBazaarOrGooglePlay ? buyPlanb : viaRetailer,
                isBazaarOrGooglePlay ? viaRetailer : null,
                null, null, null, null);
    }

    /**
     * Shows the same purchase dialog after a successful free trial, with picture purchase5 and the
     * period label always on the third button. buyPlanb and viaRetailer map straight to the
     * negative and third buttons, with no store-flag check and no PrefsStore update.
     */
    public static void showPurchasePromoDialog(Context context,
                                               View.OnClickListener buyPlana,
                                               String planA,
                                               View.OnClickListener buyPlanb,
                                               String planB,
                                               View.OnClickListener viaRetailer) {
        String title = "";
        String planC;
        DialogType type = DialogType.PURCHASE;

        if (AppConfig.subscriptionPeriod == AppConfig.SubscriptionPeriod.FOREVER) {
            title = context.getString(R.string.free_trial_success_forever);
        } else {
            title = context.getString(R.string.free_trial_success_month);
        }
        title = title.replace("FaetureName", context.getString(R.string.display_name));
        planC = context.getString(R.string.purchase_period_button);
        showConfigurableDialog(type, context,
                false, false, title, planA, planB, planC, "", 0, R.drawable.purchase5,
                DisplayUtils.displayMetrics.widthPixels * 0.8F, DisplayUtils.displayMetrics.heightPixels * 0.7F,
                buyPlana, buyPlanb, viaRetailer,
                null, null, null, null);
    }

    /**
     * Chooses the layout and button count in showConfigurableDialog; MEDIA_BTN_2 takes the path of
     * any type other than the two checked there.
     */
    public enum DialogType {
        MEDIA_BTN_2, MEDIA_BTN_3, PURCHASE
    }
}
