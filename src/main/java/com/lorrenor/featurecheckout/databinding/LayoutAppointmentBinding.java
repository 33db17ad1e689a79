/*
 * Gives typed access to the views of the layout_appointment layout, so callers do not have to look
 * up views by id themselves. inflate builds the layout and hands its root to bind. bind finds each
 * child by id, binds the three included sub-layouts through their own binding classes, and passes
 * every result to the private constructor. Only bind calls that constructor, and bind never
 * returns while any lookup is null, so every public field is non-null once an instance exists.
 * Each instance belongs to one inflated view tree, whose ConstraintLayout root getRoot returns for
 * placing on screen.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * Instances come only from bind, directly or through inflate. Nothing here changes the references
 * after construction, so a binding stays tied to the view tree it was built from.
 */
public final class LayoutAppointmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout. bind checks that type by casting its rootView argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appointmentDate;

  @NonNull
  public final AppCompatTextView appointmentLocation;

  @NonNull
  public final AppCompatTextView appointmentName;

  @NonNull
  public final AppCompatTextView appointmentTimeStaff;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View dividerHeader;

  @NonNull
  public final View dividerOrderButton;

  @NonNull
  public final View dividerPaymentOrder;

  @NonNull
  public final View dividerPaymentPricing;

  /**
   * Both Group fields are ConstraintLayout helpers that apply visibility to every view they
   * reference. Setting visibility on groupContentAfterPayment or groupPaymentDetail shows or hides
   * that whole set at once instead of one view at a time.
   */
  @NonNull
  public final Group groupContentAfterPayment;

  @NonNull
  public final Group groupPaymentDetail;

  /**
   * These three fields hold bindings of included layouts, not views. Reach the included children
   * through them, and reach each include's own root through its getRoot.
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

  /**
   * A second ConstraintLayout nested inside the root, separate from rootView. Its own children are
   * listed as fields of this class because bind finds them by searching the whole tree under
   * rootView.
   */
  @NonNull
  public final ConstraintLayout pricingOptionContainer;

  @NonNull
  public final AppCompatTextView pricingOptionName;

  @NonNull
  public final AppCompatTextView pricingOptionPrice;

  /**
   * servicefeeWithTax and servicefeeWithoutTax are separate views under separate ids. bind
   * requires both to be present, so both exist in every bound tree whichever one a caller fills or
   * shows.
   */
  @NonNull
  public final ServiceFeeListView servicefeeWithTax;

  @NonNull
  public final ServiceFeeListView servicefeeWithoutTax;

  /**
   * A ConstraintLayout Guideline is a positioning aid that draws nothing. It is kept as a field so
   * code can read or move the guide other views are constrained to.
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
   * Stores the references without any checks of its own. Validating them is left to bind, which is
   * the only caller, so the argument order here must match the call at the end of bind.
   */
  private LayoutAppointmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appointmentDate, @NonNull AppCompatTextView appointmentLocation,
      @NonNull AppCompatTextView appointmentName, @NonNull AppCompatTextView appointmentTimeStaff,
      @NonNull AppCompatImageView close, @NonNull View dividerHeader,
      @NonNull View dividerOrderButton, @NonNull View dividerPaymentOrder,
      @NonNull View dividerPaymentPricing, @NonNull Group groupContentAfterPayment,
      @NonNull Group groupPaymentDetail, @NonNull LayoutLiabilityWaiverBinding layoutLiabilityWaiver,
      @NonNull LayoutGcTotalBinding llGcTotal, @NonNull LayoutPaymentDetailsBinding llPaymentId,
      @NonNull AppCompatTextView orderDetailSubtotalAmount,
      @NonNull AppCompatTextView orderDetailSubtotalLabel,
      @NonNull AppCompatTextView orderDetailTaxAmount, @NonNull AppCompatTextView orderDetailTaxLabel,
      @NonNull AppCompatTextView orderDetailTotalAmount,
      @NonNull AppCompatTextView orderDetailTotalLabel, @NonNull ProgressBar pbLoader,
      @NonNull ImageView pricingOptionArrow, @NonNull ConstraintLayout pricingOptionContainer,
      @NonNull AppCompatTextView pricingOptionName, @NonNull AppCompatTextView pricingOptionPrice,
      @NonNull ServiceFeeListView servicefeeWithTax,
      @NonNull ServiceFeeListView servicefeeWithoutTax, @NonNull Guideline startGuide,
      @NonNull AppCompatTextView tvApmError, @NonNull AppCompatTextView tvButton,
      @NonNull AppCompatTextView tvTos, @NonNull AppCompatTextView tvTosSubText) {
    this.rootView = rootView;
    this.appointmentDate = appointmentDate;
    this.appointmentLocation = appointmentLocation;
    this.appointmentName = appointmentName;
    this.appointmentTimeStaff = appointmentTimeStaff;
    this.close = close;
    this.dividerHeader = dividerHeader;
    this.dividerOrderButton = dividerOrderButton;
    this.dividerPaymentOrder = dividerPaymentOrder;
    this.dividerPaymentPricing = dividerPaymentPricing;
    this.groupContentAfterPayment = groupContentAfterPayment;
    this.groupPaymentDetail = groupPaymentDetail;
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
    this.tvButton = tvButton;
    this.tvTos = tvTos;
    this.tvTosSubText = tvTosSubText;
  }

  /**
   * Returns the same root that was passed to bind. For inflate this is the freshly inflated
   * layout, which inflate has already added to the parent when attachToParent was true.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The inflater then creates no layout params for the
   * root, so the caller supplies them when it later adds the root to a container.
   */
  @NonNull
  public static LayoutAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the inflated root itself rather than
    // the parent. A non-null parent still lets it build matching layout params for that root.
    // Attaching, when requested, is done by hand just below.
    View root = inflater.inflate(R.layout.layout_appointment, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true. With a null parent
    // this call fails before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // The binding is built from the inflated root whether or not it was attached, so bind sees the
    // same tree in both cases.
    return bind(root);
  }

  @NonNull
  public static LayoutAppointmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed. The error path after the block reads it.
    int id;
    // Every lookup follows the same pattern: set id, search under rootView, and break out on null.
    // Only the path where all lookups succeed reaches the return inside the block. A break skips
    // every later lookup, so only the first missing view is reported.
    missingId: {
      id = R.id.appointment_date;
      AppCompatTextView appointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (appointmentDate == null) {
        break missingId;
      }

      id = R.id.appointment_location;
      AppCompatTextView appointmentLocation = ViewBindings.findChildViewById(rootView, id);
      if (appointmentLocation == null) {
        break missingId;
      }

      id = R.id.appointment_name;
      AppCompatTextView appointmentName = ViewBindings.findChildViewById(rootView, id);
      if (appointmentName == null) {
        break missingId;
      }

      id = R.id.appointment_time_staff;
      AppCompatTextView appointmentTimeStaff = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTimeStaff == null) {
        break missingId;
      }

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

      id = R.id.layout_liability_waiver;
      // An include is looked up as a plain View under the id given on the include tag, then
      // wrapped by the nested binding's own bind below.
      View layoutLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (layoutLiabilityWaiver == null) {
        break missingId;
      }
      // The nested bind checks the included layout's children on its own. If one is missing it
      // throws from there, naming an id inside the include rather than one of this layout's ids.
      LayoutLiabilityWaiverBinding binding_layoutLiabilityWaiver = LayoutLiabilityWaiverBinding.bind(layoutLiabilityWaiver);

      id = R.id.ll_gc_total;
      View llGcTotal = ViewBindings.findChildViewById(rootView, id);
      if (llGcTotal == null) {
        break missingId;
      }
      // Same two-step pattern as the liability waiver include: find the include's root by id, then
      // bind it with its own class.
      LayoutGcTotalBinding binding_llGcTotal = LayoutGcTotalBinding.bind(llGcTotal);

      id = R.id.ll_payment_id;
      View llPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (llPaymentId == null) {
        break missingId;
      }
      // Last of the three includes. After this, every remaining lookup is a direct view of this
      // layout.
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
      // Found like any other view. Its children, such as pricingOptionName and pricingOptionPrice,
      // are also found from rootView, not from this container.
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

      // The cast requires the root of the bound tree to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException. The arguments are in constructor order, and the
      // three includes are passed as their nested bindings, not as their root views.
      return new LayoutAppointmentBinding((ConstraintLayout) rootView, appointmentDate,
          appointmentLocation, appointmentName, appointmentTimeStaff, close, dividerHeader,
          dividerOrderButton, dividerPaymentOrder, dividerPaymentPricing,
          groupContentAfterPayment, groupPaymentDetail, binding_layoutLiabilityWaiver,
          binding_llGcTotal, binding_llPaymentId, orderDetailSubtotalAmount,
          orderDetailSubtotalLabel, orderDetailTaxAmount, orderDetailTaxLabel,
          orderDetailTotalAmount, orderDetailTotalLabel, pbLoader, pricingOptionArrow,
          pricingOptionContainer, pricingOptionName, pricingOptionPrice, servicefeeWithTax,
          servicefeeWithoutTax, startGuide, tvApmError, tvButton, tvTos, tvTosSubText);
    }
    // Example: if the first four lookups succeed but close is absent, id still equals R.id.close
    // at the break. getResourceName then yields a name of the form package:id/close for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view's resource, so a layout that lost or renamed one of these
    // ids is easy to trace from the stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
