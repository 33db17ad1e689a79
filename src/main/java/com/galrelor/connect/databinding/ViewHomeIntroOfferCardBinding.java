/*
 * Binds a card layout whose root must be a ConstraintLayout to typed references for its five child
 * views: four TextViews and one ImageView. Either inflate overload ends in bind on the newly
 * inflated root. bind checks each id in turn and stops at the first one that is missing, reporting
 * it in a NullPointerException. Once built, the object only hands out the views it found; getRoot
 * returns the ConstraintLayout.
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

import com.galrelor.connect.R;

public final class ViewHomeIntroOfferCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeIntroOfferLocation;

  @NonNull
  public final TextView homeIntroOfferPrice;

  @NonNull
  public final TextView homeIntroOfferTitle;

  @NonNull
  public final TextView introOfferCategory;

  @NonNull
  public final ImageView offerHeroImage;

  private ViewHomeIntroOfferCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homeIntroOfferLocation, @NonNull TextView homeIntroOfferPrice,
      @NonNull TextView homeIntroOfferTitle, @NonNull TextView introOfferCategory,
      @NonNull ImageView offerHeroImage) {
    this.rootView = rootView;
    this.homeIntroOfferLocation = homeIntroOfferLocation;
    this.homeIntroOfferPrice = homeIntroOfferPrice;
    this.homeIntroOfferTitle = homeIntroOfferTitle;
    this.introOfferCategory = introOfferCategory;
    this.offerHeroImage = offerHeroImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeIntroOfferCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view is inflated detached, and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeIntroOfferCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so a non-null parent only informs the inflation and adding
    // the view is left to the following step. attachToParent set to true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.view_home_intro_offer_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the same root object is returned whether or not it was
    // attached.
    return bind(root);
  }

  @NonNull
  public static ViewHomeIntroOfferCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is reassigned before each findViewById so the label's
    // exit path knows which one failed.
    missingId: {
      id = R.id.home_intro_offer_location;
      TextView homeIntroOfferLocation = rootView.findViewById(id);
      if (homeIntroOfferLocation == null) {
        break missingId;
      }

      id = R.id.home_intro_offer_price;
      TextView homeIntroOfferPrice = rootView.findViewById(id);
      if (homeIntroOfferPrice == null) {
        break missingId;
      }

      id = R.id.home_intro_offer_title;
      TextView homeIntroOfferTitle = rootView.findViewById(id);
      if (homeIntroOfferTitle == null) {
        break missingId;
      }

      id = R.id.intro_offer_category;
      TextView introOfferCategory = rootView.findViewById(id);
      if (introOfferCategory == null) {
        break missingId;
      }

      id = R.id.offer_hero_image;
      ImageView offerHeroImage = rootView.findViewById(id);
      if (offerHeroImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every child is present.
      return new ViewHomeIntroOfferCardBinding((ConstraintLayout) rootView, homeIntroOfferLocation,
          homeIntroOfferPrice, homeIntroOfferTitle, introOfferCategory, offerHeroImage);
    }
    // For example, if the price view is absent, id still holds R.id.home_intro_offer_price and its
    // resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
