/*
 * Binds the dialog_filter layout, a LinearLayout root, to four child views, one of them an
 * MBLinearLayoutCompat from the com.galrelor.android.views.layout package. inflate builds the tree
 * and passes it to bind; bind resolves close_button, filter_container, filter_dialog_header and
 * save_button in turn and returns an instance only when all four are present, otherwise it throws
 * with the full name of the first missing ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;

public final class DialogFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MBLinearLayoutCompat filterContainer;

  @NonNull
  public final TextView filterDialogHeader;

  @NonNull
  public final TextView saveButton;

  private DialogFilterBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull MBLinearLayoutCompat filterContainer, @NonNull TextView filterDialogHeader,
      @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.filterContainer = filterContainer;
    this.filterDialogHeader = filterDialogHeader;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a true attachToParent is handled by addView below and fails
    // with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filter_container;
      // findChildViewById returns whatever type the assignment asks for, so the view with this ID
      // must really be an MBLinearLayoutCompat or a ClassCastException follows here.
      MBLinearLayoutCompat filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.filter_dialog_header;
      TextView filterDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (filterDialogHeader == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind was given a view that is not a
      // LinearLayout.
      return new DialogFilterBinding((LinearLayout) rootView, closeButton, filterContainer,
          filterDialogHeader, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
