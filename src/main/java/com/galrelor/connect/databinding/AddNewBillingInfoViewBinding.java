/*
 * Binds the billing address form layout. Its RelativeLayout root also fills the
 * addBillingAddressLayout field, and it holds EditText and TextInputLayout pairs, two Spinners, a
 * SeeAllSubHeader and a TextView save control. bind first takes the root by cast and then looks up
 * ten children in a fixed order. It either returns a fully populated binding or throws with the
 * resource name of the first ID it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class AddNewBillingInfoViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout addBillingAddressLayout;

  /**
   * Held separately from the TextInputLayout field with the same prefix. bind finds each of the
   * two by its own ID, so both IDs must be present.
   */
  @NonNull
  public final EditText addressEditText;

  @NonNull
  public final TextInputLayout addressView;

  @NonNull
  public final SeeAllSubHeader billingInfoHeader;

  @NonNull
  public final EditText cityEditText;

  @NonNull
  public final TextInputLayout cityView;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final EditText zipEditText;

  @NonNull
  public final TextInputLayout zipView;

  /**
   * Receives the root twice, as rootView and as addBillingAddressLayout. bind passes the same
   * RelativeLayout for both.
   */
  private AddNewBillingInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addBillingAddressLayout, @NonNull EditText addressEditText,
      @NonNull TextInputLayout addressView, @NonNull SeeAllSubHeader billingInfoHeader,
      @NonNull EditText cityEditText, @NonNull TextInputLayout cityView,
      @NonNull Spinner countrySpinner, @NonNull TextView saveButton, @NonNull Spinner stateSpinner,
      @NonNull EditText zipEditText, @NonNull TextInputLayout zipView) {
    this.rootView = rootView;
    this.addBillingAddressLayout = addBillingAddressLayout;
    this.addressEditText = addressEditText;
    this.addressView = addressView;
    this.billingInfoHeader = billingInfoHeader;
    this.cityEditText = cityEditText;
    this.cityView = cityView;
    this.countrySpinner = countrySpinner;
    this.saveButton = saveButton;
    this.stateSpinner = stateSpinner;
    this.zipEditText = zipEditText;
    this.zipView = zipView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewBillingInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the result to parent explicitly, so the returned root is
   * the layout root itself. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static AddNewBillingInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_new_billing_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewBillingInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken by cast because findChildViewById looks only among rootView's children and would
      // never return the root itself. A root that is not a RelativeLayout throws
      // ClassCastException here, before any child lookup.
      RelativeLayout addBillingAddressLayout = (RelativeLayout) rootView;

      // id is set before each lookup, so a break leaves it holding the ID that was not found.
      id = R.id.address_edit_text;
      EditText addressEditText = ViewBindings.findChildViewById(rootView, id);
      if (addressEditText == null) {
        break missingId;
      }

      id = R.id.address_view;
      TextInputLayout addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.billing_info_header;
      SeeAllSubHeader billingInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoHeader == null) {
        break missingId;
      }

      id = R.id.city_edit_text;
      EditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.city_view;
      TextInputLayout cityView = ViewBindings.findChildViewById(rootView, id);
      if (cityView == null) {
        break missingId;
      }

      id = R.id.country_spinner;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.save_button;
      // Bound as a TextView, so any view with this ID that is not a TextView or subclass fails the
      // implicit cast at this assignment.
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.state_spinner;
      Spinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.zip_edit_text;
      EditText zipEditText = ViewBindings.findChildViewById(rootView, id);
      if (zipEditText == null) {
        break missingId;
      }

      id = R.id.zip_view;
      TextInputLayout zipView = ViewBindings.findChildViewById(rootView, id);
      if (zipView == null) {
        break missingId;
      }

      // rootView already passed this same cast at the start of the block, so this cast cannot
      // fail.
      return new AddNewBillingInfoViewBinding((RelativeLayout) rootView, addBillingAddressLayout,
          addressEditText, addressView, billingInfoHeader, cityEditText, cityView, countrySpinner,
          saveButton, stateSpinner, zipEditText, zipView);
    }
    // Reached only through a break. The full resource name of the missing ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
