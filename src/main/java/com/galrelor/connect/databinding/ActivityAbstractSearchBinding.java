/*
 * Holds typed references to the views of the activity_abstract_search layout, so callers can reach
 * them without their own ID lookups. Either inflate overload builds the view tree and hands it to
 * bind. bind finds each required child by resource ID in a fixed order and, if all are found,
 * passes them to the private constructor. The first absent child ends the lookup, and bind throws
 * a NullPointerException naming that ID instead of returning a partly filled binding. The root
 * must be a DrawerLayout; it is both getRoot's result and searchDrawerLayout. The two toolbar
 * views are wrapped in their own binding objects.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.OverlayView;
import com.galrelor.views.RecentLocationsView;
import com.galrelor.views.RecentSearchesView;
import com.galrelor.views.SearchResultsListView;

/**
 * Every field is final and assigned once in the constructor, so the references point into the tree
 * given to bind and are never refreshed afterwards.
 */
public final class ActivityAbstractSearchBinding implements ViewBinding {
  /**
   * Same object as searchDrawerLayout, because bind casts the view it receives and stores it in
   * both places.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout abstractSearchLocationContentContainer;

  @NonNull
  public final RelativeLayout abstractSearchLocationLayout;

  @NonNull
  public final LinearLayout abstractSearchLocationRecentButtonContainer;

  @NonNull
  public final EditText abstractSearchLocationText;

  @NonNull
  public final TextView abstractSearchLocationTextButton;

  @NonNull
  public final FrameLayout abstractSearchMainContent;

  @NonNull
  public final TextView abstractSearchMyLocationText;

  @NonNull
  public final OverlayView abstractSearchOverlay;

  @NonNull
  public final RecentLocationsView abstractSearchRecentLocationsView;

  @NonNull
  public final RecentSearchesView abstractSearchRecentSearchesView;

  @NonNull
  public final SearchResultsListView abstractSearchResultsListView;

  @NonNull
  public final RelativeLayout abstractSearchRoot;

  @NonNull
  public final View containerDivider;

  @NonNull
  public final ImageView keywordSearchCloseButton;

  @NonNull
  public final View mainElevationShadow;

  /**
   * Not looked up by ID: bind stores the root view itself here, because findChildViewById searches
   * only below the root.
   */
  @NonNull
  public final DrawerLayout searchDrawerLayout;

  /**
   * Holds a nested binding built by GradientToolbarBinding.bind from the child with ID toolbar,
   * not the raw view.
   */
  @NonNull
  public final GradientToolbarBinding toolbar;

  @NonNull
  public final FrameLayout toolbarHeader;

  /**
   * Same pattern as toolbar, but the child with ID toolbar_light is wrapped with ToolbarBinding.
   */
  @NonNull
  public final ToolbarBinding toolbarLight;

  /**
   * Private, so instances come only from bind, which reaches this call only after every lookup has
   * returned a non-null view.
   */
  private ActivityAbstractSearchBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout abstractSearchLocationContentContainer,
      @NonNull RelativeLayout abstractSearchLocationLayout,
      @NonNull LinearLayout abstractSearchLocationRecentButtonContainer,
      @NonNull EditText abstractSearchLocationText,
      @NonNull TextView abstractSearchLocationTextButton,
      @NonNull FrameLayout abstractSearchMainContent, @NonNull TextView abstractSearchMyLocationText,
      @NonNull OverlayView abstractSearchOverlay,
      @NonNull RecentLocationsView abstractSearchRecentLocationsView,
      @NonNull RecentSearchesView abstractSearchRecentSearchesView,
      @NonNull SearchResultsListView abstractSearchResultsListView,
      @NonNull RelativeLayout abstractSearchRoot, @NonNull View containerDivider,
      @NonNull ImageView keywordSearchCloseButton, @NonNull View mainElevationShadow,
      @NonNull DrawerLayout searchDrawerLayout, @NonNull GradientToolbarBinding toolbar,
      @NonNull FrameLayout toolbarHeader, @NonNull ToolbarBinding toolbarLight) {
    this.rootView = rootView;
    this.abstractSearchLocationContentContainer = abstractSearchLocationContentContainer;
    this.abstractSearchLocationLayout = abstractSearchLocationLayout;
    this.abstractSearchLocationRecentButtonContainer = abstractSearchLocationRecentButtonContainer;
    this.abstractSearchLocationText = abstractSearchLocationText;
    this.abstractSearchLocationTextButton = abstractSearchLocationTextButton;
    this.abstractSearchMainContent = abstractSearchMainContent;
    this.abstractSearchMyLocationText = abstractSearchMyLocationText;
    this.abstractSearchOverlay = abstractSearchOverlay;
    this.abstractSearchRecentLocationsView = abstractSearchRecentLocationsView;
    this.abstractSearchRecentSearchesView = abstractSearchRecentSearchesView;
    this.abstractSearchResultsListView = abstractSearchResultsListView;
    this.abstractSearchRoot = abstractSearchRoot;
    this.containerDivider = containerDivider;
    this.keywordSearchCloseButton = keywordSearchCloseButton;
    this.mainElevationShadow = mainElevationShadow;
    this.searchDrawerLayout = searchDrawerLayout;
    this.toolbar = toolbar;
    this.toolbarHeader = toolbarHeader;
    this.toolbarLight = toolbarLight;
  }

  /**
   * Returns the top of the bound tree, the DrawerLayout that bind was given.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout params of the XML root element are not resolved against
   * any container.
   */
  @NonNull
  public static ActivityAbstractSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAbstractSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand afterwards, so root is the layout's
    // own top view rather than the parent; a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_abstract_search, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAbstractSearchBinding bind(@NonNull View rootView) {
    // On the first missing required view, leaves the block with id set to that view's ID.
    int id;
    missingId: {
      // Lookups run in this fixed sequence, so when several views are missing only the first one
      // in this order appears in the exception.
      id = R.id.abstract_search_location_content_container;
      RelativeLayout abstractSearchLocationContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchLocationContentContainer == null) {
        break missingId;
      }

      id = R.id.abstract_search_location_layout;
      RelativeLayout abstractSearchLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchLocationLayout == null) {
        break missingId;
      }

      id = R.id.abstract_search_location_recent_button_container;
      LinearLayout abstractSearchLocationRecentButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchLocationRecentButtonContainer == null) {
        break missingId;
      }

      id = R.id.abstract_search_location_text;
      EditText abstractSearchLocationText = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchLocationText == null) {
        break missingId;
      }

      id = R.id.abstract_search_location_text_button;
      TextView abstractSearchLocationTextButton = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchLocationTextButton == null) {
        break missingId;
      }

      id = R.id.abstract_search_main_content;
      FrameLayout abstractSearchMainContent = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchMainContent == null) {
        break missingId;
      }

      id = R.id.abstract_search_my_location_text;
      TextView abstractSearchMyLocationText = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchMyLocationText == null) {
        break missingId;
      }

      id = R.id.abstract_search_overlay;
      OverlayView abstractSearchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchOverlay == null) {
        break missingId;
      }

      id = R.id.abstract_search_recent_locations_view;
      RecentLocationsView abstractSearchRecentLocationsView = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRecentLocationsView == null) {
        break missingId;
      }

      id = R.id.abstract_search_recent_searches_view;
      RecentSearchesView abstractSearchRecentSearchesView = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRecentSearchesView == null) {
        break missingId;
      }

      id = R.id.abstract_search_results_list_view;
      SearchResultsListView abstractSearchResultsListView = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchResultsListView == null) {
        break missingId;
      }

      id = R.id.abstract_search_root;
      RelativeLayout abstractSearchRoot = ViewBindings.findChildViewById(rootView, id);
      if (abstractSearchRoot == null) {
        break missingId;
      }

      id = R.id.container_divider;
      View containerDivider = ViewBindings.findChildViewById(rootView, id);
      if (containerDivider == null) {
        break missingId;
      }

      id = R.id.keyword_search_close_button;
      ImageView keywordSearchCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (keywordSearchCloseButton == null) {
        break missingId;
      }

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      // The root is taken by cast rather than by ID; if it is not a DrawerLayout, a
      // ClassCastException is thrown here, but only after every earlier lookup has succeeded.
      DrawerLayout searchDrawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The found toolbar view goes to GradientToolbarBinding.bind, and the result, not the view,
      // is passed to the constructor.
      GradientToolbarBinding toolbarBinding = GradientToolbarBinding.bind(toolbar);

      id = R.id.toolbar_header;
      FrameLayout toolbarHeader = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }

      id = R.id.toolbar_light;
      View toolbarLight = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLight == null) {
        break missingId;
      }
      // Likewise wraps the toolbar_light view in a ToolbarBinding before construction.
      ToolbarBinding toolbarLightBinding = ToolbarBinding.bind(toolbarLight);

      // The same rootView object is passed twice, cast once here and once earlier as
      // searchDrawerLayout.
      return new ActivityAbstractSearchBinding((DrawerLayout) rootView,
          abstractSearchLocationContentContainer, abstractSearchLocationLayout,
          abstractSearchLocationRecentButtonContainer, abstractSearchLocationText,
          abstractSearchLocationTextButton, abstractSearchMainContent,
          abstractSearchMyLocationText, abstractSearchOverlay, abstractSearchRecentLocationsView,
          abstractSearchRecentSearchesView, abstractSearchResultsListView, abstractSearchRoot,
          containerDivider, keywordSearchCloseButton, mainElevationShadow, searchDrawerLayout,
          toolbarBinding, toolbarHeader, toolbarLightBinding);
    }
    // For a missing toolbar the message reads "Missing required view with ID:
    // com.galrelor.connect:id/toolbar", using the resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int ID left by the last failed step back into its name, so the
    // message names the view that is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
