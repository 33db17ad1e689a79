/*
 * Connects the fragment_login layout to typed fields for a ConstraintLayout root and 11 views
 * inside it. inflate builds the view tree, optionally adds it to a parent, and passes the root to
 * bind. bind finds each view by id in a fixed order and throws a NullPointerException naming the
 * first missing id. When every view is found, bind passes them all to the private constructor.
 * Each public field is therefore non-null for the lifetime of an instance, and getRoot returns the
 * root that bind received.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

/**
 * The text fields and their TextInputLayout wrappers are looked up separately, and each holds its
 * own reference, so the wrapper and the inner edit text are two distinct fields.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final TextInputEditText etEmailLogin;

  @NonNull
  public final TextInputEditText etPasswordLogin;

  @NonNull
  public final ImageView ivCloseLogin;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final TextInputLayout tilEmailLogin;

  @NonNull
  public final TextInputLayout tilPasswordLogin;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLoginHeader;

  @NonNull
  public final TextView tvNoAccount;

  @NonNull
  public final TextView tvSignUpLink;

  /**
   * Private, so only bind creates instances, and only after all 11 null checks pass.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin,
      @NonNull TextInputEditText etEmailLogin, @NonNull TextInputEditText etPasswordLogin,
      @NonNull ImageView ivCloseLogin, @NonNull LoadingOverlay loadingOverlay,
      @NonNull TextInputLayout tilEmailLogin, @NonNull TextInputLayout tilPasswordLogin,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvLoginHeader,
      @NonNull TextView tvNoAccount, @NonNull TextView tvSignUpLink) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.etEmailLogin = etEmailLogin;
    this.etPasswordLogin = etPasswordLogin;
    this.ivCloseLogin = ivCloseLogin;
    this.loadingOverlay = loadingOverlay;
    this.tilEmailLogin = tilEmailLogin;
    this.tilPasswordLogin = tilPasswordLogin;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLoginHeader = tvLoginHeader;
    this.tvNoAccount = tvNoAccount;
    this.tvSignUpLink = tvSignUpLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent and no layout params from a container; the caller must add
    // getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind requires.
    // The parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnLogin;
      // A view of the wrong class under this id fails at the assignment's implicit cast with
      // ClassCastException, before the null check.
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.etEmailLogin;
      TextInputEditText etEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (etEmailLogin == null) {
        break missingId;
      }

      id = R.id.etPasswordLogin;
      TextInputEditText etPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLogin == null) {
        break missingId;
      }

      id = R.id.ivCloseLogin;
      ImageView ivCloseLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseLogin == null) {
        break missingId;
      }

      // This id is in snake_case while the field and the other ids in this layout are camelCase,
      // so renaming the view in the layout must keep R.id.loading_overlay in step.
      id = R.id.loading_overlay;
      LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tilEmailLogin;
      TextInputLayout tilEmailLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilEmailLogin == null) {
        break missingId;
      }

      id = R.id.tilPasswordLogin;
      TextInputLayout tilPasswordLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilPasswordLogin == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvLoginHeader;
      TextView tvLoginHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginHeader == null) {
        break missingId;
      }

      id = R.id.tvNoAccount;
      TextView tvNoAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccount == null) {
        break missingId;
      }

      id = R.id.tvSignUpLink;
      TextView tvSignUpLink = ViewBindings.findChildViewById(rootView, id);
      if (tvSignUpLink == null) {
        break missingId;
      }

      // Requires the bound root to be a ConstraintLayout; a different root class fails at this
      // cast.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnLogin, etEmailLogin,
          etPasswordLogin, ivCloseLogin, loadingOverlay, tilEmailLogin, tilPasswordLogin,
          tvForgotPassword, tvLoginHeader, tvNoAccount, tvSignUpLink);
    }
    // For example, if btnLogin, etEmailLogin and etPasswordLogin are found but ivCloseLogin is
    // missing, id holds R.id.ivCloseLogin, so the message names it and the later seven lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
