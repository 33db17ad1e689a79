/*
 * Wraps the dialog_filter_row layout, a RelativeLayout holding a SwitchCompat and a TextView, in
 * an object with one final field for each. inflate creates the tree and calls bind, which looks up
 * filter_switch and then filter_text and throws, naming the ID, on the first that is missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogFilterRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat filterSwitch;

  @NonNull
  public final TextView filterText;

  private DialogFilterRowBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat filterSwitch, @NonNull TextView filterText) {
    this.rootView = rootView;
    this.filterSwitch = filterSwitch;
    this.filterText = filterText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, the row root gets no layout parameters from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_filter_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because id is set first, a missing filter_switch is the one reported even if filter_text
      // is also absent, since the second lookup never runs.
      id = R.id.filter_switch;
      SwitchCompat filterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.filter_text;
      TextView filterText = ViewBindings.findChildViewById(rootView, id);
      if (filterText == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException for any other root type.
      return new DialogFilterRowBinding((RelativeLayout) rootView, filterSwitch, filterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
