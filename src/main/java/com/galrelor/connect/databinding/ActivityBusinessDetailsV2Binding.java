/*
 * Binds the second business-details layout. It holds the same views as the first, plus a
 * bottom-button ConstraintLayout, a ComposeView, a bottom Space and a get-deal TextView. inflate
 * builds the tree from the layout resource and passes its root to bind, which runs fifteen id
 * lookups in a fixed order and builds the binding only when all succeed. The root
 * CoordinatorLayout doubles as the main-content field. Callers show getRoot and drive the child
 * views, including the embedded ComposeView, through the final fields. A missing view makes bind
 * throw with its resource name.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.ImageViewPager;
import com.galrelor.views.BusinessDetailsView;
import com.galrelor.views.CenterTitleToolbar;

public final class ActivityBusinessDetailsV2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Same object as rootView. bind assigns the cast root here instead of looking up a child, so
   * this field can never be the missing view.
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
  public final ConstraintLayout clBottomButtons;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  /**
   * A ComposeView is a View that hosts Jetpack Compose content, which callers supply through this
   * field with setContent.
   */
  @NonNull
  public final ComposeView cvDealDetailsDrawer;

  @NonNull
  public final View elevationShadow;

  @NonNull
  public final NestedScrollView mainContentScrollContainer;

  @NonNull
  public final ConstraintLayout schedulePricingButtonArea;

  /**
   * Space comes from the androidx legacy widget package, not android.widget, so code using this
   * field needs that import.
   */
  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final TextSwitcher studioImageAttribution;

  @NonNull
  public final CenterTitleToolbar toolbar;

  @NonNull
  public final TextView tvGetDeal;

  /**
   * Private, and reached only from bind after all fifteen lookups succeed, so every field holds a
   * found view.
   */
  private ActivityBusinessDetailsV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout businessDetailsActivityMainContent,
      @NonNull BusinessDetailsView businessDetailsActivityMainView,
      @NonNull ImageViewPager businessDetailsImagePager,
      @NonNull TextView businessDetailsPricingButton, @NonNull TextView businessDetailsScheduleButton,
      @NonNull ConstraintLayout clBottomButtons,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull ComposeView cvDealDetailsDrawer, @NonNull View elevationShadow,
      @NonNull NestedScrollView mainContentScrollContainer,
      @NonNull ConstraintLayout schedulePricingButtonArea, @NonNull Space spaceBottom,
      @NonNull TextSwitcher studioImageAttribution, @NonNull CenterTitleToolbar toolbar,
      @NonNull TextView tvGetDeal) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.businessDetailsActivityMainContent = businessDetailsActivityMainContent;
    this.businessDetailsActivityMainView = businessDetailsActivityMainView;
    this.businessDetailsImagePager = businessDetailsImagePager;
    this.businessDetailsPricingButton = businessDetailsPricingButton;
    this.businessDetailsScheduleButton = businessDetailsScheduleButton;
    this.clBottomButtons = clBottomButtons;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.cvDealDetailsDrawer = cvDealDetailsDrawer;
    this.elevationShadow = elevationShadow;
    this.mainContentScrollContainer = mainContentScrollContainer;
    this.schedulePricingButtonArea = schedulePricingButtonArea;
    this.spaceBottom = spaceBottom;
    this.studioImageAttribution = studioImageAttribution;
    this.toolbar = toolbar;
    this.tvGetDeal = tvGetDeal;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessDetailsV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root is left detached and its layout_ attributes are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessDetailsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's root and not parent,
    // which bind needs. The parent still supplies layout params, and the attach below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_business_details_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessDetailsV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Each miss leaves id at the view just searched. For example, with cl_bottom_buttons and
    // tv_get_deal both absent, the break comes at the sixth lookup, the message names
    // cl_bottom_buttons, and the remaining nine lookups are skipped.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // Needs no id, so id keeps app_bar_layout until the next assignment, and this step never
      // triggers the error.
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

      id = R.id.cl_bottom_buttons;
      ConstraintLayout clBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (clBottomButtons == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.cv_deal_details_drawer;
      ComposeView cvDealDetailsDrawer = ViewBindings.findChildViewById(rootView, id);
      if (cvDealDetailsDrawer == null) {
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

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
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

      id = R.id.tv_get_deal;
      TextView tvGetDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvGetDeal == null) {
        break missingId;
      }

      // The root is cast again for the root field. A root that is not a CoordinatorLayout would
      // already have failed at the earlier cast for the main-content field.
      return new ActivityBusinessDetailsV2Binding((CoordinatorLayout) rootView, appBarLayout,
          businessDetailsActivityMainContent, businessDetailsActivityMainView,
          businessDetailsImagePager, businessDetailsPricingButton, businessDetailsScheduleButton,
          clBottomButtons, collapsingToolbarLayout, cvDealDetailsDrawer, elevationShadow,
          mainContentScrollContainer, schedulePricingButtonArea, spaceBottom,
          studioImageAttribution, toolbar, tvGetDeal);
    }
    // Resolves the id to its full resource name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
