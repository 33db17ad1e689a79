/*
 * Holds typed references to the title and body of the view_favorites_staff_tooltip layout, whose
 * root must be a ConstraintLayout. The inflate methods inflate that layout and hand it to bind.
 * bind finds both text views by id and throws if either is missing.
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

import com.galrelor.connect.R;

public final class ViewFavoritesStaffTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tooltipBody;

  @NonNull
  public final TextView tooltipTitle;

  private ViewFavoritesStaffTooltipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tooltipBody, @NonNull TextView tooltipTitle) {
    this.rootView = rootView;
    this.tooltipBody = tooltipBody;
    this.tooltipTitle = tooltipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoritesStaffTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFavoritesStaffTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only provides layout params; the addView below attaches it, and
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.view_favorites_staff_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavoritesStaffTooltipBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id at the failed lookup. If only tooltip_title is absent, the body is
    // found, id becomes the title's id, and the message names it.
    missingId: {
      id = R.id.tooltip_body;
      TextView tooltipBody = rootView.findViewById(id);
      if (tooltipBody == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = rootView.findViewById(id);
      if (tooltipTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a ConstraintLayout.
      return new ViewFavoritesStaffTooltipBinding((ConstraintLayout) rootView, tooltipBody,
          tooltipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
