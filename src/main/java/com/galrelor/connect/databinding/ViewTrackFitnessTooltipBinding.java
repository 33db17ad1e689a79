/*
 * Wraps a fitness tooltip layout that is bound to its LinearLayout root alone. inflate builds the
 * view without attaching it, adds it to a parent only when asked, and then calls bind. bind only
 * rejects a null root and casts it.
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

public final class ViewTrackFitnessTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewTrackFitnessTooltipBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrackFitnessTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned view stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrackFitnessTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the following addView is called
    // on it.
    View root = inflater.inflate(R.layout.view_track_fitness_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrackFitnessTooltipBinding bind(@NonNull View rootView) {
    // The null check is the only validation here, because this layout has no child views to look
    // up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires a LinearLayout root, and any other view type throws ClassCastException.
    return new ViewTrackFitnessTooltipBinding((LinearLayout) rootView);
  }
}
