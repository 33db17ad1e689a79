/*
 * Binds the class rating layout: a LinearLayout root with a custom rating bar, a header, and
 * separate leave-review and edit-review text views. inflate builds the layout and forwards it to
 * bind. bind looks up the four children in a fixed order and returns a holder only when all exist;
 * otherwise it throws with the resource name of the first missing ID. The root is exposed twice,
 * through getRoot and as rateClassParentView.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.CustomRatingBar;

public final class ViewRateClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRatingBar classRating;

  @NonNull
  public final TextView editReviewText;

  @NonNull
  public final TextView leaveReviewText;

  /**
   * Not a child lookup: bind fills it with the root itself, so it is the same LinearLayout that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rateClassParentView;

  @NonNull
  public final TextView ratingHeaderText;

  private ViewRateClassBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRatingBar classRating, @NonNull TextView editReviewText,
      @NonNull TextView leaveReviewText, @NonNull LinearLayout rateClassParentView,
      @NonNull TextView ratingHeaderText) {
    this.rootView = rootView;
    this.classRating = classRating;
    this.editReviewText = editReviewText;
    this.leaveReviewText = leaveReviewText;
    this.rateClassParentView = rateClassParentView;
    this.ratingHeaderText = ratingHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRateClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRateClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the result is the layout root even when attaching; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_rate_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRateClassBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is class_rating, edit_review_text, leave_review_text, rating_header_text.
    // id keeps the last attempted ID, so a break reports the first one absent in that order.
    missingId: {
      id = R.id.class_rating;
      CustomRatingBar classRating = ViewBindings.findChildViewById(rootView, id);
      if (classRating == null) {
        break missingId;
      }

      id = R.id.edit_review_text;
      TextView editReviewText = ViewBindings.findChildViewById(rootView, id);
      if (editReviewText == null) {
        break missingId;
      }

      id = R.id.leave_review_text;
      TextView leaveReviewText = ViewBindings.findChildViewById(rootView, id);
      if (leaveReviewText == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a LinearLayout passes the first
      // three checks, then fails here with ClassCastException and never reaches the header lookup.
      LinearLayout rateClassParentView = (LinearLayout) rootView;

      id = R.id.rating_header_text;
      TextView ratingHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (ratingHeaderText == null) {
        break missingId;
      }

      return new ViewRateClassBinding((LinearLayout) rootView, classRating, editReviewText,
          leaveReviewText, rateClassParentView, ratingHeaderText);
    }
    // Only reached by a break, at which point id names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
