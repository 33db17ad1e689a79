/*
 * Binds a layout whose root is itself a TextView, so both the root and popularSearchText refer to
 * that same view. bind needs no id lookup; it only checks for null and casts.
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

@SuppressWarnings("all")
public final class ItemPopularSearchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, kept as a named field; a change made through either reference affects
   * the one view.
   */
  @NonNull
  public final TextView popularSearchText;

  private ItemPopularSearchBinding(@NonNull TextView rootView,
      @NonNull TextView popularSearchText) {
    this.rootView = rootView;
    this.popularSearchText = popularSearchText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopularSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopularSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_popular_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopularSearchBinding bind(@NonNull View rootView) {
    // The explicit check gives the message "rootView" instead of failing later; @NonNull alone
    // does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a TextView.
    TextView textView = (TextView) rootView;

    return new ItemPopularSearchBinding((TextView) rootView, textView);
  }
}
