/*
 * Holds typed references to a tracker picker layout: a FrameLayout root that holds a
 * ConstraintLayout, a title, a body text, a close image and a radio group with two radio buttons.
 * inflate builds the tree detached, adds it to a parent only on request, then hands the new root
 * to bind. bind looks up the seven children, fails with a NullPointerException naming the first
 * missing id, and casts the outer root to FrameLayout. The field root and the outer rootView are
 * two different views.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewTrackerPickerBinding implements ViewBinding {
  /**
   * Outer FrameLayout returned by getRoot; distinct from the field named root, which is a child
   * found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RadioButton fitbitToggle;

  /**
   * Bound separately from the two radio buttons; bind checks them as children of the root, not of
   * this group.
   */
  @NonNull
  public final RadioGroup fitnessTrackerRadio;

  @NonNull
  public final RadioButton googleToggle;

  /**
   * Inner ConstraintLayout with id R.id.root, found below rootView; findChildViewById searches
   * children, so the outer layout itself is never returned for this id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  private ViewTrackerPickerBinding(@NonNull FrameLayout rootView, @NonNull TextView body,
      @NonNull ImageView close, @NonNull RadioButton fitbitToggle,
      @NonNull RadioGroup fitnessTrackerRadio, @NonNull RadioButton googleToggle,
      @NonNull ConstraintLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.close = close;
    this.fitbitToggle = fitbitToggle;
    this.fitnessTrackerRadio = fitnessTrackerRadio;
    this.googleToggle = googleToggle;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrackerPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrackerPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated outer view and is unrelated to the root field; it is what
    // addView attaches and what bind receives.
    View root = inflater.inflate(R.layout.view_tracker_picker, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException at addView; the
    // one-argument overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrackerPickerBinding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fitbit_toggle;
      RadioButton fitbitToggle = ViewBindings.findChildViewById(rootView, id);
      if (fitbitToggle == null) {
        break missingId;
      }

      id = R.id.fitness_tracker_radio;
      RadioGroup fitnessTrackerRadio = ViewBindings.findChildViewById(rootView, id);
      if (fitnessTrackerRadio == null) {
        break missingId;
      }

      id = R.id.google_toggle;
      RadioButton googleToggle = ViewBindings.findChildViewById(rootView, id);
      if (googleToggle == null) {
        break missingId;
      }

      // The lookup for the inner layout comes sixth, so an absent close image or radio button is
      // reported before it.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after all seven lookups succeed; a root of another class
      // throws a ClassCastException here.
      return new ViewTrackerPickerBinding((FrameLayout) rootView, body, close, fitbitToggle,
          fitnessTrackerRadio, googleToggle, root, title);
    }
    // Example: if all but title are found, id is R.id.title and the message ends with its full
    // resource name in package:id/title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
