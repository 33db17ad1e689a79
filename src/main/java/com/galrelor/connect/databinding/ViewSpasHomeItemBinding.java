/*
 * Connects the view_spas_home_item layout to nine typed child fields plus its ConstraintLayout
 * root. inflate builds the tree and forwards its root to bind, and bind can also be called on a
 * tree inflated elsewhere. bind searches for each child by id in a fixed sequence and builds the
 * binding through the private constructor only when every search succeeds. Otherwise it throws
 * with the resource name of the first child it could not find, so callers never see a partly
 * filled binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galrelor.connect.R;

public final class ViewSpasHomeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageReviewTv;

  @NonNull
  public final ImageView distanceImageView;

  @NonNull
  public final TextView distanceTv;

  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final TextView reviewCountTv;

  @NonNull
  public final TextView spasNameTv;

  @NonNull
  public final ImageView starIv;

  @NonNull
  public final ImageView studioImage;

  @NonNull
  public final LinearLayout tagsLayout;

  private ViewSpasHomeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageReviewTv, @NonNull ImageView distanceImageView,
      @NonNull TextView distanceTv, @NonNull MaterialCardView materialCard,
      @NonNull TextView reviewCountTv, @NonNull TextView spasNameTv, @NonNull ImageView starIv,
      @NonNull ImageView studioImage, @NonNull LinearLayout tagsLayout) {
    this.rootView = rootView;
    this.averageReviewTv = averageReviewTv;
    this.distanceImageView = distanceImageView;
    this.distanceTv = distanceTv;
    this.materialCard = materialCard;
    this.reviewCountTv = reviewCountTv;
    this.spasNameTv = spasNameTv;
    this.starIv = starIv;
    this.studioImage = studioImage;
    this.tagsLayout = tagsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static ViewSpasHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpasHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the root receive layout params from the parent
    // without being added to it. The explicit addView below does the attaching instead, and it
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_spas_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpasHomeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in the order listed, and the first failure ends the block. For example, if
    // distance_tv and star_iv are both absent, only distance_tv is reported, because its check
    // comes first.
    missingId: {
      id = R.id.average_review_tv;
      // findChildViewById searches the children under rootView for the id and returns null when
      // none matches. That null is the signal for the break below.
      TextView averageReviewTv = ViewBindings.findChildViewById(rootView, id);
      if (averageReviewTv == null) {
        break missingId;
      }

      id = R.id.distance_image_view;
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, id);
      if (distanceImageView == null) {
        break missingId;
      }

      id = R.id.distance_tv;
      TextView distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.material_card;
      // The result is typed from the material library's card class, so the layout must declare
      // that view class, or a subclass of it, under material_card.
      MaterialCardView materialCard = ViewBindings.findChildViewById(rootView, id);
      if (materialCard == null) {
        break missingId;
      }

      id = R.id.review_count_tv;
      TextView reviewCountTv = ViewBindings.findChildViewById(rootView, id);
      if (reviewCountTv == null) {
        break missingId;
      }

      id = R.id.spas_name_tv;
      TextView spasNameTv = ViewBindings.findChildViewById(rootView, id);
      if (spasNameTv == null) {
        break missingId;
      }

      id = R.id.star_iv;
      ImageView starIv = ViewBindings.findChildViewById(rootView, id);
      if (starIv == null) {
        break missingId;
      }

      id = R.id.studio_image;
      ImageView studioImage = ViewBindings.findChildViewById(rootView, id);
      if (studioImage == null) {
        break missingId;
      }

      // tags_layout is the last check. Passing it means all nine children were found, and control
      // reaches the constructor.
      id = R.id.tags_layout;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because bind is given the root itself. A root
      // that is not a ConstraintLayout fails here with a ClassCastException.
      return new ViewSpasHomeItemBinding((ConstraintLayout) rootView, averageReviewTv,
          distanceImageView, distanceTv, materialCard, reviewCountTv, spasNameTv, starIv,
          studioImage, tagsLayout);
    }
    // id still holds the value assigned just before the failed search, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
