/*
 * Binds the views of a single business list row to typed fields. It follows the same path as the
 * screen binding: the inflate overloads end in bind, and bind requires all six child ids. bind
 * stops at the first missing id and throws with that id's resource name, and its root must be a
 * LinearLayout.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls after
 * checking each view for null.
 */
public final class BusinessDetailsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView businessImage;

  @NonNull
  public final TextView introOfferNumber;

  @NonNull
  public final TextView location;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView ratingsCount;

  @NonNull
  public final TextView studioName;

  private BusinessDetailsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView businessImage, @NonNull TextView introOfferNumber,
      @NonNull TextView location, @NonNull RatingBar ratingBar, @NonNull TextView ratingsCount,
      @NonNull TextView studioName) {
    this.rootView = rootView;
    this.businessImage = businessImage;
    this.introOfferNumber = introOfferNumber;
    this.location = location;
    this.ratingBar = ratingBar;
    this.ratingsCount = ratingsCount;
    this.studioName = studioName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the row itself rather than parent; a non-null parent
    // is needed only when attachToParent is true.
    View root = inflater.inflate(R.layout.business_details_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessDetailsListItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is then reported in the exception.
    int id;
    // Lookups follow the constructor's parameter order; id keeps the last id tried, so a break
    // reports exactly the child that was not found, for example R.id.rating_bar if the first three
    // are present.
    missingId: {
      id = R.id.business_image;
      ImageView businessImage = ViewBindings.findChildViewById(rootView, id);
      if (businessImage == null) {
        break missingId;
      }

      id = R.id.intro_offer_number;
      TextView introOfferNumber = ViewBindings.findChildViewById(rootView, id);
      if (introOfferNumber == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ratings_count;
      TextView ratingsCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCount == null) {
        break missingId;
      }

      id = R.id.studio_name;
      TextView studioName = ViewBindings.findChildViewById(rootView, id);
      if (studioName == null) {
        break missingId;
      }

      // The cast requires the row's root element to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BusinessDetailsListItemBinding((LinearLayout) rootView, businessImage,
          introOfferNumber, location, ratingBar, ratingsCount, studioName);
    }
    // Resolves the failed id to its full resource name for the message, for example one ending in
    // id/studio_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
