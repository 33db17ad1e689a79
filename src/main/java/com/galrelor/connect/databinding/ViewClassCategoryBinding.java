/*
 * Holds typed references to the children of the view_class_category layout so callers can reach
 * them without repeated lookups. Either inflate overload creates the layout and hands it to bind,
 * which finds each required child by id. A lookup that comes back null ends in a
 * NullPointerException naming that id. The root must be a ConstraintLayout and is stored twice, as
 * rootView and as viewClassCategoryRoot.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewClassCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Space startSpace;

  /**
   * Same object as rootView. bind casts the root instead of searching for it, since
   * ViewBindings.findChildViewById looks only at descendants of the view it is given.
   */
  @NonNull
  public final ConstraintLayout viewClassCategoryRoot;

  private ViewClassCategoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull Space endSpace, @NonNull ImageView icon, @NonNull Space startSpace,
      @NonNull ConstraintLayout viewClassCategoryRoot) {
    this.rootView = rootView;
    this.content = content;
    this.endSpace = endSpace;
    this.icon = icon;
    this.startSpace = startSpace;
    this.viewClassCategoryRoot = viewClassCategoryRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClassCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewClassCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view; addView then attaches it, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_class_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewClassCategoryBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.end_space;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.start_space;
      Space startSpace = ViewBindings.findChildViewById(rootView, id);
      if (startSpace == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout this cast throws ClassCastException, but only after
      // all four child lookups have succeeded.
      ConstraintLayout viewClassCategoryRoot = (ConstraintLayout) rootView;

      return new ViewClassCategoryBinding((ConstraintLayout) rootView, content, endSpace, icon,
          startSpace, viewClassCategoryRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
