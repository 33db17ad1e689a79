/*
 * Binds the call-to-action, message and title text views of the dialog_generic_cta layout under a
 * ConstraintLayout root. Callers use either inflate overload, which defers to bind, or call bind
 * on an existing root. bind looks up the three ids in turn and builds the binding through the
 * private constructor only when all of them exist. Otherwise it throws a NullPointerException
 * naming the first missing id.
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

public final class DialogGenericCtaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCta;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogGenericCtaBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dialogCta,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCta = dialogCta;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericCtaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot false makes inflate return the new
    // root instead of the parent.
    View root = inflater.inflate(R.layout.dialog_generic_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericCtaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is dialog_cta, dialog_message, dialog_title, so when two are missing the
    // one earlier in this order is reported.
    missingId: {
      id = R.id.dialog_cta;
      TextView dialogCta = ViewBindings.findChildViewById(rootView, id);
      if (dialogCta == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogGenericCtaBinding((ConstraintLayout) rootView, dialogCta, dialogMessage,
          dialogTitle);
    }
    // A mismatch between the layout and this class surfaces here at bind time as a
    // NullPointerException, not during inflation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
