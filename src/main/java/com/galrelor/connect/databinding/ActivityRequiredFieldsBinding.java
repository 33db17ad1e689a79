/*
 * Binds the activity_required_fields layout and exposes its ConstraintLayout root, once as
 * rootView and once as layout, together with five TextViews, a LoadingOverlay, an EditText and a
 * plain View found by id. inflate inflates the resource and delegates to bind. bind resolves each
 * id in field order. A binding is returned only when every lookup succeeded; otherwise a
 * NullPointerException names the first missing id.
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

/**
 * A type-safe ViewBinding for the activity_required_fields layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityRequiredFieldsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView header;

  /**
   * The same object as rootView, exposed under its own field; bind casts it from the root without
   * a lookup.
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

  /**
   * The field is typed only as View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View toolbarSpace;

  private ActivityRequiredFieldsBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static ActivityRequiredFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequiredFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's top view. If attachToParent is true, parent
    // must be non-null for the add below.
    View root = inflater.inflate(R.layout.activity_required_fields, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequiredFieldsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id on the view that was not found.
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

      // Taken from the root directly because findChildViewById does not match the root. A
      // non-ConstraintLayout root fails here with ClassCastException.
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
      // The unchecked generic result is assigned as EditText, so a view of another class with this
      // id would throw ClassCastException here.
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

      // rootView and layout are passed as the same object. All seven looked-up views are non-null
      // at this point.
      return new ActivityRequiredFieldsBinding((ConstraintLayout) rootView, cancelButton, header,
          layout, legalText, loadingOverlay, mobilePhoneField, nextButton, toolbarSpace);
    }
    // Example: if cancel_button is missing, the search stops at the first lookup, and the message
    // names cancel_button even if other views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
