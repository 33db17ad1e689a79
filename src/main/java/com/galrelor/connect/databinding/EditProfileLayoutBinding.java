/*
 * Wraps the edit_profile_layout view tree in one object that holds typed references to its root
 * RelativeLayout and twenty-seven named child views, so callers use fields instead of repeated
 * lookups. Either inflate method builds the tree from the layout resource and passes it to bind. A
 * caller that already has an inflated tree calls bind directly. bind resolves every child by id
 * before constructing anything, so a returned binding always has every field set, and a tree
 * lacking any one of those views makes bind throw instead.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.RoundedImageView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot; every public field is
 * final and assigned once, in the private constructor.
 */
public final class EditProfileLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same object that was handed to bind, narrowed by a
   * cast, so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addDeleteButton;

  @NonNull
  public final EditText addressEditText;

  @NonNull
  public final TextInputLayout addressView;

  @NonNull
  public final EditText cityEditText;

  @NonNull
  public final TextInputLayout cityView;

  @NonNull
  public final TextView countryTitle;

  @NonNull
  public final Spinner countryView;

  @NonNull
  public final EditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameView;

  @NonNull
  public final ImageView genderHelpIcon;

  @NonNull
  public final LinearLayout genderLinearLayout;

  @NonNull
  public final TextView genderTitle;

  @NonNull
  public final Spinner genderView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final EditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameView;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final EditText mobilePhoneEditText;

  @NonNull
  public final TextInputLayout mobilePhoneView;

  @NonNull
  public final TextView stateTitle;

  @NonNull
  public final Spinner stateView;

  @NonNull
  public final TextView tvContactInfo;

  @NonNull
  public final TextView tvPersonalInfo;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final RoundedImageView userImage;

  @NonNull
  public final EditText zipEditText;

  @NonNull
  public final TextInputLayout zipView;

  /**
   * Private, so instances come only from bind, which calls it only after every lookup has returned
   * a non-null view; the constructor just stores the arguments.
   */
  private EditProfileLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addDeleteButton, @NonNull EditText addressEditText,
      @NonNull TextInputLayout addressView, @NonNull EditText cityEditText,
      @NonNull TextInputLayout cityView, @NonNull TextView countryTitle,
      @NonNull Spinner countryView, @NonNull EditText firstNameEditText,
      @NonNull TextInputLayout firstNameView, @NonNull ImageView genderHelpIcon,
      @NonNull LinearLayout genderLinearLayout, @NonNull TextView genderTitle,
      @NonNull Spinner genderView, @NonNull LinearLayout header,
      @NonNull EditText lastNameEditText, @NonNull TextInputLayout lastNameView,
      @NonNull LoadingOverlay loadingOverlay, @NonNull EditText mobilePhoneEditText,
      @NonNull TextInputLayout mobilePhoneView, @NonNull TextView stateTitle,
      @NonNull Spinner stateView, @NonNull TextView tvContactInfo,
      @NonNull TextView tvPersonalInfo, @NonNull TextView userEmail,
      @NonNull RoundedImageView userImage, @NonNull EditText zipEditText,
      @NonNull TextInputLayout zipView) {
    this.rootView = rootView;
    this.addDeleteButton = addDeleteButton;
    this.addressEditText = addressEditText;
    this.addressView = addressView;
    this.cityEditText = cityEditText;
    this.cityView = cityView;
    this.countryTitle = countryTitle;
    this.countryView = countryView;
    this.firstNameEditText = firstNameEditText;
    this.firstNameView = firstNameView;
    this.genderHelpIcon = genderHelpIcon;
    this.genderLinearLayout = genderLinearLayout;
    this.genderTitle = genderTitle;
    this.genderView = genderView;
    this.header = header;
    this.lastNameEditText = lastNameEditText;
    this.lastNameView = lastNameView;
    this.loadingOverlay = loadingOverlay;
    this.mobilePhoneEditText = mobilePhoneEditText;
    this.mobilePhoneView = mobilePhoneView;
    this.stateTitle = stateTitle;
    this.stateView = stateView;
    this.tvContactInfo = tvContactInfo;
    this.tvPersonalInfo = tvPersonalInfo;
    this.userEmail = userEmail;
    this.userImage = userImage;
    this.zipEditText = zipEditText;
    this.zipView = zipView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout parameters are not
   * resolved against any container; the caller must place getRoot itself.
   */
  @NonNull
  public static EditProfileLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the inflater can build layout params for the root, but attaching is
    // forced off here so inflate returns the new root rather than parent, and bind always receives
    // the inflated tree.
    View root = inflater.inflate(R.layout.edit_profile_layout, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in a fixed order, alphabetical by field name from add_delete_button to
   * zip_view; the root itself is not searched for but cast at the end. The result is either a
   * binding with all fields set or an exception.
   */
  @NonNull
  public static EditProfileLayoutBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that could not be found.
    int id;
    missingId: {
      // Each step stores the id before its lookup so that a break reports exactly that view.
      // Example: if add_delete_button and address_edit_text are found but address_view is not, the
      // block exits with id equal to R.id.address_view and the message names that view.
      id = R.id.add_delete_button;
      // findChildViewById returns null when no view under rootView has this id; the result is cast
      // to the declared type on assignment, so a view of another class under the same id fails
      // with ClassCastException, not with the missing-view message.
      TextView addDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (addDeleteButton == null) {
        break missingId;
      }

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

      id = R.id.country_title;
      TextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
        break missingId;
      }

      id = R.id.country_view;
      Spinner countryView = ViewBindings.findChildViewById(rootView, id);
      if (countryView == null) {
        break missingId;
      }

      id = R.id.first_name_edit_text;
      EditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.first_name_view;
      TextInputLayout firstNameView = ViewBindings.findChildViewById(rootView, id);
      if (firstNameView == null) {
        break missingId;
      }

      id = R.id.gender_help_icon;
      ImageView genderHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderHelpIcon == null) {
        break missingId;
      }

      id = R.id.gender_linear_layout;
      LinearLayout genderLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLinearLayout == null) {
        break missingId;
      }

      id = R.id.gender_title;
      TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.gender_view;
      Spinner genderView = ViewBindings.findChildViewById(rootView, id);
      if (genderView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.last_name_edit_text;
      EditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.last_name_view;
      TextInputLayout lastNameView = ViewBindings.findChildViewById(rootView, id);
      if (lastNameView == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.mobile_phone_edit_text;
      EditText mobilePhoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneEditText == null) {
        break missingId;
      }

      id = R.id.mobile_phone_view;
      TextInputLayout mobilePhoneView = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneView == null) {
        break missingId;
      }

      id = R.id.state_title;
      TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      id = R.id.state_view;
      Spinner stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.tv_contact_info;
      TextView tvContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvContactInfo == null) {
        break missingId;
      }

      id = R.id.tv_personal_info;
      TextView tvPersonalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalInfo == null) {
        break missingId;
      }

      id = R.id.user_email;
      TextView userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_image;
      RoundedImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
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

      // Reached only when all twenty-seven lookups succeeded; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new EditProfileLayoutBinding((RelativeLayout) rootView, addDeleteButton,
          addressEditText, addressView, cityEditText, cityView, countryTitle, countryView,
          firstNameEditText, firstNameView, genderHelpIcon, genderLinearLayout, genderTitle,
          genderView, header, lastNameEditText, lastNameView, loadingOverlay, mobilePhoneEditText,
          mobilePhoneView, stateTitle, stateView, tvContactInfo, tvPersonalInfo, userEmail,
          userImage, zipEditText, zipView);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partly filled binding, and reports only the first missing
    // view in lookup order, even if later ones are missing too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
