/*
 * Binds the view_contract_signature layout, rooted in a ConstraintLayout, to three typed fields:
 * two TextViews and a SignatureView. inflate loads the layout and hands its root to bind. bind
 * finds each view by id and throws naming the first missing one, so a returned holder always has
 * all three.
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

import com.galrelor.android.views.SignatureView;
import com.galrelor.connect.R;

public final class ViewContractSignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView signatureAccept;

  @NonNull
  public final TextView signatureBanner;

  /**
   * Looked up with a cast to SignatureView, so a view with this id of any other class makes bind
   * fail with ClassCastException.
   */
  @NonNull
  public final SignatureView signatureViewSignature;

  private ViewContractSignatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView signatureAccept, @NonNull TextView signatureBanner,
      @NonNull SignatureView signatureViewSignature) {
    this.rootView = rootView;
    this.signatureAccept = signatureAccept;
    this.signatureBanner = signatureBanner;
    this.signatureViewSignature = signatureViewSignature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContractSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The inflater uses it only for layout
   * params, and the view is attached by hand afterwards.
   */
  @NonNull
  public static ViewContractSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_contract_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContractSignatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks to the throw below with id still naming that view, e.g. "Missing
    // required view with ID: <package>:id/signature_banner" if only signature_banner is absent.
    missingId: {
      id = R.id.signature_accept;
      TextView signatureAccept = ViewBindings.findChildViewById(rootView, id);
      if (signatureAccept == null) {
        break missingId;
      }

      id = R.id.signature_banner;
      TextView signatureBanner = ViewBindings.findChildViewById(rootView, id);
      if (signatureBanner == null) {
        break missingId;
      }

      id = R.id.signature_view_signature;
      SignatureView signatureViewSignature = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewSignature == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // three views were found.
      return new ViewContractSignatureBinding((ConstraintLayout) rootView, signatureAccept,
          signatureBanner, signatureViewSignature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
