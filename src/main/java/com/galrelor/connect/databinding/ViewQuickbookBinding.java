/*
 * Wraps the view_quickbook layout so callers get each of its views as a typed, final field instead
 * of searching by id. Control runs from either inflate overload into bind, which looks up every
 * required view under the root and passes them all to the private constructor in one call. If any
 * lookup fails, bind skips the constructor and throws a NullPointerException naming the missing
 * resource id. Two views are included sub-layouts, and their roots go through their own binding
 * classes. The quickBookLayout field is the root view itself rather than a child. The root must be
 * a LinearLayout, because bind casts it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * Holds references only; after construction no field is reassigned and no view is looked up again.
 * Each instance is tied to the one inflated view tree it was built from, so a new tree needs a new
 * binding.
 */
public final class ViewQuickbookBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that quickBookLayout refers
   * to, since bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and non-null once the constructor returns, because bind
   * refuses to build an instance when any lookup comes back null. Callers change these views
   * directly.
   */
  @NonNull
  public final TextView alacarteItemExpiration;

  @NonNull
  public final TextView cardType;

  @NonNull
  public final ConstraintLayout clBookForLayout;

  @NonNull
  public final TextView classDate;

  @NonNull
  public final TextView classLocation;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView classRowType;

  @NonNull
  public final TextView classTime;

  @NonNull
  public final ImageView close;

  /**
   * Not a View but a nested binding built from the root of an included layout; its own fields give
   * access to the views inside that layout.
   */
  @NonNull
  public final ViewContractQbDetailsBinding contractDetailsLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View dividerBookFor;

  @NonNull
  public final ImageView editPricingOptionIcon;

  /**
   * Also a nested binding, created in bind from the view found under include_book_for_layout
   * rather than the view itself.
   */
  @NonNull
  public final ViewBookForFamilyMemberLayoutBinding includeBookForLayout;

  /**
   * A ConstraintLayout Group holds no views of its own; it references other views by id, and
   * setting its visibility applies to all of the views it references.
   */
  @NonNull
  public final Group nonContractHeaderItemsGroup;

  @NonNull
  public final TextView orderDetailDiscountAmount;

  /**
   * Another Group, so showing or hiding it toggles every view it references together instead of
   * one at a time.
   */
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

  /**
   * Filled from the cast root rather than a lookup, so it always equals getRoot(); changing it
   * changes the whole inflated tree.
   */
  @NonNull
  public final LinearLayout quickBookLayout;

  @NonNull
  public final TextView quickbookBookButton;

  @NonNull
  public final TextView quickbookBookNopayButton;

  @NonNull
  public final View quickbookCurrentPassClickViewArea;

  @NonNull
  public final View quickbookCurrentPassDivider;

  @NonNull
  public final TextView quickbookCurrentPassLabel;

  @NonNull
  public final TextView quickbookCurrentPassName;

  @NonNull
  public final TextView quickbookGcBalancePretext;

  @NonNull
  public final TextView quickbookGcBalanceValue;

  /**
   * Declared as a RelativeLayout container, so code that reads it must treat it as a layout
   * holding other views, not as a Button.
   */
  @NonNull
  public final RelativeLayout quickbookGiftcardButton;

  @NonNull
  public final ProgressBar quickbookLoading;

  @NonNull
  public final LinearLayout quickbookMainContainer;

  @NonNull
  public final ConstraintLayout quickbookMainNopayContainer;

  @NonNull
  public final View quickbookNopayBookabilityDivider;

  @NonNull
  public final TextView quickbookNopayBookabilityStatus;

  @NonNull
  public final TextView quickbookNopayBookabilitySubText;

  @NonNull
  public final ImageView quickbookOrderSummaryInfo;

  @NonNull
  public final TextView quickbookOrderTotal;

  @NonNull
  public final ConstraintLayout quickbookOrderTotalDetailsContainer;

  @NonNull
  public final LinearLayout quickbookOrderTotalRow;

  @NonNull
  public final LinearLayout quickbookPaymentSelector;

  @NonNull
  public final ImageView quickbookPaymentSelectorImage;

  @NonNull
  public final TextView quickbookPaymentSelectorText;

  @NonNull
  public final ConstraintLayout quickbookPoptButton;

  @NonNull
  public final TextView quickbookPoptName;

  @NonNull
  public final TextView quickbookPoptPrice;

  @NonNull
  public final TextView quickbookPoptSlashPrice;

  @NonNull
  public final TextView quickbookTos;

  @NonNull
  public final TextView quickbookTosSubText;

  @NonNull
  public final TextView quickbookUseGcPrompt;

  /**
   * This binding only holds the two RecyclerViews; nothing here sets an adapter or layout manager,
   * so callers must attach those before the lists show items.
   */
  @NonNull
  public final RecyclerView rvServiceFeeWithTax;

  @NonNull
  public final RecyclerView rvServiceFeeWithoutTax;

  /**
   * Guidelines are ConstraintLayout positioning aids that draw nothing; they are bound so their
   * position can be read or moved at runtime.
   */
  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final TextView textApmStatus;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final TextView totalTitle;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type, for
   * example dozens of TextViews in a row. If two same-typed arguments were swapped in the call
   * from bind, the code would still compile while the fields pointed at the wrong views. The
   * parameter order here must match that call exactly.
   */
  private ViewQuickbookBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alacarteItemExpiration, @NonNull TextView cardType,
      @NonNull ConstraintLayout clBookForLayout, @NonNull TextView classDate,
      @NonNull TextView classLocation, @NonNull TextView className,
      @NonNull TextView classRowType, @NonNull TextView classTime, @NonNull ImageView close,
      @NonNull ViewContractQbDetailsBinding contractDetailsLayout, @NonNull View divider1,
      @NonNull View divider2, @NonNull View dividerBookFor, @NonNull ImageView editPricingOptionIcon,
      @NonNull ViewBookForFamilyMemberLayoutBinding includeBookForLayout,
      @NonNull Group nonContractHeaderItemsGroup, @NonNull TextView orderDetailDiscountAmount,
      @NonNull Group orderDetailDiscountGroup, @NonNull TextView orderDetailDiscountLabel,
      @NonNull TextView orderDetailSubtotalAmount, @NonNull TextView orderDetailSubtotalLabel,
      @NonNull TextView orderDetailTaxAmount, @NonNull TextView orderDetailTaxLabel,
      @NonNull TextView orderDetailTotalAmount, @NonNull TextView orderDetailTotalLabel,
      @NonNull LinearLayout quickBookLayout, @NonNull TextView quickbookBookButton,
      @NonNull TextView quickbookBookNopayButton,
      @NonNull View quickbookCurrentPassClickViewArea, @NonNull View quickbookCurrentPassDivider,
      @NonNull TextView quickbookCurrentPassLabel, @NonNull TextView quickbookCurrentPassName,
      @NonNull TextView quickbookGcBalancePretext, @NonNull TextView quickbookGcBalanceValue,
      @NonNull RelativeLayout quickbookGiftcardButton, @NonNull ProgressBar quickbookLoading,
      @NonNull LinearLayout quickbookMainContainer,
      @NonNull ConstraintLayout quickbookMainNopayContainer,
      @NonNull View quickbookNopayBookabilityDivider,
      @NonNull TextView quickbookNopayBookabilityStatus,
      @NonNull TextView quickbookNopayBookabilitySubText,
      @NonNull ImageView quickbookOrderSummaryInfo, @NonNull TextView quickbookOrderTotal,
      @NonNull ConstraintLayout quickbookOrderTotalDetailsContainer,
      @NonNull LinearLayout quickbookOrderTotalRow, @NonNull LinearLayout quickbookPaymentSelector,
      @NonNull ImageView quickbookPaymentSelectorImage,
      @NonNull TextView quickbookPaymentSelectorText, @NonNull ConstraintLayout quickbookPoptButton,
      @NonNull TextView quickbookPoptName, @NonNull TextView quickbookPoptPrice,
      @NonNull TextView quickbookPoptSlashPrice, @NonNull TextView quickbookTos,
      @NonNull TextView quickbookTosSubText, @NonNull TextView quickbookUseGcPrompt,
      @NonNull RecyclerView rvServiceFeeWithTax, @NonNull RecyclerView rvServiceFeeWithoutTax,
      @NonNull Guideline startGuide, @NonNull TextView textApmStatus, @NonNull Guideline topGuide,
      @NonNull TextView totalTitle) {
    // Plain field stores with no checks; non-null values are guaranteed by bind, which never
    // reaches the constructor while any lookup result is null.
    this.rootView = rootView;
    this.alacarteItemExpiration = alacarteItemExpiration;
    this.cardType = cardType;
    this.clBookForLayout = clBookForLayout;
    this.classDate = classDate;
    this.classLocation = classLocation;
    this.className = className;
    this.classRowType = classRowType;
    this.classTime = classTime;
    this.close = close;
    this.contractDetailsLayout = contractDetailsLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.dividerBookFor = dividerBookFor;
    this.editPricingOptionIcon = editPricingOptionIcon;
    this.includeBookForLayout = includeBookForLayout;
    this.nonContractHeaderItemsGroup = nonContractHeaderItemsGroup;
    this.orderDetailDiscountAmount = orderDetailDiscountAmount;
    this.orderDetailDiscountGroup = orderDetailDiscountGroup;
    this.orderDetailDiscountLabel = orderDetailDiscountLabel;
    this.orderDetailSubtotalAmount = orderDetailSubtotalAmount;
    this.orderDetailSubtotalLabel = orderDetailSubtotalLabel;
    this.orderDetailTaxAmount = orderDetailTaxAmount;
    this.orderDetailTaxLabel = orderDetailTaxLabel;
    this.orderDetailTotalAmount = orderDetailTotalAmount;
    this.orderDetailTotalLabel = orderDetailTotalLabel;
    this.quickBookLayout = quickBookLayout;
    this.quickbookBookButton = quickbookBookButton;
    this.quickbookBookNopayButton = quickbookBookNopayButton;
    this.quickbookCurrentPassClickViewArea = quickbookCurrentPassClickViewArea;
    this.quickbookCurrentPassDivider = quickbookCurrentPassDivider;
    this.quickbookCurrentPassLabel = quickbookCurrentPassLabel;
    this.quickbookCurrentPassName = quickbookCurrentPassName;
    this.quickbookGcBalancePretext = quickbookGcBalancePretext;
    this.quickbookGcBalanceValue = quickbookGcBalanceValue;
    this.quickbookGiftcardButton = quickbookGiftcardButton;
    this.quickbookLoading = quickbookLoading;
    this.quickbookMainContainer = quickbookMainContainer;
    this.quickbookMainNopayContainer = quickbookMainNopayContainer;
    this.quickbookNopayBookabilityDivider = quickbookNopayBookabilityDivider;
    this.quickbookNopayBookabilityStatus = quickbookNopayBookabilityStatus;
    this.quickbookNopayBookabilitySubText = quickbookNopayBookabilitySubText;
    this.quickbookOrderSummaryInfo = quickbookOrderSummaryInfo;
    this.quickbookOrderTotal = quickbookOrderTotal;
    this.quickbookOrderTotalDetailsContainer = quickbookOrderTotalDetailsContainer;
    this.quickbookOrderTotalRow = quickbookOrderTotalRow;
    this.quickbookPaymentSelector = quickbookPaymentSelector;
    this.quickbookPaymentSelectorImage = quickbookPaymentSelectorImage;
    this.quickbookPaymentSelectorText = quickbookPaymentSelectorText;
    this.quickbookPoptButton = quickbookPoptButton;
    this.quickbookPoptName = quickbookPoptName;
    this.quickbookPoptPrice = quickbookPoptPrice;
    this.quickbookPoptSlashPrice = quickbookPoptSlashPrice;
    this.quickbookTos = quickbookTos;
    this.quickbookTosSubText = quickbookTosSubText;
    this.quickbookUseGcPrompt = quickbookUseGcPrompt;
    this.rvServiceFeeWithTax = rvServiceFeeWithTax;
    this.rvServiceFeeWithoutTax = rvServiceFeeWithoutTax;
    this.startGuide = startGuide;
    this.textApmStatus = textApmStatus;
    this.topGuide = topGuide;
    this.totalTitle = totalTitle;
  }

  /**
   * Returns the LinearLayout that bind received, which is what a caller adds to a window or parent
   * when it inflated without attaching.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. With a null parent, LayoutInflater cannot build layout
   * params for the root, so the root's layout_ attributes have no effect until the view is added
   * somewhere with its own params.
   */
  @NonNull
  public static ViewQuickbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater in every case and attaches by hand afterwards. With true,
   * LayoutInflater returns the parent rather than the inflated root, and bind would then cast and
   * search the parent instead of this layout.
   */
  @NonNull
  public static ViewQuickbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_quickbook, parent, false);
    // Requires a non-null parent whenever attachToParent is true; with a null parent, the addView
    // call throws NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in the parent when bind runs if attachToParent was true, so a bind
    // failure leaves it attached but without a binding.
    return bind(root);
  }

  /**
   * Requires rootView to be the LinearLayout root of view_quickbook. Lookups run in a fixed order
   * and stop at the first missing view. Only if all earlier lookups pass does the cast further
   * down run; a non-LinearLayout root fails there with ClassCastException instead of the named
   * NullPointerException.
   */
  @NonNull
  public static ViewQuickbookBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A labeled block stands in for a goto. Any break jumps past the return to the error code
    // after the block, and the return inside is the only way out on success.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself, and returns the first match. Its generic result is cast to the declared
      // type, so a view of the wrong class under this id throws ClassCastException here rather
      // than yielding null.
      id = R.id.alacarte_item_expiration;
      TextView alacarteItemExpiration = ViewBindings.findChildViewById(rootView, id);
      if (alacarteItemExpiration == null) {
        break missingId;
      }

      id = R.id.card_type;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      id = R.id.cl_book_for_layout;
      ConstraintLayout clBookForLayout = ViewBindings.findChildViewById(rootView, id);
      if (clBookForLayout == null) {
        break missingId;
      }

      id = R.id.class_date;
      TextView classDate = ViewBindings.findChildViewById(rootView, id);
      if (classDate == null) {
        break missingId;
      }

      id = R.id.class_location;
      TextView classLocation = ViewBindings.findChildViewById(rootView, id);
      if (classLocation == null) {
        break missingId;
      }

      id = R.id.class_name;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.class_row_type;
      TextView classRowType = ViewBindings.findChildViewById(rootView, id);
      if (classRowType == null) {
        break missingId;
      }

      id = R.id.class_time;
      TextView classTime = ViewBindings.findChildViewById(rootView, id);
      if (classTime == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // The id sits on an include tag, so the view found is the root of the included layout, not
      // one of the views inside it.
      id = R.id.contract_details_layout;
      View contractDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always gets a real view. Any
      // exception it throws is not routed through missingId here, and the message below will not
      // name it.
      ViewContractQbDetailsBinding contractDetailsLayoutBinding = ViewContractQbDetailsBinding.bind(contractDetailsLayout);

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_book_for;
      View dividerBookFor = ViewBindings.findChildViewById(rootView, id);
      if (dividerBookFor == null) {
        break missingId;
      }

      id = R.id.edit_pricing_option_icon;
      ImageView editPricingOptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (editPricingOptionIcon == null) {
        break missingId;
      }

      id = R.id.include_book_for_layout;
      View includeBookForLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeBookForLayout == null) {
        break missingId;
      }
      // Same pattern as the contract details include: the found view is handed to the nested
      // binding's bind, and that binding is what the constructor receives.
      ViewBookForFamilyMemberLayoutBinding includeBookForLayoutBinding = ViewBookForFamilyMemberLayoutBinding.bind(includeBookForLayout);

      // Group lookups succeed only if the Group view itself is in the tree; the views it
      // references are not looked up here and are not checked.
      id = R.id.non_contract_header_items_group;
      Group nonContractHeaderItemsGroup = ViewBindings.findChildViewById(rootView, id);
      if (nonContractHeaderItemsGroup == null) {
        break missingId;
      }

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

      // No lookup because the target is the root, which findChildViewById would not return. The id
      // variable is not updated here, so a failure of this cast cannot be reported by resource
      // name.
      LinearLayout quickBookLayout = (LinearLayout) rootView;

      id = R.id.quickbook_book_button;
      TextView quickbookBookButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookBookButton == null) {
        break missingId;
      }

      id = R.id.quickbook_book_nopay_button;
      TextView quickbookBookNopayButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookBookNopayButton == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_click_view_area;
      View quickbookCurrentPassClickViewArea = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassClickViewArea == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_divider;
      View quickbookCurrentPassDivider = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassDivider == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_label;
      TextView quickbookCurrentPassLabel = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassLabel == null) {
        break missingId;
      }

      id = R.id.quickbook_current_pass_name;
      TextView quickbookCurrentPassName = ViewBindings.findChildViewById(rootView, id);
      if (quickbookCurrentPassName == null) {
        break missingId;
      }

      id = R.id.quickbook_gc_balance_pretext;
      TextView quickbookGcBalancePretext = ViewBindings.findChildViewById(rootView, id);
      if (quickbookGcBalancePretext == null) {
        break missingId;
      }

      id = R.id.quickbook_gc_balance_value;
      TextView quickbookGcBalanceValue = ViewBindings.findChildViewById(rootView, id);
      if (quickbookGcBalanceValue == null) {
        break missingId;
      }

      id = R.id.quickbook_giftcard_button;
      RelativeLayout quickbookGiftcardButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookGiftcardButton == null) {
        break missingId;
      }

      // Bound like any other child; nothing in this class shows, hides or starts the ProgressBar.
      id = R.id.quickbook_loading;
      ProgressBar quickbookLoading = ViewBindings.findChildViewById(rootView, id);
      if (quickbookLoading == null) {
        break missingId;
      }

      id = R.id.quickbook_main_container;
      LinearLayout quickbookMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickbookMainContainer == null) {
        break missingId;
      }

      id = R.id.quickbook_main_nopay_container;
      ConstraintLayout quickbookMainNopayContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickbookMainNopayContainer == null) {
        break missingId;
      }

      id = R.id.quickbook_nopay_bookability_divider;
      View quickbookNopayBookabilityDivider = ViewBindings.findChildViewById(rootView, id);
      if (quickbookNopayBookabilityDivider == null) {
        break missingId;
      }

      id = R.id.quickbook_nopay_bookability_status;
      TextView quickbookNopayBookabilityStatus = ViewBindings.findChildViewById(rootView, id);
      if (quickbookNopayBookabilityStatus == null) {
        break missingId;
      }

      id = R.id.quickbook_nopay_bookability_sub_text;
      TextView quickbookNopayBookabilitySubText = ViewBindings.findChildViewById(rootView, id);
      if (quickbookNopayBookabilitySubText == null) {
        break missingId;
      }

      id = R.id.quickbook_order_summary_info;
      ImageView quickbookOrderSummaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderSummaryInfo == null) {
        break missingId;
      }

      id = R.id.quickbook_order_total;
      TextView quickbookOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderTotal == null) {
        break missingId;
      }

      id = R.id.quickbook_order_total_details_container;
      ConstraintLayout quickbookOrderTotalDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderTotalDetailsContainer == null) {
        break missingId;
      }

      id = R.id.quickbook_order_total_row;
      LinearLayout quickbookOrderTotalRow = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderTotalRow == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector;
      LinearLayout quickbookPaymentSelector = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelector == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector_image;
      ImageView quickbookPaymentSelectorImage = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelectorImage == null) {
        break missingId;
      }

      id = R.id.quickbook_payment_selector_text;
      TextView quickbookPaymentSelectorText = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPaymentSelectorText == null) {
        break missingId;
      }

      id = R.id.quickbook_popt_button;
      ConstraintLayout quickbookPoptButton = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptButton == null) {
        break missingId;
      }

      id = R.id.quickbook_popt_name;
      TextView quickbookPoptName = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptName == null) {
        break missingId;
      }

      id = R.id.quickbook_popt_price;
      TextView quickbookPoptPrice = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptPrice == null) {
        break missingId;
      }

      id = R.id.quickbook_popt_slash_price;
      TextView quickbookPoptSlashPrice = ViewBindings.findChildViewById(rootView, id);
      if (quickbookPoptSlashPrice == null) {
        break missingId;
      }

      id = R.id.quickbook_tos;
      TextView quickbookTos = ViewBindings.findChildViewById(rootView, id);
      if (quickbookTos == null) {
        break missingId;
      }

      id = R.id.quickbook_tos_sub_text;
      TextView quickbookTosSubText = ViewBindings.findChildViewById(rootView, id);
      if (quickbookTosSubText == null) {
        break missingId;
      }

      id = R.id.quickbook_use_gc_prompt;
      TextView quickbookUseGcPrompt = ViewBindings.findChildViewById(rootView, id);
      if (quickbookUseGcPrompt == null) {
        break missingId;
      }

      // Both RecyclerViews must exist even if a screen uses only one, since a missing one stops
      // binding for the whole layout.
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

      // Guidelines are looked up like ordinary views because ConstraintLayout adds them to the
      // tree as children.
      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.text_apm_status;
      TextView textApmStatus = ViewBindings.findChildViewById(rootView, id);
      if (textApmStatus == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Last required lookup; once it passes, every local passed to the constructor has been
      // checked for null.
      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      // The cast repeats the one made for quickBookLayout, so both arguments are the same object.
      // The two nested bindings are passed rather than their raw root views.
      return new ViewQuickbookBinding((LinearLayout) rootView, alacarteItemExpiration, cardType,
          clBookForLayout, classDate, classLocation, className, classRowType, classTime, close,
          contractDetailsLayoutBinding, divider1, divider2, dividerBookFor, editPricingOptionIcon,
          includeBookForLayoutBinding, nonContractHeaderItemsGroup, orderDetailDiscountAmount,
          orderDetailDiscountGroup, orderDetailDiscountLabel, orderDetailSubtotalAmount,
          orderDetailSubtotalLabel, orderDetailTaxAmount, orderDetailTaxLabel,
          orderDetailTotalAmount, orderDetailTotalLabel, quickBookLayout, quickbookBookButton,
          quickbookBookNopayButton, quickbookCurrentPassClickViewArea, quickbookCurrentPassDivider,
          quickbookCurrentPassLabel, quickbookCurrentPassName, quickbookGcBalancePretext,
          quickbookGcBalanceValue, quickbookGiftcardButton, quickbookLoading, quickbookMainContainer,
          quickbookMainNopayContainer, quickbookNopayBookabilityDivider,
          quickbookNopayBookabilityStatus, quickbookNopayBookabilitySubText,
          quickbookOrderSummaryInfo, quickbookOrderTotal, quickbookOrderTotalDetailsContainer,
          quickbookOrderTotalRow, quickbookPaymentSelector, quickbookPaymentSelectorImage,
          quickbookPaymentSelectorText, quickbookPoptButton, quickbookPoptName, quickbookPoptPrice,
          quickbookPoptSlashPrice, quickbookTos, quickbookTosSubText, quickbookUseGcPrompt,
          rvServiceFeeWithTax, rvServiceFeeWithoutTax, startGuide, textApmStatus, topGuide,
          totalTitle);
    }
    // Reached only through a break, so id still holds the id assigned just before the failed
    // lookup. For example, if card_type is absent, alacarte_item_expiration passes, id becomes
    // R.id.card_type, and getResourceName returns a package:type/entry string ending in
    // id/card_type. If the id were not a known resource, getResourceName would throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so callers can catch one type for any absent required view;
    // the message names exactly one id, the first one missing in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
