/*
 * Wraps the inflated class-count layout. inflate builds the view tree from
 * R.layout.view_classes_in_range and passes its root to bind, which resolves each child by id once
 * and stores the results in final fields, so callers never repeat the lookups. bind fails fast and
 * names the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewClassesInRangeBinding implements ViewBinding {
  /**
   * This is the same object as classesInRangeRoot, because both come from one cast of the view
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classCount;

  @NonNull
  public final ConstraintLayout classesInRangeRoot;

  @NonNull
  public final TextView classesText;

  private ViewClassesInRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView classCount, @NonNull ConstraintLayout classesInRangeRoot,
      @NonNull TextView classesText) {
    this.rootView = rootView;
    this.classCount = classCount;
    this.classesInRangeRoot = classesInRangeRoot;
    this.classesText = classesText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClassesInRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClassesInRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while attaching waits for
    // addView below. If parent is null and attachToParent is true, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_classes_in_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClassesInRangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.class_count;
      TextView classCount = ViewBindings.findChildViewById(rootView, id);
      if (classCount == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      ConstraintLayout classesInRangeRoot = (ConstraintLayout) rootView;

      id = R.id.classes_text;
      TextView classesText = ViewBindings.findChildViewById(rootView, id);
      if (classesText == null) {
        break missingId;
      }

      return new ViewClassesInRangeBinding((ConstraintLayout) rootView, classCount,
          classesInRangeRoot, classesText);
    }
    // If both children are missing, class_count is checked first, so it is the id reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
