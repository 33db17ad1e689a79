/*
 * Holds typed references to every view in the layout_contract layout, so callers can reach them
 * without repeated lookups. The inflate overloads inflate R.layout.layout_contract, optionally add
 * it to a parent, and hand the root to bind. bind looks up each required id under the root in a
 * fixed order, wraps the two included sub-layouts in their own bindings, and only then calls the
 * private constructor, so every instance has all fields set. If any id is absent, bind stops at
 * the first one and throws a NullPointerException naming it.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenor.featurecheckout.R;
import com.lorrenor.featurecheckout.presentation.view.custom.servicefee.ServiceFeeListView;

/**
 * Implements ViewBinding so the root is reachable through getRoot like any other binding.
 * Instances come only from bind, since the constructor is private, and no field can be reassigned
 * after construction.
 */
public final class LayoutContractBinding implements ViewBinding {
  /**
   * The inflated layout's top view, exposed only through getRoot. bind casts the given root to
   * ConstraintLayout, so a layout whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper that places itself against the views it references and is not drawn.
   * It is exposed so callers can read or adjust it, like the guidelines below.
   */
  @NonNull
  public final Barrier barrierAfterRenewal;

  @NonNull
  public final AppCompatTextView classLocation;

  @NonNull
  public final AppCompatTextView className;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View dividerDetailPayment;

  @NonNull
  public final View dividerHeaderDetail;

  @NonNull
  public final View dividerOrderButton;

  @NonNull
  public final View dividerPaymentOrder;

  /**
   * ConstraintLayout applies the visibility set on a Group to each view the Group references.
   * Toggling this and the other Group fields shows or hides whole blocks of this layout at once,
   * and can override visibility set directly on those member views.
   */
  @NonNull
  public final Group groupContentAfterPayment;

  @NonNull
  public final Group groupDiscount;

  @NonNull
  public final Group groupDuration;

  @NonNull
  public final Group groupRecurringPayment;

  @NonNull
  public final Group groupRenews;

  @NonNull
  public final Group groupRenewsFtc;

  /**
   * This, guideStartOrder and startGuide are anchor lines for constraints. Moving one moves every
   * view constrained to it.
   */
  @NonNull
  public final Guideline guideStartEnd;

  @NonNull
  public final Guideline guideStartOrder;

  /**
   * Not a view but the binding of an included sub-layout. bind builds it from the view found under
   * this id, and its own fields give access to the views inside that sub-layout.
   */
  @NonNull
  public final LayoutLiabilityWaiverBinding layoutLiabilityWaiver;

  /**
   * Built the same way as layoutLiabilityWaiver: a nested binding, despite the view-like name,
   * wrapping the subtree found under ll_payment_id.
   */
  @NonNull
  public final LayoutPaymentDetailsBinding llPaymentId;

  @NonNull
  public final TextView orderDetailDiscountAmount;

  @NonNull
  public final TextView orderDetailDiscountLabel;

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
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvLabelDueDate;

  @NonNull
  public final TextView tvLabelDuration;

  @NonNull
  public final TextView tvLabelPaymentAmount;

  @NonNull
  public final TextView tvLabelRenewsDate;

  @NonNull
  public final TextView tvLabelRenewsDateFtc;

  @NonNull
  public final TextView tvLabelStartDate;

  @NonNull
  public final TextView tvPaymentAmount;

  @NonNull
  public final TextView tvPaymentAmountNote;

  @NonNull
  public final TextView tvRenewsDate;

  @NonNull
  public final TextView tvRenewsDateFtc;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final TextView tvTos;

  @NonNull
  public final TextView tvTosSubText;

  /**
   * Parameters are positional, and many share a type, such as the run of TextViews. Swapping two
   * in the call in bind would still compile and would silently wire the wrong views to these
   * fields.
   */
  private LayoutContractBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierAfterRenewal, @NonNull AppCompatTextView classLocation,
      @NonNull AppCompatTextView className, @NonNull AppCompatImageView close,
      @NonNull View dividerDetailPayment, @NonNull View dividerHeaderDetail,
      @NonNull View dividerOrderButton, @NonNull View dividerPaymentOrder,
      @NonNull Group groupContentAfterPayment, @NonNull Group groupDiscount,
      @NonNull Group groupDuration, @NonNull Group groupRecurringPayment, @NonNull Group groupRenews,
      @NonNull Group groupRenewsFtc, @NonNull Guideline guideStartEnd,
      @NonNull Guideline guideStartOrder, @NonNull LayoutLiabilityWaiverBinding layoutLiabilityWaiver,
      @NonNull LayoutPaymentDetailsBinding llPaymentId,
      @NonNull TextView orderDetailDiscountAmount, @NonNull TextView orderDetailDiscountLabel,
      @NonNull TextView orderDetailSubtotalAmount, @NonNull TextView orderDetailSubtotalLabel,
      @NonNull TextView orderDetailTaxAmount, @NonNull TextView orderDetailTaxLabel,
      @NonNull TextView orderDetailTotalAmount, @NonNull TextView orderDetailTotalLabel,
      @NonNull ProgressBar pbLoader, @NonNull ServiceFeeListView servicefeeWithTax,
      @NonNull ServiceFeeListView servicefeeWithoutTax, @NonNull Guideline startGuide,
      @NonNull TextView tvApmError, @NonNull AppCompatTextView tvButton,
      @NonNull TextView tvDueDate, @NonNull TextView tvDuration, @NonNull TextView tvLabelDueDate,
      @NonNull TextView tvLabelDuration, @NonNull TextView tvLabelPaymentAmount,
      @NonNull TextView tvLabelRenewsDate, @NonNull TextView tvLabelRenewsDateFtc,
      @NonNull TextView tvLabelStartDate, @NonNull TextView tvPaymentAmount,
      @NonNull TextView tvPaymentAmountNote, @NonNull TextView tvRenewsDate,
      @NonNull TextView tvRenewsDateFtc, @NonNull TextView tvStartDate, @NonNull TextView tvTos,
      @NonNull TextView tvTosSubText) {
    this.rootView = rootView;
    this.barrierAfterRenewal = barrierAfterRenewal;
    this.classLocation = classLocation;
    this.className = className;
    this.close = close;
    this.dividerDetailPayment = dividerDetailPayment;
    this.dividerHeaderDetail = dividerHeaderDetail;
    this.dividerOrderButton = dividerOrderButton;
    this.dividerPaymentOrder = dividerPaymentOrder;
    this.groupContentAfterPayment = groupContentAfterPayment;
    this.groupDiscount = groupDiscount;
    this.groupDuration = groupDuration;
    this.groupRecurringPayment = groupRecurringPayment;
    this.groupRenews = groupRenews;
    this.groupRenewsFtc = groupRenewsFtc;
    this.guideStartEnd = guideStartEnd;
    this.guideStartOrder = guideStartOrder;
    this.layoutLiabilityWaiver = layoutLiabilityWaiver;
    this.llPaymentId = llPaymentId;
    this.orderDetailDiscountAmount = orderDetailDiscountAmount;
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
    this.tvDueDate = tvDueDate;
    this.tvDuration = tvDuration;
    this.tvLabelDueDate = tvLabelDueDate;
    this.tvLabelDuration = tvLabelDuration;
    this.tvLabelPaymentAmount = tvLabelPaymentAmount;
    this.tvLabelRenewsDate = tvLabelRenewsDate;
    this.tvLabelRenewsDateFtc = tvLabelRenewsDateFtc;
    this.tvLabelStartDate = tvLabelStartDate;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvPaymentAmountNote = tvPaymentAmountNote;
    this.tvRenewsDate = tvRenewsDate;
    this.tvRenewsDateFtc = tvRenewsDateFtc;
    this.tvStartDate = tvStartDate;
    this.tvTos = tvTos;
    this.tvTosSubText = tvTosSubText;
  }

  /**
   * Returns the same view bind received. When inflate ran with attachToParent false, the caller
   * must add it to a parent before it can appear on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_width and layout_height attributes have no
   * parent LayoutParams to be read into. The result is left detached.
   */
  @NonNull
  public static LayoutContractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, execution reaches parent.addView and throws a
   * NullPointerException. A parent is therefore required whenever attaching is requested.
   */
  @NonNull
  public static LayoutContractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated for that parent type.
    // attachToRoot is false so the inflater returns the layout's own root rather than the parent,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.layout_contract, parent, false);
    if (attachToParent) {
      // Adding by hand after inflation gives the same result as inflating with attachToRoot true,
      // while root still points at the layout's top view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout holding all the ids below, including
   * one inflated elsewhere. ViewBindings.findChildViewById searches the root's children and their
   * descendants, not the root view itself.
   */
  @NonNull
  public static LayoutContractBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which names it in the exception below.
    int id;
    // Lookups run in this fixed order and stop at the first null. When several ids are missing,
    // only the earliest in this sequence is reported, and later ones surface only once the earlier
    // ones are restored.
    missingId: {
      id = R.id.barrier_after_renewal;
      // The lookup's return type is inferred from the assignment, so the cast to Barrier happens
      // here. A view of the wrong class under this id throws ClassCastException instead of
      // breaking out.
      Barrier barrierAfterRenewal = ViewBindings.findChildViewById(rootView, id);
      if (barrierAfterRenewal == null) {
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

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.divider_detail_payment;
      View dividerDetailPayment = ViewBindings.findChildViewById(rootView, id);
      if (dividerDetailPayment == null) {
        break missingId;
      }

      id = R.id.divider_header_detail;
      View dividerHeaderDetail = ViewBindings.findChildViewById(rootView, id);
      if (dividerHeaderDetail == null) {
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

      id = R.id.group_discount;
      Group groupDiscount = ViewBindings.findChildViewById(rootView, id);
      if (groupDiscount == null) {
        break missingId;
      }

      id = R.id.group_duration;
      Group groupDuration = ViewBindings.findChildViewById(rootView, id);
      if (groupDuration == null) {
        break missingId;
      }

      id = R.id.group_recurring_payment;
      Group groupRecurringPayment = ViewBindings.findChildViewById(rootView, id);
      if (groupRecurringPayment == null) {
        break missingId;
      }

      id = R.id.group_renews;
      Group groupRenews = ViewBindings.findChildViewById(rootView, id);
      if (groupRenews == null) {
        break missingId;
      }

      id = R.id.group_renews_ftc;
      Group groupRenewsFtc = ViewBindings.findChildViewById(rootView, id);
      if (groupRenewsFtc == null) {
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

      // Found as a plain View because the id marks an included layout. This check only proves that
      // the include's root exists; the views inside it are handled by the nested bind on the next
      // line.
      id = R.id.layout_liability_waiver;
      View layoutLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiabilityWaiver == null) {
        break missingId;
      }
      // Whatever the nested bind raises propagates from here, before any of the remaining lookups
      // in this method run.
      LayoutLiabilityWaiverBinding binding_layoutLiabilityWaiver = LayoutLiabilityWaiverBinding.bind(layoutLiabilityWaiver);

      id = R.id.ll_payment_id;
      View llPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentId == null) {
        break missingId;
      }
      // Same two-step handling for the second included layout: existence is checked above, then
      // its own binding is built from that subtree.
      LayoutPaymentDetailsBinding binding_llPaymentId = LayoutPaymentDetailsBinding.bind(llPaymentId);

      id = R.id.order_detail_discount_amount;
      TextView orderDetailDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_discount_label;
      TextView orderDetailDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountLabel == null) {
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

      id = R.id.pb_loader;
      ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
      if (pbLoader == null) {
        break missingId;
      }

      // The assignment casts to ServiceFeeListView, a view class from this feature's presentation
      // package. The layout must therefore declare that class, or a subclass of it, at both
      // service fee ids.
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
      TextView tvApmError = ViewBindings.findChildViewById(rootView, id);
      if (tvApmError == null) {
        break missingId;
      }

      id = R.id.tv_button;
      AppCompatTextView tvButton = ViewBindings.findChildViewById(rootView, id);
      if (tvButton == null) {
        break missingId;
      }

      id = R.id.tv_due_date;
      TextView tvDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_label_due_date;
      TextView tvLabelDueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDueDate == null) {
        break missingId;
      }

      id = R.id.tv_label_duration;
      TextView tvLabelDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDuration == null) {
        break missingId;
      }

      id = R.id.tv_label_payment_amount;
      TextView tvLabelPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tv_label_renews_date;
      TextView tvLabelRenewsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRenewsDate == null) {
        break missingId;
      }

      id = R.id.tv_label_renews_date_ftc;
      TextView tvLabelRenewsDateFtc = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRenewsDateFtc == null) {
        break missingId;
      }

      id = R.id.tv_label_start_date;
      TextView tvLabelStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelStartDate == null) {
        break missingId;
      }

      id = R.id.tv_payment_amount;
      TextView tvPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmount == null) {
        break missingId;
      }

      id = R.id.tv_payment_amount_note;
      TextView tvPaymentAmountNote = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentAmountNote == null) {
        break missingId;
      }

      id = R.id.tv_renews_date;
      TextView tvRenewsDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewsDate == null) {
        break missingId;
      }

      id = R.id.tv_renews_date_ftc;
      TextView tvRenewsDateFtc = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewsDateFtc == null) {
        break missingId;
      }

      id = R.id.tv_start_date;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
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

      // The root is cast only here, after every child lookup has succeeded. A root that is not a
      // ConstraintLayout therefore fails at this point even when all ids were found.
      return new LayoutContractBinding((ConstraintLayout) rootView, barrierAfterRenewal,
          classLocation, className, close, dividerDetailPayment, dividerHeaderDetail,
          dividerOrderButton, dividerPaymentOrder, groupContentAfterPayment, groupDiscount,
          groupDuration, groupRecurringPayment, groupRenews, groupRenewsFtc, guideStartEnd,
          guideStartOrder, binding_layoutLiabilityWaiver, binding_llPaymentId,
          orderDetailDiscountAmount, orderDetailDiscountLabel, orderDetailSubtotalAmount,
          orderDetailSubtotalLabel, orderDetailTaxAmount, orderDetailTaxLabel,
          orderDetailTotalAmount, orderDetailTotalLabel, pbLoader, servicefeeWithTax,
          servicefeeWithoutTax, startGuide, tvApmError, tvButton, tvDueDate, tvDuration,
          tvLabelDueDate, tvLabelDuration, tvLabelPaymentAmount, tvLabelRenewsDate,
          tvLabelRenewsDateFtc, tvLabelStartDate, tvPaymentAmount, tvPaymentAmountNote,
          tvRenewsDate, tvRenewsDateFtc, tvStartDate, tvTos, tvTosSubText);
    }
    // Reached only through a break, so id still holds the first missing id. getResourceName turns
    // it into its full package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a caller handling a missing view must catch that type.
    // No partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
