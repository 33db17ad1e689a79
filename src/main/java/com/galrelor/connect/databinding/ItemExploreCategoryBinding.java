/*
 * Binds the item_explore_category layout, whose root is a single TextView with no children to look
 * up.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ItemExploreCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView exploreActivityName;

  private ItemExploreCategoryBinding(@NonNull TextView rootView,
      @NonNull TextView exploreActivityName) {
    this.rootView = rootView;
    this.exploreActivityName = exploreActivityName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExploreCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExploreCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_explore_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExploreCategoryBinding bind(@NonNull View rootView) {
    // No child lookup can fail here, so this explicit check is the only guard: a null root throws
    // a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is itself the bound text view, so exploreActivityName and getRoot() return the same
    // object. A root of another type throws ClassCastException here.
    TextView exploreActivityName = (TextView) rootView;

    return new ItemExploreCategoryBinding((TextView) rootView, exploreActivityName);
  }
}
