package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_see_all_subheader} layout resource.
 */
public final class ViewSeeAllSubheaderBinding implements ViewBinding {
  /**
   * Holds the parent the layout was inflated into. The layout's own views become that parent's
   * children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView seeAllButton;

  @NonNull
  public final TextView titleBarText;

  private ViewSeeAllSubheaderBinding(@NonNull View rootView, @NonNull TextView seeAllButton,
      @NonNull TextView titleBarText) {
    this.rootView = rootView;
    this.seeAllButton = seeAllButton;
    this.titleBarText = titleBarText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class into the parent.
   *
   * @param inflater The layout inflater used to inflate the layout.
   * @param parent The view the layout's contents are inflated into.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSeeAllSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime. The contents must be attached to a real parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes this attach the contents directly to it, so the binding is built on
    // the parent.
    inflater.inflate(R.layout.view_see_all_subheader, parent);
    return bind(parent);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSeeAllSubheaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Both children must exist under the root. The first one found missing leaves the block with
    // its id kept for the message.
    missingId: {
      id = R.id.see_all_button;
      TextView seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      id = R.id.title_bar_text;
      TextView titleBarText = ViewBindings.findChildViewById(rootView, id);
      if (titleBarText == null) {
        break missingId;
      }

      // No cast is made, so any View holding these children can be bound.
      return new ViewSeeAllSubheaderBinding(rootView, seeAllButton, titleBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
