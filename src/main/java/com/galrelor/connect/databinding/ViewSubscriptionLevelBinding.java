/*
 * Connects the view_subscription_level layout, with its LinearLayout root, to its header and
 * message text views. inflate builds the tree and passes its root to bind, which finds both views
 * by id and builds the binding through the private constructor. When either view is absent, bind
 * throws naming it instead of returning a binding with a missing field.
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

public final class ViewSubscriptionLevelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView viewSubscriptionLevelHeader;

  @NonNull
  public final TextView viewSubscriptionLevelMessage;

  private ViewSubscriptionLevelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView viewSubscriptionLevelHeader, @NonNull TextView viewSubscriptionLevelMessage) {
    this.rootView = rootView;
    this.viewSubscriptionLevelHeader = viewSubscriptionLevelHeader;
    this.viewSubscriptionLevelMessage = viewSubscriptionLevelMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubscriptionLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubscriptionLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens below. A true attachToParent
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.view_subscription_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubscriptionLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The header is checked before the message. If both are missing, the exception names
    // view_subscription_level_header.
    missingId: {
      id = R.id.view_subscription_level_header;
      TextView viewSubscriptionLevelHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscriptionLevelHeader == null) {
        break missingId;
      }

      id = R.id.view_subscription_level_message;
      TextView viewSubscriptionLevelMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewSubscriptionLevelMessage == null) {
        break missingId;
      }

      // The root itself fills rootView through a cast. A root that is not a LinearLayout throws
      // ClassCastException here, after both lookups have passed.
      return new ViewSubscriptionLevelBinding((LinearLayout) rootView, viewSubscriptionLevelHeader,
          viewSubscriptionLevelMessage);
    }
    // The id of the failed lookup becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
