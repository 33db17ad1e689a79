/*
 * Wraps the home favorites carousel layout, whose root is itself the carousel container, together
 * with a pager and a titled header inside it. inflate builds the layout and passes its root to
 * bind, which checks the two children in order and throws a NullPointerException naming the first
 * missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.FixedSizeWrapContentHeightViewPager;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewHomeFavoritesCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout favoritesCarousel;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager favoritesPager;

  @NonNull
  public final SeeAllSubHeader homeFavoritesTitle;

  private ViewHomeFavoritesCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout favoritesCarousel,
      @NonNull FixedSizeWrapContentHeightViewPager favoritesPager,
      @NonNull SeeAllSubHeader homeFavoritesTitle) {
    this.rootView = rootView;
    this.favoritesCarousel = favoritesCarousel;
    this.favoritesPager = favoritesPager;
    this.homeFavoritesTitle = homeFavoritesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFavoritesCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFavoritesCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent; attaching
    // happens separately and only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_home_favorites_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFavoritesCarouselBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // The root needs no lookup because it is the carousel view, so rootView and
      // favoritesCarousel end up as the same object. A root of another type fails here with a
      // ClassCastException, not with the missing view message.
      LinearLayout favoritesCarousel = (LinearLayout) rootView;

      id = R.id.favorites_pager;
      // findChildViewById searches below the root, so the root itself never matches; id keeps the
      // value being searched so the error path can report it.
      FixedSizeWrapContentHeightViewPager favoritesPager = ViewBindings.findChildViewById(rootView, id);
      if (favoritesPager == null) {
        break missingId;
      }

      id = R.id.home_favorites_title;
      SeeAllSubHeader homeFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeFavoritesTitle == null) {
        break missingId;
      }

      return new ViewHomeFavoritesCarouselBinding((LinearLayout) rootView, favoritesCarousel, favoritesPager,
          homeFavoritesTitle);
    }
    // Reached only through a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
