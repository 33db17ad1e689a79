/*
 * Binds the auto-complete studios layout, a ConstraintLayout root with a RecyclerView and a
 * show-more text, to typed fields. inflate builds the view tree and hands its root to bind, which
 * resolves both children by ID and builds the binding only if both are found.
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

public final class LayoutAutoCompleteStudiosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAutoCompleteStudio;

  @NonNull
  public final AppCompatTextView tvShowMoreStudios;

  private LayoutAutoCompleteStudiosBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAutoCompleteStudio, @NonNull AppCompatTextView tvShowMoreStudios) {
    this.rootView = rootView;
    this.rvAutoCompleteStudio = rvAutoCompleteStudio;
    this.tvShowMoreStudios = tvShowMoreStudios;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoCompleteStudiosBinding inflate(@NonNull LayoutInflater inflate) {
    // With a null parent and no attaching, the root's layout attributes have no parent to turn
    // them into layout params.
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutAutoCompleteStudiosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_auto_complete_studios, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoCompleteStudiosBinding bind(@NonNull View rootView) {
    int id;
    // A missing rvAutoCompleteStudio breaks out before tvShowMoreStudios is searched, so at most
    // one missing ID is ever reported.
    missingId: {
      id = R.id.rvAutoCompleteStudio;
      RecyclerView rvAutoCompleteStudio = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoCompleteStudio == null) {
        break missingId;
      }

      id = R.id.tvShowMoreStudios;
      AppCompatTextView tvShowMoreStudios = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMoreStudios == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; calling bind on any other view type fails here with a
      // ClassCastException rather than a NullPointerException.
      return new LayoutAutoCompleteStudiosBinding((ConstraintLayout) rootView, rvAutoCompleteStudio,
          tvShowMoreStudios);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
