/*
 * Wraps a layout whose root is a single CenterTitleToolbar, exposed both as the root and as
 * toolbar. inflate builds it and bind casts it, with no lookups by id.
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

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final CenterTitleToolbar rootView;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private ToolbarBinding(@NonNull CenterTitleToolbar rootView, @NonNull CenterTitleToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CenterTitleToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent shapes only the toolbar's layout params here, and the addView below attaches
    // it; that call needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // A null root would pass the casts silently, since casting null does not throw, so it is
    // rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbar is the same object as rootView; a root that is not a CenterTitleToolbar throws
    // ClassCastException.
    CenterTitleToolbar toolbar = (CenterTitleToolbar) rootView;

    return new ToolbarBinding((CenterTitleToolbar) rootView, toolbar);
  }
}
