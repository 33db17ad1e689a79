/*
 * Binds a layout whose root is itself a single TextView. There are no children to look up, so bind
 * only checks the view for null and casts it.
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

public final class ViewLastminuteHeaderRowsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewLastminuteHeaderRowsBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLastminuteHeaderRowsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLastminuteHeaderRowsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout params; attaching happens below, and only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.view_lastminute_header_rows, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLastminuteHeaderRowsBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView, instead of failing later in the cast or at the first
    // use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException here.
    return new ViewLastminuteHeaderRowsBinding((TextView) rootView);
  }
}
