/*
 * Binds the views of the activity_review_details layout, a RelativeLayout root with nineteen
 * required descendants, into final public fields. Both inflate overloads create the view tree and
 * hand it to bind, which is also the entry point for an existing tree. bind looks up each id in a
 * fixed order, stops at the first one that is absent and throws. A binding is therefore returned
 * only once every view has been found. The toolbar entry differs from the rest: it is kept as a
 * nested ToolbarElevatedBinding built from the found view, not as a plain view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.ExperienceRatingCard;
import com.galrelor.views.LoadingOverlayWhite;

public final class ActivityReviewDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextCard businessResponse;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView ratingDetailHelpfulCheckbox;

  @NonNull
  public final TextView ratingDetailHelpfulReviewLabel;

  @NonNull
  public final LoadingOverlayWhite ratingDetailLoadingOverlay;

  @NonNull
  public final RatingBar ratingDetailRatingBar;

  @NonNull
  public final ProgressBar ratingDetailRelationProgressBar;

  @NonNull
  public final TextView ratingDetailReviewTextView;

  @NonNull
  public final ImageView ratingDetailUnhelpfulCheckbox;

  @NonNull
  public final TextView ratingDetailUserName;

  @NonNull
  public final TextView ratingDetailVisitInfoTextView;

  @NonNull
  public final TextView ratingDetailWrittenDate;

  @NonNull
  public final TextView ratingHelpfulTextView;

  @NonNull
  public final Space ratingSpacer;

  @NonNull
  public final TextView reportAbuseTv;

  @NonNull
  public final ExperienceRatingCard reviewExperienceRating;

  /**
   * Holds the binding that ToolbarElevatedBinding.bind produced from the view with id toolbar, so
   * the toolbar's contents are reached through that object rather than through a raw View.
   */
  @NonNull
  public final ToolbarElevatedBinding toolbar;

  @NonNull
  public final View topMargin;

  /**
   * Private, so bind is the only way an instance is made, and every field is non-null by the time
   * bind returns it.
   */
  private ActivityReviewDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextCard businessResponse, @NonNull View divider, @NonNull View divider1,
      @NonNull ImageView ratingDetailHelpfulCheckbox,
      @NonNull TextView ratingDetailHelpfulReviewLabel,
      @NonNull LoadingOverlayWhite ratingDetailLoadingOverlay, @NonNull RatingBar ratingDetailRatingBar,
      @NonNull ProgressBar ratingDetailRelationProgressBar,
      @NonNull TextView ratingDetailReviewTextView,
      @NonNull ImageView ratingDetailUnhelpfulCheckbox, @NonNull TextView ratingDetailUserName,
      @NonNull TextView ratingDetailVisitInfoTextView,
      @NonNull TextView ratingDetailWrittenDate, @NonNull TextView ratingHelpfulTextView,
      @NonNull Space ratingSpacer, @NonNull TextView reportAbuseTv,
      @NonNull ExperienceRatingCard reviewExperienceRating, @NonNull ToolbarElevatedBinding toolbar,
      @NonNull View topMargin) {
    this.rootView = rootView;
    this.businessResponse = businessResponse;
    this.divider = divider;
    this.divider1 = divider1;
    this.ratingDetailHelpfulCheckbox = ratingDetailHelpfulCheckbox;
    this.ratingDetailHelpfulReviewLabel = ratingDetailHelpfulReviewLabel;
    this.ratingDetailLoadingOverlay = ratingDetailLoadingOverlay;
    this.ratingDetailRatingBar = ratingDetailRatingBar;
    this.ratingDetailRelationProgressBar = ratingDetailRelationProgressBar;
    this.ratingDetailReviewTextView = ratingDetailReviewTextView;
    this.ratingDetailUnhelpfulCheckbox = ratingDetailUnhelpfulCheckbox;
    this.ratingDetailUserName = ratingDetailUserName;
    this.ratingDetailVisitInfoTextView = ratingDetailVisitInfoTextView;
    this.ratingDetailWrittenDate = ratingDetailWrittenDate;
    this.ratingHelpfulTextView = ratingHelpfulTextView;
    this.ratingSpacer = ratingSpacer;
    this.reportAbuseTv = reportAbuseTv;
    this.reviewExperienceRating = reviewExperienceRating;
    this.toolbar = toolbar;
    this.topMargin = topMargin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, since attach is
    // fixed at false. Attaching happens on the next line, so attachToParent true with a null
    // parent ends in a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_review_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still set to the id that
    // failed. Nothing inside the block runs after that point, so later lookups are skipped.
    missingId: {
      id = R.id.business_response;
      TextCard businessResponse = ViewBindings.findChildViewById(rootView, id);
      if (businessResponse == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // divider_1 is a separate id from divider, and both must exist; the field name drops the
      // underscore.
      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.rating_detail_helpful_checkbox;
      ImageView ratingDetailHelpfulCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailHelpfulCheckbox == null) {
        break missingId;
      }

      id = R.id.rating_detail_helpful_review_label;
      TextView ratingDetailHelpfulReviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailHelpfulReviewLabel == null) {
        break missingId;
      }

      id = R.id.rating_detail_loading_overlay;
      LoadingOverlayWhite ratingDetailLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.rating_detail_rating_bar;
      // findChildViewById is generic, so the declared type decides the cast. A view with this id
      // that is not a RatingBar fails with ClassCastException on this assignment, not with the
      // missing-view message.
      RatingBar ratingDetailRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailRatingBar == null) {
        break missingId;
      }

      id = R.id.rating_detail_relation_progress_bar;
      ProgressBar ratingDetailRelationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailRelationProgressBar == null) {
        break missingId;
      }

      id = R.id.rating_detail_review_text_view;
      TextView ratingDetailReviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailReviewTextView == null) {
        break missingId;
      }

      id = R.id.rating_detail_unhelpful_checkbox;
      ImageView ratingDetailUnhelpfulCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailUnhelpfulCheckbox == null) {
        break missingId;
      }

      id = R.id.rating_detail_user_name;
      TextView ratingDetailUserName = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailUserName == null) {
        break missingId;
      }

      id = R.id.rating_detail_visit_info_text_view;
      TextView ratingDetailVisitInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailVisitInfoTextView == null) {
        break missingId;
      }

      id = R.id.rating_detail_written_date;
      TextView ratingDetailWrittenDate = ViewBindings.findChildViewById(rootView, id);
      if (ratingDetailWrittenDate == null) {
        break missingId;
      }

      id = R.id.rating_helpful_text_view;
      TextView ratingHelpfulTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingHelpfulTextView == null) {
        break missingId;
      }

      id = R.id.rating_spacer;
      Space ratingSpacer = ViewBindings.findChildViewById(rootView, id);
      if (ratingSpacer == null) {
        break missingId;
      }

      id = R.id.report_abuse_tv;
      TextView reportAbuseTv = ViewBindings.findChildViewById(rootView, id);
      if (reportAbuseTv == null) {
        break missingId;
      }

      id = R.id.review_experience_rating;
      ExperienceRatingCard reviewExperienceRating = ViewBindings.findChildViewById(rootView, id);
      if (reviewExperienceRating == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View first, so a missing toolbar is reported by its own id through the
      // usual path before any nested binding is built.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wraps the found view in its own binding. This runs before top_margin is looked up, so the
      // toolbar step comes first in the sequence.
      ToolbarElevatedBinding binding_toolbar = ToolbarElevatedBinding.bind(toolbar);

      id = R.id.top_margin;
      View topMargin = ViewBindings.findChildViewById(rootView, id);
      if (topMargin == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout. A root of another type ends in ClassCastException here,
      // after every lookup has already succeeded.
      return new ActivityReviewDetailsBinding((RelativeLayout) rootView, businessResponse, divider,
          divider1, ratingDetailHelpfulCheckbox, ratingDetailHelpfulReviewLabel,
          ratingDetailLoadingOverlay, ratingDetailRatingBar, ratingDetailRelationProgressBar,
          ratingDetailReviewTextView, ratingDetailUnhelpfulCheckbox, ratingDetailUserName,
          ratingDetailVisitInfoTextView, ratingDetailWrittenDate, ratingHelpfulTextView,
          ratingSpacer, reportAbuseTv, reviewExperienceRating, binding_toolbar, topMargin);
    }
    // Reached only through a break, with id holding the first missing id in lookup order. For
    // example, if both rating_detail_rating_bar and report_abuse_tv are absent, the message names
    // rating_detail_rating_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
