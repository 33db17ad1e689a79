/*
 * Binds the call-out card layout, whose LinearLayout root holds three TextViews: the header, the
 * description and one used as the button. The inflate overloads converge on bind, which resolves
 * button, description and header in that order. bind returns a binding only if all three are
 * found, and otherwise throws a NullPointerException that names the missing id.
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

/**
 * The root is a LinearLayout here, so getRoot returns that narrower type instead of a plain View.
 */
public final class ViewCallOutCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView header;

  private ViewCallOutCardBinding(@NonNull LinearLayout rootView, @NonNull TextView button,
      @NonNull TextView description, @NonNull TextView header) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.header = header;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallOutCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallOutCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's result as the card's own root. When attachToParent is
    // true, the view is added manually and parent must be non-null.
    View root = inflater.inflate(R.layout.view_call_out_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallOutCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If both button and description are present but header is not, the break happens with id set
    // to header, and that is the name in the exception.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top view is not a LinearLayout.
      return new ViewCallOutCardBinding((LinearLayout) rootView, button, description, header);
    }
    // Converts the last id that was tried into a readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
