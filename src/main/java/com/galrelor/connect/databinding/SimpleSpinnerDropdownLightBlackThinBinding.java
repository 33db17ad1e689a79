/*
 * Wraps a dropdown-item layout whose root is a single TextView, exposed both as the root and as
 * text1. inflate builds the view and bind only checks and casts it, so no child lookups happen and
 * no id can be reported missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class SimpleSpinnerDropdownLightBlackThinBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SimpleSpinnerDropdownLightBlackThinBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleSpinnerDropdownLightBlackThinBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleSpinnerDropdownLightBlackThinBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_spinner_dropdown_light_black_thin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleSpinnerDropdownLightBlackThinBinding bind(@NonNull View rootView) {
    // Without this check a null root would get through the casts below and give a binding with
    // null fields, since casting null does not throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and rootView are the same object; a root of any other type throws ClassCastException
    // here.
    TextView text1 = (TextView) rootView;

    return new SimpleSpinnerDropdownLightBlackThinBinding((TextView) rootView, text1);
  }
}
