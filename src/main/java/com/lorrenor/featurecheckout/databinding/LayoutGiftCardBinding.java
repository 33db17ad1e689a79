/*
 * Builds typed references to the views of the gift-card checkout layout so that callers can reach
 * each view without looking up IDs themselves. Either inflate creates the view tree, or bind wraps
 * an existing one. bind then finds every required child by ID and wraps four included sub-layouts
 * in their own bindings. If any one is absent, it stops at the first gap and throws. The resulting
 * object only holds final references and keeps no other state, so one instance stays tied to a
 * single inflated tree.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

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

/**
 * Every field is final and set once in the private constructor, so a binding can only be obtained
 * through inflate or bind. This guarantees that no reference it exposes is null.
 */
public final class LayoutGiftCardBinding implements ViewBinding {
  /**
   * The top-level view of the layout, returned by getRoot. It is private so that callers go
   * through the ViewBinding contract instead.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is a nested binding rather than a raw view. The included layout's own children are
   * reached through it, for example clPaymentGc plus that binding's fields.
   */
  @NonNull
  public final LayoutPaymentGiftCardDetailsBinding clPaymentGc;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View divider1;

  @NonNull
  public final View dividerOrderButton;

  @NonNull
  public final View dividerPaymentOrder;

  @NonNull
  public final Group groupContentAfterPayment;

  @NonNull
  public final Group groupPaymentDetail;

  @NonNull
  public final Guideline guideStartEnd;

  @NonNull
  public final Guideline guideStartOrder;

  @NonNull
  public final AppCompatTextView itemExpiration;

  @NonNull
  public final AppCompatTextView itemLocation;

  @NonNull
  public final AppCompatTextView itemName;

  @NonNull
  public final AppCompatTextView itemValue;

  /**
   * This field and the next two also hold nested bindings for included layouts. Each is created in
   * bind from the view found under its include ID.
   */
  @NonNull
  public final LayoutLiabilityWaiverBinding layoutLiabilityWaiver;

  @NonNull
  public final LayoutGcTotalBinding llGcTotal;

  @NonNull
  public final LayoutPaymentDetailsBinding llPaymentId;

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
  public final ProgressBar pbLoader;

  /**
   * Two separate instances of the same custom view type share this layout, distinguished only by
   * their IDs. Swapping the two lookups in bind would silently cross them.
   */
  @NonNull
  public final ServiceFeeListView servicefeeWithTax;

  @NonNull
  public final ServiceFeeListView servicefeeWithoutTax;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView tvApmError;

  @NonNull
  public final AppCompatTextView tvButton;

  @NonNull
  public final TextView tvTos;

  @NonNull
  public final TextView tvTosSubText;

  /**
   * It stores the already-resolved views without checking them. bind has done the null checks
   * before it calls this.
   */
  private LayoutGiftCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutPaymentGiftCardDetailsBinding clPaymentGc,
      @NonNull AppCompatImageView close, @NonNull View divider1, @NonNull View dividerOrderButton,
      @NonNull View dividerPaymentOrder, @NonNull Group groupContentAfterPayment,
      @NonNull Group groupPaymentDetail, @NonNull Guideline guideStartEnd,
      @NonNull Guideline guideStartOrder, @NonNull AppCompatTextView itemExpiration,
      @NonNull AppCompatTextView itemLocation, @NonNull AppCompatTextView itemName,
      @NonNull AppCompatTextView itemValue,
      @NonNull LayoutLiabilityWaiverBinding layoutLiabilityWaiver,
      @NonNull LayoutGcTotalBinding llGcTotal, @NonNull LayoutPaymentDetailsBinding llPaymentId,
      @NonNull TextView orderDetailSubtotalAmount, @NonNull TextView orderDetailSubtotalLabel,
      @NonNull TextView orderDetailTaxAmount, @NonNull TextView orderDetailTaxLabel,
      @NonNull TextView orderDetailTotalAmount, @NonNull TextView orderDetailTotalLabel,
      @NonNull ProgressBar pbLoader, @NonNull ServiceFeeListView servicefeeWithTax,
      @NonNull ServiceFeeListView servicefeeWithoutTax, @NonNull Guideline startGuide,
      @NonNull TextView tvApmError, @NonNull AppCompatTextView tvButton, @NonNull TextView tvTos,
      @NonNull TextView tvTosSubText) {
    this.rootView = rootView;
    this.clPaymentGc = clPaymentGc;
    this.close = close;
    this.divider1 = divider1;
    this.dividerOrderButton = dividerOrderButton;
    this.dividerPaymentOrder = dividerPaymentOrder;
    this.groupContentAfterPayment = groupContentAfterPayment;
    this.groupPaymentDetail = groupPaymentDetail;
    this.guideStartEnd = guideStartEnd;
    this.guideStartOrder = guideStartOrder;
    this.itemExpiration = itemExpiration;
    this.itemLocation = itemLocation;
    this.itemName = itemName;
    this.itemValue = itemValue;
    this.layoutLiabilityWaiver = layoutLiabilityWaiver;
    this.llGcTotal = llGcTotal;
    this.llPaymentId = llPaymentId;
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
   * Satisfies ViewBinding by returning the same root that bind received, narrowed to
   * ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflation. Layout params from a parent are not applied, and the
   * caller must add getRoot to a container itself.
   */
  @NonNull
  public static LayoutGiftCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. With true and a null parent, the
   * addView call below would throw a NullPointerException.
   */
  @NonNull
  public static LayoutGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it. Inflating with
    // a non-null parent still lets the root pick up that parent's layout params.
    View root = inflater.inflate(R.layout.layout_gift_card, parent, false);
    // Attaching is done here by hand, after inflation. Either way the binding is built from the
    // root view alone, not from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child in a fixed order and throws on the first one that is absent, so
   * later views are never looked up. The passed view must be the root of this layout; the final
   * cast fails otherwise.
   */
  @NonNull
  public static LayoutGiftCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    // The labelled block gives one exit point for every missing view. The only normal way out is
    // the return at its end, so falling out of the block always means failure.
    missingId: {
      id = R.id.cl_payment_gc;
      // The lookup searches beneath rootView. Its generic return type is cast to the declared type
      // at each assignment, so a view of an unexpected class under a matching ID raises
      // ClassCastException rather than counting as missing.
      View clPaymentGc = ViewBindings.findChildViewById(rootView, id);
      if (clPaymentGc == null) {
        break missingId;
      }
      // Binding the included layout checks that layout's own children too. A gap inside it
      // surfaces as that binding's exception, before any of the remaining lookups here run.
      LayoutPaymentGiftCardDetailsBinding binding_clPaymentGc = LayoutPaymentGiftCardDetailsBinding.bind(clPaymentGc);

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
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

      id = R.id.guide_start_end;
      Guideline guideStartEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideStartEnd == null) {
        break missingId;
      }

      id = R.id.guide_start_order;
      Guideline guideStartOrder = ViewBindings.findChildViewById(rootView, id);
      if (guideStartOrder == null) {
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

      id = R.id.item_value;
      AppCompatTextView itemValue = ViewBindings.findChildViewById(rootView, id);
      if (itemValue == null) {
        break missingId;
      }

      id = R.id.layout_liability_waiver;
      View layoutLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiabilityWaiver == null) {
        break missingId;
      }
      // As with the other included layouts, the found view becomes the root that the nested bind
      // call checks.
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
      // This is the last of the four nested bindings. Once it succeeds, the remaining steps are
      // plain single-view lookups.
      LayoutPaymentDetailsBinding binding_llPaymentId = LayoutPaymentDetailsBinding.bind(llPaymentId);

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

      id = R.id.pb_loader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      id = R.id.servicefee_with_tax;
      // The lookup is assigned directly to the custom view type, so the view inflated under this
      // ID must be a ServiceFeeListView or a subclass of it.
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
      TextView tvApmError = ViewBindings.findChildViewById(rootView, id);
      if (tvApmError == null) {
        break missingId;
      }

      id = R.id.tv_button;
      AppCompatTextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_tos;
      TextView tvTos = ViewBindings.findChildViewById(rootView, id);
      if (tvTos == null) {
        break missingId;
      }

      id = R.id.tv_tos_sub_text;
      TextView tvTosSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvTosSubText == null) {
        break missingId;
      }

      // This is reached only after every lookup has produced a non-null view. The cast assumes
      // rootView is the ConstraintLayout at the top of this layout. Argument order must match the
      // constructor's parameter order, since several parameters share a type and a swap would
      // still compile.
      return new LayoutGiftCardBinding((ConstraintLayout) rootView, binding_clPaymentGc, close,
          divider1, dividerOrderButton, dividerPaymentOrder, groupContentAfterPayment,
          groupPaymentDetail, guideStartEnd, guideStartOrder, itemExpiration, itemLocation,
          itemName, itemValue, binding_layoutLiabilityWaiver, binding_llGcTotal,
          binding_llPaymentId, orderDetailSubtotalAmount, orderDetailSubtotalLabel,
          orderDetailTaxAmount, orderDetailTaxLabel, orderDetailTotalAmount, orderDetailTotalLabel,
          pbLoader, servicefeeWithTax, servicefeeWithoutTax, startGuide, tvApmError, tvButton, tvTos,
          tvTosSubText);
    }
    // id still holds the last value assigned before the break, which is the first missing view.
    // getResourceName turns it into the "package:type/entry" form, for example a missing close
    // view gives a name ending in ":id/close".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals a missing required view, even though no null has been
    // dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
