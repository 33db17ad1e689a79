/*
 * Binds a spinner item layout whose root is itself a single TextView, so the binding exposes that
 * one view both as its root and as its text field.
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

public final class CustomeSpinnerItemBlackThinBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private CustomeSpinnerItemBlackThinBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomeSpinnerItemBlackThinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomeSpinnerItemBlackThinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custome_spinner_item_black_thin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomeSpinnerItemBlackThinBinding bind(@NonNull View rootView) {
    // Rejecting null here keeps the casts below from quietly producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup happens: text and the root are the same object, so any change made through
    // either field affects the same view.
    TextView text = (TextView) rootView;

    return new CustomeSpinnerItemBlackThinBinding((TextView) rootView, text);
  }
}
