/*
 * Binds the popup_window_two_buttons layout, a CardView root with two button TextViews and two
 * RelativeLayouts, to typed fields. inflate builds the tree and passes the root to bind, which
 * looks up all four views in a fixed order and fails on the first one missing. Each button's
 * TextView and its RelativeLayout are exposed as separate fields.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class PopupWindowTwoButtonsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView buttonOne;

  @NonNull
  public final RelativeLayout buttonOneLayout;

  @NonNull
  public final TextView buttonTwo;

  @NonNull
  public final RelativeLayout buttonTwoLayout;

  private PopupWindowTwoButtonsBinding(@NonNull CardView rootView, @NonNull TextView buttonOne,
      @NonNull RelativeLayout buttonOneLayout, @NonNull TextView buttonTwo,
      @NonNull RelativeLayout buttonTwoLayout) {
    this.rootView = rootView;
    this.buttonOne = buttonOne;
    this.buttonOneLayout = buttonOneLayout;
    this.buttonTwo = buttonTwo;
    this.buttonTwoLayout = buttonTwoLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater read layout parameters from it;
    // attachment happens below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_window_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowTwoButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order is buttonOne, buttonOneLayout, buttonTwo, buttonTwoLayout; if buttonTwo is the first
      // one missing, id is left at R.id.buttonTwo, buttonTwoLayout is not searched, and the
      // message names buttonTwo.
      id = R.id.buttonOne;
      TextView buttonOne = ViewBindings.findChildViewById(rootView, id);
      if (buttonOne == null) {
        break missingId;
      }

      id = R.id.buttonOneLayout;
      RelativeLayout buttonOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonOneLayout == null) {
        break missingId;
      }

      id = R.id.buttonTwo;
      TextView buttonTwo = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwo == null) {
        break missingId;
      }

      id = R.id.buttonTwoLayout;
      RelativeLayout buttonTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonTwoLayout == null) {
        break missingId;
      }

      // The root is cast to CardView only here, after every lookup succeeded; a root of another
      // type throws ClassCastException instead of the missing-view exception.
      return new PopupWindowTwoButtonsBinding((CardView) rootView, buttonOne, buttonOneLayout,
          buttonTwo, buttonTwoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
