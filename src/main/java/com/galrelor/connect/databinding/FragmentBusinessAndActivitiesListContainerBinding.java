/*
 * Binds a scrolling container that holds a no-results section, a progress bar and two
 * RecyclerViews, one for the business-and-activities list and one for deals. Inflate loads the
 * layout and passes its root to bind. Bind finds each child in order and wraps the no-results view
 * with its own binding before checking the rest. It either returns a fully populated holder under
 * a NestedScrollView root or throws naming the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentBusinessAndActivitiesListContainerBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The included no-results section, already bound, so its inner views are reachable through this
   * object.
   */
  @NonNull
  public final SearchNoResultsContainerBinding noBusinessContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvBusinessAndActivitiesList;

  @NonNull
  public final RecyclerView rvDeals;

  /**
   * Private, so instances only come from bind once all four children are resolved.
   */
  private FragmentBusinessAndActivitiesListContainerBinding(@NonNull NestedScrollView rootView,
      @NonNull SearchNoResultsContainerBinding noBusinessContainer,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvBusinessAndActivitiesList,
      @NonNull RecyclerView rvDeals) {
    this.rootView = rootView;
    this.noBusinessContainer = noBusinessContainer;
    this.progressBar = progressBar;
    this.rvBusinessAndActivitiesList = rvBusinessAndActivitiesList;
    this.rvDeals = rvDeals;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessAndActivitiesListContainerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessAndActivitiesListContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout parameters only. Attaching happens below, and only
    // when requested with a non-null parent.
    View root = inflater.inflate(R.layout.fragment_business_and_activities_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessAndActivitiesListContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // This is the first id checked, so a missing no-results section is reported before any
      // missing list or progress bar.
      id = R.id.no_business_container;
      View noBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (noBusinessContainer == null) {
        break missingId;
      }
      // The nested bind runs before progress_bar is checked. If it throws, the exception leaves
      // this method and the later lookups do not run.
      SearchNoResultsContainerBinding binding_noBusinessContainer = SearchNoResultsContainerBinding.bind(noBusinessContainer);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_business_and_activities_list;
      RecyclerView rvBusinessAndActivitiesList = ViewBindings.findChildViewById(rootView, id);
      if (rvBusinessAndActivitiesList == null) {
        break missingId;
      }

      id = R.id.rv_deals;
      RecyclerView rvDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvDeals == null) {
        break missingId;
      }

      // The root must be a NestedScrollView for this cast to succeed.
      return new FragmentBusinessAndActivitiesListContainerBinding((NestedScrollView) rootView,
          binding_noBusinessContainer, progressBar, rvBusinessAndActivitiesList, rvDeals);
    }
    // The id is whichever lookup came back null last, converted to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
