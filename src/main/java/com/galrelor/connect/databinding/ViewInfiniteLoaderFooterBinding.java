/*
 * Binds a layout whose only bound view is its FrameLayout root; no children are looked up, so bind
 * just checks the root for null and casts it.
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

public final class ViewInfiniteLoaderFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewInfiniteLoaderFooterBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfiniteLoaderFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfiniteLoaderFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the FrameLayout root; attaching, if requested,
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_infinite_loader_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfiniteLoaderFooterBinding bind(@NonNull View rootView) {
    // A null root fails with the message rootView before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a FrameLayout.
    return new ViewInfiniteLoaderFooterBinding((FrameLayout) rootView);
  }
}
