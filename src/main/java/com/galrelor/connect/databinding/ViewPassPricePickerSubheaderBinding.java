/*
 * Binds the view_pass_price_picker_subheader layout: a ConstraintLayout root with one TextView
 * child, pass_price_picker_subheader. Both inflate overloads inflate the layout unattached, add it
 * to parent when attachToParent is true, and delegate to bind. bind finds the subheader or throws
 * NullPointerException naming its id, and casts the root to ConstraintLayout.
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

public final class ViewPassPricePickerSubheaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView passPricePickerSubheader;

  private ViewPassPricePickerSubheaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView passPricePickerSubheader) {
    this.rootView = rootView;
    this.passPricePickerSubheader = passPricePickerSubheader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPassPricePickerSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached subheader; parent-dependent layout params are not applied because no
    // parent is given.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPassPricePickerSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root itself, even when a
    // parent is supplied.
    View root = inflater.inflate(R.layout.view_pass_price_picker_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPassPricePickerSubheaderBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.pass_price_picker_subheader;
      // findChildViewById searches only below rootView and skips rootView itself, so this id must
      // belong to a descendant, not to the root.
      TextView passPricePickerSubheader = ViewBindings.findChildViewById(rootView, id);
      if (passPricePickerSubheader == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this cast throws ClassCastException after the
      // lookup has succeeded.
      return new ViewPassPricePickerSubheaderBinding((ConstraintLayout) rootView,
          passPricePickerSubheader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
