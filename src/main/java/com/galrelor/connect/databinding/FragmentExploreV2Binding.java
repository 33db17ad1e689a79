/*
 * Connects the explore screen's layout to typed view references so callers can reach its views
 * without searching for them by id. The inflate overloads build the view tree and pass its root to
 * bind. bind looks up each required view in a fixed order and builds the binding only if every
 * lookup succeeds. The first view not found stops the process with a NullPointerException that
 * names that view's resource id. The binding keeps no state beyond the root and the view
 * references fixed at construction.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.galrelor.connect.R;
import com.galrelor.views.MapIconView;

/**
 * Every field is assigned once in the private constructor, so callers can only obtain an instance
 * through inflate or bind. Because bind throws before construction when any lookup fails, no field
 * of a returned instance is ever null.
 */
public final class FragmentExploreV2Binding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * This refers to the same object as rootView: bind casts the root into this field instead of
   * looking it up, so it can never be the missing view.
   */
  @NonNull
  public final CoordinatorLayout businessDetailsActivityMainContent;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final LinearLayoutCompat exploreContentContainer;

  @NonNull
  public final ViewPager exploreContentViewpager;

  @NonNull
  public final MapIconView exploreMap;

  @NonNull
  public final TextView exploreSearchTerm;

  @NonNull
  public final TabLayout exploreTabs;

  @NonNull
  public final LinearLayout noResultsSpellCorrectView;

  @NonNull
  public final ImageView searchBackArrow;

  @NonNull
  public final LinearLayout searchItemsDefaultContainer;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order must match the argument order in bind, because several parameters share a
   * type, such as the two LinearLayout references, and a swap would still compile.
   */
  private FragmentExploreV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout businessDetailsActivityMainContent,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull LinearLayoutCompat exploreContentContainer,
      @NonNull ViewPager exploreContentViewpager, @NonNull MapIconView exploreMap,
      @NonNull TextView exploreSearchTerm, @NonNull TabLayout exploreTabs,
      @NonNull LinearLayout noResultsSpellCorrectView, @NonNull ImageView searchBackArrow,
      @NonNull LinearLayout searchItemsDefaultContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.businessDetailsActivityMainContent = businessDetailsActivityMainContent;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.exploreContentContainer = exploreContentContainer;
    this.exploreContentViewpager = exploreContentViewpager;
    this.exploreMap = exploreMap;
    this.exploreSearchTerm = exploreSearchTerm;
    this.exploreTabs = exploreTabs;
    this.noResultsSpellCorrectView = noResultsSpellCorrectView;
    this.searchBackArrow = searchBackArrow;
    this.searchItemsDefaultContainer = searchItemsDefaultContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExploreV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, and the new root
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent so it can build layout params for the root, but attaching is
    // done by hand on the next line. An attachToParent of true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_explore_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExploreV2Binding bind(@NonNull View rootView) {
    // This holds the id of the lookup in progress, so when the block is left early it still names
    // the view that was not found.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call. Control
    // then falls through to the error path below.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // No lookup is done here because the root itself fills this slot. A root that is not a
      // CoordinatorLayout throws ClassCastException before the remaining lookups run.
      CoordinatorLayout businessDetailsActivityMainContent = (CoordinatorLayout) rootView;

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.explore_content_container;
      LinearLayoutCompat exploreContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (exploreContentContainer == null) {
        break missingId;
      }

      id = R.id.explore_content_viewpager;
      ViewPager exploreContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (exploreContentViewpager == null) {
        break missingId;
      }

      id = R.id.explore_map;
      MapIconView exploreMap = ViewBindings.findChildViewById(rootView, id);
      if (exploreMap == null) {
        break missingId;
      }

      id = R.id.explore_search_term;
      TextView exploreSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchTerm == null) {
        break missingId;
      }

      id = R.id.explore_tabs;
      TabLayout exploreTabs = ViewBindings.findChildViewById(rootView, id);
      if (exploreTabs == null) {
        break missingId;
      }

      id = R.id.no_results_spell_correct_view;
      LinearLayout noResultsSpellCorrectView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsSpellCorrectView == null) {
        break missingId;
      }

      id = R.id.search_back_arrow;
      ImageView searchBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (searchBackArrow == null) {
        break missingId;
      }

      id = R.id.search_items_default_container;
      LinearLayout searchItemsDefaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchItemsDefaultContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups have returned non-null views. The root is
      // cast again for the private rootView field.
      return new FragmentExploreV2Binding((CoordinatorLayout) rootView, appBarLayout,
          businessDetailsActivityMainContent, collapsingToolbarLayout, exploreContentContainer,
          exploreContentViewpager, exploreMap, exploreSearchTerm, exploreTabs,
          noResultsSpellCorrectView, searchBackArrow, searchItemsDefaultContainer, toolbar);
    }
    // getResourceName returns the package, type and entry name of the id. For example, if
    // explore_map is the first view not found, id still holds R.id.explore_map, and the message
    // ends with the app's "id/explore_map" entry. Only the first missing view is reported, even
    // when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
