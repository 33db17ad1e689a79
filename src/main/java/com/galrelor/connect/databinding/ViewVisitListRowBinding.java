/*
 * Gives callers typed references to a row's text views, rating bar, guidelines, dividers and
 * containers. The layout is inflated directly into a caller-supplied parent, and that parent
 * serves as the binding's root. bind resolves sixteen children by id in a fixed order and throws
 * on the first one it cannot find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewVisitListRowBinding implements ViewBinding {
  /**
   * Holds whatever container was passed to inflate or bind; this class does not create it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bookAgain;

  @NonNull
  public final View bottomDivider;

  /**
   * Guidelines draw nothing, yet they go through the same null check as the other views. A layout
   * lacking either guideline therefore fails to bind.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final View bottomSectionDivider;

  @NonNull
  public final TextView caloriesBurned;

  @NonNull
  public final LinearLayout editReviewContainer;

  @NonNull
  public final TextView editReviewText;

  @NonNull
  public final ConstraintLayout endText;

  @NonNull
  public final TextView location;

  @NonNull
  public final FrameLayout myActivity;

  @NonNull
  public final RatingBar rating;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView timeStaff;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView visitStatus;

  @NonNull
  public final TextView writeReview;

  private ViewVisitListRowBinding(@NonNull View rootView, @NonNull TextView bookAgain,
      @NonNull View bottomDivider, @NonNull Guideline bottomGuideline,
      @NonNull View bottomSectionDivider, @NonNull TextView caloriesBurned,
      @NonNull LinearLayout editReviewContainer, @NonNull TextView editReviewText,
      @NonNull ConstraintLayout endText, @NonNull TextView location,
      @NonNull FrameLayout myActivity, @NonNull RatingBar rating, @NonNull Guideline startGuideline,
      @NonNull TextView timeStaff, @NonNull TextView title, @NonNull TextView visitStatus,
      @NonNull TextView writeReview) {
    this.rootView = rootView;
    this.bookAgain = bookAgain;
    this.bottomDivider = bottomDivider;
    this.bottomGuideline = bottomGuideline;
    this.bottomSectionDivider = bottomSectionDivider;
    this.caloriesBurned = caloriesBurned;
    this.editReviewContainer = editReviewContainer;
    this.editReviewText = editReviewText;
    this.endText = endText;
    this.location = location;
    this.myActivity = myActivity;
    this.rating = rating;
    this.startGuideline = startGuideline;
    this.timeStaff = timeStaff;
    this.title = title;
    this.visitStatus = visitStatus;
    this.writeReview = writeReview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVisitListRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime. This check fails fast with a message naming
    // "parent" rather than failing deeper inside inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this inflate overload adds the inflated views to parent directly. So
    // parent, not the returned view, is what gets bound.
    inflater.inflate(R.layout.view_visit_list_row, parent);
    // The search covers every descendant of parent. If parent already contains a view with one of
    // these ids, that view may be found instead of the new one.
    return bind(parent);
  }

  @NonNull
  public static ViewVisitListRowBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // The sixteen lookups run in field order and stop at the first null. For example, if
    // book_again is found but bottom_divider is not, id is left at bottom_divider, and only that
    // name is reported.
    missingId: {
      id = R.id.book_again;
      TextView bookAgain = ViewBindings.findChildViewById(rootView, id);
      if (bookAgain == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.bottom_section_divider;
      View bottomSectionDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomSectionDivider == null) {
        break missingId;
      }

      id = R.id.calories_burned;
      TextView caloriesBurned = ViewBindings.findChildViewById(rootView, id);
      if (caloriesBurned == null) {
        break missingId;
      }

      id = R.id.edit_review_container;
      LinearLayout editReviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (editReviewContainer == null) {
        break missingId;
      }

      id = R.id.edit_review_text;
      TextView editReviewText = ViewBindings.findChildViewById(rootView, id);
      if (editReviewText == null) {
        break missingId;
      }

      id = R.id.end_text;
      // findChildViewById casts its result to the declared type. A view of another type at
      // end_text therefore throws ClassCastException instead of breaking out to the missing-view
      // message.
      ConstraintLayout endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.my_activity;
      FrameLayout myActivity = ViewBindings.findChildViewById(rootView, id);
      if (myActivity == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.time_staff;
      TextView timeStaff = ViewBindings.findChildViewById(rootView, id);
      if (timeStaff == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.visit_status;
      TextView visitStatus = ViewBindings.findChildViewById(rootView, id);
      if (visitStatus == null) {
        break missingId;
      }

      id = R.id.write_review;
      TextView writeReview = ViewBindings.findChildViewById(rootView, id);
      if (writeReview == null) {
        break missingId;
      }

      return new ViewVisitListRowBinding(rootView, bookAgain, bottomDivider, bottomGuideline,
          bottomSectionDivider, caloriesBurned, editReviewContainer, editReviewText, endText,
          location, myActivity, rating, startGuideline, timeStaff, title, visitStatus,
          writeReview);
    }
    // Converts the numeric id into its resource name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
