/*
 * Binds the activity_payment_methods layout and exposes its RelativeLayout root twice, along with
 * a FrameLayout, a LoadingOverlayWhite and a nested FamilyAccountsDropdownViewBinding for an
 * included sub-tree. inflate inflates the resource and delegates to bind. bind takes the container
 * straight from the root, finds the other views by id, and wraps the dropdown sub-tree in its own
 * binding. A missing id stops binding with a NullPointerException naming it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

/**
 * A type-safe ViewBinding for the activity_payment_methods layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityPaymentMethodsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view as rootView. bind takes it from the root directly rather than through
   * an id lookup.
   */
  @NonNull
  public final RelativeLayout activityPaymentMethodsContainer;

  /**
   * Holds a nested binding rather than a view; the views inside that sub-tree are reached through
   * its fields.
   */
  @NonNull
  public final FamilyAccountsDropdownViewBinding familyAccountsDropdownLayout;

  @NonNull
  public final FrameLayout paymentMethodsFragmentContainer;

  @NonNull
  public final LoadingOverlayWhite paymentMethodsLoadingOverlay;

  private ActivityPaymentMethodsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPaymentMethodsContainer,
      @NonNull FamilyAccountsDropdownViewBinding familyAccountsDropdownLayout,
      @NonNull FrameLayout paymentMethodsFragmentContainer,
      @NonNull LoadingOverlayWhite paymentMethodsLoadingOverlay) {
    this.rootView = rootView;
    this.activityPaymentMethodsContainer = activityPaymentMethodsContainer;
    this.familyAccountsDropdownLayout = familyAccountsDropdownLayout;
    this.paymentMethodsFragmentContainer = paymentMethodsFragmentContainer;
    this.paymentMethodsLoadingOverlay = paymentMethodsLoadingOverlay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached, so bind receives the layout root. An attach request needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_payment_methods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentMethodsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root itself, so no lookup or missing-id check applies; findChildViewById
      // searches descendants only and would not match the root.
      RelativeLayout activityPaymentMethodsContainer = (RelativeLayout) rootView;

      id = R.id.family_accounts_dropdown_layout;
      // Found as a plain View because it is passed on to the nested bind instead of being stored.
      View familyAccountsDropdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyAccountsDropdownLayout == null) {
        break missingId;
      }
      // The nested bind checks the sub-tree's own views, and any exception it throws propagates
      // out of this method unchanged.
      FamilyAccountsDropdownViewBinding binding_familyAccountsDropdownLayout = FamilyAccountsDropdownViewBinding.bind(familyAccountsDropdownLayout);

      id = R.id.payment_methods_fragment_container;
      FrameLayout paymentMethodsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsFragmentContainer == null) {
        break missingId;
      }

      id = R.id.payment_methods_loading_overlay;
      LoadingOverlayWhite paymentMethodsLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodsLoadingOverlay == null) {
        break missingId;
      }

      // rootView and activityPaymentMethodsContainer are passed as the same object. A
      // non-RelativeLayout root would already have failed at the earlier cast.
      return new ActivityPaymentMethodsBinding((RelativeLayout) rootView,
          activityPaymentMethodsContainer, binding_familyAccountsDropdownLayout,
          paymentMethodsFragmentContainer, paymentMethodsLoadingOverlay);
    }
    // id holds the last id assigned before the break, either the dropdown, the fragment container
    // or the overlay, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
