/*
 * Wraps the item_activity_by_time layout, a ConstraintLayout root holding one image view and one
 * text view, and exposes both children as final fields. Both inflate overloads end in bind, which
 * looks up each child by id and throws if either one is absent.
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

public final class ItemActivityByTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTimePeriodLogo;

  @NonNull
  public final TextView tvTimePeriodText;

  private ItemActivityByTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTimePeriodLogo, @NonNull TextView tvTimePeriodText) {
    this.rootView = rootView;
    this.ivTimePeriodLogo = ivTimePeriodLogo;
    this.tvTimePeriodText = tvTimePeriodText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityByTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityByTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters can be generated; attaching
    // happens separately below, and attachToParent true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_activity_by_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityByTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so when a view is missing the break leaves id naming
    // that view for the message below; with both views missing, ivTimePeriodLogo is the one
    // reported.
    missingId: {
      id = R.id.ivTimePeriodLogo;
      ImageView ivTimePeriodLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivTimePeriodLogo == null) {
        break missingId;
      }

      id = R.id.tvTimePeriodText;
      TextView tvTimePeriodText = ViewBindings.findChildViewById(rootView, id);
      if (tvTimePeriodText == null) {
        break missingId;
      }

      return new ItemActivityByTimeBinding((ConstraintLayout) rootView, ivTimePeriodLogo,
          tvTimePeriodText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
