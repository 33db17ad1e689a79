/*
 * Binds the views of the auto-complete more-results layout: a ConstraintLayout root holding a
 * back-arrow image, a RecyclerView and a title text. Both inflate overloads end in bind, and bind
 * can also be called on a root inflated elsewhere. The constructor is private and bind calls it
 * only after every lookup succeeds, so each instance holds all three views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class LayoutAutoCompleteMoreResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBackArrow;

  @NonNull
  public final RecyclerView rvAutoCompleteMoreResults;

  @NonNull
  public final AppCompatTextView tvTitle;

  private LayoutAutoCompleteMoreResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBackArrow, @NonNull RecyclerView rvAutoCompleteMoreResults,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.ivBackArrow = ivBackArrow;
    this.rvAutoCompleteMoreResults = rvAutoCompleteMoreResults;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoCompleteMoreResultsBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutAutoCompleteMoreResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when a parent is given, so the parent only supplies
    // layout params for the root. Attaching is left to the addView call below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_auto_complete_more_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoCompleteMoreResultsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found;
    // lookups run in a fixed order and stop at the first miss.
    missingId: {
      id = R.id.ivBackArrow;
      AppCompatImageView ivBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBackArrow == null) {
        break missingId;
      }

      id = R.id.rvAutoCompleteMoreResults;
      RecyclerView rvAutoCompleteMoreResults = ViewBindings.findChildViewById(rootView, id);
      if (rvAutoCompleteMoreResults == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutAutoCompleteMoreResultsBinding((ConstraintLayout) rootView, ivBackArrow,
          rvAutoCompleteMoreResults, tvTitle);
    }
    // Reached only by a break. For example, if rvAutoCompleteMoreResults is absent, the message
    // carries its full resource name and tvTitle is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
