/*
 * Exposes the views of the dialog_verify_account layout (a message text, a title, a white loading
 * overlay and two further texts) as final fields over a RelativeLayout root. Callers inflate,
 * which hands the new hierarchy to bind; bind looks up the five ids in order and builds the holder
 * only when all are present, otherwise throwing NullPointerException with the first missing id's
 * name.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class DialogVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogGenericMessage;

  /**
   * The plain id title is checked only for presence somewhere below the root, and the view found
   * must be a TextView.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final LoadingOverlayWhite verificationDialogOverlay;

  @NonNull
  public final TextView verificationDialogQuestions;

  @NonNull
  public final TextView verificationDialogResend;

  private DialogVerifyAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogGenericMessage, @NonNull TextView title,
      @NonNull LoadingOverlayWhite verificationDialogOverlay,
      @NonNull TextView verificationDialogQuestions, @NonNull TextView verificationDialogResend) {
    this.rootView = rootView;
    this.dialogGenericMessage = dialogGenericMessage;
    this.title = title;
    this.verificationDialogOverlay = verificationDialogOverlay;
    this.verificationDialogQuestions = verificationDialogQuestions;
    this.verificationDialogResend = verificationDialogResend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's own XML layout attributes are not applied, so its size comes
    // from the dialog or container it is placed in.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_verify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerifyAccountBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dialog_generic_message;
      TextView dialogGenericMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogGenericMessage == null) {
        break missingId;
      }

      // Runs only after dialog_generic_message was found; if both are missing, the message names
      // dialog_generic_message, not title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verification_dialog_overlay;
      LoadingOverlayWhite verificationDialogOverlay = ViewBindings.findChildViewById(rootView, id);
      if (verificationDialogOverlay == null) {
        break missingId;
      }

      id = R.id.verification_dialog_questions;
      TextView verificationDialogQuestions = ViewBindings.findChildViewById(rootView, id);
      if (verificationDialogQuestions == null) {
        break missingId;
      }

      id = R.id.verification_dialog_resend;
      TextView verificationDialogResend = ViewBindings.findChildViewById(rootView, id);
      if (verificationDialogResend == null) {
        break missingId;
      }

      // Reaching here means all five views exist; the cast requires the layout root to be a
      // RelativeLayout.
      return new DialogVerifyAccountBinding((RelativeLayout) rootView, dialogGenericMessage, title,
          verificationDialogOverlay, verificationDialogQuestions, verificationDialogResend);
    }
    // Failing with an unchecked exception means callers get either a complete binding or none at
    // all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
