/*
 * Binds the billing-address selection layout to typed fields: a NonScrollListView, two TextView
 * buttons and the RelativeLayout root. inflate builds the view tree and passes it to bind. bind
 * looks up each child by id and either returns a binding holding all of them or throws, naming the
 * first id it could not find. The fields are final and set only in the private constructor, so a
 * binding can come only from inflate or bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.NonScrollListView;
import com.galrelor.connect.R;

public final class SelectExistingBillingAddressViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NonScrollListView billingAddressList;

  @NonNull
  public final TextView newBillingAddressButton;

  @NonNull
  public final TextView saveBillingAddressButton;

  @NonNull
  public final RelativeLayout selectBillingAddressLayout;

  private SelectExistingBillingAddressViewBinding(@NonNull RelativeLayout rootView,
      @NonNull NonScrollListView billingAddressList,
      @NonNull TextView newBillingAddressButton, @NonNull TextView saveBillingAddressButton,
      @NonNull RelativeLayout selectBillingAddressLayout) {
    this.rootView = rootView;
    this.billingAddressList = billingAddressList;
    this.newBillingAddressButton = newBillingAddressButton;
    this.saveBillingAddressButton = saveBillingAddressButton;
    this.selectBillingAddressLayout = selectBillingAddressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes produce no layout params and the
   * view stays detached until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static SelectExistingBillingAddressViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectExistingBillingAddressViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params here, and the addView below does the
    // attaching; attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.select_existing_billing_address_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectExistingBillingAddressViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named.
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw with id
    // still set to the view being sought. For example, if the list is found but
    // new_billing_address_button is not, the message names that button's id and the save button is
    // never looked up.
    missingId: {
      id = R.id.billing_address_list;
      NonScrollListView billingAddressList = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressList == null) {
        break missingId;
      }

      id = R.id.new_billing_address_button;
      TextView newBillingAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (newBillingAddressButton == null) {
        break missingId;
      }

      id = R.id.save_billing_address_button;
      TextView saveBillingAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (saveBillingAddressButton == null) {
        break missingId;
      }

      // selectBillingAddressLayout is the root itself, taken by a cast rather than a lookup,
      // because findChildViewById searches below the root; a root that is not a RelativeLayout
      // throws ClassCastException.
      RelativeLayout selectBillingAddressLayout = (RelativeLayout) rootView;

      return new SelectExistingBillingAddressViewBinding((RelativeLayout) rootView,
          billingAddressList, newBillingAddressButton, saveBillingAddressButton,
          selectBillingAddressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
