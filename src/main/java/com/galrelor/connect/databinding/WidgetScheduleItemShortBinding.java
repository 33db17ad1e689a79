/*
 * Binds a shorter RelativeLayout-rooted row to three TextViews, a divider ImageView and the root
 * itself. inflate builds the row from R.layout.widget_schedule_item_short and passes it to bind.
 * bind resolves each child by ID and throws naming the first missing one. As in the longer row
 * binding, widgetRowItem is the root cast directly, so it and rootView are one object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class WidgetScheduleItemShortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView widgetBookingStatus;

  @NonNull
  public final ImageView widgetBottomDivider;

  @NonNull
  public final TextView widgetDetailsClassName;

  /**
   * Refers to the same view as rootView and getRoot, not to a child.
   */
  @NonNull
  public final RelativeLayout widgetRowItem;

  @NonNull
  public final TextView widgetScheduleTimeTextView;

  private WidgetScheduleItemShortBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView widgetBookingStatus, @NonNull ImageView widgetBottomDivider,
      @NonNull TextView widgetDetailsClassName, @NonNull RelativeLayout widgetRowItem,
      @NonNull TextView widgetScheduleTimeTextView) {
    this.rootView = rootView;
    this.widgetBookingStatus = widgetBookingStatus;
    this.widgetBottomDivider = widgetBottomDivider;
    this.widgetDetailsClassName = widgetDetailsClassName;
    this.widgetRowItem = widgetRowItem;
    this.widgetScheduleTimeTextView = widgetScheduleTimeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetScheduleItemShortBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the row detached, with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetScheduleItemShortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the row's own root, which bind requires to be a RelativeLayout.
    View root = inflater.inflate(R.layout.widget_schedule_item_short, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScheduleItemShortBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one jumps to the error below.
    int id;
    missingId: {
      // The first missing ID in this order is the only one reported.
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

      id = R.id.widget_details_class_name;
      TextView widgetDetailsClassName = ViewBindings.findChildViewById(rootView, id);
      if (widgetDetailsClassName == null) {
        break missingId;
      }

      // The root is used as the row item because findChildViewById never matches the root itself.
      // The cast throws ClassCastException for a non-RelativeLayout root, and leaves id untouched.
      RelativeLayout widgetRowItem = (RelativeLayout) rootView;

      id = R.id.widget_schedule_time_text_view;
      TextView widgetScheduleTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (widgetScheduleTimeTextView == null) {
        break missingId;
      }

      // The root is passed both as rootView and as widgetRowItem; the repeated cast cannot fail
      // after the one above.
      return new WidgetScheduleItemShortBinding((RelativeLayout) rootView, widgetBookingStatus,
          widgetBottomDivider, widgetDetailsClassName, widgetRowItem, widgetScheduleTimeTextView);
    }
    // id names the last lookup that returned null. An ID missing from the resources makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
