/*
 * Holds the FrameLayout root and the single collapse header label of the time range picker header.
 * inflate creates a detached tree, adds it to a parent on request, and bind resolves the label,
 * failing with a NullPointerException that names its id when it is absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewTimeRangePickerHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView collapseHeaderText;

  private ViewTimeRangePickerHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView collapseHeaderText) {
    this.rootView = rootView;
    this.collapseHeaderText = collapseHeaderText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTimeRangePickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTimeRangePickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns this layout's root, which bind needs; the
    // optional addView performs the attach afterwards and requires a non-null parent.
    View root = inflater.inflate(R.layout.view_time_range_picker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTimeRangePickerHeaderBinding bind(@NonNull View rootView) {
    // An absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.collapse_header_text;
      TextView collapseHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (collapseHeaderText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other class fails with a
      // ClassCastException after the label is found.
      return new ViewTimeRangePickerHeaderBinding((FrameLayout) rootView, collapseHeaderText);
    }
    // Only the collapse_header_text lookup can reach this point, so the message always names that
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
