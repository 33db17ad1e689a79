/*
 * Binds a schedule card layout whose root is a CardView to references for six TextViews and to the
 * card itself. The inflate overloads build the view detached, optionally add it to a parent, and
 * then call bind. bind looks up each TextView by id and stops at the first one that is missing.
 * The card field needs no lookup, because it is the root. getRoot returns the CardView root.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ViewHomeUpcomingCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView upcomingMyScheduleButton;

  @NonNull
  public final CardView upcomingScheduleCard;

  @NonNull
  public final TextView upcomingScheduleCardTime;

  @NonNull
  public final TextView upcomingScheduleItemInstructor;

  @NonNull
  public final TextView upcomingScheduleItemLocation;

  @NonNull
  public final TextView upcomingScheduleItemName;

  @NonNull
  public final TextView upcomingStatusText;

  private ViewHomeUpcomingCardBinding(@NonNull CardView rootView,
      @NonNull TextView upcomingMyScheduleButton, @NonNull CardView upcomingScheduleCard,
      @NonNull TextView upcomingScheduleCardTime,
      @NonNull TextView upcomingScheduleItemInstructor,
      @NonNull TextView upcomingScheduleItemLocation, @NonNull TextView upcomingScheduleItemName,
      @NonNull TextView upcomingStatusText) {
    this.rootView = rootView;
    this.upcomingMyScheduleButton = upcomingMyScheduleButton;
    this.upcomingScheduleCard = upcomingScheduleCard;
    this.upcomingScheduleCardTime = upcomingScheduleCardTime;
    this.upcomingScheduleItemInstructor = upcomingScheduleItemInstructor;
    this.upcomingScheduleItemLocation = upcomingScheduleItemLocation;
    this.upcomingScheduleItemName = upcomingScheduleItemName;
    this.upcomingStatusText = upcomingStatusText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeUpcomingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the card is returned detached and the caller is responsible for placing it
    // in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeUpcomingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached by the inflater itself; attaching is done only by the explicit
    // addView below, and only when the caller asks for it.
    View root = inflater.inflate(R.layout.view_home_upcoming_card, parent, false);
    // Passing true with a null parent throws at addView, so attaching requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeUpcomingCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.upcoming_my_schedule_button;
      TextView upcomingMyScheduleButton = rootView.findViewById(id);
      if (upcomingMyScheduleButton == null) {
        break missingId;
      }

      // The card field is the root view itself, cast rather than looked up. It has no id check,
      // and it fails with ClassCastException if the root is not a CardView.
      CardView upcomingScheduleCard = (CardView) rootView;

      // The id for the card field is never recorded, so the error path can only name one of the
      // TextView ids.
      id = R.id.upcoming_schedule_card_time;
      TextView upcomingScheduleCardTime = rootView.findViewById(id);
      if (upcomingScheduleCardTime == null) {
        break missingId;
      }

      id = R.id.upcoming_schedule_item_instructor;
      TextView upcomingScheduleItemInstructor = rootView.findViewById(id);
      if (upcomingScheduleItemInstructor == null) {
        break missingId;
      }

      id = R.id.upcoming_schedule_item_location;
      TextView upcomingScheduleItemLocation = rootView.findViewById(id);
      if (upcomingScheduleItemLocation == null) {
        break missingId;
      }

      id = R.id.upcoming_schedule_item_name;
      TextView upcomingScheduleItemName = rootView.findViewById(id);
      if (upcomingScheduleItemName == null) {
        break missingId;
      }

      id = R.id.upcoming_status_text;
      TextView upcomingStatusText = rootView.findViewById(id);
      if (upcomingStatusText == null) {
        break missingId;
      }

      // rootView and upcomingScheduleCard are the same object, so getRoot() and the card field
      // always refer to one view.
      return new ViewHomeUpcomingCardBinding((CardView) rootView, upcomingMyScheduleButton,
          upcomingScheduleCard, upcomingScheduleCardTime, upcomingScheduleItemInstructor,
          upcomingScheduleItemLocation, upcomingScheduleItemName, upcomingStatusText);
    }
    // If, for example, the time view is missing, the message names upcoming_schedule_card_time,
    // and the instructor, location, name and status views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
