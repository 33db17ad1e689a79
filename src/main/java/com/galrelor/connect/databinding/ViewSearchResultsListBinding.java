package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_search_results_list} layout resource.
 */
public final class ViewSearchResultsListBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind() casts it to ListView.
   */
  @NonNull
  private final ListView rootView;

  /**
   * Same object as rootView, because the id is on the layout's root element.
   */
  @NonNull
  public final ListView searchResultsListView;

  private ViewSearchResultsListBinding(@NonNull ListView rootView,
      @NonNull ListView searchResultsListView) {
    this.rootView = rootView;
    this.searchResultsListView = searchResultsListView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSearchResultsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @param parent The root view that serves as the parent of the inflated root view.
   * @param attachToParent true to attach the inflated root view to the parent. false otherwise.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSearchResultsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The ListView itself is returned and attached
    // below on request.
    View root = inflater.inflate(R.layout.view_search_results_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSearchResultsListBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root already is this list, so it fills both fields.
    ListView searchResultsListView = (ListView) rootView;

    return new ViewSearchResultsListBinding((ListView) rootView, searchResultsListView);
  }
}
