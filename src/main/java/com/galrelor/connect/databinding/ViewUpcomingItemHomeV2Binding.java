/*
 * Holds typed references to an upcoming-item row: a ConstraintLayout root with text views for the
 * class name, time, duration, staff name and state, plus a LinearLayout holding day, date and
 * month labels. inflate builds the row detached, adds it to a parent only on request, and passes
 * the new root to bind. bind resolves the nine children, stops at the first missing one with a
 * NullPointerException naming its id, and otherwise casts the root to ConstraintLayout. A caller
 * thus gets either every view or an exception, never a partly filled binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewUpcomingItemHomeV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView upcomingClassDurationTv;

  @NonNull
  public final TextView upcomingClassNameTv;

  @NonNull
  public final TextView upcomingClassStaffNameTv;

  @NonNull
  public final TextView upcomingClassStateTv;

  @NonNull
  public final TextView upcomingClassTimeTv;

  /**
   * Container for the day, date and month labels; those three are still looked up from the row
   * root, not from this layout, so they only need to sit somewhere below the root.
   */
  @NonNull
  public final LinearLayout upcomingDateLayout;

  /**
   * Distinct from upcomingDayTv and upcomingMonthTv; the three labels are separate views with
   * their own ids.
   */
  @NonNull
  public final TextView upcomingDateTv;

  @NonNull
  public final TextView upcomingDayTv;

  @NonNull
  public final TextView upcomingMonthTv;

  private ViewUpcomingItemHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView upcomingClassDurationTv, @NonNull TextView upcomingClassNameTv,
      @NonNull TextView upcomingClassStaffNameTv, @NonNull TextView upcomingClassStateTv,
      @NonNull TextView upcomingClassTimeTv, @NonNull LinearLayout upcomingDateLayout,
      @NonNull TextView upcomingDateTv, @NonNull TextView upcomingDayTv,
      @NonNull TextView upcomingMonthTv) {
    this.rootView = rootView;
    this.upcomingClassDurationTv = upcomingClassDurationTv;
    this.upcomingClassNameTv = upcomingClassNameTv;
    this.upcomingClassStaffNameTv = upcomingClassStaffNameTv;
    this.upcomingClassStateTv = upcomingClassStateTv;
    this.upcomingClassTimeTv = upcomingClassTimeTv;
    this.upcomingDateLayout = upcomingDateLayout;
    this.upcomingDateTv = upcomingDateTv;
    this.upcomingDayTv = upcomingDayTv;
    this.upcomingMonthTv = upcomingMonthTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpcomingItemHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Produces a row with no parent and no layout params from a container; the caller attaches
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpcomingItemHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the row's own root, which bind needs; passing parent
    // still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.view_upcoming_item_home_v2, parent, false);
    // With attachToParent set to true, parent must not be null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpcomingItemHomeV2Binding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in field-name order, not screen order, so the duration label is checked first
      // even though the date labels sit in their own container.
      id = R.id.upcoming_class_duration_tv;
      TextView upcomingClassDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingClassDurationTv == null) {
        break missingId;
      }

      id = R.id.upcoming_class_name_tv;
      TextView upcomingClassNameTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingClassNameTv == null) {
        break missingId;
      }

      id = R.id.upcoming_class_staff_name_tv;
      TextView upcomingClassStaffNameTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingClassStaffNameTv == null) {
        break missingId;
      }

      id = R.id.upcoming_class_state_tv;
      TextView upcomingClassStateTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingClassStateTv == null) {
        break missingId;
      }

      id = R.id.upcoming_class_time_tv;
      TextView upcomingClassTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingClassTimeTv == null) {
        break missingId;
      }

      // Declared as LinearLayout; a view of another class under this id fails with a
      // ClassCastException on assignment, not with the missing-view message.
      id = R.id.upcoming_date_layout;
      LinearLayout upcomingDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (upcomingDateLayout == null) {
        break missingId;
      }

      id = R.id.upcoming_date_tv;
      TextView upcomingDateTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingDateTv == null) {
        break missingId;
      }

      id = R.id.upcoming_day_tv;
      TextView upcomingDayTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingDayTv == null) {
        break missingId;
      }

      id = R.id.upcoming_month_tv;
      TextView upcomingMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (upcomingMonthTv == null) {
        break missingId;
      }

      // Arguments follow field order; swapping two TextView arguments would still compile and
      // silently bind the wrong labels, so this order must match the constructor's parameter list.
      return new ViewUpcomingItemHomeV2Binding((ConstraintLayout) rootView,
          upcomingClassDurationTv, upcomingClassNameTv, upcomingClassStaffNameTv,
          upcomingClassStateTv, upcomingClassTimeTv, upcomingDateLayout, upcomingDateTv,
          upcomingDayTv, upcomingMonthTv);
    }
    // Example: if only upcoming_month_tv is absent, all eight earlier lookups run first, id ends
    // as R.id.upcoming_month_tv, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
