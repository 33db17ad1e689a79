/*
 * Binds the dialog_select_contract_start_date layout by collecting a cancel image, a divider, a
 * done text view, a header and a RecyclerView under a ConstraintLayout root. Both inflate methods
 * end in bind, which resolves each child in a fixed order. bind throws a NullPointerException
 * naming the first missing ID rather than returning a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogSelectContractStartDateBinding implements ViewBinding {
  /**
   * Set only by bind's cast to ConstraintLayout. A root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dialogStartDateCancelButton;

  /**
   * Typed as plain View, so any view class under dialog_start_date_divider is accepted and only
   * its presence is checked.
   */
  @NonNull
  public final View dialogStartDateDivider;

  @NonNull
  public final TextView dialogStartDateDoneButton;

  @NonNull
  public final TextView dialogStartDateHeader;

  @NonNull
  public final RecyclerView rvStartDateContainer;

  private DialogSelectContractStartDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dialogStartDateCancelButton, @NonNull View dialogStartDateDivider,
      @NonNull TextView dialogStartDateDoneButton, @NonNull TextView dialogStartDateHeader,
      @NonNull RecyclerView rvStartDateContainer) {
    this.rootView = rootView;
    this.dialogStartDateCancelButton = dialogStartDateCancelButton;
    this.dialogStartDateDivider = dialogStartDateDivider;
    this.dialogStartDateDoneButton = dialogStartDateDoneButton;
    this.dialogStartDateHeader = dialogStartDateHeader;
    this.rvStartDateContainer = rvStartDateContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectContractStartDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectContractStartDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false so that the layout's own root comes back for bind. Attachment
    // is done below with addView.
    View root = inflater.inflate(R.layout.dialog_select_contract_start_date, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectContractStartDateBinding bind(@NonNull View rootView) {
    // Any missing child breaks out of the block so its ID can be reported.
    int id;
    // Each lookup first writes its ID into id, so breaking out of this block leaves the failed ID
    // for the message.
    missingId: {
      id = R.id.dialog_start_date_cancel_button;
      ImageView dialogStartDateCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogStartDateCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_start_date_divider;
      View dialogStartDateDivider = ViewBindings.findChildViewById(rootView, id);
      if (dialogStartDateDivider == null) {
        break missingId;
      }

      id = R.id.dialog_start_date_done_button;
      TextView dialogStartDateDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogStartDateDoneButton == null) {
        break missingId;
      }

      id = R.id.dialog_start_date_header;
      TextView dialogStartDateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogStartDateHeader == null) {
        break missingId;
      }

      id = R.id.rv_start_date_container;
      RecyclerView rvStartDateContainer = ViewBindings.findChildViewById(rootView, id);
      if (rvStartDateContainer == null) {
        break missingId;
      }

      // All five children were found. Two arguments are TextViews, so their order must match the
      // constructor's parameters.
      return new DialogSelectContractStartDateBinding((ConstraintLayout) rootView,
          dialogStartDateCancelButton, dialogStartDateDivider, dialogStartDateDoneButton,
          dialogStartDateHeader, rvStartDateContainer);
    }
    // If both dialog_start_date_header and rv_start_date_container are missing, the message names
    // dialog_start_date_header, the earlier lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
