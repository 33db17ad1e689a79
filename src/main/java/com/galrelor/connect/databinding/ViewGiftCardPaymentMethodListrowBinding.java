/*
 * Binds the gift-card payment row layout, whose root is a ConstraintLayout, to five typed TextView
 * fields. inflate creates the row from its layout resource, optionally adds it to a parent, then
 * calls bind. bind fetches the location, number header, number text, remaining-balance amount and
 * remaining-balance text views in that order. It returns a binding only when every one exists;
 * otherwise it throws and no binding is produced. Callers set row content through the fields and
 * insert getRoot into their list or container.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewGiftCardPaymentMethodListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView giftCardLocation;

  @NonNull
  public final TextView giftCardNumberHeader;

  @NonNull
  public final TextView giftCardNumberText;

  @NonNull
  public final TextView giftCardRemainingBalanceAmount;

  @NonNull
  public final TextView giftCardRemainingBalanceText;

  private ViewGiftCardPaymentMethodListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView giftCardLocation, @NonNull TextView giftCardNumberHeader,
      @NonNull TextView giftCardNumberText, @NonNull TextView giftCardRemainingBalanceAmount,
      @NonNull TextView giftCardRemainingBalanceText) {
    this.rootView = rootView;
    this.giftCardLocation = giftCardLocation;
    this.giftCardNumberHeader = giftCardNumberHeader;
    this.giftCardNumberText = giftCardNumberText;
    this.giftCardRemainingBalanceAmount = giftCardRemainingBalanceAmount;
    this.giftCardRemainingBalanceText = giftCardRemainingBalanceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiftCardPaymentMethodListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent: no layout params come from a parent and the row stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiftCardPaymentMethodListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the row itself rather than the parent.
    // The row is added to parent afterwards only on request, which means a true flag with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.view_gift_card_payment_method_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiftCardPaymentMethodListrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The lookups run in a fixed order and each failure exits this block at once, so only the
    // first absent view is ever reported.
    missingId: {
      id = R.id.gift_card_location;
      TextView giftCardLocation = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLocation == null) {
        break missingId;
      }

      id = R.id.gift_card_number_header;
      TextView giftCardNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (giftCardNumberHeader == null) {
        break missingId;
      }

      id = R.id.gift_card_number_text;
      TextView giftCardNumberText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardNumberText == null) {
        break missingId;
      }

      id = R.id.gift_card_remaining_balance_amount;
      TextView giftCardRemainingBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRemainingBalanceAmount == null) {
        break missingId;
      }

      id = R.id.gift_card_remaining_balance_text;
      TextView giftCardRemainingBalanceText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardRemainingBalanceText == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root must be a ConstraintLayout,
      // or this cast throws a ClassCastException.
      return new ViewGiftCardPaymentMethodListrowBinding((ConstraintLayout) rootView,
          giftCardLocation, giftCardNumberHeader, giftCardNumberText,
          giftCardRemainingBalanceAmount, giftCardRemainingBalanceText);
    }
    // id was overwritten before each lookup, so it names the failing one. If location, number
    // header and number text are found but the balance amount is missing, id is
    // gift_card_remaining_balance_amount, and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
