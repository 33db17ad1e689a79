/*
 * Holds the gradient_toolbar_elevated layout, a single CenterTitleToolbar acting both as root and
 * as the toolbar field. bind checks for null and casts, with no children searched. Inflating and
 * binding can therefore fail only on a null or wrongly typed root.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;
import com.galrelor.views.CenterTitleToolbar;

public final class GradientToolbarElevatedBinding implements ViewBinding {
  @NonNull
  private final CenterTitleToolbar rootView;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private GradientToolbarElevatedBinding(@NonNull CenterTitleToolbar rootView,
      @NonNull CenterTitleToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CenterTitleToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static GradientToolbarElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradientToolbarElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater; parent lends layout params, and addView attaches the
    // toolbar only on request.
    View root = inflater.inflate(R.layout.gradient_toolbar_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientToolbarElevatedBinding bind(@NonNull View rootView) {
    // Rejects a null view with a NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast yields both fields, so changes made through toolbar also show on getRoot.
    CenterTitleToolbar toolbar = (CenterTitleToolbar) rootView;

    return new GradientToolbarElevatedBinding((CenterTitleToolbar) rootView, toolbar);
  }
}
