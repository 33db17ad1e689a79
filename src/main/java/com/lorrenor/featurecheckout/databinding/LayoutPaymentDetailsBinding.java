/*
 * Holds typed references to the views of the layout_payment_details layout, whose root is a
 * LinearLayoutCompat with a card-type text and a selector image and text. inflate builds the
 * layout and passes its root to bind. bind looks up the three children by id and throws
 * NullPointerException naming the first one that is absent. LayoutPassBinding reaches this class
 * through its own bind, by wrapping the view it finds at ll_payment_id.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenor.featurecheckout.R;

public final class LayoutPaymentDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView cardType;

  @NonNull
  public final AppCompatImageView quickbookPaymentSelectorImage;

  @NonNull
  public final AppCompatTextView quickbookPaymentSelectorText;

  private LayoutPaymentDetailsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView cardType,
      @NonNull AppCompatImageView quickbookPaymentSelectorImage,
      @NonNull AppCompatTextView quickbookPaymentSelectorText) {
    this.rootView = rootView;
    this.cardType = cardType;
    this.quickbookPaymentSelectorImage = quickbookPaymentSelectorImage;
    this.quickbookPaymentSelectorText = quickbookPaymentSelectorText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand after inflating so that bind receives the new root rather than the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_payment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The ids are checked in declaration order, so card_type is the one reported when several
    // views are missing.
    missingId: {
      id = R.id.card_type;
      AppCompatTextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector_image;
      AppCompatImageView quickbookPaymentSelectorImage = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelectorImage == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector_text;
      AppCompatTextView quickbookPaymentSelectorText = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelectorText == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. When LayoutPassBinding creates this binding, that
      // means the view with id ll_payment_id must have that type.
      return new LayoutPaymentDetailsBinding((LinearLayoutCompat) rootView, cardType,
          quickbookPaymentSelectorImage, quickbookPaymentSelectorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
