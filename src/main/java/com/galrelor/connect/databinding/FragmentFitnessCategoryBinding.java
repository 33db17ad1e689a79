/*
 * Wraps a layout whose root is itself a RecyclerView, so binding is a cast with no child lookups.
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

/**
 * Both references point to the same view object: rcvFitnessCategory is the root under its own
 * name.
 */
public final class FragmentFitnessCategoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rcvFitnessCategory;

  private FragmentFitnessCategoryBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rcvFitnessCategory) {
    this.rootView = rootView;
    this.rcvFitnessCategory = rcvFitnessCategory;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFitnessCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFitnessCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fitness_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFitnessCategoryBinding bind(@NonNull View rootView) {
    // A null root is rejected with a NullPointerException whose message is "rootView". Unlike the
    // other bind methods, this one has no missing-id path, because nothing below the root is
    // looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView throws ClassCastException here.
    RecyclerView rcvFitnessCategory = (RecyclerView) rootView;

    return new FragmentFitnessCategoryBinding((RecyclerView) rootView, rcvFitnessCategory);
  }
}
