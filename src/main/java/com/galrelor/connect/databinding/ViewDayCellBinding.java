/*
 * Binds a day-cell layout that has a LinearLayout root and two text views, a date and a short day
 * label. Both inflate overloads create the cell from view_day_cell and pass it to bind. bind looks
 * up the two children in order and throws a NullPointerException naming the first missing ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewDayCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayCellDate;

  @NonNull
  public final TextView dayCellDayShort;

  /**
   * Private; the only caller is bind, after both children have been found non-null.
   */
  private ViewDayCellBinding(@NonNull LinearLayout rootView, @NonNull TextView dayCellDate,
      @NonNull TextView dayCellDayShort) {
    this.rootView = rootView;
    this.dayCellDate = dayCellDate;
    this.dayCellDayShort = dayCellDayShort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDayCellBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the cell is built without container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDayCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only shapes the layout params, and the explicit addView
    // below performs any attachment.
    View root = inflater.inflate(R.layout.view_day_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDayCellBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Because id is set before each lookup, a null result from the second lookup reports
    // day_cell_day_short rather than day_cell_date.
    missingId: {
      id = R.id.day_cell_date;
      TextView dayCellDate = ViewBindings.findChildViewById(rootView, id);
      if (dayCellDate == null) {
        break missingId;
      }

      id = R.id.day_cell_day_short;
      TextView dayCellDayShort = ViewBindings.findChildViewById(rootView, id);
      if (dayCellDayShort == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root and throws ClassCastException otherwise.
      return new ViewDayCellBinding((LinearLayout) rootView, dayCellDate, dayCellDayShort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
