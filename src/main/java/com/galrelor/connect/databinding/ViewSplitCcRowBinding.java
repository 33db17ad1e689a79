/*
 * Connects the view_split_cc_row layout, whose root is a RelativeLayout, to typed fields. inflate
 * builds the tree and forwards its root to bind, which can also be called on a tree inflated
 * elsewhere. bind looks up eight children by id in a fixed order, takes ccRowMainContainer from
 * the root itself rather than by search, and passes everything to the private constructor. If any
 * lookup finds nothing, bind throws with that view's resource name instead of returning a partial
 * binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.CurrencyEditText;

public final class ViewSplitCcRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cardInfoLayout;

  /**
   * The amount field uses the project's CurrencyEditText type, so the layout must declare that
   * class, or a subclass, under cc_row_amount.
   */
  @NonNull
  public final CurrencyEditText ccRowAmount;

  @NonNull
  public final ImageView ccRowCardIcon;

  @NonNull
  public final TextView ccRowLastFour;

  /**
   * Holds the same object as rootView, but is exposed publicly, whereas rootView is reached only
   * through getRoot.
   */
  @NonNull
  public final RelativeLayout ccRowMainContainer;

  @NonNull
  public final ImageView ccRowRadioButton;

  @NonNull
  public final TextView ccRowType;

  /**
   * Space comes from androidx.legacy.widget, so a framework Space in the layout would not match
   * this field's type.
   */
  @NonNull
  public final Space checkboxIconSpace;

  @NonNull
  public final TextView splitCcRowAvailBalance;

  private ViewSplitCcRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardInfoLayout, @NonNull CurrencyEditText ccRowAmount,
      @NonNull ImageView ccRowCardIcon, @NonNull TextView ccRowLastFour,
      @NonNull RelativeLayout ccRowMainContainer, @NonNull ImageView ccRowRadioButton,
      @NonNull TextView ccRowType, @NonNull Space checkboxIconSpace,
      @NonNull TextView splitCcRowAvailBalance) {
    this.rootView = rootView;
    this.cardInfoLayout = cardInfoLayout;
    this.ccRowAmount = ccRowAmount;
    this.ccRowCardIcon = ccRowCardIcon;
    this.ccRowLastFour = ccRowLastFour;
    this.ccRowMainContainer = ccRowMainContainer;
    this.ccRowRadioButton = ccRowRadioButton;
    this.ccRowType = ccRowType;
    this.checkboxIconSpace = checkboxIconSpace;
    this.splitCcRowAvailBalance = splitCcRowAvailBalance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSplitCcRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSplitCcRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done separately below. A true
    // attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.view_split_cc_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSplitCcRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow the listed order, and the first null ends the block. For example, if
    // cc_row_type and checkbox_icon_space are both missing, the message names cc_row_type.
    missingId: {
      id = R.id.card_info_layout;
      RelativeLayout cardInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoLayout == null) {
        break missingId;
      }

      id = R.id.cc_row_amount;
      CurrencyEditText ccRowAmount = ViewBindings.findChildViewById(rootView, id);
      if (ccRowAmount == null) {
        break missingId;
      }

      id = R.id.cc_row_card_icon;
      ImageView ccRowCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ccRowCardIcon == null) {
        break missingId;
      }

      id = R.id.cc_row_last_four;
      TextView ccRowLastFour = ViewBindings.findChildViewById(rootView, id);
      if (ccRowLastFour == null) {
        break missingId;
      }

      // No search is made for this field, because the root itself fills it. The cast runs before
      // the remaining lookups, so a root that is not a RelativeLayout throws ClassCastException
      // even when later views are missing. id keeps the value for cc_row_last_four, but that is
      // harmless because no break can occur at this step.
      RelativeLayout ccRowMainContainer = (RelativeLayout) rootView;

      id = R.id.cc_row_radio_button;
      ImageView ccRowRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (ccRowRadioButton == null) {
        break missingId;
      }

      id = R.id.cc_row_type;
      TextView ccRowType = ViewBindings.findChildViewById(rootView, id);
      if (ccRowType == null) {
        break missingId;
      }

      id = R.id.checkbox_icon_space;
      Space checkboxIconSpace = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIconSpace == null) {
        break missingId;
      }

      // This is the final check, and once it passes every field has a non-null value.
      id = R.id.split_cc_row_avail_balance;
      TextView splitCcRowAvailBalance = ViewBindings.findChildViewById(rootView, id);
      if (splitCcRowAvailBalance == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, and it refers to the same object as
      // ccRowMainContainer.
      return new ViewSplitCcRowBinding((RelativeLayout) rootView, cardInfoLayout, ccRowAmount,
          ccRowCardIcon, ccRowLastFour, ccRowMainContainer, ccRowRadioButton, ccRowType,
          checkboxIconSpace, splitCcRowAvailBalance);
    }
    // getResourceName converts the id captured before the failed lookup into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
