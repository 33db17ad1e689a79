/*
 * Wraps a layout that exposes no child views, only its constraint-layout root. bind does no ID
 * lookups: it rejects a null root and casts anything else.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ActivityStripePaymentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  private ActivityStripePaymentBinding(final ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStripePaymentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStripePaymentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // This is the same detached inflation used by the other bindings. The one-argument overload
    // passes null and false, so parent is never dereferenced on that path.
    final View root = inflater.inflate(R.layout.activity_stripe_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStripePaymentBinding bind(@NonNull final View root) {
    // Casting null to ConstraintLayout would succeed and yield a binding whose getRoot returns
    // null, so the null case is rejected here with the message rootView.
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException at this cast.
    return new ActivityStripePaymentBinding((ConstraintLayout) root);
  }
}
