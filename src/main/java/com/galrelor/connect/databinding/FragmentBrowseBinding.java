/*
 * Binds a layout whose root is itself a RecyclerView, so there are no child lookups. Inflation
 * forwards the root to bind, and bind exposes that same view both as getRoot and as browseLayout.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView browseLayout;

  private FragmentBrowseBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView browseLayout) {
    this.rootView = rootView;
    this.browseLayout = browseLayout;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is "rootView", before the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws a ClassCastException if the root is not a RecyclerView. The constructor
    // then receives the same object twice, so browseLayout and getRoot are always identical.
    RecyclerView browseLayout = (RecyclerView) rootView;

    return new FragmentBrowseBinding((RecyclerView) rootView, browseLayout);
  }
}
