/*
 * Holds the views of one distance-filter list item: a selection image and an option label under a
 * ConstraintLayout root. The inflate overloads load the item layout and forward its root to bind.
 * Bind resolves both children by id in a fixed order and either returns a holder whose fields
 * never change or throws naming the first absent id. Each holder refers to exactly the views found
 * under the root it was given.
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

public final class FilterByDistanceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView distanceSelectionImage;

  @NonNull
  public final TextView tvFilterByDistanceOption;

  /**
   * Reachable only through bind, so both fields are already known to be non-null here.
   */
  private FilterByDistanceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView distanceSelectionImage, @NonNull TextView tvFilterByDistanceOption) {
    this.rootView = rootView;
    this.distanceSelectionImage = distanceSelectionImage;
    this.tvFilterByDistanceOption = tvFilterByDistanceOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterByDistanceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterByDistanceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the item itself rather than the parent.
    // A separate addView then attaches it only on request, and that step needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.filter_by_distance_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterByDistanceListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The image is checked first, so an item missing both views reports
      // distance_selection_image.
      id = R.id.distance_selection_image;
      ImageView distanceSelectionImage = ViewBindings.findChildViewById(rootView, id);
      if (distanceSelectionImage == null) {
        break missingId;
      }

      id = R.id.tvFilterByDistanceOption;
      TextView tvFilterByDistanceOption = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterByDistanceOption == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The child lookups succeed whatever the
      // root's type, so a wrong root type only shows up here.
      return new FilterByDistanceListItemBinding((ConstraintLayout) rootView,
          distanceSelectionImage, tvFilterByDistanceOption);
    }
    // getResourceName gives the package:type/entry form of the id, which is appended to the fixed
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
