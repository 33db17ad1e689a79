/*
 * Binds the bottom menu layout and exposes its five NavigationButtonItem children as typed fields.
 * inflate adds the layout's views directly to the caller's parent and binds against that parent,
 * so getRoot returns the parent that was passed in. bind looks every child up by id in a fixed
 * order. At the first child not found, it throws a NullPointerException carrying that id's
 * resource name instead of returning a partial binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NavigationButtonItem;

public final class ViewNavBottomMenuV2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NavigationButtonItem containerNavDeals;

  @NonNull
  public final NavigationButtonItem containerNavExplore;

  @NonNull
  public final NavigationButtonItem containerNavFav;

  @NonNull
  public final NavigationButtonItem containerNavHome;

  @NonNull
  public final NavigationButtonItem containerNavProfile;

  /**
   * All five items are required, so this constructor runs only after bind has found every one of
   * them.
   */
  private ViewNavBottomMenuV2Binding(@NonNull View rootView,
      @NonNull NavigationButtonItem containerNavDeals,
      @NonNull NavigationButtonItem containerNavExplore,
      @NonNull NavigationButtonItem containerNavFav,
      @NonNull NavigationButtonItem containerNavHome,
      @NonNull NavigationButtonItem containerNavProfile) {
    this.rootView = rootView;
    this.containerNavDeals = containerNavDeals;
    this.containerNavExplore = containerNavExplore;
    this.containerNavFav = containerNavFav;
    this.containerNavHome = containerNavHome;
    this.containerNavProfile = containerNavProfile;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavBottomMenuV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into a NullPointerException with message "parent"
    // before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which is why bind receives parent
    // rather than a returned view.
    inflater.inflate(R.layout.view_nav_bottom_menu_v2, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNavBottomMenuV2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // Example: if only the home item is absent, the deals, explore and fav lookups succeed, id is
    // left at R.id.container_nav_home, and the exception names that resource.
    missingId: {
      id = R.id.container_nav_deals;
      NavigationButtonItem containerNavDeals = ViewBindings.findChildViewById(rootView, id);
      if (containerNavDeals == null) {
        break missingId;
      }

      id = R.id.container_nav_explore;
      NavigationButtonItem containerNavExplore = ViewBindings.findChildViewById(rootView, id);
      if (containerNavExplore == null) {
        break missingId;
      }

      id = R.id.container_nav_fav;
      NavigationButtonItem containerNavFav = ViewBindings.findChildViewById(rootView, id);
      if (containerNavFav == null) {
        break missingId;
      }

      id = R.id.container_nav_home;
      NavigationButtonItem containerNavHome = ViewBindings.findChildViewById(rootView, id);
      if (containerNavHome == null) {
        break missingId;
      }

      id = R.id.container_nav_profile;
      NavigationButtonItem containerNavProfile = ViewBindings.findChildViewById(rootView, id);
      if (containerNavProfile == null) {
        break missingId;
      }

      return new ViewNavBottomMenuV2Binding(rootView, containerNavDeals, containerNavExplore,
          containerNavFav, containerNavHome, containerNavProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
