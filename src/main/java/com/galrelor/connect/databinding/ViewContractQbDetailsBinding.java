/*
 * Wraps the view_contract_qb_details layout, whose root is a ConstraintLayout, in a holder of 18
 * typed, final view references. The inflate overloads inflate that layout and pass its root to
 * bind. bind resolves each view by R.id in field name order and throws on the first absent one, so
 * a returned holder always has all 18 set. Only bind calls the private constructor, and the holder
 * keeps nothing beyond these references.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * Exposes its root through the ViewBinding interface; the fields are final, so one holder stays
 * tied to one inflated hierarchy for its lifetime.
 */
public final class ViewContractQbDetailsBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to ConstraintLayout there; it is private and reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contractDetailsDueDate;

  @NonNull
  public final TextView contractDetailsDueDateLabel;

  @NonNull
  public final TextView contractDetailsDuration;

  @NonNull
  public final TextView contractDetailsDurationLabel;

  @NonNull
  public final TextView contractDetailsPaymentAmount;

  @NonNull
  public final TextView contractDetailsPaymentAmountLabel;

  @NonNull
  public final TextView contractDetailsPaymentAmountNote;

  @NonNull
  public final TextView contractDetailsRenewsDate;

  @NonNull
  public final TextView contractDetailsRenewsDateFtc;

  @NonNull
  public final TextView contractDetailsRenewsDateLabel;

  @NonNull
  public final TextView contractDetailsRenewsDateLabelFtc;

  @NonNull
  public final TextView contractDetailsStartDate;

  @NonNull
  public final TextView contractDetailsStartLabel;

  /**
   * One of four Group fields. Changing a Group's visibility changes it on all the views the Group
   * references, so each of these toggles a set of views at once.
   */
  @NonNull
  public final Group contractsDurationGroup;

  @NonNull
  public final Group contractsRecurringPaymentGroup;

  @NonNull
  public final Group contractsRenewsGroup;

  @NonNull
  public final Group contractsRenewsGroupFtc;

  @NonNull
  public final View divider;

  /**
   * Only bind calls this, after checking each argument for null; the parameter order must line up
   * with the argument list there.
   */
  private ViewContractQbDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractDetailsDueDate, @NonNull TextView contractDetailsDueDateLabel,
      @NonNull TextView contractDetailsDuration, @NonNull TextView contractDetailsDurationLabel,
      @NonNull TextView contractDetailsPaymentAmount,
      @NonNull TextView contractDetailsPaymentAmountLabel,
      @NonNull TextView contractDetailsPaymentAmountNote,
      @NonNull TextView contractDetailsRenewsDate, @NonNull TextView contractDetailsRenewsDateFtc,
      @NonNull TextView contractDetailsRenewsDateLabel,
      @NonNull TextView contractDetailsRenewsDateLabelFtc,
      @NonNull TextView contractDetailsStartDate, @NonNull TextView contractDetailsStartLabel,
      @NonNull Group contractsDurationGroup, @NonNull Group contractsRecurringPaymentGroup,
      @NonNull Group contractsRenewsGroup, @NonNull Group contractsRenewsGroupFtc,
      @NonNull View divider) {
    this.rootView = rootView;
    this.contractDetailsDueDate = contractDetailsDueDate;
    this.contractDetailsDueDateLabel = contractDetailsDueDateLabel;
    this.contractDetailsDuration = contractDetailsDuration;
    this.contractDetailsDurationLabel = contractDetailsDurationLabel;
    this.contractDetailsPaymentAmount = contractDetailsPaymentAmount;
    this.contractDetailsPaymentAmountLabel = contractDetailsPaymentAmountLabel;
    this.contractDetailsPaymentAmountNote = contractDetailsPaymentAmountNote;
    this.contractDetailsRenewsDate = contractDetailsRenewsDate;
    this.contractDetailsRenewsDateFtc = contractDetailsRenewsDateFtc;
    this.contractDetailsRenewsDateLabel = contractDetailsRenewsDateLabel;
    this.contractDetailsRenewsDateLabelFtc = contractDetailsRenewsDateLabelFtc;
    this.contractDetailsStartDate = contractDetailsStartDate;
    this.contractDetailsStartLabel = contractDetailsStartLabel;
    this.contractsDurationGroup = contractsDurationGroup;
    this.contractsRecurringPaymentGroup = contractsRecurringPaymentGroup;
    this.contractsRenewsGroup = contractsRenewsGroup;
    this.contractsRenewsGroupFtc = contractsRenewsGroupFtc;
    this.divider = divider;
  }

  /**
   * Returns the root with its concrete ConstraintLayout type rather than plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static ViewContractQbDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContractQbDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Passing false keeps the returned view the
    // layout root rather than parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.view_contract_qb_details, parent, false);
    // A null parent with attachToParent true ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a failed lookup leaves it inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids and whose own class is ConstraintLayout. A
   * root of another class passes every lookup and then fails with ClassCastException at the
   * constructor call.
   */
  @NonNull
  public static ViewContractQbDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the return and lands on the throw, with id left at the
    // value that failed.
    missingId: {
      // The order of lookups decides the error: if both contract_details_due_date and divider were
      // absent, only contract_details_due_date would be named.
      id = R.id.contract_details_due_date;
      // A view with this id that is not a TextView fails the implicit cast with ClassCastException
      // before the null check runs.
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

      id = R.id.contract_details_payment_amount_note;
      TextView contractDetailsPaymentAmountNote = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsPaymentAmountNote == null) {
        break missingId;
      }

      id = R.id.contract_details_renews_date;
      TextView contractDetailsRenewsDate = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsRenewsDate == null) {
        break missingId;
      }

      // This id is distinct from contract_details_renews_date above; both must exist, since every
      // lookup here is required.
      id = R.id.contract_details_renews_date_ftc;
      TextView contractDetailsRenewsDateFtc = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsRenewsDateFtc == null) {
        break missingId;
      }

      id = R.id.contract_details_renews_date_label;
      TextView contractDetailsRenewsDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsRenewsDateLabel == null) {
        break missingId;
      }

      id = R.id.contract_details_renews_date_label_ftc;
      TextView contractDetailsRenewsDateLabelFtc = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsRenewsDateLabelFtc == null) {
        break missingId;
      }

      id = R.id.contract_details_start_date;
      TextView contractDetailsStartDate = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsStartDate == null) {
        break missingId;
      }

      id = R.id.contract_details_start_label;
      TextView contractDetailsStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (contractDetailsStartLabel == null) {
        break missingId;
      }

      id = R.id.contracts_duration_group;
      Group contractsDurationGroup = ViewBindings.findChildViewById(rootView, id);
      if (contractsDurationGroup == null) {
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

      id = R.id.contracts_renews_group_ftc;
      Group contractsRenewsGroupFtc = ViewBindings.findChildViewById(rootView, id);
      if (contractsRenewsGroupFtc == null) {
        break missingId;
      }

      // Assigned to plain View, so the cast always succeeds and only presence is tested.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The argument order mirrors the constructor; swapping two TextViews would still compile, so
      // keep the two aligned by hand.
      return new ViewContractQbDetailsBinding((ConstraintLayout) rootView, contractDetailsDueDate,
          contractDetailsDueDateLabel, contractDetailsDuration, contractDetailsDurationLabel,
          contractDetailsPaymentAmount, contractDetailsPaymentAmountLabel,
          contractDetailsPaymentAmountNote, contractDetailsRenewsDate, contractDetailsRenewsDateFtc,
          contractDetailsRenewsDateLabel, contractDetailsRenewsDateLabelFtc,
          contractDetailsStartDate, contractDetailsStartLabel, contractsDurationGroup,
          contractsRecurringPaymentGroup, contractsRenewsGroup, contractsRenewsGroupFtc, divider);
    }
    // getResourceName yields a package:type/entry name, e.g. "Missing required view with ID:
    // <package>:id/divider".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
