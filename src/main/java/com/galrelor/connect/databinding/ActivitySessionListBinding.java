/*
 * Binds the views of the session list layout, whose root is a RelativeLayout, to typed fields.
 * bind checks five children in order, casts the root and returns one immutable instance, or throws
 * a NullPointerException naming the first missing id. Both inflate overloads end there.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.ExpandedListView;
import com.galrelor.views.LoadingOverlayWhite;

/**
 * A view binding class for the layout file activity_session_list.xml
 */
public final class ActivitySessionListBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, matching the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingOverlayWhite activitySessionListLoader;

  @NonNull
  public final ExpandedListView activitySessionListView;

  @NonNull
  public final TextView noItemsErrorButton;

  @NonNull
  public final LinearLayout noSessionsContainer;

  /**
   * A ViewStub removes itself from the hierarchy when inflated. After that, this field still
   * points at the detached stub and not at the inflated content. bind itself succeeds only while
   * the stub is still in place.
   */
  @NonNull
  public final ViewStub stub;

  /**
   * Private, so bind is the only caller; it receives views that have already passed their null
   * checks.
   */
  private ActivitySessionListBinding(@NonNull RelativeLayout rootView,
                                     @NonNull LoadingOverlayWhite activitySessionListLoader,
                                     @NonNull ExpandedListView activitySessionListView,
                                     @NonNull TextView noItemsErrorButton,
                                     @NonNull LinearLayout noSessionsContainer,
                                     @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.activitySessionListLoader = activitySessionListLoader;
    this.activitySessionListView = activitySessionListView;
    this.noItemsErrorButton = noItemsErrorButton;
    this.noSessionsContainer = noSessionsContainer;
    this.stub = stub;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params; attaching is done below, so bind gets
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_session_list, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    // Order decides which id is reported. If both no_items_error_button and stub are missing, only
    // no_items_error_button is named.
    missingId: {
      id = R.id.activity_session_list_loader;
      LoadingOverlayWhite activitySessionListLoader = ViewBindings.findChildViewById(rootView, id);
      if (activitySessionListLoader == null) {
        break missingId;
      }

      id = R.id.activity_session_list_view;
      ExpandedListView activitySessionListView = ViewBindings.findChildViewById(rootView, id);
      if (activitySessionListView == null) {
        break missingId;
      }

      id = R.id.no_items_error_button;
      TextView noItemsErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (noItemsErrorButton == null) {
        break missingId;
      }

      id = R.id.no_sessions_container;
      LinearLayout noSessionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noSessionsContainer == null) {
        break missingId;
      }

      id = R.id.stub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      // Reached only after all five lookups pass. The cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivitySessionListBinding((RelativeLayout) rootView, activitySessionListLoader,
          activitySessionListView, noItemsErrorButton, noSessionsContainer, stub);
    }
    // id still holds the failing lookup. For example, a missing stub is reported as the app's
    // package followed by :id/stub.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
