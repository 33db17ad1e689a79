/*
 * Gives typed access to the rating layout's star bar, its LinearLayout container and the count
 * text, all under a ConstraintLayout root. Inflation and binding share one path: inflate builds
 * the tree, adds it to a parent if asked, and hands it to bind. bind fetches the three children in
 * the order rating_bar, rating_container, ratings_count. A binding is created only when all three
 * exist; otherwise the NullPointerException message carries the resource name of the first one
 * that is missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewBusinessRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView ratingsCount;

  private ViewBusinessRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RatingBar ratingBar, @NonNull LinearLayout ratingContainer,
      @NonNull TextView ratingsCount) {
    this.rootView = rootView;
    this.ratingBar = ratingBar;
    this.ratingContainer = ratingContainer;
    this.ratingsCount = ratingsCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBusinessRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBusinessRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached guarantees that bind receives the layout root and not the parent. The
    // parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.view_business_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBusinessRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If rating_bar exists but rating_container does not, id still holds rating_container at the
    // break. That name is reported and ratings_count is never looked up.
    missingId: {
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.ratings_count;
      TextView ratingsCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCount == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's top view is a ConstraintLayout.
      return new ViewBusinessRatingBinding((ConstraintLayout) rootView, ratingBar, ratingContainer,
          ratingsCount);
    }
    // The resource name is resolved only on the failure path, so a successful bind does no
    // resource lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
