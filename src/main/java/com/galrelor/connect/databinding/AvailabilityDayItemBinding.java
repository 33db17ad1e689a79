/*
 * Binds one day cell of the availability display whose top-level view is a RelativeLayout,
 * exposing four text views: availDayA, availDayE, availDayM and availDayNumber. inflate creates
 * the cell, can add it to a parent, and hands the cell's own root to bind. bind checks the four
 * children in order, building the binding only when all are found and otherwise throwing with the
 * missing id's name.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AvailabilityDayItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView availDayA;

  @NonNull
  public final TextView availDayE;

  @NonNull
  public final TextView availDayM;

  @NonNull
  public final TextView availDayNumber;

  private AvailabilityDayItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView availDayA, @NonNull TextView availDayE, @NonNull TextView availDayM,
      @NonNull TextView availDayNumber) {
    this.rootView = rootView;
    this.availDayA = availDayA;
    this.availDayE = availDayE;
    this.availDayM = availDayM;
    this.availDayNumber = availDayNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes produce no layout params and the cell
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; the explicit addView below does the
    // attaching. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.availability_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityDayItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order is A, E, M, then number. Example: if availDayE and availDayNumber are both
    // missing, the break runs with id equal to R.id.avail_day_e, so only that id is named.
    missingId: {
      id = R.id.avail_day_a;
      TextView availDayA = ViewBindings.findChildViewById(rootView, id);
      if (availDayA == null) {
        break missingId;
      }

      id = R.id.avail_day_e;
      TextView availDayE = ViewBindings.findChildViewById(rootView, id);
      if (availDayE == null) {
        break missingId;
      }

      id = R.id.avail_day_m;
      TextView availDayM = ViewBindings.findChildViewById(rootView, id);
      if (availDayM == null) {
        break missingId;
      }

      id = R.id.avail_day_number;
      TextView availDayNumber = ViewBindings.findChildViewById(rootView, id);
      if (availDayNumber == null) {
        break missingId;
      }

      // The RelativeLayout cast is applied only after every lookup succeeds, so a root of another
      // type throws ClassCastException here.
      return new AvailabilityDayItemBinding((RelativeLayout) rootView, availDayA, availDayE,
          availDayM, availDayNumber);
    }
    // id still holds the failed lookup's id, which is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
