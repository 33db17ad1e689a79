/*
 * Binds the second call-out card layout. It exposes the same three TextViews as the first card,
 * button, description and header, under a LinearLayout root, but inflates its own layout file. The
 * two inflate overloads feed bind, which resolves the three ids in order and either builds the
 * binding or throws a NullPointerException naming the first id it lacks.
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
 * The binding shares its id names with the first call-out card, but which views exist depends only
 * on the layout passed in, so binding the wrong layout can still succeed if the ids and types
 * match.
 */
public final class ViewCallOutCardV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView header;

  private ViewCallOutCardV2Binding(@NonNull LinearLayout rootView, @NonNull TextView button,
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
  public static ViewCallOutCardV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCallOutCardV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the result the card's root rather than parent. The
    // explicit addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.view_call_out_card_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCallOutCardV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The id assigned just before each lookup is the one reported if that lookup returns null. For
    // example, a layout missing only description breaks after the second step and names
    // description.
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

      // The top view must be a LinearLayout, or the cast throws ClassCastException.
      return new ViewCallOutCardV2Binding((LinearLayout) rootView, button, description, header);
    }
    // Only reached on a failed lookup, where id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
