/*
 * Inflates the availability week layout into a container the caller supplies and collects seven
 * AvailabilityDayItemView children, one per weekday id. inflate adds the layout's views to parent
 * and binds against parent, so getRoot is the caller's container. bind looks up the seven ids in a
 * fixed order and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.lib.AvailabilityDayItemView;

public final class AvailabilityWeekViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The seven day fields are declared, passed and looked up in alphabetical order, Friday through
   * Wednesday, not in calendar order. Matching a field to its id therefore goes by name, not by
   * position.
   */
  @NonNull
  public final AvailabilityDayItemView availWeekFriday;

  @NonNull
  public final AvailabilityDayItemView availWeekMonday;

  @NonNull
  public final AvailabilityDayItemView availWeekSaturday;

  @NonNull
  public final AvailabilityDayItemView availWeekSunday;

  @NonNull
  public final AvailabilityDayItemView availWeekThursday;

  @NonNull
  public final AvailabilityDayItemView availWeekTuesday;

  @NonNull
  public final AvailabilityDayItemView availWeekWednesday;

  private AvailabilityWeekViewBinding(@NonNull View rootView,
      @NonNull AvailabilityDayItemView availWeekFriday,
      @NonNull AvailabilityDayItemView availWeekMonday,
      @NonNull AvailabilityDayItemView availWeekSaturday,
      @NonNull AvailabilityDayItemView availWeekSunday,
      @NonNull AvailabilityDayItemView availWeekThursday,
      @NonNull AvailabilityDayItemView availWeekTuesday,
      @NonNull AvailabilityDayItemView availWeekWednesday) {
    this.rootView = rootView;
    this.availWeekFriday = availWeekFriday;
    this.availWeekMonday = availWeekMonday;
    this.availWeekSaturday = availWeekSaturday;
    this.availWeekSunday = availWeekSunday;
    this.availWeekThursday = availWeekThursday;
    this.availWeekTuesday = availWeekTuesday;
    this.availWeekWednesday = availWeekWednesday;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityWeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with a message
    // naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate adds the layout's views to parent, so parent is the root that bind searches and the
    // binding keeps.
    inflater.inflate(R.layout.availability_week_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AvailabilityWeekViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order follows the alphabetical field order. Example: if both the Monday and Friday
    // views are missing, Friday is checked first, the block breaks with id equal to
    // R.id.avail_week_friday, and the message names only avail_week_friday.
    missingId: {
      id = R.id.avail_week_friday;
      // A view with this id that is not an AvailabilityDayItemView throws ClassCastException at
      // this assignment instead of taking the missing-view path.
      AvailabilityDayItemView availWeekFriday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekFriday == null) {
        break missingId;
      }

      id = R.id.avail_week_monday;
      AvailabilityDayItemView availWeekMonday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekMonday == null) {
        break missingId;
      }

      id = R.id.avail_week_saturday;
      AvailabilityDayItemView availWeekSaturday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekSaturday == null) {
        break missingId;
      }

      id = R.id.avail_week_sunday;
      AvailabilityDayItemView availWeekSunday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekSunday == null) {
        break missingId;
      }

      id = R.id.avail_week_thursday;
      AvailabilityDayItemView availWeekThursday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekThursday == null) {
        break missingId;
      }

      id = R.id.avail_week_tuesday;
      AvailabilityDayItemView availWeekTuesday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekTuesday == null) {
        break missingId;
      }

      id = R.id.avail_week_wednesday;
      AvailabilityDayItemView availWeekWednesday = ViewBindings.findChildViewById(rootView, id);
      if (availWeekWednesday == null) {
        break missingId;
      }

      // The constructor arguments must keep the alphabetical order of its parameters. Swapping two
      // would store one weekday's view in another weekday's field without any error.
      return new AvailabilityWeekViewBinding(rootView, availWeekFriday, availWeekMonday,
          availWeekSaturday, availWeekSunday, availWeekThursday, availWeekTuesday,
          availWeekWednesday);
    }
    // Reached only by a break, so id names the lookup that failed, and getResourceName turns it
    // into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
