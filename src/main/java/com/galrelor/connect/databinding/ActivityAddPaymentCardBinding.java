/*
 * Wraps an inflated activity_add_payment_card layout and holds typed references to its
 * RelativeLayout root, a LoadingOverlay and a FrameLayout. Both inflate overloads end in bind,
 * which looks up each child once and builds the instance, so callers read fields instead of
 * searching the tree again. If a child is absent, bind throws a NullPointerException that names
 * the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class ActivityAddPaymentCardBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view object that bind received, cast
   * to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingOverlay loadingOverlayView;

  @NonNull
  public final FrameLayout mainView;

  private ActivityAddPaymentCardBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingOverlay loadingOverlayView, @NonNull FrameLayout mainView) {
    this.rootView = rootView;
    this.loadingOverlayView = loadingOverlayView;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // stays false because with true the inflater returns the parent instead of the inflated root,
    // and bind needs the root.
    View root = inflater.inflate(R.layout.activity_add_payment_card, parent, false);
    // A true flag with a null parent throws at addView, which is why the one-argument overload
    // passes null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddPaymentCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.loading_overlay_view;
      LoadingOverlay loadingOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayView == null) {
        break missingId;
      }

      id = R.id.main_view;
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddPaymentCardBinding((RelativeLayout) rootView, loadingOverlayView,
          mainView);
    }
    // getResourceName turns the int id into its full resource name, so the message names the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
