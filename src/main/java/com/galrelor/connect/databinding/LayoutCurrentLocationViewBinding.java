/*
 * Binds the current-location layout, a ConstraintLayout root with a location icon and two texts
 * (one for the current location, one for enabling location), to typed fields. Both inflate methods
 * funnel into bind. bind looks the three children up in the order icon, current-location text,
 * enable-location text, and stops at the first one missing.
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

public final class LayoutCurrentLocationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLocationIcon;

  @NonNull
  public final TextView tvCurrentLocation;

  @NonNull
  public final TextView tvEnableLocation;

  private LayoutCurrentLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLocationIcon, @NonNull TextView tvCurrentLocation,
      @NonNull TextView tvEnableLocation) {
    this.rootView = rootView;
    this.ivLocationIcon = ivLocationIcon;
    this.tvCurrentLocation = tvCurrentLocation;
    this.tvEnableLocation = tvEnableLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurrentLocationViewBinding inflate(@NonNull LayoutInflater inflate) {
    // Equivalent to inflate(inflater, null, false): the root stays detached and, having no parent,
    // gets no layout params from one.
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutCurrentLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_current_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCurrentLocationViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path instead of
    // repeating the throw three times.
    missingId: {
      id = R.id.ivLocationIcon;
      ImageView ivLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationIcon == null) {
        break missingId;
      }

      id = R.id.tvCurrentLocation;
      TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLocation == null) {
        break missingId;
      }

      id = R.id.tvEnableLocation;
      TextView tvEnableLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableLocation == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; the three children were
      // already checked non-null above.
      return new LayoutCurrentLocationViewBinding((ConstraintLayout) rootView, ivLocationIcon,
          tvCurrentLocation, tvEnableLocation);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
