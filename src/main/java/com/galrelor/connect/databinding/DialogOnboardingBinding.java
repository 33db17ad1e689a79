/*
 * Binds the onboarding dialog layout: a ConstraintLayout root holding a ViewPager, a circle page
 * indicator, skip and done labels and a status bar scrim. inflate builds the tree from
 * R.layout.dialog_onboarding, and bind fills each field by id lookup, throwing with the resource
 * name of the first missing view. The gradientView field is not a separate child but the root
 * itself, so it and getRoot return the same object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class DialogOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doneButton;

  /**
   * Refers to the root ConstraintLayout itself rather than to one of its children.
   */
  @NonNull
  public final ConstraintLayout gradientView;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final TextView skipText;

  /**
   * Typed as a plain View, so a view of any class that has this id satisfies the lookup.
   */
  @NonNull
  public final View statusBarScrim;

  @NonNull
  public final ViewPager viewPager;

  private DialogOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doneButton, @NonNull ConstraintLayout gradientView,
      @NonNull CirclePageIndicator indicator, @NonNull TextView skipText,
      @NonNull View statusBarScrim, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.gradientView = gradientView;
    this.indicator = indicator;
    this.skipText = skipText;
    this.statusBarScrim = statusBarScrim;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.dialog_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOnboardingBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.done_button;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // Taken from the root directly rather than through findChildViewById, because that helper
      // searches the root's children, not the root itself. This step cannot fail and leaves id
      // unchanged.
      ConstraintLayout gradientView = (ConstraintLayout) rootView;

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.skip_text;
      TextView skipText = ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogOnboardingBinding((ConstraintLayout) rootView, doneButton,
          gradientView, indicator, skipText, statusBarScrim, viewPager);
    }
    // If indicator is the first absent view, doneButton has already been found and id holds
    // R.id.indicator, so only that name is reported; skip_text and the ids after it are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
