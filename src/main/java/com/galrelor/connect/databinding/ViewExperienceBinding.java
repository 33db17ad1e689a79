/*
 * Wraps the view_experience layout so callers reach its five named children through typed final
 * fields instead of repeated lookups. Both inflate overloads build the view tree and hand it to
 * bind, which finds each child by id, checks that it exists and builds the instance. bind can also
 * be called directly on a tree inflated elsewhere. Each call yields a new, independent object, and
 * no state is shared between instances.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.custom.ExperienceBar;

public final class ViewExperienceBinding implements ViewBinding {
  /**
   * Root of the bound tree, held as a ConstraintLayout because bind casts it to that type, and
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView displayLabel;

  @NonNull
  public final Guideline guideline20;

  @NonNull
  public final Guideline guideline60;

  @NonNull
  public final TextView responseLabel;

  @NonNull
  public final ExperienceBar responseValue;

  /**
   * Private, so instances come only from bind, after each child has been found non-null.
   */
  private ViewExperienceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView displayLabel,
      @NonNull Guideline guideline20, @NonNull Guideline guideline60,
      @NonNull TextView responseLabel, @NonNull ExperienceBar responseValue) {
    this.rootView = rootView;
    this.displayLabel = displayLabel;
    this.guideline20 = guideline20;
    this.guideline60 = guideline60;
    this.responseLabel = responseLabel;
    this.responseValue = responseValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params derived from a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced for addView.
   */
  @NonNull
  public static ViewExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from the parent
    // without attaching it. Attaching is done separately below, so bind always receives the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a ConstraintLayout, or NullPointerException
   * naming the first child that is missing.
   */
  @NonNull
  public static ViewExperienceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.display_label;
      TextView displayLabel = ViewBindings.findChildViewById(rootView, id);
      if (displayLabel == null) {
        break missingId;
      }

      id = R.id.guideline_20;
      Guideline guideline20 = ViewBindings.findChildViewById(rootView, id);
      if (guideline20 == null) {
        break missingId;
      }

      id = R.id.guideline_60;
      Guideline guideline60 = ViewBindings.findChildViewById(rootView, id);
      if (guideline60 == null) {
        break missingId;
      }

      id = R.id.response_label;
      TextView responseLabel = ViewBindings.findChildViewById(rootView, id);
      if (responseLabel == null) {
        break missingId;
      }

      id = R.id.response_value;
      ExperienceBar responseValue = ViewBindings.findChildViewById(rootView, id);
      if (responseValue == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ViewExperienceBinding((ConstraintLayout) rootView, displayLabel, guideline20,
          guideline60, responseLabel, responseValue);
    }
    // For example, if display_label and guideline_20 are found but guideline_60 is not, id still
    // holds R.id.guideline_60 here. The message then reports that id's full resource name, and the
    // views already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
