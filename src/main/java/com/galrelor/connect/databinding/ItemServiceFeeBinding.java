/*
 * Binds the service fee row layout: a ConstraintLayout root with an info image and two text views.
 * bind looks up image_fee_info, text_fee_amount and text_fee_label in that order. It throws
 * NullPointerException naming the first id that is absent. The root itself is also stored as
 * orderServiceFeeRow, so that field and getRoot return the same object.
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

@SuppressWarnings("all")
public final class ItemServiceFeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFeeInfo;

  /**
   * Not a child lookup: bind assigns the cast root view itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout orderServiceFeeRow;

  @NonNull
  public final TextView textFeeAmount;

  @NonNull
  public final TextView textFeeLabel;

  private ItemServiceFeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageFeeInfo, @NonNull ConstraintLayout orderServiceFeeRow,
      @NonNull TextView textFeeAmount, @NonNull TextView textFeeLabel) {
    this.rootView = rootView;
    this.imageFeeInfo = imageFeeInfo;
    this.orderServiceFeeRow = orderServiceFeeRow;
    this.textFeeAmount = textFeeAmount;
    this.textFeeLabel = textFeeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the explicit addView afterwards keeps bind working on the
    // row root whatever attachToParent says.
    View root = inflater.inflate(R.layout.item_service_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceFeeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If image_fee_info is missing, the break happens before the root cast, so that case yields
    // the NullPointerException rather than a ClassCastException.
    missingId: {
      id = R.id.image_fee_info;
      ImageView imageFeeInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageFeeInfo == null) {
        break missingId;
      }

      // No lookup or null check is needed because this is rootView. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, before the remaining lookups
      // run.
      ConstraintLayout orderServiceFeeRow = (ConstraintLayout) rootView;

      id = R.id.text_fee_amount;
      TextView textFeeAmount = ViewBindings.findChildViewById(rootView, id);
      if (textFeeAmount == null) {
        break missingId;
      }

      id = R.id.text_fee_label;
      TextView textFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (textFeeLabel == null) {
        break missingId;
      }

      return new ItemServiceFeeBinding((ConstraintLayout) rootView, imageFeeInfo,
          orderServiceFeeRow, textFeeAmount, textFeeLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
