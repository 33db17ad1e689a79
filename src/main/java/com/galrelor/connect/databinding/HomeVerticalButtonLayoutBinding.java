/*
 * Binds the home_vertical_button_layout layout. inflate creates the tree and passes it to bind,
 * which finds the three RoundedCornerLinearLayout buttons by id and throws, naming the id, if one
 * is absent. The root ConstraintLayout is exposed both through getRoot and as tileContainer.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.custom.RoundedCornerLinearLayout;

public final class HomeVerticalButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedCornerLinearLayout homeBeautyButton;

  @NonNull
  public final RoundedCornerLinearLayout homeFitnessButton;

  @NonNull
  public final RoundedCornerLinearLayout homeWellnessButton;

  @NonNull
  public final ConstraintLayout tileContainer;

  /**
   * bind passes the root for both rootView and tileContainer, so these two arguments are one
   * reference.
   */
  private HomeVerticalButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedCornerLinearLayout homeBeautyButton,
      @NonNull RoundedCornerLinearLayout homeFitnessButton,
      @NonNull RoundedCornerLinearLayout homeWellnessButton,
      @NonNull ConstraintLayout tileContainer) {
    this.rootView = rootView;
    this.homeBeautyButton = homeBeautyButton;
    this.homeFitnessButton = homeFitnessButton;
    this.homeWellnessButton = homeWellnessButton;
    this.tileContainer = tileContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVerticalButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVerticalButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.home_vertical_button_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVerticalButtonLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it names the first of the beauty, fitness and
    // wellness buttons not found, checked in that order.
    missingId: {
      id = R.id.home_beauty_button;
      RoundedCornerLinearLayout homeBeautyButton = ViewBindings.findChildViewById(rootView, id);
      if (homeBeautyButton == null) {
        break missingId;
      }

      id = R.id.home_fitness_button;
      RoundedCornerLinearLayout homeFitnessButton = ViewBindings.findChildViewById(rootView, id);
      if (homeFitnessButton == null) {
        break missingId;
      }

      id = R.id.home_wellness_button;
      RoundedCornerLinearLayout homeWellnessButton = ViewBindings.findChildViewById(rootView, id);
      if (homeWellnessButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never be reported missing; a root that is
      // not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout tileContainer = (ConstraintLayout) rootView;

      return new HomeVerticalButtonLayoutBinding((ConstraintLayout) rootView, homeBeautyButton,
          homeFitnessButton, homeWellnessButton, tileContainer);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
