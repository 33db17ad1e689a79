/*
 * Binds one service-fee row layout: inflate creates it from layout_item_service_fee, and bind
 * collects its info image and two text views by id, throwing NullPointerException with the first
 * missing id's name. The row container field is not looked up; it is the root view itself, so
 * orderServiceFeeRow and getRoot() return the same object.
 */
package com.lorrenor.featurecheckout.databinding;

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

import com.lorrenor.featurecheckout.R;

public final class LayoutItemServiceFeeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageFeeInfo;

  /**
   * Assigned from rootView in bind rather than found by id, so it always refers to the same
   * ConstraintLayout as getRoot().
   */
  @NonNull
  public final ConstraintLayout orderServiceFeeRow;

  @NonNull
  public final TextView textFeeAmount;

  @NonNull
  public final TextView textFeeLabel;

  private LayoutItemServiceFeeBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutItemServiceFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies LayoutParams during inflation; attaching is a separate addView that needs
   * a non-null parent and runs before bind.
   */
  @NonNull
  public static LayoutItemServiceFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_service_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemServiceFeeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.image_fee_info;
      ImageView imageFeeInfo = ViewBindings.findChildViewById(rootView, id);
      if (imageFeeInfo == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before text_fee_amount and text_fee_label are checked, while a missing
      // image_fee_info is still reported first.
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

      return new LayoutItemServiceFeeBinding((ConstraintLayout) rootView, imageFeeInfo,
          orderServiceFeeRow, textFeeAmount, textFeeLabel);
    }
    // id holds whichever of image_fee_info, text_fee_amount or text_fee_label was assigned last
    // before the break, so the name resolved here is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
