/*
 * Holds only the LinearLayout root of a toast layout, with no child views exposed. inflate builds
 * the view and bind checks and casts it.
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

public final class ToastAddWellnessCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ToastAddWellnessCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastAddWellnessCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the view is left detached and without parent layout params, ready to be
    // handed on as a whole through getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastAddWellnessCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toast_add_wellness_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastAddWellnessCardBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what stops a null root from producing a
    // binding whose getRoot() returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToastAddWellnessCardBinding((LinearLayout) rootView);
  }
}
