/*
 * Binds the six required views of the dialog_split_ccs layout (the add-cc and add-gc controls,
 * cancel and done controls, an order total text and a container) to final fields over a
 * LinearLayout root. inflate feeds bind, which searches the ids in a fixed order and builds the
 * holder only if all six are found. The first missing id ends the search with a
 * NullPointerException whose message carries its resource name. The add-cc and add-gc ids are the
 * same ones dialog_select_credit_cards is bound with, and here too they must be a FrameLayout and
 * a TextView.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogSplitCcsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dialogSelectPaymentAddCcButton;

  @NonNull
  public final TextView dialogSelectPaymentAddGcButton;

  @NonNull
  public final ImageView dialogSplitCcCancelButton;

  @NonNull
  public final TextView dialogSplitCcDoneButton;

  /**
   * Required TextView for the total; a view with this id of another type fails in bind with
   * ClassCastException.
   */
  @NonNull
  public final TextView dialogSplitCcOrderTotal;

  /**
   * Only the container is bound; anything placed inside it is reached through this LinearLayout,
   * not through a field of its own.
   */
  @NonNull
  public final LinearLayout dialogSplitCcValidContainer;

  private DialogSplitCcsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogSelectPaymentAddCcButton,
      @NonNull TextView dialogSelectPaymentAddGcButton,
      @NonNull ImageView dialogSplitCcCancelButton, @NonNull TextView dialogSplitCcDoneButton,
      @NonNull TextView dialogSplitCcOrderTotal,
      @NonNull LinearLayout dialogSplitCcValidContainer) {
    this.rootView = rootView;
    this.dialogSelectPaymentAddCcButton = dialogSelectPaymentAddCcButton;
    this.dialogSelectPaymentAddGcButton = dialogSelectPaymentAddGcButton;
    this.dialogSplitCcCancelButton = dialogSplitCcCancelButton;
    this.dialogSplitCcDoneButton = dialogSplitCcDoneButton;
    this.dialogSplitCcOrderTotal = dialogSplitCcOrderTotal;
    this.dialogSplitCcValidContainer = dialogSplitCcValidContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplitCcsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplitCcsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_split_ccs, parent, false);
    // A true value requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplitCcsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dialog_select_payment_add_cc_button;
      FrameLayout dialogSelectPaymentAddCcButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentAddCcButton == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_add_gc_button;
      TextView dialogSelectPaymentAddGcButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentAddGcButton == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_cancel_button;
      ImageView dialogSplitCcCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSplitCcCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_done_button;
      TextView dialogSplitCcDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSplitCcDoneButton == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_order_total;
      TextView dialogSplitCcOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (dialogSplitCcOrderTotal == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_valid_container;
      LinearLayout dialogSplitCcValidContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogSplitCcValidContainer == null) {
        break missingId;
      }

      // Reached only after six non-null lookups; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new DialogSplitCcsBinding((LinearLayout) rootView, dialogSelectPaymentAddCcButton,
          dialogSelectPaymentAddGcButton, dialogSplitCcCancelButton, dialogSplitCcDoneButton,
          dialogSplitCcOrderTotal, dialogSplitCcValidContainer);
    }
    // A layout with every view except dialog_split_cc_order_total leaves id at that value, so the
    // message ends in id/dialog_split_cc_order_total and the container lookup after it never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
