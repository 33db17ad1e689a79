/*
 * Wraps the home upcoming carousel layout: the root container, a pager and a titled header.
 * inflate builds the layout and hands its root to bind, which looks up the pager and then the
 * title, throwing a NullPointerException naming the first missing id, and otherwise returns the
 * holder.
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

public final class ViewHomeUpcomingCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout upcomingCarousel;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager upcomingPager;

  @NonNull
  public final SeeAllSubHeader upcomingTitle;

  private ViewHomeUpcomingCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout upcomingCarousel,
      @NonNull FixedSizeWrapContentHeightViewPager upcomingPager,
      @NonNull SeeAllSubHeader upcomingTitle) {
    this.rootView = rootView;
    this.upcomingCarousel = upcomingCarousel;
    this.upcomingPager = upcomingPager;
    this.upcomingTitle = upcomingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeUpcomingCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeUpcomingCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root comes back because attachToRoot is false; it is added to the parent here
    // only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_home_upcoming_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeUpcomingCarouselBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // The root is itself the upcoming carousel view, so upcomingCarousel and rootView hold the
      // same object; a root of another type throws ClassCastException here.
      LinearLayout upcomingCarousel = (LinearLayout) rootView;

      // id is assigned before each search so that, for example, a missing upcoming_title leaves id
      // naming it when the block is left.
      id = R.id.upcoming_pager;
      FixedSizeWrapContentHeightViewPager upcomingPager = ViewBindings.findChildViewById(rootView, id);
      if (upcomingPager == null) {
        break missingId;
      }

      id = R.id.upcoming_title;
      SeeAllSubHeader upcomingTitle = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTitle == null) {
        break missingId;
      }

      return new ViewHomeUpcomingCarouselBinding((LinearLayout) rootView, upcomingCarousel,
          upcomingPager, upcomingTitle);
    }
    // Only a break reaches here; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
