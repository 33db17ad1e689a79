/*
 * Holds typed references to the views of the change-email screen: a root ConstraintLayout with an
 * email text field, its input layout, a loading overlay and a save button inside its container.
 * inflate builds the tree from R.layout.activity_change_email and hands it to bind, or a caller
 * can call bind on a view that is already inflated. bind looks up each child by id and either
 * returns an instance with every field set or throws, so a caller never gets an instance holding
 * null views.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class ActivityChangeEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText changeEmailEt;

  @NonNull
  public final TextInputLayout changeEmailTil;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final FrameLayout saveButtonContainer;

  private ActivityChangeEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText changeEmailEt, @NonNull TextInputLayout changeEmailTil,
      @NonNull LoadingOverlay loadingOverlay, @NonNull TextView saveButton,
      @NonNull FrameLayout saveButtonContainer) {
    this.rootView = rootView;
    this.changeEmailEt = changeEmailEt;
    this.changeEmailTil = changeEmailTil;
    this.loadingOverlay = loadingOverlay;
    this.saveButton = saveButton;
    this.saveButtonContainer = saveButtonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root's layout_ attributes from the XML, and
    // the root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type, while this method decides separately whether to attach it. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeEmailBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.change_email_et;
      TextInputEditText changeEmailEt = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailEt == null) {
        break missingId;
      }

      id = R.id.change_email_til;
      TextInputLayout changeEmailTil = ViewBindings.findChildViewById(rootView, id);
      if (changeEmailTil == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.save_button_container;
      FrameLayout saveButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonContainer == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ActivityChangeEmailBinding((ConstraintLayout) rootView, changeEmailEt,
          changeEmailTil, loadingOverlay, saveButton, saveButtonContainer);
    }
    // Lookups run in a fixed order and stop at the first miss. If both change_email_til and
    // save_button are absent, the message names only change_email_til, because id still holds that
    // resource and getResourceName turns it into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
