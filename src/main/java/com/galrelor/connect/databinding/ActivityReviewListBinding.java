/*
 * Binds the activity_review_list layout into final fields. The layout is a RelativeLayout root
 * holding a list, a banner, an empty-state message, a loading overlay, a shadow view and a
 * toolbar, which is held as a nested ToolbarBinding. Either inflate overload creates the tree and
 * hands it to bind, and bind can also take an existing tree. bind either returns a binding with
 * every field set or throws an exception naming the first id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class ActivityReviewListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout activityReviewListView;

  @NonNull
  public final View mainElevationShadow;

  @NonNull
  public final TextView noReviewsYetMessage;

  @NonNull
  public final TextView reviewListBanner;

  @NonNull
  public final ListView reviewListView;

  @NonNull
  public final LoadingOverlayWhite reviewsLoadingView;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityReviewListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityReviewListView, @NonNull View mainElevationShadow,
      @NonNull TextView noReviewsYetMessage, @NonNull TextView reviewListBanner,
      @NonNull ListView reviewListView, @NonNull LoadingOverlayWhite reviewsLoadingView,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.activityReviewListView = activityReviewListView;
    this.mainElevationShadow = mainElevationShadow;
    this.noReviewsYetMessage = noReviewsYetMessage;
    this.reviewListBanner = reviewListBanner;
    this.reviewListView = reviewListView;
    this.reviewsLoadingView = reviewsLoadingView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params without attaching.
    // The manual addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_review_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left on the failing resource, which the message after the
    // block reports.
    missingId: {
      // Cast before any lookup, so a root that is not a RelativeLayout fails here with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout activityReviewListView = (RelativeLayout) rootView;

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.no_reviews_yet_message;
      TextView noReviewsYetMessage = ViewBindings.findChildViewById(rootView, id);
      if (noReviewsYetMessage == null) {
        break missingId;
      }

      id = R.id.review_list_banner;
      TextView reviewListBanner = ViewBindings.findChildViewById(rootView, id);
      if (reviewListBanner == null) {
        break missingId;
      }

      id = R.id.review_list_view;
      ListView reviewListView = ViewBindings.findChildViewById(rootView, id);
      if (reviewListView == null) {
        break missingId;
      }

      id = R.id.reviews_loading_view;
      LoadingOverlayWhite reviewsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (reviewsLoadingView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is null-checked as a plain View so its absence is reported like any other
      // view. Only after that is it wrapped in ToolbarBinding on the next line.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView is passed twice, once as the private root and once as activityReviewListView, so
      // both fields refer to one object.
      return new ActivityReviewListBinding((RelativeLayout) rootView, activityReviewListView,
          mainElevationShadow, noReviewsYetMessage, reviewListBanner, reviewListView,
          reviewsLoadingView, binding_toolbar);
    }
    // Reached only through a break. If both no_reviews_yet_message and toolbar are missing, the
    // message names no_reviews_yet_message because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
