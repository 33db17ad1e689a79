/*
 * Binds the elevation layout, which has no named child views: the binding only holds the root
 * View, either inflated from the resource or passed to bind, and returns it from getRoot.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ElevationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ElevationBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ElevationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ElevationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.elevation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ElevationBinding bind(@NonNull View rootView) {
    // With no child lookups to touch rootView, this explicit check is what makes a null root fail
    // here, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ElevationBinding(rootView);
  }
}
