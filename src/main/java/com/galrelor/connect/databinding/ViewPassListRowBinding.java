/*
 * Binds the view_pass_list_row layout: a ConstraintLayout root with four TextViews. Both inflate
 * overloads end in bind, and callers can also call bind directly on an existing row view. bind
 * looks up action_button, expiration, location_name and pass_title in that order and returns a
 * binding only if every lookup succeeds. The first miss stops the search and throws
 * NullPointerException naming that id. The fields are final and set once in the private
 * constructor.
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

public final class ViewPassListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView expiration;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView passTitle;

  private ViewPassListRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView actionButton,
      @NonNull TextView expiration, @NonNull TextView locationName, @NonNull TextView passTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.expiration = expiration;
    this.locationName = locationName;
    this.passTitle = passTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPassListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unparented, unattached row; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPassListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root, which is the view bind needs;
    // attaching through inflate would return parent instead.
    View root = inflater.inflate(R.layout.view_pass_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPassListRowBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    // The order matters only for the error message: if both expiration and pass_title are missing,
    // the message names expiration, because it is checked first.
    missingId: {
      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.expiration;
      TextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.pass_title;
      TextView passTitle = ViewBindings.findChildViewById(rootView, id);
      if (passTitle == null) {
        break missingId;
      }

      // All four lookups have already passed here; a root that is not a ConstraintLayout still
      // throws ClassCastException at this cast.
      return new ViewPassListRowBinding((ConstraintLayout) rootView, actionButton, expiration,
          locationName, passTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
