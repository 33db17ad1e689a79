/*
 * Binds a saved card row: a ConstraintLayout root with a card icon, a last-four text, a selection
 * RadioButton and a type text. The inflate overloads end in bind, which resolves the four children
 * by id and also exposes the root as ccRowMainContainer. The constructor runs only after every
 * lookup passes; otherwise a NullPointerException names the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * The binding keeps references to views only and stores no card data itself.
 */
public final class ViewCcCardRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ccRowCardIcon;

  @NonNull
  public final TextView ccRowLastFour;

  /**
   * Set in bind from the root view itself rather than by an id lookup, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout ccRowMainContainer;

  @NonNull
  public final RadioButton ccRowRadioButton;

  @NonNull
  public final TextView ccRowType;

  private ViewCcCardRowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ccRowCardIcon,
      @NonNull TextView ccRowLastFour, @NonNull ConstraintLayout ccRowMainContainer,
      @NonNull RadioButton ccRowRadioButton, @NonNull TextView ccRowType) {
    this.rootView = rootView;
    this.ccRowCardIcon = ccRowCardIcon;
    this.ccRowLastFour = ccRowLastFour;
    this.ccRowMainContainer = ccRowMainContainer;
    this.ccRowRadioButton = ccRowRadioButton;
    this.ccRowType = ccRowType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCcCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller adds the row where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCcCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the result the row root. The manual addView requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_cc_card_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCcCardRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run card icon, last four, radio button, type. For example, a layout missing only
    // cc_row_type passes three checks and then breaks with id set to cc_row_type.
    missingId: {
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

      // Casting here rather than looking up by id means this cast throws ClassCastException for a
      // non-ConstraintLayout root after the icon and last-four lookups have already succeeded.
      ConstraintLayout ccRowMainContainer = (ConstraintLayout) rootView;

      id = R.id.cc_row_radio_button;
      RadioButton ccRowRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (ccRowRadioButton == null) {
        break missingId;
      }

      id = R.id.cc_row_type;
      TextView ccRowType = ViewBindings.findChildViewById(rootView, id);
      if (ccRowType == null) {
        break missingId;
      }

      // rootView appears twice in effect, as the root and as ccRowMainContainer.
      return new ViewCcCardRowBinding((ConstraintLayout) rootView, ccRowCardIcon, ccRowLastFour,
          ccRowMainContainer, ccRowRadioButton, ccRowType);
    }
    // Turns the id left by the failing step into a resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
