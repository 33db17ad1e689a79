/*
 * Holds typed references to a tooltip layout with a title and a body text on a ConstraintLayout
 * root. inflate creates the tree detached, optionally adds it to a parent, and hands the new root
 * to bind. bind resolves both text views, throwing a NullPointerException naming the first missing
 * id, and casts the root before building the binding.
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

public final class ViewTooltipGenericTitleMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tooltipBody;

  @NonNull
  public final TextView tooltipTitle;

  private ViewTooltipGenericTitleMessageBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewTooltipGenericTitleMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree with no parent, for example as tooltip content the caller places
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTooltipGenericTitleMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is this layout's root; the separate addView
    // performs the attach and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_tooltip_generic_title_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTooltipGenericTitleMessageBinding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.tooltip_body;
      TextView tooltipBody = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBody == null) {
        break missingId;
      }

      id = R.id.tooltip_title;
      TextView tooltipTitle = ViewBindings.findChildViewById(rootView, id);
      if (tooltipTitle == null) {
        break missingId;
      }

      // Constructor order is body then title, matching the field order, not the order the views
      // appear on screen.
      return new ViewTooltipGenericTitleMessageBinding((ConstraintLayout) rootView, tooltipBody,
          tooltipTitle);
    }
    // Reached only through a break, so id is tooltip_body when that is absent, or tooltip_title
    // when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
