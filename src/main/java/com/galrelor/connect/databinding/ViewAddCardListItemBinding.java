/*
 * Inflates the view_add_card_list_item layout and holds typed references to its icon and text
 * children, with the RelativeLayout root also kept as the row. Both inflate overloads lead into
 * bind. bind looks up each required child by id and then either builds the holder or throws an
 * exception naming the first id it could not find, so a caller gets a holder with every field set
 * or an exception.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewAddCardListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addCardIcon;

  @NonNull
  public final RelativeLayout addCardListRow;

  @NonNull
  public final TextView addCardText;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ViewAddCardListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addCardIcon, @NonNull RelativeLayout addCardListRow,
      @NonNull TextView addCardText) {
    this.rootView = rootView;
    this.addCardIcon = addCardIcon;
    this.addCardListRow = addCardListRow;
    this.addCardText = addCardText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAddCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent still supplies layout params and the returned view is the
    // inflated row, not parent. The addView call below then needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_add_card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAddCardListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.add_card_icon;
      ImageView addCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (addCardIcon == null) {
        break missingId;
      }

      // The row is the root itself, not a child lookup, so addCardListRow and getRoot() return the
      // same view. The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout addCardListRow = (RelativeLayout) rootView;

      id = R.id.add_card_text;
      TextView addCardText = ViewBindings.findChildViewById(rootView, id);
      if (addCardText == null) {
        break missingId;
      }

      return new ViewAddCardListItemBinding((RelativeLayout) rootView, addCardIcon, addCardListRow,
          addCardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
