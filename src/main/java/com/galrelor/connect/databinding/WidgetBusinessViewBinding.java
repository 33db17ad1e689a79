/*
 * Binds a FrameLayout-rooted view tree holding two TextViews, two ImageViews and a LinearLayout to
 * typed public fields. Both inflate overloads build the tree from R.layout.widget_business_view
 * and pass its root to bind. bind looks up each child by ID and returns a filled binding, or
 * throws a NullPointerException naming the first ID it could not find. Every field is final and
 * set once, so a binding always refers to the views it was built from.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class WidgetBusinessViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView businessOverlay;

  @NonNull
  public final ImageView studioLogo;

  @NonNull
  public final TextView studioName;

  @NonNull
  public final LinearLayout widgetBusinessRow;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no field of a
   * constructed binding is ever null.
   */
  private WidgetBusinessViewBinding(@NonNull FrameLayout rootView, @NonNull TextView address,
      @NonNull ImageView businessOverlay, @NonNull ImageView studioLogo,
      @NonNull TextView studioName, @NonNull LinearLayout widgetBusinessRow) {
    this.rootView = rootView;
    this.address = address;
    this.businessOverlay = businessOverlay;
    this.studioLogo = studioLogo;
    this.studioName = studioName;
    this.widgetBusinessRow = widgetBusinessRow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBusinessViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBusinessViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it. Attaching is
    // done by hand below, and the false flag makes inflate return the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.widget_business_view, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBusinessViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.business_overlay;
      ImageView businessOverlay = ViewBindings.findChildViewById(rootView, id);
      if (businessOverlay == null) {
        break missingId;
      }

      id = R.id.studio_logo;
      ImageView studioLogo = ViewBindings.findChildViewById(rootView, id);
      if (studioLogo == null) {
        break missingId;
      }

      id = R.id.studio_name;
      TextView studioName = ViewBindings.findChildViewById(rootView, id);
      if (studioName == null) {
        break missingId;
      }

      id = R.id.widget_business_row;
      LinearLayout widgetBusinessRow = ViewBindings.findChildViewById(rootView, id);
      if (widgetBusinessRow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a FrameLayout,
      // even when every child lookup succeeded.
      return new WidgetBusinessViewBinding((FrameLayout) rootView, address, businessOverlay,
          studioLogo, studioName, widgetBusinessRow);
    }
    // id still holds the last ID tried, the one whose lookup returned null. getResourceName turns
    // it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
