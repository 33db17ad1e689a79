/*
 * Wraps a layout consisting of one CenterTitleToolbar, exposed both as the root and as toolbar.
 * inflate builds it and hands it to bind, which checks the view for null and casts it instead of
 * looking up children.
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

public final class TransparentDarkToolbarBinding implements ViewBinding {
  @NonNull
  private final CenterTitleToolbar rootView;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private TransparentDarkToolbarBinding(@NonNull CenterTitleToolbar rootView,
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
  public static TransparentDarkToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransparentDarkToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout params only, and attaching is done by addView below; that
    // step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.transparent_dark_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransparentDarkToolbarBinding bind(@NonNull View rootView) {
    // This check is the only thing stopping a null root from passing the casts below and producing
    // a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbar and rootView refer to the same view; a root that is not a CenterTitleToolbar throws
    // ClassCastException here.
    CenterTitleToolbar toolbar = (CenterTitleToolbar) rootView;

    return new TransparentDarkToolbarBinding((CenterTitleToolbar) rootView, toolbar);
  }
}
