/*
 * Binds the activity_oauth_access_token layout and exposes six of its descendants (TextViews, a
 * LoadingOverlay, a LinearLayout, an ImageView and a LearnMoreTextView) as typed final fields.
 * inflate inflates the resource with its RelativeLayout root and passes the tree to bind. bind
 * resolves every id once, in field order. A binding is built only when all six are present;
 * otherwise a NullPointerException carries the name of the first id missing.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LearnMoreTextView;
import com.galrelor.views.LoadingOverlay;

/**
 * A type-safe ViewBinding for the activity_oauth_access_token layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityOauthAccessTokenBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the caller's root cast to RelativeLayout, not a separate lookup.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final LoadingOverlay activityOauthAccessLoading;

  @NonNull
  public final LinearLayout activityOauthSocialContainer;

  @NonNull
  public final TextView linkAccountButton;

  @NonNull
  public final ImageView linkCompanyLogo;

  /**
   * A project view type; findChildViewById's generic return is assigned to it unchecked, so a view
   * of another class with this id would fail with ClassCastException at the assignment.
   */
  @NonNull
  public final LearnMoreTextView linkSupportMessage;

  private ActivityOauthAccessTokenBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView actionButton, @NonNull LoadingOverlay activityOauthAccessLoading,
      @NonNull LinearLayout activityOauthSocialContainer, @NonNull TextView linkAccountButton,
      @NonNull ImageView linkCompanyLogo, @NonNull LearnMoreTextView linkSupportMessage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.activityOauthAccessLoading = activityOauthAccessLoading;
    this.activityOauthSocialContainer = activityOauthSocialContainer;
    this.linkAccountButton = linkAccountButton;
    this.linkCompanyLogo = linkCompanyLogo;
    this.linkSupportMessage = linkSupportMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOauthAccessTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOauthAccessTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false always returns the layout's top view, which bind needs as its
    // root.
    View root = inflater.inflate(R.layout.activity_oauth_access_token, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOauthAccessTokenBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup so that after a break, the code below the block can
    // name the missing view.
    missingId: {
      id = R.id.action_button;
      // The search covers descendants of the root but not the root itself; null means no view with
      // this id exists below the root.
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.activity_oauth_access_loading;
      LoadingOverlay activityOauthAccessLoading = ViewBindings.findChildViewById(rootView, id);
      if (activityOauthAccessLoading == null) {
        break missingId;
      }

      id = R.id.activity_oauth_social_container;
      LinearLayout activityOauthSocialContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityOauthSocialContainer == null) {
        break missingId;
      }

      id = R.id.link_account_button;
      TextView linkAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (linkAccountButton == null) {
        break missingId;
      }

      id = R.id.link_company_logo;
      ImageView linkCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (linkCompanyLogo == null) {
        break missingId;
      }

      id = R.id.link_support_message;
      LearnMoreTextView linkSupportMessage = ViewBindings.findChildViewById(rootView, id);
      if (linkSupportMessage == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null, which is how every field meets its
      // NonNull annotation.
      return new ActivityOauthAccessTokenBinding((RelativeLayout) rootView, actionButton,
          activityOauthAccessLoading, activityOauthSocialContainer, linkAccountButton,
          linkCompanyLogo, linkSupportMessage);
    }
    // Example: if the ImageView lookup fails, id still holds R.id.link_company_logo, and the
    // message ends with that resource's package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
