/*
 * Binds a places suggestion row made of an icon and a text label inside a ConstraintLayout root.
 * inflate creates the tree without attaching it and passes the root to bind. bind looks up the
 * icon first and the label second. A missing one ends the bind with a NullPointerException holding
 * its resource name.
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
public final class ItemPlacesSuggestionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id ivLocationIcon; its declared type is enforced by a cast when bind assigns the
   * lookup result.
   */
  @NonNull
  public final ImageView ivLocationIcon;

  @NonNull
  public final TextView tvSuggestedPlace;

  private ItemPlacesSuggestionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLocationIcon, @NonNull TextView tvSuggestedPlace) {
    this.rootView = rootView;
    this.ivLocationIcon = ivLocationIcon;
    this.tvSuggestedPlace = tvSuggestedPlace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlacesSuggestionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlacesSuggestionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.item_places_suggestion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlacesSuggestionListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters for error reporting: with both views absent, the message names ivLocationIcon.
    missingId: {
      id = R.id.ivLocationIcon;
      ImageView ivLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLocationIcon == null) {
        break missingId;
      }

      id = R.id.tvSuggestedPlace;
      TextView tvSuggestedPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestedPlace == null) {
        break missingId;
      }

      // Returned only when both lookups succeeded; the root cast throws ClassCastException if the
      // view is not a ConstraintLayout.
      return new ItemPlacesSuggestionListBinding((ConstraintLayout) rootView, ivLocationIcon,
          tvSuggestedPlace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
