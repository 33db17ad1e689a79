/*
 * Gives typed, non-null references to the views of the dialog_calendar_day_picker layout,
 * including date text views, a done button, a close image and a StickyListHeadersListView. The
 * inflate methods inflate the layout and pass its root to bind. bind looks up seven ids in a fixed
 * order and throws NullPointerException naming the first one it cannot find. getRoot returns the
 * RelativeLayout that bind was given, so this root must be a RelativeLayout, not a
 * ConstraintLayout.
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class DialogCalendarDayPickerBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the incoming root to that type; read it through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView calendarDialogDay;

  @NonNull
  public final TextView dialogCalDate;

  @NonNull
  public final TextView dialogCalDateYear;

  @NonNull
  public final TextView dialogCalDoneButton;

  /**
   * Comes from the imported sticky-headers library rather than the Android framework, so its
   * adapter and header API follow that library.
   */
  @NonNull
  public final StickyListHeadersListView dialogCalStickyHeaderList;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final View stroke2;

  /**
   * Private so only bind creates instances; the four TextView parameters share a type, so their
   * order must match the call in bind or fields would point at the wrong views.
   */
  private DialogCalendarDayPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView calendarDialogDay, @NonNull TextView dialogCalDate,
      @NonNull TextView dialogCalDateYear, @NonNull TextView dialogCalDoneButton,
      @NonNull StickyListHeadersListView dialogCalStickyHeaderList, @NonNull ImageView dialogClose,
      @NonNull View stroke2) {
    this.rootView = rootView;
    this.calendarDialogDay = calendarDialogDay;
    this.dialogCalDate = dialogCalDate;
    this.dialogCalDateYear = dialogCalDateYear;
    this.dialogCalDoneButton = dialogCalDoneButton;
    this.dialogCalStickyHeaderList = dialogCalStickyHeaderList;
    this.dialogClose = dialogClose;
    this.stroke2 = stroke2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarDayPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same pattern as the single-argument overload but with an optional container: the inflater
   * always returns the layout root, and attachment is done separately below.
   */
  @NonNull
  public static DialogCalendarDayPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_calendar_day_picker, parent, false);
    // attachToParent true needs a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must hold the calendar day picker hierarchy and be a RelativeLayout; each id is
   * looked up under it in the order shown.
   */
  @NonNull
  public static DialogCalendarDayPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recent id tried, so after a break it names the view not found; if
    // stroke2 alone is absent, every lookup before it succeeds and the message names stroke2.
    missingId: {
      id = R.id.calendar_dialog_day;
      TextView calendarDialogDay = ViewBindings.findChildViewById(rootView, id);
      if (calendarDialogDay == null) {
        break missingId;
      }

      id = R.id.dialog_cal_date;
      TextView dialogCalDate = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalDate == null) {
        break missingId;
      }

      id = R.id.dialog_cal_date_year;
      TextView dialogCalDateYear = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalDateYear == null) {
        break missingId;
      }

      id = R.id.dialog_cal_done_button;
      TextView dialogCalDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalDoneButton == null) {
        break missingId;
      }

      id = R.id.dialog_cal_sticky_header_list;
      StickyListHeadersListView dialogCalStickyHeaderList = ViewBindings.findChildViewById(rootView, id);
      if (dialogCalStickyHeaderList == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.stroke2;
      View stroke2 = ViewBindings.findChildViewById(rootView, id);
      if (stroke2 == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a RelativeLayout fails
      // here with ClassCastException.
      return new DialogCalendarDayPickerBinding((RelativeLayout) rootView, calendarDialogDay,
          dialogCalDate, dialogCalDateYear, dialogCalDoneButton, dialogCalStickyHeaderList,
          dialogClose, stroke2);
    }
    // getResourceName maps the numeric id to its resource name, so the NullPointerException states
    // which layout entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
