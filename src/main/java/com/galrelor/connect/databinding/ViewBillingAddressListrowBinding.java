/*
 * Looks up the street address, city/state/zip and country text views and the
 * select_billing_address_checkbox ImageView inside the view_billing_address_listrow layout, and
 * keeps them with its ConstraintLayout root. Creation runs from inflate to bind to the private
 * constructor. bind either returns a fully populated holder or throws, so no field is null on a
 * returned instance.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewBillingAddressListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cityStateZip;

  @NonNull
  public final TextView country;

  @NonNull
  public final ImageView selectBillingAddressCheckbox;

  @NonNull
  public final TextView streetAddress;

  private ViewBillingAddressListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cityStateZip, @NonNull TextView country,
      @NonNull ImageView selectBillingAddressCheckbox, @NonNull TextView streetAddress) {
    this.rootView = rootView;
    this.cityStateZip = cityStateZip;
    this.country = country;
    this.selectBillingAddressCheckbox = selectBillingAddressCheckbox;
    this.streetAddress = streetAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBillingAddressListrowBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row is created detached, and the caller must add
    // it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBillingAddressListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; the optional addView below is the one place the row joins
    // parent.
    View root = inflater.inflate(R.layout.view_billing_address_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBillingAddressListrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The four finds run in alphabetical id order, and a null at any step breaks out with id still
    // naming that step. For example, a missing country leaves id = R.id.country after
    // city_state_zip was found.
    missingId: {
      id = R.id.city_state_zip;
      TextView cityStateZip = ViewBindings.findChildViewById(rootView, id);
      if (cityStateZip == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.select_billing_address_checkbox;
      ImageView selectBillingAddressCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectBillingAddressCheckbox == null) {
        break missingId;
      }

      id = R.id.street_address;
      TextView streetAddress = ViewBindings.findChildViewById(rootView, id);
      if (streetAddress == null) {
        break missingId;
      }

      // All four children exist at this point. Only the root cast remains, and it throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ViewBillingAddressListrowBinding((ConstraintLayout) rootView, cityStateZip,
          country, selectBillingAddressCheckbox, streetAddress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
