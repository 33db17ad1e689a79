/*
 * Binds the contract-details layout to typed fields. inflate builds the tree from
 * R.layout.view_contract_details and passes its root to bind, which looks up each required child
 * by id and hands them all to the private constructor in one call. Every field is final and set
 * once, so a binding always reflects the tree it was built from and never queries it again. If any
 * child is absent, bind throws a NullPointerException naming the first missing id and creates no
 * binding. A root that is not a RelativeLayout fails with ClassCastException, but only after all
 * the child lookups have succeeded.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.connect.R;

public final class ViewContractDetailsBinding implements ViewBinding {
  /**
   * This is the view passed to bind, and getRoot returns it. Unlike every other field it is not
   * found by id; it is cast directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contractDetailsChange;

  @NonNull
  public final TextView contractDetailsDiscount;

  /**
   * A ConstraintLayout Group has no content of its own. Its visibility is applied to the views it
   * references, so those views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group contractDetailsDiscountGroup;

  @NonNull
  public final TextView contractDetailsDiscountLabel;

  @NonNull
  public final TextView contractDetailsDueDate;

  @NonNull
  public final TextView contractDetailsDueDateLabel;

  @NonNull
  public final TextView contractDetailsDuration;

  @NonNull
  public final TextView contractDetailsDurationLabel;

  @NonNull
  public final TextView contractDetailsNext;

  @NonNull
  public final LinearLayout contractDetailsNextContainer;

  @NonNull
  public final TextView contractDetailsPaymentAmount;

  @NonNull
  public final TextView contractDetailsPaymentAmountLabel;

  /**
   * The layout must declare this id as a ProgressBar or a subclass of it, or the lookup in bind
   * fails its cast.
   */
  @NonNull
  public final ProgressBar contractDetailsProgress;

  @NonNull
  public final TextView contractDetailsRenewsDate;

  /**
   * This view and scrollViewLayout are found by id anywhere under the root, so moving them deeper
   * in the layout does not change how bind finds them.
   */
  @NonNull
  public final NestedScrollView contractDetailsScrollView;

  @NonNull
  public final TextView contractDetailsStartDate;

  @NonNull
  public final TextView contractDetailsTotal;

  @NonNull
  public final TextView contractDetailsTotalLabel;

  @NonNull
  public final TextView contractTermsAndConditions;

  @NonNull
  public final TextView contractTitle;

  /**
   * This is another Group, so its visibility reaches only the views it references, as with
   * contractDetailsDiscountGroup.
   */
  @NonNull
  public final Group contractsRecurringPaymentGroup;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * The field has the custom SimpleExpandableTextView type. The layout must use that class for
   * description_text, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SimpleExpandableTextView descriptionText;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View dividerAutoRenews;

  @NonNull
  public final View dividerTAndC;

  /**
   * This Group works the same way as the other two: changing its visibility affects the views it
   * references, not a container.
   */
  @NonNull
  public final Group groupContractDuration;

  @NonNull
  public final TextView itemsLabel;

  @NonNull
  public final TextView itemsText;

  @NonNull
  public final TextView paymentDetailsLabel;

  /**
   * This ConstraintLayout sits inside the tree and is a separate view from the RelativeLayout
   * root.
   */
  @NonNull
  public final ConstraintLayout scrollViewLayout;

  @NonNull
  public final TextView siteName;

  private ViewContractDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contractDetailsChange, @NonNull TextView contractDetailsDiscount,
      @NonNull Group contractDetailsDiscountGroup, @NonNull TextView contractDetailsDiscountLabel,
      @NonNull TextView contractDetailsDueDate, @NonNull TextView contractDetailsDueDateLabel,
      @NonNull TextView contractDetailsDuration, @NonNull TextView contractDetailsDurationLabel,
      @NonNull TextView contractDetailsNext, @NonNull LinearLayout contractDetailsNextContainer,
      @NonNull TextView contractDetailsPaymentAmount,
      @NonNull TextView contractDetailsPaymentAmountLabel,
      @NonNull ProgressBar contractDetailsProgress, @NonNull TextView contractDetailsRenewsDate,
      @NonNull NestedScrollView contractDetailsScrollView,
      @NonNull TextView contractDetailsStartDate, @NonNull TextView contractDetailsTotal,
      @NonNull TextView contractDetailsTotalLabel, @NonNull TextView contractTermsAndConditions,
      @NonNull TextView contractTitle, @NonNull Group contractsRecurringPaymentGroup,
      @NonNull TextView descriptionLabel, @NonNull SimpleExpandableTextView descriptionText,
      @NonNull View divider, @NonNull View divider1, @NonNull View dividerAutoRenews,
      @NonNull View dividerTAndC, @NonNull Group groupContractDuration,
      @NonNull TextView itemsLabel, @NonNull TextView itemsText,
      @NonNull TextView paymentDetailsLabel, @NonNull ConstraintLayout scrollViewLayout,
      @NonNull TextView siteName) {
    this.rootView = rootView;
    this.contractDetailsChange = contractDetailsChange;
    this.contractDetailsDiscount = contractDetailsDiscount;
    this.contractDetailsDiscountGroup = contractDetailsDiscountGroup;
    this.contractDetailsDiscountLabel = contractDetailsDiscountLabel;
    this.contractDetailsDueDate = contractDetailsDueDate;
    this.contractDetailsDueDateLabel = contractDetailsDueDateLabel;
    this.contractDetailsDuration = contractDetailsDuration;
    this.contractDetailsDurationLabel = contractDetailsDurationLabel;
    this.contractDetailsNext = contractDetailsNext;
    this.contractDetailsNextContainer = contractDetailsNextContainer;
    this.contractDetailsPaymentAmount = contractDetailsPaymentAmount;
    this.contractDetailsPaymentAmountLabel = contractDetailsPaymentAmountLabel;
    this.contractDetailsProgress = contractDetailsProgress;
    this.contractDetailsRenewsDate = contractDetailsRenewsDate;
    this.contractDetailsScrollView = contractDetailsScrollView;
    this.contractDetailsStartDate = contractDetailsStartDate;
    this.contractDetailsTotal = contractDetailsTotal;
    this.contractDetailsTotalLabel = contractDetailsTotalLabel;
    this.contractTermsAndConditions = contractTermsAndConditions;
    this.contractTitle = contractTitle;
    this.contractsRecurringPaymentGroup = contractsRecurringPaymentGroup;
    this.descriptionLabel = descriptionLabel;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.divider1 = divider1;
    this.dividerAutoRenews = dividerAutoRenews;
    this.dividerTAndC = dividerTAndC;
    this.groupContractDuration = groupContractDuration;
    this.itemsLabel = itemsLabel;
    this.itemsText = itemsText;
    this.paymentDetailsLabel = paymentDetailsLabel;
    this.scrollViewLayout = scrollViewLayout;
    this.siteName = siteName;
  }

  /**
   * Returns the RelativeLayout handed to bind, with a narrower type than the View declared by
   * ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContractDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached; the caller must add it to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContractDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching happens only through the explicit addView
    // below, so bind gets the layout's own root either way. parent is still passed so the inflater
    // can create matching layout params. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_contract_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContractDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names, and that order decides which id is
      // reported. For example, if both contract_details_change and site_name are absent, the
      // message names contract_details_change.
      id = R.id.contract_details_change;
      // findChildViewById returns its generic type unchecked. A view with this id of another class
      // therefore throws ClassCastException at this assignment rather than the missing-view error,
      // and the same holds for each typed lookup below.
      TextView contractDetailsChange = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsChange == null) {
        break missingId;
      }

      id = R.id.contract_details_discount;
      TextView contractDetailsDiscount = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDiscount == null) {
        break missingId;
      }

      id = R.id.contract_details_discount_group;
      Group contractDetailsDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDiscountGroup == null) {
        break missingId;
      }

      id = R.id.contract_details_discount_label;
      TextView contractDetailsDiscountLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDiscountLabel == null) {
        break missingId;
      }

      id = R.id.contract_details_due_date;
      TextView contractDetailsDueDate = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDueDate == null) {
        break missingId;
      }

      id = R.id.contract_details_due_date_label;
      TextView contractDetailsDueDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDueDateLabel == null) {
        break missingId;
      }

      id = R.id.contract_details_duration;
      TextView contractDetailsDuration = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDuration == null) {
        break missingId;
      }

      id = R.id.contract_details_duration_label;
      TextView contractDetailsDurationLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsDurationLabel == null) {
        break missingId;
      }

      id = R.id.contract_details_next;
      TextView contractDetailsNext = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsNext == null) {
        break missingId;
      }

      id = R.id.contract_details_next_container;
      // This lookup and contract_details_next are checked separately, so removing either the text
      // view or its LinearLayout from the layout stops bind.
      LinearLayout contractDetailsNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsNextContainer == null) {
        break missingId;
      }

      id = R.id.contract_details_payment_amount;
      TextView contractDetailsPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsPaymentAmount == null) {
        break missingId;
      }

      id = R.id.contract_details_payment_amount_label;
      TextView contractDetailsPaymentAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsPaymentAmountLabel == null) {
        break missingId;
      }

      id = R.id.contract_details_progress;
      ProgressBar contractDetailsProgress = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsProgress == null) {
        break missingId;
      }

      id = R.id.contract_details_renews_date;
      TextView contractDetailsRenewsDate = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsRenewsDate == null) {
        break missingId;
      }

      id = R.id.contract_details_scroll_view;
      NestedScrollView contractDetailsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsScrollView == null) {
        break missingId;
      }

      id = R.id.contract_details_start_date;
      TextView contractDetailsStartDate = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsStartDate == null) {
        break missingId;
      }

      id = R.id.contract_details_total;
      TextView contractDetailsTotal = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsTotal == null) {
        break missingId;
      }

      id = R.id.contract_details_total_label;
      TextView contractDetailsTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsTotalLabel == null) {
        break missingId;
      }

      id = R.id.contract_terms_and_conditions;
      TextView contractTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (contractTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.contract_title;
      TextView contractTitle = ViewBindings.findChildViewById(rootView, id);
      if (contractTitle == null) {
        break missingId;
      }

      id = R.id.contracts_recurring_payment_group;
      Group contractsRecurringPaymentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contractsRecurringPaymentGroup == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.description_text;
      SimpleExpandableTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.divider;
      // A plain View type means no cast can fail here; only a missing id stops binding. The same
      // applies to the three other divider lookups.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_auto_renews;
      View dividerAutoRenews = ViewBindings.findChildViewById(rootView, id);
      if (dividerAutoRenews == null) {
        break missingId;
      }

      id = R.id.divider_t_and_c;
      View dividerTAndC = ViewBindings.findChildViewById(rootView, id);
      if (dividerTAndC == null) {
        break missingId;
      }

      id = R.id.group_contract_duration;
      Group groupContractDuration = ViewBindings.findChildViewById(rootView, id);
      if (groupContractDuration == null) {
        break missingId;
      }

      id = R.id.items_label;
      TextView itemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemsLabel == null) {
        break missingId;
      }

      id = R.id.items_text;
      TextView itemsText = ViewBindings.findChildViewById(rootView, id);
      if (itemsText == null) {
        break missingId;
      }

      id = R.id.payment_details_label;
      TextView paymentDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetailsLabel == null) {
        break missingId;
      }

      id = R.id.scroll_view_layout;
      // This is looked up like any child, so it is found even though its type matches the
      // ConstraintLayout import and not the root's type.
      ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // bind reaches this point only when every lookup returned non-null. The root cast comes
      // last, so a wrong root type surfaces only after all children are present.
      return new ViewContractDetailsBinding((RelativeLayout) rootView, contractDetailsChange,
          contractDetailsDiscount, contractDetailsDiscountGroup, contractDetailsDiscountLabel,
          contractDetailsDueDate, contractDetailsDueDateLabel, contractDetailsDuration,
          contractDetailsDurationLabel, contractDetailsNext, contractDetailsNextContainer,
          contractDetailsPaymentAmount, contractDetailsPaymentAmountLabel, contractDetailsProgress,
          contractDetailsRenewsDate, contractDetailsScrollView, contractDetailsStartDate,
          contractDetailsTotal, contractDetailsTotalLabel, contractTermsAndConditions,
          contractTitle, contractsRecurringPaymentGroup, descriptionLabel, descriptionText, divider,
          divider1, dividerAutoRenews, dividerTAndC, groupContractDuration, itemsLabel, itemsText,
          paymentDetailsLabel, scrollViewLayout, siteName);
    }
    // id still holds the value set just before the failing lookup. getResourceName turns it into
    // the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
