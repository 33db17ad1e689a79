/*
 * Gives callers typed references to a ConstraintLayout row made of text views, a countdown text
 * view, an image button, nested containers and a guideline. Either inflate path inflates detached,
 * adds the root to a parent only on request, then calls bind. bind resolves eighteen children by
 * id in a fixed order and throws on the first missing one. The root is also exposed as
 * classListCell, so that field and getRoot return one object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.CountdownTextView;
import com.galrelor.connect.R;

public final class ViewVisitListRowNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final ConstraintLayout actionButtonLayout;

  @NonNull
  public final Guideline bottomPaddingGuideline;

  @NonNull
  public final TextView caloriesBurned;

  /**
   * Filled without a child lookup: bind stores the cast root here, so it always refers to
   * rootView.
   */
  @NonNull
  public final ConstraintLayout classListCell;

  @NonNull
  public final TextView classRowType;

  @NonNull
  public final LinearLayout dateTimeContainer;

  @NonNull
  public final TextView durationLeft;

  @NonNull
  public final TextView editPasCta;

  @NonNull
  public final TextView instructorText;

  @NonNull
  public final TextView livestreamEnabledButton;

  @NonNull
  public final TextView livestreamNotEnabledButton;

  @NonNull
  public final TextView location;

  @NonNull
  public final ImageButton moreOptionsButton;

  @NonNull
  public final TextView startTimeLeft;

  @NonNull
  public final TextView statusButton;

  @NonNull
  public final TextView studioTimeZoneText;

  /**
   * Typed as CountdownTextView, so the view at time_until_livestream_text must be that class or a
   * subclass. Otherwise the lookup's cast throws ClassCastException.
   */
  @NonNull
  public final CountdownTextView timeUntilLivestreamText;

  @NonNull
  public final TextView title;

  private ViewVisitListRowNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actionButton, @NonNull ConstraintLayout actionButtonLayout,
      @NonNull Guideline bottomPaddingGuideline, @NonNull TextView caloriesBurned,
      @NonNull ConstraintLayout classListCell, @NonNull TextView classRowType,
      @NonNull LinearLayout dateTimeContainer, @NonNull TextView durationLeft,
      @NonNull TextView editPasCta, @NonNull TextView instructorText,
      @NonNull TextView livestreamEnabledButton, @NonNull TextView livestreamNotEnabledButton,
      @NonNull TextView location, @NonNull ImageButton moreOptionsButton,
      @NonNull TextView startTimeLeft, @NonNull TextView statusButton,
      @NonNull TextView studioTimeZoneText,
      @NonNull CountdownTextView timeUntilLivestreamText, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonLayout = actionButtonLayout;
    this.bottomPaddingGuideline = bottomPaddingGuideline;
    this.caloriesBurned = caloriesBurned;
    this.classListCell = classListCell;
    this.classRowType = classRowType;
    this.dateTimeContainer = dateTimeContainer;
    this.durationLeft = durationLeft;
    this.editPasCta = editPasCta;
    this.instructorText = instructorText;
    this.livestreamEnabledButton = livestreamEnabledButton;
    this.livestreamNotEnabledButton = livestreamNotEnabledButton;
    this.location = location;
    this.moreOptionsButton = moreOptionsButton;
    this.startTimeLeft = startTimeLeft;
    this.statusButton = statusButton;
    this.studioTimeZoneText = studioTimeZoneText;
    this.timeUntilLivestreamText = timeUntilLivestreamText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as classListCell.
    return rootView;
  }

  @NonNull
  public static ViewVisitListRowNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams, and the
    // root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVisitListRowNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets parent build the root's LayoutParams without
    // adding it. Attachment happens only in the check below, which throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.view_visit_list_row_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVisitListRowNewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // The order decides the reported id. For example, if action_button is found and
    // action_button_layout is missing, id is action_button_layout when the block exits, and the
    // later views are never looked up.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_button_layout;
      // Nested ConstraintLayout found by id; it is a separate view from the root held in
      // classListCell.
      ConstraintLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.bottom_padding_guideline;
      Guideline bottomPaddingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomPaddingGuideline == null) {
        break missingId;
      }

      id = R.id.calories_burned;
      TextView caloriesBurned = ViewBindings.findChildViewById(rootView, id);
      if (caloriesBurned == null) {
        break missingId;
      }

      // Runs between lookups but does not depend on them. The cast throws ClassCastException if
      // the root is not a ConstraintLayout, before the remaining ids are checked.
      ConstraintLayout classListCell = (ConstraintLayout) rootView;

      id = R.id.class_row_type;
      TextView classRowType = ViewBindings.findChildViewById(rootView, id);
      if (classRowType == null) {
        break missingId;
      }

      id = R.id.date_time_container;
      LinearLayout dateTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeContainer == null) {
        break missingId;
      }

      id = R.id.duration_left;
      TextView durationLeft = ViewBindings.findChildViewById(rootView, id);
      if (durationLeft == null) {
        break missingId;
      }

      id = R.id.edit_pas_cta;
      TextView editPasCta = ViewBindings.findChildViewById(rootView, id);
      if (editPasCta == null) {
        break missingId;
      }

      id = R.id.instructor_text;
      TextView instructorText = ViewBindings.findChildViewById(rootView, id);
      if (instructorText == null) {
        break missingId;
      }

      id = R.id.livestream_enabled_button;
      TextView livestreamEnabledButton = ViewBindings.findChildViewById(rootView, id);
      if (livestreamEnabledButton == null) {
        break missingId;
      }

      id = R.id.livestream_not_enabled_button;
      TextView livestreamNotEnabledButton = ViewBindings.findChildViewById(rootView, id);
      if (livestreamNotEnabledButton == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.more_options_button;
      ImageButton moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.start_time_left;
      TextView startTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLeft == null) {
        break missingId;
      }

      id = R.id.status_button;
      TextView statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      id = R.id.studio_time_zone_text;
      TextView studioTimeZoneText = ViewBindings.findChildViewById(rootView, id);
      if (studioTimeZoneText == null) {
        break missingId;
      }

      id = R.id.time_until_livestream_text;
      CountdownTextView timeUntilLivestreamText = ViewBindings.findChildViewById(rootView, id);
      if (timeUntilLivestreamText == null) {
        break missingId;
      }

      // title is checked last, so reaching the constructor means all eighteen lookups returned a
      // view.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and classListCell refer to the same
      // ConstraintLayout.
      return new ViewVisitListRowNewBinding((ConstraintLayout) rootView, actionButton,
          actionButtonLayout, bottomPaddingGuideline, caloriesBurned, classListCell, classRowType,
          dateTimeContainer, durationLeft, editPasCta, instructorText, livestreamEnabledButton,
          livestreamNotEnabledButton, location, moreOptionsButton, startTimeLeft, statusButton,
          studioTimeZoneText, timeUntilLivestreamText, title);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
