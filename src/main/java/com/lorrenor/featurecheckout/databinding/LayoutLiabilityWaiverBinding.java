/*
 * Binds the liability-waiver layout, whether it is inflated alone or found as an included view by
 * LayoutIntroOfferBinding.bind, and exposes its MaterialCheckBox and text view. bind checks
 * cb_liability_waiver, then tv_liability_waiver, and throws NullPointerException naming the first
 * absent one; root and getRoot() are both the bound view itself.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.lorrenor.featurecheckout.R;

public final class LayoutLiabilityWaiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox cbLiabilityWaiver;

  /**
   * Set from rootView in bind, not found by id, so it holds the same ConstraintLayout as
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvLiabilityWaiver;

  private LayoutLiabilityWaiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox cbLiabilityWaiver, @NonNull ConstraintLayout root,
      @NonNull AppCompatTextView tvLiabilityWaiver) {
    this.rootView = rootView;
    this.cbLiabilityWaiver = cbLiabilityWaiver;
    this.root = root;
    this.tvLiabilityWaiver = tvLiabilityWaiver;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiabilityWaiverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiabilityWaiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's LayoutParams match its type; attaching, if requested, is
    // a separate addView that needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_liability_waiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiabilityWaiverBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cb_liability_waiver;
      MaterialCheckBox cbLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (cbLiabilityWaiver == null) {
        break missingId;
      }

      // When called from LayoutIntroOfferBinding, rootView is the view at
      // R.id.layout_liability_waiver, so this cast requires that view to be a ConstraintLayout; it
      // runs before tv_liability_waiver is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_liability_waiver;
      AppCompatTextView tvLiabilityWaiver = ViewBindings.findChildViewById(rootView, id);
      if (tvLiabilityWaiver == null) {
        break missingId;
      }

      return new LayoutLiabilityWaiverBinding((ConstraintLayout) rootView, cbLiabilityWaiver, root,
          tvLiabilityWaiver);
    }
    // Turns the numeric id back into its resource name so the message names the view; if only the
    // text view is absent, the name ends in id/tv_liability_waiver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
