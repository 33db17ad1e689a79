/*
 * Binds the family_accounts_dropdown_view layout, a ConstraintLayout root with three named
 * children: an ImageView and two TextViews. inflate creates the tree and calls bind, which finds
 * the three views in order and returns a binding only when all of them are present.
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

public final class FamilyAccountsDropdownViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rightArrowIv;

  @NonNull
  public final TextView userEmailTv;

  @NonNull
  public final TextView userFullNameTv;

  private FamilyAccountsDropdownViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rightArrowIv, @NonNull TextView userEmailTv,
      @NonNull TextView userFullNameTv) {
    this.rootView = rootView;
    this.rightArrowIv = rightArrowIv;
    this.userEmailTv = userEmailTv;
    this.userFullNameTv = userFullNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyAccountsDropdownViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyAccountsDropdownViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done separately below so bind always gets
    // the inflated root rather than parent.
    View root = inflater.inflate(R.layout.family_accounts_dropdown_view, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyAccountsDropdownViewBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that could not be found.
    int id;
    missingId: {
      // Lookups run right_arrow_iv, user_email_tv, then user_full_name_tv; if the first two are
      // found but user_full_name_tv is not, the break leaves id at R.id.user_full_name_tv.
      id = R.id.right_arrow_iv;
      ImageView rightArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowIv == null) {
        break missingId;
      }

      id = R.id.user_email_tv;
      TextView userEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (userEmailTv == null) {
        break missingId;
      }

      id = R.id.user_full_name_tv;
      TextView userFullNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userFullNameTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all three
      // lookups have passed.
      return new FamilyAccountsDropdownViewBinding((ConstraintLayout) rootView, rightArrowIv,
          userEmailTv, userFullNameTv);
    }
    // Only the first missing view in lookup order is named, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
