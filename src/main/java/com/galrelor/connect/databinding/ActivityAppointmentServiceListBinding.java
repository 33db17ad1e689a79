/*
 * Binds the activity_appointment_service_list layout: a header TextView, a RecyclerView, a white
 * loading overlay, a shadow view, a NoResultsView and a toolbar held as a nested
 * ToolbarTitleCaseBinding. inflate creates the hierarchy without attaching it, optionally adds it
 * to the parent, and passes the root to bind. bind resolves the children in a fixed order and
 * either builds the binding or throws a NullPointerException that names the first absent id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.NoResultsView;

public final class ActivityAppointmentServiceListBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot with its ConstraintLayout type kept.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityServiceCategoryListHeader;

  @NonNull
  public final RecyclerView appointmentRecycler;

  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  @NonNull
  public final View mainElevationShadow;

  @NonNull
  public final NoResultsView noResultsView;

  /**
   * A nested binding rather than a View; bind builds it from the child whose id is toolbar.
   */
  @NonNull
  public final ToolbarTitleCaseBinding toolbar;

  private ActivityAppointmentServiceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityServiceCategoryListHeader,
      @NonNull RecyclerView appointmentRecycler, @NonNull LoadingOverlayWhite loadingOverlay,
      @NonNull View mainElevationShadow, @NonNull NoResultsView noResultsView,
      @NonNull ToolbarTitleCaseBinding toolbar) {
    this.rootView = rootView;
    this.activityServiceCategoryListHeader = activityServiceCategoryListHeader;
    this.appointmentRecycler = appointmentRecycler;
    this.loadingOverlay = loadingOverlay;
    this.mainElevationShadow = mainElevationShadow;
    this.noResultsView = noResultsView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentServiceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentServiceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater's return value as the layout's own root. The parent is used only
    // for layout params until the manual addView below.
    View root = inflater.inflate(R.layout.activity_appointment_service_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentServiceListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Order matters only for the error message. If loading_overlay and no_results_view are both
      // missing, loading_overlay is reported, because it is checked first.
      id = R.id.activity_service_category_list_header;
      TextView activityServiceCategoryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityServiceCategoryListHeader == null) {
        break missingId;
      }

      id = R.id.appointment_recycler;
      RecyclerView appointmentRecycler = ViewBindings.findChildViewById(rootView, id);
      if (appointmentRecycler == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // The local's declared type fixes what findChildViewById casts to, so a view with this id
      // but another class throws ClassCastException instead of taking the missing-id path.
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.no_results_view;
      NoResultsView noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Only presence is checked on this raw View; ToolbarTitleCaseBinding.bind then wraps it into
      // the typed nested binding.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarTitleCaseBinding toolbar = ToolbarTitleCaseBinding.bind(toolbarView);

      // The root is cast unchecked to ConstraintLayout, so a layout with a different top view type
      // fails here with ClassCastException.
      return new ActivityAppointmentServiceListBinding((ConstraintLayout) rootView,
          activityServiceCategoryListHeader, appointmentRecycler, loadingOverlay,
          mainElevationShadow, noResultsView, toolbar);
    }
    // id still holds the value set just before the failed lookup, and getResourceName expands it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
