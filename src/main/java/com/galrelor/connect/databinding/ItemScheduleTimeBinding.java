/*
 * Binds the schedule time item layout, a ConstraintLayout holding two required text views. inflate
 * builds the tree unattached, optionally adds it to the parent, and calls bind. bind finds
 * tv_free_activity_text, then tv_schedule_time, and throws NullPointerException naming the first
 * absent id.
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

@SuppressWarnings("all")
public final class ItemScheduleTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFreeActivityText;

  @NonNull
  public final TextView tvScheduleTime;

  private ItemScheduleTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFreeActivityText, @NonNull TextView tvScheduleTime) {
    this.rootView = rootView;
    this.tvFreeActivityText = tvFreeActivityText;
    this.tvScheduleTime = tvScheduleTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the root's layout attributes are not turned into layout
    // params because no parent exists to generate them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item root that bind expects.
    View root = inflater.inflate(R.layout.item_schedule_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleTimeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A break leaves id set to the lookup that returned null; reaching the end of the block
    // without a break returns the binding instead.
    missingId: {
      id = R.id.tv_free_activity_text;
      TextView tvFreeActivityText = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeActivityText == null) {
        break missingId;
      }

      id = R.id.tv_schedule_time;
      TextView tvScheduleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleTime == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root given to bind is not a ConstraintLayout.
      return new ItemScheduleTimeBinding((ConstraintLayout) rootView, tvFreeActivityText,
          tvScheduleTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
