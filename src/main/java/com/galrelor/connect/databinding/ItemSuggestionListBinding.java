/*
 * Binds a suggestion row: a ConstraintLayout root holding an image and a text view. bind resolves
 * search_icon_image, then suggested_search_text, by id. It throws NullPointerException carrying
 * the resource name of the first one absent. The inflate overloads create the row unattached and
 * optionally add it to a parent before binding.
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
public final class ItemSuggestionListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView searchIconImage;

  @NonNull
  public final TextView suggestedSearchText;

  private ItemSuggestionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView searchIconImage, @NonNull TextView suggestedSearchText) {
    this.rootView = rootView;
    this.searchIconImage = searchIconImage;
    this.suggestedSearchText = suggestedSearchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the row root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.item_suggestion_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestionListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // On a break, id names the view that was not found; the binding is built only when both
    // lookups return views.
    missingId: {
      id = R.id.search_icon_image;
      ImageView searchIconImage = ViewBindings.findChildViewById(rootView, id);
      if (searchIconImage == null) {
        break missingId;
      }

      id = R.id.suggested_search_text;
      TextView suggestedSearchText = ViewBindings.findChildViewById(rootView, id);
      if (suggestedSearchText == null) {
        break missingId;
      }

      return new ItemSuggestionListBinding((ConstraintLayout) rootView, searchIconImage,
          suggestedSearchText);
    }
    // getResourceName yields the package-qualified name for the message, or throws
    // Resources.NotFoundException for an unknown id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
