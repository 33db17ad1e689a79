/*
 * Binds a row from the gift_card_list_row_view layout, exposing its name and price text views and
 * the Guideline priceKeyLine. inflate creates the row, optionally attaching it to parent. bind
 * finds the three children by id in a fixed order and produces an instance only when all are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class GiftCardListRowViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final Guideline priceKeyLine;

  private GiftCardListRowViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView name,
      @NonNull TextView price, @NonNull Guideline priceKeyLine) {
    this.rootView = rootView;
    this.name = name;
    this.price = price;
    this.priceKeyLine = priceKeyLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftCardListRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftCardListRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps the row detached while still taking layout params from
    // parent; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.gift_card_list_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCardListRowViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each id is written before its lookup, so the throw below reports exactly the view whose
    // lookup returned null. If only price is absent, id holds R.id.price when the block is left.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_key_line;
      // A Guideline is a view too, so it is found by id the same way and is just as required as
      // the text views.
      Guideline priceKeyLine = ViewBindings.findChildViewById(rootView, id);
      if (priceKeyLine == null) {
        break missingId;
      }

      return new GiftCardListRowViewBinding((ConstraintLayout) rootView, name, price,
          priceKeyLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
