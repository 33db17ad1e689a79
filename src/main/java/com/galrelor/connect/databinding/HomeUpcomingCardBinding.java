/*
 * Binds the home_upcoming_card layout. inflate builds the view tree and passes its root to bind,
 * which finds the six required child views by id and hands them, with the root, to the private
 * constructor. Every public field is therefore set once an instance exists, and a layout lacking
 * any of the ids makes bind throw an exception naming the first one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class HomeUpcomingCardBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts it to FrameLayout only after all lookups succeed, so a
   * root of another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView classnameTextview;

  @NonNull
  public final TextView staffNameTextView;

  @NonNull
  public final CardView upcomingCardviewContainer;

  @NonNull
  public final TextView upcomingDateLabel;

  @NonNull
  public final ConstraintLayout upcomingLabelGroup;

  @NonNull
  public final TextView upcomingTimeLabel;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private HomeUpcomingCardBinding(@NonNull FrameLayout rootView,
      @NonNull TextView classnameTextview, @NonNull TextView staffNameTextView,
      @NonNull CardView upcomingCardviewContainer, @NonNull TextView upcomingDateLabel,
      @NonNull ConstraintLayout upcomingLabelGroup, @NonNull TextView upcomingTimeLabel) {
    this.rootView = rootView;
    this.classnameTextview = classnameTextview;
    this.staffNameTextView = staffNameTextView;
    this.upcomingCardviewContainer = upcomingCardviewContainer;
    this.upcomingDateLabel = upcomingDateLabel;
    this.upcomingLabelGroup = upcomingLabelGroup;
    this.upcomingTimeLabel = upcomingTimeLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeUpcomingCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeUpcomingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout's own root and attaches
    // nothing; parent still supplies the root's layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.home_upcoming_card, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeUpcomingCardBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // Each step stores its id before searching, so a break leaves id holding the one that failed;
    // with both staff_name_text_view and upcoming_time_label absent, the message names
    // staff_name_text_view because it is checked first.
    missingId: {
      id = R.id.classname_textview;
      TextView classnameTextview = ViewBindings.findChildViewById(rootView, id);
      if (classnameTextview == null) {
        break missingId;
      }

      id = R.id.staff_name_text_view;
      TextView staffNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (staffNameTextView == null) {
        break missingId;
      }

      id = R.id.upcoming_cardview_container;
      CardView upcomingCardviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (upcomingCardviewContainer == null) {
        break missingId;
      }

      id = R.id.upcoming_date_label;
      TextView upcomingDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (upcomingDateLabel == null) {
        break missingId;
      }

      id = R.id.upcoming_label_group;
      ConstraintLayout upcomingLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (upcomingLabelGroup == null) {
        break missingId;
      }

      id = R.id.upcoming_time_label;
      TextView upcomingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (upcomingTimeLabel == null) {
        break missingId;
      }

      return new HomeUpcomingCardBinding((FrameLayout) rootView, classnameTextview,
          staffNameTextView, upcomingCardviewContainer, upcomingDateLabel, upcomingLabelGroup,
          upcomingTimeLabel);
    }
    // Turns the numeric id into its resource name so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
