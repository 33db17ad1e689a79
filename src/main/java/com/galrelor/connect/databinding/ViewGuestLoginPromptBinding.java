/*
 * Binds the guest login prompt layout to typed fields. inflate builds the tree from the layout
 * resource and passes the root to bind. bind takes the root itself as the prompt container, then
 * looks up the create-account view, the login and sign-up buttons, and the header and subheader
 * texts by id. The binding is built only if all five are present; a missing one raises a
 * NullPointerException naming it. Callers attach listeners and text through the fields and add
 * getRoot to their screen.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewGuestLoginPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout activityGuestModePromptContainer;

  @NonNull
  public final View createAccountView;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView signUpButton;

  @NonNull
  public final TextView tvLoginPromptHeader;

  @NonNull
  public final TextView tvLoginPromptSubheader;

  private ViewGuestLoginPromptBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityGuestModePromptContainer, @NonNull View createAccountView,
      @NonNull TextView loginButton, @NonNull TextView signUpButton,
      @NonNull TextView tvLoginPromptHeader, @NonNull TextView tvLoginPromptSubheader) {
    this.rootView = rootView;
    this.activityGuestModePromptContainer = activityGuestModePromptContainer;
    this.createAccountView = createAccountView;
    this.loginButton = loginButton;
    this.signUpButton = signUpButton;
    this.tvLoginPromptHeader = tvLoginPromptHeader;
    this.tvLoginPromptSubheader = tvLoginPromptSubheader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuestLoginPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuestLoginPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created with parent's layout params but not attached. The explicit addView below
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_guest_login_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuestLoginPromptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The container comes from the root by cast, not by lookup, so it cannot trigger the
      // missing-view path. A root that is not a LinearLayout throws a ClassCastException here,
      // before any id is set.
      LinearLayout activityGuestModePromptContainer = (LinearLayout) rootView;

      // First id that can fail; every break below happens after id has been assigned.
      id = R.id.create_account_view;
      View createAccountView = ViewBindings.findChildViewById(rootView, id);
      if (createAccountView == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      TextView signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.tv_login_prompt_header;
      TextView tvLoginPromptHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPromptHeader == null) {
        break missingId;
      }

      id = R.id.tv_login_prompt_subheader;
      TextView tvLoginPromptSubheader = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPromptSubheader == null) {
        break missingId;
      }

      // The second cast repeats the one above, so both constructor arguments point at the same
      // root object.
      return new ViewGuestLoginPromptBinding((LinearLayout) rootView,
          activityGuestModePromptContainer, createAccountView, loginButton, signUpButton,
          tvLoginPromptHeader, tvLoginPromptSubheader);
    }
    // id names the first lookup that came back null. For example, if the login button is found but
    // the sign-up button is absent, the message carries sign_up_button's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
