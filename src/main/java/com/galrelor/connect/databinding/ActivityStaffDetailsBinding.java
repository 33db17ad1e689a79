/*
 * Binds the staff details layout, whose constraint-layout root holds a text card, a favourite
 * heart image, a rounded staff image, a name label, and a text view used as the view-availability
 * button. Both inflate overloads inflate the layout detached and then call bind. bind resolves the
 * five children in field order and throws, naming the first ID it cannot find.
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
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.RoundedImageView;

public final class ActivityStaffDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextCard staffDetails;

  @NonNull
  public final ImageView staffFavoriteHeart;

  @NonNull
  public final RoundedImageView staffImage;

  @NonNull
  public final TextView staffNameTextView;

  @NonNull
  public final TextView viewAvailabilityButton;

  /**
   * Reached only from bind, with references that have already passed the null checks.
   */
  private ActivityStaffDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextCard staffDetails, @NonNull ImageView staffFavoriteHeart,
      @NonNull RoundedImageView staffImage, @NonNull TextView staffNameTextView,
      @NonNull TextView viewAvailabilityButton) {
    this.rootView = rootView;
    this.staffDetails = staffDetails;
    this.staffFavoriteHeart = staffFavoriteHeart;
    this.staffImage = staffImage;
    this.staffNameTextView = staffNameTextView;
    this.viewAvailabilityButton = viewAvailabilityButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStaffDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStaffDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false gives the root layout parameters suited to that parent,
    // even when the caller attaches the view later.
    View root = inflater.inflate(R.layout.activity_staff_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStaffDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the code after the labeled block can name it.
    // Trace: staff_details is found, staff_favorite_heart is found, staff_image returns null, and
    // the break leaves id equal to R.id.staff_image.
    int id;
    missingId: {
      id = R.id.staff_details;
      @Nullable TextCard staffDetails = ViewBindings.findChildViewById(rootView, id);
      if (staffDetails == null) {
        break missingId;
      }

      id = R.id.staff_favorite_heart;
      @Nullable ImageView staffFavoriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (staffFavoriteHeart == null) {
        break missingId;
      }

      id = R.id.staff_image;
      @Nullable RoundedImageView staffImage = ViewBindings.findChildViewById(rootView, id);
      if (staffImage == null) {
        break missingId;
      }

      id = R.id.staff_name_text_view;
      @Nullable TextView staffNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffNameTextView == null) {
        break missingId;
      }

      id = R.id.view_availability_button;
      @Nullable TextView viewAvailabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (viewAvailabilityButton == null) {
        break missingId;
      }

      // The cast runs only after all five children are found, and it throws ClassCastException if
      // the bound view is not a ConstraintLayout.
      return new ActivityStaffDetailsBinding((ConstraintLayout) rootView, staffDetails,
          staffFavoriteHeart, staffImage, staffNameTextView, viewAvailabilityButton);
    }
    // The resource name, not the raw integer, goes into the message, so the failing view can be
    // identified directly from the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
