/*
 * Binds the upcoming carousel layout: a PeekPagerContainer, a SeeAllSubHeaderV2 title, a
 * FixedSizeWrapContentHeightViewPager and a DotsIndicator under a ConstraintLayout root. Inflation
 * creates the layout root, optionally adds it to a parent, then passes it to bind. bind finds the
 * four children by id in declaration order, stops at the first one that is absent and reports its
 * resource name. The binding only stores references; nothing here connects the pager to the
 * indicator.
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
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ViewHomeUpcomingCarousalV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PeekPagerContainer homeUpcomingContainer;

  @NonNull
  public final SeeAllSubHeaderV2 homeUpcomingTitle;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager homeUpcomingViewPager;

  @NonNull
  public final DotsIndicator indicator;

  private ViewHomeUpcomingCarousalV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull PeekPagerContainer homeUpcomingContainer,
      @NonNull SeeAllSubHeaderV2 homeUpcomingTitle,
      @NonNull FixedSizeWrapContentHeightViewPager homeUpcomingViewPager,
      @NonNull DotsIndicator indicator) {
    this.rootView = rootView;
    this.homeUpcomingContainer = homeUpcomingContainer;
    this.homeUpcomingTitle = homeUpcomingTitle;
    this.homeUpcomingViewPager = homeUpcomingViewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeUpcomingCarousalV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeUpcomingCarousalV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching by hand keeps the return value the
    // layout root instead of the parent.
    View root = inflater.inflate(R.layout.view_home_upcoming_carousal_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeUpcomingCarousalV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.home_upcoming_container;
      // This is the first of four lookups, and their order decides which id is reported when
      // several are missing. For example, a layout lacking both the view pager and the indicator
      // reports home_upcoming_view_pager.
      PeekPagerContainer homeUpcomingContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeUpcomingContainer == null) {
        break missingId;
      }

      id = R.id.home_upcoming_title;
      SeeAllSubHeaderV2 homeUpcomingTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeUpcomingTitle == null) {
        break missingId;
      }

      id = R.id.home_upcoming_view_pager;
      FixedSizeWrapContentHeightViewPager homeUpcomingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (homeUpcomingViewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      DotsIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // Reached only once all four views are non-null; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ViewHomeUpcomingCarousalV2Binding((ConstraintLayout) rootView, homeUpcomingContainer,
          homeUpcomingTitle, homeUpcomingViewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
