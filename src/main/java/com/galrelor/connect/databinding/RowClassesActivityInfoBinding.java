/*
 * Binds the row_classes_activity_info layout, which holds two figures, calories burned and steps
 * taken, each as a value text, a descriptor text and an icon, plus a separator view. inflate
 * builds the tree and bind looks up the seven child views by id, returning a binding only when all
 * are found. The root ConstraintLayout is stored twice, as the root returned by getRoot and as
 * rowClassesInfoTrackerRoot.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class RowClassesActivityInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView caloriesBurned;

  @NonNull
  public final TextView caloriesBurnedDescriptor;

  @NonNull
  public final ImageView caloriesBurnedIcon;

  /**
   * Same object as the root, not a child: bind assigns it by casting rootView instead of searching
   * for an id.
   */
  @NonNull
  public final ConstraintLayout rowClassesInfoTrackerRoot;

  /**
   * Typed as plain View, so the binding makes no assumption about which widget class the separator
   * is in the layout.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView stepsTaken;

  @NonNull
  public final TextView stepsTakenDescriptor;

  @NonNull
  public final ImageView stepsTakenIcon;

  private RowClassesActivityInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView caloriesBurned, @NonNull TextView caloriesBurnedDescriptor,
      @NonNull ImageView caloriesBurnedIcon,
      @NonNull ConstraintLayout rowClassesInfoTrackerRoot, @NonNull View separator,
      @NonNull TextView stepsTaken, @NonNull TextView stepsTakenDescriptor,
      @NonNull ImageView stepsTakenIcon) {
    this.rootView = rootView;
    this.caloriesBurned = caloriesBurned;
    this.caloriesBurnedDescriptor = caloriesBurnedDescriptor;
    this.caloriesBurnedIcon = caloriesBurnedIcon;
    this.rowClassesInfoTrackerRoot = rowClassesInfoTrackerRoot;
    this.separator = separator;
    this.stepsTaken = stepsTaken;
    this.stepsTakenDescriptor = stepsTakenDescriptor;
    this.stepsTakenIcon = stepsTakenIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowClassesActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowClassesActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater use its layout parameters;
    // the view joins parent below only when attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.row_classes_activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowClassesActivityInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.calories_burned;
      TextView caloriesBurned = ViewBindings.findChildViewById(rootView, id);
      if (caloriesBurned == null) {
        break missingId;
      }

      id = R.id.calories_burned_descriptor;
      TextView caloriesBurnedDescriptor = ViewBindings.findChildViewById(rootView, id);
      if (caloriesBurnedDescriptor == null) {
        break missingId;
      }

      id = R.id.calories_burned_icon;
      ImageView caloriesBurnedIcon = ViewBindings.findChildViewById(rootView, id);
      if (caloriesBurnedIcon == null) {
        break missingId;
      }

      // The root is not searched for by id: rootView itself becomes rowClassesInfoTrackerRoot, so
      // this step cannot fail with a missing-view error, though a root that is not a
      // ConstraintLayout throws ClassCastException here. Because it sits between the icon and
      // separator lookups, that exception can only occur once the three calorie views were found.
      ConstraintLayout rowClassesInfoTrackerRoot = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The steps views are looked up after the separator; if steps_taken_descriptor is the first
      // miss, id holds R.id.steps_taken_descriptor at the break, steps_taken_icon is skipped, and
      // the exception names steps_taken_descriptor.
      id = R.id.steps_taken;
      TextView stepsTaken = ViewBindings.findChildViewById(rootView, id);
      if (stepsTaken == null) {
        break missingId;
      }

      id = R.id.steps_taken_descriptor;
      TextView stepsTakenDescriptor = ViewBindings.findChildViewById(rootView, id);
      if (stepsTakenDescriptor == null) {
        break missingId;
      }

      id = R.id.steps_taken_icon;
      ImageView stepsTakenIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepsTakenIcon == null) {
        break missingId;
      }

      return new RowClassesActivityInfoBinding((ConstraintLayout) rootView, caloriesBurned,
          caloriesBurnedDescriptor, caloriesBurnedIcon, rowClassesInfoTrackerRoot, separator,
          stepsTaken, stepsTakenDescriptor, stepsTakenIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
