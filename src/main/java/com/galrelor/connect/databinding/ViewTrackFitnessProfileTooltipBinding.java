/*
 * Wraps a tooltip layout that is bound only to its LinearLayout root, with no child views looked
 * up. The inflate overloads create the view detached, add it to a parent if asked, and then call
 * bind. bind only checks for null and casts the root.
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

public final class ViewTrackFitnessProfileTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewTrackFitnessProfileTooltipBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrackFitnessProfileTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller adds getRoot() wherever the tooltip belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrackFitnessProfileTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only through the addView below, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_track_fitness_profile_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrackFitnessProfileTooltipBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, a null root is the only failure this method checks for, and it
    // reports it as "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
    return new ViewTrackFitnessProfileTooltipBinding((LinearLayout) rootView);
  }
}
