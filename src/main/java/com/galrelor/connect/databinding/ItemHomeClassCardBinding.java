/*
 * Binds the item_home_class_card layout, whose root is a CardView. inflate builds the tree and
 * hands the root to bind, which looks up seventeen required child views by id: ten TextViews,
 * three ImageViews and four ConstraintLayouts. Only when all are found does bind call the private
 * constructor, so every public field is set on any instance. The first id not found, in bind's
 * fixed order, is named in the exception thrown instead.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ItemHomeClassCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView flexIndicator;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView lmoClassTitle;

  @NonNull
  public final TextView lmoDealAvgRating;

  @NonNull
  public final TextView lmoDealDateBtn1;

  @NonNull
  public final TextView lmoDealDateBtn2;

  @NonNull
  public final ConstraintLayout lmoDealDateButtons;

  @NonNull
  public final TextView lmoDealNumRatings;

  @NonNull
  public final ConstraintLayout lmoDealPrices;

  @NonNull
  public final ConstraintLayout lmoDealReviews;

  @NonNull
  public final ImageView lmoDealStar;

  @NonNull
  public final ConstraintLayout lmoDealTitle;

  @NonNull
  public final TextView lmoLocationName;

  @NonNull
  public final TextView lmoNewPrice;

  @NonNull
  public final TextView lmoOldPrice;

  @NonNull
  public final ImageView lmoVirtualIcon;

  @NonNull
  public final TextView lmoWithFlex;

  /**
   * Takes the root and then the seventeen children in the order bind finds them; several arguments
   * share a type, so swapping two TextView or ConstraintLayout arguments would still compile and
   * bind views to the wrong fields, and this order must match the call in bind.
   */
  private ItemHomeClassCardBinding(@NonNull CardView rootView, @NonNull TextView flexIndicator,
      @NonNull ImageView heroImage, @NonNull TextView lmoClassTitle,
      @NonNull TextView lmoDealAvgRating, @NonNull TextView lmoDealDateBtn1,
      @NonNull TextView lmoDealDateBtn2, @NonNull ConstraintLayout lmoDealDateButtons,
      @NonNull TextView lmoDealNumRatings, @NonNull ConstraintLayout lmoDealPrices,
      @NonNull ConstraintLayout lmoDealReviews, @NonNull ImageView lmoDealStar,
      @NonNull ConstraintLayout lmoDealTitle, @NonNull TextView lmoLocationName,
      @NonNull TextView lmoNewPrice, @NonNull TextView lmoOldPrice,
      @NonNull ImageView lmoVirtualIcon, @NonNull TextView lmoWithFlex) {
    this.rootView = rootView;
    this.flexIndicator = flexIndicator;
    this.heroImage = heroImage;
    this.lmoClassTitle = lmoClassTitle;
    this.lmoDealAvgRating = lmoDealAvgRating;
    this.lmoDealDateBtn1 = lmoDealDateBtn1;
    this.lmoDealDateBtn2 = lmoDealDateBtn2;
    this.lmoDealDateButtons = lmoDealDateButtons;
    this.lmoDealNumRatings = lmoDealNumRatings;
    this.lmoDealPrices = lmoDealPrices;
    this.lmoDealReviews = lmoDealReviews;
    this.lmoDealStar = lmoDealStar;
    this.lmoDealTitle = lmoDealTitle;
    this.lmoLocationName = lmoLocationName;
    this.lmoNewPrice = lmoNewPrice;
    this.lmoOldPrice = lmoOldPrice;
    this.lmoVirtualIcon = lmoVirtualIcon;
    this.lmoWithFlex = lmoWithFlex;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeClassCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeClassCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so the inflater returns the CardView root itself; parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_home_class_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeClassCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so a break leaves it holding the id that failed; the
    // first missing id in this order is the one reported, even if later ones are missing too.
    missingId: {
      id = R.id.flex_indicator;
      // findChildViewById has a generic return type, so assigning it to TextView makes a view of
      // another type under this id throw ClassCastException instead of returning null.
      TextView flexIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flexIndicator == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.lmo_class_title;
      TextView lmoClassTitle = ViewBindings.findChildViewById(rootView, id);
      if (lmoClassTitle == null) {
        break missingId;
      }

      id = R.id.lmo_deal_avg_rating;
      TextView lmoDealAvgRating = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealAvgRating == null) {
        break missingId;
      }

      id = R.id.lmo_deal_date_btn1;
      TextView lmoDealDateBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealDateBtn1 == null) {
        break missingId;
      }

      id = R.id.lmo_deal_date_btn2;
      TextView lmoDealDateBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealDateBtn2 == null) {
        break missingId;
      }

      // The ConstraintLayout groups are required like the leaf views; their children are looked up
      // from the root by their own ids, not through these groups.
      id = R.id.lmo_deal_date_buttons;
      ConstraintLayout lmoDealDateButtons = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealDateButtons == null) {
        break missingId;
      }

      id = R.id.lmo_deal_num_ratings;
      TextView lmoDealNumRatings = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealNumRatings == null) {
        break missingId;
      }

      id = R.id.lmo_deal_prices;
      ConstraintLayout lmoDealPrices = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealPrices == null) {
        break missingId;
      }

      id = R.id.lmo_deal_reviews;
      ConstraintLayout lmoDealReviews = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealReviews == null) {
        break missingId;
      }

      // The ImageView lookups follow the same rule: a null result breaks out, a wrong view type
      // throws ClassCastException.
      id = R.id.lmo_deal_star;
      ImageView lmoDealStar = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealStar == null) {
        break missingId;
      }

      id = R.id.lmo_deal_title;
      ConstraintLayout lmoDealTitle = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealTitle == null) {
        break missingId;
      }

      id = R.id.lmo_location_name;
      TextView lmoLocationName = ViewBindings.findChildViewById(rootView, id);
      if (lmoLocationName == null) {
        break missingId;
      }

      id = R.id.lmo_new_price;
      TextView lmoNewPrice = ViewBindings.findChildViewById(rootView, id);
      if (lmoNewPrice == null) {
        break missingId;
      }

      id = R.id.lmo_old_price;
      TextView lmoOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (lmoOldPrice == null) {
        break missingId;
      }

      id = R.id.lmo_virtual_icon;
      ImageView lmoVirtualIcon = ViewBindings.findChildViewById(rootView, id);
      if (lmoVirtualIcon == null) {
        break missingId;
      }

      // The last of the seventeen checks; passing it means every field is found.
      id = R.id.lmo_with_flex;
      TextView lmoWithFlex = ViewBindings.findChildViewById(rootView, id);
      if (lmoWithFlex == null) {
        break missingId;
      }

      // The root cast happens only here, so a missing child is reported before a root of the wrong
      // type.
      return new ItemHomeClassCardBinding((CardView) rootView, flexIndicator, heroImage,
          lmoClassTitle, lmoDealAvgRating, lmoDealDateBtn1, lmoDealDateBtn2, lmoDealDateButtons,
          lmoDealNumRatings, lmoDealPrices, lmoDealReviews, lmoDealStar, lmoDealTitle,
          lmoLocationName, lmoNewPrice, lmoOldPrice, lmoVirtualIcon, lmoWithFlex);
    }
    // Resolves the failed id to its full resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
