/*
 * Binds the business details screen layout to typed fields so callers can reach each of its child
 * views directly. Callers either inflate the layout through one of the two inflate overloads,
 * which both end in bind, or hand an already inflated view straight to bind. bind looks up every
 * required child by id in a fixed order and builds the instance only when all 35 lookups succeed.
 * Otherwise it stops at the first absent id and throws with that id's resource name. The rating
 * bar is the one entry kept as a nested binding rather than a bare view, so its own children are
 * reached through that object.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.AmenitiesDetailCard;
import com.galrelor.connect.common.components.CallOutCard;
import com.galrelor.connect.common.components.CallOutCardV2;
import com.galrelor.connect.common.components.HighlightsDetailView;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.components.LinksCard;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.MiniLocationView;
import com.galrelor.views.SubscriptionLevelView;

public final class BusinessDetailsLayoutV2Binding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the view it is given to
   * RelativeLayout, so the layout's root element must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MBLinearLayoutCompat aboutThisStudioContainer;

  @NonNull
  public final MBLinearLayoutCompat averageRatingsContainer;

  @NonNull
  public final TextView businessCityZip;

  @NonNull
  public final AmenitiesDetailCard businessDetailsAmenities;

  @NonNull
  public final IntroOfferViewPager businessDetailsCardDeals;

  @NonNull
  public final CallOutCard businessDetailsCardGiftcards;

  @NonNull
  public final CallOutCardV2 businessDetailsCardGiftcardsV2;

  @NonNull
  public final ComposeView businessDetailsComposeView;

  @NonNull
  public final LinearLayout businessDetailsConnectListingView;

  @NonNull
  public final TextCard businessDetailsDescription;

  @NonNull
  public final ImageView businessDetailsFavoriteHeart;

  @NonNull
  public final ConstraintLayout businessDetailsHeaderContainer;

  @NonNull
  public final HighlightsDetailView businessDetailsHighlights;

  @NonNull
  public final LinksCard businessDetailsLinks;

  @NonNull
  public final FrameLayout businessDetailsLoadingIndicator;

  @NonNull
  public final LoadingOverlay businessDetailsLoadingOverlay;

  @NonNull
  public final LinearLayout businessDetailsMidsectionDataLayout;

  @NonNull
  public final MiniLocationView businessDetailsMiniLocation;

  @NonNull
  public final SubscriptionLevelView businessDetailsSubscriptionLevelCard;

  @NonNull
  public final TextView businessDetailsWebsiteButton;

  @NonNull
  public final ImageView businessIcon;

  @NonNull
  public final TextView businessNameHeader;

  /**
   * Held as the binding of the included rating container rather than as a View, so callers reach
   * that container's children through this object; bind builds it from the view found under the
   * business_rating_bar id.
   */
  @NonNull
  public final ViewLocationRatingContainerBinding businessRatingBar;

  @NonNull
  public final TextView businessStreetAddress;

  @NonNull
  public final TextView businessStudioName;

  @NonNull
  public final SeeAllSubHeader classesCardTitle;

  @NonNull
  public final ComposeView dealDetailsOfferCardComposeView;

  @NonNull
  public final SeeAllSubHeader eventsCardTitle;

  @NonNull
  public final SeeAllSubHeader introOfferCardTitle;

  @NonNull
  public final MBLinearLayoutCompat locationClassesContainer;

  @NonNull
  public final MBLinearLayoutCompat locationEventsContainer;

  @NonNull
  public final Space ratingBarSpacer;

  @NonNull
  public final SeeAllSubHeader ratingCardTitle;

  @NonNull
  public final MBLinearLayoutCompat ratingsContainer;

  @NonNull
  public final SimpleExpandableTextView tvCategoryTags;

  /**
   * Private, so instances only come from bind, which passes in views it has already checked for
   * null. Every field is final and set once here, so the binding keeps the views found at bind
   * time and does not look them up again if the tree later changes.
   */
  private BusinessDetailsLayoutV2Binding(@NonNull RelativeLayout rootView,
      @NonNull MBLinearLayoutCompat aboutThisStudioContainer,
      @NonNull MBLinearLayoutCompat averageRatingsContainer, @NonNull TextView businessCityZip,
      @NonNull AmenitiesDetailCard businessDetailsAmenities,
      @NonNull IntroOfferViewPager businessDetailsCardDeals,
      @NonNull CallOutCard businessDetailsCardGiftcards,
      @NonNull CallOutCardV2 businessDetailsCardGiftcardsV2,
      @NonNull ComposeView businessDetailsComposeView,
      @NonNull LinearLayout businessDetailsConnectListingView,
      @NonNull TextCard businessDetailsDescription, @NonNull ImageView businessDetailsFavoriteHeart,
      @NonNull ConstraintLayout businessDetailsHeaderContainer,
      @NonNull HighlightsDetailView businessDetailsHighlights,
      @NonNull LinksCard businessDetailsLinks,
      @NonNull FrameLayout businessDetailsLoadingIndicator,
      @NonNull LoadingOverlay businessDetailsLoadingOverlay,
      @NonNull LinearLayout businessDetailsMidsectionDataLayout,
      @NonNull MiniLocationView businessDetailsMiniLocation,
      @NonNull SubscriptionLevelView businessDetailsSubscriptionLevelCard,
      @NonNull TextView businessDetailsWebsiteButton, @NonNull ImageView businessIcon,
      @NonNull TextView businessNameHeader,
      @NonNull ViewLocationRatingContainerBinding businessRatingBar,
      @NonNull TextView businessStreetAddress, @NonNull TextView businessStudioName,
      @NonNull SeeAllSubHeader classesCardTitle,
      @NonNull ComposeView dealDetailsOfferCardComposeView, @NonNull SeeAllSubHeader eventsCardTitle,
      @NonNull SeeAllSubHeader introOfferCardTitle,
      @NonNull MBLinearLayoutCompat locationClassesContainer,
      @NonNull MBLinearLayoutCompat locationEventsContainer, @NonNull Space ratingBarSpacer,
      @NonNull SeeAllSubHeader ratingCardTitle,
      @NonNull MBLinearLayoutCompat ratingsContainer,
      @NonNull SimpleExpandableTextView tvCategoryTags) {
    this.rootView = rootView;
    this.aboutThisStudioContainer = aboutThisStudioContainer;
    this.averageRatingsContainer = averageRatingsContainer;
    this.businessCityZip = businessCityZip;
    this.businessDetailsAmenities = businessDetailsAmenities;
    this.businessDetailsCardDeals = businessDetailsCardDeals;
    this.businessDetailsCardGiftcards = businessDetailsCardGiftcards;
    this.businessDetailsCardGiftcardsV2 = businessDetailsCardGiftcardsV2;
    this.businessDetailsComposeView = businessDetailsComposeView;
    this.businessDetailsConnectListingView = businessDetailsConnectListingView;
    this.businessDetailsDescription = businessDetailsDescription;
    this.businessDetailsFavoriteHeart = businessDetailsFavoriteHeart;
    this.businessDetailsHeaderContainer = businessDetailsHeaderContainer;
    this.businessDetailsHighlights = businessDetailsHighlights;
    this.businessDetailsLinks = businessDetailsLinks;
    this.businessDetailsLoadingIndicator = businessDetailsLoadingIndicator;
    this.businessDetailsLoadingOverlay = businessDetailsLoadingOverlay;
    this.businessDetailsMidsectionDataLayout = businessDetailsMidsectionDataLayout;
    this.businessDetailsMiniLocation = businessDetailsMiniLocation;
    this.businessDetailsSubscriptionLevelCard = businessDetailsSubscriptionLevelCard;
    this.businessDetailsWebsiteButton = businessDetailsWebsiteButton;
    this.businessIcon = businessIcon;
    this.businessNameHeader = businessNameHeader;
    this.businessRatingBar = businessRatingBar;
    this.businessStreetAddress = businessStreetAddress;
    this.businessStudioName = businessStudioName;
    this.classesCardTitle = classesCardTitle;
    this.dealDetailsOfferCardComposeView = dealDetailsOfferCardComposeView;
    this.eventsCardTitle = eventsCardTitle;
    this.introOfferCardTitle = introOfferCardTitle;
    this.locationClassesContainer = locationClassesContainer;
    this.locationEventsContainer = locationEventsContainer;
    this.ratingBarSpacer = ratingBarSpacer;
    this.ratingCardTitle = ratingCardTitle;
    this.ratingsContainer = ratingsContainer;
    this.tvCategoryTags = tvCategoryTags;
  }

  /**
   * Returns the same root view bind received, not a copy; callers add this to a parent or set it
   * as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent until someone adds it to one.
   */
  @NonNull
  public static BusinessDetailsLayoutV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly in addView;
   * when it is false, parent may be null.
   */
  @NonNull
  public static BusinessDetailsLayoutV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given; LayoutInflater still
    // uses the parent to build fitting layout params. With attachToRoot true it would return the
    // parent instead of the new view, and bind would then search the wrong tree and cast the wrong
    // root.
    View root = inflater.inflate(R.layout.business_details_layout_v2, parent, false);
    // Attaching is done by hand after inflating, so root here is always the newly inflated view
    // whether or not it ends up in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any required child missing from the inflated layout makes this throw, so a failed inflate
    // never returns a partial binding.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate, but the tree must hold every id below
   * and its root must be a RelativeLayout, or the cast in the return throws ClassCastException.
   * The method creates no views; it only finds and keeps existing ones.
   */
  @NonNull
  public static BusinessDetailsLayoutV2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is then reported in the exception.
    int id;
    // id is updated before each lookup, so when a break leaves the block it still holds the id
    // that failed. For example, if about_this_studio_container is found but
    // average_ratings_container is not, id keeps R.id.average_ratings_container, and the later
    // message names that view.
    missingId: {
      id = R.id.about_this_studio_container;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches; the generic return type is
      // inferred from the declared local type, so a view of the wrong class would fail at this
      // assignment.
      MBLinearLayoutCompat aboutThisStudioContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutThisStudioContainer == null) {
        break missingId;
      }

      id = R.id.average_ratings_container;
      MBLinearLayoutCompat averageRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (averageRatingsContainer == null) {
        break missingId;
      }

      id = R.id.business_city_zip;
      TextView businessCityZip = ViewBindings.findChildViewById(rootView, id);
      if (businessCityZip == null) {
        break missingId;
      }

      id = R.id.business_details_amenities;
      AmenitiesDetailCard businessDetailsAmenities = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsAmenities == null) {
        break missingId;
      }

      id = R.id.business_details_card_deals;
      IntroOfferViewPager businessDetailsCardDeals = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsCardDeals == null) {
        break missingId;
      }

      id = R.id.business_details_card_giftcards;
      CallOutCard businessDetailsCardGiftcards = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsCardGiftcards == null) {
        break missingId;
      }

      // Both gift card views, the CallOutCard one and the CallOutCardV2 one, must exist in the
      // layout; a layout holding only one of them fails here or at the previous lookup.
      id = R.id.business_details_card_giftcards_v2;
      CallOutCardV2 businessDetailsCardGiftcardsV2 = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsCardGiftcardsV2 == null) {
        break missingId;
      }

      // This and the deal offer ComposeView further down are separate ids, and both are required;
      // neither is given any content by the binding, so setting what they show is left to the
      // caller.
      id = R.id.business_details_compose_view;
      ComposeView businessDetailsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsComposeView == null) {
        break missingId;
      }

      id = R.id.business_details_connect_listing_view;
      LinearLayout businessDetailsConnectListingView = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsConnectListingView == null) {
        break missingId;
      }

      id = R.id.business_details_description;
      TextCard businessDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsDescription == null) {
        break missingId;
      }

      id = R.id.business_details_favorite_heart;
      ImageView businessDetailsFavoriteHeart = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsFavoriteHeart == null) {
        break missingId;
      }

      id = R.id.business_details_header_container;
      ConstraintLayout businessDetailsHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsHeaderContainer == null) {
        break missingId;
      }

      id = R.id.business_details_highlights;
      HighlightsDetailView businessDetailsHighlights = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsHighlights == null) {
        break missingId;
      }

      id = R.id.business_details_links;
      LinksCard businessDetailsLinks = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsLinks == null) {
        break missingId;
      }

      id = R.id.business_details_loading_indicator;
      FrameLayout businessDetailsLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.business_details_loading_overlay;
      LoadingOverlay businessDetailsLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsLoadingOverlay == null) {
        break missingId;
      }

      id = R.id.business_details_midsection_data_layout;
      LinearLayout businessDetailsMidsectionDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsMidsectionDataLayout == null) {
        break missingId;
      }

      id = R.id.business_details_mini_location;
      MiniLocationView businessDetailsMiniLocation = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsMiniLocation == null) {
        break missingId;
      }

      id = R.id.business_details_subscription_level_card;
      SubscriptionLevelView businessDetailsSubscriptionLevelCard = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsSubscriptionLevelCard == null) {
        break missingId;
      }

      id = R.id.business_details_website_button;
      TextView businessDetailsWebsiteButton = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailsWebsiteButton == null) {
        break missingId;
      }

      id = R.id.business_icon;
      ImageView businessIcon = ViewBindings.findChildViewById(rootView, id);
      if (businessIcon == null) {
        break missingId;
      }

      id = R.id.business_name_header;
      TextView businessNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (businessNameHeader == null) {
        break missingId;
      }

      // Looked up as a plain View because only its id is checked here; its concrete type does not
      // matter to this binding.
      id = R.id.business_rating_bar;
      View businessRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (businessRatingBar == null) {
        break missingId;
      }
      // Wraps the found view in its own binding so the included container's children are reachable
      // as typed fields; this happens before the remaining lookups, so it runs even if a later id
      // turns out to be missing.
      ViewLocationRatingContainerBinding binding_businessRatingBar = ViewLocationRatingContainerBinding.bind(businessRatingBar);

      // Lookups go on in the same order as the constructor parameters below, so the id left in id
      // after a break always matches the field that could not be filled.
      id = R.id.business_street_address;
      TextView businessStreetAddress = ViewBindings.findChildViewById(rootView, id);
      if (businessStreetAddress == null) {
        break missingId;
      }

      id = R.id.business_studio_name;
      TextView businessStudioName = ViewBindings.findChildViewById(rootView, id);
      if (businessStudioName == null) {
        break missingId;
      }

      id = R.id.classes_card_title;
      SeeAllSubHeader classesCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (classesCardTitle == null) {
        break missingId;
      }

      id = R.id.deal_details_offer_card_compose_view;
      ComposeView dealDetailsOfferCardComposeView = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsOfferCardComposeView == null) {
        break missingId;
      }

      id = R.id.events_card_title;
      SeeAllSubHeader eventsCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventsCardTitle == null) {
        break missingId;
      }

      id = R.id.intro_offer_card_title;
      SeeAllSubHeader introOfferCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (introOfferCardTitle == null) {
        break missingId;
      }

      id = R.id.location_classes_container;
      MBLinearLayoutCompat locationClassesContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationClassesContainer == null) {
        break missingId;
      }

      id = R.id.location_events_container;
      MBLinearLayoutCompat locationEventsContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationEventsContainer == null) {
        break missingId;
      }

      id = R.id.rating_bar_spacer;
      // The spacer is required like any other view even though it only takes up space; removing it
      // from the layout would make every bind fail here.
      Space ratingBarSpacer = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarSpacer == null) {
        break missingId;
      }

      id = R.id.rating_card_title;
      SeeAllSubHeader ratingCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (ratingCardTitle == null) {
        break missingId;
      }

      id = R.id.ratings_container;
      MBLinearLayoutCompat ratingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingsContainer == null) {
        break missingId;
      }

      // Last required lookup; reaching the return means every id in this block was found.
      id = R.id.tv_category_tags;
      SimpleExpandableTextView tvCategoryTags = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTags == null) {
        break missingId;
      }

      // The cast to RelativeLayout is done only once every child is found, so a layout that is
      // missing a view reports the missing id before any root type problem could show up.
      return new BusinessDetailsLayoutV2Binding((RelativeLayout) rootView, aboutThisStudioContainer,
          averageRatingsContainer, businessCityZip, businessDetailsAmenities,
          businessDetailsCardDeals, businessDetailsCardGiftcards, businessDetailsCardGiftcardsV2,
          businessDetailsComposeView, businessDetailsConnectListingView,
          businessDetailsDescription, businessDetailsFavoriteHeart, businessDetailsHeaderContainer,
          businessDetailsHighlights, businessDetailsLinks, businessDetailsLoadingIndicator,
          businessDetailsLoadingOverlay, businessDetailsMidsectionDataLayout,
          businessDetailsMiniLocation, businessDetailsSubscriptionLevelCard,
          businessDetailsWebsiteButton, businessIcon, businessNameHeader, binding_businessRatingBar,
          businessStreetAddress, businessStudioName, classesCardTitle,
          dealDetailsOfferCardComposeView, eventsCardTitle, introOfferCardTitle,
          locationClassesContainer, locationEventsContainer, ratingBarSpacer, ratingCardTitle,
          ratingsContainer, tvCategoryTags);
    }
    // Reached only through a break, with id holding the first id that failed. getResourceName
    // gives the full name in package:type/entry form, so the message ends in something like
    // id/average_ratings_container, which points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name attached, so the failure points at the
    // missing view rather than at a later null dereference in the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
