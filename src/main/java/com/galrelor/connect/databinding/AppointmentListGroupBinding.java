/*
 * Inflates the appointment list group header layout into a container the caller supplies, then
 * collects its header text and its top and bottom dividers. inflate adds the layout's views to
 * parent and binds against parent, so the binding's root is the caller's container. bind validates
 * the lookups in order and throws on the first id it cannot find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AppointmentListGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView apptGroupHeaderText;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View topDivider;

  private AppointmentListGroupBinding(@NonNull View rootView,
      @NonNull TextView apptGroupHeaderText, @NonNull View bottomDivider,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.apptGroupHeaderText = apptGroupHeaderText;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced at runtime, so a null parent is caught here with a
    // message that names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added directly to parent, so parent, not a new view, is what gets bound.
    inflater.inflate(R.layout.appointment_list_group, parent);
    return bind(parent);
  }

  @NonNull
  public static AppointmentListGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The lookups run header text, bottom divider, top divider. If both dividers are missing, id
    // is R.id.bottom_divider at the break, and only that one is reported.
    missingId: {
      id = R.id.appt_group_header_text;
      TextView apptGroupHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (apptGroupHeaderText == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new AppointmentListGroupBinding(rootView, apptGroupHeaderText, bottomDivider,
          topDivider);
    }
    // The id is converted to its resource name, so the message shows a readable identifier instead
    // of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
