/*
 * Binds a badge layout made of a count text and an icon inside a RelativeLayout root. Inflation
 * and direct binding both end in bind, which looks up the two children in order and builds the
 * holder only when both are present. Otherwise it throws a NullPointerException that carries the
 * resource name of the missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FilterMenuBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView filterCountText;

  @NonNull
  public final ImageView filterIcon;

  /**
   * Only bind calls this, after both children have been found.
   */
  private FilterMenuBadgeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView filterCountText, @NonNull ImageView filterIcon) {
    this.rootView = rootView;
    this.filterCountText = filterCountText;
    this.filterIcon = filterIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterMenuBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterMenuBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still applies its layout parameters to the badge
    // root. Attaching only happens in the branch below, which dereferences parent.
    View root = inflater.inflate(R.layout.filter_menu_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterMenuBadgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The count text is looked up before the icon, so if both are absent the error names
      // filter_count_text.
      id = R.id.filter_count_text;
      TextView filterCountText = ViewBindings.findChildViewById(rootView, id);
      if (filterCountText == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      // This cast needs the layout root to be a RelativeLayout; any other root type throws a
      // ClassCastException after both lookups pass.
      return new FilterMenuBadgeBinding((RelativeLayout) rootView, filterCountText, filterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
