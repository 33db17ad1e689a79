/*
 * Binds the business location layout. Both inflate methods build the tree and pass it to bind,
 * which looks up the single distance TextView. It returns a binding holding that view and the
 * ConstraintLayout root, or throws a NullPointerException naming the id when the view is absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewBusinessLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvLocationDistance;

  private ViewBusinessLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvLocationDistance) {
    this.rootView = rootView;
    this.tvLocationDistance = tvLocationDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBusinessLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBusinessLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout's own root rather than
    // parent. Attaching happens on the next line only when it is requested, and in that case
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_business_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBusinessLocationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // There is only one lookup, so a break can only mean tv_location_distance was not found.
    missingId: {
      id = R.id.tv_location_distance;
      TextView tvLocationDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDistance == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed, otherwise a
      // ClassCastException is thrown.
      return new ViewBusinessLocationBinding((ConstraintLayout) rootView, tvLocationDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
