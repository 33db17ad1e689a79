/*
 * Gives typed access to eleven child views of the dialog_experience_rate_review layout, whose root
 * is a ScrollView. Either inflate produces the tree and passes it to bind, or bind is called on an
 * existing tree; bind resolves each ID in turn and throws on the first that is missing, so every
 * field of a returned instance is non-null. Besides ordinary widgets, the set includes a
 * ConstraintLayout Group and a field typed only as View, and each is looked up and checked the
 * same way.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogExperienceRateReviewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox askCheckbox;

  @NonNull
  public final TextView askEachTimeHeader;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button deleteReview;

  @NonNull
  public final TextView experienceHeading;

  @NonNull
  public final Button finishReview;

  /**
   * Declared as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View overlayLayout;

  @NonNull
  public final LinearLayout parentContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A ConstraintLayout Group draws nothing itself; it applies visibility and elevation to the
   * views it references, so changing its visibility changes theirs.
   */
  @NonNull
  public final Group reviewAskEachTimeGroup;

  @NonNull
  public final TextView textView;

  private DialogExperienceRateReviewBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox askCheckbox, @NonNull TextView askEachTimeHeader,
      @NonNull ImageView closeButton, @NonNull Button deleteReview,
      @NonNull TextView experienceHeading, @NonNull Button finishReview,
      @NonNull View overlayLayout, @NonNull LinearLayout parentContainer,
      @NonNull ProgressBar progressBar, @NonNull Group reviewAskEachTimeGroup,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.askCheckbox = askCheckbox;
    this.askEachTimeHeader = askEachTimeHeader;
    this.closeButton = closeButton;
    this.deleteReview = deleteReview;
    this.experienceHeading = experienceHeading;
    this.finishReview = finishReview;
    this.overlayLayout = overlayLayout;
    this.parentContainer = parentContainer;
    this.progressBar = progressBar;
    this.reviewAskEachTimeGroup = reviewAskEachTimeGroup;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExperienceRateReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root is built without layout parameters
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExperienceRateReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false on purpose; the parent, when given, only supplies layout
    // parameters, and the addView below attaches. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_experience_rate_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExperienceRateReviewBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up; after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.ask_checkbox;
      CheckBox askCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (askCheckbox == null) {
        break missingId;
      }

      id = R.id.ask_each_time_header;
      TextView askEachTimeHeader = ViewBindings.findChildViewById(rootView, id);
      if (askEachTimeHeader == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.delete_review;
      Button deleteReview = ViewBindings.findChildViewById(rootView, id);
      if (deleteReview == null) {
        break missingId;
      }

      id = R.id.experience_heading;
      TextView experienceHeading = ViewBindings.findChildViewById(rootView, id);
      if (experienceHeading == null) {
        break missingId;
      }

      id = R.id.finish_review;
      Button finishReview = ViewBindings.findChildViewById(rootView, id);
      if (finishReview == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      View overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.parent_container;
      LinearLayout parentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The Group is found under rootView like any other view; if the layout lacks
      // review_ask_each_time_group, the textView lookup below never runs.
      id = R.id.review_ask_each_time_group;
      Group reviewAskEachTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (reviewAskEachTimeGroup == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast to ScrollView throws
      // ClassCastException if bind got a root of another type.
      return new DialogExperienceRateReviewBinding((ScrollView) rootView, askCheckbox,
          askEachTimeHeader, closeButton, deleteReview, experienceHeading, finishReview,
          overlayLayout, parentContainer, progressBar, reviewAskEachTimeGroup, textView);
    }
    // With finish_review missing, for example, the five earlier lookups pass, id equals
    // R.id.finish_review, and the exception message ends in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
