/*
 * Holds typed references to the views of the intro-offer list row: a ConstraintLayout root with an
 * image, four text views, a divider view and a view-all text view. Either inflate overload builds
 * the view tree from the layout and hands the new root to bind. bind looks up each child by id in
 * a fixed order and builds the instance only when all seven are found. The first missing child
 * stops the search and is reported by resource name in a NullPointerException. All fields are
 * final, so a fresh inflation needs a new binding.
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

public final class ViewIntroOfferListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView businessImage;

  @NonNull
  public final TextView cellHeading;

  @NonNull
  public final TextView dealSearchItemLocName;

  @NonNull
  public final TextView dealSearchItemPrice;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView eventTag;

  @NonNull
  public final TextView viewAllButton;

  /**
   * Private, so instances only come from bind, after every child has been checked for null.
   */
  private ViewIntroOfferListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView businessImage, @NonNull TextView cellHeading,
      @NonNull TextView dealSearchItemLocName, @NonNull TextView dealSearchItemPrice,
      @NonNull View divider, @NonNull TextView eventTag, @NonNull TextView viewAllButton) {
    this.rootView = rootView;
    this.businessImage = businessImage;
    this.cellHeading = cellHeading;
    this.dealSearchItemLocName = dealSearchItemLocName;
    this.dealSearchItemPrice = dealSearchItemPrice;
    this.divider = divider;
    this.eventTag = eventTag;
    this.viewAllButton = viewAllButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroOfferListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroOfferListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from parent without adding it. The root is then added separately below.
    View root = inflater.inflate(R.layout.view_intro_offer_listrow, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroOfferListrowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was not found.
    // Example: if business_image and cell_heading exist but deal_search_item_loc_name does not,
    // the third break fires and the message names deal_search_item_loc_name; the four later ids
    // are never looked up.
    missingId: {
      id = R.id.business_image;
      ImageView businessImage = ViewBindings.findChildViewById(rootView, id);
      if (businessImage == null) {
        break missingId;
      }

      id = R.id.cell_heading;
      TextView cellHeading = ViewBindings.findChildViewById(rootView, id);
      if (cellHeading == null) {
        break missingId;
      }

      id = R.id.deal_search_item_loc_name;
      TextView dealSearchItemLocName = ViewBindings.findChildViewById(rootView, id);
      if (dealSearchItemLocName == null) {
        break missingId;
      }

      id = R.id.deal_search_item_price;
      TextView dealSearchItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (dealSearchItemPrice == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.event_tag;
      TextView eventTag = ViewBindings.findChildViewById(rootView, id);
      if (eventTag == null) {
        break missingId;
      }

      id = R.id.view_all_button;
      TextView viewAllButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAllButton == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewIntroOfferListrowBinding((ConstraintLayout) rootView, businessImage,
          cellHeading, dealSearchItemLocName, dealSearchItemPrice, divider, eventTag,
          viewAllButton);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, so a
    // message ends like id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
