/*
 * Gives typed access to the eight required child views of the gift_card_split_popup layout, held
 * as text views, a progress bar, containers and plain separator views. inflate builds the tree and
 * optionally attaches it, then bind looks each id up in declaration order. bind constructs the
 * binding only after all eight are found, and the first missing id stops binding with a
 * NullPointerException carrying its resource name. The LinearLayout root is cast, not searched.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class GiftCardSplitPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout gcpopupBalanceContainer;

  @NonNull
  public final TextView gcpopupLastUpdated;

  @NonNull
  public final ProgressBar gcpopupLoadingBalance;

  @NonNull
  public final TextView gcpopupRemainingBalance;

  @NonNull
  public final LinearLayout gcpopupRemoveButton;

  /**
   * Typed as plain View, so callers get no widget-specific methods on the separators.
   */
  @NonNull
  public final View gcpopupSeparator1;

  @NonNull
  public final View gcpopupSeparator2;

  @NonNull
  public final TextView gcpopupSplitPaymentButton;

  /**
   * Private; only bind calls it, after every argument has been checked non-null.
   */
  private GiftCardSplitPopupBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout gcpopupBalanceContainer, @NonNull TextView gcpopupLastUpdated,
      @NonNull ProgressBar gcpopupLoadingBalance, @NonNull TextView gcpopupRemainingBalance,
      @NonNull LinearLayout gcpopupRemoveButton, @NonNull View gcpopupSeparator1,
      @NonNull View gcpopupSeparator2, @NonNull TextView gcpopupSplitPaymentButton) {
    this.rootView = rootView;
    this.gcpopupBalanceContainer = gcpopupBalanceContainer;
    this.gcpopupLastUpdated = gcpopupLastUpdated;
    this.gcpopupLoadingBalance = gcpopupLoadingBalance;
    this.gcpopupRemainingBalance = gcpopupRemainingBalance;
    this.gcpopupRemoveButton = gcpopupRemoveButton;
    this.gcpopupSeparator1 = gcpopupSeparator1;
    this.gcpopupSeparator2 = gcpopupSeparator2;
    this.gcpopupSplitPaymentButton = gcpopupSplitPaymentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the popup root gets no layout params from a
   * container.
   */
  @NonNull
  public static GiftCardSplitPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftCardSplitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach; parent, when given, only shapes the layout params until
    // addView runs.
    View root = inflater.inflate(R.layout.gift_card_split_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCardSplitPopupBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id is overwritten before each search, so when a lookup yields null the break leaves id
    // pointing at that view. With gcpopup_loading_balance and gcpopup_separator2 both missing,
    // only the loading balance id is reported, since its lookup comes first.
    missingId: {
      id = R.id.gcpopup_balance_container;
      RelativeLayout gcpopupBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupBalanceContainer == null) {
        break missingId;
      }

      id = R.id.gcpopup_last_updated;
      TextView gcpopupLastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupLastUpdated == null) {
        break missingId;
      }

      id = R.id.gcpopup_loading_balance;
      ProgressBar gcpopupLoadingBalance = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupLoadingBalance == null) {
        break missingId;
      }

      id = R.id.gcpopup_remaining_balance;
      TextView gcpopupRemainingBalance = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupRemainingBalance == null) {
        break missingId;
      }

      id = R.id.gcpopup_remove_button;
      // Held as a LinearLayout, so a view with this id of another type fails with
      // ClassCastException at this assignment.
      LinearLayout gcpopupRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupRemoveButton == null) {
        break missingId;
      }

      id = R.id.gcpopup_separator1;
      View gcpopupSeparator1 = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupSeparator1 == null) {
        break missingId;
      }

      id = R.id.gcpopup_separator2;
      View gcpopupSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupSeparator2 == null) {
        break missingId;
      }

      id = R.id.gcpopup_split_payment_button;
      TextView gcpopupSplitPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (gcpopupSplitPaymentButton == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the root must be a LinearLayout for this cast.
      return new GiftCardSplitPopupBinding((LinearLayout) rootView, gcpopupBalanceContainer,
          gcpopupLastUpdated, gcpopupLoadingBalance, gcpopupRemainingBalance, gcpopupRemoveButton,
          gcpopupSeparator1, gcpopupSeparator2, gcpopupSplitPaymentButton);
    }
    // Converts the stored numeric id into its resource name so the exception text identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
