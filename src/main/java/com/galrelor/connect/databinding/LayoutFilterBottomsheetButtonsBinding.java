/*
 * Binds the filter bottom-sheet button row, a ConstraintLayout root with an apply Button and a
 * reset text, to typed fields. bind finds both by ID and throws rather than build a binding with
 * either one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class LayoutFilterBottomsheetButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final TextView tvReset;

  private LayoutFilterBottomsheetButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApply, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFilterBottomsheetButtonsBinding inflate(@NonNull LayoutInflater inflate) {
    // Convenience form for a root that will be placed later; nothing is attached and no parent is
    // consulted.
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutFilterBottomsheetButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_filter_bottomsheet_buttons, parent, false);
    // With true, the root joins parent right after inflation, so parent cannot be null in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFilterBottomsheetButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.tvReset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      return new LayoutFilterBottomsheetButtonsBinding((ConstraintLayout) rootView, btnApply,
          tvReset);
    }
    // For example, a layout holding btnApply but not tvReset reaches here with id equal to
    // R.id.tvReset, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
