/*
 * Binds five star image views that this layout places directly inside a parent supplied by the
 * caller. Unlike the detached inflate in the other bindings here, inflate adds the layout's
 * content to the given parent and then binds that parent as the root. For that reason the root is
 * typed as plain View and is never cast. bind looks up the stars in a fixed order and throws,
 * naming the first missing one.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewCustomRatingBarBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or whatever view was given to bind, rather than a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView starFive;

  @NonNull
  public final ImageView starFour;

  @NonNull
  public final ImageView starOne;

  @NonNull
  public final ImageView starThree;

  @NonNull
  public final ImageView starTwo;

  private ViewCustomRatingBarBinding(@NonNull View rootView, @NonNull ImageView starFive,
      @NonNull ImageView starFour, @NonNull ImageView starOne, @NonNull ImageView starThree,
      @NonNull ImageView starTwo) {
    this.rootView = rootView;
    this.starFive = starFive;
    this.starFour = starFour;
    this.starOne = starOne;
    this.starThree = starThree;
    this.starTwo = starTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The NonNull annotation is not enforced at run time, so this check makes a null parent fail
    // at once with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the inflated content to parent. The
    // stars therefore become descendants of parent, which is the tree bind searches next.
    inflater.inflate(R.layout.view_custom_rating_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCustomRatingBarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order five, four, one, three, two. If both star_one and star_two are
    // absent, star_one is reported because it is checked first.
    missingId: {
      id = R.id.star_five;
      ImageView starFive = ViewBindings.findChildViewById(rootView, id);
      if (starFive == null) {
        break missingId;
      }

      id = R.id.star_four;
      ImageView starFour = ViewBindings.findChildViewById(rootView, id);
      if (starFour == null) {
        break missingId;
      }

      id = R.id.star_one;
      ImageView starOne = ViewBindings.findChildViewById(rootView, id);
      if (starOne == null) {
        break missingId;
      }

      id = R.id.star_three;
      ImageView starThree = ViewBindings.findChildViewById(rootView, id);
      if (starThree == null) {
        break missingId;
      }

      id = R.id.star_two;
      ImageView starTwo = ViewBindings.findChildViewById(rootView, id);
      if (starTwo == null) {
        break missingId;
      }

      // rootView is stored exactly as given, so getRoot returns the same parent that was used in
      // inflate.
      return new ViewCustomRatingBarBinding(rootView, starFive, starFour, starOne, starThree,
          starTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
