/*
 * Turns the layout_intro_offer layout into one object whose public final fields hold each required
 * child view, so callers can use the views without looking them up. Control runs from inflate,
 * which inflates the layout, optionally attaches it and hands the root to bind. bind finds every
 * child by id in a fixed order and only then calls the private constructor. Four included
 * sub-layouts are wrapped in their own binding classes, and their bind methods run inside this
 * one, so a missing view at any depth aborts the whole binding. Once built, the object only holds
 * references and never looks up the hierarchy again.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenor.featurecheckout.R;
import com.lorrenor.featurecheckout.presentation.view.custom.servicefee.ServiceFeeListView;

public final class LayoutIntroOfferBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy and the value getRoot returns; it is the same view passed to
   * bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included sub-layout found at R.id.cl_payment_gc, built by
   * LayoutPaymentGiftCardDetailsBinding.bind on that view, so that layout's children are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final LayoutPaymentGiftCardDetailsBinding clPaymentGc;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View dividerHeader;

  @NonNull
  public final View dividerOrderButton;

  @NonNull
  public final View dividerPaymentOrder;

  /**
   * This and the other Group fields are ConstraintLayout helpers: setting a Group's visibility
   * sets it on every view the Group references, and those members are not listed in this class.
   */
  @NonNull
  public final Group groupContentAfterPayment;

  @NonNull
  public final Group groupPaymentDetail;

  @NonNull
  public final AppCompatTextView itemExpiration;

  @NonNull
  public final AppCompatTextView itemLocation;

  @NonNull
  public final AppCompatTextView itemName;

  @NonNull
  public final AppCompatTextView itemSessionInfo;

  /**
   * Nested binding for the included layout at R.id.layout_liability_waiver; its checkbox and text
   * view are reached through LayoutLiabilityWaiverBinding's fields.
   */
  @NonNull
  public final LayoutLiabilityWaiverBinding layoutLiabilityWaiver;

  /**
   * Nested binding like clPaymentGc, wrapping the view found at R.id.ll_gc_total; llPaymentId
   * below is built the same way from R.id.ll_payment_id.
   */
  @NonNull
  public final LayoutGcTotalBinding llGcTotal;

  @NonNull
  public final LayoutPaymentDetailsBinding llPaymentId;

  @NonNull
  public final AppCompatTextView orderDetailDiscountAmount;

  @NonNull
  public final Group orderDetailDiscountGroup;

  @NonNull
  public final AppCompatTextView orderDetailDiscountLabel;

  @NonNull
  public final AppCompatTextView orderDetailSubtotalAmount;

  @NonNull
  public final AppCompatTextView orderDetailSubtotalLabel;

  @NonNull
  public final AppCompatTextView orderDetailTaxAmount;

  @NonNull
  public final AppCompatTextView orderDetailTaxLabel;

  @NonNull
  public final AppCompatTextView orderDetailTotalAmount;

  @NonNull
  public final AppCompatTextView orderDetailTotalLabel;

  @NonNull
  public final ProgressBar pbLoader;

  /**
   * Two instances of the same custom view type, found at different ids; only the field, not the
   * type, tells them apart.
   */
  @NonNull
  public final ServiceFeeListView servicefeeWithTax;

  @NonNull
  public final ServiceFeeListView servicefeeWithoutTax;

  /**
   * A Guideline only positions other views inside the ConstraintLayout and is not drawn, yet bind
   * still requires it and fails if it is absent.
   */
  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final AppCompatTextView tvApmError;

  @NonNull
  public final AppCompatTextView tvButton;

  @NonNull
  public final AppCompatTextView tvTos;

  @NonNull
  public final AppCompatTextView tvTosSubText;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument was
   * found; the constructor stores each reference without any further check.
   */
  private LayoutIntroOfferBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPaymentGiftCardDetailsBinding clPaymentGc, @NonNull AppCompatImageView close,
      @NonNull View dividerHeader, @NonNull View dividerOrderButton,
      @NonNull View dividerPaymentOrder, @NonNull Group groupContentAfterPayment,
      @NonNull Group groupPaymentDetail, @NonNull AppCompatTextView itemExpiration,
      @NonNull AppCompatTextView itemLocation, @NonNull AppCompatTextView itemName,
      @NonNull AppCompatTextView itemSessionInfo,
      @NonNull LayoutLiabilityWaiverBinding layoutLiabilityWaiver,
      @NonNull LayoutGcTotalBinding llGcTotal, @NonNull LayoutPaymentDetailsBinding llPaymentId,
      @NonNull AppCompatTextView orderDetailDiscountAmount, @NonNull Group orderDetailDiscountGroup,
      @NonNull AppCompatTextView orderDetailDiscountLabel,
      @NonNull AppCompatTextView orderDetailSubtotalAmount,
      @NonNull AppCompatTextView orderDetailSubtotalLabel,
      @NonNull AppCompatTextView orderDetailTaxAmount,
      @NonNull AppCompatTextView orderDetailTaxLabel,
      @NonNull AppCompatTextView orderDetailTotalAmount,
      @NonNull AppCompatTextView orderDetailTotalLabel, @NonNull ProgressBar pbLoader,
      @NonNull ServiceFeeListView servicefeeWithTax,
      @NonNull ServiceFeeListView servicefeeWithoutTax, @NonNull Guideline startGuide,
      @NonNull AppCompatTextView tvApmError, @NonNull AppCompatTextView tvButton,
      @NonNull AppCompatTextView tvTos, @NonNull AppCompatTextView tvTosSubText) {
    this.rootView = rootView;
    this.clPaymentGc = clPaymentGc;
    this.close = close;
    this.dividerHeader = dividerHeader;
    this.dividerOrderButton = dividerOrderButton;
    this.dividerPaymentOrder = dividerPaymentOrder;
    this.groupContentAfterPayment = groupContentAfterPayment;
    this.groupPaymentDetail = groupPaymentDetail;
    this.itemExpiration = itemExpiration;
    this.itemLocation = itemLocation;
    this.itemName = itemName;
    this.itemSessionInfo = itemSessionInfo;
    this.layoutLiabilityWaiver = layoutLiabilityWaiver;
    this.llGcTotal = llGcTotal;
    this.llPaymentId = llPaymentId;
    this.orderDetailDiscountAmount = orderDetailDiscountAmount;
    this.orderDetailDiscountGroup = orderDetailDiscountGroup;
    this.orderDetailDiscountLabel = orderDetailDiscountLabel;
    this.orderDetailSubtotalAmount = orderDetailSubtotalAmount;
    this.orderDetailSubtotalLabel = orderDetailSubtotalLabel;
    this.orderDetailTaxAmount = orderDetailTaxAmount;
    this.orderDetailTaxLabel = orderDetailTaxLabel;
    this.orderDetailTotalAmount = orderDetailTotalAmount;
    this.orderDetailTotalLabel = orderDetailTotalLabel;
    this.pbLoader = pbLoader;
    this.servicefeeWithTax = servicefeeWithTax;
    this.servicefeeWithoutTax = servicefeeWithoutTax;
    this.startGuide = startGuide;
    this.tvApmError = tvApmError;
    this.tvButton = tvButton;
    this.tvTos = tvTos;
    this.tvTosSubText = tvTosSubText;
  }

  /**
   * Returns the layout's outermost view, the one to attach to a screen or parent; every field view
   * lies beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, XML layout_ attributes on the root get no LayoutParams from a container and
   * the root stays detached; the same as inflate(inflater, null, false).
   */
  @NonNull
  public static LayoutIntroOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static LayoutIntroOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build LayoutParams of the
    // parent's type from the layout_ attributes without adding the view yet.
    View root = inflater.inflate(R.layout.layout_intro_offer, parent, false);
    // Attachment happens before bind, so if bind then throws for a missing view, the root is
    // already a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required child of an already inflated layout and returns the binding, or throws
   * NullPointerException naming the first id not found; rootView must also be a ConstraintLayout,
   * or the cast in the final return throws ClassCastException after all lookups have passed.
   */
  @NonNull
  public static LayoutIntroOfferBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block used as the single failure exit: each step stores its id in id before the
    // lookup, and any break jumps past the return to the error code with id still holding the id
    // that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // the sequence is reported.
      id = R.id.cl_payment_gc;
      // findChildViewById searches rootView's descendants and returns null instead of throwing
      // when no view has the id.
      View clPaymentGc = ViewBindings.findChildViewById(rootView, id);
      if (clPaymentGc == null) {
        break missingId;
      }
      // The included layout is bound at once, so a view missing inside it makes
      // LayoutPaymentGiftCardDetailsBinding.bind throw before any later id here is checked.
      LayoutPaymentGiftCardDetailsBinding binding_clPaymentGc = LayoutPaymentGiftCardDetailsBinding.bind(clPaymentGc);

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider_header;
      View dividerHeader = ViewBindings.findChildViewById(rootView, id);
      if (dividerHeader == null) {
        break missingId;
      }

      id = R.id.divider_order_button;
      View dividerOrderButton = ViewBindings.findChildViewById(rootView, id);
      if (dividerOrderButton == null) {
        break missingId;
      }

      id = R.id.divider_payment_order;
      View dividerPaymentOrder = ViewBindings.findChildViewById(rootView, id);
      if (dividerPaymentOrder == null) {
        break missingId;
      }

      id = R.id.group_content_after_payment;
      Group groupContentAfterPayment = ViewBindings.findChildViewById(rootView, id);
      if (groupContentAfterPayment == null) {
        break missingId;
      }

      id = R.id.group_payment_detail;
      Group groupPaymentDetail = ViewBindings.findChildViewById(rootView, id);
      if (groupPaymentDetail == null) {
        break missingId;
      }

      id = R.id.item_expiration;
      AppCompatTextView itemExpiration = ViewBindings.findChildViewById(rootView, id);
      if (itemExpiration == null) {
        break missingId;
      }

      id = R.id.item_location;
      AppCompatTextView itemLocation = ViewBindings.findChildViewById(rootView, id);
      if (itemLocation == null) {
        break missingId;
      }

      id = R.id.item_name;
      AppCompatTextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_session_info;
      AppCompatTextView itemSessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemSessionInfo == null) {
        break missingId;
      }

      id = R.id.layout_liability_waiver;
      // Fetched as a plain View because only the nested binding is stored; that binding's getRoot
      // gives this view back.
      View layoutLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiabilityWaiver == null) {
        break missingId;
      }
      // LayoutLiabilityWaiverBinding.bind casts this view to ConstraintLayout, so the included
      // layout's root must be one.
      LayoutLiabilityWaiverBinding binding_layoutLiabilityWaiver = LayoutLiabilityWaiverBinding.bind(layoutLiabilityWaiver);

      id = R.id.ll_gc_total;
      View llGcTotal = ViewBindings.findChildViewById(rootView, id);
      if (llGcTotal == null) {
        break missingId;
      }
      LayoutGcTotalBinding binding_llGcTotal = LayoutGcTotalBinding.bind(llGcTotal);

      id = R.id.ll_payment_id;
      View llPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentId == null) {
        break missingId;
      }
      LayoutPaymentDetailsBinding binding_llPaymentId = LayoutPaymentDetailsBinding.bind(llPaymentId);

      id = R.id.order_detail_discount_amount;
      AppCompatTextView orderDetailDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_discount_group;
      Group orderDetailDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountGroup == null) {
        break missingId;
      }

      id = R.id.order_detail_discount_label;
      AppCompatTextView orderDetailDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountLabel == null) {
        break missingId;
      }

      id = R.id.order_detail_subtotal_amount;
      AppCompatTextView orderDetailSubtotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSubtotalAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_subtotal_label;
      AppCompatTextView orderDetailSubtotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailSubtotalLabel == null) {
        break missingId;
      }

      id = R.id.order_detail_tax_amount;
      AppCompatTextView orderDetailTaxAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTaxAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_tax_label;
      AppCompatTextView orderDetailTaxLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTaxLabel == null) {
        break missingId;
      }

      id = R.id.order_detail_total_amount;
      AppCompatTextView orderDetailTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTotalAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_total_label;
      AppCompatTextView orderDetailTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailTotalLabel == null) {
        break missingId;
      }

      id = R.id.pb_loader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.servicefee_with_tax;
      ServiceFeeListView servicefeeWithTax = ViewBindings.findChildViewById(rootView, id);
      if (servicefeeWithTax == null) {
        break missingId;
      }

      id = R.id.servicefee_without_tax;
      ServiceFeeListView servicefeeWithoutTax = ViewBindings.findChildViewById(rootView, id);
      if (servicefeeWithoutTax == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.tv_apm_error;
      AppCompatTextView tvApmError = ViewBindings.findChildViewById(rootView, id);
      if (tvApmError == null) {
        break missingId;
      }

      id = R.id.tv_button;
      AppCompatTextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      AppCompatTextView tvTos = ViewBindings.findChildViewById(rootView, id);
      if (tvTos == null) {
        break missingId;
      }

      id = R.id.tv_tos_sub_text;
      AppCompatTextView tvTosSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvTosSubText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the argument order must match the constructor's
      // parameter list exactly, because several neighbouring parameters share a type and a swap
      // would still compile.
      return new LayoutIntroOfferBinding((ConstraintLayout) rootView, binding_clPaymentGc, close,
          dividerHeader, dividerOrderButton, dividerPaymentOrder, groupContentAfterPayment,
          groupPaymentDetail, itemExpiration, itemLocation, itemName, itemSessionInfo,
          binding_layoutLiabilityWaiver, binding_llGcTotal, binding_llPaymentId,
          orderDetailDiscountAmount, orderDetailDiscountGroup, orderDetailDiscountLabel,
          orderDetailSubtotalAmount, orderDetailSubtotalLabel, orderDetailTaxAmount,
          orderDetailTaxLabel, orderDetailTotalAmount, orderDetailTotalLabel, pbLoader,
          servicefeeWithTax, servicefeeWithoutTax, startGuide, tvApmError, tvButton, tvTos,
          tvTosSubText);
    }
    // missingId here is a String variable, which does not clash with the block label because
    // labels have their own namespace. For example, if R.id.item_name is absent, id still equals
    // R.id.item_name here, and getResourceName returns a name of the form package:id/item_name
    // that is appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this exception type for any missing view in the layout, including one missing
    // inside a nested binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
