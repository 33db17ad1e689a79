/*
 * Binds the views of the services pricing layout, including an included toolbar, to typed fields.
 * Both inflate overloads end in bind. bind checks six children in order, wraps the toolbar's
 * included root in its own binding, casts the root to ConstraintLayout and returns one immutable
 * instance. A missing child instead stops binding with a NullPointerException that names its id.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.NoResultsView;

/**
 * A view binding class for the layout file activity_services_pricing.xml
 */
public final class ActivityServicesPricingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingOverlayWhite activityServicesPricingOverlay;

  @NonNull
  public final TabLayout activityServicesPricingTabLayout;

  @NonNull
  public final ViewPager activityServicesPricingViewPager;

  /**
   * Declared as plain View, so any view class under elevation_shadow passes the lookup.
   */
  @NonNull
  public final View elevationShadow;

  @NonNull
  public final NoResultsView noResultsView;

  /**
   * A nested binding for the included toolbar layout rather than a view; the toolbar's own views
   * are reached through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so bind is the only caller, and every argument has passed its null check before it
   * arrives here.
   */
  private ActivityServicesPricingBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull LoadingOverlayWhite activityServicesPricingOverlay,
                                         @NonNull TabLayout activityServicesPricingTabLayout,
                                         @NonNull ViewPager activityServicesPricingViewPager,
                                         @NonNull View elevationShadow,
                                         @NonNull NoResultsView noResultsView,
                                         @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityServicesPricingOverlay = activityServicesPricingOverlay;
    this.activityServicesPricingTabLayout = activityServicesPricingTabLayout;
    this.activityServicesPricingViewPager = activityServicesPricingViewPager;
    this.elevationShadow = elevationShadow;
    this.noResultsView = noResultsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServicesPricingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServicesPricingBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; the manual attach below keeps the
    // layout's own root as the value passed to bind.
    View root = inflater.inflate(R.layout.activity_services_pricing, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServicesPricingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    // Order decides which id is reported. If both the tab layout and no_results_view are absent,
    // only activity_services_pricing_tab_layout is named.
    missingId: {
      id = R.id.activity_services_pricing_overlay;
      LoadingOverlayWhite activityServicesPricingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (activityServicesPricingOverlay == null) {
        break missingId;
      }

      id = R.id.activity_services_pricing_tab_layout;
      TabLayout activityServicesPricingTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityServicesPricingTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_services_pricing_view_pager;
      ViewPager activityServicesPricingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (activityServicesPricingViewPager == null) {
        break missingId;
      }

      id = R.id.elevation_shadow;
      View elevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (elevationShadow == null) {
        break missingId;
      }

      id = R.id.no_results_view;
      NoResultsView noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      // The toolbar id is checked first as a plain View, and only a found view is given to
      // ToolbarBinding.bind. An exception thrown by that call skips the reporting at the end.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only after all six lookups pass. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityServicesPricingBinding((ConstraintLayout) rootView,
          activityServicesPricingOverlay, activityServicesPricingTabLayout,
          activityServicesPricingViewPager, elevationShadow, noResultsView, binding_toolbar);
    }
    // id still holds the failing lookup. For example, a missing toolbar is reported as the app's
    // package followed by :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
