/*
 * Binds the calendar week screen: a day-letter bar, a scroll view holding the week item container,
 * and a load-availability button inside its own container, all under a RelativeLayout root. Both
 * inflate overloads end in bind, which resolves the five children by id in a fixed order. If all
 * five exist, bind returns a holder whose fields never change. If any is missing, it throws a
 * NullPointerException naming the first absent id. Callers that already have an inflated root can
 * call bind directly and skip inflation.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentCalendarWeekViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dayLetterBar;

  /**
   * Found by its own id rather than through the scroll view below. The lookup searches the whole
   * tree under the root, so nesting does not affect it.
   */
  @NonNull
  public final LinearLayout fragCalendarWeekitemContainer;

  @NonNull
  public final ScrollView fragCalendarWeekitemScrollview;

  @NonNull
  public final TextView loadAvailabilityButton;

  @NonNull
  public final RelativeLayout loadAvailabilityContainer;

  /**
   * The arguments are positional and two are LinearLayouts, so the order in bind's call must stay
   * aligned with this list.
   */
  private FragmentCalendarWeekViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dayLetterBar, @NonNull LinearLayout fragCalendarWeekitemContainer,
      @NonNull ScrollView fragCalendarWeekitemScrollview,
      @NonNull TextView loadAvailabilityButton,
      @NonNull RelativeLayout loadAvailabilityContainer) {
    this.rootView = rootView;
    this.dayLetterBar = dayLetterBar;
    this.fragCalendarWeekitemContainer = fragCalendarWeekitemContainer;
    this.fragCalendarWeekitemScrollview = fragCalendarWeekitemScrollview;
    this.loadAvailabilityButton = loadAvailabilityButton;
    this.loadAvailabilityContainer = loadAvailabilityContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarWeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarWeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only. Attachment is a separate step that requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_calendar_week_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarWeekViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Checks run from day_letter_bar to load_availability_container. A root missing both the
      // scroll view and the button reports frag_calendar_weekitem_scrollview.
      id = R.id.day_letter_bar;
      LinearLayout dayLetterBar = ViewBindings.findChildViewById(rootView, id);
      if (dayLetterBar == null) {
        break missingId;
      }

      id = R.id.frag_calendar_weekitem_container;
      LinearLayout fragCalendarWeekitemContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragCalendarWeekitemContainer == null) {
        break missingId;
      }

      id = R.id.frag_calendar_weekitem_scrollview;
      ScrollView fragCalendarWeekitemScrollview = ViewBindings.findChildViewById(rootView, id);
      if (fragCalendarWeekitemScrollview == null) {
        break missingId;
      }

      id = R.id.load_availability_button;
      TextView loadAvailabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (loadAvailabilityButton == null) {
        break missingId;
      }

      // This is the last required child. Passing this check means every field of the holder can be
      // filled.
      id = R.id.load_availability_container;
      RelativeLayout loadAvailabilityContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadAvailabilityContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException even though
      // all five children were found.
      return new FragmentCalendarWeekViewBinding((RelativeLayout) rootView, dayLetterBar,
          fragCalendarWeekitemContainer, fragCalendarWeekitemScrollview, loadAvailabilityButton,
          loadAvailabilityContainer);
    }
    // The id still holds the failing lookup, whose resource name becomes the suffix of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
