/*
 * Binds the distance filter bottom sheet layout. It holds two included layouts, each wrapped in
 * its own binding class, plus the RecyclerView of distance options. bind finds each included
 * layout's root view by id and passes it to that layout's own bind, so the nested bindings are
 * built during the same scan. The options list is looked up last. A missing id stops the scan and
 * is reported by resource name.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentDistanceFilterBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included layout's binding object, not a View. Its root and inner views are reached
   * through that object.
   */
  @NonNull
  public final LayoutFilterBottomsheetButtonsBinding layoutBottomButtons;

  @NonNull
  public final LayoutBottomsheetHeaderBinding layoutBottomsheetHeader;

  @NonNull
  public final RecyclerView rvFilterByDistanceOptions;

  private FragmentDistanceFilterBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutFilterBottomsheetButtonsBinding layoutBottomButtons,
      @NonNull LayoutBottomsheetHeaderBinding layoutBottomsheetHeader,
      @NonNull RecyclerView rvFilterByDistanceOptions) {
    this.rootView = rootView;
    this.layoutBottomButtons = layoutBottomButtons;
    this.layoutBottomsheetHeader = layoutBottomsheetHeader;
    this.rvFilterByDistanceOptions = rvFilterByDistanceOptions;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDistanceFilterBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDistanceFilterBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the inflated layout. Attaching happens
    // below only when asked.
    View root = inflater.inflate(R.layout.fragment_distance_filter_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDistanceFilterBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layoutBottomButtons;
      // Looked up as a plain View, because only the included layout's binding class knows its
      // inner views and types.
      View layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButtons == null) {
        break missingId;
      }
      // Delegates to the included layout's bind before the next id here is checked.
      LayoutFilterBottomsheetButtonsBinding binding_layoutBottomButtons = LayoutFilterBottomsheetButtonsBinding.bind(layoutBottomButtons);

      id = R.id.layoutBottomsheetHeader;
      View layoutBottomsheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomsheetHeader == null) {
        break missingId;
      }
      LayoutBottomsheetHeaderBinding binding_layoutBottomsheetHeader = LayoutBottomsheetHeaderBinding.bind(layoutBottomsheetHeader);

      id = R.id.rvFilterByDistanceOptions;
      RecyclerView rvFilterByDistanceOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterByDistanceOptions == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast fails after all three lookups have
      // succeeded.
      return new FragmentDistanceFilterBottomSheetDialogBinding((ConstraintLayout) rootView,
          binding_layoutBottomButtons, binding_layoutBottomsheetHeader, rvFilterByDistanceOptions);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
