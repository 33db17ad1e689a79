/*
 * Binds the view_quickbook_payment_cc layout, whose root LinearLayout also serves as the
 * quickbookPaymentSelector field. bind finds the card type, image and text views by id and throws
 * on the first one missing. ViewQuickbook2Binding calls bind on its own quickbook_payment_selector
 * view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewQuickbookPaymentCcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cardType;

  /**
   * This is the same object as rootView and needs no separate lookup.
   */
  @NonNull
  public final LinearLayout quickbookPaymentSelector;

  @NonNull
  public final ImageView quickbookPaymentSelectorImage;

  @NonNull
  public final TextView quickbookPaymentSelectorText;

  private ViewQuickbookPaymentCcBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cardType, @NonNull LinearLayout quickbookPaymentSelector,
      @NonNull ImageView quickbookPaymentSelectorImage,
      @NonNull TextView quickbookPaymentSelectorText) {
    this.rootView = rootView;
    this.cardType = cardType;
    this.quickbookPaymentSelector = quickbookPaymentSelector;
    this.quickbookPaymentSelectorImage = quickbookPaymentSelectorImage;
    this.quickbookPaymentSelectorText = quickbookPaymentSelectorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuickbookPaymentCcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbookPaymentCcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's root rather than parent. If attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_quickbook_payment_cc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbookPaymentCcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      // No id check is needed here, because the root itself is the selector. This step can fail
      // only with a ClassCastException, if the root is not a LinearLayout.
      LinearLayout quickbookPaymentSelector = (LinearLayout) rootView;

      id = R.id.quickbook_payment_selector_image;
      ImageView quickbookPaymentSelectorImage = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelectorImage == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector_text;
      TextView quickbookPaymentSelectorText = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelectorText == null) {
        break missingId;
      }

      return new ViewQuickbookPaymentCcBinding((LinearLayout) rootView, cardType,
          quickbookPaymentSelector, quickbookPaymentSelectorImage, quickbookPaymentSelectorText);
    }
    // This is reached only by a break, with id holding whichever of card_type,
    // quickbook_payment_selector_image or quickbook_payment_selector_text was checked last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
