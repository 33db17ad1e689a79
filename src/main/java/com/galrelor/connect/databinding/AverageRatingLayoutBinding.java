/*
 * Holds typed references to the 21 child views of the average_rating_layout ConstraintLayout: an
 * average-rating text, a RatingBar with an overlay view, a total-reviews text and two guidelines.
 * For each star level from one to five it also holds a progress bar, a ratio text and a label
 * text. inflate builds the layout, optionally adds it to a parent and hands the new root to bind.
 * bind finds each child by id in a fixed order and constructs the binding only when all 21 exist.
 * The class keeps no state beyond these final references, and callers read or update the views
 * through the public fields.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AverageRatingLayoutBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class before constructing the
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avgRating;

  /**
   * Every star level has the same three fields (progress bar, ratio text and label text), so a
   * change to one level's views usually has to be repeated for the other four.
   */
  @NonNull
  public final ProgressBar fiveStarProgressBar;

  @NonNull
  public final TextView fiveStarRatio;

  @NonNull
  public final TextView fiveStarText;

  @NonNull
  public final ProgressBar fourStarProgressBar;

  @NonNull
  public final TextView fourStarRatio;

  @NonNull
  public final TextView fourStarText;

  /**
   * These share their field names with the row binding's guidelines but map to the ids guideline1
   * and guideline2, not guideline_1 and guideline_2.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ProgressBar oneStarProgressBar;

  @NonNull
  public final TextView oneStarRatio;

  @NonNull
  public final TextView oneStarText;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Declared as a plain View, so only generic View methods are available on it without a cast.
   */
  @NonNull
  public final View ratingOverlay;

  @NonNull
  public final ProgressBar threeStarProgressBar;

  @NonNull
  public final TextView threeStarRatio;

  @NonNull
  public final TextView threeStarText;

  @NonNull
  public final TextView totalReviews;

  @NonNull
  public final ProgressBar twoStarProgressBar;

  @NonNull
  public final TextView twoStarRatio;

  @NonNull
  public final TextView twoStarText;

  /**
   * The parameters follow the alphabetical field order in which bind passes them. Because many
   * adjacent parameters share a type, a mismatched reorder here or at the call would still compile
   * but swap views.
   */
  private AverageRatingLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView avgRating,
      @NonNull ProgressBar fiveStarProgressBar, @NonNull TextView fiveStarRatio,
      @NonNull TextView fiveStarText, @NonNull ProgressBar fourStarProgressBar,
      @NonNull TextView fourStarRatio, @NonNull TextView fourStarText, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ProgressBar oneStarProgressBar,
      @NonNull TextView oneStarRatio, @NonNull TextView oneStarText, @NonNull RatingBar ratingBar,
      @NonNull View ratingOverlay, @NonNull ProgressBar threeStarProgressBar,
      @NonNull TextView threeStarRatio, @NonNull TextView threeStarText,
      @NonNull TextView totalReviews, @NonNull ProgressBar twoStarProgressBar,
      @NonNull TextView twoStarRatio, @NonNull TextView twoStarText) {
    this.rootView = rootView;
    this.avgRating = avgRating;
    this.fiveStarProgressBar = fiveStarProgressBar;
    this.fiveStarRatio = fiveStarRatio;
    this.fiveStarText = fiveStarText;
    this.fourStarProgressBar = fourStarProgressBar;
    this.fourStarRatio = fourStarRatio;
    this.fourStarText = fourStarText;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.oneStarProgressBar = oneStarProgressBar;
    this.oneStarRatio = oneStarRatio;
    this.oneStarText = oneStarText;
    this.ratingBar = ratingBar;
    this.ratingOverlay = ratingOverlay;
    this.threeStarProgressBar = threeStarProgressBar;
    this.threeStarRatio = threeStarRatio;
    this.threeStarText = threeStarText;
    this.totalReviews = totalReviews;
    this.twoStarProgressBar = twoStarProgressBar;
    this.twoStarRatio = twoStarRatio;
    this.twoStarText = twoStarText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AverageRatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the layout file are not applied by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AverageRatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the same root can be handed to
    // bind. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.average_rating_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AverageRatingLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. A break out of this labeled block skips the constructor and
    // lands on the error path with id still naming the missing view.
    missingId: {
      id = R.id.avg_rating;
      TextView avgRating = ViewBindings.findChildViewById(rootView, id);
      if (avgRating == null) {
        break missingId;
      }

      id = R.id.five_star_progress_bar;
      ProgressBar fiveStarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarProgressBar == null) {
        break missingId;
      }

      id = R.id.five_star_ratio;
      TextView fiveStarRatio = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarRatio == null) {
        break missingId;
      }

      id = R.id.five_star_text;
      TextView fiveStarText = ViewBindings.findChildViewById(rootView, id);
      if (fiveStarText == null) {
        break missingId;
      }

      id = R.id.four_star_progress_bar;
      ProgressBar fourStarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (fourStarProgressBar == null) {
        break missingId;
      }

      id = R.id.four_star_ratio;
      TextView fourStarRatio = ViewBindings.findChildViewById(rootView, id);
      if (fourStarRatio == null) {
        break missingId;
      }

      id = R.id.four_star_text;
      TextView fourStarText = ViewBindings.findChildViewById(rootView, id);
      if (fourStarText == null) {
        break missingId;
      }

      // The guidelines are required like every other child, so a layout without them fails to bind
      // even though they hold no content.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.one_star_progress_bar;
      ProgressBar oneStarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (oneStarProgressBar == null) {
        break missingId;
      }

      id = R.id.one_star_ratio;
      TextView oneStarRatio = ViewBindings.findChildViewById(rootView, id);
      if (oneStarRatio == null) {
        break missingId;
      }

      id = R.id.one_star_text;
      TextView oneStarText = ViewBindings.findChildViewById(rootView, id);
      if (oneStarText == null) {
        break missingId;
      }

      // This is the same rating_bar id constant that the business detail card binding uses for its
      // RatingBar.
      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // Looked up as a generic View, so a view of any type with this id passes the check.
      id = R.id.rating_overlay;
      View ratingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ratingOverlay == null) {
        break missingId;
      }

      id = R.id.three_star_progress_bar;
      ProgressBar threeStarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (threeStarProgressBar == null) {
        break missingId;
      }

      id = R.id.three_star_ratio;
      TextView threeStarRatio = ViewBindings.findChildViewById(rootView, id);
      if (threeStarRatio == null) {
        break missingId;
      }

      id = R.id.three_star_text;
      TextView threeStarText = ViewBindings.findChildViewById(rootView, id);
      if (threeStarText == null) {
        break missingId;
      }

      // totalReviews comes between the three-star and two-star lookups because the order is
      // alphabetical, not grouped by star level.
      id = R.id.total_reviews;
      TextView totalReviews = ViewBindings.findChildViewById(rootView, id);
      if (totalReviews == null) {
        break missingId;
      }

      id = R.id.two_star_progress_bar;
      ProgressBar twoStarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (twoStarProgressBar == null) {
        break missingId;
      }

      id = R.id.two_star_ratio;
      TextView twoStarRatio = ViewBindings.findChildViewById(rootView, id);
      if (twoStarRatio == null) {
        break missingId;
      }

      id = R.id.two_star_text;
      TextView twoStarText = ViewBindings.findChildViewById(rootView, id);
      if (twoStarText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all 21 children are found. A root of any
      // other type throws a ClassCastException here.
      return new AverageRatingLayoutBinding((ConstraintLayout) rootView, avgRating,
          fiveStarProgressBar, fiveStarRatio, fiveStarText, fourStarProgressBar, fourStarRatio,
          fourStarText, guideline1, guideline2, oneStarProgressBar, oneStarRatio, oneStarText,
          ratingBar, ratingOverlay, threeStarProgressBar, threeStarRatio, threeStarText, totalReviews,
          twoStarProgressBar, twoStarRatio, twoStarText);
    }
    // Reached only through a break. Of the 21 ids, only the first one missing in lookup order
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
