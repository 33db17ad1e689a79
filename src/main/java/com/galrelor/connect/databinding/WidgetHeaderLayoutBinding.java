/*
 * Binds a LinearLayout-rooted view tree to its one TextView and one ImageView. inflate builds the
 * tree from R.layout.widget_header_layout, adds it to a parent if asked, and passes it to bind.
 * bind resolves both children by ID or throws, naming the one it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class WidgetHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final ImageView widgetBottomDivider;

  private WidgetHeaderLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView text1,
      @NonNull ImageView widgetBottomDivider) {
    this.rootView = rootView;
    this.text1 = text1;
    this.widgetBottomDivider = widgetBottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_header_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeaderLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    missingId: {
      // This ID comes from the platform's android.R rather than the app's R, so the layout must
      // declare the framework ID text1 on this TextView.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.widget_bottom_divider;
      ImageView widgetBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomDivider == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException for any other root type, since the child
      // lookups never check the root itself.
      return new WidgetHeaderLayoutBinding((LinearLayout) rootView, text1, widgetBottomDivider);
    }
    // id is the ID whose lookup just returned null; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
