/*
 * Binds the search date selection item: a ConstraintLayout root holding a date TextView and a
 * plain View with id selected_line_view. bind looks up date_text and then selected_line_view by
 * id. It fails with a NullPointerException that names the first one missing. inflate only creates
 * the tree and passes its root on.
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
public final class ItemSearchDateSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  /**
   * Declared as View, so any view type with this id satisfies the lookup; no narrowing cast can
   * fail for this field.
   */
  @NonNull
  public final View selectedLineView;

  private ItemSearchDateSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateText, @NonNull View selectedLineView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.selectedLineView = selectedLineView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchDateSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchDateSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that the returned view is always the item root given to bind.
    View root = inflater.inflate(R.layout.item_search_date_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchDateSelectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each search; if date_text is present but selected_line_view is not, the
    // break leaves id equal to R.id.selected_line_view.
    missingId: {
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.selected_line_view;
      View selectedLineView = ViewBindings.findChildViewById(rootView, id);
      if (selectedLineView == null) {
        break missingId;
      }

      return new ItemSearchDateSelectionBinding((ConstraintLayout) rootView, dateText,
          selectedLineView);
    }
    // Reached only by a break; converts the int id into the resource name used in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
