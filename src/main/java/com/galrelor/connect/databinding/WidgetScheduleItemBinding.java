/*
 * Binds one RelativeLayout-rooted row to six TextViews, a divider ImageView, a LinearLayout and
 * the root itself. inflate builds the row from R.layout.widget_schedule_item and passes it to
 * bind. bind checks each child by ID in a fixed order and throws naming the first one missing.
 * widgetRowItem is the one field not looked up: it is the root view cast directly, so rootView and
 * widgetRowItem hold the same object.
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
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class WidgetScheduleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView widgetBookingStatus;

  @NonNull
  public final ImageView widgetBottomDivider;

  @NonNull
  public final TextView widgetDetailsBusinessName;

  @NonNull
  public final TextView widgetDetailsClassName;

  @NonNull
  public final TextView widgetDetailsInstructorName;

  /**
   * Same object as rootView and as getRoot's result. Code that changes this view changes the whole
   * row.
   */
  @NonNull
  public final RelativeLayout widgetRowItem;

  @NonNull
  public final TextView widgetScheduleDayTextView;

  @NonNull
  public final TextView widgetScheduleTimeTextView;

  @NonNull
  public final LinearLayout widgetTimeLayout;

  /**
   * The root arrives twice, once as rootView and once as widgetRowItem, and both fields end up
   * pointing at one view.
   */
  private WidgetScheduleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView widgetBookingStatus, @NonNull ImageView widgetBottomDivider,
      @NonNull TextView widgetDetailsBusinessName, @NonNull TextView widgetDetailsClassName,
      @NonNull TextView widgetDetailsInstructorName, @NonNull RelativeLayout widgetRowItem,
      @NonNull TextView widgetScheduleDayTextView, @NonNull TextView widgetScheduleTimeTextView,
      @NonNull LinearLayout widgetTimeLayout) {
    this.rootView = rootView;
    this.widgetBookingStatus = widgetBookingStatus;
    this.widgetBottomDivider = widgetBottomDivider;
    this.widgetDetailsBusinessName = widgetDetailsBusinessName;
    this.widgetDetailsClassName = widgetDetailsClassName;
    this.widgetDetailsInstructorName = widgetDetailsInstructorName;
    this.widgetRowItem = widgetRowItem;
    this.widgetScheduleDayTextView = widgetScheduleDayTextView;
    this.widgetScheduleTimeTextView = widgetScheduleTimeTextView;
    this.widgetTimeLayout = widgetTimeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the row's RelativeLayout root, which bind casts. Passing true would
    // return the parent and fail that cast.
    View root = inflater.inflate(R.layout.widget_schedule_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScheduleItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    missingId: {
      // Lookup order sets which ID is reported when several are missing. For example, if the
      // booking-status and day views are both absent, only the booking-status ID reaches the
      // message.
      id = R.id.widget_booking_status;
      TextView widgetBookingStatus = ViewBindings.findChildViewById(rootView, id);
      if (widgetBookingStatus == null) {
        break missingId;
      }

      id = R.id.widget_bottom_divider;
      ImageView widgetBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (widgetBottomDivider == null) {
        break missingId;
      }

      id = R.id.widget_details_business_name;
      TextView widgetDetailsBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (widgetDetailsBusinessName == null) {
        break missingId;
      }

      id = R.id.widget_details_class_name;
      TextView widgetDetailsClassName = ViewBindings.findChildViewById(rootView, id);
      if (widgetDetailsClassName == null) {
        break missingId;
      }

      id = R.id.widget_details_instructor_name;
      TextView widgetDetailsInstructorName = ViewBindings.findChildViewById(rootView, id);
      if (widgetDetailsInstructorName == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so a row ID on the root itself
      // would never be found; the root is cast directly instead. id is not updated here, and a
      // non-RelativeLayout root throws ClassCastException before the remaining lookups run.
      RelativeLayout widgetRowItem = (RelativeLayout) rootView;

      id = R.id.widget_schedule_day_text_view;
      TextView widgetScheduleDayTextView = ViewBindings.findChildViewById(rootView, id);
      if (widgetScheduleDayTextView == null) {
        break missingId;
      }

      id = R.id.widget_schedule_time_text_view;
      TextView widgetScheduleTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (widgetScheduleTimeTextView == null) {
        break missingId;
      }

      id = R.id.widget_time_layout;
      LinearLayout widgetTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (widgetTimeLayout == null) {
        break missingId;
      }

      // This cast repeats the one made for widgetRowItem above, so by this point it cannot fail.
      return new WidgetScheduleItemBinding((RelativeLayout) rootView, widgetBookingStatus,
          widgetBottomDivider, widgetDetailsBusinessName, widgetDetailsClassName,
          widgetDetailsInstructorName, widgetRowItem, widgetScheduleDayTextView,
          widgetScheduleTimeTextView, widgetTimeLayout);
    }
    // id holds the ID whose lookup returned null, never the row's own ID, since that one is not
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
