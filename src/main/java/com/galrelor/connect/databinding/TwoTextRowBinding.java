/*
 * Binds a two-column text layout that is inflated directly into a required parent, which then
 * becomes the binding's root. inflate adds the layout's views to parent and passes parent to bind.
 * bind looks up the left and right TextViews among parent's children and returns a binding, or
 * throws a NullPointerException naming the first id absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class TwoTextRowBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, not a view of this layout, so it is typed only as View.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  private TwoTextRowBinding(@NonNull View rootView, @NonNull TextView leftText,
      @NonNull TextView rightText) {
    this.rootView = rootView;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then finds left_text and right_text by
    // searching parent.
    inflater.inflate(R.layout.two_text_row, parent);
    return bind(parent);
  }

  @NonNull
  public static TwoTextRowBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named.
    int id;
    // If left_text is absent, id keeps that value when the block is left, the message names
    // left_text, and right_text is never looked up.
    missingId: {
      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // No cast is made, so any root that contains both TextViews is accepted.
      return new TwoTextRowBinding(rootView, leftText, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
