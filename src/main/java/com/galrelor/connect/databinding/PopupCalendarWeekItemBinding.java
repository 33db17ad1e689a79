/*
 * Binds the popup_calendar_week_item layout, a LinearLayout row holding seven CheckedTextView day
 * cells, to the fields popupCalWeekItemDayText1 through popupCalWeekItemDayText7. inflate builds
 * the row and passes it to bind, which looks the cells up in numeric order and builds the binding
 * only when all seven are found. The cells are exposed as separate fields rather than an array, so
 * code that walks the week must refer to each field by its number.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class PopupCalendarWeekItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field N holds the view whose id ends in _N, so renumbering the ids in the layout changes which
   * field receives which cell.
   */
  @NonNull
  public final CheckedTextView popupCalWeekItemDayText1;

  @NonNull
  public final CheckedTextView popupCalWeekItemDayText2;

  @NonNull
  public final CheckedTextView popupCalWeekItemDayText3;

  @NonNull
  public final CheckedTextView popupCalWeekItemDayText4;

  @NonNull
  public final CheckedTextView popupCalWeekItemDayText5;

  @NonNull
  public final CheckedTextView popupCalWeekItemDayText6;

  @NonNull
  public final CheckedTextView popupCalWeekItemDayText7;

  private PopupCalendarWeekItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView popupCalWeekItemDayText1,
      @NonNull CheckedTextView popupCalWeekItemDayText2,
      @NonNull CheckedTextView popupCalWeekItemDayText3,
      @NonNull CheckedTextView popupCalWeekItemDayText4,
      @NonNull CheckedTextView popupCalWeekItemDayText5,
      @NonNull CheckedTextView popupCalWeekItemDayText6,
      @NonNull CheckedTextView popupCalWeekItemDayText7) {
    this.rootView = rootView;
    this.popupCalWeekItemDayText1 = popupCalWeekItemDayText1;
    this.popupCalWeekItemDayText2 = popupCalWeekItemDayText2;
    this.popupCalWeekItemDayText3 = popupCalWeekItemDayText3;
    this.popupCalWeekItemDayText4 = popupCalWeekItemDayText4;
    this.popupCalWeekItemDayText5 = popupCalWeekItemDayText5;
    this.popupCalWeekItemDayText6 = popupCalWeekItemDayText6;
    this.popupCalWeekItemDayText7 = popupCalWeekItemDayText7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCalendarWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCalendarWeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters while attachToRoot stays false; the explicit addView
    // below attaches only on request and needs a non-null parent then.
    View root = inflater.inflate(R.layout.popup_calendar_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCalendarWeekItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run from cell 1 to cell 7 and stop at the first miss: if day_text_4 is absent,
      // cells 1 to 3 are found, the break leaves id at popup_cal_week_item_day_text_4, cells 5 to
      // 7 are never searched, and the exception names day_text_4 even if later cells are missing
      // too.
      id = R.id.popup_cal_week_item_day_text_1;
      CheckedTextView popupCalWeekItemDayText1 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText1 == null) {
        break missingId;
      }

      id = R.id.popup_cal_week_item_day_text_2;
      CheckedTextView popupCalWeekItemDayText2 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText2 == null) {
        break missingId;
      }

      id = R.id.popup_cal_week_item_day_text_3;
      CheckedTextView popupCalWeekItemDayText3 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText3 == null) {
        break missingId;
      }

      id = R.id.popup_cal_week_item_day_text_4;
      CheckedTextView popupCalWeekItemDayText4 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText4 == null) {
        break missingId;
      }

      id = R.id.popup_cal_week_item_day_text_5;
      CheckedTextView popupCalWeekItemDayText5 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText5 == null) {
        break missingId;
      }

      id = R.id.popup_cal_week_item_day_text_6;
      CheckedTextView popupCalWeekItemDayText6 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText6 == null) {
        break missingId;
      }

      id = R.id.popup_cal_week_item_day_text_7;
      CheckedTextView popupCalWeekItemDayText7 = ViewBindings.findChildViewById(rootView, id);
      if (popupCalWeekItemDayText7 == null) {
        break missingId;
      }

      // Reached only with all seven cells found, so no field of the binding is null; the root cast
      // throws ClassCastException if the layout's root is not a LinearLayout.
      return new PopupCalendarWeekItemBinding((LinearLayout) rootView, popupCalWeekItemDayText1,
          popupCalWeekItemDayText2, popupCalWeekItemDayText3, popupCalWeekItemDayText4,
          popupCalWeekItemDayText5, popupCalWeekItemDayText6, popupCalWeekItemDayText7);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message shows the id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
