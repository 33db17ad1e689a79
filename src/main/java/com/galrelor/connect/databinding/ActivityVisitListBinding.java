/*
 * Binds the visit list layout: a RelativeLayout root holding a NoResultsView, two
 * SwipeRefreshLayouts, an ExpandableListView and a VerifyAccountView. inflate builds the view tree
 * and passes it to bind. bind looks up the five children by ID in a fixed order and either
 * constructs the binding or throws a NullPointerException naming the first missing ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.NoResultsView;
import com.galrelor.views.VerifyAccountView;

public final class ActivityVisitListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NoResultsView visitEmptyContainer;

  @NonNull
  public final SwipeRefreshLayout visitListEmptySwipeRefreshLayout;

  @NonNull
  public final ExpandableListView visitListListview;

  @NonNull
  public final SwipeRefreshLayout visitListSwipeRefreshLayout;

  @NonNull
  public final VerifyAccountView visitListVerifyAccountView;

  private ActivityVisitListBinding(@NonNull RelativeLayout rootView,
      @NonNull NoResultsView visitEmptyContainer,
      @NonNull SwipeRefreshLayout visitListEmptySwipeRefreshLayout,
      @NonNull ExpandableListView visitListListview,
      @NonNull SwipeRefreshLayout visitListSwipeRefreshLayout,
      @NonNull VerifyAccountView visitListVerifyAccountView) {
    this.rootView = rootView;
    this.visitEmptyContainer = visitEmptyContainer;
    this.visitListEmptySwipeRefreshLayout = visitListEmptySwipeRefreshLayout;
    this.visitListListview = visitListListview;
    this.visitListSwipeRefreshLayout = visitListSwipeRefreshLayout;
    this.visitListVerifyAccountView = visitListVerifyAccountView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root is detached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens through addView after inflation, not inside inflate, so root is always the
   * layout's own view and bind gets the expected root type. A null parent combined with
   * attachToParent set to true fails at addView.
   */
  @NonNull
  public static ActivityVisitListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_visit_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisitListBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so the failure path after the block can report
    // exactly which view was missing.
    int id;
    missingId: {
      id = R.id.visit_empty_container;
      NoResultsView visitEmptyContainer = ViewBindings.findChildViewById(rootView, id);
      if (visitEmptyContainer == null) {
        break missingId;
      }

      id = R.id.visit_list_empty_swipe_refresh_layout;
      // findChildViewById searches only the children of rootView. An ID carried by the root itself
      // would come back null here.
      SwipeRefreshLayout visitListEmptySwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitListEmptySwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.visit_list_listview;
      ExpandableListView visitListListview = ViewBindings.findChildViewById(rootView, id);
      if (visitListListview == null) {
        break missingId;
      }

      id = R.id.visit_list_swipe_refresh_layout;
      SwipeRefreshLayout visitListSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (visitListSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.visit_list_verify_account_view;
      VerifyAccountView visitListVerifyAccountView = ViewBindings.findChildViewById(rootView, id);
      if (visitListVerifyAccountView == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all five lookups succeed, so a missing child is
      // reported before a wrong root type.
      return new ActivityVisitListBinding((RelativeLayout) rootView, visitEmptyContainer,
          visitListEmptySwipeRefreshLayout, visitListListview, visitListSwipeRefreshLayout,
          visitListVerifyAccountView);
    }
    // Converts the saved numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
