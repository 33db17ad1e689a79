/*
 * Binds the loading overlay layout: a RelativeLayout root holding an OverlayView, a ProgressBar
 * and a text view. inflate builds the view tree, optionally adds its root to parent, and hands
 * that root to bind. bind resolves the three children in order, overlay first, and constructs the
 * binding only when all exist. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.OverlayView;

public final class ViewLoadingOverlayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OverlayView loadingOverlayOverlayView;

  @NonNull
  public final ProgressBar loadingOverlayProgressBar;

  @NonNull
  public final TextView loadingOverlayTextView;

  private ViewLoadingOverlayBinding(@NonNull RelativeLayout rootView,
      @NonNull OverlayView loadingOverlayOverlayView,
      @NonNull ProgressBar loadingOverlayProgressBar, @NonNull TextView loadingOverlayTextView) {
    this.rootView = rootView;
    this.loadingOverlayOverlayView = loadingOverlayOverlayView;
    this.loadingOverlayProgressBar = loadingOverlayProgressBar;
    this.loadingOverlayTextView = loadingOverlayTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. addView below attaches it only on request.
    View root = inflater.inflate(R.layout.view_loading_overlay, parent, false);
    // Reached only when attachToParent is true, which requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingOverlayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Order matters for the report. If the overlay view exists but loading_overlay_progress_bar
    // does not, the second break fires and the message names loading_overlay_progress_bar; the
    // text view is not searched.
    missingId: {
      id = R.id.loading_overlay_overlay_view;
      OverlayView loadingOverlayOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayOverlayView == null) {
        break missingId;
      }

      id = R.id.loading_overlay_progress_bar;
      ProgressBar loadingOverlayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_overlay_text_view;
      TextView loadingOverlayTextView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ViewLoadingOverlayBinding((RelativeLayout) rootView, loadingOverlayOverlayView,
          loadingOverlayProgressBar, loadingOverlayTextView);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
