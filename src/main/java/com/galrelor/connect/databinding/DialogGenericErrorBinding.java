/*
 * Binds the title, message, cancel and OK text views of the dialog_generic_error layout, held
 * under a LinearLayout root, to typed fields. Either inflate overload inflates the layout and
 * passes the root to bind, which can also be used alone on an already inflated view. bind resolves
 * each id in a fixed order and constructs the binding only when all four are found. Otherwise it
 * throws a NullPointerException naming the first missing id. The fields are final and set once, so
 * a binding keeps pointing at the views of the root it was built from.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogGenericErrorBinding implements ViewBinding {
  /**
   * Kept so getRoot can return it; it is the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogGenericMessage;

  @NonNull
  public final TextView dialogGenericTitle;

  @NonNull
  public final TextView genericDialogCancelMessage;

  @NonNull
  public final TextView genericDialogOkMessage;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private DialogGenericErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogGenericMessage, @NonNull TextView dialogGenericTitle,
      @NonNull TextView genericDialogCancelMessage, @NonNull TextView genericDialogOkMessage) {
    this.rootView = rootView;
    this.dialogGenericMessage = dialogGenericMessage;
    this.dialogGenericTitle = dialogGenericTitle;
    this.genericDialogCancelMessage = genericDialogCancelMessage;
    this.genericDialogOkMessage = genericDialogOkMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_generic_error, parent, false);
    if (attachToParent) {
      // Added after inflating unattached, because inflating attached would return the parent and
      // bind would then search the wrong view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a layout lacking generic_dialog_ok_message passes the first three lookups, then
    // breaks with id set to that view's id.
    missingId: {
      id = R.id.dialog_generic_message;
      TextView dialogGenericMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogGenericMessage == null) {
        break missingId;
      }

      id = R.id.dialog_generic_title;
      TextView dialogGenericTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogGenericTitle == null) {
        break missingId;
      }

      id = R.id.generic_dialog_cancel_message;
      TextView genericDialogCancelMessage = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogCancelMessage == null) {
        break missingId;
      }

      id = R.id.generic_dialog_ok_message;
      TextView genericDialogOkMessage = ViewBindings.findChildViewById(rootView, id);
      if (genericDialogOkMessage == null) {
        break missingId;
      }

      // Casting here throws ClassCastException if the root is not a LinearLayout.
      return new DialogGenericErrorBinding((LinearLayout) rootView, dialogGenericMessage,
          dialogGenericTitle, genericDialogCancelMessage, genericDialogOkMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
