/*
 * Binds the location permission card, a FrameLayout root holding a call-to-action TextView, a
 * message TextView and a symbol ImageView. Callers inflate it through either overload or pass an
 * existing view to bind. bind resolves the three children in the order location_enable_cta,
 * location_enable_message, location_symbol. A binding is returned only when all three are present,
 * otherwise a NullPointerException names the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * Unlike the ConstraintLayout and LinearLayout bindings, this one expects a FrameLayout at the top
 * of its layout.
 */
public final class ViewCardLocationPermissionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a TextView, so any click handling is attached by the code that uses the binding.
   */
  @NonNull
  public final TextView locationEnableCta;

  @NonNull
  public final TextView locationEnableMessage;

  @NonNull
  public final ImageView locationSymbol;

  private ViewCardLocationPermissionBinding(@NonNull FrameLayout rootView,
      @NonNull TextView locationEnableCta, @NonNull TextView locationEnableMessage,
      @NonNull ImageView locationSymbol) {
    this.rootView = rootView;
    this.locationEnableCta = locationEnableCta;
    this.locationEnableMessage = locationEnableMessage;
    this.locationSymbol = locationSymbol;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCardLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller decides where the card goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCardLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the card's own root. Attaching is then
    // done explicitly, and only with a non-null parent.
    View root = inflater.inflate(R.layout.view_card_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCardLocationPermissionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If the call-to-action and message exist but location_symbol is missing, the third check
    // breaks and the error names location_symbol.
    missingId: {
      id = R.id.location_enable_cta;
      TextView locationEnableCta = ViewBindings.findChildViewById(rootView, id);
      if (locationEnableCta == null) {
        break missingId;
      }

      id = R.id.location_enable_message;
      TextView locationEnableMessage = ViewBindings.findChildViewById(rootView, id);
      if (locationEnableMessage == null) {
        break missingId;
      }

      id = R.id.location_symbol;
      // The symbol is looked up as an ImageView, so the view with this id in the layout must be an
      // ImageView or one of its subclasses.
      ImageView locationSymbol = ViewBindings.findChildViewById(rootView, id);
      if (locationSymbol == null) {
        break missingId;
      }

      // The cast requires the top view to be a FrameLayout, otherwise it throws
      // ClassCastException.
      return new ViewCardLocationPermissionBinding((FrameLayout) rootView, locationEnableCta,
          locationEnableMessage, locationSymbol);
    }
    // Resolves the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
