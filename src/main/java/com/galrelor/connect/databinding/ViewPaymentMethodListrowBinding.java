/*
 * Binds the view_payment_method_listrow layout: a ConstraintLayout root with five children (four
 * TextViews and one ImageView). The root is also exposed a second time as row. Either inflate
 * overload inflates the layout unattached, optionally adds it to parent, and calls bind. bind
 * looks up the five children by id in a fixed order and throws NullPointerException naming the
 * first one it cannot find. Only after all five are found does it take row from the root by a
 * cast.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewPaymentMethodListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balanceExtraText;

  @NonNull
  public final TextView creditCardExpirationText;

  @NonNull
  public final ImageView creditCardIcon;

  @NonNull
  public final TextView creditCardLastFour;

  @NonNull
  public final TextView creditCardType;

  /**
   * The same ConstraintLayout as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout row;

  private ViewPaymentMethodListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balanceExtraText, @NonNull TextView creditCardExpirationText,
      @NonNull ImageView creditCardIcon, @NonNull TextView creditCardLastFour,
      @NonNull TextView creditCardType, @NonNull ConstraintLayout row) {
    this.rootView = rootView;
    this.balanceExtraText = balanceExtraText;
    this.creditCardExpirationText = creditCardExpirationText;
    this.creditCardIcon = creditCardIcon;
    this.creditCardLastFour = creditCardLastFour;
    this.creditCardType = creditCardType;
    this.row = row;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaymentMethodListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row that the caller must attach, for example by adding getRoot to a list
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaymentMethodListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the row's own root comes back and can be cast in bind.
    View root = inflater.inflate(R.layout.view_payment_method_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaymentMethodListrowBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // Order decides the error message: with balance_extra_text and credit_card_type both
      // missing, the message names balance_extra_text.
      id = R.id.balance_extra_text;
      TextView balanceExtraText = ViewBindings.findChildViewById(rootView, id);
      if (balanceExtraText == null) {
        break missingId;
      }

      id = R.id.credit_card_expiration_text;
      TextView creditCardExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpirationText == null) {
        break missingId;
      }

      id = R.id.credit_card_icon;
      ImageView creditCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (creditCardIcon == null) {
        break missingId;
      }

      id = R.id.credit_card_last_four;
      TextView creditCardLastFour = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLastFour == null) {
        break missingId;
      }

      id = R.id.credit_card_type;
      TextView creditCardType = ViewBindings.findChildViewById(rootView, id);
      if (creditCardType == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the row is taken by casting rootView; a
      // root of another type throws ClassCastException here, after all five lookups have passed.
      ConstraintLayout row = (ConstraintLayout) rootView;

      // The same object is passed as both rootView and row, so getRoot() and row refer to one
      // view.
      return new ViewPaymentMethodListrowBinding((ConstraintLayout) rootView, balanceExtraText,
          creditCardExpirationText, creditCardIcon, creditCardLastFour, creditCardType, row);
    }
    // Resolves the int id to a readable name such as package:id/credit_card_icon, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
