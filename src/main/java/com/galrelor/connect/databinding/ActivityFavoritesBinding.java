/*
 * Binds the activity_favorites layout, a ConstraintLayout root holding a toolbar text, a done
 * text, a calendar filter image, a shadow view, a view stub, a tab layout and a view pager.
 * inflate builds the tree and hands it to bind, which looks up seven children by id in a fixed
 * order and throws naming the first one missing. The eighth field, favoritesLayout, is not looked
 * up: it is the root itself.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;

public final class ActivityFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionBarDone;

  @NonNull
  public final ImageView calendarFilter;

  @NonNull
  public final View elevationShadow;

  /**
   * Holds the ViewStub itself; once the stub is inflated it removes itself from the tree, so this
   * field then no longer points at a view in the layout.
   */
  @NonNull
  public final ViewStub favoritesFilter;

  /**
   * Same object as rootView, exposed publicly with its layout type.
   */
  @NonNull
  public final ConstraintLayout favoritesLayout;

  @NonNull
  public final TabLayout favoritesPagerTabindicator;

  @NonNull
  public final ViewPager favoritesViewpager;

  @NonNull
  public final TextView toolbar;

  private ActivityFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionBarDone, @NonNull ImageView calendarFilter,
      @NonNull View elevationShadow, @NonNull ViewStub favoritesFilter,
      @NonNull ConstraintLayout favoritesLayout, @NonNull TabLayout favoritesPagerTabindicator,
      @NonNull ViewPager favoritesViewpager, @NonNull TextView toolbar) {
    this.rootView = rootView;
    this.actionBarDone = actionBarDone;
    this.calendarFilter = calendarFilter;
    this.elevationShadow = elevationShadow;
    this.favoritesFilter = favoritesFilter;
    this.favoritesLayout = favoritesLayout;
    this.favoritesPagerTabindicator = favoritesPagerTabindicator;
    this.favoritesViewpager = favoritesViewpager;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; addView attaches afterwards, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavoritesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookup order decides which id is reported: action_bar_done is checked first, so if it and
      // toolbar were both missing, the message names action_bar_done.
      id = R.id.action_bar_done;
      TextView actionBarDone = ViewBindings.findChildViewById(rootView, id);
      if (actionBarDone == null) {
        break missingId;
      }

      id = R.id.calendar_filter;
      ImageView calendarFilter = ViewBindings.findChildViewById(rootView, id);
      if (calendarFilter == null) {
        break missingId;
      }

      id = R.id.elevation_shadow;
      View elevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (elevationShadow == null) {
        break missingId;
      }

      id = R.id.favorites_filter;
      ViewStub favoritesFilter = ViewBindings.findChildViewById(rootView, id);
      if (favoritesFilter == null) {
        break missingId;
      }

      // No lookup for this one: the root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException here, after the first four lookups have passed.
      ConstraintLayout favoritesLayout = (ConstraintLayout) rootView;

      id = R.id.favorites_pager_tabindicator;
      TabLayout favoritesPagerTabindicator = ViewBindings.findChildViewById(rootView, id);
      if (favoritesPagerTabindicator == null) {
        break missingId;
      }

      id = R.id.favorites_viewpager;
      ViewPager favoritesViewpager = ViewBindings.findChildViewById(rootView, id);
      if (favoritesViewpager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and favoritesLayout receive the same object.
      return new ActivityFavoritesBinding((ConstraintLayout) rootView, actionBarDone, calendarFilter,
          elevationShadow, favoritesFilter, favoritesLayout, favoritesPagerTabindicator,
          favoritesViewpager, toolbar);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
