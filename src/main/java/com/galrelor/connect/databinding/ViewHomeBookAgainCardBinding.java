/*
 * Gives typed access to the views of the view_home_book_again_card layout: a CardView root holding
 * a book button and TextViews for name, time, location, instructor and two prices. inflate creates
 * the layout and passes its root to bind. bind finds each child by ID, reuses the root as
 * bookAgainClassView, and passes everything to the private constructor. If a required child is
 * absent, binding ends with a NullPointerException naming it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHomeBookAgainCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView bookAgainBookButton;

  /**
   * Same object as rootView, because bind assigns the root CardView here, so getRoot() and
   * bookAgainClassView refer to one view.
   */
  @NonNull
  public final CardView bookAgainClassView;

  @NonNull
  public final TextView bookAgainDynamicPrice;

  @NonNull
  public final TextView bookAgainItemInstructor;

  @NonNull
  public final TextView bookAgainLocation;

  @NonNull
  public final TextView bookAgainName;

  @NonNull
  public final TextView bookAgainOriginalPrice;

  @NonNull
  public final TextView bookAgainTime;

  private ViewHomeBookAgainCardBinding(@NonNull CardView rootView,
      @NonNull TextView bookAgainBookButton, @NonNull CardView bookAgainClassView,
      @NonNull TextView bookAgainDynamicPrice, @NonNull TextView bookAgainItemInstructor,
      @NonNull TextView bookAgainLocation, @NonNull TextView bookAgainName,
      @NonNull TextView bookAgainOriginalPrice, @NonNull TextView bookAgainTime) {
    this.rootView = rootView;
    this.bookAgainBookButton = bookAgainBookButton;
    this.bookAgainClassView = bookAgainClassView;
    this.bookAgainDynamicPrice = bookAgainDynamicPrice;
    this.bookAgainItemInstructor = bookAgainItemInstructor;
    this.bookAgainLocation = bookAgainLocation;
    this.bookAgainName = bookAgainName;
    this.bookAgainOriginalPrice = bookAgainOriginalPrice;
    this.bookAgainTime = bookAgainTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBookAgainCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeBookAgainCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the card as the returned view; a given parent only supplies layout
    // params, and addView attaches the card afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_home_book_again_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBookAgainCardBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID below.
    int id;
    missingId: {
      id = R.id.book_again_book_button;
      TextView bookAgainBookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainBookButton == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because findChildViewById only searches the
      // descendants of the view it gets. The cast runs after the book button lookup but before the
      // rest, so a root that is not a CardView, with book_again_book_button present, throws
      // ClassCastException before any later missing child can be reported.
      CardView bookAgainClassView = (CardView) rootView;

      id = R.id.book_again_dynamic_price;
      TextView bookAgainDynamicPrice = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainDynamicPrice == null) {
        break missingId;
      }

      id = R.id.book_again_item_instructor;
      TextView bookAgainItemInstructor = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainItemInstructor == null) {
        break missingId;
      }

      id = R.id.book_again_location;
      TextView bookAgainLocation = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainLocation == null) {
        break missingId;
      }

      id = R.id.book_again_name;
      TextView bookAgainName = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainName == null) {
        break missingId;
      }

      id = R.id.book_again_original_price;
      TextView bookAgainOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainOriginalPrice == null) {
        break missingId;
      }

      id = R.id.book_again_time;
      TextView bookAgainTime = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainTime == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as bookAgainClassView.
      return new ViewHomeBookAgainCardBinding((CardView) rootView, bookAgainBookButton,
          bookAgainClassView, bookAgainDynamicPrice, bookAgainItemInstructor, bookAgainLocation,
          bookAgainName, bookAgainOriginalPrice, bookAgainTime);
    }
    // If book_again_book_button is the only missing view, for example, id still equals
    // R.id.book_again_book_button, and the message is "Missing required view with ID: " followed
    // by its full package:id/book_again_book_button name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
