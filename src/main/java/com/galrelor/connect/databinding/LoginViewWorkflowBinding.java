/*
 * Gives typed, non-null access to the views of the login_view_workflow layout. Both inflate
 * overloads create the layout and pass its root to bind. bind resolves every required child by ID
 * in a fixed order, wraps the final_registration_layout subtree in a ViewFinalRegistrationBinding,
 * and hands the results to the private constructor. If a child is missing, binding stops with a
 * NullPointerException naming that child's resource, so any instance a caller holds has every
 * public field set. getRoot returns the ConstraintLayout that bind was given.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.connect.R;

/**
 * Each field is final and set once by the constructor, which only bind can reach, so every
 * instance reflects one successful lookup pass over a single root view.
 */
public final class LoginViewWorkflowBinding implements ViewBinding {
  /**
   * Stored as ConstraintLayout because bind casts the view it receives to that type; a root of any
   * other class fails at that cast with a ClassCastException, and no instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alert;

  /**
   * A nested binding rather than a plain view: it holds the children of the
   * final_registration_layout subtree, reached as finalRegistrationLayout.continueGuestButton and
   * so on, and its getRoot is the view found under that ID.
   */
  @NonNull
  public final ViewFinalRegistrationBinding finalRegistrationLayout;

  @NonNull
  public final TextView linkAccountsSubheader;

  @NonNull
  public final FrameLayout linkAccountsSubheaderLayout;

  @NonNull
  public final LinearLayout liveChatButton;

  @NonNull
  public final ImageView loginBackArrow;

  @NonNull
  public final ProgressBar loginLoadingIcon;

  @NonNull
  public final LinearLayout loginStepBubblesLayout;

  @NonNull
  public final ImageView loginViewBanner;

  @NonNull
  public final LinearLayout loginViewBottomArea;

  @NonNull
  public final TextView loginViewConfirmPassword;

  @NonNull
  public final EditText loginViewEmailEditText;

  @NonNull
  public final TextInputLayout loginViewEmailEditTextLayout;

  @NonNull
  public final TextView loginViewForgotPassword;

  @NonNull
  public final TextView loginViewLogoText;

  @NonNull
  public final TextInputEditText loginViewPassword;

  @NonNull
  public final TextInputLayout loginViewPasswordLayout;

  @NonNull
  public final TextView loginViewPrivacyTos;

  @NonNull
  public final TextView loginViewTitle;

  @NonNull
  public final TextView nextButtonText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout showForgotPasswordLayout;

  @NonNull
  public final TextView stepOneBubble;

  @NonNull
  public final TextView stepThreeBubble;

  @NonNull
  public final TextView stepTwoBubble;

  @NonNull
  public final RelativeLayout userRegistrationContainer;

  /**
   * Private so that instances come only from bind, which has already null-checked each argument;
   * the parameters follow the same alphabetical order as the fields and the lookups.
   */
  private LoginViewWorkflowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alert,
      @NonNull ViewFinalRegistrationBinding finalRegistrationLayout,
      @NonNull TextView linkAccountsSubheader, @NonNull FrameLayout linkAccountsSubheaderLayout,
      @NonNull LinearLayout liveChatButton, @NonNull ImageView loginBackArrow,
      @NonNull ProgressBar loginLoadingIcon, @NonNull LinearLayout loginStepBubblesLayout,
      @NonNull ImageView loginViewBanner, @NonNull LinearLayout loginViewBottomArea,
      @NonNull TextView loginViewConfirmPassword, @NonNull EditText loginViewEmailEditText,
      @NonNull TextInputLayout loginViewEmailEditTextLayout,
      @NonNull TextView loginViewForgotPassword, @NonNull TextView loginViewLogoText,
      @NonNull TextInputEditText loginViewPassword, @NonNull TextInputLayout loginViewPasswordLayout,
      @NonNull TextView loginViewPrivacyTos, @NonNull TextView loginViewTitle,
      @NonNull TextView nextButtonText, @NonNull ScrollView scrollView,
      @NonNull LinearLayout showForgotPasswordLayout, @NonNull TextView stepOneBubble,
      @NonNull TextView stepThreeBubble, @NonNull TextView stepTwoBubble,
      @NonNull RelativeLayout userRegistrationContainer) {
    this.rootView = rootView;
    this.alert = alert;
    this.finalRegistrationLayout = finalRegistrationLayout;
    this.linkAccountsSubheader = linkAccountsSubheader;
    this.linkAccountsSubheaderLayout = linkAccountsSubheaderLayout;
    this.liveChatButton = liveChatButton;
    this.loginBackArrow = loginBackArrow;
    this.loginLoadingIcon = loginLoadingIcon;
    this.loginStepBubblesLayout = loginStepBubblesLayout;
    this.loginViewBanner = loginViewBanner;
    this.loginViewBottomArea = loginViewBottomArea;
    this.loginViewConfirmPassword = loginViewConfirmPassword;
    this.loginViewEmailEditText = loginViewEmailEditText;
    this.loginViewEmailEditTextLayout = loginViewEmailEditTextLayout;
    this.loginViewForgotPassword = loginViewForgotPassword;
    this.loginViewLogoText = loginViewLogoText;
    this.loginViewPassword = loginViewPassword;
    this.loginViewPasswordLayout = loginViewPasswordLayout;
    this.loginViewPrivacyTos = loginViewPrivacyTos;
    this.loginViewTitle = loginViewTitle;
    this.nextButtonText = nextButtonText;
    this.scrollView = scrollView;
    this.showForgotPasswordLayout = showForgotPasswordLayout;
    this.stepOneBubble = stepOneBubble;
    this.stepThreeBubble = stepThreeBubble;
    this.stepTwoBubble = stepTwoBubble;
    this.userRegistrationContainer = userRegistrationContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to produce layout
   * params and the view stays detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static LoginViewWorkflowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginViewWorkflowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout params and
    // attaching happens separately through addView; inflating with true would return the parent
    // instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.login_view_workflow, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView, so a caller
    // asking for attachment must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses ViewBindings.findChildViewById, which searches only below rootView, and sets
   * id to the ID being tried so the code after the labeled block can name it. Checks run in field
   * order, so when several children are absent only the first is reported; for example, if
   * login_view_title and scroll_view are both missing, the message names login_view_title.
   */
  @NonNull
  public static LoginViewWorkflowBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID below.
    int id;
    missingId: {
      id = R.id.alert;
      TextView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.final_registration_layout;
      View finalRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (finalRegistrationLayout == null) {
        break missingId;
      }
      // Binding the nested layout here means a missing child inside it throws from
      // ViewFinalRegistrationBinding.bind with that inner ID, before any lookup below runs; this
      // method itself reports only a missing final_registration_layout view.
      ViewFinalRegistrationBinding binding_finalRegistrationLayout = ViewFinalRegistrationBinding.bind(finalRegistrationLayout);

      id = R.id.link_accounts_subheader;
      TextView linkAccountsSubheader = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountsSubheader == null) {
        break missingId;
      }

      id = R.id.link_accounts_subheader_layout;
      FrameLayout linkAccountsSubheaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountsSubheaderLayout == null) {
        break missingId;
      }

      id = R.id.live_chat_button;
      LinearLayout liveChatButton = ViewBindings.findChildViewById(rootView, id);
      if (liveChatButton == null) {
        break missingId;
      }

      id = R.id.login_back_arrow;
      ImageView loginBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (loginBackArrow == null) {
        break missingId;
      }

      id = R.id.login_loading_icon;
      ProgressBar loginLoadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginLoadingIcon == null) {
        break missingId;
      }

      id = R.id.login_step_bubbles_layout;
      LinearLayout loginStepBubblesLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginStepBubblesLayout == null) {
        break missingId;
      }

      id = R.id.login_view_banner;
      ImageView loginViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (loginViewBanner == null) {
        break missingId;
      }

      id = R.id.login_view_bottom_area;
      LinearLayout loginViewBottomArea = ViewBindings.findChildViewById(rootView, id);
      if (loginViewBottomArea == null) {
        break missingId;
      }

      id = R.id.login_view_confirm_password;
      TextView loginViewConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginViewConfirmPassword == null) {
        break missingId;
      }

      id = R.id.login_view_email_edit_text;
      EditText loginViewEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginViewEmailEditText == null) {
        break missingId;
      }

      id = R.id.login_view_email_edit_text_layout;
      TextInputLayout loginViewEmailEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginViewEmailEditTextLayout == null) {
        break missingId;
      }

      id = R.id.login_view_forgot_password;
      TextView loginViewForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginViewForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_view_logo_text;
      TextView loginViewLogoText = ViewBindings.findChildViewById(rootView, id);
      if (loginViewLogoText == null) {
        break missingId;
      }

      id = R.id.login_view_password;
      TextInputEditText loginViewPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginViewPassword == null) {
        break missingId;
      }

      id = R.id.login_view_password_layout;
      TextInputLayout loginViewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginViewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.login_view_privacy_tos;
      TextView loginViewPrivacyTos = ViewBindings.findChildViewById(rootView, id);
      if (loginViewPrivacyTos == null) {
        break missingId;
      }

      id = R.id.login_view_title;
      TextView loginViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginViewTitle == null) {
        break missingId;
      }

      id = R.id.next_button_text;
      TextView nextButtonText = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonText == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.show_forgot_password_layout;
      LinearLayout showForgotPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (showForgotPasswordLayout == null) {
        break missingId;
      }

      id = R.id.step_one_bubble;
      TextView stepOneBubble = ViewBindings.findChildViewById(rootView, id);
      if (stepOneBubble == null) {
        break missingId;
      }

      id = R.id.step_three_bubble;
      TextView stepThreeBubble = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeBubble == null) {
        break missingId;
      }

      id = R.id.step_two_bubble;
      TextView stepTwoBubble = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoBubble == null) {
        break missingId;
      }

      id = R.id.user_registration_container;
      RelativeLayout userRegistrationContainer = ViewBindings.findChildViewById(rootView, id);
      if (userRegistrationContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all lookups succeed, so a missing child is
      // reported before a wrong root type, which fails here with ClassCastException.
      return new LoginViewWorkflowBinding((ConstraintLayout) rootView, alert,
          binding_finalRegistrationLayout, linkAccountsSubheader, linkAccountsSubheaderLayout,
          liveChatButton, loginBackArrow, loginLoadingIcon, loginStepBubblesLayout, loginViewBanner,
          loginViewBottomArea, loginViewConfirmPassword, loginViewEmailEditText,
          loginViewEmailEditTextLayout, loginViewForgotPassword, loginViewLogoText,
          loginViewPassword, loginViewPasswordLayout, loginViewPrivacyTos, loginViewTitle,
          nextButtonText, scrollView, showForgotPasswordLayout, stepOneBubble, stepThreeBubble,
          stepTwoBubble, userRegistrationContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name; for example,
    // when step_two_bubble is the first missing child, the name ends in id/step_two_bubble.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure, so a caller never receives a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
