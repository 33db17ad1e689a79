/*
 * Binds the view_family_member_item_row layout, giving callers a RadioButton and a TextView
 * through final fields. The inflate overloads create the row, optionally add it to a parent, and
 * pass it to bind. bind resolves both children by id and throws if either is absent. Instances are
 * immutable holders of view references.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewFamilyMemberItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once in the constructor, and never null after bind succeeds.
   */
  @NonNull
  public final RadioButton rbSelectMember;

  @NonNull
  public final TextView tvName;

  private ViewFamilyMemberItemRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton rbSelectMember, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.rbSelectMember = rbSelectMember;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFamilyMemberItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true with a null parent, parent.addView throws NullPointerException.
   */
  @NonNull
  public static ViewFamilyMemberItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the row's layout params come from it; attaching happens on the
    // next lines.
    View root = inflater.inflate(R.layout.view_family_member_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check order is rb_select_member, then tv_name, and the first failure decides which id
   * appears in the exception.
   */
  @NonNull
  public static ViewFamilyMemberItemRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.rb_select_member;
      RadioButton rbSelectMember = ViewBindings.findChildViewById(rootView, id);
      if (rbSelectMember == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Casting assumes the row's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewFamilyMemberItemRowBinding((ConstraintLayout) rootView, rbSelectMember,
          tvName);
    }
    // Only reached after a break, when id still holds the value that was just looked up and found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
