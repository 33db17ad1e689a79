/*
 * Binds a sorting option row: a ConstraintLayout root with a text view and an image view. inflate
 * prepares the tree and hands its root to bind. bind finds sort_option and then
 * sort_selection_image, and aborts with a NullPointerException naming whichever is missing first.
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
public final class ItemSortingOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sortOption;

  /**
   * Must be an ImageView in the layout; the typed assignment in bind throws ClassCastException
   * otherwise.
   */
  @NonNull
  public final ImageView sortSelectionImage;

  private ItemSortingOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sortOption, @NonNull ImageView sortSelectionImage) {
    this.rootView = rootView;
    this.sortOption = sortOption;
    this.sortSelectionImage = sortSelectionImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSortingOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is created detached and without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSortingOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_sorting_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSortingOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Exits early with id still set to the failed lookup; with sort_option missing,
    // sort_selection_image is never searched.
    missingId: {
      id = R.id.sort_option;
      TextView sortOption = ViewBindings.findChildViewById(rootView, id);
      if (sortOption == null) {
        break missingId;
      }

      id = R.id.sort_selection_image;
      ImageView sortSelectionImage = ViewBindings.findChildViewById(rootView, id);
      if (sortSelectionImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ItemSortingOptionBinding((ConstraintLayout) rootView, sortOption,
          sortSelectionImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
