/*
 * Holds typed references to the views of the layout_pass layout, a ConstraintLayout screen with a
 * book-for row, item details, payment and gift-card sections, order totals, a loader and an action
 * button. Callers either use inflate, which inflates the layout resource and passes its root to
 * bind, or call bind directly on a root that is already inflated. bind looks up each required view
 * by id beneath the root and wraps four included sub-layouts in their own binding classes. It
 * stops with a NullPointerException that names the first id it cannot find. Once built, an
 * instance never changes, and getRoot returns the view to attach or to set as content.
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
 * Implements ViewBinding so that shared code can call getRoot without knowing the concrete layout.
 * Every field is final and is set once by the private constructor, so bind is the only way to
 * obtain an instance.
 */
public final class LayoutPassBinding implements ViewBinding {
  /**
   * The root of the inflated layout. It stays private and is exposed through getRoot, which
   * narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBookFor;

  /**
   * This is the binding of an included sub-layout, not a raw view. Its bind casts the included
   * root to ConstraintLayout and needs the gift-card child ids, so a change inside that layout can
   * make this class's bind fail too.
   */
  @NonNull
  public final LayoutPaymentGiftCardDetailsBinding clPaymentGc;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View divider1;

  @NonNull
  public final View dividerBookFor;

  @NonNull
  public final View dividerOrderButton;

  @NonNull
  public final View dividerPaymentOrder;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. If a referenced
   * view's visibility is set directly, the group can override it when the group's own visibility
   * is applied.
   */
  @NonNull
  public final Group groupContentAfterPayment;

  @NonNull
  public final Group groupPaymentDetail;

  /**
   * Guidelines draw nothing. Moving one at runtime moves the views that are constrained to it.
   */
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
  public final AppCompatTextView itemSessionInfo;

  @NonNull
  public final ImageView ivBookForArrow;

  @NonNull
  public final LayoutLiabilityWaiverBinding layoutLiabilityWaiver;

  @NonNull
  public final LayoutGcTotalBinding llGcTotal;

  /**
   * Its bind casts the included root to LinearLayoutCompat, so the view with id ll_payment_id must
   * be of that type.
   */
  @NonNull
  public final LayoutPaymentDetailsBinding llPaymentId;

  @NonNull
  public final TextView orderDetailDiscountAmount;

  @NonNull
  public final Group orderDetailDiscountGroup;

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

  /**
   * The layout must declare this exact class at servicefee_with_tax and at servicefee_without_tax,
   * or the typed assignment in bind fails with ClassCastException.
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
  public final TextView tvBookForLabel;

  @NonNull
  public final TextView tvBookForName;

  @NonNull
  public final AppCompatTextView tvButton;

  @NonNull
  public final TextView tvTos;

  @NonNull
  public final TextView tvTosSubText;

  /**
   * Private, so only bind calls it, and only after every lookup has returned non-null. That is why
   * no field of an instance is ever null.
   */
  private LayoutPassBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBookFor, @NonNull LayoutPaymentGiftCardDetailsBinding clPaymentGc,
      @NonNull AppCompatImageView close, @NonNull View divider1, @NonNull View dividerBookFor,
      @NonNull View dividerOrderButton, @NonNull View dividerPaymentOrder,
      @NonNull Group groupContentAfterPayment, @NonNull Group groupPaymentDetail,
      @NonNull Guideline guideStartEnd, @NonNull Guideline guideStartOrder,
      @NonNull AppCompatTextView itemExpiration, @NonNull AppCompatTextView itemLocation,
      @NonNull AppCompatTextView itemName, @NonNull AppCompatTextView itemSessionInfo,
      @NonNull ImageView ivBookForArrow, @NonNull LayoutLiabilityWaiverBinding layoutLiabilityWaiver,
      @NonNull LayoutGcTotalBinding llGcTotal, @NonNull LayoutPaymentDetailsBinding llPaymentId,
      @NonNull TextView orderDetailDiscountAmount, @NonNull Group orderDetailDiscountGroup,
      @NonNull TextView orderDetailDiscountLabel, @NonNull TextView orderDetailSubtotalAmount,
      @NonNull TextView orderDetailSubtotalLabel, @NonNull TextView orderDetailTaxAmount,
      @NonNull TextView orderDetailTaxLabel, @NonNull TextView orderDetailTotalAmount,
      @NonNull TextView orderDetailTotalLabel, @NonNull ProgressBar pbLoader,
      @NonNull ServiceFeeListView servicefeeWithTax,
      @NonNull ServiceFeeListView servicefeeWithoutTax, @NonNull Guideline startGuide,
      @NonNull TextView tvApmError, @NonNull TextView tvBookForLabel,
      @NonNull TextView tvBookForName, @NonNull AppCompatTextView tvButton,
      @NonNull TextView tvTos, @NonNull TextView tvTosSubText) {
    this.rootView = rootView;
    this.clBookFor = clBookFor;
    this.clPaymentGc = clPaymentGc;
    this.close = close;
    this.divider1 = divider1;
    this.dividerBookFor = dividerBookFor;
    this.dividerOrderButton = dividerOrderButton;
    this.dividerPaymentOrder = dividerPaymentOrder;
    this.groupContentAfterPayment = groupContentAfterPayment;
    this.groupPaymentDetail = groupPaymentDetail;
    this.guideStartEnd = guideStartEnd;
    this.guideStartOrder = guideStartOrder;
    this.itemExpiration = itemExpiration;
    this.itemLocation = itemLocation;
    this.itemName = itemName;
    this.itemSessionInfo = itemSessionInfo;
    this.ivBookForArrow = ivBookForArrow;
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
    this.tvBookForLabel = tvBookForLabel;
    this.tvBookForName = tvBookForName;
    this.tvButton = tvButton;
    this.tvTos = tvTos;
    this.tvTosSubText = tvTosSubText;
  }

  /**
   * Returns the view that was passed to bind. On the inflate paths this is the freshly inflated
   * layout, which has been added to the parent only when attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_width and layout_height attributes are not
    // turned into layout params at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand afterwards. Inflating with attach set to true would
    // return the parent instead of the new root, and bind needs the root. Passing parent still
    // lets it build layout params for the root.
    View root = inflater.inflate(R.layout.layout_pass, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPassBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Labeled block: each step stores its id in id before the lookup. A break therefore leaves id
    // naming the view that was missing and jumps to the throw after the block, while reaching the
    // return means every lookup passed.
    missingId: {
      id = R.id.cl_book_for;
      // findChildViewById searches below the root and skips the root itself, and returns null when
      // the root is not a ViewGroup. The result is cast to the declared type at assignment, so a
      // view of the wrong class throws ClassCastException instead of taking the missing-id path.
      ConstraintLayout clBookFor = ViewBindings.findChildViewById(rootView, id);
      if (clBookFor == null) {
        break missingId;
      }

      id = R.id.cl_payment_gc;
      View clPaymentGc = ViewBindings.findChildViewById(rootView, id);
      if (clPaymentGc == null) {
        break missingId;
      }
      // The nested bind runs at once and can throw its own NullPointerException naming an id
      // inside the included layout, such as tv_pgc_header, before any later id in this method is
      // checked.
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

      id = R.id.divider_book_for;
      View dividerBookFor = ViewBindings.findChildViewById(rootView, id);
      if (dividerBookFor == null) {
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

      id = R.id.item_session_info;
      AppCompatTextView itemSessionInfo = ViewBindings.findChildViewById(rootView, id);
      if (itemSessionInfo == null) {
        break missingId;
      }

      id = R.id.iv_book_for_arrow;
      ImageView ivBookForArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBookForArrow == null) {
        break missingId;
      }

      id = R.id.layout_liability_waiver;
      View layoutLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiabilityWaiver == null) {
        break missingId;
      }
      // As with the other included layouts, a failure inside this nested bind propagates straight
      // out of this method.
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
      TextView orderDetailDiscountAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountAmount == null) {
        break missingId;
      }

      id = R.id.order_detail_discount_group;
      Group orderDetailDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailDiscountGroup == null) {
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
      TextView tvTos = ViewBindings.findChildViewById(rootView, id);
      if (tvTos == null) {
        break missingId;
      }

      id = R.id.tv_tos_sub_text;
      TextView tvTosSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvTosSubText == null) {
        break missingId;
      }

      // This cast needs the root to be a ConstraintLayout. A root that is some other ViewGroup
      // passes every lookup and only fails here, with ClassCastException.
      return new LayoutPassBinding((ConstraintLayout) rootView, clBookFor, binding_clPaymentGc,
          close, divider1, dividerBookFor, dividerOrderButton, dividerPaymentOrder,
          groupContentAfterPayment, groupPaymentDetail, guideStartEnd, guideStartOrder,
          itemExpiration, itemLocation, itemName, itemSessionInfo, ivBookForArrow,
          binding_layoutLiabilityWaiver, binding_llGcTotal, binding_llPaymentId,
          orderDetailDiscountAmount, orderDetailDiscountGroup, orderDetailDiscountLabel,
          orderDetailSubtotalAmount, orderDetailSubtotalLabel, orderDetailTaxAmount,
          orderDetailTaxLabel, orderDetailTotalAmount, orderDetailTotalLabel, pbLoader,
          servicefeeWithTax, servicefeeWithoutTax, startGuide, tvApmError, tvBookForLabel,
          tvBookForName, tvButton, tvTos, tvTosSubText);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    // The ids are checked in field order, so if both item_name and tv_tos are absent, only
    // item_name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
