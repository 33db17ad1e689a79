/*
 * Binds the support screen layout: a constraint-layout root with two text views used as buttons
 * and a plain view used as a separator. bind finds the three children in that order and stops at
 * the first absent one, reporting its resource name in a NullPointerException.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ActivitySupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buttonFaq;

  @NonNull
  public final TextView buttonSubmitTicket;

  /**
   * Typed as plain View because the lookup in bind asks only for View, so any widget carrying this
   * ID satisfies it.
   */
  @NonNull
  public final View separator;

  private ActivitySupportBinding(@NonNull ConstraintLayout rootView, @NonNull TextView buttonFaq,
      @NonNull TextView buttonSubmitTicket, @NonNull View separator) {
    this.rootView = rootView;
    this.buttonFaq = buttonFaq;
    this.buttonSubmitTicket = buttonSubmitTicket;
    this.separator = separator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only. With attachToParent true it must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that a break leaves it pointing at the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.button_faq;
      @Nullable TextView buttonFaq = ViewBindings.findChildViewById(rootView, id);
      if (buttonFaq == null) {
        break missingId;
      }

      id = R.id.button_submit_ticket;
      @Nullable TextView buttonSubmitTicket = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmitTicket == null) {
        break missingId;
      }

      id = R.id.separator;
      // findChildViewById is generic, and its result type follows the declared variable; with View
      // declared here, no narrower type is required.
      @Nullable View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, and it throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivitySupportBinding((ConstraintLayout) rootView, buttonFaq, buttonSubmitTicket,
          separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
