/*
 * Wraps the view_contract_details_old layout, whose root is a RelativeLayout, in a holder of
 * typed, final references to 29 of its descendant views. Both inflate overloads inflate that
 * layout and hand the root to bind. bind looks up each view by R.id in a fixed order and either
 * builds the holder or throws on the first view it cannot find. The constructor is private, so
 * every instance comes out of bind and none of its view fields can be null. The holder keeps no
 * state beyond these references, and the views themselves stay owned by the inflated hierarchy.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Implementing ViewBinding lets code that only knows that interface reach the root through
 * getRoot.
 */
public final class ViewContractDetailsOldBinding implements ViewBinding {
  /**
   * The same object given to bind, narrowed to RelativeLayout by the cast there; it is kept
   * private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView contractDetailsChange;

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
  public final FrameLayout contractDetailsNextContainer;

  @NonNull
  public final TextView contractDetailsPaymentAmount;

  @NonNull
  public final TextView contractDetailsPaymentAmountLabel;

  @NonNull
  public final ProgressBar contractDetailsProgress;

  @NonNull
  public final TextView contractDetailsRenewsDate;

  @NonNull
  public final TextView contractDetailsRenewsDateLabel;

  @NonNull
  public final NestedScrollView contractDetailsScrollView;

  @NonNull
  public final TextView contractDetailsStartDate;

  @NonNull
  public final TextView contractDetailsTotal;

  @NonNull
  public final TextView contractDetailsTotalLabel;

  @NonNull
  public final TextView contractTitle;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so one
   * call shows or hides that whole set. The same holds for the other two Group fields.
   */
  @NonNull
  public final Group contractsRecurringPaymentGroup;

  @NonNull
  public final Group contractsRenewsGroup;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * Declared as the custom SimpleExpandableTextView, so the lookup in bind casts to that class
   * rather than to TextView.
   */
  @NonNull
  public final SimpleExpandableTextView descriptionText;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final Group groupContractDuration;

  @NonNull
  public final TextView itemsLabel;

  @NonNull
  public final TextView itemsText;

  @NonNull
  public final TextView paymentDetailsLabel;

  @NonNull
  public final ConstraintLayout scrollViewLayout;

  @NonNull
  public final TextView siteName;

  /**
   * Private, so bind is the only caller, and bind has already null-checked every argument before
   * it gets here.
   */
  private ViewContractDetailsOldBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView contractDetailsChange, @NonNull TextView contractDetailsDueDate,
      @NonNull TextView contractDetailsDueDateLabel, @NonNull TextView contractDetailsDuration,
      @NonNull TextView contractDetailsDurationLabel, @NonNull TextView contractDetailsNext,
      @NonNull FrameLayout contractDetailsNextContainer,
      @NonNull TextView contractDetailsPaymentAmount,
      @NonNull TextView contractDetailsPaymentAmountLabel,
      @NonNull ProgressBar contractDetailsProgress, @NonNull TextView contractDetailsRenewsDate,
      @NonNull TextView contractDetailsRenewsDateLabel,
      @NonNull NestedScrollView contractDetailsScrollView,
      @NonNull TextView contractDetailsStartDate, @NonNull TextView contractDetailsTotal,
      @NonNull TextView contractDetailsTotalLabel, @NonNull TextView contractTitle,
      @NonNull Group contractsRecurringPaymentGroup, @NonNull Group contractsRenewsGroup,
      @NonNull TextView descriptionLabel, @NonNull SimpleExpandableTextView descriptionText,
      @NonNull View divider, @NonNull View divider1, @NonNull Group groupContractDuration,
      @NonNull TextView itemsLabel, @NonNull TextView itemsText,
      @NonNull TextView paymentDetailsLabel, @NonNull ConstraintLayout scrollViewLayout,
      @NonNull TextView siteName) {
    // Reference copies only; the views are neither detached from nor copied out of their
    // hierarchy.
    this.rootView = rootView;
    this.contractDetailsChange = contractDetailsChange;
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
    this.contractDetailsRenewsDateLabel = contractDetailsRenewsDateLabel;
    this.contractDetailsScrollView = contractDetailsScrollView;
    this.contractDetailsStartDate = contractDetailsStartDate;
    this.contractDetailsTotal = contractDetailsTotal;
    this.contractDetailsTotalLabel = contractDetailsTotalLabel;
    this.contractTitle = contractTitle;
    this.contractsRecurringPaymentGroup = contractsRecurringPaymentGroup;
    this.contractsRenewsGroup = contractsRenewsGroup;
    this.descriptionLabel = descriptionLabel;
    this.descriptionText = descriptionText;
    this.divider = divider;
    this.divider1 = divider1;
    this.groupContractDuration = groupContractDuration;
    this.itemsLabel = itemsLabel;
    this.itemsText = itemsText;
    this.paymentDetailsLabel = paymentDetailsLabel;
    this.scrollViewLayout = scrollViewLayout;
    this.siteName = siteName;
  }

  /**
   * Narrows the interface's View return type to RelativeLayout, matching the cast made in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is created without layout params from a container and is not
   * attached; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ViewContractDetailsOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContractDetailsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from the parent's type.
    // Passing false makes inflate return the layout's own root instead of parent, which is what
    // bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.view_contract_details_old, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so if a view is absent the exception is thrown with
    // the root already attached to parent.
    return bind(root);
  }

  /**
   * Also usable on a hierarchy inflated elsewhere, provided its root is a RelativeLayout. Any
   * other root type fails with ClassCastException at the constructor call, and only after all 29
   * lookups have succeeded.
   */
  @NonNull
  public static ViewContractDetailsOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block acts as a forward jump: each failed lookup breaks past the return to the
    // throw below, and id still holds the id that was not found.
    missingId: {
      // Lookups run in field name order, so when several views are absent only the first is
      // reported. If contract_details_change and site_name were both gone, the message would name
      // contract_details_change.
      id = R.id.contract_details_change;
      // findChildViewById returns null when no view below rootView has this id. The assignment to
      // TextView adds a checked cast, so a view with this id but an unrelated class throws
      // ClassCastException here instead of reaching the null check.
      TextView contractDetailsChange = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsChange == null) {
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
      FrameLayout contractDetailsNextContainer = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.contract_details_renews_date_label;
      TextView contractDetailsRenewsDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsRenewsDateLabel == null) {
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

      id = R.id.contracts_renews_group;
      Group contractsRenewsGroup = ViewBindings.findChildViewById(rootView, id);
      if (contractsRenewsGroup == null) {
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

      // Typed as View, so any widget class carrying this id passes; only its presence is checked.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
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
      ConstraintLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.site_name;
      TextView siteName = ViewBindings.findChildViewById(rootView, id);
      if (siteName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. A swapped pair of TextViews
      // would still compile, so adding or reordering a view means keeping the field, the
      // constructor signature, its assignment and this call aligned by hand.
      return new ViewContractDetailsOldBinding((RelativeLayout) rootView, contractDetailsChange,
          contractDetailsDueDate, contractDetailsDueDateLabel, contractDetailsDuration,
          contractDetailsDurationLabel, contractDetailsNext, contractDetailsNextContainer,
          contractDetailsPaymentAmount, contractDetailsPaymentAmountLabel, contractDetailsProgress,
          contractDetailsRenewsDate, contractDetailsRenewsDateLabel, contractDetailsScrollView,
          contractDetailsStartDate, contractDetailsTotal, contractDetailsTotalLabel, contractTitle,
          contractsRecurringPaymentGroup, contractsRenewsGroup, descriptionLabel, descriptionText,
          divider, divider1, groupContractDuration, itemsLabel, itemsText, paymentDetailsLabel,
          scrollViewLayout, siteName);
    }
    // Reached only through a break. getResourceName turns the int id into a package:type/entry
    // name, so the message reads like "Missing required view with ID: <package>:id/items_text".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a handler catching that type also catches this mismatch
    // between layout and holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
