/*
 * Binds the no-results spell-correction layout, a ConstraintLayout root with a cancel image and a
 * message text, to typed fields. The layout IDs it looks up are snake_case while the fields are
 * camel-case, and bind maps each ID to its field. Creation goes through inflate or bind; the
 * private constructor is only called once both views are found.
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

public final class LayoutNoResultsSpellCorrectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivNoResultsSpellCorrectCancel;

  @NonNull
  public final AppCompatTextView tvNoResultsSpellCorrect;

  private LayoutNoResultsSpellCorrectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNoResultsSpellCorrectCancel,
      @NonNull AppCompatTextView tvNoResultsSpellCorrect) {
    this.rootView = rootView;
    this.ivNoResultsSpellCorrectCancel = ivNoResultsSpellCorrectCancel;
    this.tvNoResultsSpellCorrect = tvNoResultsSpellCorrect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNoResultsSpellCorrectBinding inflate(@NonNull LayoutInflater inflate) {
    return inflate(inflate, null, false);
  }

  @NonNull
  public static LayoutNoResultsSpellCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching, leaving that to addView below so attachment
    // happens at most once.
    View root = inflater.inflate(R.layout.layout_no_results_spell_correct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoResultsSpellCorrectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The XML ID iv_no_results_spell_correct_cancel feeds the field
      // ivNoResultsSpellCorrectCancel; renaming the ID in the layout means changing this constant
      // too.
      id = R.id.iv_no_results_spell_correct_cancel;
      AppCompatImageView ivNoResultsSpellCorrectCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivNoResultsSpellCorrectCancel == null) {
        break missingId;
      }

      id = R.id.tv_no_results_spell_correct;
      AppCompatTextView tvNoResultsSpellCorrect = ViewBindings.findChildViewById(rootView, id);
      if (tvNoResultsSpellCorrect == null) {
        break missingId;
      }

      return new LayoutNoResultsSpellCorrectBinding((ConstraintLayout) rootView,
          ivNoResultsSpellCorrectCancel, tvNoResultsSpellCorrect);
    }
    // id is the snake_case ID of the first view not found, so the message shows the layout's name,
    // e.g. ending in tv_no_results_spell_correct, not the field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
