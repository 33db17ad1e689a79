/*
 * Exposes each required view of the search entry layout as a typed field, including the root under
 * a second name. Both inflate overloads end in bind. bind looks up every child by ID in
 * alphabetical order of the ID names and stops at the first one that is absent, throwing with that
 * ID's resource name. Otherwise it hands all views to the private constructor in one call, so a
 * returned instance never holds a null view and callers need no null checks.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;
import com.galrelor.views.ScrollingValuePicker;

public final class ActivitySearchEntryBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; the same object is also published as
   * activitySearchEntryContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView actionClearSearch;

  @NonNull
  public final ImageView actionClearSearchLocation;

  /**
   * Not a child: bind assigns the cast root here, so this is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout activitySearchEntryContainer;

  @NonNull
  public final FrameLayout clearRecents;

  /**
   * Typed as ScrollingValuePicker. bind's lookup casts to this class, so a view of another class
   * under distance_slider makes bind throw ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ScrollingValuePicker distanceSlider;

  @NonNull
  public final EditText exploreSearchLocationTerm;

  /**
   * Bound as EditText in this layout, while the deals list binding binds the same ID name as
   * TextView. Each binding's type reflects only its own layout.
   */
  @NonNull
  public final EditText exploreSearchTerm;

  @NonNull
  public final FrameLayout headerEntrySearchContainer;

  @NonNull
  public final FrameLayout headerEntrySearchLocationContainer;

  @NonNull
  public final TextView nearMyLocationButton;

  @NonNull
  public final ProgressBar progressIndicatorSearchActivity;

  @NonNull
  public final ScrollView recentSearchesContainer;

  /**
   * Typed as MBLinearLayoutCompat, so the same cast rule applies as for distanceSlider.
   */
  @NonNull
  public final MBLinearLayoutCompat recentSearchesList;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final LinearLayout searchEmptyContainerView;

  @NonNull
  public final FrameLayout searchEntryHeaderContent;

  @NonNull
  public final FrameLayout searchLocationDistanceContainer;

  @NonNull
  public final TextView searchQueryAction;

  @NonNull
  public final TextView seeAllRecents;

  @NonNull
  public final RecyclerView suggestedSearchList;

  @NonNull
  public final TextView tvRecent;

  /**
   * Private, so construction goes through bind, which has checked every looked-up argument for
   * null.
   */
  private ActivitySearchEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actionClearSearch, @NonNull ImageView actionClearSearchLocation,
      @NonNull ConstraintLayout activitySearchEntryContainer, @NonNull FrameLayout clearRecents,
      @NonNull ScrollingValuePicker distanceSlider, @NonNull EditText exploreSearchLocationTerm,
      @NonNull EditText exploreSearchTerm, @NonNull FrameLayout headerEntrySearchContainer,
      @NonNull FrameLayout headerEntrySearchLocationContainer,
      @NonNull TextView nearMyLocationButton, @NonNull ProgressBar progressIndicatorSearchActivity,
      @NonNull ScrollView recentSearchesContainer,
      @NonNull MBLinearLayoutCompat recentSearchesList, @NonNull ImageView searchClose,
      @NonNull LinearLayout searchEmptyContainerView,
      @NonNull FrameLayout searchEntryHeaderContent,
      @NonNull FrameLayout searchLocationDistanceContainer, @NonNull TextView searchQueryAction,
      @NonNull TextView seeAllRecents, @NonNull RecyclerView suggestedSearchList,
      @NonNull TextView tvRecent) {
    this.rootView = rootView;
    // Stores references only; no listener, adapter or state is set on any view here.
    this.actionClearSearch = actionClearSearch;
    this.actionClearSearchLocation = actionClearSearchLocation;
    this.activitySearchEntryContainer = activitySearchEntryContainer;
    this.clearRecents = clearRecents;
    this.distanceSlider = distanceSlider;
    this.exploreSearchLocationTerm = exploreSearchLocationTerm;
    this.exploreSearchTerm = exploreSearchTerm;
    this.headerEntrySearchContainer = headerEntrySearchContainer;
    this.headerEntrySearchLocationContainer = headerEntrySearchLocationContainer;
    this.nearMyLocationButton = nearMyLocationButton;
    this.progressIndicatorSearchActivity = progressIndicatorSearchActivity;
    this.recentSearchesContainer = recentSearchesContainer;
    this.recentSearchesList = recentSearchesList;
    this.searchClose = searchClose;
    this.searchEmptyContainerView = searchEmptyContainerView;
    this.searchEntryHeaderContent = searchEntryHeaderContent;
    this.searchLocationDistanceContainer = searchLocationDistanceContainer;
    this.searchQueryAction = searchQueryAction;
    this.seeAllRecents = seeAllRecents;
    this.suggestedSearchList = suggestedSearchList;
    this.tvRecent = tvRecent;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still passing the parent lets the parent shape the root's layout params
    // without attaching it yet.
    View root = inflater.inflate(R.layout.activity_search_entry, parent, false);
    // A true flag with a null parent reaches parent.addView and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchEntryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block so its ID can be reported.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID name, so when several views are absent only the
      // first is reported. For example, if both clear_recents and tv_recent are missing, the
      // message names clear_recents.
      id = R.id.action_clear_search;
      ImageView actionClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (actionClearSearch == null) {
        break missingId;
      }

      id = R.id.action_clear_search_location;
      ImageView actionClearSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (actionClearSearchLocation == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById searches below the root and would not
      // return the root itself.
      ConstraintLayout activitySearchEntryContainer = (ConstraintLayout) rootView;

      id = R.id.clear_recents;
      FrameLayout clearRecents = ViewBindings.findChildViewById(rootView, id);
      if (clearRecents == null) {
        break missingId;
      }

      id = R.id.distance_slider;
      // The target type is inferred from the local variable's declared type, so this is where a
      // class mismatch would surface.
      ScrollingValuePicker distanceSlider = ViewBindings.findChildViewById(rootView, id);
      if (distanceSlider == null) {
        break missingId;
      }

      id = R.id.explore_search_location_term;
      EditText exploreSearchLocationTerm = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchLocationTerm == null) {
        break missingId;
      }

      id = R.id.explore_search_term;
      EditText exploreSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchTerm == null) {
        break missingId;
      }

      id = R.id.header_entry_search_container;
      FrameLayout headerEntrySearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerEntrySearchContainer == null) {
        break missingId;
      }

      id = R.id.header_entry_search_location_container;
      FrameLayout headerEntrySearchLocationContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerEntrySearchLocationContainer == null) {
        break missingId;
      }

      id = R.id.near_my_location_button;
      TextView nearMyLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (nearMyLocationButton == null) {
        break missingId;
      }

      id = R.id.progress_indicator_search_activity;
      ProgressBar progressIndicatorSearchActivity = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorSearchActivity == null) {
        break missingId;
      }

      id = R.id.recent_searches_container;
      ScrollView recentSearchesContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesContainer == null) {
        break missingId;
      }

      id = R.id.recent_searches_list;
      MBLinearLayoutCompat recentSearchesList = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchesList == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = ViewBindings.findChildViewById(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.search_empty_container_view;
      LinearLayout searchEmptyContainerView = ViewBindings.findChildViewById(rootView, id);
      if (searchEmptyContainerView == null) {
        break missingId;
      }

      id = R.id.search_entry_header_content;
      FrameLayout searchEntryHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (searchEntryHeaderContent == null) {
        break missingId;
      }

      id = R.id.search_location_distance_container;
      FrameLayout searchLocationDistanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationDistanceContainer == null) {
        break missingId;
      }

      id = R.id.search_query_action;
      TextView searchQueryAction = ViewBindings.findChildViewById(rootView, id);
      if (searchQueryAction == null) {
        break missingId;
      }

      id = R.id.see_all_recents;
      TextView seeAllRecents = ViewBindings.findChildViewById(rootView, id);
      if (seeAllRecents == null) {
        break missingId;
      }

      id = R.id.suggested_search_list;
      // bind only finds this RecyclerView; setting its adapter and layout manager is left to the
      // caller.
      RecyclerView suggestedSearchList = ViewBindings.findChildViewById(rootView, id);
      if (suggestedSearchList == null) {
        break missingId;
      }

      id = R.id.tv_recent;
      TextView tvRecent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecent == null) {
        break missingId;
      }

      // Arguments are positional and several neighbours share a type, such as the runs of
      // FrameLayout and TextView parameters. A reordering here would compile yet bind the wrong
      // views to fields.
      return new ActivitySearchEntryBinding((ConstraintLayout) rootView, actionClearSearch,
          actionClearSearchLocation, activitySearchEntryContainer, clearRecents, distanceSlider,
          exploreSearchLocationTerm, exploreSearchTerm, headerEntrySearchContainer,
          headerEntrySearchLocationContainer, nearMyLocationButton, progressIndicatorSearchActivity,
          recentSearchesContainer, recentSearchesList, searchClose, searchEmptyContainerView,
          searchEntryHeaderContent, searchLocationDistanceContainer, searchQueryAction,
          seeAllRecents, suggestedSearchList, tvRecent);
    }
    // Reached only after a break, when id still holds the failed lookup's ID. getResourceName
    // renders it as package:type/entry for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
