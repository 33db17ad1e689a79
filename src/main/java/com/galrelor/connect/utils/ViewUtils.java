/*
 * Static Android view helpers: dp and sp to pixel conversion, alpha blending of colors, a
 * progress-bar animation with a completion callback, ellipsis detection, and builders for popup
 * windows, list banner headers and TextInputLayout error states. The popup builders inflate a
 * layout, wire buttons that dismiss the popup and report through a TaskCallback, then replace the
 * anchor's click listener so a tap shows the popup, and finally return the PopupWindow. Many
 * helpers convert fixed dp sizes through dpToPx, so they need a Context whose resources supply
 * display metrics. Only constants are held, so calls share no state.
 */
package com.galrelor.connect.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.connect.R;
import com.galrelor.connect.utils.time.DateFormatUtils;
import com.galrelor.domain.dataModels.GiftCard;
import com.galrelor.views.ObjectListView;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Locale;

public class ViewUtils {

    /**
     * The final character is a placeholder that appendIcon covers with an image span; the leading
     * space separates the icon from the text.
     */
    private static final String APPEND_ICON_STRING = " ?";
    private static final int HEADER_FOOTER_SPACING_DP = 8;
    private static final int POPUP_CARD_ELEVATION_DP = 8;

    /**
     * Casting truncates toward zero. For example, 5dp at density 2.625 is 13.125px, which becomes
     * 13.
     */
    public static int dpToPx(int dp, Context context) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    public static float dpToPx(float dp, Context context) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * COMPLEX_UNIT_SP scales by the font-scaled density, so the user's text size setting changes
     * the result.
     */
    public static int spToPx(int sp, Context context) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    public static float spToPx(float sp, Context context) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
    }

    /**
     * Maps alpha from 0..1 to 0..255, clamps it, and places it in the top byte, keeping the RGB of
     * baseColor. Example: 0.5 with 0xFF112233 gives 127 and so 0x7F112233. An alpha of 1.5 clamps
     * to 255. Because the low 24 bits are masked, the addition acts like a bitwise OR.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int alphaInt = (int) (alpha * 255);
        alphaInt = Math.min(255, Math.max(0, alphaInt));
        return (alphaInt << 24) + (0x00FFFFFF & baseColor);
    }

    /**
     * Animates to the bar's max, or to 100 when the bar is null; in that case only the timer runs.
     * animationEndCallback is called without a null check. By ValueAnimator's contract it also
     * runs when the animation is cancelled, since cancel triggers onAnimationEnd.
     */
    public static void animateProgressBar(int duration, ProgressBar progressBar, TaskCallback<Void> animationEndCallback) {
        int stopProgress = 100;

        if (progressBar != null) {
            stopProgress = progressBar.getMax();
        }

        ValueAnimator progressBarAnimator = ValueAnimator.ofInt(stopProgress);
        progressBarAnimator.setDuration(duration);
        if (progressBar != null) {
            progressBarAnimator.addUpdateListener(animation -> progressBar.setProgress((Integer) animation.getAnimatedValue()));
        }
        progressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationEndCallback.onTaskComplete(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressBarAnimator.start();
    }

    /**
     * A null layout means the text has not been laid out yet, and that case is reported as
     * ellipsized. Otherwise each line is checked for ellipsized characters.
     */
    public static boolean isEllipsized(TextView text) {
        Layout layout = text.getLayout();
        if (layout != null) {
            int lines = layout.getLineCount();
            for (int i = 0; i < lines; i++) {
                if (layout.getEllipsisCount(i) > 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * An empty row whose height comes only from its 8dp top padding.
     */
    public static LinearLayout getSpacer(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setPadding(0, dpToPx(HEADER_FOOTER_SPACING_DP, context), 0, 0);
        return view;
    }

    /**
     * The anchor's own click listener is replaced: a tap toggles the popup. The balance text is
     * filled and the loading indicator hidden only when the balance is not negative; otherwise the
     * loading view stays as inflated. The split button dismisses the popup and reports 0.
     */
    public static PopupWindow attachGiftcardListrowPopupWindow(View anchorView, GiftCard giftCard, Locale locale, TaskCallback<Integer> callback) {
        final LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
        final View popupWindowRootView = inflater.inflate(R.layout.gift_card_split_popup, null);
        PopupWindow popupWindow = new PopupWindow(
                popupWindowRootView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final View balanceLoadingContainer = popupWindowRootView.findViewById(R.id.gcpopup_loading_balance);
        final View splitButton = popupWindowRootView.findViewById(R.id.gcpopup_split_payment_button);
        final TextView remainingBalance = popupWindowRootView.findViewById(R.id.gcpopup_remaining_balance);

        splitButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (callback != null) {
                callback.onTaskComplete(0);
            }
        });

        popupWindow.setContentView(popupWindowRootView);
        // A background drawable is set so that outside touches can dismiss the window, which
        // relies on the popup having a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        anchorView.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (!(giftCard.getBalance() < 0)) {
                    remainingBalance.setText(anchorView.getResources().getString(R.string.giftcard_remaining_balance,
                            PaymentUtils.getFormattedCurrency(giftCard.getBalance(), locale)));
                    remainingBalance.setVisibility(View.VISIBLE);
                    balanceLoadingContainer.setVisibility(View.GONE);
                }
                // A negative y offset of 55dp pulls the dropdown up so it overlaps the anchor
                // instead of sitting below it.
                popupWindow.showAsDropDown(anchorView, 0, 0 - dpToPx(55, v.getContext()));
            }
        });
        return popupWindow;
    }

    /**
     * A null balance hides the balance section, and a tap just shows the popup. A non-negative
     * balance fills the amount, hides loading, and shows the last-updated line only when a date is
     * given. The remove button is wired and made visible only when removeItemCallback is non-null.
     */
    public static PopupWindow attachSplitBalancePopupMenu(View anchorView, Double balance, Date lastUpdatedDate, Locale locale, TaskCallback<Void> removeItemCallback, TaskCallback<Integer> callback) {
        final LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());
        final View popupWindowRootView = inflater.inflate(R.layout.gift_card_split_popup, null);
        PopupWindow popupWindow = new PopupWindow(
                popupWindowRootView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindowRootView.findViewById(R.id.gcpopup_balance_container).setVisibility(balance == null ? View.GONE : View.VISIBLE);
        final View balanceLoadingContainer = popupWindowRootView.findViewById(R.id.gcpopup_loading_balance);
        final View splitButton = popupWindowRootView.findViewById(R.id.gcpopup_split_payment_button);
        final TextView remainingBalance = popupWindowRootView.findViewById(R.id.gcpopup_remaining_balance);
        final TextView lastUpdated = popupWindowRootView.findViewById(R.id.gcpopup_last_updated);

        final View popupRemoveAppliedForm = popupWindowRootView.findViewById(R.id.gcpopup_remove_button);

        splitButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            if (callback != null) {
                callback.onTaskComplete(0);
            }
        });

        if (removeItemCallback != null) {
            popupRemoveAppliedForm.setOnClickListener(v -> {
                popupWindow.dismiss();
                removeItemCallback.onTaskComplete(null);

            });
            popupRemoveAppliedForm.setVisibility(View.VISIBLE);
        }

        popupWindow.setContentView(popupWindowRootView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        anchorView.setOnClickListener(v -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else if (balance != null) {
                Double currentBalance = balance;
                if (!(currentBalance < 0)) {
                    remainingBalance.setText(anchorView.getResources().getString(R.string.giftcard_remaining_balance,
                            PaymentUtils.getFormattedCurrency(balance, locale)));
                    remainingBalance.setVisibility(View.VISIBLE);
                    if (lastUpdatedDate != null) {
                        lastUpdated.setText(anchorView.getResources().getString(R.string.giftcard_last_updated,
                                DateFormatUtils.format(lastUpdatedDate, "M/dd h:mma")));
                    }
                    lastUpdated.setVisibility(lastUpdatedDate == null ? View.GONE : View.VISIBLE);
                    balanceLoadingContainer.setVisibility(View.GONE);
                }
                popupWindow.showAsDropDown(anchorView, 0, 0 - dpToPx(55, v.getContext()));
            } else {
                popupWindow.showAsDropDown(anchorView, 0, 0 - dpToPx(55, v.getContext()));
            }
        });
        return popupWindow;
    }

    /**
     * The white CardView with compat padding and 8dp elevation is wrapped in a FrameLayout that
     * becomes the popup content. Button one reports 0 and button two reports 1, each after
     * dismissing; clickCallback must be non-null. Focusable makes the popup take focus, so outside
     * touches and back dismiss it.
     */
    public static PopupWindow attachTwoOptionPopupWindow(Context context, View anchorView, String optionOne, String optionTwo, TaskCallback<Integer> clickCallback) {
        final FrameLayout frame = new FrameLayout(context);
        final LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());

        final CardView popupWindowRootView = (CardView) inflater.inflate(R.layout.popup_window_two_buttons, null);
        popupWindowRootView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        popupWindowRootView.setCardElevation(dpToPx(POPUP_CARD_ELEVATION_DP, context));
        popupWindowRootView.setUseCompatPadding(true);
        frame.addView(popupWindowRootView);

        PopupWindow popupWindow = new PopupWindow(
                frame,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout buttonOneLayout = popupWindowRootView.findViewById(R.id.buttonOneLayout);
        RelativeLayout buttonTwoLayout = popupWindowRootView.findViewById(R.id.buttonTwoLayout);

        TextView one = popupWindowRootView.findViewById(R.id.buttonOne);
        TextView two = popupWindowRootView.findViewById(R.id.buttonTwo);
        one.setText(optionOne);
        buttonOneLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            clickCallback.onTaskComplete(0);
        });
        two.setText(optionTwo);
        buttonTwoLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            clickCallback.onTaskComplete(1);
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        anchorView.setOnClickListener(v -> {
            // These offsets are raw pixels, not dp, so the visual shift changes with screen
            // density.
            popupWindow.showAsDropDown(anchorView, -75, -150);
        });
        return popupWindow;
    }

    /**
     * Same two-button card as attachTwoOptionPopupWindow, labeled from string resources: index 0
     * for taking a photo and 1 for choosing an existing one. The tap is caught on anchorView, but
     * the popup is positioned against clickedView.
     */
    public static PopupWindow attachMyInfoPhotoPopupWindow(Context context, View anchorView, View clickedView, boolean optional, TaskCallback<Integer> clickCallback) {
        final FrameLayout frame = new FrameLayout(context);
        final LayoutInflater inflater = LayoutInflater.from(anchorView.getContext());

        final CardView popupWindowRootView = (CardView) inflater.inflate(R.layout.popup_window_two_buttons, null);
        popupWindowRootView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));
        popupWindowRootView.setCardElevation(dpToPx(POPUP_CARD_ELEVATION_DP, context));
        popupWindowRootView.setUseCompatPadding(true);
        frame.addView(popupWindowRootView);

        PopupWindow popupWindow = new PopupWindow(
                frame,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        RelativeLayout buttonOneLayout = popupWindowRootView.findViewById(R.id.buttonOneLayout);
        RelativeLayout buttonTwoLayout = popupWindowRootView.findViewById(R.id.buttonTwoLayout);

        TextView cameraText = popupWindowRootView.findViewById(R.id.buttonOne);
        TextView existingText = popupWindowRootView.findViewById(R.id.buttonTwo);
        cameraText.setText(anchorView.getResources().getString(R.string.take_photo));
        buttonOneLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            clickCallback.onTaskComplete(0);
        });
        existingText.setText(anchorView.getResources().getString(R.string.choose_from_existing));
        buttonTwoLayout.setOnClickListener(v -> {
            popupWindow.dismiss();
            clickCallback.onTaskComplete(1);
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        anchorView.setOnClickListener(v -> {
            popupWindow.showAsDropDown(clickedView, -75, -150);
        });
        return popupWindow;
    }

    /**
     * A string id of 0 hides the view and leaves its previous text in place; any other id shows
     * the view and sets the text.
     */
    public static void setText(TextView tv, @StringRes int stringId) {
        if (tv != null) {
            tv.setVisibility(stringId == 0 ? View.GONE : View.VISIBLE);
            if (stringId != 0) tv.setText(stringId);
        }
    }

    /**
     * AbsListView.LayoutParams is the params type ListView expects for header views. The header is
     * added as not selectable, and its text size of 14 is in sp.
     */
    public static TextView attachBannerHeaderToListView(Context context, ListView clpListView) {
        TextView header = new AppCompatTextView(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(dpToPx(8, context), dpToPx(8, context), dpToPx(8, context), dpToPx(8, context));
        header.setTextSize(14);
        header.setBackgroundResource(R.color.magenta);
        header.setTextColor(ContextCompat.getColor(context, R.color.white));
        header.setGravity(Gravity.CENTER);
        clpListView.addHeaderView(header, null, false);
        return header;
    }

    /**
     * Builds the same header as the ListView overload, attached to an ObjectListView.
     */
    public static TextView attachBannerHeaderToListView(Context context, ObjectListView objectListView) {
        TextView header = new AppCompatTextView(context);
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(dpToPx(8, context), dpToPx(8, context), dpToPx(8, context), dpToPx(8, context));
        header.setTextSize(14);
        header.setBackgroundResource(R.color.magenta);
        header.setTextColor(ContextCompat.getColor(context, R.color.white));
        header.setGravity(Gravity.CENTER);
        objectListView.addHeaderView(header, null, false);
        return header;
    }

    /**
     * Undoes showTextLayoutError: clears the error and removes every compound drawable on the
     * inner EditText, including any the caller had set.
     */
    public static void clearTextLayout(@NotNull TextInputLayout textInputEditText) {
        textInputEditText.setError(null);
        final EditText input = textInputEditText.getEditText();
        if (input != null) {
            input.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * The error icon goes at the end of the EditText. The padding step must come after setError:
     * it looks up the Material error view by textinput_error and sets its top padding to 8dp,
     * keeping the other paddings.
     */
    public static void showTextLayoutError(@NotNull TextInputLayout textInputEditText, String errorText, Drawable errorIcon) {
        textInputEditText.setError(errorText);
        final EditText input = textInputEditText.getEditText();

        if (input != null) {
            input.setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null);
        }

        View textViewError = textInputEditText.findViewById(R.id.textinput_error);
        textViewError.setPadding(
                textViewError.getPaddingLeft(),
                ViewUtils.dpToPx(8, textInputEditText.getContext()),
                textViewError.getPaddingRight(),
                textViewError.getPaddingBottom());
    }

    public static void appendIcon(@NotNull TextView textView, int drawableResId) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(textView.getText());
        // Java evaluates append before the setSpan arguments, so ssb.length() already includes "
        // ?". The ImageSpan therefore covers just the final character; for "Total" that is index 6
        // to 7.
        ssb.append(APPEND_ICON_STRING).setSpan(new ImageSpan(textView.getContext(), drawableResId, DynamicDrawableSpan.ALIGN_BASELINE), ssb.length() - 1, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ssb);
    }

    /**
     * Example: 3.7 / 0.5 = 7.4, floored to 7, times 0.5 gives 3.5. Whole and half values pass
     * through unchanged.
     */
    public static float applyRating(float rating) {
        // Rounds down to the rating bar's 0.5 step size.
        return (float) (Math.floor(rating / 0.5) * 0.5);
    }

    public static String adaRatingDescription(float rating) {
        // Float.toString avoids binary float noise, so 3.7f stays 3.7 before FLOOR keeps one
        // decimal; 3.76 becomes 3.7.
        Double r = new BigDecimal(Float.toString(rating)).setScale(1, RoundingMode.FLOOR).doubleValue();
        // For ratings from 0 up to below 10 the double prints as "d.d"; the first three characters
        // are kept and a trailing ".0" is dropped. So 4.0 becomes "4" and 3.7 stays "3.7".
        return r.toString().substring(0, 3).replace(".0", "");
    }
}
