/*
 * Holds typed references to the eight views of the terms-of-service layout so callers reach them
 * without their own lookups. The layout is inflated straight into a caller-supplied parent, and
 * that parent becomes the binding's root. bind then resolves each child id below that root and
 * builds the binding only once all eight are found. A missing id stops the lookups and surfaces as
 * a NullPointerException naming that id, so a caller gets either a fully populated binding or an
 * exception, never a partial one.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class ViewTermsOfServiceBinding implements ViewBinding {
  /**
   * Root passed to bind; after inflate this is the parent ViewGroup itself, not a view created
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView acceptAction;

  @NonNull
  public final TextView acceptanceDescription;

  @NonNull
  public final TextView header;

  /**
   * Custom overlay type; the view found under this id is cast to it on assignment in bind, so a
   * view of another class fails with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  @NonNull
  public final TextView logOut;

  @NonNull
  public final TextView privacyPolicyDisclaimer;

  @NonNull
  public final TextView subheader;

  @NonNull
  public final TextView termsOfUseDisclaimer;

  private ViewTermsOfServiceBinding(@NonNull View rootView, @NonNull TextView acceptAction,
      @NonNull TextView acceptanceDescription, @NonNull TextView header,
      @NonNull LoadingOverlayWhite loadingOverlay, @NonNull TextView logOut,
      @NonNull TextView privacyPolicyDisclaimer, @NonNull TextView subheader,
      @NonNull TextView termsOfUseDisclaimer) {
    this.rootView = rootView;
    this.acceptAction = acceptAction;
    this.acceptanceDescription = acceptanceDescription;
    this.header = header;
    this.loadingOverlay = loadingOverlay;
    this.logOut = logOut;
    this.privacyPolicyDisclaimer = privacyPolicyDisclaimer;
    this.subheader = subheader;
    this.termsOfUseDisclaimer = termsOfUseDisclaimer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check keeps a null parent from
    // reaching the inflater and from becoming the binding root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, and the returned view is
    // discarded; bind then looks them up below parent.
    inflater.inflate(R.layout.view_terms_of_service, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTermsOfServiceBinding bind(@NonNull View rootView) {
    // The first absent view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.accept_action;
      TextView acceptAction = ViewBindings.findChildViewById(rootView, id);
      if (acceptAction == null) {
        break missingId;
      }

      id = R.id.acceptance_description;
      TextView acceptanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (acceptanceDescription == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.log_out;
      TextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.privacy_policy_disclaimer;
      TextView privacyPolicyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyDisclaimer == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      id = R.id.terms_of_use_disclaimer;
      TextView termsOfUseDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseDisclaimer == null) {
        break missingId;
      }

      return new ViewTermsOfServiceBinding(rootView, acceptAction, acceptanceDescription, header,
          loadingOverlay, logOut, privacyPolicyDisclaimer, subheader, termsOfUseDisclaimer);
    }
    // Example: if accept_action and acceptance_description are found but header is absent, id
    // still holds R.id.header here, and the message ends with its full resource name in
    // package:id/header form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
