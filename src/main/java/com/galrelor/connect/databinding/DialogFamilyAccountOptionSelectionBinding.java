/*
 * Maps the dialog_family_account_option_selection layout, a ConstraintLayout root, to four typed
 * child fields: a nested ConstraintLayout, an ImageView, a RecyclerView and a TextView. inflate
 * creates the tree and delegates to bind; bind resolves cl_header, iv_close, rcv_family_account
 * and tv_continue in that order and either returns a fully populated instance or throws naming the
 * first absent ID.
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

public final class DialogFamilyAccountOptionSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout of its own, separate from the root; both have the same type, so getRoot and
   * this field refer to different views.
   */
  @NonNull
  public final ConstraintLayout clHeader;

  @NonNull
  public final ImageView ivClose;

  /**
   * Only the RecyclerView reference is held; nothing in this class sets an adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rcvFamilyAccount;

  @NonNull
  public final TextView tvContinue;

  private DialogFamilyAccountOptionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeader, @NonNull ImageView ivClose,
      @NonNull RecyclerView rcvFamilyAccount, @NonNull TextView tvContinue) {
    this.rootView = rootView;
    this.clHeader = clHeader;
    this.ivClose = ivClose;
    this.rcvFamilyAccount = rcvFamilyAccount;
    this.tvContinue = tvContinue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyAccountOptionSelectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyAccountOptionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching happens in the branch below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_family_account_option_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyAccountOptionSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported when several are missing, since the first null
      // breaks out with id still set to it.
      id = R.id.cl_header;
      ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
      if (clHeader == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rcv_family_account;
      RecyclerView rcvFamilyAccount = ViewBindings.findChildViewById(rootView, id);
      if (rcvFamilyAccount == null) {
        break missingId;
      }

      id = R.id.tv_continue;
      TextView tvContinue = ViewBindings.findChildViewById(rootView, id);
      if (tvContinue == null) {
        break missingId;
      }

      return new DialogFamilyAccountOptionSelectionBinding((ConstraintLayout) rootView, clHeader,
          ivClose, rcvFamilyAccount, tvContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
