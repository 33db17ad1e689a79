/*
 * Binds the item_highlights layout, whose root is one TextView that is also the only exposed view.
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

public final class ItemHighlightsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView highlightName;

  private ItemHighlightsBinding(@NonNull TextView rootView, @NonNull TextView highlightName) {
    this.rootView = rootView;
    this.highlightName = highlightName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so its layout parameters can be generated, but it is
    // added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHighlightsBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this explicit check is the only guard: a null root throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView; any root that is not a TextView throws
    // ClassCastException here.
    TextView highlightName = (TextView) rootView;

    return new ItemHighlightsBinding((TextView) rootView, highlightName);
  }
}
