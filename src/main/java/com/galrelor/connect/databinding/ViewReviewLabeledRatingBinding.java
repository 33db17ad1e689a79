/*
 * Binds a labeled review rating row: a LinearLayout root with a heading, a custom experience bar
 * and a display label. inflate builds the layout detached, optionally attaches it, and passes the
 * root to bind. bind finds the label, the bar and the heading in that order and returns the holder
 * only when all three exist. Otherwise it throws a NullPointerException carrying the resource name
 * of the first ID it could not find.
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
import com.galrelor.views.custom.ExperienceBar;

public final class ViewReviewLabeledRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expDisplayLabel;

  @NonNull
  public final ExperienceBar experienceBar;

  @NonNull
  public final TextView experienceHeading;

  private ViewReviewLabeledRatingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView expDisplayLabel, @NonNull ExperienceBar experienceBar,
      @NonNull TextView experienceHeading) {
    this.rootView = rootView;
    this.expDisplayLabel = expDisplayLabel;
    this.experienceBar = experienceBar;
    this.experienceHeading = experienceHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReviewLabeledRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReviewLabeledRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so bind receives this row's root and not the parent;
    // attaching with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_review_labeled_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReviewLabeledRatingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search. A miss breaks out with id still naming that view, so the first
    // missing of label, bar, heading is the one reported.
    missingId: {
      id = R.id.exp_display_label;
      TextView expDisplayLabel = ViewBindings.findChildViewById(rootView, id);
      if (expDisplayLabel == null) {
        break missingId;
      }

      id = R.id.experience_bar;
      // Assigned to a custom view type, so a view found under this ID but of another class fails
      // here with ClassCastException instead of reaching the null check.
      ExperienceBar experienceBar = ViewBindings.findChildViewById(rootView, id);
      if (experienceBar == null) {
        break missingId;
      }

      id = R.id.experience_heading;
      TextView experienceHeading = ViewBindings.findChildViewById(rootView, id);
      if (experienceHeading == null) {
        break missingId;
      }

      return new ViewReviewLabeledRatingBinding((LinearLayout) rootView, expDisplayLabel,
          experienceBar, experienceHeading);
    }
    // Reached only by a break; converts the ID of the missing view into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
