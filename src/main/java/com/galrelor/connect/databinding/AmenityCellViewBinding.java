/*
 * Inflates one amenity cell whose top-level view is a ConstraintLayout, and exposes that root
 * along with its icon and name views. A caller either keeps the detached view that inflate returns
 * or lets inflate add it to a parent. Both routes end in bind, which checks the layout before any
 * binding object is created.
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

public final class AmenityCellViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, held under a second name.
   */
  @NonNull
  public final ConstraintLayout amenitiesCellRootGroup;

  @NonNull
  public final ImageView amenitiesIcon;

  @NonNull
  public final TextView amenityName;

  private AmenityCellViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout amenitiesCellRootGroup, @NonNull ImageView amenitiesIcon,
      @NonNull TextView amenityName) {
    this.rootView = rootView;
    this.amenitiesCellRootGroup = amenitiesCellRootGroup;
    this.amenitiesIcon = amenitiesIcon;
    this.amenityName = amenityName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmenityCellViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so layout_ attributes on the cell's root are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmenityCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets parent supply layout params for the root
    // without adding it. Any adding is done explicitly below, so bind receives the cell's own
    // root. If attachToParent is true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.amenity_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmenityCellViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast throws ClassCastException if rootView is not a ConstraintLayout, and it does so
      // before any child lookup runs.
      ConstraintLayout amenitiesCellRootGroup = (ConstraintLayout) rootView;

      // Example: if amenities_icon is found but amenity_name is not, id still holds
      // R.id.amenity_name when the break runs, so the message names amenity_name.
      id = R.id.amenities_icon;
      ImageView amenitiesIcon = ViewBindings.findChildViewById(rootView, id);
      if (amenitiesIcon == null) {
        break missingId;
      }

      id = R.id.amenity_name;
      TextView amenityName = ViewBindings.findChildViewById(rootView, id);
      if (amenityName == null) {
        break missingId;
      }

      return new AmenityCellViewBinding((ConstraintLayout) rootView, amenitiesCellRootGroup,
          amenitiesIcon, amenityName);
    }
    // The error path is reached only through a break, so id holds the id of the lookup that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
