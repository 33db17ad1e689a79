/*
 * Binds the activity_appointment_category_list layout: a ConstraintLayout root, a FrameLayout for
 * content, and a toolbar wrapped in a nested GradientToolbarElevatedBinding. inflate creates the
 * views and hands the root to bind. bind resolves both children in a fixed order and returns the
 * binding, or throws and names the first id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ActivityAppointmentCategoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContent;

  /**
   * A nested binding object rather than a View, built in bind from the child whose id is toolbar.
   */
  @NonNull
  public final GradientToolbarElevatedBinding toolbar;

  private ActivityAppointmentCategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContent, @NonNull GradientToolbarElevatedBinding toolbar) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppointmentCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppointmentCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the returned view is the layout's own root and not the parent;
    // attaching, when asked for, happens by hand below.
    View root = inflater.inflate(R.layout.activity_appointment_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppointmentCategoryListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in field order. If fragment_content and toolbar are both absent, the message
      // names fragment_content, the first one checked.
      id = R.id.fragment_content;
      FrameLayout fragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View because only its presence is checked here; the typed wrapper comes
      // from the nested bind call below.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      GradientToolbarElevatedBinding toolbar = GradientToolbarElevatedBinding.bind(toolbarView);

      // The root is cast without a check, so a layout whose top view is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityAppointmentCategoryListBinding((ConstraintLayout) rootView,
          fragmentContent, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
