/*
 * Wraps the gradient_toolbar layout, whose root is itself a CenterTitleToolbar exposed as toolbar,
 * so bind only null-checks and casts the view. inflate creates it and can attach it to parent.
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

public final class GradientToolbarBinding implements ViewBinding {
  @NonNull
  private final CenterTitleToolbar rootView;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private GradientToolbarBinding(@NonNull CenterTitleToolbar rootView,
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
  public static GradientToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GradientToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.gradient_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GradientToolbarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbar and rootView are the same instance; a root of another type makes this cast throw
    // ClassCastException.
    CenterTitleToolbar toolbar = (CenterTitleToolbar) rootView;

    return new GradientToolbarBinding((CenterTitleToolbar) rootView, toolbar);
  }
}
