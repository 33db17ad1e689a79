/*
 * Holds typed references to the views of a time range picker: a ConstraintLayout root holding a
 * Group, start and end time labels, a CrystalRangeSeekbar and a week selector pager. inflate
 * builds the layout as its own view tree, optionally adds it to a parent, and passes that new root
 * to bind. bind looks up all five children, throws a NullPointerException naming the first missing
 * id, and otherwise casts the root to ConstraintLayout when building the binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.galrelor.connect.R;
import com.galrelor.connect.classes.weekselector.ClassWeekViewSelectorPager;

public final class ViewTimeRangePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  public final Group contentViews;

  @NonNull
  public final TextView seekBarEndTime;

  @NonNull
  public final TextView seekBarStartTime;

  @NonNull
  public final CrystalRangeSeekbar timeSeekBar;

  @NonNull
  public final ClassWeekViewSelectorPager weekPager;

  private ViewTimeRangePickerBinding(@NonNull ConstraintLayout rootView, Group contentViews,
      @NonNull TextView seekBarEndTime, @NonNull TextView seekBarStartTime,
      @NonNull CrystalRangeSeekbar timeSeekBar, @NonNull ClassWeekViewSelectorPager weekPager) {
    this.rootView = rootView;
    this.contentViews = contentViews;
    this.seekBarEndTime = seekBarEndTime;
    this.seekBarStartTime = seekBarStartTime;
    this.timeSeekBar = timeSeekBar;
    this.weekPager = weekPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeRangePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeRangePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // while returning the layout's own root; attaching afterwards via addView keeps root as that
    // view rather than parent.
    View root = inflater.inflate(R.layout.view_time_range_picker, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeRangePickerBinding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.content_views;
      Group contentViews = ViewBindings.findChildViewById(rootView, id);
      if (contentViews == null) {
        break missingId;
      }

      id = R.id.seek_bar_end_time;
      TextView seekBarEndTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarEndTime == null) {
        break missingId;
      }

      id = R.id.seek_bar_start_time;
      TextView seekBarStartTime = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStartTime == null) {
        break missingId;
      }

      id = R.id.time_seek_bar;
      CrystalRangeSeekbar timeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (timeSeekBar == null) {
        break missingId;
      }

      id = R.id.week_pager;
      ClassWeekViewSelectorPager weekPager = ViewBindings.findChildViewById(rootView, id);
      if (weekPager == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a root that is not a
      // ConstraintLayout fails with a ClassCastException, not the missing-view message.
      return new ViewTimeRangePickerBinding((ConstraintLayout) rootView, contentViews,
          seekBarEndTime, seekBarStartTime, timeSeekBar, weekPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
