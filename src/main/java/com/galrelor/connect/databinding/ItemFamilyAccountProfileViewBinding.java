/*
 * Binds the item_family_account_profile_view layout, a ConstraintLayout root containing one image
 * view and two text views. The inflate overloads create the layout and hand it to bind, which
 * resolves the three children in order and also exposes the root as userNameLayout.
 */
package com.galrelor.connect.databinding;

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

import com.galrelor.connect.R;

public final class ItemFamilyAccountProfileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView familyAccountTotalClasses;

  @NonNull
  public final TextView familyAccountUserFullName;

  /**
   * This is not a separate view: bind fills it with the root itself.
   */
  @NonNull
  public final ConstraintLayout userNameLayout;

  private ItemFamilyAccountProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImage, @NonNull TextView familyAccountTotalClasses,
      @NonNull TextView familyAccountUserFullName, @NonNull ConstraintLayout userNameLayout) {
    this.rootView = rootView;
    this.arrowImage = arrowImage;
    this.familyAccountTotalClasses = familyAccountTotalClasses;
    this.familyAccountUserFullName = familyAccountUserFullName;
    this.userNameLayout = userNameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFamilyAccountProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyAccountProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_family_account_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyAccountProfileViewBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a missing arrow_image is the one reported even when the
    // two text views are also absent.
    missingId: {
      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.family_account_total_classes;
      TextView familyAccountTotalClasses = ViewBindings.findChildViewById(rootView, id);
      if (familyAccountTotalClasses == null) {
        break missingId;
      }

      id = R.id.family_account_user_full_name;
      TextView familyAccountUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (familyAccountUserFullName == null) {
        break missingId;
      }

      // Unlike the other fields, this one needs no lookup, because findChildViewById never returns
      // the root. The cast runs only after the three children were found, so a wrong root type
      // surfaces as ClassCastException rather than as a missing-view error.
      ConstraintLayout userNameLayout = (ConstraintLayout) rootView;

      return new ItemFamilyAccountProfileViewBinding((ConstraintLayout) rootView, arrowImage,
          familyAccountTotalClasses, familyAccountUserFullName, userNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
