/*
 * Wraps the fragment_week layout, whose top view is a LinearLayout that also serves as
 * dayCellsLayout, so binding needs no child lookups. inflate builds the tree and passes it to
 * bind, which casts the root once and stores it under both names.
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

public final class FragmentWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dayCellsLayout;

  private FragmentWeekBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dayCellsLayout) {
    this.rootView = rootView;
    this.dayCellsLayout = dayCellsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches by itself; parent only supplies layout params, and addView
    // attaches when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the day-cells layout itself, so both fields point at one object; a root of
    // another type throws ClassCastException here.
    LinearLayout dayCellsLayout = (LinearLayout) rootView;

    return new FragmentWeekBinding((LinearLayout) rootView, dayCellsLayout);
  }
}
