package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.galrelor.connect.R;
import com.galrelor.views.CustomRatingBar;

/**
 * A view binding class for the {@code R.layout.view_review_range_stars} layout resource.
 */
public final class ViewReviewRangeStarsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind() casts the root to FlexboxLayout, so the layout's top-level
   * element must stay that type.
   */
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final CustomRatingBar dialogReviewRating;

  @NonNull
  public final TextView overallRating;

  private ViewReviewRangeStarsBinding(@NonNull FlexboxLayout rootView,
      @NonNull CustomRatingBar dialogReviewRating, @NonNull TextView overallRating) {
    this.rootView = rootView;
    this.dialogReviewRating = dialogReviewRating;
    this.overallRating = overallRating;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewReviewRangeStarsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @param parent The root view that serves as the parent of the inflated root view.
   * @param attachToParent true to attach the inflated root view to the parent. false otherwise.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewReviewRangeStarsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Passing true here would
    // make inflate return the parent instead of the new root.
    View root = inflater.inflate(R.layout.view_review_range_stars, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent then throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewReviewRangeStarsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are looked up in field order. The first null result leaves the block with id still set
    // to that view's id, which names it in the exception.
    missingId: {
      id = R.id.dialog_review_rating;
      CustomRatingBar dialogReviewRating = ViewBindings.findChildViewById(rootView, id);
      if (dialogReviewRating == null) {
        break missingId;
      }

      id = R.id.overall_rating;
      TextView overallRating = ViewBindings.findChildViewById(rootView, id);
      if (overallRating == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FlexboxLayout.
      return new ViewReviewRangeStarsBinding((FlexboxLayout) rootView, dialogReviewRating,
          overallRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
