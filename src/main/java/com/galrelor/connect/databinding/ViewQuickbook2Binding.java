/*
 * Holds typed references to the views of the view_quickbook2 layout, so callers reach them as
 * fields instead of repeating id lookups. The static inflate methods create the layout and hand
 * its root to bind. bind looks up each required id in a fixed order and fails on the first one it
 * cannot find. Five of the fields are themselves bindings: bind finds the included view by id and
 * passes it to that binding's own bind, so a view missing inside an included layout also makes
 * this bind fail. Every field is final and points into the same tree that getRoot() returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class ViewQuickbook2Binding implements ViewBinding {
  /**
   * Top of the inflated tree. It is private and exposed only through getRoot(), which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View gcSeparator;

  @NonNull
  public final TextView orderDetailFeeAmount;

  @NonNull
  public final ImageView orderDetailFeeInfo;

  @NonNull
  public final TextView orderDetailFeeLabel;

  @NonNull
  public final TextView orderDetailSubtotalAmount;

  @NonNull
  public final TextView orderDetailSubtotalLabel;

  @NonNull
  public final TextView orderDetailTaxAmount;

  @NonNull
  public final TextView orderDetailTaxLabel;

  @NonNull
  public final TextView orderDetailTotalAmount;

  @NonNull
  public final TextView orderDetailTotalLabel;

  @NonNull
  public final ConstraintLayout orderServiceFeeRow;

  @NonNull
  public final View orderTotalSeparator;

  @NonNull
  public final TextView qbBookingMessage;

  @NonNull
  public final TextView qbBookingMessageSubtext;

  @NonNull
  public final TextView quickbookBookButton;

  /**
   * This holds the binding of an included layout rather than a plain view. To reach the included
   * view itself, call getRoot() on it.
   */
  @NonNull
  public final ViewQuickbookPassSelectionAreaBinding quickbookCurrentPassClickViewArea;

  @NonNull
  public final ViewQuickbookApplyGiftcardBinding quickbookGiftcardButton;

  /**
   * ViewQuickbookHeaderBinding.bind casts the view it receives to ConstraintLayout, so the view
   * under quickbook_header must be a ConstraintLayout in this layout.
   */
  @NonNull
  public final ViewQuickbookHeaderBinding quickbookHeader;

  @NonNull
  public final LoadingOverlayWhite quickbookLoading;

  @NonNull
  public final ConstraintLayout quickbookOrderTotalDetailsContainer;

  /**
   * ViewQuickbookPaymentCcBinding.bind casts the view it receives to LinearLayout, so the view
   * under quickbook_payment_selector must be a LinearLayout here.
   */
  @NonNull
  public final ViewQuickbookPaymentCcBinding quickbookPaymentSelector;

  /**
   * ViewQuickbookPricingOptionSelectionBinding.bind casts the view it receives to
   * ConstraintLayout, so the view under quickbook_popt_button must be a ConstraintLayout here.
   */
  @NonNull
  public final ViewQuickbookPricingOptionSelectionBinding quickbookPoptButton;

  @NonNull
  public final ConstraintLayout quickbookPurchaseContainer;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null before calling it.
   */
  private ViewQuickbook2Binding(@NonNull ConstraintLayout rootView, @NonNull View gcSeparator,
      @NonNull TextView orderDetailFeeAmount, @NonNull ImageView orderDetailFeeInfo,
      @NonNull TextView orderDetailFeeLabel, @NonNull TextView orderDetailSubtotalAmount,
      @NonNull TextView orderDetailSubtotalLabel, @NonNull TextView orderDetailTaxAmount,
      @NonNull TextView orderDetailTaxLabel, @NonNull TextView orderDetailTotalAmount,
      @NonNull TextView orderDetailTotalLabel, @NonNull ConstraintLayout orderServiceFeeRow,
      @NonNull View orderTotalSeparator, @NonNull TextView qbBookingMessage,
      @NonNull TextView qbBookingMessageSubtext, @NonNull TextView quickbookBookButton,
      @NonNull ViewQuickbookPassSelectionAreaBinding quickbookCurrentPassClickViewArea,
      @NonNull ViewQuickbookApplyGiftcardBinding quickbookGiftcardButton,
      @NonNull ViewQuickbookHeaderBinding quickbookHeader,
      @NonNull LoadingOverlayWhite quickbookLoading,
      @NonNull ConstraintLayout quickbookOrderTotalDetailsContainer,
      @NonNull ViewQuickbookPaymentCcBinding quickbookPaymentSelector,
      @NonNull ViewQuickbookPricingOptionSelectionBinding quickbookPoptButton,
      @NonNull ConstraintLayout quickbookPurchaseContainer) {
    this.rootView = rootView;
    this.gcSeparator = gcSeparator;
    this.orderDetailFeeAmount = orderDetailFeeAmount;
    this.orderDetailFeeInfo = orderDetailFeeInfo;
    this.orderDetailFeeLabel = orderDetailFeeLabel;
    this.orderDetailSubtotalAmount = orderDetailSubtotalAmount;
    this.orderDetailSubtotalLabel = orderDetailSubtotalLabel;
    this.orderDetailTaxAmount = orderDetailTaxAmount;
    this.orderDetailTaxLabel = orderDetailTaxLabel;
    this.orderDetailTotalAmount = orderDetailTotalAmount;
    this.orderDetailTotalLabel = orderDetailTotalLabel;
    this.orderServiceFeeRow = orderServiceFeeRow;
    this.orderTotalSeparator = orderTotalSeparator;
    this.qbBookingMessage = qbBookingMessage;
    this.qbBookingMessageSubtext = qbBookingMessageSubtext;
    this.quickbookBookButton = quickbookBookButton;
    this.quickbookCurrentPassClickViewArea = quickbookCurrentPassClickViewArea;
    this.quickbookGiftcardButton = quickbookGiftcardButton;
    this.quickbookHeader = quickbookHeader;
    this.quickbookLoading = quickbookLoading;
    this.quickbookOrderTotalDetailsContainer = quickbookOrderTotalDetailsContainer;
    this.quickbookPaymentSelector = quickbookPaymentSelector;
    this.quickbookPoptButton = quickbookPoptButton;
    this.quickbookPurchaseContainer = quickbookPurchaseContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere, so
   * the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static ViewQuickbook2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbook2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it. Passing false for
    // attaching means the call returns the layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.view_quickbook2, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbook2Binding bind(@NonNull View rootView) {
    // This is reassigned before every lookup, so after a break it still names the id that failed.
    int id;
    // The labeled block gives a single exit. Any failed lookup breaks to the code after the block,
    // which reports the id. Running through the whole block reaches the return instead.
    missingId: {
      id = R.id.gc_separator;
      View gcSeparator = ViewBindings.findChildViewById(rootView, id);
      if (gcSeparator == null) {
        break missingId;
      }

      id = R.id.order_detail_fee_amount;
      TextView orderDetailFeeAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailFeeAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_fee_info;
      ImageView orderDetailFeeInfo = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailFeeInfo == null) {
        break missingId;
      }

      id = R.id.order_detail_fee_label;
      TextView orderDetailFeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailFeeLabel == null) {
        break missingId;
      }

      id = R.id.order_detail_subtotal_amount;
      TextView orderDetailSubtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSubtotalAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_subtotal_label;
      TextView orderDetailSubtotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSubtotalLabel == null) {
        break missingId;
      }

      id = R.id.order_detail_tax_amount;
      TextView orderDetailTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTaxAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_tax_label;
      TextView orderDetailTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTaxLabel == null) {
        break missingId;
      }

      id = R.id.order_detail_total_amount;
      TextView orderDetailTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTotalAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_total_label;
      TextView orderDetailTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTotalLabel == null) {
        break missingId;
      }

      id = R.id.order_service_fee_row;
      ConstraintLayout orderServiceFeeRow = ViewBindings.findChildViewById(rootView, id);
      if (orderServiceFeeRow == null) {
        break missingId;
      }

      id = R.id.order_total_separator;
      View orderTotalSeparator = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalSeparator == null) {
        break missingId;
      }

      id = R.id.qb_booking_message;
      TextView qbBookingMessage = ViewBindings.findChildViewById(rootView, id);
      if (qbBookingMessage == null) {
        break missingId;
      }

      id = R.id.qb_booking_message_subtext;
      TextView qbBookingMessageSubtext = ViewBindings.findChildViewById(rootView, id);
      if (qbBookingMessageSubtext == null) {
        break missingId;
      }

      id = R.id.quickbook_book_button;
      TextView quickbookBookButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookBookButton == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_click_view_area;
      View quickbookCurrentPassClickViewArea = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassClickViewArea == null) {
        break missingId;
      }
      // The nested bind runs its own lookups on the included view and throws with its own missing
      // id. That exception leaves this method uncaught, without passing through the report below.
      ViewQuickbookPassSelectionAreaBinding binding_quickbookCurrentPassClickViewArea = ViewQuickbookPassSelectionAreaBinding.bind(quickbookCurrentPassClickViewArea);

      id = R.id.quickbook_giftcard_button;
      View quickbookGiftcardButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookGiftcardButton == null) {
        break missingId;
      }
      ViewQuickbookApplyGiftcardBinding binding_quickbookGiftcardButton = ViewQuickbookApplyGiftcardBinding.bind(quickbookGiftcardButton);

      id = R.id.quickbook_header;
      View quickbookHeader = ViewBindings.findChildViewById(rootView, id);
      if (quickbookHeader == null) {
        break missingId;
      }
      ViewQuickbookHeaderBinding binding_quickbookHeader = ViewQuickbookHeaderBinding.bind(quickbookHeader);

      id = R.id.quickbook_loading;
      LoadingOverlayWhite quickbookLoading = ViewBindings.findChildViewById(rootView, id);
      if (quickbookLoading == null) {
        break missingId;
      }

      id = R.id.quickbook_order_total_details_container;
      ConstraintLayout quickbookOrderTotalDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderTotalDetailsContainer == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector;
      View quickbookPaymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelector == null) {
        break missingId;
      }
      // If this view is not a LinearLayout, the nested bind ends in a ClassCastException rather
      // than the missing-id error.
      ViewQuickbookPaymentCcBinding binding_quickbookPaymentSelector = ViewQuickbookPaymentCcBinding.bind(quickbookPaymentSelector);

      id = R.id.quickbook_popt_button;
      View quickbookPoptButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptButton == null) {
        break missingId;
      }
      // If this view is not a ConstraintLayout, the nested bind ends in a ClassCastException
      // rather than the missing-id error.
      ViewQuickbookPricingOptionSelectionBinding binding_quickbookPoptButton = ViewQuickbookPricingOptionSelectionBinding.bind(quickbookPoptButton);

      id = R.id.quickbook_purchase_container;
      ConstraintLayout quickbookPurchaseContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPurchaseContainer == null) {
        break missingId;
      }

      // This is reached only when every lookup above has succeeded. The cast assumes the layout's
      // top view is a ConstraintLayout and throws ClassCastException otherwise.
      return new ViewQuickbook2Binding((ConstraintLayout) rootView, gcSeparator,
          orderDetailFeeAmount, orderDetailFeeInfo, orderDetailFeeLabel, orderDetailSubtotalAmount,
          orderDetailSubtotalLabel, orderDetailTaxAmount, orderDetailTaxLabel, orderDetailTotalAmount,
          orderDetailTotalLabel, orderServiceFeeRow, orderTotalSeparator, qbBookingMessage,
          qbBookingMessageSubtext, quickbookBookButton, binding_quickbookCurrentPassClickViewArea,
          binding_quickbookGiftcardButton, binding_quickbookHeader, quickbookLoading,
          quickbookOrderTotalDetailsContainer, binding_quickbookPaymentSelector,
          binding_quickbookPoptButton, quickbookPurchaseContainer);
    }
    // This is reached only by a break. For example, if gc_separator is found but
    // order_detail_fee_amount is not, id still holds R.id.order_detail_fee_amount. The message
    // then ends with that id's full resource name, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding stops at the first absent view and later ids are never checked, so the message names
    // one id even when several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
