/*
 * Binds the view_experience_rating layout, exposing a heading and a LinearLayout container as
 * typed fields. Either inflate overload creates the tree and passes its root to bind. bind looks
 * both children up by id and fails fast if either is absent. The result holds only references to
 * views; each call returns a new object.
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

public final class ViewExperienceRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout experienceBarParent;

  @NonNull
  public final TextView ratingsHeading;

  private ViewExperienceRatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout experienceBarParent, @NonNull TextView ratingsHeading) {
    this.rootView = rootView;
    this.experienceBarParent = experienceBarParent;
    this.ratingsHeading = ratingsHeading;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from the supplied root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExperienceRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; otherwise addView throws.
   */
  @NonNull
  public static ViewExperienceRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so the returned root is the layout's own root. With
    // attach true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.view_experience_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, experience_bar_parent first, so that id is the one reported if
   * both children are missing.
   */
  @NonNull
  public static ViewExperienceRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.experience_bar_parent;
      LinearLayout experienceBarParent = ViewBindings.findChildViewById(rootView, id);
      if (experienceBarParent == null) {
        break missingId;
      }

      id = R.id.ratings_heading;
      TextView ratingsHeading = ViewBindings.findChildViewById(rootView, id);
      if (ratingsHeading == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast fails with ClassCastException.
      return new ViewExperienceRatingBinding((ConstraintLayout) rootView, experienceBarParent,
          ratingsHeading);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception text
    // names the layout child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
