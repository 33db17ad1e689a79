/*
 * Binds the home discovery carousel layout, whose root is a ConstraintLayout, to typed fields.
 * inflate creates the tree from the layout resource and passes its root to bind. bind looks up
 * three views in order: the dots indicator, the peek pager container and the fixed-size view
 * pager. The binding is returned only when all three exist, so callers can rely on every field
 * being non-null. Callers then wire the pager and its indicator through those fields and add
 * getRoot to a parent. The first missing view aborts binding with a NullPointerException naming
 * its id.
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
import com.galrelor.views.custom.PeekPagerContainer;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ViewHomeDiscoveryCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsIndicator discoveryIndicator;

  @NonNull
  public final PeekPagerContainer homeDiscoveryContainer;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager homeDiscoveryViewPager;

  private ViewHomeDiscoveryCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsIndicator discoveryIndicator,
      @NonNull PeekPagerContainer homeDiscoveryContainer,
      @NonNull FixedSizeWrapContentHeightViewPager homeDiscoveryViewPager) {
    this.rootView = rootView;
    this.discoveryIndicator = discoveryIndicator;
    this.homeDiscoveryContainer = homeDiscoveryContainer;
    this.homeDiscoveryViewPager = homeDiscoveryViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeDiscoveryCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeDiscoveryCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the root's layout params at this point. Attaching happens
    // below and needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.view_home_discovery_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeDiscoveryCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each break leaves this block with id still set to the view that was not found, skipping
    // construction.
    missingId: {
      id = R.id.discovery_indicator;
      DotsIndicator discoveryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (discoveryIndicator == null) {
        break missingId;
      }

      id = R.id.home_discovery_container;
      PeekPagerContainer homeDiscoveryContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeDiscoveryContainer == null) {
        break missingId;
      }

      id = R.id.home_discovery_view_pager;
      // The pager is declared as its own custom class, so the view under this id must be of that
      // type.
      FixedSizeWrapContentHeightViewPager homeDiscoveryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeDiscoveryViewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new ViewHomeDiscoveryCarouselBinding((ConstraintLayout) rootView, discoveryIndicator,
          homeDiscoveryContainer, homeDiscoveryViewPager);
    }
    // For example, if the indicator is found but home_discovery_container is absent, id holds that
    // container id, and the message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
