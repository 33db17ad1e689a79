/*
 * Binds the view_class_list_row layout, a ConstraintLayout root with twenty-one required
 * descendants held as typed public fields. Either inflate overload creates the layout and passes
 * it to bind, and bind can also be used alone on a root that was inflated elsewhere. bind fetches
 * each child by id in a fixed order and keeps the id being sought in a shared local, so that the
 * first missing one can be named in a NullPointerException. It constructs the binding only once
 * every lookup has returned a view. The root itself is exposed twice, as getRoot and as
 * classListCell.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewClassListRowBinding implements ViewBinding {
  /**
   * Returned by getRoot. The constructor receives it and classListCell as separate arguments, but
   * bind passes the same root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  /**
   * A ConstraintLayout nested under the root and found by id, unlike classListCell, which is the
   * root.
   */
  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final ImageView businessLogo;

  @NonNull
  public final LinearLayout businessLogoContainer;

  @NonNull
  public final TextView classDate;

  /**
   * Same object as rootView, obtained by casting the root rather than by a lookup, since
   * ViewBindings.findChildViewById only searches the root's descendants.
   */
  @NonNull
  public final ConstraintLayout classListCell;

  @NonNull
  public final TextView classLocation;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classRowType;

  @NonNull
  public final TextView classTime;

  @NonNull
  public final TextView durationLeft;

  @NonNull
  public final TextView dynamicPrice;

  @NonNull
  public final TextView flexBadge;

  @NonNull
  public final LinearLayout flexRatingBarContainer;

  @NonNull
  public final TextView instructorText;

  @NonNull
  public final TextView numSpotsLeft;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayout ratingContainer;

  @NonNull
  public final TextView ratingsCount;

  @NonNull
  public final TextView startTimeLeft;

  @NonNull
  public final TextView timeZoneLeft;

  /**
   * Private, so instances come only from bind, which has checked every argument for null before
   * calling it.
   */
  private ViewClassListRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionButton,
      @NonNull ConstraintLayout actionButtonLayout, @NonNull ImageView businessLogo,
      @NonNull LinearLayout businessLogoContainer, @NonNull TextView classDate,
      @NonNull ConstraintLayout classListCell, @NonNull TextView classLocation,
      @NonNull TextView className, @NonNull TextView classRowType, @NonNull TextView classTime,
      @NonNull TextView durationLeft, @NonNull TextView dynamicPrice, @NonNull TextView flexBadge,
      @NonNull LinearLayout flexRatingBarContainer, @NonNull TextView instructorText,
      @NonNull TextView numSpotsLeft, @NonNull TextView originalPrice, @NonNull RatingBar ratingBar,
      @NonNull LinearLayout ratingContainer, @NonNull TextView ratingsCount,
      @NonNull TextView startTimeLeft, @NonNull TextView timeZoneLeft) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonLayout = actionButtonLayout;
    this.businessLogo = businessLogo;
    this.businessLogoContainer = businessLogoContainer;
    this.classDate = classDate;
    this.classListCell = classListCell;
    this.classLocation = classLocation;
    this.className = className;
    this.classRowType = classRowType;
    this.classTime = classTime;
    this.durationLeft = durationLeft;
    this.dynamicPrice = dynamicPrice;
    this.flexBadge = flexBadge;
    this.flexRatingBarContainer = flexRatingBarContainer;
    this.instructorText = instructorText;
    this.numSpotsLeft = numSpotsLeft;
    this.originalPrice = originalPrice;
    this.ratingBar = ratingBar;
    this.ratingContainer = ratingContainer;
    this.ratingsCount = ratingsCount;
    this.startTimeLeft = startTimeLeft;
    this.timeZoneLeft = timeZoneLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClassListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has no ViewGroup to build layout params from, so layout
    // attributes on the row's root are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClassListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout params. With
    // attachToParent true the row is attached via addView, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_class_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches the freshly inflated row. Since the row was built from this layout, a
    // NullPointerException here means the layout file and this class disagree on an id.
    return bind(root);
  }

  /**
   * Lookups run in the order of the fields, with classListCell taken from the cast at its place in
   * that order; the first null ends the block.
   */
  @NonNull
  public static ViewClassListRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its resource name.
    int id;
    // Each step stores the id before the lookup, so when a break leaves the block, id names
    // exactly the view that was missing.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_layout;
      ConstraintLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.business_logo;
      ImageView businessLogo = ViewBindings.findChildViewById(rootView, id);
      if (businessLogo == null) {
        break missingId;
      }

      id = R.id.business_logo_container;
      LinearLayout businessLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessLogoContainer == null) {
        break missingId;
      }

      id = R.id.class_date;
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      // The cast happens after class_date is found and before class_location is sought. A root
      // that is not a ConstraintLayout throws ClassCastException here if the first five lookups
      // succeed, while a missing earlier id still yields the NullPointerException.
      ConstraintLayout classListCell = (ConstraintLayout) rootView;

      id = R.id.class_location;
      TextView classLocation = ViewBindings.findChildViewById(rootView, id);
      if (classLocation == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.class_row_type;
      TextView classRowType = ViewBindings.findChildViewById(rootView, id);
      if (classRowType == null) {
        break missingId;
      }

      id = R.id.class_time;
      TextView classTime = ViewBindings.findChildViewById(rootView, id);
      if (classTime == null) {
        break missingId;
      }

      id = R.id.duration_left;
      TextView durationLeft = ViewBindings.findChildViewById(rootView, id);
      if (durationLeft == null) {
        break missingId;
      }

      id = R.id.dynamic_price;
      TextView dynamicPrice = ViewBindings.findChildViewById(rootView, id);
      if (dynamicPrice == null) {
        break missingId;
      }

      id = R.id.flex_badge;
      TextView flexBadge = ViewBindings.findChildViewById(rootView, id);
      if (flexBadge == null) {
        break missingId;
      }

      id = R.id.flex_rating_bar_container;
      LinearLayout flexRatingBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (flexRatingBarContainer == null) {
        break missingId;
      }

      id = R.id.instructor_text;
      TextView instructorText = ViewBindings.findChildViewById(rootView, id);
      if (instructorText == null) {
        break missingId;
      }

      id = R.id.num_spots_left;
      TextView numSpotsLeft = ViewBindings.findChildViewById(rootView, id);
      if (numSpotsLeft == null) {
        break missingId;
      }

      id = R.id.original_price;
      TextView originalPrice = ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_container;
      LinearLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.ratings_count;
      TextView ratingsCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingsCount == null) {
        break missingId;
      }

      id = R.id.start_time_left;
      TextView startTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLeft == null) {
        break missingId;
      }

      id = R.id.time_zone_left;
      TextView timeZoneLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneLeft == null) {
        break missingId;
      }

      // rootView is cast a second time here. The result is the same object as classListCell, so
      // getRoot and classListCell agree.
      return new ViewClassListRowBinding((ConstraintLayout) rootView, actionButton,
          actionButtonLayout, businessLogo, businessLogoContainer, classDate, classListCell,
          classLocation, className, classRowType, classTime, durationLeft, dynamicPrice, flexBadge,
          flexRatingBarContainer, instructorText, numSpotsLeft, originalPrice, ratingBar,
          ratingContainer, ratingsCount, startTimeLeft, timeZoneLeft);
    }
    // Example: a row layout lacking time_zone_left passes all twenty earlier checks, then id holds
    // R.id.time_zone_left and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
