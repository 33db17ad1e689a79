/*
 * Inflates view_browse_vertical, a FrameLayout holding an icon image and a text view, and exposes
 * both as typed fields. inflate produces the tree and optionally adds it to a parent. bind finds
 * the two children by id and either builds the holder or throws an exception naming the one that
 * is missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewBrowseVerticalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView verticalIcon;

  @NonNull
  public final TextView verticalView;

  private ViewBrowseVerticalBinding(@NonNull FrameLayout rootView, @NonNull ImageView verticalIcon,
      @NonNull TextView verticalView) {
    this.rootView = rootView;
    this.verticalIcon = verticalIcon;
    this.verticalView = verticalView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBrowseVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBrowseVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached here, even when parent is given; parent only supplies layout params
    // until the addView below.
    View root = inflater.inflate(R.layout.view_browse_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBrowseVerticalBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Breaking out skips the return. With vertical_icon absent, id stays R.id.vertical_icon and
    // vertical_view is never looked up.
    missingId: {
      id = R.id.vertical_icon;
      ImageView verticalIcon = ViewBindings.findChildViewById(rootView, id);
      if (verticalIcon == null) {
        break missingId;
      }

      id = R.id.vertical_view;
      TextView verticalView = ViewBindings.findChildViewById(rootView, id);
      if (verticalView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a FrameLayout.
      return new ViewBrowseVerticalBinding((FrameLayout) rootView, verticalIcon, verticalView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
