/*
 * Gives callers typed references to four child views of a RelativeLayout-rooted layout, so they
 * avoid repeated lookups. Both inflate methods end in bind. bind resolves each child by id once,
 * in a fixed order, and throws on the first one absent. The root itself also fills the
 * verifyAccountView field, so getRoot and that field return the same object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewUpcomingVerifyAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView resendActivationEmail;

  /**
   * Holds the same object as rootView: bind stores the cast root here instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout verifyAccountView;

  @NonNull
  public final TextView verifyDescription;

  @NonNull
  public final TextView verifyFeedbackLink;

  @NonNull
  public final LinearLayout verifyMainContent;

  private ViewUpcomingVerifyAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView resendActivationEmail, @NonNull RelativeLayout verifyAccountView,
      @NonNull TextView verifyDescription, @NonNull TextView verifyFeedbackLink,
      @NonNull LinearLayout verifyMainContent) {
    this.rootView = rootView;
    this.resendActivationEmail = resendActivationEmail;
    this.verifyAccountView = verifyAccountView;
    this.verifyDescription = verifyDescription;
    this.verifyFeedbackLink = verifyFeedbackLink;
    this.verifyMainContent = verifyMainContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpcomingVerifyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpcomingVerifyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent build the root's LayoutParams without
    // adding it. Adding is left to the check below. If attachToParent is true while parent is
    // null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_upcoming_verify_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpcomingVerifyAccountBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and stop at the first null. For example, if
    // resend_activation_email is found but verify_description is not, id is left at
    // verify_description, and only that name is reported.
    missingId: {
      id = R.id.resend_activation_email;
      TextView resendActivationEmail = ViewBindings.findChildViewById(rootView, id);
      if (resendActivationEmail == null) {
        break missingId;
      }

      // Needs no lookup because the root is that view. The cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      RelativeLayout verifyAccountView = (RelativeLayout) rootView;

      id = R.id.verify_description;
      TextView verifyDescription = ViewBindings.findChildViewById(rootView, id);
      if (verifyDescription == null) {
        break missingId;
      }

      id = R.id.verify_feedback_link;
      TextView verifyFeedbackLink = ViewBindings.findChildViewById(rootView, id);
      if (verifyFeedbackLink == null) {
        break missingId;
      }

      id = R.id.verify_main_content;
      LinearLayout verifyMainContent = ViewBindings.findChildViewById(rootView, id);
      if (verifyMainContent == null) {
        break missingId;
      }

      return new ViewUpcomingVerifyAccountBinding((RelativeLayout) rootView,
          resendActivationEmail, verifyAccountView, verifyDescription, verifyFeedbackLink,
          verifyMainContent);
    }
    // Converts the int id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
