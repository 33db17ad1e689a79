/*
 * Binds the view_share_business layout, whose LinearLayout root holds eleven required views. These
 * include nested containers (a ConstraintLayout header and a LinearLayout rating row) and a Space.
 * Either inflate overload inflates the layout and hands the root to bind. bind looks each child up
 * in alphabetical field order and builds the immutable binding through the private constructor, or
 * throws, naming the first missing ID. Every field is set once, so a binding always describes
 * exactly one inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewShareBusinessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView businessCityZip;

  @NonNull
  public final ImageView businessDetailsFavoriteHeart;

  /**
   * A nested container found as a child view. Its own children are still reachable through their
   * own fields, because the lookup searches the whole tree under the root.
   */
  @NonNull
  public final ConstraintLayout businessDetailsHeaderContainer;

  @NonNull
  public final ImageView businessDetailsRatingBar;

  /**
   * Container around the rating image, review count and spacer.
   */
  @NonNull
  public final LinearLayout businessDetailsRatingBarContainer;

  @NonNull
  public final TextView businessDetailsReviewCount;

  @NonNull
  public final ImageView businessIcon;

  @NonNull
  public final TextView businessNameHeader;

  @NonNull
  public final TextView businessStreetAddress;

  @NonNull
  public final TextView businessStudioName;

  /**
   * Uses the androidx.legacy Space, so the view in the layout must be that class for the typed
   * lookup to return it.
   */
  @NonNull
  public final Space ratingBarSpacer;

  private ViewShareBusinessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView businessCityZip, @NonNull ImageView businessDetailsFavoriteHeart,
      @NonNull ConstraintLayout businessDetailsHeaderContainer,
      @NonNull ImageView businessDetailsRatingBar,
      @NonNull LinearLayout businessDetailsRatingBarContainer,
      @NonNull TextView businessDetailsReviewCount, @NonNull ImageView businessIcon,
      @NonNull TextView businessNameHeader, @NonNull TextView businessStreetAddress,
      @NonNull TextView businessStudioName, @NonNull Space ratingBarSpacer) {
    this.rootView = rootView;
    this.businessCityZip = businessCityZip;
    this.businessDetailsFavoriteHeart = businessDetailsFavoriteHeart;
    this.businessDetailsHeaderContainer = businessDetailsHeaderContainer;
    this.businessDetailsRatingBar = businessDetailsRatingBar;
    this.businessDetailsRatingBarContainer = businessDetailsRatingBarContainer;
    this.businessDetailsReviewCount = businessDetailsReviewCount;
    this.businessIcon = businessIcon;
    this.businessNameHeader = businessNameHeader;
    this.businessStreetAddress = businessStreetAddress;
    this.businessStudioName = businessStudioName;
    this.ratingBarSpacer = ratingBarSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareBusinessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: no layout parameters come from a container and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareBusinessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so the inflater applies parent's layout
    // parameters without adding the view. The conditional addView below does the attaching, and it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_share_business, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareBusinessBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, the lookup's ID is written to id, so a break leaves the failing one in
    // place. For example, if business_icon is absent, the first six lookups succeed and id stays
    // R.id.business_icon for the message.
    missingId: {
      id = R.id.business_city_zip;
      TextView businessCityZip = ViewBindings.findChildViewById(rootView, id);
      if (businessCityZip == null) {
        break missingId;
      }

      id = R.id.business_details_favorite_heart;
      ImageView businessDetailsFavoriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsFavoriteHeart == null) {
        break missingId;
      }

      id = R.id.business_details_header_container;
      // findChildViewById infers its return type from the variable, so a view with this ID of
      // another class fails with ClassCastException rather than a null result.
      ConstraintLayout businessDetailsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsHeaderContainer == null) {
        break missingId;
      }

      id = R.id.business_details_rating_bar;
      ImageView businessDetailsRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsRatingBar == null) {
        break missingId;
      }

      id = R.id.business_details_rating_bar_container;
      LinearLayout businessDetailsRatingBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsRatingBarContainer == null) {
        break missingId;
      }

      id = R.id.business_details_review_count;
      TextView businessDetailsReviewCount = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsReviewCount == null) {
        break missingId;
      }

      id = R.id.business_icon;
      ImageView businessIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessIcon == null) {
        break missingId;
      }

      id = R.id.business_name_header;
      TextView businessNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (businessNameHeader == null) {
        break missingId;
      }

      id = R.id.business_street_address;
      TextView businessStreetAddress = ViewBindings.findChildViewById(rootView, id);
      if (businessStreetAddress == null) {
        break missingId;
      }

      id = R.id.business_studio_name;
      TextView businessStudioName = ViewBindings.findChildViewById(rootView, id);
      if (businessStudioName == null) {
        break missingId;
      }

      id = R.id.rating_bar_spacer;
      Space ratingBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarSpacer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ViewShareBusinessBinding((LinearLayout) rootView, businessCityZip,
          businessDetailsFavoriteHeart, businessDetailsHeaderContainer, businessDetailsRatingBar,
          businessDetailsRatingBarContainer, businessDetailsReviewCount, businessIcon,
          businessNameHeader, businessStreetAddress, businessStudioName, ratingBarSpacer);
    }
    // Reached only after a break. The resource name, in the form package:id/entry, tells a
    // maintainer which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
