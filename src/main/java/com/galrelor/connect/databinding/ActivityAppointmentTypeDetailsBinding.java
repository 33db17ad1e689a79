/*
 * Binds the activity_appointment_type_details layout. It exposes its text, scroll, list and
 * loading views, and it holds three nested bindings: one toolbar binding and two ElevationBinding
 * instances for two separate shadow views. inflate creates the hierarchy unattached and hands its
 * root to bind. bind looks up each child in field order and wraps the ones that are included
 * layouts. It either builds the instance or throws a NullPointerException that names the first id
 * it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.LoadingOverlayWhite;

public final class ActivityAppointmentTypeDetailsBinding implements ViewBinding {
  /**
   * The inflated root, cast to ConstraintLayout in bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appointmentBookingHeaderStatus;

  @NonNull
  public final TextCard appointmentDetailsDescription;

  @NonNull
  public final ScrollView appointmentTypeDetailsContentLayout;

  @NonNull
  public final LoadingOverlayWhite appointmentTypeDetailsLoadingView;

  @NonNull
  public final SeeAllSubHeader availableStaffExpandHeader;

  @NonNull
  public final LinearLayout availableStaffLayout;

  @NonNull
  public final TextView bookAppointmentButton;

  /**
   * A nested binding built from the child with id elevation_shadow. It is distinct from
   * toolbarElevationShadow, which has the same type but comes from another id.
   */
  @NonNull
  public final ElevationBinding elevationShadow;

  @NonNull
  public final TextView noStaffAvailableTextView;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView staffLoadingText;

  @NonNull
  public final ToolbarElevatedTitleCaseBinding toolbar;

  /**
   * A second ElevationBinding, built from toolbar_elevation_shadow. Both shadow fields have the
   * same type, so mixing them up in the constructor call would still compile.
   */
  @NonNull
  public final ElevationBinding toolbarElevationShadow;

  /**
   * Arguments are positional, and several share a type: five TextViews and two ElevationBindings.
   * The order in the call in bind must match this list exactly, or fields get the wrong views
   * without any error.
   */
  private ActivityAppointmentTypeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appointmentBookingHeaderStatus,
      @NonNull TextCard appointmentDetailsDescription,
      @NonNull ScrollView appointmentTypeDetailsContentLayout,
      @NonNull LoadingOverlayWhite appointmentTypeDetailsLoadingView,
      @NonNull SeeAllSubHeader availableStaffExpandHeader,
      @NonNull LinearLayout availableStaffLayout, @NonNull TextView bookAppointmentButton,
      @NonNull ElevationBinding elevationShadow, @NonNull TextView noStaffAvailableTextView,
      @NonNull View spacer, @NonNull TextView staffLoadingText,
      @NonNull ToolbarElevatedTitleCaseBinding toolbar,
      @NonNull ElevationBinding toolbarElevationShadow) {
    this.rootView = rootView;
    this.appointmentBookingHeaderStatus = appointmentBookingHeaderStatus;
    this.appointmentDetailsDescription = appointmentDetailsDescription;
    this.appointmentTypeDetailsContentLayout = appointmentTypeDetailsContentLayout;
    this.appointmentTypeDetailsLoadingView = appointmentTypeDetailsLoadingView;
    this.availableStaffExpandHeader = availableStaffExpandHeader;
    this.availableStaffLayout = availableStaffLayout;
    this.bookAppointmentButton = bookAppointmentButton;
    this.elevationShadow = elevationShadow;
    this.noStaffAvailableTextView = noStaffAvailableTextView;
    this.spacer = spacer;
    this.staffLoadingText = staffLoadingText;
    this.toolbar = toolbar;
    this.toolbarElevationShadow = toolbarElevationShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentTypeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentTypeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the inflated root and not the parent. Passing a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_appointment_type_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentTypeDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups follow field order. If both spacer and toolbar are absent, spacer is reported,
      // because it comes first.
      id = R.id.appointment_booking_header_status;
      TextView appointmentBookingHeaderStatus = ViewBindings.findChildViewById(rootView, id);
      if (appointmentBookingHeaderStatus == null) {
        break missingId;
      }

      id = R.id.appointment_details_description;
      TextCard appointmentDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDetailsDescription == null) {
        break missingId;
      }

      id = R.id.appointment_type_details_content_layout;
      ScrollView appointmentTypeDetailsContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTypeDetailsContentLayout == null) {
        break missingId;
      }

      id = R.id.appointment_type_details_loading_view;
      LoadingOverlayWhite appointmentTypeDetailsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTypeDetailsLoadingView == null) {
        break missingId;
      }

      id = R.id.available_staff_expand_header;
      SeeAllSubHeader availableStaffExpandHeader = ViewBindings.findChildViewById(rootView, id);
      if (availableStaffExpandHeader == null) {
        break missingId;
      }

      id = R.id.available_staff_layout;
      LinearLayout availableStaffLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableStaffLayout == null) {
        break missingId;
      }

      id = R.id.book_appointment_button;
      TextView bookAppointmentButton = ViewBindings.findChildViewById(rootView, id);
      if (bookAppointmentButton == null) {
        break missingId;
      }

      id = R.id.elevation_shadow;
      // Kept as a plain View so only its presence is checked before it is wrapped below.
      View elevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (elevationShadow == null) {
        break missingId;
      }
      // The binding_ prefix keeps this wrapper apart from the local View of the same base name;
      // the wrapper is what the constructor receives.
      ElevationBinding binding_elevationShadow = ElevationBinding.bind(elevationShadow);

      id = R.id.no_staff_available_text_view;
      TextView noStaffAvailableTextView = ViewBindings.findChildViewById(rootView, id);
      if (noStaffAvailableTextView == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.staff_loading_text;
      TextView staffLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (staffLoadingText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and wrapped on the line after the null check, so the toolbar field
      // holds a ToolbarElevatedTitleCaseBinding, not the view.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarElevatedTitleCaseBinding toolbar = ToolbarElevatedTitleCaseBinding.bind(toolbarView);

      id = R.id.toolbar_elevation_shadow;
      View toolbarElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarElevationShadow == null) {
        break missingId;
      }
      // The second ElevationBinding, built from its own id. It must go into the last constructor
      // slot and not the elevationShadow slot.
      ElevationBinding binding_toolbarElevationShadow = ElevationBinding.bind(toolbarElevationShadow);

      // The root cast is unchecked, so a non-ConstraintLayout root fails here with
      // ClassCastException after every lookup has passed.
      return new ActivityAppointmentTypeDetailsBinding((ConstraintLayout) rootView,
          appointmentBookingHeaderStatus, appointmentDetailsDescription,
          appointmentTypeDetailsContentLayout, appointmentTypeDetailsLoadingView,
          availableStaffExpandHeader, availableStaffLayout, bookAppointmentButton,
          binding_elevationShadow, noStaffAvailableTextView, spacer, staffLoadingText, toolbar,
          binding_toolbarElevationShadow);
    }
    // id is the value set just before the lookup that returned null, and getResourceName turns it
    // into the full resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
