/*
 * Binds the favorite businesses layout to typed references for its list, its two refresh
 * containers and its empty-results view. inflate builds the view tree and hands its root to bind.
 * bind looks up the four child views in order, then treats the root itself as the layout
 * container. A view not found ends bind with a NullPointerException naming that view's id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NoResultsView;

/**
 * Instances exist only after bind has found every required view, so none of the public fields is
 * ever null.
 */
public final class FragmentFavoriteBusinessesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout emptySwipeRefreshLayout;

  @NonNull
  public final NoResultsView favEmptyContainer;

  @NonNull
  public final RecyclerView favoriteBusinessListMain;

  @NonNull
  public final SwipeRefreshLayout favoritelistSwipeRefreshLayout;

  /**
   * This is the same object as rootView, filled by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout layoutFavoriteBusinesses;

  private FragmentFavoriteBusinessesBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout emptySwipeRefreshLayout,
      @NonNull NoResultsView favEmptyContainer, @NonNull RecyclerView favoriteBusinessListMain,
      @NonNull SwipeRefreshLayout favoritelistSwipeRefreshLayout,
      @NonNull RelativeLayout layoutFavoriteBusinesses) {
    this.rootView = rootView;
    this.emptySwipeRefreshLayout = emptySwipeRefreshLayout;
    this.favEmptyContainer = favEmptyContainer;
    this.favoriteBusinessListMain = favoriteBusinessListMain;
    this.favoritelistSwipeRefreshLayout = favoritelistSwipeRefreshLayout;
    this.layoutFavoriteBusinesses = layoutFavoriteBusinesses;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBusinessesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBusinessesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attaching happens in the next
    // step, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorite_businesses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBusinessesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id pointing at the first view
    // that could not be found.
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

      id = R.id.favorite_business_list_main;
      RecyclerView favoriteBusinessListMain = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBusinessListMain == null) {
        break missingId;
      }

      id = R.id.favoritelist_swipe_refresh_layout;
      // This looks up a second, separate id, so the two SwipeRefreshLayout fields hold two
      // distinct views in the layout.
      SwipeRefreshLayout favoritelistSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (favoritelistSwipeRefreshLayout == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A root that is not a RelativeLayout
      // therefore throws ClassCastException only when every child view is present.
      RelativeLayout layoutFavoriteBusinesses = (RelativeLayout) rootView;

      return new FragmentFavoriteBusinessesBinding((RelativeLayout) rootView,
          emptySwipeRefreshLayout, favEmptyContainer, favoriteBusinessListMain,
          favoritelistSwipeRefreshLayout, layoutFavoriteBusinesses);
    }
    // For example, if fav_empty_container is absent, id holds R.id.fav_empty_container, and its
    // resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
