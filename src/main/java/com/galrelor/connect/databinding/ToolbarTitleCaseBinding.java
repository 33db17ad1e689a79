/*
 * Wraps a layout whose root is a single CenterTitleToolbar, returned both by getRoot() and as
 * toolbar. inflate builds the view and bind checks and casts it, so no id lookup can fail.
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

public final class ToolbarTitleCaseBinding implements ViewBinding {
  @NonNull
  private final CenterTitleToolbar rootView;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private ToolbarTitleCaseBinding(@NonNull CenterTitleToolbar rootView,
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
  public static ToolbarTitleCaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTitleCaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the toolbar's layout params; the addView below attaches it, and with
    // attachToParent true a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.toolbar_title_case, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTitleCaseBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would give a binding with
    // null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The single field is the root itself; a root of another type throws ClassCastException.
    CenterTitleToolbar toolbar = (CenterTitleToolbar) rootView;

    return new ToolbarTitleCaseBinding((CenterTitleToolbar) rootView, toolbar);
  }
}
