/*
 * Holds typed references to the five child views of the available_appointment_times_row layout:
 * three text views and two guidelines inside a ConstraintLayout root. The two inflate methods both
 * end in bind, and a caller can also pass an already inflated row view straight to bind. bind
 * resolves every child by resource id before it constructs the object, so an instance exists only
 * when all its fields are set.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AvailableAppointmentTimesRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView afternoonAvailability;

  @NonNull
  public final TextView eveningAvailability;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView morningAvailability;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after every lookup
   * has succeeded.
   */
  private AvailableAppointmentTimesRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView afternoonAvailability, @NonNull TextView eveningAvailability,
      @NonNull Guideline guideline1, @NonNull Guideline guideline2,
      @NonNull TextView morningAvailability) {
    this.rootView = rootView;
    this.afternoonAvailability = afternoonAvailability;
    this.eveningAvailability = eveningAvailability;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.morningAvailability = morningAvailability;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailableAppointmentTimesRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root keeps no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailableAppointmentTimesRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the parent only supplies layout params and attaching is left
    // to addView. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.available_appointment_times_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailableAppointmentTimesRowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. A break therefore leaves id holding the first
    // absent view in this order, and the message below names that view.
    missingId: {
      id = R.id.afternoon_availability;
      TextView afternoonAvailability = ViewBindings.findChildViewById(rootView, id);
      if (afternoonAvailability == null) {
        break missingId;
      }

      id = R.id.evening_availability;
      TextView eveningAvailability = ViewBindings.findChildViewById(rootView, id);
      if (eveningAvailability == null) {
        break missingId;
      }

      id = R.id.guideline_1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline_2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.morning_availability;
      TextView morningAvailability = ViewBindings.findChildViewById(rootView, id);
      if (morningAvailability == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout. Any other root type throws a
      // ClassCastException here, even when all five children were found.
      return new AvailableAppointmentTimesRowBinding((ConstraintLayout) rootView,
          afternoonAvailability, eveningAvailability, guideline1, guideline2, morningAvailability);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
