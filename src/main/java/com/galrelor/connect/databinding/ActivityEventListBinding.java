/*
 * Binds the activity_event_list layout, a RelativeLayout holding a list view and a loading
 * overlay, to two final fields. inflate builds the tree and passes it to bind, which looks up both
 * children by id and either returns a binding holding both or throws naming the first one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.ObjectListView;

public final class ActivityEventListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ObjectListView eventListListView;

  @NonNull
  public final LoadingOverlayWhite mbAppLoadingView;

  private ActivityEventListBinding(@NonNull RelativeLayout rootView,
      @NonNull ObjectListView eventListListView, @NonNull LoadingOverlayWhite mbAppLoadingView) {
    this.rootView = rootView;
    this.eventListListView = eventListListView;
    this.mbAppLoadingView = mbAppLoadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params; addView
    // below does the attaching, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.activity_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // event_list_list_view is looked up before mb_app_loading_view, so if both are missing the
      // error names event_list_list_view.
      id = R.id.event_list_list_view;
      ObjectListView eventListListView = ViewBindings.findChildViewById(rootView, id);
      if (eventListListView == null) {
        break missingId;
      }

      id = R.id.mb_app_loading_view;
      LoadingOverlayWhite mbAppLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (mbAppLoadingView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityEventListBinding((RelativeLayout) rootView, eventListListView,
          mbAppLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
