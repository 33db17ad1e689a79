/*
 * Holds typed references to the views of the dialog_split_ccs2 layout, whose root must be a
 * LinearLayout. The inflate methods inflate that layout and pass it to bind. bind finds six child
 * views by id in a fixed order and builds the binding through the private constructor. A missing
 * view makes bind throw instead of returning a binding with a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class DialogSplitCcs2Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot hands it back.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or subclass, or the
   * assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final FrameLayout dialogSelectPaymentAddCcButton;

  @NonNull
  public final TextView dialogSelectPaymentAddGcButton;

  @NonNull
  public final ImageView dialogSplitCcCancelButton;

  @NonNull
  public final TextView dialogSplitCcDoneButton;

  @NonNull
  public final TextView dialogSplitCcOrderTotal;

  @NonNull
  public final RecyclerView recyclerviewSplitCcContainer;

  private DialogSplitCcs2Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogSelectPaymentAddCcButton,
      @NonNull TextView dialogSelectPaymentAddGcButton,
      @NonNull ImageView dialogSplitCcCancelButton, @NonNull TextView dialogSplitCcDoneButton,
      @NonNull TextView dialogSplitCcOrderTotal,
      @NonNull RecyclerView recyclerviewSplitCcContainer) {
    this.rootView = rootView;
    this.dialogSelectPaymentAddCcButton = dialogSelectPaymentAddCcButton;
    this.dialogSelectPaymentAddGcButton = dialogSelectPaymentAddGcButton;
    this.dialogSplitCcCancelButton = dialogSplitCcCancelButton;
    this.dialogSplitCcDoneButton = dialogSplitCcDoneButton;
    this.dialogSplitCcOrderTotal = dialogSplitCcOrderTotal;
    this.recyclerviewSplitCcContainer = recyclerviewSplitCcContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSplitCcs2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSplitCcs2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only supplies layout params; the addView below
    // does the attaching when asked.
    View root = inflater.inflate(R.layout.dialog_split_ccs2, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSplitCcs2Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks out of this block on null, which leaves id set to the id that failed.
    // For instance, a layout lacking dialog_split_cc_done_button passes the first three checks and
    // breaks at the fourth, so the thrown message names that id.
    missingId: {
      id = R.id.dialog_select_payment_add_cc_button;
      FrameLayout dialogSelectPaymentAddCcButton = rootView.findViewById(id);
      if (dialogSelectPaymentAddCcButton == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_add_gc_button;
      TextView dialogSelectPaymentAddGcButton = rootView.findViewById(id);
      if (dialogSelectPaymentAddGcButton == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_cancel_button;
      ImageView dialogSplitCcCancelButton = rootView.findViewById(id);
      if (dialogSplitCcCancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_done_button;
      TextView dialogSplitCcDoneButton = rootView.findViewById(id);
      if (dialogSplitCcDoneButton == null) {
        break missingId;
      }

      id = R.id.dialog_split_cc_order_total;
      TextView dialogSplitCcOrderTotal = rootView.findViewById(id);
      if (dialogSplitCcOrderTotal == null) {
        break missingId;
      }

      id = R.id.recyclerview_split_cc_container;
      RecyclerView recyclerviewSplitCcContainer = rootView.findViewById(id);
      if (recyclerviewSplitCcContainer == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the root given to bind is not a LinearLayout.
      return new DialogSplitCcs2Binding((LinearLayout) rootView, dialogSelectPaymentAddCcButton,
          dialogSelectPaymentAddGcButton, dialogSplitCcCancelButton, dialogSplitCcDoneButton,
          dialogSplitCcOrderTotal, recyclerviewSplitCcContainer);
    }
    // Reached only through a break; the failed id's resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
