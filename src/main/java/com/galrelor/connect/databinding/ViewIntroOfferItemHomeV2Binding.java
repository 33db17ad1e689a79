/*
 * Binds fourteen child views of one inflated item layout, plus its ConstraintLayout root, to typed
 * final fields. The inflate overloads end in bind. bind runs the lookups in field order, with the
 * root cast placed among them, and returns a holder only when every lookup finds its view.
 * Otherwise it throws an exception naming the first absent id. introOfferConstraintLayout and the
 * private root refer to one object.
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

import com.google.android.material.card.MaterialCardView;
import com.galrelor.connect.R;

public final class ViewIntroOfferItemHomeV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView averageReviewTv;

  @NonNull
  public final TextView badgeAbovePrice;

  @NonNull
  public final TextView badgeBelowPrice;

  @NonNull
  public final TextView badgeOnImage;

  @NonNull
  public final ImageView distanceImageView;

  @NonNull
  public final TextView distanceTv;

  /**
   * Same object as rootView; it comes from casting the root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout introOfferConstraintLayout;

  @NonNull
  public final TextView introOfferNameTv;

  @NonNull
  public final TextView introOfferTv;

  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView reviewCountTv;

  @NonNull
  public final ImageView starIv;

  @NonNull
  public final ImageView studioImage;

  @NonNull
  public final TextView studioNameTv;

  /**
   * Private, so instances come only from bind; every argument has already been checked for null or
   * taken from the cast root.
   */
  private ViewIntroOfferItemHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView averageReviewTv, @NonNull TextView badgeAbovePrice,
      @NonNull TextView badgeBelowPrice, @NonNull TextView badgeOnImage,
      @NonNull ImageView distanceImageView, @NonNull TextView distanceTv,
      @NonNull ConstraintLayout introOfferConstraintLayout, @NonNull TextView introOfferNameTv,
      @NonNull TextView introOfferTv, @NonNull MaterialCardView materialCard,
      @NonNull TextView priceTv, @NonNull TextView reviewCountTv, @NonNull ImageView starIv,
      @NonNull ImageView studioImage, @NonNull TextView studioNameTv) {
    this.rootView = rootView;
    this.averageReviewTv = averageReviewTv;
    this.badgeAbovePrice = badgeAbovePrice;
    this.badgeBelowPrice = badgeBelowPrice;
    this.badgeOnImage = badgeOnImage;
    this.distanceImageView = distanceImageView;
    this.distanceTv = distanceTv;
    this.introOfferConstraintLayout = introOfferConstraintLayout;
    this.introOfferNameTv = introOfferNameTv;
    this.introOfferTv = introOfferTv;
    this.materialCard = materialCard;
    this.priceTv = priceTv;
    this.reviewCountTv = reviewCountTv;
    this.starIv = starIv;
    this.studioImage = studioImage;
    this.studioNameTv = studioNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroOfferItemHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroOfferItemHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below by addView rather than by the inflater, so a true flag needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.view_intro_offer_item_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is shared by both inflate paths and can also be called on a view inflated elsewhere, as
    // long as it has this layout's ids and root type.
    return bind(root);
  }

  @NonNull
  public static ViewIntroOfferItemHomeV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int viewId = 0;
    // Each failed check jumps past the return to the code after this block, so the constructor
    // runs only when all fourteen lookups succeed.
    missingId: {
      // viewId is assigned inside the argument list, so it already holds this id when the lookup
      // runs. If the check below breaks out, the failing id is still in viewId.
      TextView averageReviewTv = ViewBindings.findChildViewById(rootView, viewId = R.id.average_review_tv);
      if (averageReviewTv == null) {
        break missingId;
      }

      TextView badgeAbovePrice = ViewBindings.findChildViewById(rootView, viewId = R.id.badge_above_price);
      if (badgeAbovePrice == null) {
        break missingId;
      }

      TextView badgeBelowPrice = ViewBindings.findChildViewById(rootView, viewId = R.id.badge_below_price);
      if (badgeBelowPrice == null) {
        break missingId;
      }

      TextView badgeOnImage = ViewBindings.findChildViewById(rootView, viewId = R.id.badge_on_image);
      if (badgeOnImage == null) {
        break missingId;
      }

      // The image and text lookups are typed by their targets, so a view with the right id but the
      // wrong class throws ClassCastException instead of taking the missing-id path.
      ImageView distanceImageView = ViewBindings.findChildViewById(rootView, viewId = R.id.distance_image_view);
      if (distanceImageView == null) {
        break missingId;
      }

      TextView distanceTv = ViewBindings.findChildViewById(rootView, viewId = R.id.distance_tv);
      if (distanceTv == null) {
        break missingId;
      }

      // The root is used directly and leaves viewId unchanged. Because the cast sits between
      // lookups, a root that is not a ConstraintLayout fails with ClassCastException before the
      // remaining eight lookups run.
      ConstraintLayout introOfferConstraintLayout = (ConstraintLayout) rootView;

      TextView introOfferNameTv = ViewBindings.findChildViewById(rootView, viewId = R.id.intro_offer_name_tv);
      if (introOfferNameTv == null) {
        break missingId;
      }

      TextView introOfferTv = ViewBindings.findChildViewById(rootView, viewId = R.id.intro_offer_tv);
      if (introOfferTv == null) {
        break missingId;
      }

      // MaterialCardView is a CardView subclass, so the view with this id in the layout must be
      // that class or a subclass of it.
      MaterialCardView materialCard = ViewBindings.findChildViewById(rootView, viewId = R.id.material_card);
      if (materialCard == null) {
        break missingId;
      }

      TextView priceTv = ViewBindings.findChildViewById(rootView, viewId = R.id.price_tv);
      if (priceTv == null) {
        break missingId;
      }

      TextView reviewCountTv = ViewBindings.findChildViewById(rootView, viewId = R.id.review_count_tv);
      if (reviewCountTv == null) {
        break missingId;
      }

      ImageView starIv = ViewBindings.findChildViewById(rootView, viewId = R.id.star_iv);
      if (starIv == null) {
        break missingId;
      }

      ImageView studioImage = ViewBindings.findChildViewById(rootView, viewId = R.id.studio_image);
      if (studioImage == null) {
        break missingId;
      }

      // This is the last lookup, so if only studio_name_tv is absent, every earlier lookup
      // succeeds and the exception names this id.
      TextView studioNameTv = ViewBindings.findChildViewById(rootView, viewId = R.id.studio_name_tv);
      if (studioNameTv == null) {
        break missingId;
      }

      // The root is cast again here, even though introOfferConstraintLayout already holds the same
      // cast reference.
      return new ViewIntroOfferItemHomeV2Binding((ConstraintLayout) rootView, averageReviewTv,
          badgeAbovePrice, badgeBelowPrice, badgeOnImage, distanceImageView, distanceTv,
          introOfferConstraintLayout, introOfferNameTv, introOfferTv, materialCard, priceTv,
          reviewCountTv, starIv, studioImage, studioNameTv);
    }
    // viewId is the last id assigned before the break. For example, if price_tv is absent, the
    // message ends with its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
