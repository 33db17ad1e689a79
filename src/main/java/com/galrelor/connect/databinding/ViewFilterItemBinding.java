/*
 * Binds the view_filter_item layout, whose root is a LinearLayout, exposing an ImageView, a
 * TextView and the root as filterItemParent. inflate builds the tree and passes the root to bind.
 * bind looks up the two children by id and takes filterItemParent by casting the root. The result
 * is an immutable holder of these view references.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView filterDropDownIcon;

  /**
   * The same object as rootView, exposed under this name; it is not looked up as a child.
   */
  @NonNull
  public final LinearLayout filterItemParent;

  @NonNull
  public final TextView filterText;

  private ViewFilterItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView filterDropDownIcon, @NonNull LinearLayout filterItemParent,
      @NonNull TextView filterText) {
    this.rootView = rootView;
    this.filterDropDownIcon = filterDropDownIcon;
    this.filterItemParent = filterItemParent;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws.
   */
  @NonNull
  public static ViewFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout params from the parent while
    // keeping the root as the value returned.
    View root = inflater.inflate(R.layout.view_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.filter_drop_down_icon;
      ImageView filterDropDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterDropDownIcon == null) {
        break missingId;
      }

      // Taken by a cast of the root instead of a lookup, so a root of any other type throws
      // ClassCastException here. That can only happen after filter_drop_down_icon has been found.
      LinearLayout filterItemParent = (LinearLayout) rootView;

      id = R.id.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // The root appears twice, once as rootView and once as filterItemParent.
      return new ViewFilterItemBinding((LinearLayout) rootView, filterDropDownIcon,
          filterItemParent, filterText);
    }
    // id holds either filter_drop_down_icon or filter_text, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
