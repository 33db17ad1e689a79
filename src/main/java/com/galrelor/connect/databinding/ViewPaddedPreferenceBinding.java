/*
 * Wraps the view_padded_preference layout, whose root must be a LinearLayout, and binds no child
 * views. inflate builds the layout without attaching it, adds it to parent only when asked, and
 * passes it to bind, which checks only for null and then casts.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ViewPaddedPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewPaddedPreferenceBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPaddedPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is allowed only because attachToParent is false here; passing true with a null
    // parent would fail at addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPaddedPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_padded_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPaddedPreferenceBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException at this cast.
    return new ViewPaddedPreferenceBinding((LinearLayout) rootView);
  }
}
