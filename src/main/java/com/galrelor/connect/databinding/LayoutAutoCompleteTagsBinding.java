/*
 * Binds the auto-complete tags layout, a ConstraintLayout root holding a tags RecyclerView and a
 * see-all text, to typed fields. Callers either inflate it here or pass an existing root to bind.
 * Either way, bind checks both children and throws if one is absent, so both public fields are
 * non-null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class LayoutAutoCompleteTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAutoCompleteTags;

  @NonNull
  public final AppCompatTextView tvSeeAllTags;

  private LayoutAutoCompleteTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAutoCompleteTags, @NonNull AppCompatTextView tvSeeAllTags) {
    this.rootView = rootView;
    this.rvAutoCompleteTags = rvAutoCompleteTags;
    this.tvSeeAllTags = tvSeeAllTags;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoCompleteTagsBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutAutoCompleteTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so its layout params type is used for the root, yet attach is false. When
    // attachToParent is true, addView then adds the root at the end of parent's children.
    View root = inflater.inflate(R.layout.layout_auto_complete_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoCompleteTagsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvAutoCompleteTags;
      RecyclerView rvAutoCompleteTags = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoCompleteTags == null) {
        break missingId;
      }

      id = R.id.tvSeeAllTags;
      AppCompatTextView tvSeeAllTags = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAllTags == null) {
        break missingId;
      }

      return new LayoutAutoCompleteTagsBinding((ConstraintLayout) rootView, rvAutoCompleteTags,
          tvSeeAllTags);
    }
    // Here id still holds whichever lookup failed, e.g. R.id.tvSeeAllTags when only the
    // RecyclerView was found; getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
