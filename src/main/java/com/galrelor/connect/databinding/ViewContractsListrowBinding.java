/*
 * Binds a list-row layout with two text views, one for a contract name and one for a price.
 * inflate builds the row and hands it to bind. bind looks up both children under the root in order
 * and throws a NullPointerException naming the first missing ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewContractsListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contractName;

  @NonNull
  public final TextView contractPrice;

  /**
   * Private; bind is the only caller, and it passes only non-null children.
   */
  private ViewContractsListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contractName, @NonNull TextView contractPrice) {
    this.rootView = rootView;
    this.contractName = contractName;
    this.contractPrice = contractPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContractsListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContractsListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; only the explicit addView below does, and that call requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_contracts_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContractsListrowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If contract_name is missing, the block exits before contract_price is looked up, so only the
    // first absent view is ever reported.
    missingId: {
      id = R.id.contract_name;
      TextView contractName = ViewBindings.findChildViewById(rootView, id);
      if (contractName == null) {
        break missingId;
      }

      id = R.id.contract_price;
      TextView contractPrice = ViewBindings.findChildViewById(rootView, id);
      if (contractPrice == null) {
        break missingId;
      }

      return new ViewContractsListrowBinding((ConstraintLayout) rootView, contractName,
          contractPrice);
    }
    // Builds the error text from the resource name, which is more readable than the raw integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
