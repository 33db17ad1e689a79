/*
 * Gives typed access to the five TextViews of the view_final_registration layout, whose root is a
 * LinearLayout. inflate creates the layout and passes its root to bind.
 * LoginViewWorkflowBinding.bind also calls bind directly on the view it finds under
 * final_registration_layout, so this class serves both standalone and nested use. If bind cannot
 * find a required child, it ends with a NullPointerException naming that child.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * Fields are final and set only by the private constructor, so an instance exists only after all
 * five lookups succeed.
 */
public final class ViewFinalRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirmVerificationButton;

  @NonNull
  public final TextView continueGuestButton;

  @NonNull
  public final TextView orDividerTextview;

  @NonNull
  public final TextView registrationCheckEmailTextView;

  @NonNull
  public final TextView resendVerificationEmail;

  private ViewFinalRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView confirmVerificationButton, @NonNull TextView continueGuestButton,
      @NonNull TextView orDividerTextview, @NonNull TextView registrationCheckEmailTextView,
      @NonNull TextView resendVerificationEmail) {
    this.rootView = rootView;
    this.confirmVerificationButton = confirmVerificationButton;
    this.continueGuestButton = continueGuestButton;
    this.orDividerTextview = orDividerTextview;
    this.registrationCheckEmailTextView = registrationCheckEmailTextView;
    this.resendVerificationEmail = resendVerificationEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFinalRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFinalRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root rather than
    // the parent; attachment, when requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_final_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from LoginViewWorkflowBinding.bind, an exception thrown here names a child of this
   * layout, such as an ID ending in id/continue_guest_button, and stops the outer binding before
   * its remaining lookups.
   */
  @NonNull
  public static ViewFinalRegistrationBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID below.
    int id;
    missingId: {
      id = R.id.confirm_verification_button;
      TextView confirmVerificationButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmVerificationButton == null) {
        break missingId;
      }

      id = R.id.continue_guest_button;
      TextView continueGuestButton = ViewBindings.findChildViewById(rootView, id);
      if (continueGuestButton == null) {
        break missingId;
      }

      id = R.id.or_divider_textview;
      TextView orDividerTextview = ViewBindings.findChildViewById(rootView, id);
      if (orDividerTextview == null) {
        break missingId;
      }

      id = R.id.registration_check_email_text_view;
      TextView registrationCheckEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (registrationCheckEmailTextView == null) {
        break missingId;
      }

      id = R.id.resend_verification_email;
      TextView resendVerificationEmail = ViewBindings.findChildViewById(rootView, id);
      if (resendVerificationEmail == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; because it follows every lookup, a
      // missing child is reported before a wrong root type.
      return new ViewFinalRegistrationBinding((LinearLayout) rootView, confirmVerificationButton,
          continueGuestButton, orDividerTextview, registrationCheckEmailTextView,
          resendVerificationEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
