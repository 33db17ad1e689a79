/*
 * Binds a layout whose constraint-layout root holds one text view used as a link button. inflate
 * builds the view tree detached, attaches it only on request, and passes it to bind. bind checks
 * that the button exists before wrapping the root and the button together.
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

public final class ActivityStravaAccessTokenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView stravaLinkButton;

  private ActivityStravaAccessTokenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView stravaLinkButton) {
    this.rootView = rootView;
    this.stravaLinkButton = stravaLinkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStravaAccessTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStravaAccessTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // From the one-argument overload, parent is null and attachToParent is false, so addView is
    // never reached on that path.
    View root = inflater.inflate(R.layout.activity_strava_access_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStravaAccessTokenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.strava_link_button;
      // The search covers only descendants of rootView, so the root itself cannot satisfy this ID.
      @Nullable TextView stravaLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (stravaLinkButton == null) {
        break missingId;
      }

      return new ActivityStravaAccessTokenBinding((ConstraintLayout) rootView, stravaLinkButton);
    }
    // With only one lookup in the block, id here is always R.id.strava_link_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
