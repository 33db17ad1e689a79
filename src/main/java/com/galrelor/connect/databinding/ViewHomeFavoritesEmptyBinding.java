/*
 * Binds the empty state of the home favorites section: the root container, a placeholder card and
 * the same kind of titled header the carousel uses. inflate creates the layout and bind checks the
 * card, then the title, failing with the first missing id's resource name.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewHomeFavoritesEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout favoritesCarousel;

  @NonNull
  public final CardView favoritesEmptyCard;

  @NonNull
  public final SeeAllSubHeader homeFavoritesTitle;

  private ViewHomeFavoritesEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout favoritesCarousel, @NonNull CardView favoritesEmptyCard,
      @NonNull SeeAllSubHeader homeFavoritesTitle) {
    this.rootView = rootView;
    this.favoritesCarousel = favoritesCarousel;
    this.favoritesEmptyCard = favoritesEmptyCard;
    this.homeFavoritesTitle = homeFavoritesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFavoritesEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFavoritesEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is returned, since attachToRoot is false, and attached manually only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_favorites_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFavoritesEmptyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    missingId: {
      // The root is the favoritesCarousel view itself, so it is cast rather than searched for; a
      // root of the wrong type throws ClassCastException here.
      LinearLayout favoritesCarousel = (LinearLayout) rootView;

      // Lookups run card first, then title; id always holds the one being searched so a failed
      // search can be named.
      id = R.id.favorites_empty_card;
      CardView favoritesEmptyCard = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmptyCard == null) {
        break missingId;
      }

      id = R.id.home_favorites_title;
      SeeAllSubHeader homeFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeFavoritesTitle == null) {
        break missingId;
      }

      return new ViewHomeFavoritesEmptyBinding((LinearLayout) rootView, favoritesCarousel,
          favoritesEmptyCard, homeFavoritesTitle);
    }
    // The numeric id is resolved to its resource name for the message; only a break reaches this
    // point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
