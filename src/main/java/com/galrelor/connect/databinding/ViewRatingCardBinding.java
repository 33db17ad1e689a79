/*
 * Binds a single review card layout under a ConstraintLayout root: a star rating, a date, a title,
 * report-abuse text, an experience rating card, an expandable review body and the reviewer name.
 * The inflate methods build that layout detached, optionally add it to a parent, and pass it to
 * bind. bind searches the root for each of the seven children by ID in field order, keeping the ID
 * being searched in a local. On the first miss it reports that ID's resource name in a
 * NullPointerException. Only when all seven resolve does it build the holder.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.ExperienceRatingCard;
import com.galrelor.views.ReadMoreExpandableTextView;

public final class ViewRatingCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final TextView ratingDate;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final TextView reportAbuseTv;

  @NonNull
  public final ExperienceRatingCard reviewExperienceRating;

  @NonNull
  public final ReadMoreExpandableTextView reviewText;

  @NonNull
  public final TextView reviewer;

  private ViewRatingCardBinding(@NonNull ConstraintLayout rootView, @NonNull RatingBar rating,
      @NonNull TextView ratingDate, @NonNull TextView ratingTitle, @NonNull TextView reportAbuseTv,
      @NonNull ExperienceRatingCard reviewExperienceRating,
      @NonNull ReadMoreExpandableTextView reviewText, @NonNull TextView reviewer) {
    this.rootView = rootView;
    this.rating = rating;
    this.ratingDate = ratingDate;
    this.ratingTitle = ratingTitle;
    this.reportAbuseTv = reportAbuseTv;
    this.reviewExperienceRating = reviewExperienceRating;
    this.reviewText = reviewText;
    this.reviewer = reviewer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRatingCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRatingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the view handed to bind is this card's root and not the
    // parent.
    View root = inflater.inflate(R.layout.view_rating_card, parent, false);
    // Attaching needs a non-null parent; passing true with null fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRatingCardBinding bind(@NonNull View rootView) {
    int id;
    // With, say, only reviewer missing, six lookups succeed, id ends as R.id.reviewer, and the
    // break sends that resource name into the exception.
    missingId: {
      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.rating_date;
      TextView ratingDate = ViewBindings.findChildViewById(rootView, id);
      if (ratingDate == null) {
        break missingId;
      }

      id = R.id.rating_title;
      TextView ratingTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.report_abuse_tv;
      TextView reportAbuseTv = ViewBindings.findChildViewById(rootView, id);
      if (reportAbuseTv == null) {
        break missingId;
      }

      id = R.id.review_experience_rating;
      // The lookup result is assigned to a custom view type, so a view with this ID but a
      // different class fails the assignment with ClassCastException.
      ExperienceRatingCard reviewExperienceRating = ViewBindings.findChildViewById(rootView, id);
      if (reviewExperienceRating == null) {
        break missingId;
      }

      id = R.id.review_text;
      ReadMoreExpandableTextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      id = R.id.reviewer;
      TextView reviewer = ViewBindings.findChildViewById(rootView, id);
      if (reviewer == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type is caught only after every child is
      // found.
      return new ViewRatingCardBinding((ConstraintLayout) rootView, rating, ratingDate, ratingTitle,
          reportAbuseTv, reviewExperienceRating, reviewText, reviewer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
