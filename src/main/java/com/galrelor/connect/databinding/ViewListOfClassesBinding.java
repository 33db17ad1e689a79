/*
 * Binds the class-list screen layout: a RelativeLayout holding a ViewPager, a SwipeRefreshLayout,
 * a current-date text view, a NoResultsView, a ClassWeekViewSelectorPager and a plain View.
 * inflate builds the view tree, optionally attaches its root to parent, and passes that root to
 * bind. bind resolves the six children by id in declaration order and constructs the binding only
 * when each is found. The first missing id ends the search and is named in a NullPointerException.
 * All fields are final, so a fresh inflation needs a new binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.R;
import com.galrelor.connect.classes.weekselector.ClassWeekViewSelectorPager;
import com.galrelor.views.NoResultsView;

public final class ViewListOfClassesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager classListViewPager;

  @NonNull
  public final SwipeRefreshLayout classlistEmptySwipeRefreshLayout;

  @NonNull
  public final TextView currentDate;

  @NonNull
  public final NoResultsView emptyContainer;

  @NonNull
  public final ClassWeekViewSelectorPager weekFragmentPager;

  @NonNull
  public final View weekFragmentPagerElevationShadow;

  /**
   * Private, so every instance comes from bind with all six children already checked for null.
   */
  private ViewListOfClassesBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager classListViewPager,
      @NonNull SwipeRefreshLayout classlistEmptySwipeRefreshLayout, @NonNull TextView currentDate,
      @NonNull NoResultsView emptyContainer, @NonNull ClassWeekViewSelectorPager weekFragmentPager,
      @NonNull View weekFragmentPagerElevationShadow) {
    this.rootView = rootView;
    this.classListViewPager = classListViewPager;
    this.classlistEmptySwipeRefreshLayout = classlistEmptySwipeRefreshLayout;
    this.currentDate = currentDate;
    this.emptyContainer = emptyContainer;
    this.weekFragmentPager = weekFragmentPager;
    this.weekFragmentPagerElevationShadow = weekFragmentPagerElevationShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewListOfClassesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewListOfClassesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the RelativeLayout root layout params that
    // fit parent.
    View root = inflater.inflate(R.layout.view_list_of_classes, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewListOfClassesBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Each step records its id before searching. Example: if class_list_view_pager and
    // classlist_empty_swipe_refresh_layout resolve but current_date does not, id stays
    // R.id.current_date and the third break leaves the block. The exception names current_date,
    // and the remaining three ids are never looked up.
    missingId: {
      id = R.id.class_list_view_pager;
      // findChildViewById is generic, so its result is cast to the variable's type on assignment.
      // A view with this id but a different class throws ClassCastException instead of breaking.
      ViewPager classListViewPager = ViewBindings.findChildViewById(rootView, id);
      if (classListViewPager == null) {
        break missingId;
      }

      id = R.id.classlist_empty_swipe_refresh_layout;
      SwipeRefreshLayout classlistEmptySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (classlistEmptySwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.current_date;
      TextView currentDate = ViewBindings.findChildViewById(rootView, id);
      if (currentDate == null) {
        break missingId;
      }

      id = R.id.empty_container;
      NoResultsView emptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (emptyContainer == null) {
        break missingId;
      }

      id = R.id.week_fragment_pager;
      ClassWeekViewSelectorPager weekFragmentPager = ViewBindings.findChildViewById(rootView, id);
      if (weekFragmentPager == null) {
        break missingId;
      }

      id = R.id.week_fragment_pager_elevation_shadow;
      View weekFragmentPagerElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (weekFragmentPagerElevationShadow == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewListOfClassesBinding((RelativeLayout) rootView, classListViewPager,
          classlistEmptySwipeRefreshLayout, currentDate, emptyContainer, weekFragmentPager,
          weekFragmentPagerElevationShadow);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
