/*
 * Binds the nine required views of the appointment confirmation layout to final fields of a
 * RelativeLayout-rooted binding. Both inflate overloads end in bind, which finds each view beneath
 * the root in a fixed order. It throws a NullPointerException naming the first id it cannot find;
 * otherwise it returns a binding whose fields are all non-null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.InfoRowItem;
import com.galrelor.views.LoadingOverlay;

public final class ActivityConfirmAppointmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appointmentBookingStatus;

  @NonNull
  public final TextView bookButton;

  @NonNull
  public final View bookButtonDivider;

  @NonNull
  public final LoadingOverlay confirmApptLoadingOverlay;

  @NonNull
  public final InfoRowItem dateRowItem;

  @NonNull
  public final InfoRowItem infoRowItem;

  @NonNull
  public final View notesFieldDividerLine;

  @NonNull
  public final EditText specialInstructionsField;

  @NonNull
  public final InfoRowItem timeRowItem;

  /**
   * Called only from bind. Three InfoRowItem, two TextView and two View parameters mean a
   * reordered argument list would still compile but mix up the date, time and info rows, the
   * status and button, or the two dividers.
   */
  private ActivityConfirmAppointmentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView appointmentBookingStatus, @NonNull TextView bookButton,
      @NonNull View bookButtonDivider, @NonNull LoadingOverlay confirmApptLoadingOverlay,
      @NonNull InfoRowItem dateRowItem, @NonNull InfoRowItem infoRowItem,
      @NonNull View notesFieldDividerLine, @NonNull EditText specialInstructionsField,
      @NonNull InfoRowItem timeRowItem) {
    this.rootView = rootView;
    this.appointmentBookingStatus = appointmentBookingStatus;
    this.bookButton = bookButton;
    this.bookButtonDivider = bookButtonDivider;
    this.confirmApptLoadingOverlay = confirmApptLoadingOverlay;
    this.dateRowItem = dateRowItem;
    this.infoRowItem = infoRowItem;
    this.notesFieldDividerLine = notesFieldDividerLine;
    this.specialInstructionsField = specialInstructionsField;
    this.timeRowItem = timeRowItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfirmAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the root's layout attributes are not converted to LayoutParams, and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfirmAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent instead of the new view. False is
    // passed and the view is attached by hand, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_confirm_appointment, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfirmAppointmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appointment_booking_status;
      TextView appointmentBookingStatus = ViewBindings.findChildViewById(rootView, id);
      if (appointmentBookingStatus == null) {
        break missingId;
      }

      id = R.id.book_button;
      TextView bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.book_button_divider;
      View bookButtonDivider = ViewBindings.findChildViewById(rootView, id);
      if (bookButtonDivider == null) {
        break missingId;
      }

      id = R.id.confirm_appt_loading_overlay;
      LoadingOverlay confirmApptLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (confirmApptLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.date_row_item;
      InfoRowItem dateRowItem = ViewBindings.findChildViewById(rootView, id);
      if (dateRowItem == null) {
        break missingId;
      }

      id = R.id.info_row_item;
      InfoRowItem infoRowItem = ViewBindings.findChildViewById(rootView, id);
      if (infoRowItem == null) {
        break missingId;
      }

      id = R.id.notes_field_divider_line;
      View notesFieldDividerLine = ViewBindings.findChildViewById(rootView, id);
      if (notesFieldDividerLine == null) {
        break missingId;
      }

      id = R.id.special_instructions_field;
      EditText specialInstructionsField = ViewBindings.findChildViewById(rootView, id);
      if (specialInstructionsField == null) {
        break missingId;
      }

      id = R.id.time_row_item;
      InfoRowItem timeRowItem = ViewBindings.findChildViewById(rootView, id);
      if (timeRowItem == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; otherwise ClassCastException
      // is thrown even though all nine lookups succeeded.
      return new ActivityConfirmAppointmentBinding((RelativeLayout) rootView,
          appointmentBookingStatus, bookButton, bookButtonDivider, confirmApptLoadingOverlay,
          dateRowItem, infoRowItem, notesFieldDividerLine, specialInstructionsField, timeRowItem);
    }
    // Reached only through a break; the message carries the failing id's resource name, e.g.
    // "com.galrelor.connect:id/book_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
