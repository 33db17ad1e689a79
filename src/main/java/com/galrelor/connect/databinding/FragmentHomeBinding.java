/*
 * Binds the home screen layout, rooted in a ConstraintLayout, and exposes a nested scroll view,
 * two LinearLayout containers, four ComposeView hosts, a status-bar scrim view and three included
 * layouts held as nested bindings. Two of those includes share the ComponentNoLocationCardBinding
 * type under different ids, so each gets its own instance over its own view. The inflate overloads
 * feed bind, which looks up eleven children in a fixed order and builds each nested binding as
 * soon as its root is found. The first missing id stops it with a NullPointerException naming that
 * id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView contentScrollView;

  /**
   * A nested binding built in bind from the view under global_location_indicator, not the view
   * itself.
   */
  @NonNull
  public final ComponentGlobalLocationIndicatorBinding globalLocationIndicator;

  /**
   * ComposeView fields are found like ordinary views; bind sets no content on them.
   */
  @NonNull
  public final ComposeView homeCategories;

  @NonNull
  public final LinearLayout homeContent;

  @NonNull
  public final LinearLayout homeFragmentContentContainer;

  @NonNull
  public final ComposeView homeSearchBar;

  /**
   * This field and the next have the same binding type, but each wraps a different view found
   * under its own id.
   */
  @NonNull
  public final ComponentNoLocationCardBinding noLocationCardWithCarousels;

  @NonNull
  public final ComponentNoLocationCardBinding noLocationCardWithoutCarousels;

  @NonNull
  public final ComposeView noLocationHomeCategories;

  @NonNull
  public final ComposeView noLocationHomeSearchBar;

  /**
   * A plain View, because bind only needs its id to be present.
   */
  @NonNull
  public final View statusBarScrim;

  /**
   * Private, so instances come only from bind after all eleven lookups succeed.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView contentScrollView,
      @NonNull ComponentGlobalLocationIndicatorBinding globalLocationIndicator,
      @NonNull ComposeView homeCategories, @NonNull LinearLayout homeContent,
      @NonNull LinearLayout homeFragmentContentContainer, @NonNull ComposeView homeSearchBar,
      @NonNull ComponentNoLocationCardBinding noLocationCardWithCarousels,
      @NonNull ComponentNoLocationCardBinding noLocationCardWithoutCarousels,
      @NonNull ComposeView noLocationHomeCategories, @NonNull ComposeView noLocationHomeSearchBar,
      @NonNull View statusBarScrim) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.globalLocationIndicator = globalLocationIndicator;
    this.homeCategories = homeCategories;
    this.homeContent = homeContent;
    this.homeFragmentContentContainer = homeFragmentContentContainer;
    this.homeSearchBar = homeSearchBar;
    this.noLocationCardWithCarousels = noLocationCardWithCarousels;
    this.noLocationCardWithoutCarousels = noLocationCardWithoutCarousels;
    this.noLocationHomeCategories = noLocationHomeCategories;
    this.noLocationHomeSearchBar = noLocationHomeSearchBar;
    this.statusBarScrim = statusBarScrim;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params. With attachToParent true,
    // parent must be non-null, and the root is added before bind.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first, so the exit after the labelled block knows which child failed.
   * Example: if noLocationCardWithoutCarousels is absent, the first six lookups succeed and two
   * nested bindings are built, one for the global indicator and one for the first no-location
   * card. Then id is set to R.id.noLocationCardWithoutCarousels and the message names it.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.global_location_indicator;
      // Typed as View because it serves only as input to
      // ComponentGlobalLocationIndicatorBinding.bind.
      View globalLocationIndicator = ViewBindings.findChildViewById(rootView, id);
      if (globalLocationIndicator == null) {
        break missingId;
      }
      ComponentGlobalLocationIndicatorBinding binding_globalLocationIndicator = ComponentGlobalLocationIndicatorBinding.bind(globalLocationIndicator);

      id = R.id.home_categories;
      ComposeView homeCategories = ViewBindings.findChildViewById(rootView, id);
      if (homeCategories == null) {
        break missingId;
      }

      id = R.id.home_content;
      LinearLayout homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }

      id = R.id.home_fragment_content_container;
      LinearLayout homeFragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentContentContainer == null) {
        break missingId;
      }

      id = R.id.home_search_bar;
      ComposeView homeSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (homeSearchBar == null) {
        break missingId;
      }

      id = R.id.noLocationCardWithCarousels;
      View noLocationCardWithCarousels = ViewBindings.findChildViewById(rootView, id);
      if (noLocationCardWithCarousels == null) {
        break missingId;
      }
      // Its own ComponentNoLocationCardBinding instance, separate from the one built below for
      // noLocationCardWithoutCarousels.
      ComponentNoLocationCardBinding binding_noLocationCardWithCarousels = ComponentNoLocationCardBinding.bind(noLocationCardWithCarousels);

      id = R.id.noLocationCardWithoutCarousels;
      View noLocationCardWithoutCarousels = ViewBindings.findChildViewById(rootView, id);
      if (noLocationCardWithoutCarousels == null) {
        break missingId;
      }
      ComponentNoLocationCardBinding binding_noLocationCardWithoutCarousels = ComponentNoLocationCardBinding.bind(noLocationCardWithoutCarousels);

      id = R.id.no_location_home_categories;
      ComposeView noLocationHomeCategories = ViewBindings.findChildViewById(rootView, id);
      if (noLocationHomeCategories == null) {
        break missingId;
      }

      id = R.id.no_location_home_search_bar;
      ComposeView noLocationHomeSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (noLocationHomeSearchBar == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, contentScrollView,
          binding_globalLocationIndicator, homeCategories, homeContent,
          homeFragmentContentContainer, homeSearchBar, binding_noLocationCardWithCarousels,
          binding_noLocationCardWithoutCarousels, noLocationHomeCategories, noLocationHomeSearchBar,
          statusBarScrim);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
