/*
 * Binds the global location indicator layout, a ConstraintLayout root with a location icon, a
 * location text view and a Barrier. inflate hands the tree to bind, which looks up the children in
 * order and builds the binding only when all are found. A missing child throws a
 * NullPointerException naming it. The root is exposed both by getRoot and by
 * globalLocationIndicator, which point at the same view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding for layout component_global_location_indicator.xml .
 */
public final class ComponentGlobalLocationIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView currentLocation;

  /**
   * Set from the root itself in bind rather than from a lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout globalLocationIndicator;

  @NonNull
  public final AppCompatImageView locationIcon;

  private ComponentGlobalLocationIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatTextView currentLocation,
      @NonNull ConstraintLayout globalLocationIndicator, @NonNull AppCompatImageView locationIcon) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.currentLocation = currentLocation;
    this.globalLocationIndicator = globalLocationIndicator;
    this.locationIcon = locationIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGlobalLocationIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGlobalLocationIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params while still returning the inflated root.
    // addView attaches it only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.component_global_location_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGlobalLocationIndicatorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.currentLocation;
      AppCompatTextView currentLocation = ViewBindings.findChildViewById(rootView, id);
      if (currentLocation == null) {
        break missingId;
      }

      // This cast sits between lookups. If the root is not a ConstraintLayout, a missing barrier
      // or currentLocation is still reported first. Once both are found, the cast throws
      // ClassCastException before locationIcon is checked.
      ConstraintLayout globalLocationIndicator = (ConstraintLayout) rootView;

      id = R.id.locationIcon;
      AppCompatImageView locationIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationIcon == null) {
        break missingId;
      }

      return new ComponentGlobalLocationIndicatorBinding((ConstraintLayout) rootView, barrier,
          currentLocation, globalLocationIndicator, locationIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
