/*
 * Gives typed, non-null references to the views of the dialog_cc_selection layout: two add
 * buttons, a cancel image, a done text view, an order total text view and a RecyclerView. The
 * inflate methods inflate the layout and always finish through bind, which looks up the six ids in
 * order. bind throws NullPointerException naming the first id it cannot find. Unlike the other
 * dialog bindings here, the root is a LinearLayout, and getRoot returns it as that type.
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
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogCcSelectionBinding implements ViewBinding {
  /**
   * Stored as LinearLayout because bind casts the incoming root to that type; exposed through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a FrameLayout rather than a button widget, so click handling must be set on this
   * container view itself.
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

  /**
   * Private so instances come only from bind after each lookup succeeded; the three TextView
   * parameters share a type, so swapping their order here or in bind would bind the wrong views
   * without any error.
   */
  private DialogCcSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogSelectPaymentAddCcButton,
      @NonNull TextView dialogSelectPaymentAddGcButton,
      @NonNull ImageView dialogSplitCcCancelButton, @NonNull TextView dialogSplitCcDoneButton,
      @NonNull TextView dialogSplitCcOrderTotal, @NonNull RecyclerView recyclerviewSplitCcContainer) {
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

  /**
   * Inflates with no parent and no attachment; the result matches inflate(inflater, null, false).
   */
  @NonNull
  public static DialogCcSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCcSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the LinearLayout root that bind needs, while
    // a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_cc_selection, parent, false);
    // A null parent with attachToParent true fails here, since parent is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain this layout and be a LinearLayout; each of the six ids is searched for
   * under it in order.
   */
  @NonNull
  public static DialogCcSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it naming the missing view; if only
    // recyclerview_split_cc_container is absent, the five earlier lookups pass and id ends as that
    // id.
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

      id = R.id.recyclerview_split_cc_container;
      RecyclerView recyclerviewSplitCcContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSplitCcContainer == null) {
        break missingId;
      }

      // Runs only after all six views were found; a root of another type fails the LinearLayout
      // cast with ClassCastException.
      return new DialogCcSelectionBinding((LinearLayout) rootView, dialogSelectPaymentAddCcButton,
          dialogSelectPaymentAddGcButton, dialogSplitCcCancelButton, dialogSplitCcDoneButton,
          dialogSplitCcOrderTotal, recyclerviewSplitCcContainer);
    }
    // Turns the failing id into its resource name so the message names the layout entry rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
