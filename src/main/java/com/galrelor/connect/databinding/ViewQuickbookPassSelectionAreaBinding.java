/*
 * Holds typed references to the views of the pass selection area layout, so callers reach them
 * without repeated lookups. Callers either inflate the layout through one of the inflate methods,
 * which end in bind, or hand an already inflated root to bind directly. bind resolves each
 * required child by ID in a fixed order and builds the holder only when every one is found;
 * otherwise it throws, naming the first missing ID. The root doubles as the click area, so two
 * accessors return the same ConstraintLayout.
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

public final class ViewQuickbookPassSelectionAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of looking it up
   * as a child.
   */
  @NonNull
  public final ConstraintLayout quickbookCurrentPassClickViewArea;

  @NonNull
  public final View quickbookCurrentPassDivider;

  @NonNull
  public final TextView quickbookCurrentPassLabel;

  @NonNull
  public final TextView quickbookCurrentPassName;

  private ViewQuickbookPassSelectionAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout quickbookCurrentPassClickViewArea,
      @NonNull View quickbookCurrentPassDivider, @NonNull TextView quickbookCurrentPassLabel,
      @NonNull TextView quickbookCurrentPassName) {
    this.rootView = rootView;
    this.quickbookCurrentPassClickViewArea = quickbookCurrentPassClickViewArea;
    this.quickbookCurrentPassDivider = quickbookCurrentPassDivider;
    this.quickbookCurrentPassLabel = quickbookCurrentPassLabel;
    this.quickbookCurrentPassName = quickbookCurrentPassName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuickbookPassSelectionAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params for the root, and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbookPassSelectionAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; passing parent still lets the inflater build the root's layout
    // params from it. Attaching afterwards keeps the returned view the layout root, since
    // inflating with attach set would return the parent and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.view_quickbook_pass_selection_area, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbookPassSelectionAreaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this block leaves id
    // holding the view that was missing. If the divider is absent, id stays
    // quickbook_current_pass_divider and the label and name lookups never run.
    missingId: {
      // The cast comes first, so a root of another type fails with ClassCastException before any
      // ID is checked.
      ConstraintLayout quickbookCurrentPassClickViewArea = (ConstraintLayout) rootView;

      id = R.id.quickbook_current_pass_divider;
      View quickbookCurrentPassDivider = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassDivider == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_label;
      TextView quickbookCurrentPassLabel = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassLabel == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_name;
      TextView quickbookCurrentPassName = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassName == null) {
        break missingId;
      }

      return new ViewQuickbookPassSelectionAreaBinding((ConstraintLayout) rootView,
          quickbookCurrentPassClickViewArea, quickbookCurrentPassDivider, quickbookCurrentPassLabel,
          quickbookCurrentPassName);
    }
    // Reached only through a break; turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
