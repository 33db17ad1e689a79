/*
 * Binds a tooltip layout whose root is a LinearLayout that holds a body TextView. The inflate
 * overloads create the view detached, attach it to a parent only on request, and then bind it.
 * bind needs exactly one id lookup, because the second field is the root itself. A missing body
 * view results in a NullPointerException that names its id.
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

import com.galrelor.connect.R;

public final class ViewOrderFavoritesTooltipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tooltipBody;

  @NonNull
  public final LinearLayout tutorialSortFavorites;

  private ViewOrderFavoritesTooltipBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tooltipBody, @NonNull LinearLayout tutorialSortFavorites) {
    this.rootView = rootView;
    this.tooltipBody = tooltipBody;
    this.tutorialSortFavorites = tutorialSortFavorites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderFavoritesTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and without attaching, so the caller must add the
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderFavoritesTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.view_order_favorites_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderFavoritesTooltipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tooltip_body;
      TextView tooltipBody = rootView.findViewById(id);
      if (tooltipBody == null) {
        break missingId;
      }

      // The tutorial field is the root cast to LinearLayout, with no findViewById call. It always
      // refers to the same object as getRoot().
      LinearLayout tutorialSortFavorites = (LinearLayout) rootView;

      // A root that is not a LinearLayout throws ClassCastException here, after tooltipBody has
      // already been found.
      return new ViewOrderFavoritesTooltipBinding((LinearLayout) rootView, tooltipBody,
          tutorialSortFavorites);
    }
    // Only tooltip_body can be reported here, since it is the only id that is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
