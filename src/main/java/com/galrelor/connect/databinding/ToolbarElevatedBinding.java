/*
 * Wraps a layout whose root is one CenterTitleToolbar, given out both through getRoot() and the
 * toolbar field. inflate builds the view and bind casts it, without searching for children.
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

public final class ToolbarElevatedBinding implements ViewBinding {
  @NonNull
  private final CenterTitleToolbar rootView;

  @NonNull
  public final CenterTitleToolbar toolbar;

  private ToolbarElevatedBinding(@NonNull CenterTitleToolbar rootView,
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
  public static ToolbarElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if present, only supplies layout params at this step, and the toolbar is attached by
    // addView below; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarElevatedBinding bind(@NonNull View rootView) {
    // Rejecting null here matters because the casts below accept null and would otherwise give a
    // binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // toolbar and rootView are one object; any other root type fails here with ClassCastException.
    CenterTitleToolbar toolbar = (CenterTitleToolbar) rootView;

    return new ToolbarElevatedBinding((CenterTitleToolbar) rootView, toolbar);
  }
}
