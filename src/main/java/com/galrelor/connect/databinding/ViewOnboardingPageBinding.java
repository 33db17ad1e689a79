/*
 * Binds an animation view, two text views and two plain touch-target views from one inflated
 * layout with a ConstraintLayout root. The inflate overloads end in bind, which looks up the five
 * views in a fixed order and builds the holder only if all are present. Otherwise it throws with
 * the first absent id. The left and right intercept fields are typed as plain View, so any view
 * class with those ids satisfies the lookup.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galrelor.connect.R;

public final class ViewOnboardingPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView, so the view with this id must be that class or the lookup's
   * typed assignment throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView heroImage;

  /**
   * Declared as View, so the layout can use any view class for this id and callers get no more
   * specific type.
   */
  @NonNull
  public final View leftTouchIntercept;

  @NonNull
  public final TextView onboardingSubtext;

  @NonNull
  public final TextView onboardingText;

  @NonNull
  public final View rightTouchIntercept;

  /**
   * Private, so the only source of instances is bind after all five lookups succeed.
   */
  private ViewOnboardingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView heroImage, @NonNull View leftTouchIntercept,
      @NonNull TextView onboardingSubtext, @NonNull TextView onboardingText,
      @NonNull View rightTouchIntercept) {
    this.rootView = rootView;
    this.heroImage = heroImage;
    this.leftTouchIntercept = leftTouchIntercept;
    this.onboardingSubtext = onboardingSubtext;
    this.onboardingText = onboardingText;
    this.rightTouchIntercept = rightTouchIntercept;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout params, while attaching is left to the
    // addView below so it happens once at most.
    View root = inflater.inflate(R.layout.view_onboarding_page, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in declaration order, and the first null one ends the block.
      id = R.id.hero_image;
      LottieAnimationView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = R.id.left_touch_intercept;
      View leftTouchIntercept = ViewBindings.findChildViewById(rootView, id);
      if (leftTouchIntercept == null) {
        break missingId;
      }

      id = R.id.onboarding_subtext;
      TextView onboardingSubtext = ViewBindings.findChildViewById(rootView, id);
      if (onboardingSubtext == null) {
        break missingId;
      }

      id = R.id.onboarding_text;
      TextView onboardingText = ViewBindings.findChildViewById(rootView, id);
      if (onboardingText == null) {
        break missingId;
      }

      id = R.id.right_touch_intercept;
      View rightTouchIntercept = ViewBindings.findChildViewById(rootView, id);
      if (rightTouchIntercept == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException
      // after all lookups succeed.
      return new ViewOnboardingPageBinding((ConstraintLayout) rootView, heroImage,
          leftTouchIntercept, onboardingSubtext, onboardingText, rightTouchIntercept);
    }
    // id holds the failing lookup's id. For example, if only right_touch_intercept is absent, the
    // message names that id after the four earlier lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
