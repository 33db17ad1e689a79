/*
 * Holds typed references to every view of the change-password layout, so callers look each one up
 * only once. Both inflate overloads inflate R.layout.fragment_change_password and hand the result
 * to bind. bind finds each required child by id, stops at the first one that is absent, and
 * otherwise passes all of them to the private constructor. getRoot returns the ConstraintLayout
 * that bind received as the layout root.
 */
package com.galrelor.android.identity.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.android.identity.ui.R;

public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root it is given to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final TextView loadingOverlayMessage;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordLayout;

  @NonNull
  public final TextInputEditText oldPassword;

  @NonNull
  public final TextInputLayout oldPasswordLayout;

  @NonNull
  public final TextView passwordValidationCharlimit;

  @NonNull
  public final TextView passwordValidationLowercase;

  @NonNull
  public final TextView passwordValidationNumberOrSpecial;

  @NonNull
  public final TextView passwordValidationUppercase;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final FrameLayout saveButtonContainer;

  private FragmentChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText confirmPassword, @NonNull TextInputLayout confirmPasswordLayout,
      @NonNull LinearLayout loadingOverlay, @NonNull TextView loadingOverlayMessage,
      @NonNull TextInputEditText newPassword, @NonNull TextInputLayout newPasswordLayout,
      @NonNull TextInputEditText oldPassword, @NonNull TextInputLayout oldPasswordLayout,
      @NonNull TextView passwordValidationCharlimit,
      @NonNull TextView passwordValidationLowercase,
      @NonNull TextView passwordValidationNumberOrSpecial,
      @NonNull TextView passwordValidationUppercase, @NonNull Button saveButton,
      @NonNull FrameLayout saveButtonContainer) {
    this.rootView = rootView;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.loadingOverlay = loadingOverlay;
    this.loadingOverlayMessage = loadingOverlayMessage;
    this.newPassword = newPassword;
    this.newPasswordLayout = newPasswordLayout;
    this.oldPassword = oldPassword;
    this.oldPasswordLayout = oldPasswordLayout;
    this.passwordValidationCharlimit = passwordValidationCharlimit;
    this.passwordValidationLowercase = passwordValidationLowercase;
    this.passwordValidationNumberOrSpecial = passwordValidationNumberOrSpecial;
    this.passwordValidationUppercase = passwordValidationUppercase;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Neither gives the layout a parent nor attaches it, so the caller must add getRoot() to a
   * hierarchy itself.
   */
  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater would otherwise return the
    // parent instead of the layout's own root; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // view that was not found.
    int id;
    // Lookups run in this fixed order; the first null result breaks out of the block, so later ids
    // are never checked.
    missingId: {
      id = R.id.confirm_password;
      TextInputEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_layout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.loading_overlay_message;
      TextView loadingOverlayMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlayMessage == null) {
        break missingId;
      }

      id = R.id.new_password;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.new_password_layout;
      TextInputLayout newPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordLayout == null) {
        break missingId;
      }

      id = R.id.old_password;
      TextInputEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
      if (oldPassword == null) {
        break missingId;
      }

      id = R.id.old_password_layout;
      TextInputLayout oldPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordLayout == null) {
        break missingId;
      }

      id = R.id.password_validation_charlimit;
      TextView passwordValidationCharlimit = ViewBindings.findChildViewById(rootView, id);
      if (passwordValidationCharlimit == null) {
        break missingId;
      }

      id = R.id.password_validation_lowercase;
      TextView passwordValidationLowercase = ViewBindings.findChildViewById(rootView, id);
      if (passwordValidationLowercase == null) {
        break missingId;
      }

      id = R.id.password_validation_number_or_special;
      TextView passwordValidationNumberOrSpecial = ViewBindings.findChildViewById(rootView, id);
      if (passwordValidationNumberOrSpecial == null) {
        break missingId;
      }

      id = R.id.password_validation_uppercase;
      TextView passwordValidationUppercase = ViewBindings.findChildViewById(rootView, id);
      if (passwordValidationUppercase == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_button_container;
      FrameLayout saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, after every child was found.
      return new FragmentChangePasswordBinding((ConstraintLayout) rootView, confirmPassword,
          confirmPasswordLayout, loadingOverlay, loadingOverlayMessage, newPassword,
          newPasswordLayout, oldPassword, oldPasswordLayout, passwordValidationCharlimit,
          passwordValidationLowercase, passwordValidationNumberOrSpecial,
          passwordValidationUppercase, saveButton, saveButtonContainer);
    }
    // Example: if R.id.save_button is absent, id still holds it, getResourceName gives a name of
    // the form package:id/save_button, and the exception message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
