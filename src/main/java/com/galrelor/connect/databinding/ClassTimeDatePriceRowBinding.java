/*
 * Binds the class date, time and price row, whose views are inflated straight into a
 * caller-supplied parent. Because of that, the binding's root is the parent itself, typed only as
 * View, and inflate has no detached form. bind looks up the eight child views by id beneath
 * whatever view it is given, so it must be handed the container that received them. A missing view
 * ends binding with a NullPointerException naming it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding for layout class_time_date_price_row.xml .
 */
public final class ClassTimeDatePriceRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView dayOfWeek;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView oldPrice;

  @NonNull
  public final TextView price;

  @NonNull
  public final Group priceContainer;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView timeZone;

  private ClassTimeDatePriceRowBinding(@NonNull View rootView, @NonNull TextView date,
      @NonNull TextView dayOfWeek, @NonNull TextView endTime, @NonNull TextView oldPrice,
      @NonNull TextView price, @NonNull Group priceContainer, @NonNull TextView startTime,
      @NonNull TextView timeZone) {
    this.rootView = rootView;
    this.date = date;
    this.dayOfWeek = dayOfWeek;
    this.endTime = endTime;
    this.oldPrice = oldPrice;
    this.price = price;
    this.priceContainer = priceContainer;
    this.startTime = startTime;
    this.timeZone = timeZone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassTimeDatePriceRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the row's views are placed into it and it becomes the root. A
    // null parent is rejected up front with a NullPointerException whose message is the argument
    // name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so bind is given parent
    // rather than the inflated result.
    inflater.inflate(R.layout.class_time_date_price_row, parent);
    return bind(parent);
  }

  @NonNull
  public static ClassTimeDatePriceRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.day_of_week;
      TextView dayOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeek == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.old_price;
      TextView oldPrice = ViewBindings.findChildViewById(rootView, id);
      if (oldPrice == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // A ConstraintLayout Group references other views by id rather than holding them, yet this
      // one is looked up and required like the other views.
      id = R.id.price_container;
      Group priceContainer = ViewBindings.findChildViewById(rootView, id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.time_zone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view type works as the root here.
      return new ClassTimeDatePriceRowBinding(rootView, date, dayOfWeek, endTime, oldPrice, price,
          priceContainer, startTime, timeZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
