/*
 * Binds the bottom navigation button layout, giving typed access to its icon, label, selection
 * circle and top selection indicator. inflate puts the layout's views straight into the given
 * parent. bind then treats that parent as the root and looks each required child up by id. Lookups
 * run in a fixed order, and the first missing child ends binding with a NullPointerException
 * naming its resource.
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

public final class ViewBottomNavButtonV2Binding implements ViewBinding {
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

  private ViewBottomNavButtonV2Binding(@NonNull View rootView,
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
  public static ViewBottomNavButtonV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, before any inflation, with a NullPointerException whose
    // message is just "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the inflated views to parent, so
    // parent rather than a new view becomes the binding root.
    inflater.inflate(R.layout.view_bottom_nav_button_v2, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewBottomNavButtonV2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in the order icon, label, circle, indicator. For example, if both the label
    // and the circle are absent, the icon lookup succeeds, id stops at R.id.textview_nav_button,
    // and only the label's id is reported.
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

      return new ViewBottomNavButtonV2Binding(rootView, imageViewNavButton, textviewNavButton,
          viewSelectedCircle, viewTopSelectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
