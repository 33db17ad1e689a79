/*
 * A view binding for the business details layout holds typed references to the views inside one
 * inflated tree whose root is a RelativeLayout. The static inflate methods inflate the layout
 * resource and hand its root to bind. bind looks up each required child by id in a fixed order,
 * then either builds the binding with every view or throws with the name of the first id it could
 * not find. The nested rating bar is wrapped in its own binding instead of being stored as a plain
 * view. Every field is final and is set once in the private constructor, so an instance only comes
 * from bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.SimpleExpandableTextView;
import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;
import com.galrelor.connect.common.components.AmenitiesDetailCard;
import com.galrelor.connect.common.components.CallOutCard;
import com.galrelor.connect.common.components.HighlightsDetailView;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.components.LinksCard;
import com.galrelor.connect.common.components.SeeAllSubHeader;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.LoadingOverlay;
import com.galrelor.views.MiniLocationView;
import com.galrelor.views.SubscriptionLevelView;

/**
 * Implementing ViewBinding lets generic callers get the root through getRoot. Every public field
 * refers to a view that was found when bind ran, because bind throws before construction if any
 * lookup returns null.
 */
public final class BusinessDetailsLayoutBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, already cast to RelativeLayout, so getRoot can
   * return the concrete type with no cast at the call site.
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

  /**
   * The loading indicator and the loading overlay are separate required views with separate ids,
   * so bind fails if either one is absent from the layout.
   */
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
   * Unlike the other fields, this is a binding and not a view. Its own children were resolved by
   * ViewLocationRatingContainerBinding.bind on the view with id business_rating_bar, so callers
   * reach them through this object.
   */
  @NonNull
  public final ViewLocationRatingContainerBinding businessRatingBar;

  @NonNull
  public final TextView businessStreetAddress;

  @NonNull
  public final TextView businessStudioName;

  /**
   * These four SeeAllSubHeader fields have the same type but come from distinct ids: classes,
   * events, intro offer and ratings. Swapping ids in the layout would bind the wrong header
   * without any error.
   */
  @NonNull
  public final SeeAllSubHeader classesCardTitle;

  @NonNull
  public final SeeAllSubHeader eventsCardTitle;

  @NonNull
  public final SeeAllSubHeader introOfferCardTitle;

  @NonNull
  public final MBLinearLayoutCompat locationClassesContainer;

  @NonNull
  public final MBLinearLayoutCompat locationEventsContainer;

  /**
   * This Space comes from androidx.legacy.widget. If the layout puts a view of another class at
   * rating_bar_spacer, the typed assignment in bind fails with ClassCastException instead of the
   * missing-view path.
   */
  @NonNull
  public final Space ratingBarSpacer;

  @NonNull
  public final SeeAllSubHeader ratingCardTitle;

  @NonNull
  public final MBLinearLayoutCompat ratingsContainer;

  @NonNull
  public final SimpleExpandableTextView tvCategoryTags;

  /**
   * This constructor is private and bind is its only caller, after all lookups succeed. The
   * parameter order must stay in step with the argument list in bind, because several neighbouring
   * parameters share a type and a swap would still compile.
   */
  private BusinessDetailsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MBLinearLayoutCompat aboutThisStudioContainer,
      @NonNull MBLinearLayoutCompat averageRatingsContainer, @NonNull TextView businessCityZip,
      @NonNull AmenitiesDetailCard businessDetailsAmenities,
      @NonNull IntroOfferViewPager businessDetailsCardDeals,
      @NonNull CallOutCard businessDetailsCardGiftcards,
      @NonNull LinearLayout businessDetailsConnectListingView,
      @NonNull TextCard businessDetailsDescription,
      @NonNull ImageView businessDetailsFavoriteHeart,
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
      @NonNull SeeAllSubHeader classesCardTitle, @NonNull SeeAllSubHeader eventsCardTitle,
      @NonNull SeeAllSubHeader introOfferCardTitle,
      @NonNull MBLinearLayoutCompat locationClassesContainer,
      @NonNull MBLinearLayoutCompat locationEventsContainer, @NonNull Space ratingBarSpacer,
      @NonNull SeeAllSubHeader ratingCardTitle, @NonNull MBLinearLayoutCompat ratingsContainer,
      @NonNull SimpleExpandableTextView tvCategoryTags) {
    // These are plain stores with no lookups and no changes to the views, so building the binding
    // has no effect on the view tree.
    this.rootView = rootView;
    this.aboutThisStudioContainer = aboutThisStudioContainer;
    this.averageRatingsContainer = averageRatingsContainer;
    this.businessCityZip = businessCityZip;
    this.businessDetailsAmenities = businessDetailsAmenities;
    this.businessDetailsCardDeals = businessDetailsCardDeals;
    this.businessDetailsCardGiftcards = businessDetailsCardGiftcards;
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
    this.eventsCardTitle = eventsCardTitle;
    this.introOfferCardTitle = introOfferCardTitle;
    this.locationClassesContainer = locationClassesContainer;
    this.locationEventsContainer = locationEventsContainer;
    this.ratingBarSpacer = ratingBarSpacer;
    this.ratingCardTitle = ratingCardTitle;
    this.ratingsContainer = ratingsContainer;
    this.tvCategoryTags = tvCategoryTags;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view given to bind. The binding does not attach it anywhere unless inflate was
    // called with attachToParent true.
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, the root's layout parameters
   * from the layout file have no parent to be generated for, so the caller must give the root
   * suitable parameters when adding it.
   */
  @NonNull
  public static BusinessDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, parent.addView throws NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static BusinessDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false as the last argument makes inflate return the layout's own root instead of
    // parent, which bind needs. parent still supplies layout parameters for that root, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.business_details_layout, parent, false);
    if (attachToParent) {
      // Adds the inflated root as the last child of parent, using the layout parameters generated
      // from parent during inflation.
      parent.addView(root);
    }
    // bind runs after the attach, so if a required view is missing, the root is already a child of
    // parent when the exception leaves this method.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains every id listed below. The cast to
   * RelativeLayout only happens at construction, so a root of another type fails with
   * ClassCastException, and only after all child lookups succeed.
   */
  @NonNull
  public static BusinessDetailsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each null check breaks out of this labelled block to the throw at its end and skips
    // construction. The return inside the block is the only normal exit, and break is the only way
    // to reach the code after it.
    missingId: {
      // Each id is assigned before its lookup, so when a check breaks out, id names exactly the
      // view that was missing and not the last one found.
      id = R.id.about_this_studio_container;
      // ViewBindings.findChildViewById searches below rootView for the id. Assigning the result to
      // a typed local casts it, so a view of the wrong class throws ClassCastException here
      // instead of being reported as missing.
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

      id = R.id.business_rating_bar;
      // This view is looked up as a plain View because only the binding built from it is kept, not
      // the view itself.
      View businessRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (businessRatingBar == null) {
        break missingId;
      }
      // The nested bind resolves the rating container's own children. Any failure inside it
      // propagates straight out of this method and not through the missingId path, so its message
      // comes from that binding.
      ViewLocationRatingContainerBinding binding_businessRatingBar = ViewLocationRatingContainerBinding.bind(businessRatingBar);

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

      id = R.id.tv_category_tags;
      SimpleExpandableTextView tvCategoryTags = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTags == null) {
        break missingId;
      }

      // Every lookup succeeded at this point. The wrapped rating binding, not the raw view, fills
      // the businessRatingBar slot, and the arguments follow the constructor's parameter order one
      // for one.
      return new BusinessDetailsLayoutBinding((RelativeLayout) rootView, aboutThisStudioContainer,
          averageRatingsContainer, businessCityZip, businessDetailsAmenities,
          businessDetailsCardDeals, businessDetailsCardGiftcards, businessDetailsConnectListingView,
          businessDetailsDescription, businessDetailsFavoriteHeart, businessDetailsHeaderContainer,
          businessDetailsHighlights, businessDetailsLinks, businessDetailsLoadingIndicator,
          businessDetailsLoadingOverlay, businessDetailsMidsectionDataLayout,
          businessDetailsMiniLocation, businessDetailsSubscriptionLevelCard,
          businessDetailsWebsiteButton, businessIcon, businessNameHeader, binding_businessRatingBar,
          businessStreetAddress, businessStudioName, classesCardTitle, eventsCardTitle,
          introOfferCardTitle, locationClassesContainer, locationEventsContainer, ratingBarSpacer,
          ratingCardTitle, ratingsContainer, tvCategoryTags);
    }
    // This is reached only through a break, with id holding the failed lookup. getResourceName
    // gives the full package:type/entry name, so the message identifies the layout id and not just
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if business_icon is absent, the eighteen earlier lookups succeed, id is still
    // R.id.business_icon when the check breaks, and the message ends with that resource's full
    // name, ending in id/business_icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
