/*
 * Binds one catalog list row: a LinearLayout root holding a price container, a current and an old
 * price text, the item text, a selection RadioButton and a remaining-passes text. Inflation goes
 * through either overload into bind, which resolves the six children in declaration order. bind
 * builds the binding only when every child is found. Otherwise the NullPointerException names the
 * first missing id, and later ids are not checked.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * All six child references are final and non-null once constructed, so code using a row can read
 * them without null checks.
 */
public final class ViewCatalogItemListrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a LinearLayout that contains price views, separate from the root, which is also a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout catalogItemListrowPriceContainer;

  @NonNull
  public final TextView catalogOldPrice;

  @NonNull
  public final TextView catalogPrice;

  @NonNull
  public final TextView catalogitemText;

  /**
   * A RadioButton inside a list row is not grouped with the buttons of other rows by this binding,
   * so any single-choice behaviour across rows is handled by the code that uses it.
   */
  @NonNull
  public final RadioButton passPurchaseRadiobutton;

  @NonNull
  public final TextView remainingPassesText;

  private ViewCatalogItemListrowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout catalogItemListrowPriceContainer, @NonNull TextView catalogOldPrice,
      @NonNull TextView catalogPrice, @NonNull TextView catalogitemText,
      @NonNull RadioButton passPurchaseRadiobutton, @NonNull TextView remainingPassesText) {
    this.rootView = rootView;
    this.catalogItemListrowPriceContainer = catalogItemListrowPriceContainer;
    this.catalogOldPrice = catalogOldPrice;
    this.catalogPrice = catalogPrice;
    this.catalogitemText = catalogitemText;
    this.passPurchaseRadiobutton = passPurchaseRadiobutton;
    this.remainingPassesText = remainingPassesText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogItemListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the row's layout parameters are not set from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogItemListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached ensures bind receives the row's root. When attachToParent is true, parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.view_catalog_item_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogItemListrowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run price container, old price, price, item text, radio button, remaining
    // passes. For example, a layout without pass_purchase_radiobutton passes four checks, breaks
    // on the fifth, and never looks up remaining_passes_text.
    missingId: {
      id = R.id.catalog_item_listrow_price_container;
      LinearLayout catalogItemListrowPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogItemListrowPriceContainer == null) {
        break missingId;
      }

      id = R.id.catalog_old_price;
      TextView catalogOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (catalogOldPrice == null) {
        break missingId;
      }

      id = R.id.catalog_price;
      TextView catalogPrice = ViewBindings.findChildViewById(rootView, id);
      if (catalogPrice == null) {
        break missingId;
      }

      id = R.id.catalogitem_text;
      TextView catalogitemText = ViewBindings.findChildViewById(rootView, id);
      if (catalogitemText == null) {
        break missingId;
      }

      id = R.id.pass_purchase_radiobutton;
      // Fails at the assignment with ClassCastException if the view with this id is not a
      // RadioButton.
      RadioButton passPurchaseRadiobutton = ViewBindings.findChildViewById(rootView, id);
      if (passPurchaseRadiobutton == null) {
        break missingId;
      }

      id = R.id.remaining_passes_text;
      TextView remainingPassesText = ViewBindings.findChildViewById(rootView, id);
      if (remainingPassesText == null) {
        break missingId;
      }

      // The cast requires the row's top view to be a LinearLayout.
      return new ViewCatalogItemListrowBinding((LinearLayout) rootView,
          catalogItemListrowPriceContainer, catalogOldPrice, catalogPrice, catalogitemText,
          passPurchaseRadiobutton, remainingPassesText);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
