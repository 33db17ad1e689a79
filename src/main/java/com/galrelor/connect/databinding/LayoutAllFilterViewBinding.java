/*
 * Binds the all-filter view layout, a ConstraintLayout root with an icon and a count text. bind
 * finds ivFilterIcon and then tvFilterCount by id, and throws NullPointerException naming the
 * first that is absent. inflate creates the tree detached, adds it to the parent only on request,
 * then binds it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

@SuppressWarnings("all")
public final class LayoutAllFilterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFilterIcon;

  /**
   * The view with id tvFilterCount; the typed assignment in bind fails with ClassCastException if
   * the layout uses another view type for this id.
   */
  @NonNull
  public final TextView tvFilterCount;

  private LayoutAllFilterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivFilterIcon, @NonNull TextView tvFilterCount) {
    this.rootView = rootView;
    this.ivFilterIcon = ivFilterIcon;
    this.tvFilterCount = tvFilterCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAllFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, which bind casts and
    // searches.
    View root = inflater.inflate(R.layout.layout_all_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllFilterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is written before each lookup, so the exception names exactly the missing child; with
    // ivFilterIcon absent, tvFilterCount is never searched.
    missingId: {
      id = R.id.ivFilterIcon;
      ImageView ivFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterIcon == null) {
        break missingId;
      }

      id = R.id.tvFilterCount;
      TextView tvFilterCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterCount == null) {
        break missingId;
      }

      // Reached only when both children exist; throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new LayoutAllFilterViewBinding((ConstraintLayout) rootView, ivFilterIcon,
          tvFilterCount);
    }
    // Reached only through a break, so id is one of the two ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
