/*
 * Binds the no-location card layout, a ConstraintLayout root with three TextViews, to typed
 * fields. inflate hands the tree to bind, which looks up each TextView by id and builds the
 * binding only when all three exist. Otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding for layout component_no_location_card.xml .
 */
public final class ComponentNoLocationCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvNoLocationBody;

  @NonNull
  public final TextView tvNoLocationTitle;

  @NonNull
  public final TextView tvOpenLocationSettings;

  /**
   * Private, and bind is its only caller, passing only views it has found.
   */
  private ComponentNoLocationCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvNoLocationBody, @NonNull TextView tvNoLocationTitle,
      @NonNull TextView tvOpenLocationSettings) {
    this.rootView = rootView;
    this.tvNoLocationBody = tvNoLocationBody;
    this.tvNoLocationTitle = tvNoLocationTitle;
    this.tvOpenLocationSettings = tvOpenLocationSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNoLocationCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the card is returned detached for the caller to add to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNoLocationCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value as the card root. addView below attaches it when
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.component_no_location_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNoLocationCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Checked in the order tvNoLocationBody, tvNoLocationTitle, tvOpenLocationSettings. If body
      // and title are both absent, only tvNoLocationBody is named.
      id = R.id.tvNoLocationBody;
      TextView tvNoLocationBody = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLocationBody == null) {
        break missingId;
      }

      id = R.id.tvNoLocationTitle;
      TextView tvNoLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNoLocationTitle == null) {
        break missingId;
      }

      id = R.id.tvOpenLocationSettings;
      TextView tvOpenLocationSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenLocationSettings == null) {
        break missingId;
      }

      return new ComponentNoLocationCardBinding((ConstraintLayout) rootView, tvNoLocationBody,
          tvNoLocationTitle, tvOpenLocationSettings);
    }
    // getResourceName resolves id, still set to the failed lookup, into a readable resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
