/*
 * Wraps the filter item layout, whose ConstraintLayout root holds one required FilterItemView
 * child. The inflate overloads build the tree and delegate to bind. bind looks that child up by id
 * and throws NullPointerException naming the id when it is absent.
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
import com.galrelor.views.FilterItemView;

@SuppressWarnings("all")
public final class ItemNewFiltersViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FilterItemView filterItemView;

  private ItemNewFiltersViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilterItemView filterItemView) {
    this.rootView = rootView;
    this.filterItemView = filterItemView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewFiltersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewFiltersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout root itself; attachToParent is
    // honoured by the addView call below, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_new_filters_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewFiltersViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With a single required child, id can only hold R.id.filterItemView when the break is taken.
    missingId: {
      id = R.id.filterItemView;
      FilterItemView filterItemView = ViewBindings.findChildViewById(rootView, id);
      if (filterItemView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new ItemNewFiltersViewBinding((ConstraintLayout) rootView, filterItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
