/*
 * Holds references to the views of the item_activity_with_schedule layout: three text views and a
 * RecyclerView inside a ConstraintLayout root. inflate creates the layout and delegates to bind,
 * which resolves every required child by id before building the object, so a returned instance has
 * all five fields set.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ItemActivityWithScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityWithScheduleContainer;

  @NonNull
  public final RecyclerView rvScheduleTimes;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvActivityPrice;

  @NonNull
  public final TextView tvActivityPriceFrom;

  private ItemActivityWithScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityWithScheduleContainer,
      @NonNull RecyclerView rvScheduleTimes, @NonNull TextView tvActivityName,
      @NonNull TextView tvActivityPrice, @NonNull TextView tvActivityPriceFrom) {
    this.rootView = rootView;
    this.activityWithScheduleContainer = activityWithScheduleContainer;
    this.rvScheduleTimes = rvScheduleTimes;
    this.tvActivityName = tvActivityName;
    this.tvActivityPrice = tvActivityPrice;
    this.tvActivityPriceFrom = tvActivityPriceFrom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityWithScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityWithScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is added by hand when requested,
    // and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_activity_with_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityWithScheduleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById skips the view it is given, so the container comes from casting
      // rootView. A root that is not a ConstraintLayout throws ClassCastException here, before any
      // child lookup runs.
      ConstraintLayout activityWithScheduleContainer = (ConstraintLayout) rootView;

      id = R.id.rv_schedule_times;
      RecyclerView rvScheduleTimes = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleTimes == null) {
        break missingId;
      }

      id = R.id.tv_activity_name;
      TextView tvActivityName = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityName == null) {
        break missingId;
      }

      id = R.id.tv_activity_price;
      TextView tvActivityPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityPrice == null) {
        break missingId;
      }

      id = R.id.tv_activity_price_from;
      TextView tvActivityPriceFrom = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityPriceFrom == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root is cast a second time for
      // the private rootView field.
      return new ItemActivityWithScheduleBinding((ConstraintLayout) rootView,
          activityWithScheduleContainer, rvScheduleTimes, tvActivityName, tvActivityPrice,
          tvActivityPriceFrom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
