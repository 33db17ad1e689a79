/*
 * Holds the three text views of the view_appointment_pricing_listrow layout (leftText, rightText
 * and subtext) beneath a ConstraintLayout root. The views are found once in bind and kept in final
 * fields, so callers set text through the fields without repeated lookups. inflate creates a new
 * tree, while bind wraps a tree that already exists.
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

public final class ViewAppointmentPricingListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView subtext;

  private ViewAppointmentPricingListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView leftText, @NonNull TextView rightText, @NonNull TextView subtext) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.rightText = rightText;
    this.subtext = subtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static ViewAppointmentPricingListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppointmentPricingListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_appointment_pricing_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppointmentPricingListrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in the order left_text, right_text, subtext and stop at the first miss, so the
    // exception names one id even when several are absent.
    missingId: {
      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.subtext;
      TextView subtext = ViewBindings.findChildViewById(rootView, id);
      if (subtext == null) {
        break missingId;
      }

      return new ViewAppointmentPricingListrowBinding((ConstraintLayout) rootView, leftText,
          rightText, subtext);
    }
    // Reached only through a break, after the return has been skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
