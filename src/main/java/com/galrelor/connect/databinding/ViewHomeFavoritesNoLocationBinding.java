/*
 * Binds five child views of one inflated layout to typed final fields, with a LinearLayout as the
 * root. Both inflate overloads end in bind. bind looks up each child by id in a fixed order and
 * either builds the holder or throws, naming the first id it could not find. Once an instance
 * exists, every field refers to a view that was present, and getRoot returns the same LinearLayout
 * that bind received.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHomeFavoritesNoLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView favoriteCard;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final Space homeFavoriteHeartExploreSpace;

  @NonNull
  public final TextView viewScheduleButtonText;

  @NonNull
  public final TextView yourFavoriteHeaderTitle;

  /**
   * Private, so instances come only from bind, which has already null-checked every view passed
   * here.
   */
  private ViewHomeFavoritesNoLocationBinding(@NonNull LinearLayout rootView,
      @NonNull CardView favoriteCard, @NonNull ImageView heart,
      @NonNull Space homeFavoriteHeartExploreSpace, @NonNull TextView viewScheduleButtonText,
      @NonNull TextView yourFavoriteHeaderTitle) {
    this.rootView = rootView;
    this.favoriteCard = favoriteCard;
    this.heart = heart;
    this.homeFavoriteHeartExploreSpace = homeFavoriteHeartExploreSpace;
    this.viewScheduleButtonText = viewScheduleButtonText;
    this.yourFavoriteHeaderTitle = yourFavoriteHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFavoritesNoLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFavoritesNoLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done separately below, so the root is added at most once.
    View root = inflater.inflate(R.layout.view_home_favorites_no_location, parent, false);
    // attachToParent true needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFavoritesNoLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.favorite_card;
      CardView favoriteCard = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCard == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.home_favorite_heart_explore_space;
      Space homeFavoriteHeartExploreSpace = ViewBindings.findChildViewById(rootView, id);
      if (homeFavoriteHeartExploreSpace == null) {
        break missingId;
      }

      id = R.id.view_schedule_button_text;
      TextView viewScheduleButtonText = ViewBindings.findChildViewById(rootView, id);
      if (viewScheduleButtonText == null) {
        break missingId;
      }

      id = R.id.your_favorite_header_title;
      TextView yourFavoriteHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (yourFavoriteHeaderTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type fails here with
      // ClassCastException after all five lookups have succeeded.
      return new ViewHomeFavoritesNoLocationBinding((LinearLayout) rootView, favoriteCard, heart,
          homeFavoriteHeartExploreSpace, viewScheduleButtonText, yourFavoriteHeaderTitle);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null. For
    // example, if heart and everything after it are absent, the message ends with the heart id's
    // full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
