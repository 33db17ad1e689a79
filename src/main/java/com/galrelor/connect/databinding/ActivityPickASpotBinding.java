/*
 * Binds the activity_pick_a_spot layout, exposing its ConstraintLayout root and one FrameLayout
 * found by id. inflate inflates the resource and calls bind. bind throws, naming the id, if the
 * FrameLayout is absent.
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

/**
 * A type-safe ViewBinding for the activity_pick_a_spot layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityPickASpotBinding implements ViewBinding {
  /**
   * The root view returned by getRoot, cast from whatever view bind was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContentContainer;

  private ActivityPickASpotBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContentContainer) {
    this.rootView = rootView;
    this.fragmentContentContainer = fragmentContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickASpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickASpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's top view. If attachToParent is true, the
    // view is then added to a parent that must not be null.
    View root = inflater.inflate(R.layout.activity_pick_a_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickASpotBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump straight to the error code below, with id
    // already holding the id it searched for.
    missingId: {
      id = R.id.fragment_content_container;
      FrameLayout fragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when the
      // FrameLayout was found.
      return new ActivityPickASpotBinding((ConstraintLayout) rootView, fragmentContentContainer);
    }
    // Here id can only be R.id.fragment_content_container, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
