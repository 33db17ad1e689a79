/*
 * Binds the views of the activity_required_fields_v2 layout into final, typed fields so callers
 * reach them without repeated lookups. Both inflate overloads build the view tree and pass it to
 * bind, which can also be called on a tree that already exists. bind checks each required child in
 * a fixed order. It builds the object only when all of them are found, and otherwise it throws, so
 * no partly filled binding is ever returned.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class ActivityRequiredFieldsV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView header;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final EditText mobilePhoneField;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final View toolbarSpace;

  private ActivityRequiredFieldsV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView header, @NonNull ConstraintLayout layout,
      @NonNull TextView legalText, @NonNull LoadingOverlay loadingOverlay,
      @NonNull EditText mobilePhoneField, @NonNull TextView nextButton,
      @NonNull View toolbarSpace) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.header = header;
    this.layout = layout;
    this.legalText = legalText;
    this.loadingOverlay = loadingOverlay;
    this.mobilePhoneField = mobilePhoneField;
    this.nextButton = nextButton;
    this.toolbarSpace = toolbarSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * unattached.
   */
  @NonNull
  public static ActivityRequiredFieldsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequiredFieldsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater only uses parent to build layout
    // params. The optional attach is done by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_required_fields_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequiredFieldsV2Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing
    // resource, so the code after the block can name it. Lookups run in field order, so if both
    // header and next_button are absent, the message names header.
    missingId: {
      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so bind needs a ConstraintLayout root and
      // throws ClassCastException for any other root type.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.legal_text;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.mobile_phone_field;
      EditText mobilePhoneField = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneField == null) {
        break missingId;
      }

      id = R.id.next_button;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.toolbar_space;
      View toolbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpace == null) {
        break missingId;
      }

      return new ActivityRequiredFieldsV2Binding((ConstraintLayout) rootView, cancelButton, header,
          layout, legalText, loadingOverlay, mobilePhoneField, nextButton, toolbarSpace);
    }
    // Reached only through a break, and turns the numeric id into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
