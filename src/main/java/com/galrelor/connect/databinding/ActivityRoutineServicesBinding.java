/*
 * Binds the activity_routine_services layout: a ConstraintLayout root holding a tab strip and
 * pager, an empty-results view, a loading overlay typed only as FrameLayout, a shadow view and a
 * toolbar wrapped as a nested ToolbarBinding. Either inflate overload builds the tree and passes
 * it to bind, which is the only place instances are made. bind looks up the six ids in order and
 * throws on the first missing one, so a returned binding never has an unset field.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;
import com.galrelor.views.NoResultsView;

public final class ActivityRoutineServicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NoResultsView activityRoutineServicesEmptyLayout;

  /**
   * Typed as FrameLayout, so callers see only FrameLayout members through this field even if the
   * laid-out view is a subclass.
   */
  @NonNull
  public final FrameLayout activityRoutineServicesLoadingOverlay;

  @NonNull
  public final TabLayout activityRoutineServicesTabLayout;

  @NonNull
  public final ViewPager activityRoutineServicesViewPager;

  @NonNull
  public final View mainElevationShadow;

  /**
   * A nested binding built from the view with id toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private ActivityRoutineServicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull NoResultsView activityRoutineServicesEmptyLayout,
      @NonNull FrameLayout activityRoutineServicesLoadingOverlay,
      @NonNull TabLayout activityRoutineServicesTabLayout,
      @NonNull ViewPager activityRoutineServicesViewPager, @NonNull View mainElevationShadow,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityRoutineServicesEmptyLayout = activityRoutineServicesEmptyLayout;
    this.activityRoutineServicesLoadingOverlay = activityRoutineServicesLoadingOverlay;
    this.activityRoutineServicesTabLayout = activityRoutineServicesTabLayout;
    this.activityRoutineServicesViewPager = activityRoutineServicesViewPager;
    this.mainElevationShadow = mainElevationShadow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRoutineServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRoutineServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, because attach is fixed at false. The manual
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_routine_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRoutineServicesBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the missing resource, which the code after
    // the block turns into a name.
    missingId: {
      id = R.id.activity_routine_services_empty_layout;
      NoResultsView activityRoutineServicesEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityRoutineServicesEmptyLayout == null) {
        break missingId;
      }

      id = R.id.activity_routine_services_loading_overlay;
      // findChildViewById is generic, so the declared type sets the cast. A view with this id that
      // is not a FrameLayout throws ClassCastException on this assignment instead of producing the
      // missing-view message.
      FrameLayout activityRoutineServicesLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (activityRoutineServicesLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.activity_routine_services_tab_layout;
      TabLayout activityRoutineServicesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityRoutineServicesTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_routine_services_view_pager;
      ViewPager activityRoutineServicesViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activityRoutineServicesViewPager == null) {
        break missingId;
      }

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Checked as a plain View so a missing toolbar takes the same reporting path as the other
      // ids. Only a found view is then wrapped by ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast only here, after all six lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException at this point.
      return new ActivityRoutineServicesBinding((ConstraintLayout) rootView,
          activityRoutineServicesEmptyLayout, activityRoutineServicesLoadingOverlay,
          activityRoutineServicesTabLayout, activityRoutineServicesViewPager, mainElevationShadow,
          binding_toolbar);
    }
    // Reached only through a break. With both tab_layout and view_pager missing, the message names
    // activity_routine_services_tab_layout because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
