/*
 * Binds the appointment-booking layout to typed fields. inflate turns the layout resource into a
 * view tree and hands its root to bind, which finds the calendar, its loading frame, the service
 * row and the stub by id and stores them. Callers show getRoot and reach the child views through
 * the fields. A layout missing any of the four views makes bind throw rather than return a partly
 * filled binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.ServiceRowView;
import com.galrelor.views.lib.AvailabilityCalendarView;

public final class ActivityBookAppointmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvailabilityCalendarView availabilityCalendar;

  @NonNull
  public final FrameLayout availabilityCalendarLoading;

  @NonNull
  public final ServiceRowView bookAppointmentServiceRow;

  @NonNull
  public final ViewStub stub;

  /**
   * Reached only from bind after all four lookups succeed, so no field of a built binding is null.
   */
  private ActivityBookAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvailabilityCalendarView availabilityCalendar,
      @NonNull FrameLayout availabilityCalendarLoading,
      @NonNull ServiceRowView bookAppointmentServiceRow, @NonNull ViewStub stub) {
    this.rootView = rootView;
    this.availabilityCalendar = availabilityCalendar;
    this.availabilityCalendarLoading = availabilityCalendarLoading;
    this.bookAppointmentServiceRow = bookAppointmentServiceRow;
    this.stub = stub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root rather than the parent.
    // The parent still shapes the root's layout params, and attaching is done by hand just below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_book_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookAppointmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Example: if the calendar is found but the loading frame is not, the break leaves id at
    // availability_calendar_loading. The message then names that view, and the row and stub are
    // never searched.
    missingId: {
      id = R.id.availability_calendar;
      AvailabilityCalendarView availabilityCalendar = ViewBindings.findChildViewById(rootView, id);
      if (availabilityCalendar == null) {
        break missingId;
      }

      id = R.id.availability_calendar_loading;
      FrameLayout availabilityCalendarLoading = ViewBindings.findChildViewById(rootView, id);
      if (availabilityCalendarLoading == null) {
        break missingId;
      }

      id = R.id.book_appointment_service_row;
      ServiceRowView bookAppointmentServiceRow = ViewBindings.findChildViewById(rootView, id);
      if (bookAppointmentServiceRow == null) {
        break missingId;
      }

      id = R.id.stub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      return new ActivityBookAppointmentBinding((ConstraintLayout) rootView, availabilityCalendar,
          availabilityCalendarLoading, bookAppointmentServiceRow, stub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
