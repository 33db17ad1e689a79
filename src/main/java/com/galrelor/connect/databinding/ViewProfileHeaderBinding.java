/*
 * Binds the view_profile_header layout: a ConstraintLayout root with two settings and share
 * ImageViews and two nested sections. Each nested section has its own binding class. bind looks up
 * each section's view by id and passes it to that section's bind, then looks up the two buttons. A
 * missing id throws NullPointerException naming that id. Because the nested binds run between
 * lookups, their work happens before the later ids are checked. Both inflate overloads inflate the
 * layout unattached, optionally add it to parent, and then call bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding for the included family account section, not a view; its own fields reach that
   * section's children.
   */
  @NonNull
  public final ItemFamilyAccountProfileViewBinding familyAccountProfileView;

  @NonNull
  public final ItemNormalUserProfileViewBinding normalUserProfileView;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final ImageView shareButton;

  private ViewProfileHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemFamilyAccountProfileViewBinding familyAccountProfileView,
      @NonNull ItemNormalUserProfileViewBinding normalUserProfileView,
      @NonNull ImageView settingsButton, @NonNull ImageView shareButton) {
    this.rootView = rootView;
    this.familyAccountProfileView = familyAccountProfileView;
    this.normalUserProfileView = normalUserProfileView;
    this.settingsButton = settingsButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached header with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the header's own ConstraintLayout root, because nothing is attached during
    // inflation.
    View root = inflater.inflate(R.layout.view_profile_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.family_account_profile_view;
      // Fetched as a plain View because it is handed straight to the nested binding's bind, not
      // stored.
      View familyAccountProfileView = ViewBindings.findChildViewById(rootView, id);
      if (familyAccountProfileView == null) {
        break missingId;
      }
      // ItemFamilyAccountProfileViewBinding.bind runs before any later lookup, so anything it
      // throws escapes before normal_user_profile_view, settings_button or share_button is
      // checked.
      ItemFamilyAccountProfileViewBinding binding_familyAccountProfileView = ItemFamilyAccountProfileViewBinding.bind(familyAccountProfileView);

      id = R.id.normal_user_profile_view;
      View normalUserProfileView = ViewBindings.findChildViewById(rootView, id);
      if (normalUserProfileView == null) {
        break missingId;
      }
      // The nested bind is called only once its view is found, so it never receives null from this
      // method.
      ItemNormalUserProfileViewBinding binding_normalUserProfileView = ItemNormalUserProfileViewBinding.bind(normalUserProfileView);

      id = R.id.settings_button;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The nested bindings are stored instead of their views; reach a section's view through that
      // binding.
      return new ViewProfileHeaderBinding((ConstraintLayout) rootView,
          binding_familyAccountProfileView, binding_normalUserProfileView, settingsButton,
          shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
