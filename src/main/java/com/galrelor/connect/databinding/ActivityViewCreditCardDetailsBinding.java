/*
 * Wraps the inflated credit card details layout and holds typed references to its FrameLayout root
 * and twelve child views, so callers read fields instead of repeating ID lookups. Both inflate
 * overloads end in bind. bind resolves each child by ID and then either builds an instance through
 * the private constructor or throws, naming the first ID it could not find. Once built, every
 * field is final and non-null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class ActivityViewCreditCardDetailsBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, so callers cannot replace the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView creditCardExpirationText;

  @NonNull
  public final TextView creditCardLastFour;

  @NonNull
  public final TextView creditCardType;

  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView removeCardButton;

  @NonNull
  public final TextView state;

  @NonNull
  public final TextView tvBillingAddress;

  @NonNull
  public final TextView tvCardInfo;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked each view
   * for null.
   */
  private ActivityViewCreditCardDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull TextView address, @NonNull TextView city, @NonNull TextView creditCardExpirationText,
      @NonNull TextView creditCardLastFour, @NonNull TextView creditCardType,
      @NonNull LoadingOverlayWhite loadingOverlay, @NonNull LinearLayout mainView,
      @NonNull TextView name, @NonNull TextView removeCardButton, @NonNull TextView state,
      @NonNull TextView tvBillingAddress, @NonNull TextView tvCardInfo) {
    this.rootView = rootView;
    this.address = address;
    this.city = city;
    this.creditCardExpirationText = creditCardExpirationText;
    this.creditCardLastFour = creditCardLastFour;
    this.creditCardType = creditCardType;
    this.loadingOverlay = loadingOverlay;
    this.mainView = mainView;
    this.name = name;
    this.removeCardButton = removeCardButton;
    this.state = state;
    this.tvBillingAddress = tvBillingAddress;
    this.tvCardInfo = tvCardInfo;
  }

  /**
   * Returns the same View that was passed to bind, typed as FrameLayout so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityViewCreditCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root gets matching layout params. Attachment is
   * done by hand below, so bind always receives the layout root and never the parent. If
   * attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityViewCreditCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_view_credit_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewCreditCardDetailsBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup. When a lookup fails and breaks out of the labelled
    // block, id still holds the missing ID for the message below.
    int id;
    missingId: {
      // Lookups stop at the first null. If both address and city were absent, only address would
      // be reported.
      id = R.id.address;
      // findChildViewById returns a generic View subtype. A view with this ID that is not a
      // TextView therefore fails with ClassCastException at this assignment instead of returning
      // null.
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.credit_card_expiration_text;
      TextView creditCardExpirationText = ViewBindings.findChildViewById(rootView, id);
      if (creditCardExpirationText == null) {
        break missingId;
      }

      id = R.id.credit_card_last_four;
      TextView creditCardLastFour = ViewBindings.findChildViewById(rootView, id);
      if (creditCardLastFour == null) {
        break missingId;
      }

      id = R.id.credit_card_type;
      TextView creditCardType = ViewBindings.findChildViewById(rootView, id);
      if (creditCardType == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.remove_card_button;
      TextView removeCardButton = ViewBindings.findChildViewById(rootView, id);
      if (removeCardButton == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tv_billing_address;
      TextView tvBillingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingAddress == null) {
        break missingId;
      }

      id = R.id.tv_card_info;
      TextView tvCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCardInfo == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported ahead of
      // a wrong root type.
      return new ActivityViewCreditCardDetailsBinding((FrameLayout) rootView, address, city,
          creditCardExpirationText, creditCardLastFour, creditCardType, loadingOverlay, mainView,
          name, removeCardButton, state, tvBillingAddress, tvCardInfo);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
