/*
 * Gives callers typed references to a form's spinner, two text fields with their input layouts,
 * and an opt-in container, switch and label. The layout is inflated straight into a
 * caller-supplied parent, and that parent becomes the binding's root, so the binding wraps a
 * container the caller already owns. bind then resolves all eight children by id in a fixed order
 * and throws on the first one missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;

public final class ViewUserRegistrationBinding implements ViewBinding {
  /**
   * Typed only as View because it is whatever container was handed to inflate or bind, not a view
   * this layout creates.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatSpinner countriesSpinner;

  @NonNull
  public final EditText loginFirstName;

  @NonNull
  public final TextInputLayout loginFirstNameLayout;

  @NonNull
  public final EditText loginLastName;

  @NonNull
  public final TextInputLayout loginLastNameLayout;

  @NonNull
  public final RelativeLayout marketingCheckboxContainer;

  @NonNull
  public final SwitchCompat marketingOptInSwitch;

  @NonNull
  public final TextView marketingOptInText;

  private ViewUserRegistrationBinding(@NonNull View rootView,
      @NonNull AppCompatSpinner countriesSpinner, @NonNull EditText loginFirstName,
      @NonNull TextInputLayout loginFirstNameLayout, @NonNull EditText loginLastName,
      @NonNull TextInputLayout loginLastNameLayout,
      @NonNull RelativeLayout marketingCheckboxContainer,
      @NonNull SwitchCompat marketingOptInSwitch, @NonNull TextView marketingOptInText) {
    this.rootView = rootView;
    this.countriesSpinner = countriesSpinner;
    this.loginFirstName = loginFirstName;
    this.loginFirstNameLayout = loginFirstNameLayout;
    this.loginLastName = loginLastName;
    this.loginLastNameLayout = loginLastNameLayout;
    this.marketingCheckboxContainer = marketingCheckboxContainer;
    this.marketingOptInSwitch = marketingOptInSwitch;
    this.marketingOptInText = marketingOptInText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime. This explicit test turns a null parent into a
    // NullPointerException naming "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, this two-argument inflate attaches the inflated views to parent.
    // No separate addView is needed, and no detached variant exists.
    inflater.inflate(R.layout.view_user_registration, parent);
    // Binding the parent rather than the returned view works because the new children now live
    // inside it. The lookups search the whole parent, so a view already there with one of these
    // ids could be matched first.
    return bind(parent);
  }

  @NonNull
  public static ViewUserRegistrationBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // The order sets which id is reported. For example, if the spinner is present but
    // login_first_name is absent, id still holds login_first_name when the block exits.
    missingId: {
      id = R.id.countries_spinner;
      AppCompatSpinner countriesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countriesSpinner == null) {
        break missingId;
      }

      id = R.id.login_first_name;
      EditText loginFirstName = ViewBindings.findChildViewById(rootView, id);
      if (loginFirstName == null) {
        break missingId;
      }

      id = R.id.login_first_name_layout;
      TextInputLayout loginFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginFirstNameLayout == null) {
        break missingId;
      }

      id = R.id.login_last_name;
      EditText loginLastName = ViewBindings.findChildViewById(rootView, id);
      if (loginLastName == null) {
        break missingId;
      }

      id = R.id.login_last_name_layout;
      TextInputLayout loginLastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLastNameLayout == null) {
        break missingId;
      }

      id = R.id.marketing_checkbox_container;
      RelativeLayout marketingCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (marketingCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.marketing_opt_in_switch;
      SwitchCompat marketingOptInSwitch = ViewBindings.findChildViewById(rootView, id);
      if (marketingOptInSwitch == null) {
        break missingId;
      }

      id = R.id.marketing_opt_in_text;
      TextView marketingOptInText = ViewBindings.findChildViewById(rootView, id);
      if (marketingOptInText == null) {
        break missingId;
      }

      return new ViewUserRegistrationBinding(rootView, countriesSpinner, loginFirstName,
          loginFirstNameLayout, loginLastName, loginLastNameLayout, marketingCheckboxContainer,
          marketingOptInSwitch, marketingOptInText);
    }
    // Resolves the int id to its resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
