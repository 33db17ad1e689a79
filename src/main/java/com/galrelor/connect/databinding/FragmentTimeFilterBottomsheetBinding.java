/*
 * Holds typed references to the views of the fragment_time_filter_bottomsheet layout so callers
 * can reach them without repeated lookups. inflate creates the view tree and passes it to bind.
 * bind looks up each required id under the root and wraps the two included sub-layouts in their
 * own binding objects. It builds the instance only when every view was found, and a missing view
 * ends binding with a NullPointerException naming that id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentTimeFilterBottomsheetBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so any other root type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding of the included buttons layout, built by that class's own bind from the child found
   * under this id; its inner views are reached through this object.
   */
  @NonNull
  public final LayoutFilterBottomsheetButtonsBinding layoutBottomButtons;

  @NonNull
  public final LayoutBottomsheetHeaderBinding layoutBottomsheetHeader;

  @NonNull
  public final FrameLayout layoutTimeRangePicker;

  @NonNull
  public final RecyclerView rcvTimePeriod;

  @NonNull
  public final TextView tvActivitiesByStartTime;

  @NonNull
  public final TextView tvActivitiesByTimePeriod;

  private FragmentTimeFilterBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutFilterBottomsheetButtonsBinding layoutBottomButtons,
      @NonNull LayoutBottomsheetHeaderBinding layoutBottomsheetHeader,
      @NonNull FrameLayout layoutTimeRangePicker, @NonNull RecyclerView rcvTimePeriod,
      @NonNull TextView tvActivitiesByStartTime, @NonNull TextView tvActivitiesByTimePeriod) {
    this.rootView = rootView;
    this.layoutBottomButtons = layoutBottomButtons;
    this.layoutBottomsheetHeader = layoutBottomsheetHeader;
    this.layoutTimeRangePicker = layoutTimeRangePicker;
    this.rcvTimePeriod = rcvTimePeriod;
    this.tvActivitiesByStartTime = tvActivitiesByStartTime;
    this.tvActivitiesByTimePeriod = tvActivitiesByTimePeriod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root gets no layout params from a container
   * and stays detached.
   */
  @NonNull
  public static FragmentTimeFilterBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeFilterBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so parent only
    // supplies layout params here and attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_time_filter_bottomsheet, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeFilterBottomsheetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id is overwritten before each lookup, so after a break it still holds the id of the view
    // that was not found. Lookups run in this fixed order, so with two views missing only the
    // earlier one is reported.
    missingId: {
      id = R.id.layoutBottomButtons;
      View layoutBottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomButtons == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own children and can throw for them before
      // the remaining lookups here run.
      LayoutFilterBottomsheetButtonsBinding binding_layoutBottomButtons = LayoutFilterBottomsheetButtonsBinding.bind(layoutBottomButtons);

      id = R.id.layoutBottomsheetHeader;
      View layoutBottomsheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomsheetHeader == null) {
        break missingId;
      }
      LayoutBottomsheetHeaderBinding binding_layoutBottomsheetHeader = LayoutBottomsheetHeaderBinding.bind(layoutBottomsheetHeader);

      id = R.id.layoutTimeRangePicker;
      FrameLayout layoutTimeRangePicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeRangePicker == null) {
        break missingId;
      }

      id = R.id.rcvTimePeriod;
      RecyclerView rcvTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (rcvTimePeriod == null) {
        break missingId;
      }

      id = R.id.tvActivitiesByStartTime;
      TextView tvActivitiesByStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesByStartTime == null) {
        break missingId;
      }

      id = R.id.tvActivitiesByTimePeriod;
      TextView tvActivitiesByTimePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesByTimePeriod == null) {
        break missingId;
      }

      return new FragmentTimeFilterBottomsheetBinding((ConstraintLayout) rootView,
          binding_layoutBottomButtons, binding_layoutBottomsheetHeader, layoutTimeRangePicker,
          rcvTimePeriod, tvActivitiesByStartTime, tvActivitiesByTimePeriod);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; for a
    // missing rcvTimePeriod the text ends in id/rcvTimePeriod.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
