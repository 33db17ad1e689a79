/*
 * Binds the intro offer card layout, a ConstraintLayout holding five TextViews and two ImageViews.
 * Inflation creates that root unattached, adds it to a parent only on request, and then calls
 * bind. bind looks up each of the seven children by id in a fixed order. The first lookup that
 * returns null stops the search and raises a NullPointerException carrying that id's resource
 * name, so a binding is either complete or never created.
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

public final class ViewIntroOfferCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageReviewTextview;

  @NonNull
  public final TextView dealnameTextview;

  @NonNull
  public final TextView locationDistanceTextview;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView reviewCountTextview;

  @NonNull
  public final ImageView starImageView;

  @NonNull
  public final ImageView studioLogoImageview;

  private ViewIntroOfferCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageReviewTextview, @NonNull TextView dealnameTextview,
      @NonNull TextView locationDistanceTextview, @NonNull TextView priceTextView,
      @NonNull TextView reviewCountTextview, @NonNull ImageView starImageView,
      @NonNull ImageView studioLogoImageview) {
    this.rootView = rootView;
    this.averageReviewTextview = averageReviewTextview;
    this.dealnameTextview = dealnameTextview;
    this.locationDistanceTextview = locationDistanceTextview;
    this.priceTextView = priceTextView;
    this.reviewCountTextview = reviewCountTextview;
    this.starImageView = starImageView;
    this.studioLogoImageview = studioLogoImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroOfferCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent and therefore no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroOfferCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed; attachToParent is applied by the addView call below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_intro_offer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroOfferCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Seven lookups follow in this order. For example, if only price_text_view and
      // star_image_view are missing, the first three lookups succeed, id is left at
      // R.id.price_text_view, and the later lookups never run.
      id = R.id.average_review_textview;
      TextView averageReviewTextview = ViewBindings.findChildViewById(rootView, id);
      if (averageReviewTextview == null) {
        break missingId;
      }

      id = R.id.dealname_textview;
      TextView dealnameTextview = ViewBindings.findChildViewById(rootView, id);
      if (dealnameTextview == null) {
        break missingId;
      }

      id = R.id.location_distance_textview;
      TextView locationDistanceTextview = ViewBindings.findChildViewById(rootView, id);
      if (locationDistanceTextview == null) {
        break missingId;
      }

      id = R.id.price_text_view;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.review_count_textview;
      TextView reviewCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (reviewCountTextview == null) {
        break missingId;
      }

      id = R.id.star_image_view;
      ImageView starImageView = ViewBindings.findChildViewById(rootView, id);
      if (starImageView == null) {
        break missingId;
      }

      id = R.id.studio_logo_imageview;
      ImageView studioLogoImageview = ViewBindings.findChildViewById(rootView, id);
      if (studioLogoImageview == null) {
        break missingId;
      }

      // Every argument is non-null at this point; the cast throws ClassCastException if the root
      // is another type.
      return new ViewIntroOfferCardBinding((ConstraintLayout) rootView, averageReviewTextview,
          dealnameTextview, locationDistanceTextview, priceTextView, reviewCountTextview,
          starImageView, studioLogoImageview);
    }
    // getResourceName yields the package-qualified name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
