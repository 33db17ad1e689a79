/*
 * Binds the dialog_order_summary layout, a LinearLayout root, to typed references for its
 * order-summary parts. These are a close text, amount and tax texts, a reduction container and
 * line, a named price row with its container, and two RecyclerViews. inflate builds the tree from
 * R.layout.dialog_order_summary and sends it through bind. bind resolves all eleven children in a
 * fixed order before calling the private constructor. Only view lookup happens here: no amounts
 * are written, no adapters are attached, and no visibility is changed, so the holder of the
 * binding fills and shows every part.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * The fields are public and final and are assigned once from bind's results. They always point
 * into the tree returned by getRoot.
 */
public final class DialogOrderSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogOrderSummaryCloseButton;

  /**
   * Containers are bound as well as their text views, so the caller can show or hide a whole row
   * through the container.
   */
  @NonNull
  public final RelativeLayout dialogOrderSummaryGcReductionContainer;

  @NonNull
  public final TextView dialogOrderSummaryOrderTotalAmount;

  @NonNull
  public final RelativeLayout dialogOrderSummaryPoptContainer;

  @NonNull
  public final TextView dialogOrderSummaryPoptName;

  @NonNull
  public final TextView dialogOrderSummaryPoptPrice;

  @NonNull
  public final TextView dialogOrderSummaryReductionAmount;

  @NonNull
  public final TextView dialogOrderSummaryTaxAmount;

  @NonNull
  public final TextView dialogOrderSummaryTotalReductionAmount;

  /**
   * Two separate RecyclerViews are bound, one for rows with tax and one for rows without. Each
   * needs its own adapter, and this binding attaches none.
   */
  @NonNull
  public final RecyclerView rvServiceFeeWithTax;

  @NonNull
  public final RecyclerView rvServiceFeeWithoutTax;

  private DialogOrderSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogOrderSummaryCloseButton,
      @NonNull RelativeLayout dialogOrderSummaryGcReductionContainer,
      @NonNull TextView dialogOrderSummaryOrderTotalAmount,
      @NonNull RelativeLayout dialogOrderSummaryPoptContainer,
      @NonNull TextView dialogOrderSummaryPoptName, @NonNull TextView dialogOrderSummaryPoptPrice,
      @NonNull TextView dialogOrderSummaryReductionAmount,
      @NonNull TextView dialogOrderSummaryTaxAmount,
      @NonNull TextView dialogOrderSummaryTotalReductionAmount,
      @NonNull RecyclerView rvServiceFeeWithTax, @NonNull RecyclerView rvServiceFeeWithoutTax) {
    this.rootView = rootView;
    this.dialogOrderSummaryCloseButton = dialogOrderSummaryCloseButton;
    this.dialogOrderSummaryGcReductionContainer = dialogOrderSummaryGcReductionContainer;
    this.dialogOrderSummaryOrderTotalAmount = dialogOrderSummaryOrderTotalAmount;
    this.dialogOrderSummaryPoptContainer = dialogOrderSummaryPoptContainer;
    this.dialogOrderSummaryPoptName = dialogOrderSummaryPoptName;
    this.dialogOrderSummaryPoptPrice = dialogOrderSummaryPoptPrice;
    this.dialogOrderSummaryReductionAmount = dialogOrderSummaryReductionAmount;
    this.dialogOrderSummaryTaxAmount = dialogOrderSummaryTaxAmount;
    this.dialogOrderSummaryTotalReductionAmount = dialogOrderSummaryTotalReductionAmount;
    this.rvServiceFeeWithTax = rvServiceFeeWithTax;
    this.rvServiceFeeWithoutTax = rvServiceFeeWithoutTax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOrderSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params during inflation. Attaching happens in the addView
    // below when requested, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_order_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderSummaryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the view that is missing. For
    // example, if the first eight views are found but rv_service_fee_with_tax is absent, the error
    // names it and rv_service_fee_without_tax is never checked.
    missingId: {
      id = R.id.dialog_order_summary_close_button;
      TextView dialogOrderSummaryCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryCloseButton == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_gc_reduction_container;
      // The generic lookup is cast to the local's declared type, so a view with this id of another
      // class throws ClassCastException rather than returning null.
      RelativeLayout dialogOrderSummaryGcReductionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryGcReductionContainer == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_order_total_amount;
      TextView dialogOrderSummaryOrderTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryOrderTotalAmount == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_popt_container;
      RelativeLayout dialogOrderSummaryPoptContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryPoptContainer == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_popt_name;
      TextView dialogOrderSummaryPoptName = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryPoptName == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_popt_price;
      TextView dialogOrderSummaryPoptPrice = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryPoptPrice == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_reduction_amount;
      TextView dialogOrderSummaryReductionAmount = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryReductionAmount == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_tax_amount;
      TextView dialogOrderSummaryTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryTaxAmount == null) {
        break missingId;
      }

      id = R.id.dialog_order_summary_total_reduction_amount;
      TextView dialogOrderSummaryTotalReductionAmount = ViewBindings.findChildViewById(rootView, id);
      if (dialogOrderSummaryTotalReductionAmount == null) {
        break missingId;
      }

      id = R.id.rv_service_fee_with_tax;
      RecyclerView rvServiceFeeWithTax = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceFeeWithTax == null) {
        break missingId;
      }

      id = R.id.rv_service_fee_without_tax;
      RecyclerView rvServiceFeeWithoutTax = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceFeeWithoutTax == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null views. The root cast throws
      // ClassCastException if bind was given a root that is not a LinearLayout.
      return new DialogOrderSummaryBinding((LinearLayout) rootView, dialogOrderSummaryCloseButton,
          dialogOrderSummaryGcReductionContainer, dialogOrderSummaryOrderTotalAmount,
          dialogOrderSummaryPoptContainer, dialogOrderSummaryPoptName, dialogOrderSummaryPoptPrice,
          dialogOrderSummaryReductionAmount, dialogOrderSummaryTaxAmount,
          dialogOrderSummaryTotalReductionAmount, rvServiceFeeWithTax, rvServiceFeeWithoutTax);
    }
    // getResourceName maps the failing numeric id back to its package:type/name string for the
    // message. Only the first missing view is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
