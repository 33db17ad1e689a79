/*
 * Binds the recent_search_item_row layout: inflate builds a row under a ConstraintLayout root, and
 * bind finds its search text and its clear image and stores both in final fields. bind either
 * returns a binding with both views present or throws a NullPointerException naming the first
 * missing id, so no field of a returned binding is null.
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

public final class RecentSearchItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearSearchItem;

  @NonNull
  public final TextView searchItem;

  private RecentSearchItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearSearchItem, @NonNull TextView searchItem) {
    this.rootView = rootView;
    this.clearSearchItem = clearSearchItem;
    this.searchItem = searchItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentSearchItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentSearchItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attachToParent true adds the row to parent below and
    // then needs parent non-null.
    View root = inflater.inflate(R.layout.recent_search_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentSearchItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // clear_search_item is looked up before search_item, so when both are missing the exception
      // names clear_search_item.
      id = R.id.clear_search_item;
      ImageView clearSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchItem == null) {
        break missingId;
      }

      id = R.id.search_item;
      TextView searchItem = ViewBindings.findChildViewById(rootView, id);
      if (searchItem == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs last, after both children were found; any other root type
      // throws ClassCastException here.
      return new RecentSearchItemRowBinding((ConstraintLayout) rootView, clearSearchItem,
          searchItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
