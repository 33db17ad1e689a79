package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_review_text_area} layout resource.
 */
public final class ViewReviewTextAreaBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind() casts it to LinearLayout, so the layout's top-level
   * element must stay that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutExperience;

  @NonNull
  public final TextView reviewRemainingCharacters;

  @NonNull
  public final EditText reviewText;

  private ViewReviewTextAreaBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutExperience, @NonNull TextView reviewRemainingCharacters,
      @NonNull EditText reviewText) {
    this.rootView = rootView;
    this.aboutExperience = aboutExperience;
    this.reviewRemainingCharacters = reviewRemainingCharacters;
    this.reviewText = reviewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewReviewTextAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @param parent The root view that serves as the parent of the inflated root view.
   * @param attachToParent true to attach the inflated root view to the parent. false otherwise.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewReviewTextAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // Inflate still returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.view_review_text_area, parent, false);
    if (attachToParent) {
      // Only runs when attachToParent is true. A null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewReviewTextAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each required child is checked in turn. On the first missing one, control jumps past the
    // return with id naming that child.
    missingId: {
      id = R.id.about_experience;
      TextView aboutExperience = ViewBindings.findChildViewById(rootView, id);
      if (aboutExperience == null) {
        break missingId;
      }

      id = R.id.review_remaining_characters;
      TextView reviewRemainingCharacters = ViewBindings.findChildViewById(rootView, id);
      if (reviewRemainingCharacters == null) {
        break missingId;
      }

      // review_text must be an EditText in the layout. A different widget type fails when this
      // value is assigned.
      id = R.id.review_text;
      EditText reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      return new ViewReviewTextAreaBinding((LinearLayout) rootView, aboutExperience,
          reviewRemainingCharacters, reviewText);
    }
    // The message carries the full resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
