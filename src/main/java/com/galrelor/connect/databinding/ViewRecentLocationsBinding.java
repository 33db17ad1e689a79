/*
 * Binds the recent locations panel: a RelativeLayout root holding a my-location button laid out as
 * a LinearLayout and a ListView of recent locations. inflate creates the panel, optionally
 * attaches it, and hands the root to bind. bind finds the button first and the list second. It
 * returns the holder when both exist and otherwise throws a NullPointerException naming the first
 * ID it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewRecentLocationsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a LinearLayout, not a Button, so the click target is the whole layout. A view with
   * this ID of another class fails in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout abstractSearchMyLocationButton;

  @NonNull
  public final ListView recentLocationsListView;

  private ViewRecentLocationsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout abstractSearchMyLocationButton,
      @NonNull ListView recentLocationsListView) {
    this.rootView = rootView;
    this.abstractSearchMyLocationButton = abstractSearchMyLocationButton;
    this.recentLocationsListView = recentLocationsListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecentLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecentLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so bind gets the panel root. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.view_recent_locations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecentLocationsBinding bind(@NonNull View rootView) {
    int id;
    // The button is looked up before the list. If both are absent, the message names
    // abstract_search_my_location_button.
    missingId: {
      id = R.id.abstract_search_my_location_button;
      LinearLayout abstractSearchMyLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchMyLocationButton == null) {
        break missingId;
      }

      id = R.id.recent_locations_list_view;
      ListView recentLocationsListView = ViewBindings.findChildViewById(rootView, id);
      if (recentLocationsListView == null) {
        break missingId;
      }

      return new ViewRecentLocationsBinding((RelativeLayout) rootView,
          abstractSearchMyLocationButton, recentLocationsListView);
    }
    // Only a break lands here, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
