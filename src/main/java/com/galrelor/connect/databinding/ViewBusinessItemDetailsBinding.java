/*
 * Holds typed references to the five child views of the business item details layout, along with
 * its ConstraintLayout root. Both inflate methods build the view tree and then hand it to bind,
 * and callers with an already inflated view can call bind directly. bind looks up each child by id
 * in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * private constructor is reached only after every lookup succeeds, so every public field is
 * non-null.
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

import com.galrelor.connect.R;
import com.galrelor.views.BusinessLocationView;
import com.galrelor.views.BusinessRatingView;

/**
 * Every field is final and is set once in the constructor, so a binding keeps pointing at the same
 * views for its whole life.
 */
public final class ViewBusinessItemDetailsBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to ConstraintLayout, and getRoot returns
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The custom location and rating views are found by id in the same way as the plain widgets, so
   * a layout whose ids are of a different view type fails at the assignment in bind.
   */
  @NonNull
  public final BusinessLocationView businessLocationDetails;

  @NonNull
  public final BusinessRatingView businessRatingDetails;

  @NonNull
  public final TextView introOfferNumber;

  @NonNull
  public final ImageView ivStudioImage;

  @NonNull
  public final TextView tvStudioName;

  private ViewBusinessItemDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BusinessLocationView businessLocationDetails,
      @NonNull BusinessRatingView businessRatingDetails, @NonNull TextView introOfferNumber,
      @NonNull ImageView ivStudioImage, @NonNull TextView tvStudioName) {
    this.rootView = rootView;
    this.businessLocationDetails = businessLocationDetails;
    this.businessRatingDetails = businessRatingDetails;
    this.introOfferNumber = introOfferNumber;
    this.ivStudioImage = ivStudioImage;
    this.tvStudioName = tvStudioName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBusinessItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBusinessItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false, because LayoutInflater returns the parent
    // instead of the layout root when it attaches. Adding the view afterwards keeps root pointing
    // at the layout's own top view, while parent is still used to build its layout parameters.
    View root = inflater.inflate(R.layout.view_business_item_details, parent, false);
    // A true flag requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBusinessItemDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step stores the id before doing its lookup, so a break leaves id naming the view that
    // was not found. For example, if every view except tv_studio_name exists, the first four
    // checks pass and the exception names tv_studio_name.
    missingId: {
      id = R.id.business_location_details;
      BusinessLocationView businessLocationDetails = ViewBindings.findChildViewById(rootView, id);
      if (businessLocationDetails == null) {
        break missingId;
      }

      id = R.id.business_rating_details;
      BusinessRatingView businessRatingDetails = ViewBindings.findChildViewById(rootView, id);
      if (businessRatingDetails == null) {
        break missingId;
      }

      id = R.id.intro_offer_number;
      TextView introOfferNumber = ViewBindings.findChildViewById(rootView, id);
      if (introOfferNumber == null) {
        break missingId;
      }

      id = R.id.iv_studio_image;
      ImageView ivStudioImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStudioImage == null) {
        break missingId;
      }

      id = R.id.tv_studio_name;
      TextView tvStudioName = ViewBindings.findChildViewById(rootView, id);
      if (tvStudioName == null) {
        break missingId;
      }

      // The cast requires the top view to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the lookups have passed.
      return new ViewBusinessItemDetailsBinding((ConstraintLayout) rootView,
          businessLocationDetails, businessRatingDetails, introOfferNumber, ivStudioImage,
          tvStudioName);
    }
    // Runs only on failure, and turns the numeric id into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
