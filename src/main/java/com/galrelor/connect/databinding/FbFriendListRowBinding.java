/*
 * Wraps one inflated friend-list row so callers reach its image and name views as typed fields.
 * Both inflate overloads load the row layout and pass its root to bind, which finds the two
 * required children and builds an immutable holder. Callers may also call bind directly on a row
 * view they already have.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.RoundedImageView;

public final class FbFriendListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView fbFriendImage;

  @NonNull
  public final TextView fbFriendName;

  /**
   * Private so that every instance comes from bind, which has already checked that both children
   * exist.
   */
  private FbFriendListRowBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView fbFriendImage, @NonNull TextView fbFriendName) {
    this.rootView = rootView;
    this.fbFriendImage = fbFriendImage;
    this.fbFriendName = fbFriendName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FbFriendListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FbFriendListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the layout's own layout attributes become LayoutParams.
    // Attaching is left to addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fb_friend_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FbFriendListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.fb_friend_image;
      RoundedImageView fbFriendImage = ViewBindings.findChildViewById(rootView, id);
      if (fbFriendImage == null) {
        break missingId;
      }

      id = R.id.fb_friend_name;
      TextView fbFriendName = ViewBindings.findChildViewById(rootView, id);
      if (fbFriendName == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast needs the row root to be a LinearLayout,
      // or a ClassCastException is thrown.
      return new FbFriendListRowBinding((LinearLayout) rootView, fbFriendImage, fbFriendName);
    }
    // The id still holds the lookup that failed. With a root lacking fb_friend_name, the message
    // ends with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
