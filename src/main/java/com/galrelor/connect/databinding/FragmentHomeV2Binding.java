/*
 * Connects the fragment_home_v2 layout to typed fields for its CoordinatorLayout root and 28 views
 * inside it. inflate creates the tree from the layout resource and passes the root to bind. bind
 * looks up each view by id in a fixed order, stops at the first one that is missing, and reports
 * that id in a NullPointerException. When every lookup succeeds, bind passes all the views to the
 * private constructor, which only stores them. One entry, tile_container, is not stored as a view.
 * Its view is handed to HomeVerticalButtonLayoutBinding.bind, and the field keeps the binding
 * object that call returns. Apart from these final references, an instance holds no state.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.FixedSizeWrapContentHeightViewPager;
import com.galrelor.connect.common.components.SeeAllSubHeader;

/**
 * Every public field is final and non-null once constructed, so callers can read any of them
 * without a null check for as long as they keep the instance.
 */
public final class FragmentHomeV2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the return type to
   * CoordinatorLayout so callers need no cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bookAgainContainer;

  @NonNull
  public final SeeAllSubHeader bookAgainHeader;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarLayout;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final TextView exploreSearchTerm;

  @NonNull
  public final CardView favoriteCard;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager favoritesPager;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final AppBarLayout homeAppBarLayout;

  @NonNull
  public final LinearLayout homeContent;

  @NonNull
  public final Space homeFavoriteHeartExploreSpace;

  @NonNull
  public final SeeAllSubHeader homeFavoritesTitle;

  @NonNull
  public final LinearLayout homeFitnessCategoryContainer;

  @NonNull
  public final LinearLayout homeFlexEarlyBirdsPlacement;

  @NonNull
  public final LinearLayout homeFlexNightOwlsPlacement;

  @NonNull
  public final LinearLayout homeFlexSimilarBookingsPlacement;

  @NonNull
  public final LinearLayout homeFlexStartingSoonPlacement;

  @NonNull
  public final FrameLayout homeFragmentSearchBarContainer;

  @NonNull
  public final LinearLayout homeIntroOffersPlacement;

  @NonNull
  public final LinearLayout homeLmoPlacement;

  @NonNull
  public final SeeAllSubHeader homeUpcomingHeader;

  @NonNull
  public final LinearLayout homeVirtualPlacement;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast; the lookup
   * in bind accepts any view type under this id.
   */
  @NonNull
  public final View statusBarScrim;

  /**
   * Holds a nested binding object rather than a view. bind builds it from the view found under
   * tile_container, so the views inside that included layout are reached through this object's own
   * fields.
   */
  @NonNull
  public final HomeVerticalButtonLayoutBinding tileContainer;

  /**
   * Like statusBarScrim, typed as a plain View, so bind places no type requirement on the view
   * found under tile_elevation_shadow.
   */
  @NonNull
  public final View tileElevationShadow;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView viewScheduleButtonText;

  @NonNull
  public final TextView yourFavoriteHeaderTitle;

  /**
   * Private and called only from bind after all 28 lookups and the nested bind have succeeded. It
   * copies references without checking them again.
   */
  private FragmentHomeV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bookAgainContainer, @NonNull SeeAllSubHeader bookAgainHeader,
      @NonNull CollapsingToolbarLayout collapsingToolbarLayout,
      @NonNull NestedScrollView contentScrollView, @NonNull TextView exploreSearchTerm,
      @NonNull CardView favoriteCard,
      @NonNull FixedSizeWrapContentHeightViewPager favoritesPager, @NonNull ImageView heart,
      @NonNull AppBarLayout homeAppBarLayout, @NonNull LinearLayout homeContent,
      @NonNull Space homeFavoriteHeartExploreSpace, @NonNull SeeAllSubHeader homeFavoritesTitle,
      @NonNull LinearLayout homeFitnessCategoryContainer,
      @NonNull LinearLayout homeFlexEarlyBirdsPlacement,
      @NonNull LinearLayout homeFlexNightOwlsPlacement,
      @NonNull LinearLayout homeFlexSimilarBookingsPlacement,
      @NonNull LinearLayout homeFlexStartingSoonPlacement,
      @NonNull FrameLayout homeFragmentSearchBarContainer,
      @NonNull LinearLayout homeIntroOffersPlacement, @NonNull LinearLayout homeLmoPlacement,
      @NonNull SeeAllSubHeader homeUpcomingHeader, @NonNull LinearLayout homeVirtualPlacement,
      @NonNull View statusBarScrim, @NonNull HomeVerticalButtonLayoutBinding tileContainer,
      @NonNull View tileElevationShadow, @NonNull Toolbar toolbar,
      @NonNull TextView viewScheduleButtonText, @NonNull TextView yourFavoriteHeaderTitle) {
    this.rootView = rootView;
    this.bookAgainContainer = bookAgainContainer;
    this.bookAgainHeader = bookAgainHeader;
    this.collapsingToolbarLayout = collapsingToolbarLayout;
    this.contentScrollView = contentScrollView;
    this.exploreSearchTerm = exploreSearchTerm;
    this.favoriteCard = favoriteCard;
    this.favoritesPager = favoritesPager;
    this.heart = heart;
    this.homeAppBarLayout = homeAppBarLayout;
    this.homeContent = homeContent;
    this.homeFavoriteHeartExploreSpace = homeFavoriteHeartExploreSpace;
    this.homeFavoritesTitle = homeFavoritesTitle;
    this.homeFitnessCategoryContainer = homeFitnessCategoryContainer;
    this.homeFlexEarlyBirdsPlacement = homeFlexEarlyBirdsPlacement;
    this.homeFlexNightOwlsPlacement = homeFlexNightOwlsPlacement;
    this.homeFlexSimilarBookingsPlacement = homeFlexSimilarBookingsPlacement;
    this.homeFlexStartingSoonPlacement = homeFlexStartingSoonPlacement;
    this.homeFragmentSearchBarContainer = homeFragmentSearchBarContainer;
    this.homeIntroOffersPlacement = homeIntroOffersPlacement;
    this.homeLmoPlacement = homeLmoPlacement;
    this.homeUpcomingHeader = homeUpcomingHeader;
    this.homeVirtualPlacement = homeVirtualPlacement;
    this.statusBarScrim = statusBarScrim;
    this.tileContainer = tileContainer;
    this.tileElevationShadow = tileElevationShadow;
    this.toolbar = toolbar;
    this.viewScheduleButtonText = viewScheduleButtonText;
    this.yourFavoriteHeaderTitle = yourFavoriteHeaderTitle;
  }

  /**
   * Returns the root passed to bind. Through inflate, that is the view the inflater created from
   * fragment_home_v2.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root gets no layout params from a container;
    // the caller must add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params for the root. attachToRoot stays false so
    // that the inflater returns the layout's own root view and not the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_home_v2, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    // addView appends root as the last child and keeps the layout params set by inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a missing view throws only after root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV2Binding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in the order written. Only the first missing id is ever reported, because the
      // break skips every later lookup.
      id = R.id.book_again_container;
      // findChildViewById returns null when no view with this id is found, which sends control to
      // the error report after the block.
      LinearLayout bookAgainContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainContainer == null) {
        break missingId;
      }

      id = R.id.book_again_header;
      SeeAllSubHeader bookAgainHeader = ViewBindings.findChildViewById(rootView, id);
      if (bookAgainHeader == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout collapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.explore_search_term;
      TextView exploreSearchTerm = ViewBindings.findChildViewById(rootView, id);
      if (exploreSearchTerm == null) {
        break missingId;
      }

      id = R.id.favorite_card;
      CardView favoriteCard = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCard == null) {
        break missingId;
      }

      id = R.id.favorites_pager;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // under this id throws ClassCastException instead of reaching the null check.
      FixedSizeWrapContentHeightViewPager favoritesPager = ViewBindings.findChildViewById(rootView, id);
      if (favoritesPager == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.home_app_bar_layout;
      AppBarLayout homeAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeAppBarLayout == null) {
        break missingId;
      }

      id = R.id.home_content;
      LinearLayout homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }

      id = R.id.home_favorite_heart_explore_space;
      Space homeFavoriteHeartExploreSpace = ViewBindings.findChildViewById(rootView, id);
      if (homeFavoriteHeartExploreSpace == null) {
        break missingId;
      }

      id = R.id.home_favorites_title;
      SeeAllSubHeader homeFavoritesTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeFavoritesTitle == null) {
        break missingId;
      }

      id = R.id.home_fitness_category_container;
      LinearLayout homeFitnessCategoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFitnessCategoryContainer == null) {
        break missingId;
      }

      id = R.id.home_flex_early_birds_placement;
      LinearLayout homeFlexEarlyBirdsPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeFlexEarlyBirdsPlacement == null) {
        break missingId;
      }

      id = R.id.home_flex_night_owls_placement;
      LinearLayout homeFlexNightOwlsPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeFlexNightOwlsPlacement == null) {
        break missingId;
      }

      id = R.id.home_flex_similar_bookings_placement;
      LinearLayout homeFlexSimilarBookingsPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeFlexSimilarBookingsPlacement == null) {
        break missingId;
      }

      id = R.id.home_flex_starting_soon_placement;
      LinearLayout homeFlexStartingSoonPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeFlexStartingSoonPlacement == null) {
        break missingId;
      }

      id = R.id.home_fragment_search_bar_container;
      FrameLayout homeFragmentSearchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeFragmentSearchBarContainer == null) {
        break missingId;
      }

      id = R.id.home_intro_offers_placement;
      LinearLayout homeIntroOffersPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeIntroOffersPlacement == null) {
        break missingId;
      }

      id = R.id.home_lmo_placement;
      LinearLayout homeLmoPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeLmoPlacement == null) {
        break missingId;
      }

      id = R.id.home_upcoming_header;
      SeeAllSubHeader homeUpcomingHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeUpcomingHeader == null) {
        break missingId;
      }

      id = R.id.home_virtual_placement;
      LinearLayout homeVirtualPlacement = ViewBindings.findChildViewById(rootView, id);
      if (homeVirtualPlacement == null) {
        break missingId;
      }

      id = R.id.status_bar_scrim;
      // No narrowing cast applies here, so any view type under status_bar_scrim is accepted; only
      // absence fails.
      View statusBarScrim = ViewBindings.findChildViewById(rootView, id);
      if (statusBarScrim == null) {
        break missingId;
      }

      id = R.id.tile_container;
      // Found as a plain View first, so the null check can report tile_container by name before
      // the nested binding is built.
      View tileContainer = ViewBindings.findChildViewById(rootView, id);
      if (tileContainer == null) {
        break missingId;
      }
      // Runs only after tile_container has passed its null check. Nothing here catches what the
      // nested bind throws, so a failure inside the included layout leaves this method through
      // that call rather than through the report below.
      HomeVerticalButtonLayoutBinding binding_tileContainer = HomeVerticalButtonLayoutBinding.bind(tileContainer);

      id = R.id.tile_elevation_shadow;
      View tileElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (tileElevationShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      // Requires the bound root to be a CoordinatorLayout; any other root class fails at this cast
      // with ClassCastException.
      return new FragmentHomeV2Binding((CoordinatorLayout) rootView, bookAgainContainer,
          bookAgainHeader, collapsingToolbarLayout, contentScrollView, exploreSearchTerm,
          favoriteCard, favoritesPager, heart, homeAppBarLayout, homeContent,
          homeFavoriteHeartExploreSpace, homeFavoritesTitle, homeFitnessCategoryContainer,
          homeFlexEarlyBirdsPlacement, homeFlexNightOwlsPlacement, homeFlexSimilarBookingsPlacement,
          homeFlexStartingSoonPlacement, homeFragmentSearchBarContainer, homeIntroOffersPlacement,
          homeLmoPlacement, homeUpcomingHeader, homeVirtualPlacement, statusBarScrim,
          binding_tileContainer, tileElevationShadow, toolbar, viewScheduleButtonText,
          yourFavoriteHeaderTitle);
    }
    // getResourceName turns the numeric id into its resource name. For example, if the first 23
    // lookups succeed and tile_container is missing, id still holds R.id.tile_container, so the
    // message names that id and the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, not the raw number, so the message points at the
    // layout entry that lacks the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
