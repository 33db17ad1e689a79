/*
 * Holds typed references to seven views of the available_appointment_times_view layout: a
 * RecyclerView, a header LinearLayout, a load-availability RelativeLayout with its image and text,
 * and a no-daily-availability container with its text. Unlike the row binding, inflate puts the
 * layout directly into a caller-supplied parent, and that parent becomes the binding's root. bind
 * also accepts any view that already contains these children, and it checks all seven ids before
 * constructing the binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AvailableAppointmentTimesViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever view reached bind, usually the parent given
   * to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView availableAppointmentTimesListView;

  @NonNull
  public final LinearLayout availableAppointmentTimesViewHeader;

  @NonNull
  public final RelativeLayout loadAvailabilityButton;

  @NonNull
  public final ImageView loadAvailabilityImage;

  @NonNull
  public final TextView loadAvailabilityText;

  @NonNull
  public final RelativeLayout noDailyAvailabilityContainer;

  @NonNull
  public final TextView noDailyAvailabilityText;

  private AvailableAppointmentTimesViewBinding(@NonNull View rootView,
      @NonNull RecyclerView availableAppointmentTimesListView,
      @NonNull LinearLayout availableAppointmentTimesViewHeader,
      @NonNull RelativeLayout loadAvailabilityButton, @NonNull ImageView loadAvailabilityImage,
      @NonNull TextView loadAvailabilityText,
      @NonNull RelativeLayout noDailyAvailabilityContainer,
      @NonNull TextView noDailyAvailabilityText) {
    this.rootView = rootView;
    this.availableAppointmentTimesListView = availableAppointmentTimesListView;
    this.availableAppointmentTimesViewHeader = availableAppointmentTimesViewHeader;
    this.loadAvailabilityButton = loadAvailabilityButton;
    this.loadAvailabilityImage = loadAvailabilityImage;
    this.loadAvailabilityText = loadAvailabilityText;
    this.noDailyAvailabilityContainer = noDailyAvailabilityContainer;
    this.noDailyAvailabilityText = noDailyAvailabilityText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because this method always needs a container to inflate
   * into.
   */
  @NonNull
  public static AvailableAppointmentTimesViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces the annotation at runtime, so a null parent fails here with the message "parent"
    // rather than deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is ignored
    // because bind searches from parent itself.
    inflater.inflate(R.layout.available_appointment_times_view, parent);
    // bind searches below parent. A view already under parent that shares one of these ids may be
    // returned in place of the newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static AvailableAppointmentTimesViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a failed lookup leaves the missing id for the error
    // message. Lookups run in field order and stop at the first miss, so later ids are never
    // checked.
    missingId: {
      id = R.id.available_appointment_times_list_view;
      RecyclerView availableAppointmentTimesListView = ViewBindings.findChildViewById(rootView, id);
      if (availableAppointmentTimesListView == null) {
        break missingId;
      }

      id = R.id.available_appointment_times_view_header;
      LinearLayout availableAppointmentTimesViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (availableAppointmentTimesViewHeader == null) {
        break missingId;
      }

      id = R.id.load_availability_button;
      RelativeLayout loadAvailabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (loadAvailabilityButton == null) {
        break missingId;
      }

      id = R.id.load_availability_image;
      ImageView loadAvailabilityImage = ViewBindings.findChildViewById(rootView, id);
      if (loadAvailabilityImage == null) {
        break missingId;
      }

      id = R.id.load_availability_text;
      TextView loadAvailabilityText = ViewBindings.findChildViewById(rootView, id);
      if (loadAvailabilityText == null) {
        break missingId;
      }

      id = R.id.no_daily_availability_container;
      RelativeLayout noDailyAvailabilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (noDailyAvailabilityContainer == null) {
        break missingId;
      }

      id = R.id.no_daily_availability_text;
      TextView noDailyAvailabilityText = ViewBindings.findChildViewById(rootView, id);
      if (noDailyAvailabilityText == null) {
        break missingId;
      }

      // No cast is applied, so a root of any view type works as long as it contains all seven
      // children.
      return new AvailableAppointmentTimesViewBinding(rootView, availableAppointmentTimesListView,
          availableAppointmentTimesViewHeader, loadAvailabilityButton, loadAvailabilityImage,
          loadAvailabilityText, noDailyAvailabilityContainer, noDailyAvailabilityText);
    }
    // Reached only through a break. The message names just the first missing id, even if several
    // are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
