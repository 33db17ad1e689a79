/*
 * Binds the activity_appointment_details layout, exposing one field per child view that the screen
 * code reads, including a nested ToolbarElevatedBinding for the toolbar. inflate builds the
 * hierarchy detached from the parent and passes its root to bind. bind resolves every child by id
 * in a fixed order, stops at the first one that is absent, and reports that id in a
 * NullPointerException. The private constructor takes all of these views positionally, so the
 * binding exists only once every lookup has succeeded.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.BusinessDetailCard;
import com.galrelor.connect.common.components.ClassDetailCard;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.FitnessActivityBadgeView;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.MiniLocationView;
import com.galrelor.views.RateClassView;
import com.galrelor.views.staff.ClassTypeStaffView;

public final class ActivityAppointmentDetailsBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bitmapRoot points at this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeeAllSubHeader aboutThisStudioHeader;

  @NonNull
  public final FitnessActivityBadgeView activityAppointmentDetailsFitbitBadgeView;

  @NonNull
  public final LoadingOverlay appointmentDetailsLoadingOverlay;

  @NonNull
  public final TextView apptTypeBookButton;

  @NonNull
  public final TextView apptTypeCancelButton;

  @NonNull
  public final TextCard apptTypeDetailsDescription;

  @NonNull
  public final SeeAllSubHeader apptTypeDetailsDescriptionHeader;

  @NonNull
  public final MiniLocationView apptTypeDetailsMapView;

  @NonNull
  public final ClassTypeStaffView apptTypeStaffView;

  @NonNull
  public final TextView apptTypeStatusMessage;

  /**
   * Not looked up by id. bind fills it with the root view itself, so it and rootView are two names
   * for one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout bitmapRoot;

  @NonNull
  public final ConstraintLayout bottomButtonContainer;

  @NonNull
  public final BusinessDetailCard businessDetailCard;

  @NonNull
  public final View buttonDivider;

  @NonNull
  public final ClassDetailCard classDetailCard;

  @NonNull
  public final RateClassView rateAppointmentView;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Holds a nested binding built from the child with id toolbar, not the toolbar view directly.
   */
  @NonNull
  public final ToolbarElevatedBinding toolbar;

  /**
   * Every argument is positional, and several share a type, for example two TextViews and two
   * SeeAllSubHeaders. Swapping two of them still compiles but would wire the wrong view to a
   * field, so the order here must match the call in bind.
   */
  private ActivityAppointmentDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeeAllSubHeader aboutThisStudioHeader,
      @NonNull FitnessActivityBadgeView activityAppointmentDetailsFitbitBadgeView,
      @NonNull LoadingOverlay appointmentDetailsLoadingOverlay,
      @NonNull TextView apptTypeBookButton, @NonNull TextView apptTypeCancelButton,
      @NonNull TextCard apptTypeDetailsDescription,
      @NonNull SeeAllSubHeader apptTypeDetailsDescriptionHeader,
      @NonNull MiniLocationView apptTypeDetailsMapView,
      @NonNull ClassTypeStaffView apptTypeStaffView, @NonNull TextView apptTypeStatusMessage,
      @NonNull ConstraintLayout bitmapRoot, @NonNull ConstraintLayout bottomButtonContainer,
      @NonNull BusinessDetailCard businessDetailCard, @NonNull View buttonDivider,
      @NonNull ClassDetailCard classDetailCard, @NonNull RateClassView rateAppointmentView,
      @NonNull ScrollView scrollView, @NonNull ToolbarElevatedBinding toolbar) {
    this.rootView = rootView;
    this.aboutThisStudioHeader = aboutThisStudioHeader;
    this.activityAppointmentDetailsFitbitBadgeView = activityAppointmentDetailsFitbitBadgeView;
    this.appointmentDetailsLoadingOverlay = appointmentDetailsLoadingOverlay;
    this.apptTypeBookButton = apptTypeBookButton;
    this.apptTypeCancelButton = apptTypeCancelButton;
    this.apptTypeDetailsDescription = apptTypeDetailsDescription;
    this.apptTypeDetailsDescriptionHeader = apptTypeDetailsDescriptionHeader;
    this.apptTypeDetailsMapView = apptTypeDetailsMapView;
    this.apptTypeStaffView = apptTypeStaffView;
    this.apptTypeStatusMessage = apptTypeStatusMessage;
    this.bitmapRoot = bitmapRoot;
    this.bottomButtonContainer = bottomButtonContainer;
    this.businessDetailCard = businessDetailCard;
    this.buttonDivider = buttonDivider;
    this.classDetailCard = classDetailCard;
    this.rateAppointmentView = rateAppointmentView;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the inflated root rather than the parent;
    // the parent still supplies layout params. attachToParent true with a null parent throws at
    // addView below.
    View root = inflater.inflate(R.layout.activity_appointment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches below rootView, so
   * rootView must be the inflated root of this layout, not a view inside it.
   */
  @NonNull
  public static ActivityAppointmentDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in the same order as the fields. If, say, appt_type_book_button and
      // scroll_view are both missing, the message names appt_type_book_button, because it is
      // checked first.
      id = R.id.about_this_studio_header;
      SeeAllSubHeader aboutThisStudioHeader = ViewBindings.findChildViewById(rootView, id);
      if (aboutThisStudioHeader == null) {
        break missingId;
      }

      id = R.id.activity_appointment_details_fitbit_badge_view;
      // The generic findChildViewById infers its return type from the variable, so a view with
      // this id but another class would fail with ClassCastException, not with the missing-id
      // message.
      FitnessActivityBadgeView activityAppointmentDetailsFitbitBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (activityAppointmentDetailsFitbitBadgeView == null) {
        break missingId;
      }

      id = R.id.appointment_details_loading_overlay;
      LoadingOverlay appointmentDetailsLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDetailsLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.appt_type_book_button;
      TextView apptTypeBookButton = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeBookButton == null) {
        break missingId;
      }

      id = R.id.appt_type_cancel_button;
      TextView apptTypeCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeCancelButton == null) {
        break missingId;
      }

      id = R.id.appt_type_details_description;
      TextCard apptTypeDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeDetailsDescription == null) {
        break missingId;
      }

      id = R.id.appt_type_details_description_header;
      SeeAllSubHeader apptTypeDetailsDescriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeDetailsDescriptionHeader == null) {
        break missingId;
      }

      id = R.id.appt_type_details_map_view;
      MiniLocationView apptTypeDetailsMapView = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeDetailsMapView == null) {
        break missingId;
      }

      id = R.id.appt_type_staff_view;
      ClassTypeStaffView apptTypeStaffView = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeStaffView == null) {
        break missingId;
      }

      id = R.id.appt_type_status_message;
      TextView apptTypeStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (apptTypeStatusMessage == null) {
        break missingId;
      }

      // Taken from the root directly, with no lookup, so id is not changed here. The next lookup
      // sets id again before it searches, so a later failure still reports the right name.
      ConstraintLayout bitmapRoot = (ConstraintLayout) rootView;

      id = R.id.bottom_button_container;
      ConstraintLayout bottomButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonContainer == null) {
        break missingId;
      }

      id = R.id.business_detail_card;
      BusinessDetailCard businessDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailCard == null) {
        break missingId;
      }

      id = R.id.button_divider;
      View buttonDivider = ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.class_detail_card;
      ClassDetailCard classDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (classDetailCard == null) {
        break missingId;
      }

      id = R.id.rate_appointment_view;
      RateClassView rateAppointmentView = ViewBindings.findChildViewById(rootView, id);
      if (rateAppointmentView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View so that only its presence is tested here; the typed wrapper is
      // built from it on the following line.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarElevatedBinding toolbar = ToolbarElevatedBinding.bind(toolbarView);

      // The first cast assumes the root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all the lookups have already passed.
      return new ActivityAppointmentDetailsBinding((ConstraintLayout) rootView,
          aboutThisStudioHeader, activityAppointmentDetailsFitbitBadgeView,
          appointmentDetailsLoadingOverlay, apptTypeBookButton, apptTypeCancelButton,
          apptTypeDetailsDescription, apptTypeDetailsDescriptionHeader, apptTypeDetailsMapView,
          apptTypeStaffView, apptTypeStatusMessage, bitmapRoot, bottomButtonContainer,
          businessDetailCard, buttonDivider, classDetailCard, rateAppointmentView, scrollView,
          toolbar);
    }
    // Reached only through a break, so id holds the last id assigned, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
