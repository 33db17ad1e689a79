/*
 * Binds the explore_beauty_wellness_container layout, whose root FrameLayout is itself its only
 * named view. inflate builds the tree and calls bind, which checks the root for null and stores it
 * in both rootView and content.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ExploreBeautyWellnessContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private ExploreBeautyWellnessContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreBeautyWellnessContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreBeautyWellnessContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.explore_beauty_wellness_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreBeautyWellnessContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: content is the root cast to FrameLayout, so content and getRoot
    // return the same object, and a root of any other class throws ClassCastException here.
    FrameLayout content = (FrameLayout) rootView;

    return new ExploreBeautyWellnessContainerBinding((FrameLayout) rootView, content);
  }
}
