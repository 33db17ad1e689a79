/*
 * Binds the dialog_login layout, whose root is a LinearLayout, to typed references for its close
 * image and its cancel and confirm text views. inflate builds the tree and hands it to bind; bind
 * can also be called on an existing tree. bind finds every child before calling the private
 * constructor, so each public field is non-null once an instance exists.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView loginRequiredCancelButton;

  @NonNull
  public final TextView loginRequiredConfirmButton;

  private DialogLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView loginRequiredCancelButton, @NonNull TextView loginRequiredConfirmButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loginRequiredCancelButton = loginRequiredCancelButton;
    this.loginRequiredConfirmButton = loginRequiredConfirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root's layout params
    // without attaching it; the addView below does the attaching, and it throws a
    // NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view; for example, if
    // close_button is found but login_required_cancel_button is not, the error names the cancel
    // button and the confirm lookup never runs.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.login_required_cancel_button;
      TextView loginRequiredCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (loginRequiredCancelButton == null) {
        break missingId;
      }

      id = R.id.login_required_confirm_button;
      TextView loginRequiredConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (loginRequiredConfirmButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout.
      return new DialogLoginBinding((LinearLayout) rootView, closeButton, loginRequiredCancelButton,
          loginRequiredConfirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
