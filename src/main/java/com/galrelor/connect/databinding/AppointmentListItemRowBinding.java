/*
 * Binds a single appointment row whose top-level view is a FrameLayout and exposes its row
 * container and two text views: the service name text and its description. inflate creates the
 * row, can add it to a parent, and hands the row's own root to bind. bind looks up each required
 * child in a fixed order. It builds the binding only after all of them are found, and otherwise
 * throws naming the missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AppointmentListItemRowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout apptMainListRowContainer;

  @NonNull
  public final TextView apptServiceNameDescription;

  @NonNull
  public final TextView apptServiceNameText;

  private AppointmentListItemRowBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout apptMainListRowContainer,
      @NonNull TextView apptServiceNameDescription, @NonNull TextView apptServiceNameText) {
    this.rootView = rootView;
    this.apptMainListRowContainer = apptMainListRowContainer;
    this.apptServiceNameDescription = apptServiceNameDescription;
    this.apptServiceNameText = apptServiceNameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppointmentListItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the row's root are not turned into layout
    // params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentListItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce layout params for the root; attachToParent false keeps the
    // inflater from adding the view. Adding is done below, so bind gets the row root rather than
    // parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.appointment_list_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentListItemRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each found view is cast to its declared type when assigned. A view with a matching id but
    // another class throws ClassCastException rather than taking the missing-view path.
    missingId: {
      id = R.id.appt_main_list_row_container;
      LinearLayout apptMainListRowContainer = ViewBindings.findChildViewById(rootView, id);
      if (apptMainListRowContainer == null) {
        break missingId;
      }

      id = R.id.appt_service_name_description;
      TextView apptServiceNameDescription = ViewBindings.findChildViewById(rootView, id);
      if (apptServiceNameDescription == null) {
        break missingId;
      }

      id = R.id.appt_service_name_text;
      TextView apptServiceNameText = ViewBindings.findChildViewById(rootView, id);
      if (apptServiceNameText == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all three lookups succeed. A root of another type
      // therefore passes the lookups and then throws ClassCastException here.
      return new AppointmentListItemRowBinding((FrameLayout) rootView, apptMainListRowContainer,
          apptServiceNameDescription, apptServiceNameText);
    }
    // id still holds the id of the lookup that broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
