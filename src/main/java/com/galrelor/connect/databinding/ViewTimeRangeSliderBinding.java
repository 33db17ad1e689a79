/*
 * Holds typed references to a time range slider layout: a ConstraintLayout root, a Material
 * RangeSlider and a label for the selected range. inflate builds the tree without attaching, adds
 * it to a parent only on request, then passes the new root to bind. bind resolves both children,
 * naming the first missing id in a NullPointerException, and casts the root to ConstraintLayout.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.RangeSlider;
import com.galrelor.connect.R;

public final class ViewTimeRangeSliderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id.rangeSeekBar, whose camel-case resource name is used as written in the layout.
   */
  @NonNull
  public final RangeSlider rangeSeekBar;

  @NonNull
  public final TextView tvSelectedRange;

  private ViewTimeRangeSliderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RangeSlider rangeSeekBar, @NonNull TextView tvSelectedRange) {
    this.rootView = rootView;
    this.rangeSeekBar = rangeSeekBar;
    this.tvSelectedRange = tvSelectedRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeRangeSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeRangeSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, so bind
    // searches the right tree; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_time_range_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeRangeSliderBinding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.rangeSeekBar;
      RangeSlider rangeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rangeSeekBar == null) {
        break missingId;
      }

      id = R.id.tvSelectedRange;
      TextView tvSelectedRange = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedRange == null) {
        break missingId;
      }

      // Both lookups have succeeded by this point; a root that is not a ConstraintLayout fails
      // here with a ClassCastException.
      return new ViewTimeRangeSliderBinding((ConstraintLayout) rootView, rangeSeekBar,
          tvSelectedRange);
    }
    // Example: when rangeSeekBar is found but tvSelectedRange is not, id is R.id.tvSelectedRange
    // and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
