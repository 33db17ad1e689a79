/*
 * Binds the view_appointment_staff_row layout: a RelativeLayout root with seven required children.
 * These are a quickbook text, a bottom divider, a description container, profile description and
 * name texts, a RoundedImageView profile image and a favorite-heart image. inflate builds the tree
 * and passes it to bind. bind resolves the children one id at a time and constructs the holder
 * only if none is missing; otherwise it throws an exception naming the missing id. The divider is
 * held as a plain View, so only View methods are available on it without a cast.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.RoundedImageView;

public final class ViewAppointmentStaffRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView apptQuickbookButton;

  @NonNull
  public final View staffBottomDivider;

  @NonNull
  public final ConstraintLayout staffDescriptionContainer;

  @NonNull
  public final TextView staffProfileDescription;

  @NonNull
  public final RoundedImageView staffProfileImage;

  @NonNull
  public final TextView staffProfileName;

  @NonNull
  public final ImageView staffRowFavoriteHeart;

  /**
   * Takes the views bind has already found, and stores each argument unchanged in its matching
   * final field.
   */
  private ViewAppointmentStaffRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView apptQuickbookButton, @NonNull View staffBottomDivider,
      @NonNull ConstraintLayout staffDescriptionContainer,
      @NonNull TextView staffProfileDescription, @NonNull RoundedImageView staffProfileImage,
      @NonNull TextView staffProfileName, @NonNull ImageView staffRowFavoriteHeart) {
    this.rootView = rootView;
    this.apptQuickbookButton = apptQuickbookButton;
    this.staffBottomDivider = staffBottomDivider;
    this.staffDescriptionContainer = staffDescriptionContainer;
    this.staffProfileDescription = staffProfileDescription;
    this.staffProfileImage = staffProfileImage;
    this.staffProfileName = staffProfileName;
    this.staffRowFavoriteHeart = staffRowFavoriteHeart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppointmentStaffRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentStaffRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument gives its layout params to the root. Passing false returns the row's own
    // root, so the same bind path runs whether or not the row is added.
    View root = inflater.inflate(R.layout.view_appointment_staff_row, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then fails here with
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentStaffRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from any of the seven checks jumps past the constructor call to the throw. For
    // example, with staff_profile_image absent, the first four finds succeed and id is set to
    // R.id.staff_profile_image. That lookup returns null, and the message names that id.
    missingId: {
      id = R.id.appt_quickbook_button;
      TextView apptQuickbookButton = ViewBindings.findChildViewById(rootView, id);
      if (apptQuickbookButton == null) {
        break missingId;
      }

      id = R.id.staff_bottom_divider;
      View staffBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (staffBottomDivider == null) {
        break missingId;
      }

      id = R.id.staff_description_container;
      ConstraintLayout staffDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (staffDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.staff_profile_description;
      TextView staffProfileDescription = ViewBindings.findChildViewById(rootView, id);
      if (staffProfileDescription == null) {
        break missingId;
      }

      id = R.id.staff_profile_image;
      // The lookup is generic and yields RoundedImageView directly. A view with this id of another
      // type would fail with ClassCastException at this assignment.
      RoundedImageView staffProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (staffProfileImage == null) {
        break missingId;
      }

      id = R.id.staff_profile_name;
      TextView staffProfileName = ViewBindings.findChildViewById(rootView, id);
      if (staffProfileName == null) {
        break missingId;
      }

      id = R.id.staff_row_favorite_heart;
      ImageView staffRowFavoriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (staffRowFavoriteHeart == null) {
        break missingId;
      }

      return new ViewAppointmentStaffRowBinding((RelativeLayout) rootView, apptQuickbookButton,
          staffBottomDivider, staffDescriptionContainer, staffProfileDescription, staffProfileImage,
          staffProfileName, staffRowFavoriteHeart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
