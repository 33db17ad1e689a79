/*
 * Binds the preference_sign_out layout, which exposes no child views, only its LinearLayout root
 * through getRoot. inflate builds the view and bind wraps it, so the binding does no lookups and
 * cannot fail on a missing child.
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

public final class PreferenceSignOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PreferenceSignOutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSignOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSignOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_sign_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSignOutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this check makes a null root fail here rather than produce
    // a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PreferenceSignOutBinding((LinearLayout) rootView);
  }
}
