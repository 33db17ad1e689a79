/*
 * Holds typed references to the views of the activity_signature_entry layout, whose root must be a
 * RelativeLayout. Either inflate method inflates that layout and hands it to bind. bind looks up
 * eleven child views by id and passes them, with the root, to the private constructor. bind stops
 * at the first id it cannot find and throws, so a binding it returns has every field set. getRoot
 * returns the root that bind was given.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.android.views.SignatureView;
import com.galrelor.connect.R;
import com.galrelor.views.CenterTitleToolbar;
import com.galrelor.views.LoadingOverlay;

public final class ActivitySignatureEntryBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final View mainElevationShadow;

  @NonNull
  public final ImageView signatureViewClearButton;

  @NonNull
  public final TextView signatureViewHeaderText;

  @NonNull
  public final LoadingOverlay signatureViewLoadingOverlay;

  @NonNull
  public final TextView signatureViewSignHereHint;

  @NonNull
  public final SignatureView signatureViewSignature;

  @NonNull
  public final TextView signatureViewUserName;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final CenterTitleToolbar toolbar;

  @NonNull
  public final ImageView writeSignatureHereX;

  private ActivitySignatureEntryBinding(@NonNull RelativeLayout rootView,
      @NonNull View lineSeparator, @NonNull View mainElevationShadow,
      @NonNull ImageView signatureViewClearButton, @NonNull TextView signatureViewHeaderText,
      @NonNull LoadingOverlay signatureViewLoadingOverlay,
      @NonNull TextView signatureViewSignHereHint, @NonNull SignatureView signatureViewSignature,
      @NonNull TextView signatureViewUserName, @NonNull TextView submitButton,
      @NonNull CenterTitleToolbar toolbar, @NonNull ImageView writeSignatureHereX) {
    this.rootView = rootView;
    this.lineSeparator = lineSeparator;
    this.mainElevationShadow = mainElevationShadow;
    this.signatureViewClearButton = signatureViewClearButton;
    this.signatureViewHeaderText = signatureViewHeaderText;
    this.signatureViewLoadingOverlay = signatureViewLoadingOverlay;
    this.signatureViewSignHereHint = signatureViewSignHereHint;
    this.signatureViewSignature = signatureViewSignature;
    this.signatureViewUserName = signatureViewUserName;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
    this.writeSignatureHereX = writeSignatureHereX;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until it is added
   * somewhere.
   */
  @NonNull
  public static ActivitySignatureEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and any attaching happens in the next step through
    // addView. Passing parent here still lets the inflater build the root's layout params from it.
    View root = inflater.inflate(R.layout.activity_signature_entry, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureEntryBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so when a lookup fails it names the view that was
    // missing.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below, and the block
    // returns only when all eleven succeed. For example, if signature_view_signature is absent,
    // the first six lookups pass, id holds that id, and the seventh break runs.
    missingId: {
      id = R.id.line_separator;
      View lineSeparator = rootView.findViewById(id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = rootView.findViewById(id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.signature_view_clear_button;
      ImageView signatureViewClearButton = rootView.findViewById(id);
      if (signatureViewClearButton == null) {
        break missingId;
      }

      id = R.id.signature_view_header_text;
      TextView signatureViewHeaderText = rootView.findViewById(id);
      if (signatureViewHeaderText == null) {
        break missingId;
      }

      id = R.id.signature_view_loading_overlay;
      LoadingOverlay signatureViewLoadingOverlay = rootView.findViewById(id);
      if (signatureViewLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.signature_view_sign_here_hint;
      TextView signatureViewSignHereHint = rootView.findViewById(id);
      if (signatureViewSignHereHint == null) {
        break missingId;
      }

      id = R.id.signature_view_signature;
      SignatureView signatureViewSignature = rootView.findViewById(id);
      if (signatureViewSignature == null) {
        break missingId;
      }

      id = R.id.signature_view_user_name;
      TextView signatureViewUserName = rootView.findViewById(id);
      if (signatureViewUserName == null) {
        break missingId;
      }

      id = R.id.submit_button;
      TextView submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CenterTitleToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.write_signature_here_x;
      ImageView writeSignatureHereX = rootView.findViewById(id);
      if (writeSignatureHereX == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a RelativeLayout, even when every
      // child was found.
      return new ActivitySignatureEntryBinding((RelativeLayout) rootView, lineSeparator,
          mainElevationShadow, signatureViewClearButton, signatureViewHeaderText,
          signatureViewLoadingOverlay, signatureViewSignHereHint, signatureViewSignature,
          signatureViewUserName, submitButton, toolbar, writeSignatureHereX);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
