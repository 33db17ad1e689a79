/*
 * Binds the four views of view_bottom_nav_button (an icon, a label and two selection-indicator
 * views) directly on a caller-supplied parent rather than on a root of its own. inflate adds the
 * layout's contents into parent and then runs bind on parent, so parent itself becomes the view
 * returned by getRoot(). bind then locates each child below that root and throws an exception
 * naming the first id it cannot find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewBottomNavButtonBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view bind receives, so bind needs no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageViewNavButton;

  @NonNull
  public final TextView textviewNavButton;

  @NonNull
  public final View viewSelectedCircle;

  @NonNull
  public final View viewTopSelectedIndicator;

  private ViewBottomNavButtonBinding(@NonNull View rootView,
      @NonNull ImageView imageViewNavButton, @NonNull TextView textviewNavButton,
      @NonNull View viewSelectedCircle, @NonNull View viewTopSelectedIndicator) {
    this.rootView = rootView;
    this.imageViewNavButton = imageViewNavButton;
    this.textviewNavButton = textviewNavButton;
    this.viewSelectedCircle = viewSelectedCircle;
    this.viewTopSelectedIndicator = viewTopSelectedIndicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomNavButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws before inflation, with the message "parent", because parent is
    // needed both to receive the views and as the bind root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated views to parent, so nothing further is added and bind
    // receives parent.
    inflater.inflate(R.layout.view_bottom_nav_button, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBottomNavButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.image_view_nav_button;
      ImageView imageViewNavButton = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNavButton == null) {
        break missingId;
      }

      id = R.id.textview_nav_button;
      TextView textviewNavButton = ViewBindings.findChildViewById(rootView, id);
      if (textviewNavButton == null) {
        break missingId;
      }

      id = R.id.view_selected_circle;
      View viewSelectedCircle = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedCircle == null) {
        break missingId;
      }

      id = R.id.view_top_selected_indicator;
      View viewTopSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTopSelectedIndicator == null) {
        break missingId;
      }

      return new ViewBottomNavButtonBinding(rootView, imageViewNavButton, textviewNavButton,
          viewSelectedCircle, viewTopSelectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
