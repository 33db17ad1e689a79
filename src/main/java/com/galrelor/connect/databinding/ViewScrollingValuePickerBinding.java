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
 * A view binding class for the {@code R.layout.view_scrolling_value_picker} layout resource.
 */
public final class ViewScrollingValuePickerBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView, because the id is on the layout's root element.
   */
  @NonNull
  public final RecyclerView scrollingList;

  private ViewScrollingValuePickerBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView scrollingList) {
    this.rootView = rootView;
    this.scrollingList = scrollingList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewScrollingValuePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @param parent The root view that serves as the parent of the inflated root view.
   * @param attachToParent true to attach the inflated root view to the parent. false otherwise.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewScrollingValuePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root its layout params. The
    // RecyclerView itself is still what is returned.
    View root = inflater.inflate(R.layout.view_scrolling_value_picker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewScrollingValuePickerBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, so a null root is rejected explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done: the root carries the scrolling_list id, so the root is reused as
    // the field.
    RecyclerView scrollingList = (RecyclerView) rootView;

    return new ViewScrollingValuePickerBinding((RecyclerView) rootView, scrollingList);
  }
}
