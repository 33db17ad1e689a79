/*
 * Binds a layout whose root is a SwipeRefreshLayout holding a results RecyclerView. inflate builds
 * the tree and calls bind, which treats the root as the refresh container and then looks up the
 * single required list view. If that view is missing, bind throws a NullPointerException naming
 * its id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentFitnessSearchBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * This is the same object as rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final SwipeRefreshLayout recyclerContent;

  @NonNull
  public final RecyclerView searchResultsRecycler;

  private FragmentFitnessSearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout recyclerContent, @NonNull RecyclerView searchResultsRecycler) {
    this.rootView = rootView;
    this.recyclerContent = recyclerContent;
    this.searchResultsRecycler = searchResultsRecycler;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitnessSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitnessSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the root is added only by the explicit addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_fitness_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitnessSearchBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root of the wrong type throws ClassCastException even
    // when the results list is present.
    SwipeRefreshLayout recyclerContent = (SwipeRefreshLayout) rootView;

    int id;
    missingId: {
      // This is the only lookup, so the error path below can only ever name
      // search_results_recycler.
      id = R.id.search_results_recycler;
      RecyclerView searchResultsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecycler == null) {
        break missingId;
      }

      return new FragmentFitnessSearchBinding((SwipeRefreshLayout) rootView, recyclerContent,
          searchResultsRecycler);
    }
    // id still holds R.id.search_results_recycler here, and its full resource name is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
