/*
 * Holds direct references to the views of the near-you home item layout so callers avoid repeated
 * id lookups. Either inflate overload builds the layout and hands its root to bind. bind finds
 * eight child views by id in a fixed order and fails fast with the resource name of the first one
 * that is absent. Every field is set once in the private constructor, and getRoot returns the
 * ConstraintLayout that the whole layout hangs from.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galrelor.connect.R;

public final class ViewHomeNearYouItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeNearYouTitle;

  @NonNull
  public final TextView mapTitle;

  @NonNull
  public final MaterialCardView nearYouMapContainer;

  @NonNull
  public final FragmentContainerView nearYouMapFragment;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View nearYouMapOverlay;

  @NonNull
  public final ImageView noLocationImage;

  @NonNull
  public final TextView viewMapBtn;

  @NonNull
  public final TextView viewMapButtonV2;

  private ViewHomeNearYouItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homeNearYouTitle, @NonNull TextView mapTitle,
      @NonNull MaterialCardView nearYouMapContainer,
      @NonNull FragmentContainerView nearYouMapFragment, @NonNull View nearYouMapOverlay,
      @NonNull ImageView noLocationImage, @NonNull TextView viewMapBtn,
      @NonNull TextView viewMapButtonV2) {
    this.rootView = rootView;
    this.homeNearYouTitle = homeNearYouTitle;
    this.mapTitle = mapTitle;
    this.nearYouMapContainer = nearYouMapContainer;
    this.nearYouMapFragment = nearYouMapFragment;
    this.nearYouMapOverlay = nearYouMapOverlay;
    this.noLocationImage = noLocationImage;
    this.viewMapBtn = viewMapBtn;
    this.viewMapButtonV2 = viewMapButtonV2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeNearYouItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeNearYouItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies layout params
    // for the root, and attaching is done by hand below so that inflate returns the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.view_home_near_you_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView raises a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeNearYouItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.home_near_you_title;
      // The lookups run in this fixed order, so if both the title and map_title were absent, only
      // home_near_you_title would be reported.
      TextView homeNearYouTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeNearYouTitle == null) {
        break missingId;
      }

      id = R.id.map_title;
      TextView mapTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapTitle == null) {
        break missingId;
      }

      id = R.id.near_you_map_container;
      MaterialCardView nearYouMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (nearYouMapContainer == null) {
        break missingId;
      }

      id = R.id.near_you_map_fragment;
      FragmentContainerView nearYouMapFragment = ViewBindings.findChildViewById(rootView, id);
      if (nearYouMapFragment == null) {
        break missingId;
      }

      id = R.id.near_you_map_overlay;
      View nearYouMapOverlay = ViewBindings.findChildViewById(rootView, id);
      if (nearYouMapOverlay == null) {
        break missingId;
      }

      id = R.id.no_location_image;
      ImageView noLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (noLocationImage == null) {
        break missingId;
      }

      id = R.id.view_map_btn;
      TextView viewMapBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewMapBtn == null) {
        break missingId;
      }

      id = R.id.view_map_button_v2;
      TextView viewMapButtonV2 = ViewBindings.findChildViewById(rootView, id);
      if (viewMapButtonV2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups found a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ViewHomeNearYouItemBinding((ConstraintLayout) rootView, homeNearYouTitle, mapTitle,
          nearYouMapContainer, nearYouMapFragment, nearYouMapOverlay, noLocationImage, viewMapBtn,
          viewMapButtonV2);
    }
    // getResourceName turns the numeric id into its resource name so the message names the view;
    // for example, a missing map title yields the name of R.id.map_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
