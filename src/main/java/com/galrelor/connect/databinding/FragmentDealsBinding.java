/*
 * Binds the deals fragment layout's twenty child views to typed public fields. The views mix
 * platform widgets, ConstraintLayout groups, RecyclerViews and the app's own view classes. Both
 * inflate methods inflate the same layout and then call bind. bind can also take a root the caller
 * inflated directly. bind looks the views up one at a time in field order and returns an instance
 * only when all twenty exist; otherwise it throws, naming the first absent id. Every field is
 * final, so a binding describes one inflated view tree for its whole life.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.components.SeeAllSubHeaderV2;
import com.galrelor.views.LoadingOverlay;

import me.didik.component.StickyNestedScrollView;

public final class FragmentDealsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is a different object from
   * dealsFragmentContentContainer, even though both are ConstraintLayouts.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind assigns the found view to this third-party type, which casts it. A view of another class
   * under content_scroll_view therefore fails with ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final StickyNestedScrollView contentScrollView;

  @NonNull
  public final IntroOfferViewPager dealIntroOffersPager;

  @NonNull
  public final SeeAllSubHeaderV2 dealLmoTitle;

  @NonNull
  public final TextView dealsEmptyStateMessage;

  /**
   * A ConstraintLayout nested inside the root. getRoot returns the outer layout, never this one.
   */
  @NonNull
  public final ConstraintLayout dealsFragmentContentContainer;

  @NonNull
  public final SeeAllSubHeaderV2 dealsIntroOffersTitle;

  @NonNull
  public final ProgressBar dealsLmoLoading;

  @NonNull
  public final RecyclerView dealsLmoRecyclerview;

  /**
   * This field and the other three Group fields each change the visibility of all the views they
   * reference, in one call. The groups are set independently, so showing one does not hide
   * another.
   */
  @NonNull
  public final Group dealsLmosEmptyGroup;

  @NonNull
  public final LoadingOverlay dealsLoadingIndicator;

  @NonNull
  public final Group emptyGroupUsOnly;

  @NonNull
  public final ImageView emptyLmoImage;

  @NonNull
  public final TextView emptyLmoMessage;

  @NonNull
  public final LinearLayout globalEmptyBanners;

  @NonNull
  public final Group introOfferGroup;

  @NonNull
  public final Group lmoContentGroup;

  /**
   * A second RecyclerView, separate from dealsLmoRecyclerview. Each needs its own layout manager
   * and adapter before it shows any items.
   */
  @NonNull
  public final RecyclerView lmoDealsFiltersRecyclerview;

  @NonNull
  public final ConstraintLayout lmoDealsPillsLoaderLayout;

  @NonNull
  public final ImageView multipleFitnessImage;

  @NonNull
  public final TextView titleBar;

  /**
   * Private, so each instance comes from bind with all twenty views present.
   */
  private FragmentDealsBinding(@NonNull ConstraintLayout rootView,
      @NonNull StickyNestedScrollView contentScrollView,
      @NonNull IntroOfferViewPager dealIntroOffersPager, @NonNull SeeAllSubHeaderV2 dealLmoTitle,
      @NonNull TextView dealsEmptyStateMessage,
      @NonNull ConstraintLayout dealsFragmentContentContainer,
      @NonNull SeeAllSubHeaderV2 dealsIntroOffersTitle, @NonNull ProgressBar dealsLmoLoading,
      @NonNull RecyclerView dealsLmoRecyclerview, @NonNull Group dealsLmosEmptyGroup,
      @NonNull LoadingOverlay dealsLoadingIndicator, @NonNull Group emptyGroupUsOnly,
      @NonNull ImageView emptyLmoImage, @NonNull TextView emptyLmoMessage,
      @NonNull LinearLayout globalEmptyBanners, @NonNull Group introOfferGroup,
      @NonNull Group lmoContentGroup, @NonNull RecyclerView lmoDealsFiltersRecyclerview,
      @NonNull ConstraintLayout lmoDealsPillsLoaderLayout, @NonNull ImageView multipleFitnessImage,
      @NonNull TextView titleBar) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.dealIntroOffersPager = dealIntroOffersPager;
    this.dealLmoTitle = dealLmoTitle;
    this.dealsEmptyStateMessage = dealsEmptyStateMessage;
    this.dealsFragmentContentContainer = dealsFragmentContentContainer;
    this.dealsIntroOffersTitle = dealsIntroOffersTitle;
    this.dealsLmoLoading = dealsLmoLoading;
    this.dealsLmoRecyclerview = dealsLmoRecyclerview;
    this.dealsLmosEmptyGroup = dealsLmosEmptyGroup;
    this.dealsLoadingIndicator = dealsLoadingIndicator;
    this.emptyGroupUsOnly = emptyGroupUsOnly;
    this.emptyLmoImage = emptyLmoImage;
    this.emptyLmoMessage = emptyLmoMessage;
    this.globalEmptyBanners = globalEmptyBanners;
    this.introOfferGroup = introOfferGroup;
    this.lmoContentGroup = lmoContentGroup;
    this.lmoDealsFiltersRecyclerview = lmoDealsFiltersRecyclerview;
    this.lmoDealsPillsLoaderLayout = lmoDealsPillsLoaderLayout;
    this.multipleFitnessImage = multipleFitnessImage;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root and it gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static FragmentDealsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout's own root. Attaching then
    // happens in the explicit step below.
    View root = inflater.inflate(R.layout.fragment_deals, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all twenty ids. A missing view ends in
   * NullPointerException, and a wrongly typed root ends in ClassCastException at the final cast.
   */
  @NonNull
  public static FragmentDealsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first, so a break leaves id naming the failing view. For example, if
      // only title_bar is missing, nineteen lookups pass, the twentieth returns null, and the
      // message names title_bar.
      id = R.id.content_scroll_view;
      StickyNestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.deal_intro_offers_pager;
      IntroOfferViewPager dealIntroOffersPager = ViewBindings.findChildViewById(rootView, id);
      if (dealIntroOffersPager == null) {
        break missingId;
      }

      id = R.id.deal_lmo_title;
      SeeAllSubHeaderV2 dealLmoTitle = ViewBindings.findChildViewById(rootView, id);
      if (dealLmoTitle == null) {
        break missingId;
      }

      id = R.id.deals_empty_state_message;
      TextView dealsEmptyStateMessage = ViewBindings.findChildViewById(rootView, id);
      if (dealsEmptyStateMessage == null) {
        break missingId;
      }

      id = R.id.deals_fragment_content_container;
      // Found by id like the others, so this inner container must exist even though the root is a
      // ConstraintLayout too.
      ConstraintLayout dealsFragmentContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (dealsFragmentContentContainer == null) {
        break missingId;
      }

      id = R.id.deals_intro_offers_title;
      SeeAllSubHeaderV2 dealsIntroOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (dealsIntroOffersTitle == null) {
        break missingId;
      }

      id = R.id.deals_lmo_loading;
      ProgressBar dealsLmoLoading = ViewBindings.findChildViewById(rootView, id);
      if (dealsLmoLoading == null) {
        break missingId;
      }

      id = R.id.deals_lmo_recyclerview;
      RecyclerView dealsLmoRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (dealsLmoRecyclerview == null) {
        break missingId;
      }

      id = R.id.deals_lmos_empty_group;
      Group dealsLmosEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (dealsLmosEmptyGroup == null) {
        break missingId;
      }

      id = R.id.deals_loading_indicator;
      LoadingOverlay dealsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dealsLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.empty_group_us_only;
      Group emptyGroupUsOnly = ViewBindings.findChildViewById(rootView, id);
      if (emptyGroupUsOnly == null) {
        break missingId;
      }

      id = R.id.empty_lmo_image;
      ImageView emptyLmoImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyLmoImage == null) {
        break missingId;
      }

      id = R.id.empty_lmo_message;
      TextView emptyLmoMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyLmoMessage == null) {
        break missingId;
      }

      id = R.id.global_empty_banners;
      LinearLayout globalEmptyBanners = ViewBindings.findChildViewById(rootView, id);
      if (globalEmptyBanners == null) {
        break missingId;
      }

      id = R.id.intro_offer_group;
      Group introOfferGroup = ViewBindings.findChildViewById(rootView, id);
      if (introOfferGroup == null) {
        break missingId;
      }

      id = R.id.lmo_content_group;
      Group lmoContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (lmoContentGroup == null) {
        break missingId;
      }

      id = R.id.lmo_deals_filters_recyclerview;
      RecyclerView lmoDealsFiltersRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealsFiltersRecyclerview == null) {
        break missingId;
      }

      id = R.id.lmo_deals_pills_loader_layout;
      ConstraintLayout lmoDealsPillsLoaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (lmoDealsPillsLoaderLayout == null) {
        break missingId;
      }

      id = R.id.multiple_fitness_image;
      ImageView multipleFitnessImage = ViewBindings.findChildViewById(rootView, id);
      if (multipleFitnessImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TextView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only after all twenty lookups return a view, in the same order the constructor
      // takes its arguments.
      return new FragmentDealsBinding((ConstraintLayout) rootView, contentScrollView,
          dealIntroOffersPager, dealLmoTitle, dealsEmptyStateMessage, dealsFragmentContentContainer,
          dealsIntroOffersTitle, dealsLmoLoading, dealsLmoRecyclerview, dealsLmosEmptyGroup,
          dealsLoadingIndicator, emptyGroupUsOnly, emptyLmoImage, emptyLmoMessage,
          globalEmptyBanners, introOfferGroup, lmoContentGroup, lmoDealsFiltersRecyclerview,
          lmoDealsPillsLoaderLayout, multipleFitnessImage, titleBar);
    }
    // getResourceName gives the package:type/entry form, which makes the missing view identifiable
    // in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
