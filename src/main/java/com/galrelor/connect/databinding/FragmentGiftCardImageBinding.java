/*
 * Binds the gift-card image layout, rooted in a FrameLayout, and exposes an image view and a text
 * view as final fields. The inflate overloads produce the root and pass it to bind, which finds
 * both children by id. If one is missing, bind throws a NullPointerException naming the first id
 * it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class FragmentGiftCardImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView giftCardImageView;

  @NonNull
  public final TextView noImageTextView;

  /**
   * Private, so an instance exists only after bind has found both children.
   */
  private FragmentGiftCardImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView giftCardImageView, @NonNull TextView noImageTextView) {
    this.rootView = rootView;
    this.giftCardImageView = giftCardImageView;
    this.noImageTextView = noImageTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCardImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftCardImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent only supplies layout params. With attachToParent true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_gift_card_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCardImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked before no_image_text_view, so if both views are missing the message names this id.
      id = R.id.gift_card_image_view;
      ImageView giftCardImageView = ViewBindings.findChildViewById(rootView, id);
      if (giftCardImageView == null) {
        break missingId;
      }

      id = R.id.no_image_text_view;
      TextView noImageTextView = ViewBindings.findChildViewById(rootView, id);
      if (noImageTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new FragmentGiftCardImageBinding((FrameLayout) rootView, giftCardImageView,
          noImageTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
