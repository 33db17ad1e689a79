/*
 * Binds a carousel layout with a ConstraintLayout root holding a PeekPagerContainer, a
 * FixedSizeWrapContentHeightViewPager and a SeeAllSubHeaderV2 title. inflate creates the tree and
 * passes it to bind. bind finds those three children by id in that order and returns a binding, or
 * throws a NullPointerException naming the first one absent.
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
import com.galrelor.connect.common.components.FixedSizeWrapContentHeightViewPager;
import com.galrelor.connect.common.components.SeeAllSubHeaderV2;
import com.galrelor.views.custom.PeekPagerContainer;

public final class SpasCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PeekPagerContainer homeSpasContainer;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager homeSpasViewPager;

  @NonNull
  public final SeeAllSubHeaderV2 spasCarouselTitle;

  private SpasCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull PeekPagerContainer homeSpasContainer,
      @NonNull FixedSizeWrapContentHeightViewPager homeSpasViewPager,
      @NonNull SeeAllSubHeaderV2 spasCarouselTitle) {
    this.rootView = rootView;
    this.homeSpasContainer = homeSpasContainer;
    this.homeSpasViewPager = homeSpasViewPager;
    this.spasCarouselTitle = spasCarouselTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, the root's layout_ attributes produce no layout params, and the carousel
   * stays detached until the caller adds it.
   */
  @NonNull
  public static SpasCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpasCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's layout params here, and the addView below does the
    // attaching; a true attachToParent with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.spas_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpasCarouselBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named.
    int id;
    // Each failed lookup leaves id at the view sought and jumps past the return to the throw. A
    // layout lacking home_spas_view_pager, for example, yields a message ending in
    // id/home_spas_view_pager, and spas_carousel_title is not checked.
    missingId: {
      id = R.id.home_spas_container;
      PeekPagerContainer homeSpasContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeSpasContainer == null) {
        break missingId;
      }

      id = R.id.home_spas_view_pager;
      FixedSizeWrapContentHeightViewPager homeSpasViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeSpasViewPager == null) {
        break missingId;
      }

      id = R.id.spas_carousel_title;
      SeeAllSubHeaderV2 spasCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (spasCarouselTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // is another type.
      return new SpasCarouselBinding((ConstraintLayout) rootView, homeSpasContainer,
          homeSpasViewPager, spasCarouselTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
