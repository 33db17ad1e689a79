/*
 * Holds typed references to the views of the dialog_select_credit_cards layout, so callers reach
 * each button, list and overlay through a field instead of repeated id lookups. Both inflate
 * overloads end in bind: the layout is inflated, optionally added to a parent, and bind then looks
 * up each of the sixteen child views by id in a fixed order. The holder is built only when all
 * sixteen are found, and the first missing one ends the search with a NullPointerException naming
 * its resource. Once built, the fields never change and point into the hierarchy returned by
 * getRoot.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class DialogSelectCreditCardsBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, reachable only through getRoot; this is the view a caller
   * attaches or sets as dialog content.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every other add and pay entry here is a TextView, but this one is a FrameLayout, so code that
   * treats it as a TextView fails its cast.
   */
  @NonNull
  public final FrameLayout dialogSelectPaymentAddCcButton;

  @NonNull
  public final TextView dialogSelectPaymentAddCcTextview;

  @NonNull
  public final TextView dialogSelectPaymentAddGcButton;

  /**
   * The nine pay-with fields from here on are TextViews, one per payment option, and each is
   * required: a layout without any one of them fails in bind.
   */
  @NonNull
  public final TextView dialogSelectPaymentPayWithAlipay;

  @NonNull
  public final TextView dialogSelectPaymentPayWithBancontact;

  @NonNull
  public final TextView dialogSelectPaymentPayWithFpx;

  @NonNull
  public final TextView dialogSelectPaymentPayWithGooglePay;

  @NonNull
  public final TextView dialogSelectPaymentPayWithIdeal;

  @NonNull
  public final TextView dialogSelectPaymentPayWithKlarna;

  @NonNull
  public final TextView dialogSelectPaymentPayWithPaynow;

  @NonNull
  public final TextView dialogSelectPaymentPayWithTwint;

  @NonNull
  public final TextView dialogSelectPaymentPayWithWechat;

  @NonNull
  public final ImageView dialogSplitCcCancelButton;

  @NonNull
  public final TextView dialogSplitCcDoneButton;

  /**
   * Only the list container is bound; its rows come from whatever adapter the caller attaches, so
   * row views have no field here.
   */
  @NonNull
  public final RecyclerView recyclerviewSplitCcContainer;

  @NonNull
  public final LoadingOverlay viewLoader;

  private DialogSelectCreditCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dialogSelectPaymentAddCcButton,
      @NonNull TextView dialogSelectPaymentAddCcTextview,
      @NonNull TextView dialogSelectPaymentAddGcButton,
      @NonNull TextView dialogSelectPaymentPayWithAlipay,
      @NonNull TextView dialogSelectPaymentPayWithBancontact,
      @NonNull TextView dialogSelectPaymentPayWithFpx,
      @NonNull TextView dialogSelectPaymentPayWithGooglePay,
      @NonNull TextView dialogSelectPaymentPayWithIdeal,
      @NonNull TextView dialogSelectPaymentPayWithKlarna,
      @NonNull TextView dialogSelectPaymentPayWithPaynow,
      @NonNull TextView dialogSelectPaymentPayWithTwint,
      @NonNull TextView dialogSelectPaymentPayWithWechat,
      @NonNull ImageView dialogSplitCcCancelButton, @NonNull TextView dialogSplitCcDoneButton,
      @NonNull RecyclerView recyclerviewSplitCcContainer, @NonNull LoadingOverlay viewLoader) {
    this.rootView = rootView;
    this.dialogSelectPaymentAddCcButton = dialogSelectPaymentAddCcButton;
    this.dialogSelectPaymentAddCcTextview = dialogSelectPaymentAddCcTextview;
    this.dialogSelectPaymentAddGcButton = dialogSelectPaymentAddGcButton;
    this.dialogSelectPaymentPayWithAlipay = dialogSelectPaymentPayWithAlipay;
    this.dialogSelectPaymentPayWithBancontact = dialogSelectPaymentPayWithBancontact;
    this.dialogSelectPaymentPayWithFpx = dialogSelectPaymentPayWithFpx;
    this.dialogSelectPaymentPayWithGooglePay = dialogSelectPaymentPayWithGooglePay;
    this.dialogSelectPaymentPayWithIdeal = dialogSelectPaymentPayWithIdeal;
    this.dialogSelectPaymentPayWithKlarna = dialogSelectPaymentPayWithKlarna;
    this.dialogSelectPaymentPayWithPaynow = dialogSelectPaymentPayWithPaynow;
    this.dialogSelectPaymentPayWithTwint = dialogSelectPaymentPayWithTwint;
    this.dialogSelectPaymentPayWithWechat = dialogSelectPaymentPayWithWechat;
    this.dialogSplitCcCancelButton = dialogSplitCcCancelButton;
    this.dialogSplitCcDoneButton = dialogSplitCcDoneButton;
    this.recyclerviewSplitCcContainer = recyclerviewSplitCcContainer;
    this.viewLoader = viewLoader;
  }

  /**
   * Returns the same instance on every call, namely the view given to bind, already cast to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout attributes from the XML are not applied and it is
   * attached nowhere; the caller must place it.
   */
  @NonNull
  public static DialogSelectCreditCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectCreditCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachment off lets the inflater build the root's layout params from
    // it, while attaching is left to the next step, so bind gets the inflated root rather than the
    // parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.dialog_select_credit_cards, parent, false);
    // A true value needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectCreditCardsBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in declaration order, so when several views are absent only the first in this
    // order is reported; a layout lacking both the fpx and twint entries fails naming fpx.
    missingId: {
      id = R.id.dialog_select_payment_add_cc_button;
      // findChildViewById searches below rootView and returns null when no view has the id; if one
      // exists but is not a FrameLayout, the assignment throws ClassCastException instead of
      // taking the missing-view path.
      FrameLayout dialogSelectPaymentAddCcButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentAddCcButton == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_add_cc_textview;
      TextView dialogSelectPaymentAddCcTextview = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentAddCcTextview == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_add_gc_button;
      TextView dialogSelectPaymentAddGcButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentAddGcButton == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_alipay;
      TextView dialogSelectPaymentPayWithAlipay = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithAlipay == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_bancontact;
      TextView dialogSelectPaymentPayWithBancontact = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithBancontact == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_fpx;
      TextView dialogSelectPaymentPayWithFpx = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithFpx == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_google_pay;
      TextView dialogSelectPaymentPayWithGooglePay = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithGooglePay == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_ideal;
      TextView dialogSelectPaymentPayWithIdeal = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithIdeal == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_klarna;
      TextView dialogSelectPaymentPayWithKlarna = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithKlarna == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_paynow;
      TextView dialogSelectPaymentPayWithPaynow = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithPaynow == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_twint;
      TextView dialogSelectPaymentPayWithTwint = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithTwint == null) {
        break missingId;
      }

      id = R.id.dialog_select_payment_pay_with_wechat;
      TextView dialogSelectPaymentPayWithWechat = ViewBindings.findChildViewById(rootView, id);
      if (dialogSelectPaymentPayWithWechat == null) {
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

      id = R.id.recyclerview_split_cc_container;
      RecyclerView recyclerviewSplitCcContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewSplitCcContainer == null) {
        break missingId;
      }

      id = R.id.view_loader;
      LoadingOverlay viewLoader = ViewBindings.findChildViewById(rootView, id);
      if (viewLoader == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new DialogSelectCreditCardsBinding((ConstraintLayout) rootView,
          dialogSelectPaymentAddCcButton, dialogSelectPaymentAddCcTextview,
          dialogSelectPaymentAddGcButton, dialogSelectPaymentPayWithAlipay,
          dialogSelectPaymentPayWithBancontact, dialogSelectPaymentPayWithFpx,
          dialogSelectPaymentPayWithGooglePay, dialogSelectPaymentPayWithIdeal,
          dialogSelectPaymentPayWithKlarna, dialogSelectPaymentPayWithPaynow,
          dialogSelectPaymentPayWithTwint, dialogSelectPaymentPayWithWechat,
          dialogSplitCcCancelButton, dialogSplitCcDoneButton, recyclerviewSplitCcContainer,
          viewLoader);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so a missing
    // overlay gives a message ending in id/view_loader.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means bind never yields a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
