/*
 * Binds the views of the in-app-purchases-blocked dialog layout to typed fields: two text actions,
 * a close image, a message and a guideline. Callers either inflate the layout through one of the
 * inflate methods or bind a root they already hold. Both paths end in bind, which checks the five
 * children in order and throws naming the first absent one. The private constructor is reached
 * only after every lookup has succeeded.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogInAppPurchasesBlockedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView callStudio;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView exploreClasses;

  /**
   * A ConstraintLayout Guideline found among the descendants of the FrameLayout root, since
   * findChildViewById searches below the root.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView messageTextview;

  private DialogInAppPurchasesBlockedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView callStudio, @NonNull ImageView close, @NonNull TextView exploreClasses,
      @NonNull Guideline guideline, @NonNull TextView messageTextview) {
    this.rootView = rootView;
    this.callStudio = callStudio;
    this.close = close;
    this.exploreClasses = exploreClasses;
    this.guideline = guideline;
    this.messageTextview = messageTextview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInAppPurchasesBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInAppPurchasesBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attachment happens here, so the inflated root itself is kept and can be returned after
    // bind.
    View root = inflater.inflate(R.layout.dialog_in_app_purchases_blocked, parent, false);
    // The attachToParent flag assumes a non-null parent; passing true with a null parent fails on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInAppPurchasesBlockedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Lookups run in the order call_studio, close, explore_classes, guideline, message_textview.
    // If both close and guideline are missing, only close is reported.
    missingId: {
      id = R.id.call_studio;
      TextView callStudio = ViewBindings.findChildViewById(rootView, id);
      if (callStudio == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.explore_classes;
      TextView exploreClasses = ViewBindings.findChildViewById(rootView, id);
      if (exploreClasses == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline takes part in the search like any other view, so removing it from the layout
      // makes bind throw as well.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message_textview;
      TextView messageTextview = ViewBindings.findChildViewById(rootView, id);
      if (messageTextview == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout, or the cast throws ClassCastException.
      return new DialogInAppPurchasesBlockedBinding((FrameLayout) rootView, callStudio, close,
          exploreClasses, guideline, messageTextview);
    }
    // Resolves the last id tried into its resource name, so a missing call_studio yields a message
    // ending in id/call_studio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
