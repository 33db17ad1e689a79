/*
 * Binds a card layout that holds one personalized message text view: inflate creates the card, and
 * bind checks for the text view and wraps it together with the card root.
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

public final class ViewHomePersonalizedCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvPersonalizedMessage;

  private ViewHomePersonalizedCardBinding(@NonNull CardView rootView,
      @NonNull TextView tvPersonalizedMessage) {
    this.rootView = rootView;
    this.tvPersonalizedMessage = tvPersonalizedMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomePersonalizedCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomePersonalizedCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the card root because attachToRoot is false; it is attached here only on
    // request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_personalized_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomePersonalizedCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // With a single required child, the break fires only when tv_personalized_message is missing,
    // and id then names it for the exception.
    missingId: {
      id = R.id.tv_personalized_message;
      TextView tvPersonalizedMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalizedMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException instead of a missing view error.
      return new ViewHomePersonalizedCardBinding((CardView) rootView, tvPersonalizedMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
