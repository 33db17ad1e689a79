/*
 * Binds a recent location row: a RelativeLayout root with a clock image and a text view identified
 * by the platform text1 ID instead of an app ID. inflate creates the row and passes it to bind,
 * which resolves both children or throws naming the first missing one.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewRecentLocationRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView clockImage;

  @NonNull
  public final TextView text1;

  private ViewRecentLocationRowBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView clockImage, @NonNull TextView text1) {
    this.rootView = rootView;
    this.clockImage = clockImage;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecentLocationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecentLocationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the row root. Attaching is done afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_recent_location_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecentLocationRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clock_image;
      ImageView clockImage = ViewBindings.findChildViewById(rootView, id);
      if (clockImage == null) {
        break missingId;
      }

      // A platform ID, so if this view is missing the message names a resource in the android
      // package, not the app's.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root cast comes after both lookups; a root of another type fails here with
      // ClassCastException.
      return new ViewRecentLocationRowBinding((RelativeLayout) rootView, clockImage, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
