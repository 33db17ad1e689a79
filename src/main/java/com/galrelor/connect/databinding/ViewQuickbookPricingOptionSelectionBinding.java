/*
 * Binds the view_quickbook_pricing_option_selection layout, whose root ConstraintLayout doubles as
 * the quickbookPoptButton field. bind looks up the edit icon, name, price and slash-price views by
 * id and throws with the first missing id. ViewQuickbook2Binding calls bind with the view it finds
 * under quickbook_popt_button.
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

public final class ViewQuickbookPricingOptionSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editPricingOptionIcon;

  /**
   * This is the same object as rootView and getRoot(), so a listener set through either one lands
   * on the same view.
   */
  @NonNull
  public final ConstraintLayout quickbookPoptButton;

  @NonNull
  public final TextView quickbookPoptName;

  @NonNull
  public final TextView quickbookPoptPrice;

  @NonNull
  public final TextView quickbookPoptSlashPrice;

  /**
   * The constructor is private, so instances come only from bind, after the four lookups have
   * succeeded.
   */
  private ViewQuickbookPricingOptionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editPricingOptionIcon, @NonNull ConstraintLayout quickbookPoptButton,
      @NonNull TextView quickbookPoptName, @NonNull TextView quickbookPoptPrice,
      @NonNull TextView quickbookPoptSlashPrice) {
    this.rootView = rootView;
    this.editPricingOptionIcon = editPricingOptionIcon;
    this.quickbookPoptButton = quickbookPoptButton;
    this.quickbookPoptName = quickbookPoptName;
    this.quickbookPoptPrice = quickbookPoptPrice;
    this.quickbookPoptSlashPrice = quickbookPoptSlashPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuickbookPricingOptionSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbookPricingOptionSelectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's root rather than parent. If attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_quickbook_pricing_option_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbookPricingOptionSelectionBinding bind(@NonNull View rootView) {
    // This holds the id being checked, so the throw after the block can name it.
    int id;
    missingId: {
      id = R.id.edit_pricing_option_icon;
      ImageView editPricingOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (editPricingOptionIcon == null) {
        break missingId;
      }

      // No lookup is done here, because the root is the button itself. This step can fail only
      // with a ClassCastException, if the root is not a ConstraintLayout.
      ConstraintLayout quickbookPoptButton = (ConstraintLayout) rootView;

      id = R.id.quickbook_popt_name;
      TextView quickbookPoptName = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptName == null) {
        break missingId;
      }

      id = R.id.quickbook_popt_price;
      TextView quickbookPoptPrice = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptPrice == null) {
        break missingId;
      }

      id = R.id.quickbook_popt_slash_price;
      TextView quickbookPoptSlashPrice = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptSlashPrice == null) {
        break missingId;
      }

      // This cast repeats the assumption above that the root is a ConstraintLayout.
      return new ViewQuickbookPricingOptionSelectionBinding((ConstraintLayout) rootView,
          editPricingOptionIcon, quickbookPoptButton, quickbookPoptName, quickbookPoptPrice,
          quickbookPoptSlashPrice);
    }
    // For example, if edit_pricing_option_icon and quickbook_popt_name are found but
    // quickbook_popt_price is not, id holds R.id.quickbook_popt_price. The message then names that
    // id's resource name, and slash price is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
