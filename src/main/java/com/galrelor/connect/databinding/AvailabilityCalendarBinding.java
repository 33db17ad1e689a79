/*
 * Inflates the availability calendar layout into a container the caller supplies and collects six
 * views. These are a loading overlay, a daily calendar container, and two pagers, each paired with
 * its own tab strip. inflate adds the layout's views to parent and binds against parent, so
 * getRoot returns the caller's container. bind runs the six lookups in a fixed order and stops at
 * the first missing one. Only when all six are found does the constructor run.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.CustomPagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class AvailabilityCalendarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LoadingOverlayWhite calendarLoadingOverlay;

  @NonNull
  public final RelativeLayout dailyAvailabilityCalendarContainer;

  /**
   * dayViewPager and dayViewPagerTabStrip form one pager and strip pair; pager and pagerTabStrip
   * form the other. bind requires all four.
   */
  @NonNull
  public final ViewPager dayViewPager;

  @NonNull
  public final CustomPagerTabStrip dayViewPagerTabStrip;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CustomPagerTabStrip pagerTabStrip;

  private AvailabilityCalendarBinding(@NonNull View rootView,
      @NonNull LoadingOverlayWhite calendarLoadingOverlay,
      @NonNull RelativeLayout dailyAvailabilityCalendarContainer,
      @NonNull ViewPager dayViewPager, @NonNull CustomPagerTabStrip dayViewPagerTabStrip,
      @NonNull ViewPager pager, @NonNull CustomPagerTabStrip pagerTabStrip) {
    this.rootView = rootView;
    this.calendarLoadingOverlay = calendarLoadingOverlay;
    this.dailyAvailabilityCalendarContainer = dailyAvailabilityCalendarContainer;
    this.dayViewPager = dayViewPager;
    this.dayViewPagerTabStrip = dayViewPagerTabStrip;
    this.pager = pager;
    this.pagerTabStrip = pagerTabStrip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is only a hint, so a null parent is turned into an exception here
    // that names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent, so parent is the root that bind searches and
    // stores.
    inflater.inflate(R.layout.availability_calendar, parent);
    return bind(parent);
  }

  @NonNull
  public static AvailabilityCalendarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run overlay, daily container, day pager, day strip, pager, pager strip. Example: if
    // the overlay is present but the daily container and day pager are both missing, the break
    // happens with id equal to R.id.daily_availability_calendar_container, and only that id is
    // reported.
    missingId: {
      id = R.id.calendar_loading_overlay;
      // A view with this id but of another class throws ClassCastException at this assignment; it
      // does not take the missing-view path.
      LoadingOverlayWhite calendarLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (calendarLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.daily_availability_calendar_container;
      RelativeLayout dailyAvailabilityCalendarContainer = ViewBindings.findChildViewById(rootView, id);
      if (dailyAvailabilityCalendarContainer == null) {
        break missingId;
      }

      id = R.id.day_view_pager;
      ViewPager dayViewPager = ViewBindings.findChildViewById(rootView, id);
      if (dayViewPager == null) {
        break missingId;
      }

      id = R.id.day_view_pager_tab_strip;
      CustomPagerTabStrip dayViewPagerTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (dayViewPagerTabStrip == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_tab_strip;
      CustomPagerTabStrip pagerTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabStrip == null) {
        break missingId;
      }

      // This is reached only after all six lookups have returned non-null views.
      return new AvailabilityCalendarBinding(rootView, calendarLoadingOverlay,
          dailyAvailabilityCalendarContainer, dayViewPager, dayViewPagerTabStrip, pager,
          pagerTabStrip);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
