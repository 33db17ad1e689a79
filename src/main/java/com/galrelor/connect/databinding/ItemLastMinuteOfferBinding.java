/*
 * Holds direct references to the views of the last-minute offer card so callers can fill them
 * without repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds the eight child views by id in a fixed order and stops at the first one absent.
 * The root must be a CardView, because bind casts it to that type and getRoot returns it as that
 * type.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

@SuppressWarnings("all")
public final class ItemLastMinuteOfferBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CardView; getRoot returns it to satisfy ViewBinding.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView flexIndicator;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final TextView lmoClassDate;

  @NonNull
  public final TextView lmoClassName;

  @NonNull
  public final TextView lmoLocationName;

  @NonNull
  public final TextView lmoNewPrice;

  @NonNull
  public final TextView lmoOldPrice;

  @NonNull
  public final Space oldNewPriceDivider;

  private ItemLastMinuteOfferBinding(@NonNull CardView rootView, @NonNull TextView flexIndicator,
      @NonNull ImageView heroImage, @NonNull TextView lmoClassDate, @NonNull TextView lmoClassName,
      @NonNull TextView lmoLocationName, @NonNull TextView lmoNewPrice,
      @NonNull TextView lmoOldPrice, @NonNull Space oldNewPriceDivider) {
    this.rootView = rootView;
    this.flexIndicator = flexIndicator;
    this.heroImage = heroImage;
    this.lmoClassDate = lmoClassDate;
    this.lmoClassName = lmoClassName;
    this.lmoLocationName = lmoLocationName;
    this.lmoNewPrice = lmoNewPrice;
    this.lmoOldPrice = lmoOldPrice;
    this.oldNewPriceDivider = oldNewPriceDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastMinuteOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-generated layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastMinuteOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root rather than the parent,
    // which is what bind must receive; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_last_minute_offer, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws NullPointerException
      // despite the @Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastMinuteOfferBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is written before each lookup; if only lmo_new_price is absent, the first five lookups
    // succeed and the break leaves id equal to R.id.lmo_new_price.
    missingId: {
      id = R.id.flex_indicator;
      TextView flexIndicator = ViewBindings.findChildViewById(rootView, id);
      if (flexIndicator == null) {
        break missingId;
      }

      id = R.id.hero_image;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.lmo_class_date;
      TextView lmoClassDate = ViewBindings.findChildViewById(rootView, id);
      if (lmoClassDate == null) {
        break missingId;
      }

      id = R.id.lmo_class_name;
      TextView lmoClassName = ViewBindings.findChildViewById(rootView, id);
      if (lmoClassName == null) {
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

      id = R.id.old_new_price_divider;
      Space oldNewPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (oldNewPriceDivider == null) {
        break missingId;
      }

      // Runs only after all eight children were found; throws ClassCastException if the root is
      // not a CardView.
      return new ItemLastMinuteOfferBinding((CardView) rootView, flexIndicator, heroImage,
          lmoClassDate, lmoClassName, lmoLocationName, lmoNewPrice, lmoOldPrice,
          oldNewPriceDivider);
    }
    // Reached only through a break, so id is one of the ids assigned above; it is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
