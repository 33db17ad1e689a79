/*
 * Binds the business-details screen layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind runs eleven id lookups in a fixed order and,
 * only when every one succeeds, fills all fields through the private constructor. The root is a
 * CoordinatorLayout and also serves as the main-content field, so that field needs no lookup.
 * Callers show getRoot and work with the app bar, collapsing toolbar, image pager, attribution
 * switcher, scroll container, schedule and pricing buttons, shadow and toolbar through the fields.
 * A missing view stops binding with an exception that names it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.ImageViewPager;
import com.galrelor.views.BusinessDetailsView;
import com.galrelor.views.CenterTitleToolbar;

public final class ActivityBusinessDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Refers to the same object as rootView. bind assigns the root cast to CoordinatorLayout rather
   * than searching for a child, so this field and getRoot() return the same view.
   */
  @NonNull
  public final CoordinatorLayout businessDetailsActivityMainContent;

  @NonNull
  public final BusinessDetailsView businessDetailsActivityMainView;

  @NonNull
  public final ImageViewPager businessDetailsImagePager;

  @NonNull
  public final TextView businessDetailsPricingButton;

  @NonNull
  public final TextView businessDetailsScheduleButton;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * Typed as plain View, so callers get only View methods on the shadow without a cast.
   */
  @NonNull
  public final View elevationShadow;

  @NonNull
  public final NestedScrollView mainContentScrollContainer;

  @NonNull
  public final ConstraintLayout schedulePricingButtonArea;

  @NonNull
  public final TextSwitcher studioImageAttribution;

  @NonNull
  public final CenterTitleToolbar toolbar;

  /**
   * Private, so bind is the only way to build a binding, and every field is set once from views it
   * has already found.
   */
  private ActivityBusinessDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout businessDetailsActivityMainContent,
      @NonNull BusinessDetailsView businessDetailsActivityMainView,
      @NonNull ImageViewPager businessDetailsImagePager,
      @NonNull TextView businessDetailsPricingButton, @NonNull TextView businessDetailsScheduleButton,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout, @NonNull View elevationShadow,
      @NonNull NestedScrollView mainContentScrollContainer,
      @NonNull ConstraintLayout schedulePricingButtonArea,
      @NonNull TextSwitcher studioImageAttribution, @NonNull CenterTitleToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.businessDetailsActivityMainContent = businessDetailsActivityMainContent;
    this.businessDetailsActivityMainView = businessDetailsActivityMainView;
    this.businessDetailsImagePager = businessDetailsImagePager;
    this.businessDetailsPricingButton = businessDetailsPricingButton;
    this.businessDetailsScheduleButton = businessDetailsScheduleButton;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.elevationShadow = elevationShadow;
    this.mainContentScrollContainer = mainContentScrollContainer;
    this.schedulePricingButtonArea = schedulePricingButtonArea;
    this.studioImageAttribution = studioImageAttribution;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout_ attributes are not applied,
    // since there is no parent to build layout params for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout's root instead of parent. The
    // parent is still passed so the root's layout params are built for it. Attaching is done on
    // the next lines, which need a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_business_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Lookups run in declaration order, and the first miss wins. If both collapsing_toolbar_layout
    // and toolbar are absent, the break happens at the sixth lookup with id holding
    // collapsing_toolbar_layout, and toolbar is never searched.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No id is read here, and id keeps app_bar_layout's value until the next line overwrites it,
      // so this step can never be the one reported as missing.
      CoordinatorLayout businessDetailsActivityMainContent = (CoordinatorLayout) rootView;

      id = R.id.business_details_activity_main_view;
      BusinessDetailsView businessDetailsActivityMainView = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsActivityMainView == null) {
        break missingId;
      }

      id = R.id.business_details_image_pager;
      ImageViewPager businessDetailsImagePager = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsImagePager == null) {
        break missingId;
      }

      id = R.id.business_details_pricing_button;
      TextView businessDetailsPricingButton = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsPricingButton == null) {
        break missingId;
      }

      id = R.id.business_details_schedule_button;
      TextView businessDetailsScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsScheduleButton == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.elevation_shadow;
      View elevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (elevationShadow == null) {
        break missingId;
      }

      id = R.id.main_content_scroll_container;
      NestedScrollView mainContentScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContentScrollContainer == null) {
        break missingId;
      }

      id = R.id.schedule_pricing_button_area;
      ConstraintLayout schedulePricingButtonArea = ViewBindings.findChildViewById(rootView, id);
      if (schedulePricingButtonArea == null) {
        break missingId;
      }

      id = R.id.studio_image_attribution;
      TextSwitcher studioImageAttribution = ViewBindings.findChildViewById(rootView, id);
      if (studioImageAttribution == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CenterTitleToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityBusinessDetailsBinding((CoordinatorLayout) rootView, appBarLayout,
          businessDetailsActivityMainContent, businessDetailsActivityMainView,
          businessDetailsImagePager, businessDetailsPricingButton, businessDetailsScheduleButton,
          collapsingToolbarLayout, elevationShadow, mainContentScrollContainer,
          schedulePricingButtonArea, studioImageAttribution, toolbar);
    }
    // getResourceName gives the full name in package:type/entry form, which becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
