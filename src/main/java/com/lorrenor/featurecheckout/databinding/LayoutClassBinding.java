/*
 * Binds the views of the layout_class layout resource to typed fields, so callers reach them
 * without repeated lookups. Callers either call inflate, which inflates the resource and then
 * hands the new root to bind, or call bind directly on a view tree already inflated from that
 * layout. bind looks up every required child by ID in a fixed order and wraps three included
 * sub-layouts in their own binding objects. Only after all of that does it call the private
 * constructor, so a returned instance never holds a null field. If any lookup fails, no instance
 * is created and a NullPointerException naming the missing resource ID is thrown instead.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Holds one final reference per bound view, set once in the constructor, so a binding stays tied
 * to the single view tree it was built from; a freshly inflated tree needs a new call to bind.
 */
public final class LayoutClassBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the passed root to that type
   * before storing it; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBookFor;

  @NonNull
  public final AppCompatTextView classDate;

  @NonNull
  public final AppCompatTextView classLocation;

  @NonNull
  public final AppCompatTextView className;

  @NonNull
  public final AppCompatTextView classRowType;

  @NonNull
  public final AppCompatTextView classTimeInstructor;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final AppCompatTextView currentPassLabel;

  @NonNull
  public final View dividerBookFor;

  @NonNull
  public final View dividerHeader;

  @NonNull
  public final View dividerOrderButton;

  @NonNull
  public final View dividerPaymentOrder;

  @NonNull
  public final View dividerPaymentPricing;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing the
   * visibility of this one field shows or hides several views of the layout together.
   */
  @NonNull
  public final Group groupContentAfterPayment;

  /**
   * Works like the group above but over its own set of referenced views; which views belong to it
   * is declared in the layout resource, not in this class.
   */
  @NonNull
  public final Group groupPaymentDetail;

  @NonNull
  public final ImageView ivBookForArrow;

  /**
   * Nested binding for an included sub-layout: its inner views are reached through this object
   * rather than as fields here, and it was built by passing the included root view to that
   * binding's own bind.
   */
  @NonNull
  public final LayoutLiabilityWaiverBinding layoutLiabilityWaiver;

  @NonNull
  public final LayoutGcTotalBinding llGcTotal;

  @NonNull
  public final LayoutPaymentDetailsBinding llPaymentId;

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

  @NonNull
  public final ImageView pricingOptionArrow;

  @NonNull
  public final ConstraintLayout pricingOptionContainer;

  @NonNull
  public final AppCompatTextView pricingOptionName;

  @NonNull
  public final AppCompatTextView pricingOptionPrice;

  /**
   * Both fee lists are required even though they share a type, since bind resolves each ID
   * separately and fails if either one is absent.
   */
  @NonNull
  public final ServiceFeeListView servicefeeWithTax;

  @NonNull
  public final ServiceFeeListView servicefeeWithoutTax;

  /**
   * A Guideline only gives other views of the ConstraintLayout a position to constrain against and
   * draws nothing, yet bind still requires it like any other child.
   */
  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final AppCompatTextView tvApmError;

  @NonNull
  public final TextView tvBookForLabel;

  @NonNull
  public final TextView tvBookForName;

  @NonNull
  public final AppCompatTextView tvButton;

  @NonNull
  public final AppCompatTextView tvTos;

  @NonNull
  public final AppCompatTextView tvTosSubText;

  private LayoutClassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBookFor, @NonNull AppCompatTextView classDate,
      @NonNull AppCompatTextView classLocation, @NonNull AppCompatTextView className,
      @NonNull AppCompatTextView classRowType, @NonNull AppCompatTextView classTimeInstructor,
      @NonNull AppCompatImageView close, @NonNull AppCompatTextView currentPassLabel,
      @NonNull View dividerBookFor, @NonNull View dividerHeader, @NonNull View dividerOrderButton,
      @NonNull View dividerPaymentOrder, @NonNull View dividerPaymentPricing,
      @NonNull Group groupContentAfterPayment, @NonNull Group groupPaymentDetail,
      @NonNull ImageView ivBookForArrow, @NonNull LayoutLiabilityWaiverBinding layoutLiabilityWaiver,
      @NonNull LayoutGcTotalBinding llGcTotal, @NonNull LayoutPaymentDetailsBinding llPaymentId,
      @NonNull AppCompatTextView orderDetailSubtotalAmount,
      @NonNull AppCompatTextView orderDetailSubtotalLabel,
      @NonNull AppCompatTextView orderDetailTaxAmount,
      @NonNull AppCompatTextView orderDetailTaxLabel,
      @NonNull AppCompatTextView orderDetailTotalAmount,
      @NonNull AppCompatTextView orderDetailTotalLabel, @NonNull ProgressBar pbLoader,
      @NonNull ImageView pricingOptionArrow, @NonNull ConstraintLayout pricingOptionContainer,
      @NonNull AppCompatTextView pricingOptionName, @NonNull AppCompatTextView pricingOptionPrice,
      @NonNull ServiceFeeListView servicefeeWithTax,
      @NonNull ServiceFeeListView servicefeeWithoutTax, @NonNull Guideline startGuide,
      @NonNull AppCompatTextView tvApmError, @NonNull TextView tvBookForLabel,
      @NonNull TextView tvBookForName, @NonNull AppCompatTextView tvButton,
      @NonNull AppCompatTextView tvTos, @NonNull AppCompatTextView tvTosSubText) {
    // Only stores references and neither checks nor changes any view, so every argument must
    // already have been resolved from the same root passed as rootView.
    this.rootView = rootView;
    this.clBookFor = clBookFor;
    this.classDate = classDate;
    this.classLocation = classLocation;
    this.className = className;
    this.classRowType = classRowType;
    this.classTimeInstructor = classTimeInstructor;
    this.close = close;
    this.currentPassLabel = currentPassLabel;
    this.dividerBookFor = dividerBookFor;
    this.dividerHeader = dividerHeader;
    this.dividerOrderButton = dividerOrderButton;
    this.dividerPaymentOrder = dividerPaymentOrder;
    this.dividerPaymentPricing = dividerPaymentPricing;
    this.groupContentAfterPayment = groupContentAfterPayment;
    this.groupPaymentDetail = groupPaymentDetail;
    this.ivBookForArrow = ivBookForArrow;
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
    this.pricingOptionArrow = pricingOptionArrow;
    this.pricingOptionContainer = pricingOptionContainer;
    this.pricingOptionName = pricingOptionName;
    this.pricingOptionPrice = pricingOptionPrice;
    this.servicefeeWithTax = servicefeeWithTax;
    this.servicefeeWithoutTax = servicefeeWithoutTax;
    this.startGuide = startGuide;
    this.tvApmError = tvApmError;
    this.tvBookForLabel = tvBookForLabel;
    this.tvBookForName = tvBookForName;
    this.tvButton = tvButton;
    this.tvTos = tvTos;
    this.tvTosSubText = tvTosSubText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, which is the view a caller adds to a container or sets
    // as screen content when inflate was called without attaching.
    return rootView;
  }

  /**
   * Form without a parent: the inflater gets no parent to build layout params from, so layout size
   * attributes on the root element are not applied, and the caller must add getRoot() to a
   * container itself.
   */
  @NonNull
  public static LayoutClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand afterwards, because inflating
    // with true would return the parent instead of the layout's own root and bind would then cast
    // the wrong view. Passing parent still lets the inflater build layout params of the parent's
    // type from the root's layout attributes.
    View root = inflater.inflate(R.layout.layout_class, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before bind, so if bind throws for a missing view, the inflated root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be the ConstraintLayout root of layout_class with every required ID
   * present under it; a non-ConstraintLayout root fails with ClassCastException, and a missing ID
   * fails with the NullPointerException built at the end.
   */
  @NonNull
  public static LayoutClassBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure, so the reported ID depends on
      // this order: if both class_date and tv_tos are absent, the exception names class_date,
      // because cl_book_for succeeds and class_date is checked next.
      id = R.id.cl_book_for;
      // The generic result is cast to the declared type on assignment, so a view of a different
      // class at this ID fails with ClassCastException instead of reaching the missing-view path.
      ConstraintLayout clBookFor = ViewBindings.findChildViewById(rootView, id);
      if (clBookFor == null) {
        break missingId;
      }

      id = R.id.class_date;
      AppCompatTextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.class_location;
      AppCompatTextView classLocation = ViewBindings.findChildViewById(rootView, id);
      if (classLocation == null) {
        break missingId;
      }

      id = R.id.class_name;
      AppCompatTextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.class_row_type;
      AppCompatTextView classRowType = ViewBindings.findChildViewById(rootView, id);
      if (classRowType == null) {
        break missingId;
      }

      id = R.id.class_time_instructor;
      AppCompatTextView classTimeInstructor = ViewBindings.findChildViewById(rootView, id);
      if (classTimeInstructor == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.current_pass_label;
      AppCompatTextView currentPassLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentPassLabel == null) {
        break missingId;
      }

      id = R.id.divider_book_for;
      View dividerBookFor = ViewBindings.findChildViewById(rootView, id);
      if (dividerBookFor == null) {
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

      id = R.id.divider_payment_pricing;
      View dividerPaymentPricing = ViewBindings.findChildViewById(rootView, id);
      if (dividerPaymentPricing == null) {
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

      id = R.id.iv_book_for_arrow;
      ImageView ivBookForArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBookForArrow == null) {
        break missingId;
      }

      // Included layouts are found as plain Views and passed to the nested binding's bind, which
      // checks that sub-layout's own required views. A failure there throws from the nested bind,
      // before any later ID here is checked, and is not reported through this method's missingId
      // path.
      id = R.id.layout_liability_waiver;
      View layoutLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiabilityWaiver == null) {
        break missingId;
      }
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

      id = R.id.pricing_option_arrow;
      ImageView pricingOptionArrow = ViewBindings.findChildViewById(rootView, id);
      if (pricingOptionArrow == null) {
        break missingId;
      }

      id = R.id.pricing_option_container;
      ConstraintLayout pricingOptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (pricingOptionContainer == null) {
        break missingId;
      }

      id = R.id.pricing_option_name;
      AppCompatTextView pricingOptionName = ViewBindings.findChildViewById(rootView, id);
      if (pricingOptionName == null) {
        break missingId;
      }

      id = R.id.pricing_option_price;
      AppCompatTextView pricingOptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (pricingOptionPrice == null) {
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

      id = R.id.tv_book_for_label;
      TextView tvBookForLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBookForLabel == null) {
        break missingId;
      }

      id = R.id.tv_book_for_name;
      TextView tvBookForName = ViewBindings.findChildViewById(rootView, id);
      if (tvBookForName == null) {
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

      // Reached only when every lookup returned a view; the lookups never check the type of
      // rootView itself, so the cast here can still throw ClassCastException even when all
      // children were found.
      return new LayoutClassBinding((ConstraintLayout) rootView, clBookFor, classDate,
          classLocation, className, classRowType, classTimeInstructor, close, currentPassLabel,
          dividerBookFor, dividerHeader, dividerOrderButton, dividerPaymentOrder,
          dividerPaymentPricing, groupContentAfterPayment, groupPaymentDetail, ivBookForArrow,
          binding_layoutLiabilityWaiver, binding_llGcTotal, binding_llPaymentId,
          orderDetailSubtotalAmount, orderDetailSubtotalLabel, orderDetailTaxAmount,
          orderDetailTaxLabel, orderDetailTotalAmount, orderDetailTotalLabel, pbLoader,
          pricingOptionArrow, pricingOptionContainer, pricingOptionName, pricingOptionPrice,
          servicefeeWithTax, servicefeeWithoutTax, startGuide, tvApmError, tvBookForLabel,
          tvBookForName, tvButton, tvTos, tvTosSubText);
    }
    // Turns the integer ID recorded before the break into its full resource name for the message,
    // in the form package:id/tv_tos when the tv_tos lookup failed, which is easier to trace than
    // the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; this exception also propagates out of both inflate
    // methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
