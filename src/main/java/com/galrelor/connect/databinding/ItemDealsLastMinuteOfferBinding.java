/*
 * Binds the item_deals_last_minute_offer layout, a CardView root with seventeen required child
 * views: ten text views, three image views, three ConstraintLayouts and one FlexboxLayout. inflate
 * creates the layout and delegates to bind. bind checks each child in turn and throws on the first
 * one absent, so a returned instance never has an unset field. Callers read and update the child
 * views directly through the public final fields.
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

import com.google.android.flexbox.FlexboxLayout;
import com.galrelor.connect.R;

public final class ItemDealsLastMinuteOfferBinding implements ViewBinding {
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
  public final FlexboxLayout lmoDealDateButtons;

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
   * Receives every view already resolved by bind. The constructor is private, so bind, reached
   * directly or through inflate, is the only way to obtain an instance.
   */
  private ItemDealsLastMinuteOfferBinding(@NonNull CardView rootView,
      @NonNull TextView flexIndicator, @NonNull ImageView heroImage,
      @NonNull TextView lmoClassTitle, @NonNull TextView lmoDealAvgRating,
      @NonNull TextView lmoDealDateBtn1, @NonNull TextView lmoDealDateBtn2,
      @NonNull FlexboxLayout lmoDealDateButtons, @NonNull TextView lmoDealNumRatings,
      @NonNull ConstraintLayout lmoDealPrices, @NonNull ConstraintLayout lmoDealReviews,
      @NonNull ImageView lmoDealStar, @NonNull ConstraintLayout lmoDealTitle,
      @NonNull TextView lmoLocationName, @NonNull TextView lmoNewPrice,
      @NonNull TextView lmoOldPrice, @NonNull ImageView lmoVirtualIcon,
      @NonNull TextView lmoWithFlex) {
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
    // Returns the CardView cast from the root that was passed to bind, which is the same object
    // the inflate overloads produced.
    return rootView;
  }

  @NonNull
  public static ItemDealsLastMinuteOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDealsLastMinuteOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout parameters during inflation. Attaching is done
    // manually below, so attachToParent true requires a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_deals_last_minute_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDealsLastMinuteOfferBinding bind(@NonNull View rootView) {
    int id;
    // The seventeen lookups run in a fixed order, each storing its id before searching. The first
    // null result breaks out of the block with id still naming that view, so only one missing view
    // is ever reported, even when several are absent.
    missingId: {
      id = R.id.flex_indicator;
      // The generic lookup casts to the declared type, so each view found must be of that type or
      // a subclass; a view with the right id but the wrong class makes bind throw
      // ClassCastException instead of the missing-view error.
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

      // The FlexboxLayout is checked after both TextViews that come before it in the lookup order,
      // so if all three are absent the message names lmo_deal_date_btn1.
      id = R.id.lmo_deal_date_buttons;
      FlexboxLayout lmoDealDateButtons = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.lmo_with_flex;
      TextView lmoWithFlex = ViewBindings.findChildViewById(rootView, id);
      if (lmoWithFlex == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The arguments must follow the
      // constructor's parameter order exactly, because many parameters share a type and swapping
      // two of them would still compile.
      return new ItemDealsLastMinuteOfferBinding((CardView) rootView, flexIndicator, heroImage,
          lmoClassTitle, lmoDealAvgRating, lmoDealDateBtn1, lmoDealDateBtn2, lmoDealDateButtons,
          lmoDealNumRatings, lmoDealPrices, lmoDealReviews, lmoDealStar, lmoDealTitle,
          lmoLocationName, lmoNewPrice, lmoOldPrice, lmoVirtualIcon, lmoWithFlex);
    }
    // Converts the failing id to its resource name so the exception message names the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
