/*
 * Binds the catalog pricing row: a RelativeLayout root holding two LinearLayout sections and five
 * TextViews for the deal indicator, name, price button, original price and subtext. The inflate
 * overloads lead to bind, which looks up the children by id in order. Along the way bind also
 * exposes the root itself as a second field. A binding is built only when every lookup succeeds;
 * otherwise a NullPointerException names the first id that was not found.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewCatalogItemPricingListrowBinding implements ViewBinding {
  /**
   * rootView and root refer to the same object, since bind casts the incoming view once for each
   * field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout pricingArea;

  @NonNull
  public final LinearLayout pricingMainContent;

  /**
   * This field is not looked up by id; it is the top view of the layout, so it is always identical
   * to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView viewCatalogItemListrowDealIndicator;

  @NonNull
  public final TextView viewCatalogItemListrowName;

  @NonNull
  public final TextView viewCatalogItemListrowPriceButton;

  /**
   * A separate original-price text alongside the price button lets the row show two prices at
   * once.
   */
  @NonNull
  public final TextView viewCatalogItemListrowPriceOriginal;

  @NonNull
  public final TextView viewCatalogItemListrowSubtext;

  private ViewCatalogItemPricingListrowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout pricingArea, @NonNull LinearLayout pricingMainContent,
      @NonNull RelativeLayout root, @NonNull TextView viewCatalogItemListrowDealIndicator,
      @NonNull TextView viewCatalogItemListrowName,
      @NonNull TextView viewCatalogItemListrowPriceButton,
      @NonNull TextView viewCatalogItemListrowPriceOriginal,
      @NonNull TextView viewCatalogItemListrowSubtext) {
    this.rootView = rootView;
    this.pricingArea = pricingArea;
    this.pricingMainContent = pricingMainContent;
    this.root = root;
    this.viewCatalogItemListrowDealIndicator = viewCatalogItemListrowDealIndicator;
    this.viewCatalogItemListrowName = viewCatalogItemListrowName;
    this.viewCatalogItemListrowPriceButton = viewCatalogItemListrowPriceButton;
    this.viewCatalogItemListrowPriceOriginal = viewCatalogItemListrowPriceOriginal;
    this.viewCatalogItemListrowSubtext = viewCatalogItemListrowSubtext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCatalogItemPricingListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCatalogItemPricingListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned view is the row root. The explicit
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.view_catalog_item_pricing_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCatalogItemPricingListrowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order of checks: pricing_area, pricing_main_content, then the five list row texts. The root
    // cast comes between them but does not change id, so a failure after it still reports the
    // right view.
    missingId: {
      id = R.id.pricing_area;
      LinearLayout pricingArea = ViewBindings.findChildViewById(rootView, id);
      if (pricingArea == null) {
        break missingId;
      }

      id = R.id.pricing_main_content;
      LinearLayout pricingMainContent = ViewBindings.findChildViewById(rootView, id);
      if (pricingMainContent == null) {
        break missingId;
      }

      // This is the only step with no lookup. If the top view is not a RelativeLayout, this line
      // throws ClassCastException after the first two lookups pass, before any TextView is
      // checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.view_catalog_item_listrow_deal_indicator;
      TextView viewCatalogItemListrowDealIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogItemListrowDealIndicator == null) {
        break missingId;
      }

      id = R.id.view_catalog_item_listrow_name;
      TextView viewCatalogItemListrowName = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogItemListrowName == null) {
        break missingId;
      }

      id = R.id.view_catalog_item_listrow_price_button;
      TextView viewCatalogItemListrowPriceButton = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogItemListrowPriceButton == null) {
        break missingId;
      }

      id = R.id.view_catalog_item_listrow_price_original;
      TextView viewCatalogItemListrowPriceOriginal = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogItemListrowPriceOriginal == null) {
        break missingId;
      }

      // Last lookup. Reaching the constructor means all seven ids were found under the root.
      id = R.id.view_catalog_item_listrow_subtext;
      TextView viewCatalogItemListrowSubtext = ViewBindings.findChildViewById(rootView, id);
      if (viewCatalogItemListrowSubtext == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as root.
      return new ViewCatalogItemPricingListrowBinding((RelativeLayout) rootView, pricingArea,
          pricingMainContent, root, viewCatalogItemListrowDealIndicator, viewCatalogItemListrowName,
          viewCatalogItemListrowPriceButton, viewCatalogItemListrowPriceOriginal,
          viewCatalogItemListrowSubtext);
    }
    // Reports the resource name of the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
