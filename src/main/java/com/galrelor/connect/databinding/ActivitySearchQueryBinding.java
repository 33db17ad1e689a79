/*
 * Binds the views of the search query screen's layout, including three included sub-layouts, to
 * typed fields. Both inflate overloads end in bind, which checks twenty-one required children in a
 * fixed order. For each include, bind finds the included root as a plain View and passes it to
 * that layout's own binding class, keeping the resulting binding in place of the view. When every
 * lookup succeeds, the root is cast to ConstraintLayout and one immutable instance is returned.
 * Otherwise a NullPointerException names the first id that was not found.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding class for the layout file activity_search_query.xml
 */
public final class ActivitySearchQueryBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy; getRoot hands it out, and the cast in bind fixes its type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout autoCompleteMoreResultsContainer;

  @NonNull
  public final NestedScrollView autoCompleteScrollView;

  @NonNull
  public final RecyclerView autoSuggestionList;

  @NonNull
  public final ConstraintLayout clLocation;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View dividerAutoComplete;

  /**
   * This and the next two fields are ConstraintLayout helper views. bind treats them like any
   * other child, and this class never reads which views they reference.
   */
  @NonNull
  public final Group groupAutoCompleteStudios;

  @NonNull
  public final Group groupAutoCompleteStudiosTags;

  @NonNull
  public final Group groupAutoCompleteTags;

  @NonNull
  public final ImageView ivClearSearchLocation;

  @NonNull
  public final ImageView ivClearSearchTerm;

  /**
   * Holds a binding for the included sub-layout rather than the view. Its root is the child found
   * under the layoutAutoCompleteStudios id, and that layout's own views are reached through it.
   */
  @NonNull
  public final LayoutAutoCompleteStudiosBinding layoutAutoCompleteStudios;

  @NonNull
  public final LayoutAutoCompleteTagsBinding layoutAutoCompleteTags;

  /**
   * The id layoutRecentSearch maps to LayoutRecentSearchContainerBinding, whose name does not
   * match the field.
   */
  @NonNull
  public final LayoutRecentSearchContainerBinding layoutRecentSearch;

  /**
   * Kept apart from autoCompleteScrollView. Both are required, so removing either id from the
   * layout makes bind throw.
   */
  @NonNull
  public final NestedScrollView legacyAutoCompleteScrollView;

  @NonNull
  public final RecyclerView popularSearchList;

  @NonNull
  public final ProgressBar progressIndicatorSearchActivity;

  @NonNull
  public final ImageView searchBackArrow;

  @NonNull
  public final EditText searchLocationText;

  @NonNull
  public final ConstraintLayout searchTermContainer;

  @NonNull
  public final EditText searchTermText;

  @NonNull
  public final TextView tvPopularSearches;

  /**
   * Private, so bind is the only caller. bind passes in the three include bindings already built,
   * so no field can be null.
   */
  private ActivitySearchQueryBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull FrameLayout autoCompleteMoreResultsContainer,
                                     @NonNull NestedScrollView autoCompleteScrollView,
                                     @NonNull RecyclerView autoSuggestionList,
                                     @NonNull ConstraintLayout clLocation,
                                     @NonNull View dividerAutoComplete,
                                     @NonNull Group groupAutoCompleteStudios,
                                     @NonNull Group groupAutoCompleteStudiosTags,
                                     @NonNull Group groupAutoCompleteTags,
                                     @NonNull ImageView ivClearSearchLocation,
                                     @NonNull ImageView ivClearSearchTerm,
                                     @NonNull LayoutAutoCompleteStudiosBinding layoutAutoCompleteStudios,
                                     @NonNull LayoutAutoCompleteTagsBinding layoutAutoCompleteTags,
                                     @NonNull LayoutRecentSearchContainerBinding layoutRecentSearch,
                                     @NonNull NestedScrollView legacyAutoCompleteScrollView,
                                     @NonNull RecyclerView popularSearchList,
                                     @NonNull ProgressBar progressIndicatorSearchActivity,
                                     @NonNull ImageView searchBackArrow,
                                     @NonNull EditText searchLocationText,
                                     @NonNull ConstraintLayout searchTermContainer,
                                     @NonNull EditText searchTermText,
                                     @NonNull TextView tvPopularSearches) {
    this.rootView = rootView;
    this.autoCompleteMoreResultsContainer = autoCompleteMoreResultsContainer;
    this.autoCompleteScrollView = autoCompleteScrollView;
    this.autoSuggestionList = autoSuggestionList;
    this.clLocation = clLocation;
    this.dividerAutoComplete = dividerAutoComplete;
    this.groupAutoCompleteStudios = groupAutoCompleteStudios;
    this.groupAutoCompleteStudiosTags = groupAutoCompleteStudiosTags;
    this.groupAutoCompleteTags = groupAutoCompleteTags;
    this.ivClearSearchLocation = ivClearSearchLocation;
    this.ivClearSearchTerm = ivClearSearchTerm;
    this.layoutAutoCompleteStudios = layoutAutoCompleteStudios;
    this.layoutAutoCompleteTags = layoutAutoCompleteTags;
    this.layoutRecentSearch = layoutRecentSearch;
    this.legacyAutoCompleteScrollView = legacyAutoCompleteScrollView;
    this.popularSearchList = popularSearchList;
    this.progressIndicatorSearchActivity = progressIndicatorSearchActivity;
    this.searchBackArrow = searchBackArrow;
    this.searchLocationText = searchLocationText;
    this.searchTermContainer = searchTermContainer;
    this.searchTermText = searchTermText;
    this.tvPopularSearches = tvPopularSearches;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view given to bind, typed as ConstraintLayout because bind cast it before
    // construction.
    return rootView;
  }

  @NonNull
  public static ActivitySearchQueryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and must be attached by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchQueryBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for the root's layout params. Attaching is done by hand below,
    // so the layout's own root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_search_query, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchQueryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    // The lookups do not depend on each other, so their order only decides which id is reported.
    // For example, if both search_back_arrow and search_term_text are missing, the message names
    // search_back_arrow.
    missingId: {
      id = R.id.autoCompleteMoreResultsContainer;
      FrameLayout autoCompleteMoreResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteMoreResultsContainer == null) {
        break missingId;
      }

      id = R.id.autoCompleteScrollView;
      NestedScrollView autoCompleteScrollView = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteScrollView == null) {
        break missingId;
      }

      id = R.id.auto_suggestion_list;
      RecyclerView autoSuggestionList = ViewBindings.findChildViewById(rootView, id);
      if (autoSuggestionList == null) {
        break missingId;
      }

      id = R.id.clLocation;
      ConstraintLayout clLocation = ViewBindings.findChildViewById(rootView, id);
      if (clLocation == null) {
        break missingId;
      }

      id = R.id.dividerAutoComplete;
      View dividerAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (dividerAutoComplete == null) {
        break missingId;
      }

      id = R.id.groupAutoCompleteStudios;
      Group groupAutoCompleteStudios = ViewBindings.findChildViewById(rootView, id);
      if (groupAutoCompleteStudios == null) {
        break missingId;
      }

      id = R.id.groupAutoCompleteStudiosTags;
      Group groupAutoCompleteStudiosTags = ViewBindings.findChildViewById(rootView, id);
      if (groupAutoCompleteStudiosTags == null) {
        break missingId;
      }

      id = R.id.groupAutoCompleteTags;
      Group groupAutoCompleteTags = ViewBindings.findChildViewById(rootView, id);
      if (groupAutoCompleteTags == null) {
        break missingId;
      }

      id = R.id.ivClearSearchLocation;
      ImageView ivClearSearchLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearchLocation == null) {
        break missingId;
      }

      id = R.id.ivClearSearchTerm;
      ImageView ivClearSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearchTerm == null) {
        break missingId;
      }

      // For an include, this finds the included layout's root under the include's id. Only after
      // this null check passes is the view handed to the child binding.
      id = R.id.layoutAutoCompleteStudios;
      View layoutAutoCompleteStudios = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoCompleteStudios == null) {
        break missingId;
      }
      // If the child binding's bind throws, that exception leaves this method directly and skips
      // the id reporting at the end.
      LayoutAutoCompleteStudiosBinding binding_layoutAutoCompleteStudios = LayoutAutoCompleteStudiosBinding.bind(layoutAutoCompleteStudios);

      id = R.id.layoutAutoCompleteTags;
      View layoutAutoCompleteTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutAutoCompleteTags == null) {
        break missingId;
      }
      // Same two steps for the tags include: check the id, then wrap the found view.
      LayoutAutoCompleteTagsBinding binding_layoutAutoCompleteTags = LayoutAutoCompleteTagsBinding.bind(layoutAutoCompleteTags);

      id = R.id.layoutRecentSearch;
      View layoutRecentSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentSearch == null) {
        break missingId;
      }
      // The recent-search include is wrapped in LayoutRecentSearchContainerBinding, and the field
      // keeps that binding rather than the view.
      LayoutRecentSearchContainerBinding binding_layoutRecentSearch = LayoutRecentSearchContainerBinding.bind(layoutRecentSearch);

      id = R.id.legacyAutoCompleteScrollView;
      NestedScrollView legacyAutoCompleteScrollView = ViewBindings.findChildViewById(rootView, id);
      if (legacyAutoCompleteScrollView == null) {
        break missingId;
      }

      id = R.id.popular_search_list;
      RecyclerView popularSearchList = ViewBindings.findChildViewById(rootView, id);
      if (popularSearchList == null) {
        break missingId;
      }

      id = R.id.progress_indicator_search_activity;
      ProgressBar progressIndicatorSearchActivity = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorSearchActivity == null) {
        break missingId;
      }

      id = R.id.search_back_arrow;
      ImageView searchBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (searchBackArrow == null) {
        break missingId;
      }

      id = R.id.search_location_text;
      EditText searchLocationText = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationText == null) {
        break missingId;
      }

      id = R.id.search_term_container;
      ConstraintLayout searchTermContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchTermContainer == null) {
        break missingId;
      }

      id = R.id.search_term_text;
      EditText searchTermText = ViewBindings.findChildViewById(rootView, id);
      if (searchTermText == null) {
        break missingId;
      }

      id = R.id.tvPopularSearches;
      TextView tvPopularSearches = ViewBindings.findChildViewById(rootView, id);
      if (tvPopularSearches == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups pass. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivitySearchQueryBinding((ConstraintLayout) rootView,
          autoCompleteMoreResultsContainer, autoCompleteScrollView, autoSuggestionList, clLocation,
          dividerAutoComplete, groupAutoCompleteStudios, groupAutoCompleteStudiosTags,
          groupAutoCompleteTags, ivClearSearchLocation, ivClearSearchTerm,
          binding_layoutAutoCompleteStudios, binding_layoutAutoCompleteTags,
          binding_layoutRecentSearch, legacyAutoCompleteScrollView, popularSearchList,
          progressIndicatorSearchActivity, searchBackArrow, searchLocationText, searchTermContainer,
          searchTermText, tvPopularSearches);
    }
    // id holds the failing lookup's value. For example, a missing tvPopularSearches is reported as
    // the app's package followed by :id/tvPopularSearches.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind or inflate get no compile-time prompt to handle a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
