/*
 * Inflates or binds the activity_tour_v2 layout and returns typed references to its
 * ConstraintLayout root and its registration flow FrameLayout. Both inflate overloads end in bind.
 * bind looks up the one required child by id and throws a NullPointerException naming the resource
 * when that child is absent. The root view and tourActivityViewRoot are the same object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ActivityTourV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout registrationFlowContainer;

  @NonNull
  public final ConstraintLayout tourActivityViewRoot;

  private ActivityTourV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout registrationFlowContainer,
      @NonNull ConstraintLayout tourActivityViewRoot) {
    this.rootView = rootView;
    this.registrationFlowContainer = registrationFlowContainer;
    this.tourActivityViewRoot = tourActivityViewRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTourV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTourV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so here the parent only supplies layout
    // params and the addView below does the actual attaching.
    View root = inflater.inflate(R.layout.activity_tour_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTourV2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.registration_flow_container;
      FrameLayout registrationFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (registrationFlowContainer == null) {
        break missingId;
      }

      // The root itself serves as tourActivityViewRoot, and the cast throws ClassCastException if
      // the inflated root is not a ConstraintLayout.
      ConstraintLayout tourActivityViewRoot = (ConstraintLayout) rootView;

      return new ActivityTourV2Binding((ConstraintLayout) rootView, registrationFlowContainer,
          tourActivityViewRoot);
    }
    // id still holds the id whose lookup failed, so the message carries that view's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
