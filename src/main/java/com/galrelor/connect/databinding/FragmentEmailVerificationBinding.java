/*
 * Connects the fragment_email_verification layout to typed fields. inflate builds the view tree
 * from the layout and hands its root to bind, which looks up five child views by id and passes
 * them, with the root, to the private constructor. A caller that already has the view tree can
 * call bind directly instead of inflate. Once an instance exists, every public field is non-null,
 * because bind throws before constructing if any lookup fails, and getRoot returns the same root
 * view that bind received.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class FragmentEmailVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirmNow;

  @NonNull
  public final ImageView ivCloseEmailVerification;

  @NonNull
  public final ImageView ivMailIcon;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextView tvResendEmail;

  /**
   * Private, so bind is the only way to build an instance, and every argument it receives has
   * already passed a null check there.
   */
  private FragmentEmailVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirmNow, @NonNull ImageView ivCloseEmailVerification,
      @NonNull ImageView ivMailIcon, @NonNull LoadingOverlay loadingOverlay,
      @NonNull TextView tvResendEmail) {
    this.rootView = rootView;
    this.btnConfirmNow = btnConfirmNow;
    this.ivCloseEmailVerification = ivCloseEmailVerification;
    this.ivMailIcon = ivMailIcon;
    this.loadingOverlay = loadingOverlay;
    this.tvResendEmail = tvResendEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params suited to
    // parent without adding the view yet, so attaching stays under the caller's flag.
    View root = inflater.inflate(R.layout.fragment_email_verification, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here; the
    // one-argument inflate passes null with false and so never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailVerificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnConfirmNow;
      Button btnConfirmNow = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmNow == null) {
        break missingId;
      }

      id = R.id.ivCloseEmailVerification;
      ImageView ivCloseEmailVerification = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseEmailVerification == null) {
        break missingId;
      }

      id = R.id.ivMailIcon;
      ImageView ivMailIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMailIcon == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tvResendEmail;
      TextView tvResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvResendEmail == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a ConstraintLayout; any other root type
      // makes bind fail here with a ClassCastException.
      return new FragmentEmailVerificationBinding((ConstraintLayout) rootView, btnConfirmNow,
          ivCloseEmailVerification, ivMailIcon, loadingOverlay, tvResendEmail);
    }
    // For example, if btnConfirmNow and ivCloseEmailVerification are found but ivMailIcon is not,
    // id still holds R.id.ivMailIcon when the block is left, so the message names that id and the
    // two later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
