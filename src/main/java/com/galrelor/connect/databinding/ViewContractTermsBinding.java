/*
 * Wraps the inflated contract-terms layout and keeps typed references to its ten named children,
 * so callers avoid repeated view lookups. Both inflate overloads build the view tree and pass it
 * to bind. bind resolves each child by resource ID in a fixed order and stops at the first one
 * that is absent. The toolbar child is wrapped in its own ToolbarElevatedBinding, which gives
 * nested access to its views. Every field is final, so an instance never changes after bind
 * creates it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class ViewContractTermsBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to ConstraintLayout, so an instance
   * exists only when the root has that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView agreeToTermsAndConditions;

  @NonNull
  public final ScrollView contractTermsScrollView;

  @NonNull
  public final ScrollView contractTermsScrollViewFtc;

  @NonNull
  public final View dividerTerms;

  @NonNull
  public final TextView termsAccept;

  @NonNull
  public final TextView termsBanner;

  @NonNull
  public final LoadingOverlay termsOverlay;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView termsTextFtc;

  /**
   * Nested binding, built by passing the view found under R.id.toolbar to
   * ToolbarElevatedBinding.bind.
   */
  @NonNull
  public final ToolbarElevatedBinding toolbar;

  /**
   * Private, so instances come only from bind, and only after every child lookup has returned
   * non-null.
   */
  private ViewContractTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView agreeToTermsAndConditions, @NonNull ScrollView contractTermsScrollView,
      @NonNull ScrollView contractTermsScrollViewFtc, @NonNull View dividerTerms,
      @NonNull TextView termsAccept, @NonNull TextView termsBanner,
      @NonNull LoadingOverlay termsOverlay, @NonNull TextView termsText,
      @NonNull TextView termsTextFtc, @NonNull ToolbarElevatedBinding toolbar) {
    this.rootView = rootView;
    this.agreeToTermsAndConditions = agreeToTermsAndConditions;
    this.contractTermsScrollView = contractTermsScrollView;
    this.contractTermsScrollViewFtc = contractTermsScrollViewFtc;
    this.dividerTerms = dividerTerms;
    this.termsAccept = termsAccept;
    this.termsBanner = termsBanner;
    this.termsOverlay = termsOverlay;
    this.termsText = termsText;
    this.termsTextFtc = termsTextFtc;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContractTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContractTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching, so the parent only supplies layout params during
    // inflation; attaching is done in the next step. When attachToParent is true, parent must be
    // non-null for addView to be called on it.
    View root = inflater.inflate(R.layout.view_contract_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContractTermsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null the break leaves id
    // naming that child. For example, if terms_banner is absent, the first five lookups succeed
    // and the message names terms_banner.
    missingId: {
      id = R.id.agree_to_terms_and_conditions;
      TextView agreeToTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (agreeToTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.contract_terms_scroll_view;
      ScrollView contractTermsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contractTermsScrollView == null) {
        break missingId;
      }

      id = R.id.contract_terms_scroll_view_ftc;
      ScrollView contractTermsScrollViewFtc = ViewBindings.findChildViewById(rootView, id);
      if (contractTermsScrollViewFtc == null) {
        break missingId;
      }

      id = R.id.divider_terms;
      View dividerTerms = ViewBindings.findChildViewById(rootView, id);
      if (dividerTerms == null) {
        break missingId;
      }

      id = R.id.terms_accept;
      TextView termsAccept = ViewBindings.findChildViewById(rootView, id);
      if (termsAccept == null) {
        break missingId;
      }

      id = R.id.terms_banner;
      TextView termsBanner = ViewBindings.findChildViewById(rootView, id);
      if (termsBanner == null) {
        break missingId;
      }

      id = R.id.terms_overlay;
      LoadingOverlay termsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (termsOverlay == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.terms_text_ftc;
      TextView termsTextFtc = ViewBindings.findChildViewById(rootView, id);
      if (termsTextFtc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is exposed through its own binding class rather than as a
      // widget field.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarElevatedBinding binding_toolbar = ToolbarElevatedBinding.bind(toolbar);

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewContractTermsBinding((ConstraintLayout) rootView, agreeToTermsAndConditions,
          contractTermsScrollView, contractTermsScrollViewFtc, dividerTerms, termsAccept,
          termsBanner, termsOverlay, termsText, termsTextFtc, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a readable
    // package:type/entry name, and throws Resources.NotFoundException for an ID these resources do
    // not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
