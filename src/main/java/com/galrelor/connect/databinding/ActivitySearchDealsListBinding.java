/*
 * Binds the search-deals list layout to typed view references, so callers can reach each child
 * without looking it up themselves. Both inflate overloads end in bind, and callers can also pass
 * an already inflated root straight to bind. bind resolves each required child in a fixed order.
 * It either returns a fully populated instance or throws with the first ID it could not find, so a
 * returned binding never holds a null view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.NonScrollListView;
import com.galrelor.connect.R;

public final class ActivitySearchDealsListBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts the given view to ConstraintLayout, so a root of another type
   * fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The included empty-results container is exposed through its own binding rather than as a bare
   * view.
   */
  @NonNull
  public final SearchNoResultsContainerBinding activitySearchDealsEmptyLayout;

  @NonNull
  public final NonScrollListView activitySearchDealsListview;

  @NonNull
  public final ProgressBar activitySearchDealsLoading;

  @NonNull
  public final TextView exploreSearchTerm;

  @NonNull
  public final ImageView home;

  @NonNull
  public final ConstraintLayout homeFragmentSearchBarContainer;

  /**
   * Same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout searchDealsListRoot;

  @NonNull
  public final TextView toolbar;

  /**
   * Private, so instances only come from bind, which has already checked every looked-up view for
   * null.
   */
  private ActivitySearchDealsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull SearchNoResultsContainerBinding activitySearchDealsEmptyLayout,
      @NonNull NonScrollListView activitySearchDealsListview,
      @NonNull ProgressBar activitySearchDealsLoading, @NonNull TextView exploreSearchTerm,
      @NonNull ImageView home, @NonNull ConstraintLayout homeFragmentSearchBarContainer,
      @NonNull ConstraintLayout searchDealsListRoot, @NonNull TextView toolbar) {
    this.rootView = rootView;
    this.activitySearchDealsEmptyLayout = activitySearchDealsEmptyLayout;
    this.activitySearchDealsListview = activitySearchDealsListview;
    this.activitySearchDealsLoading = activitySearchDealsLoading;
    this.exploreSearchTerm = exploreSearchTerm;
    this.home = home;
    this.homeFragmentSearchBarContainer = homeFragmentSearchBarContainer;
    this.searchDealsListRoot = searchDealsListRoot;
    this.toolbar = toolbar;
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
  public static ActivitySearchDealsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchDealsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still passing the parent lets a non-null parent shape the root's layout
    // params without attaching it yet.
    View root = inflater.inflate(R.layout.activity_search_deals_list, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent; with null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchDealsListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.activity_search_deals_empty_layout;
      View activitySearchDealsEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchDealsEmptyLayout == null) {
        break missingId;
      }
      // The included view is wrapped as soon as it is found, so its nested bind runs before the
      // remaining lookups.
      SearchNoResultsContainerBinding binding_activitySearchDealsEmptyLayout = SearchNoResultsContainerBinding.bind(activitySearchDealsEmptyLayout);

      id = R.id.activity_search_deals_listview;
      NonScrollListView activitySearchDealsListview = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchDealsListview == null) {
        break missingId;
      }

      id = R.id.activity_search_deals_loading;
      ProgressBar activitySearchDealsLoading = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchDealsLoading == null) {
        break missingId;
      }

      id = R.id.explore_search_term;
      TextView exploreSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchTerm == null) {
        break missingId;
      }

      // Uses the platform ID android.R.id.home rather than an app ID, so the layout must give this
      // view that framework ID.
      id = android.R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home_fragment_search_bar_container;
      ConstraintLayout homeFragmentSearchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentSearchBarContainer == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches the root's
      // descendants only.
      ConstraintLayout searchDealsListRoot = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      TextView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySearchDealsListBinding((ConstraintLayout) rootView,
          binding_activitySearchDealsEmptyLayout, activitySearchDealsListview,
          activitySearchDealsLoading, exploreSearchTerm, home, homeFragmentSearchBarContainer,
          searchDealsListRoot, toolbar);
    }
    // Reached only after a break, when id still holds the failed lookup's ID. getResourceName
    // turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
