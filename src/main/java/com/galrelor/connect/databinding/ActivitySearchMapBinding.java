/*
 * Binds the views of the search map screen's layout to typed fields, so callers reach them without
 * looking each one up. Both inflate overloads end in bind. bind finds each required child by id,
 * casts the root to ConstraintLayout and builds one immutable instance, or throws a
 * NullPointerException that names the id it could not find. Instances come only from bind, so a
 * returned binding has every field set. The root it wraps is shared by rootView and
 * mapContentRoot.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galrelor.connect.R;
import com.galrelor.views.custom.PeekPagerContainer;

/**
 * A view binding class for the layout file activity_search_map.xml
 */
public final class ActivitySearchMapBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy and the value getRoot returns; it is the same object as
   * mapContentRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activitySearchMapMap;

  @NonNull
  public final ProgressBar activitySearchMapProgressbar;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final Space bottomScrimPadding;

  /**
   * Not searched for: bind fills it with the root itself, so it always refers to the same view as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout mapContentRoot;

  @NonNull
  public final PeekPagerContainer mbmapBusinessContainer;

  @NonNull
  public final ViewPager mbmapBusinessesViewpager;

  @NonNull
  public final TextView mbmapSearchNearbyBtn;

  @NonNull
  public final ImageView myLocationButton;

  @NonNull
  public final LinearLayoutCompat noResultsSpellCorrectView;

  @NonNull
  public final TextView searchTerm;

  @NonNull
  public final Space topScrimPadding;

  /**
   * Private, so bind is the only caller; it stores views that bind has already checked and does no
   * lookups of its own.
   */
  private ActivitySearchMapBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull FrameLayout activitySearchMapMap,
                                   @NonNull ProgressBar activitySearchMapProgressbar,
                                   @NonNull Barrier bottomBarrier, @NonNull Space bottomScrimPadding,
                                   @NonNull ConstraintLayout mapContentRoot,
                                   @NonNull PeekPagerContainer mbmapBusinessContainer,
                                   @NonNull ViewPager mbmapBusinessesViewpager,
                                   @NonNull TextView mbmapSearchNearbyBtn,
                                   @NonNull ImageView myLocationButton,
                                   @NonNull LinearLayoutCompat noResultsSpellCorrectView,
                                   @NonNull TextView searchTerm, @NonNull Space topScrimPadding) {
    this.rootView = rootView;
    this.activitySearchMapMap = activitySearchMapMap;
    this.activitySearchMapProgressbar = activitySearchMapProgressbar;
    this.bottomBarrier = bottomBarrier;
    this.bottomScrimPadding = bottomScrimPadding;
    this.mapContentRoot = mapContentRoot;
    this.mbmapBusinessContainer = mbmapBusinessContainer;
    this.mbmapBusinessesViewpager = mbmapBusinessesViewpager;
    this.mbmapSearchNearbyBtn = mbmapSearchNearbyBtn;
    this.myLocationButton = myLocationButton;
    this.noResultsSpellCorrectView = noResultsSpellCorrectView;
    this.searchTerm = searchTerm;
    this.topScrimPadding = topScrimPadding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Creates nothing; it hands back the view given to bind, which is attached to a parent only if
    // the caller or inflate attached it.
    return rootView;
  }

  @NonNull
  public static ActivitySearchMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container, and the caller must attach
    // it, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMapBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build matching layout params for the root. Attaching is
    // done separately below, so the value passed on is the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.activity_search_map, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMapBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported below.
    int id;
    // On a failed check, id still holds the value assigned just before it. For example, if
    // bottom_barrier is absent, id is R.id.bottom_barrier when the block exits, and the two views
    // already found are dropped.
    missingId: {
      id = R.id.activity_search_map_map;
      FrameLayout activitySearchMapMap = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchMapMap == null) {
        break missingId;
      }

      id = R.id.activity_search_map_progressbar;
      ProgressBar activitySearchMapProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (activitySearchMapProgressbar == null) {
        break missingId;
      }

      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.bottom_scrim_padding;
      Space bottomScrimPadding = ViewBindings.findChildViewById(rootView, id);
      if (bottomScrimPadding == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, since findChildViewById looks only among the
      // root's children. The cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout.
      ConstraintLayout mapContentRoot = (ConstraintLayout) rootView;

      id = R.id.mbmap_business_container;
      PeekPagerContainer mbmapBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (mbmapBusinessContainer == null) {
        break missingId;
      }

      id = R.id.mbmap_businesses_viewpager;
      ViewPager mbmapBusinessesViewpager = ViewBindings.findChildViewById(rootView, id);
      if (mbmapBusinessesViewpager == null) {
        break missingId;
      }

      id = R.id.mbmap_search_nearby_btn;
      TextView mbmapSearchNearbyBtn = ViewBindings.findChildViewById(rootView, id);
      if (mbmapSearchNearbyBtn == null) {
        break missingId;
      }

      id = R.id.my_location_button;
      ImageView myLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (myLocationButton == null) {
        break missingId;
      }

      id = R.id.no_results_spell_correct_view;
      LinearLayoutCompat noResultsSpellCorrectView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsSpellCorrectView == null) {
        break missingId;
      }

      id = R.id.search_term;
      TextView searchTerm = ViewBindings.findChildViewById(rootView, id);
      if (searchTerm == null) {
        break missingId;
      }

      id = R.id.top_scrim_padding;
      Space topScrimPadding = ViewBindings.findChildViewById(rootView, id);
      if (topScrimPadding == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the same root is passed twice, once as
      // rootView and once as mapContentRoot.
      return new ActivitySearchMapBinding((ConstraintLayout) rootView, activitySearchMapMap,
          activitySearchMapProgressbar, bottomBarrier, bottomScrimPadding, mapContentRoot,
          mbmapBusinessContainer, mbmapBusinessesViewpager, mbmapSearchNearbyBtn, myLocationButton,
          noResultsSpellCorrectView, searchTerm, topScrimPadding);
    }
    // getResourceName returns the full package:type/entry form. A missing search_term is therefore
    // reported as the app's package followed by :id/search_term.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
