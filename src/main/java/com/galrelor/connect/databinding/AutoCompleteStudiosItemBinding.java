/*
 * Binds one studio suggestion entry whose top-level view is a ConstraintLayout, holding an image
 * view and two text views for the business name and name. inflate produces the entry without
 * attaching it unless asked, then passes the entry's own root to bind. bind checks the three
 * children in order and builds the binding only when all of them exist.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class AutoCompleteStudiosItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStudio;

  @NonNull
  public final AppCompatTextView tvBusinessName;

  @NonNull
  public final AppCompatTextView tvName;

  private AutoCompleteStudiosItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivStudio, @NonNull AppCompatTextView tvBusinessName,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.ivStudio = ivStudio;
    this.tvBusinessName = tvBusinessName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoCompleteStudiosItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params for the root and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoCompleteStudiosItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so the inflater returns the entry root itself; adding to
    // parent is done explicitly afterwards. parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.auto_complete_studios_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCompleteStudiosItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Example: with ivStudio and tvBusinessName present but tvName absent, the block breaks while
    // id equals R.id.tvName, so the exception names tvName.
    missingId: {
      id = R.id.ivStudio;
      AppCompatImageView ivStudio = ViewBindings.findChildViewById(rootView, id);
      if (ivStudio == null) {
        break missingId;
      }

      id = R.id.tvBusinessName;
      AppCompatTextView tvBusinessName = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessName == null) {
        break missingId;
      }

      id = R.id.tvName;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after the three lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new AutoCompleteStudiosItemBinding((ConstraintLayout) rootView, ivStudio,
          tvBusinessName, tvName);
    }
    // Reached only by a break, with id set to the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
