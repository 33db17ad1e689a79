package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_scrolling_value_picker_item} layout resource.
 */
public final class ViewScrollingValuePickerItemBinding implements ViewBinding {
  /**
   * The layout is a single TextView, so the root is the only bound view.
   */
  @NonNull
  private final TextView rootView;

  private ViewScrollingValuePickerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewScrollingValuePickerItemBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static ViewScrollingValuePickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching happens separately so the TextView is what
    // gets returned.
    View root = inflater.inflate(R.layout.view_scrolling_value_picker_item, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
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
  public static ViewScrollingValuePickerItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null root is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    return new ViewScrollingValuePickerItemBinding((TextView) rootView);
  }
}
