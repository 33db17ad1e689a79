/*
 * Holds typed references to the views of the layout_payment_gift_card_details layout: a
 * ConstraintLayout root with a checkbox image and header, subtext and balance texts. inflate
 * creates the layout and hands its root to bind, while LayoutPassBinding calls bind on the view it
 * finds at cl_payment_gc. bind checks four child ids in turn and throws NullPointerException
 * naming the first one missing.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenor.featurecheckout.R;

public final class LayoutPaymentGiftCardDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object that getRoot returns, so these are two names for one view.
   */
  @NonNull
  public final ConstraintLayout clPgcTap;

  @NonNull
  public final ImageView ivPgcCheckbox;

  @NonNull
  public final TextView tvPgcBalance;

  @NonNull
  public final TextView tvPgcHeader;

  @NonNull
  public final TextView tvPgcSubtext;

  private LayoutPaymentGiftCardDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPgcTap, @NonNull ImageView ivPgcCheckbox,
      @NonNull TextView tvPgcBalance, @NonNull TextView tvPgcHeader, @NonNull TextView tvPgcSubtext) {
    this.rootView = rootView;
    this.clPgcTap = clPgcTap;
    this.ivPgcCheckbox = ivPgcCheckbox;
    this.tvPgcBalance = tvPgcBalance;
    this.tvPgcHeader = tvPgcHeader;
    this.tvPgcSubtext = tvPgcSubtext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentGiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentGiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the new root. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_payment_gift_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentGiftCardDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Taken from the root itself, because findChildViewById skips the root. This cast runs
      // before any lookup, so a root of another type throws ClassCastException rather than a
      // missing-id error.
      ConstraintLayout clPgcTap = (ConstraintLayout) rootView;

      id = R.id.iv_pgc_checkbox;
      ImageView ivPgcCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivPgcCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_pgc_balance;
      TextView tvPgcBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPgcBalance == null) {
        break missingId;
      }

      id = R.id.tv_pgc_header;
      TextView tvPgcHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPgcHeader == null) {
        break missingId;
      }

      id = R.id.tv_pgc_subtext;
      TextView tvPgcSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvPgcSubtext == null) {
        break missingId;
      }

      return new LayoutPaymentGiftCardDetailsBinding((ConstraintLayout) rootView, clPgcTap,
          ivPgcCheckbox, tvPgcBalance, tvPgcHeader, tvPgcSubtext);
    }
    // The message carries the resource name of the first id that failed. For example, it names
    // iv_pgc_checkbox even when tv_pgc_balance is absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
