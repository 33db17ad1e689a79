/*
 * Binds the bottom-sheet header layout, a ConstraintLayout root with a close image and a
 * filter-by-category text, to typed fields. bind resolves the close image first and the text
 * second, then builds the binding; the inflate overloads only add the inflation step before it.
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

public final class LayoutBottomsheetHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvFilterByCategory;

  private LayoutBottomsheetHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull TextView tvFilterByCategory) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvFilterByCategory = tvFilterByCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout object that bind received.
    return rootView;
  }

  @NonNull
  public static LayoutBottomsheetHeaderBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutBottomsheetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bottomsheet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomsheetHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivClose;
      // findChildViewById returns null when no view with this ID is found, which is what routes
      // control to the exception below.
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tvFilterByCategory;
      TextView tvFilterByCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterByCategory == null) {
        break missingId;
      }

      // Only reached once both lookups returned non-null, which is what lets the constructor's
      // @NonNull parameters hold.
      return new LayoutBottomsheetHeaderBinding((ConstraintLayout) rootView, ivClose,
          tvFilterByCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
