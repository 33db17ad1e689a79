/*
 * Binds the view_class_details_card layout, whose views end up as descendants of a caller-supplied
 * parent rather than under a root of their own. inflate adds the layout's content straight into
 * parent and then binds parent, so the binding's root is that parent and is typed only as View.
 * bind looks up sixteen required children in a fixed order, including a Barrier and
 * androidx.legacy Space views. It builds the instance only when every lookup succeeds, and the
 * first missing id is reported in a NullPointerException.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.connect.R;

public final class ViewClassDetailsCardBinding implements ViewBinding {
  /**
   * Typed as View because it is the parent passed through inflate, or any view given to bind; no
   * cast to a layout class is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleExpandableTextView classCategory;

  @NonNull
  public final TextView classTimeDate;

  @NonNull
  public final TextView classTitle;

  @NonNull
  public final TextView flexIndicator;

  @NonNull
  public final TextView neighborhood;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  /**
   * A Barrier is a View in the ConstraintLayout library, so it is found and stored like the other
   * children.
   */
  @NonNull
  public final Barrier priceBarrier;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final RatingBar reviewAverageBar;

  /**
   * This Space comes from androidx.legacy.widget, not android.widget; the same holds for
   * roomSpacer.
   */
  @NonNull
  public final Space reviewSpacer;

  @NonNull
  public final TextView reviewsTotal;

  @NonNull
  public final TextView room;

  @NonNull
  public final Space roomSpacer;

  @NonNull
  public final TextView roomTitle;

  @NonNull
  public final TextView studioNameAndDistance;

  private ViewClassDetailsCardBinding(@NonNull View rootView,
      @NonNull SimpleExpandableTextView classCategory, @NonNull TextView classTimeDate,
      @NonNull TextView classTitle, @NonNull TextView flexIndicator,
      @NonNull TextView neighborhood, @NonNull TextView oldPrice, @NonNull TextView price,
      @NonNull Barrier priceBarrier, @NonNull LinearLayout ratingContainer,
      @NonNull RatingBar reviewAverageBar, @NonNull Space reviewSpacer,
      @NonNull TextView reviewsTotal, @NonNull TextView room, @NonNull Space roomSpacer,
      @NonNull TextView roomTitle, @NonNull TextView studioNameAndDistance) {
    this.rootView = rootView;
    this.classCategory = classCategory;
    this.classTimeDate = classTimeDate;
    this.classTitle = classTitle;
    this.flexIndicator = flexIndicator;
    this.neighborhood = neighborhood;
    this.oldPrice = oldPrice;
    this.price = price;
    this.priceBarrier = priceBarrier;
    this.ratingContainer = ratingContainer;
    this.reviewAverageBar = reviewAverageBar;
    this.reviewSpacer = reviewSpacer;
    this.reviewsTotal = reviewsTotal;
    this.room = room;
    this.roomSpacer = roomSpacer;
    this.roomTitle = roomTitle;
    this.studioNameAndDistance = studioNameAndDistance;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClassDetailsCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so this test fails fast with the message
    // parent before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent because parent is non-null. There is
    // no attachToParent flag, so every call adds views to parent.
    inflater.inflate(R.layout.view_class_details_card, parent);
    // Binding parent, not the inflated view, means lookups search all of parent's descendants. If
    // parent already held a view with one of these ids, the first match in child order may be
    // returned instead of the new one.
    return bind(parent);
  }

  /**
   * Works on any view whose descendants include all sixteen ids. Nothing is cast, so the root's
   * own type is never checked.
   */
  @NonNull
  public static ViewClassDetailsCardBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.class_category;
      SimpleExpandableTextView classCategory = ViewBindings.findChildViewById(rootView, id);
      if (classCategory == null) {
        break missingId;
      }

      id = R.id.class_time_date;
      TextView classTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (classTimeDate == null) {
        break missingId;
      }

      id = R.id.class_title;
      TextView classTitle = ViewBindings.findChildViewById(rootView, id);
      if (classTitle == null) {
        break missingId;
      }

      id = R.id.flex_indicator;
      TextView flexIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flexIndicator == null) {
        break missingId;
      }

      id = R.id.neighborhood;
      TextView neighborhood = ViewBindings.findChildViewById(rootView, id);
      if (neighborhood == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_barrier;
      Barrier priceBarrier = ViewBindings.findChildViewById(rootView, id);
      if (priceBarrier == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.review_average_bar;
      RatingBar reviewAverageBar = ViewBindings.findChildViewById(rootView, id);
      if (reviewAverageBar == null) {
        break missingId;
      }

      id = R.id.review_spacer;
      Space reviewSpacer = ViewBindings.findChildViewById(rootView, id);
      if (reviewSpacer == null) {
        break missingId;
      }

      id = R.id.reviews_total;
      TextView reviewsTotal = ViewBindings.findChildViewById(rootView, id);
      if (reviewsTotal == null) {
        break missingId;
      }

      id = R.id.room;
      TextView room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      id = R.id.room_spacer;
      Space roomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (roomSpacer == null) {
        break missingId;
      }

      id = R.id.room_title;
      TextView roomTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomTitle == null) {
        break missingId;
      }

      id = R.id.studio_name_and_distance;
      TextView studioNameAndDistance = ViewBindings.findChildViewById(rootView, id);
      if (studioNameAndDistance == null) {
        break missingId;
      }

      return new ViewClassDetailsCardBinding(rootView, classCategory, classTimeDate, classTitle,
          flexIndicator, neighborhood, oldPrice, price, priceBarrier, ratingContainer,
          reviewAverageBar, reviewSpacer, reviewsTotal, room, roomSpacer, roomTitle,
          studioNameAndDistance);
    }
    // Example: a card without review_average_bar leaves id at R.id.review_average_bar, so
    // getResourceName turns it into the resource name shown after the message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
