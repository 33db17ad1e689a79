/*
 * Binds the business-list layout. inflate builds the tree from the layout resource and hands its
 * root to bind, which finds the list view, the loading overlay and the no-businesses message by
 * id. bind builds the binding only when all three are found; otherwise it throws, naming the first
 * one missing. Callers show getRoot and drive the three views through the final fields.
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
import com.galrelor.views.LoadingOverlay;

public final class ActivityBusinessListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView businessListView;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView noBusinessesErrorMessage;

  private ActivityBusinessListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView businessListView, @NonNull LoadingOverlay loadingOverlay,
      @NonNull TextView noBusinessesErrorMessage) {
    this.rootView = rootView;
    this.businessListView = businessListView;
    this.loadingOverlay = loadingOverlay;
    this.noBusinessesErrorMessage = noBusinessesErrorMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent only for layout params and attaches by hand afterwards, so bind always
   * receives the layout's root rather than parent. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityBusinessListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_business_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Example: if the list is present but loading_overlay is not, id holds loading_overlay at the
    // break, and no_businesses_error_message is not searched.
    missingId: {
      id = R.id.business_list_view;
      ListView businessListView = ViewBindings.findChildViewById(rootView, id);
      if (businessListView == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.no_businesses_error_message;
      TextView noBusinessesErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (noBusinessesErrorMessage == null) {
        break missingId;
      }

      // Root cast to RelativeLayout; a root of another type fails with ClassCastException.
      return new ActivityBusinessListBinding((RelativeLayout) rootView, businessListView,
          loadingOverlay, noBusinessesErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
