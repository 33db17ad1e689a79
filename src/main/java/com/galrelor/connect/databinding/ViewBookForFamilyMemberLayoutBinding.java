/*
 * Binds the view_book_for_family_member_layout layout: a ConstraintLayout root holding a
 * right-arrow image and two texts, tvBookFor and tvMemberName. Inflation and binding are separate
 * steps, so bind can also wrap a tree inflated elsewhere. bind checks that all three children
 * exist before any field is set.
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

public final class ViewBookForFamilyMemberLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final TextView tvBookFor;

  @NonNull
  public final TextView tvMemberName;

  private ViewBookForFamilyMemberLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRightArrow, @NonNull TextView tvBookFor,
      @NonNull TextView tvMemberName) {
    this.rootView = rootView;
    this.ivRightArrow = ivRightArrow;
    this.tvBookFor = tvBookFor;
    this.tvMemberName = tvMemberName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBookForFamilyMemberLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBookForFamilyMemberLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets its layout params apply to the root without adding the root
    // yet.
    View root = inflater.inflate(R.layout.view_book_for_family_member_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBookForFamilyMemberLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first missing view. With iv_right_arrow found but tv_book_for absent, id
    // ends as R.id.tv_book_for and tv_member_name is never searched.
    missingId: {
      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      id = R.id.tv_book_for;
      TextView tvBookFor = ViewBindings.findChildViewById(rootView, id);
      if (tvBookFor == null) {
        break missingId;
      }

      id = R.id.tv_member_name;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      return new ViewBookForFamilyMemberLayoutBinding((ConstraintLayout) rootView, ivRightArrow,
          tvBookFor, tvMemberName);
    }
    // Callers see a NullPointerException, not a resource exception, when the layout lacks a
    // required id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
