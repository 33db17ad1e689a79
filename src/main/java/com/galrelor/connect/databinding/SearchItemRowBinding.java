/*
 * Binds the search_item_row layout, whose root is a single TextView; inflate builds it and bind
 * wraps it without any child lookups, so the only field is the root returned by getRoot.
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

public final class SearchItemRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SearchItemRowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemRowBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so this check is what stops a null root from yielding a
    // binding that holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SearchItemRowBinding((TextView) rootView);
  }
}
