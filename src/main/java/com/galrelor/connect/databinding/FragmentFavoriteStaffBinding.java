/*
 * Binds the favorite staff layout to typed references for its list, its two refresh containers,
 * its empty-results view and its loading indicator. inflate creates the view tree and passes its
 * root to bind, which must find five child views in a fixed order before it builds the binding.
 * The root is kept only for getRoot and, unlike some other layouts, takes up no named field. A
 * missing view ends bind with a NullPointerException naming its id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NoResultsView;

/**
 * Every public field is non-null in any instance, because construction happens only when all five
 * lookups succeed.
 */
public final class FragmentFavoriteStaffBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout emptySwipeRefreshLayout;

  @NonNull
  public final NoResultsView favEmptyContainer;

  @NonNull
  public final RecyclerView favoriteStaffList;

  @NonNull
  public final SwipeRefreshLayout favoritelistSwipeRefreshLayout;

  /**
   * This must exist in the layout like the other views; bind fails if the loading indicator's id
   * is not found below the root.
   */
  @NonNull
  public final ProgressBar staffLocationLoadingIndicator;

  private FragmentFavoriteStaffBinding(@NonNull FrameLayout rootView,
      @NonNull SwipeRefreshLayout emptySwipeRefreshLayout,
      @NonNull NoResultsView favEmptyContainer, @NonNull RecyclerView favoriteStaffList,
      @NonNull SwipeRefreshLayout favoritelistSwipeRefreshLayout,
      @NonNull ProgressBar staffLocationLoadingIndicator) {
    this.rootView = rootView;
    this.emptySwipeRefreshLayout = emptySwipeRefreshLayout;
    this.favEmptyContainer = favEmptyContainer;
    this.favoriteStaffList = favoriteStaffList;
    this.favoritelistSwipeRefreshLayout = favoritelistSwipeRefreshLayout;
    this.staffLocationLoadingIndicator = staffLocationLoadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the root stays unattached until the explicit addView
    // call. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorite_staff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteStaffBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the same order as the fields. The first null result breaks out of this
    // block, and id still holds that view's id.
    missingId: {
      id = R.id.empty_swipe_refresh_layout;
      SwipeRefreshLayout emptySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptySwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.fav_empty_container;
      NoResultsView favEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (favEmptyContainer == null) {
        break missingId;
      }

      id = R.id.favorite_staff_list;
      RecyclerView favoriteStaffList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStaffList == null) {
        break missingId;
      }

      id = R.id.favoritelist_swipe_refresh_layout;
      SwipeRefreshLayout favoritelistSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritelistSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.staff_location_loading_indicator;
      ProgressBar staffLocationLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (staffLocationLoadingIndicator == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all lookups succeed. A root of another
      // type throws ClassCastException at this point.
      return new FragmentFavoriteStaffBinding((FrameLayout) rootView, emptySwipeRefreshLayout,
          favEmptyContainer, favoriteStaffList, favoritelistSwipeRefreshLayout,
          staffLocationLoadingIndicator);
    }
    // For example, if staff_location_loading_indicator is the only id not found, the first four
    // lookups succeed, and the message names that fifth id. Only one missing view is ever
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
