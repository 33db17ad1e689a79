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
 * A view binding class for the {@code R.layout.view_see_all_subheader_v2} layout resource.
 */
public final class ViewSeeAllSubheaderV2Binding implements ViewBinding {
  /**
   * Holds the parent the layout was inflated into. The layout's views are added straight into that
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView seeAllButton;

  @NonNull
  public final TextView titleBarText;

  private ViewSeeAllSubheaderV2Binding(@NonNull View rootView, @NonNull TextView seeAllButton,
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
  public static ViewSeeAllSubheaderV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime. The layout's contents need a parent to be attached to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the contents to the parent, because the parent is non-null. The parent then serves
    // as the root for binding.
    inflater.inflate(R.layout.view_see_all_subheader_v2, parent);
    return bind(parent);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSeeAllSubheaderV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Both children are required. The first missing id ends the block and is reported in the
    // exception.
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

      // The root is not cast, so it keeps whatever type the parent has.
      return new ViewSeeAllSubheaderV2Binding(rootView, seeAllButton, titleBarText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
