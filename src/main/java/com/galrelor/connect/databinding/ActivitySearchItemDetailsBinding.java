/*
 * Binds the search item details layout, whose root is a RelativeLayout, to typed fields for each
 * required child. inflate builds the view tree and calls bind. bind looks up each ID in
 * alphabetical order of the ID name, throws on the first one absent, and wraps the included
 * toolbar in its own ToolbarBinding last. Only a fully resolved set of views reaches the private
 * constructor, so none of the public fields is ever null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.BusinessDetailCard;
import com.galrelor.connect.common.components.TextCard;
import com.galrelor.views.LoadingOverlayWhite;
import com.galrelor.views.MiniLocationView;

public final class ActivitySearchItemDetailsBinding implements ViewBinding {
  /**
   * The root, cast to RelativeLayout in bind. Unlike the two bindings above, no public field
   * aliases it, so callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Custom component type. bind's inferred cast means a differently typed view under
   * business_detail_card throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final BusinessDetailCard businessDetailCard;

  @NonNull
  public final TextView dealDetailsBanner;

  @NonNull
  public final TextView dealDetailsBottomButton;

  @NonNull
  public final LinearLayout dealDetailsBusinessContainer;

  @NonNull
  public final TextCard dealDetailsDescription;

  @NonNull
  public final LinearLayout dealDetailsDescriptionContainer;

  @NonNull
  public final TextView dealDetailsExpiration;

  @NonNull
  public final TextView dealDetailsLocation;

  @NonNull
  public final MiniLocationView dealDetailsMiniLocation;

  @NonNull
  public final TextView dealDetailsName;

  @NonNull
  public final TextView dealDetailsOfferType;

  /**
   * The same cast rule as for businessDetailCard applies to this field and to the other custom
   * types, TextCard and MiniLocationView.
   */
  @NonNull
  public final LoadingOverlayWhite dealDetailsOverlay;

  @NonNull
  public final TextView dealDetailsPrice;

  @NonNull
  public final TextView dealDetailsSessionCount;

  @NonNull
  public final TextView dealDetailsViewServicesButton;

  @NonNull
  public final TextView eventTag;

  /**
   * Kept as a plain View, so a view of any class under main_elevation_shadow satisfies bind.
   */
  @NonNull
  public final View mainElevationShadow;

  /**
   * Exposes the included toolbar through its own binding, so its children are reached as fields of
   * toolbar, not as direct fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private; bind is the only way in, and it supplies non-null arguments.
   */
  private ActivitySearchItemDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull BusinessDetailCard businessDetailCard, @NonNull TextView dealDetailsBanner,
      @NonNull TextView dealDetailsBottomButton,
      @NonNull LinearLayout dealDetailsBusinessContainer,
      @NonNull TextCard dealDetailsDescription,
      @NonNull LinearLayout dealDetailsDescriptionContainer,
      @NonNull TextView dealDetailsExpiration, @NonNull TextView dealDetailsLocation,
      @NonNull MiniLocationView dealDetailsMiniLocation, @NonNull TextView dealDetailsName,
      @NonNull TextView dealDetailsOfferType, @NonNull LoadingOverlayWhite dealDetailsOverlay,
      @NonNull TextView dealDetailsPrice, @NonNull TextView dealDetailsSessionCount,
      @NonNull TextView dealDetailsViewServicesButton, @NonNull TextView eventTag,
      @NonNull View mainElevationShadow, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    // Assignments only; no view is configured here, so text, visibility and listeners remain the
    // caller's job.
    this.businessDetailCard = businessDetailCard;
    this.dealDetailsBanner = dealDetailsBanner;
    this.dealDetailsBottomButton = dealDetailsBottomButton;
    this.dealDetailsBusinessContainer = dealDetailsBusinessContainer;
    this.dealDetailsDescription = dealDetailsDescription;
    this.dealDetailsDescriptionContainer = dealDetailsDescriptionContainer;
    this.dealDetailsExpiration = dealDetailsExpiration;
    this.dealDetailsLocation = dealDetailsLocation;
    this.dealDetailsMiniLocation = dealDetailsMiniLocation;
    this.dealDetailsName = dealDetailsName;
    this.dealDetailsOfferType = dealDetailsOfferType;
    this.dealDetailsOverlay = dealDetailsOverlay;
    this.dealDetailsPrice = dealDetailsPrice;
    this.dealDetailsSessionCount = dealDetailsSessionCount;
    this.dealDetailsViewServicesButton = dealDetailsViewServicesButton;
    this.eventTag = eventTag;
    this.mainElevationShadow = mainElevationShadow;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root typed as RelativeLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only supplies layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.activity_search_item_details, parent, false);
    // A true flag requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchItemDetailsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the labeled block so its ID can be reported.
    int id;
    missingId: {
      // The first absent ID in this alphabetical sequence decides the message. For example, if
      // deal_details_price and event_tag were both missing, deal_details_price is the one named.
      id = R.id.business_detail_card;
      BusinessDetailCard businessDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (businessDetailCard == null) {
        break missingId;
      }

      id = R.id.deal_details_banner;
      TextView dealDetailsBanner = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsBanner == null) {
        break missingId;
      }

      id = R.id.deal_details_bottom_button;
      TextView dealDetailsBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsBottomButton == null) {
        break missingId;
      }

      id = R.id.deal_details_business_container;
      LinearLayout dealDetailsBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsBusinessContainer == null) {
        break missingId;
      }

      id = R.id.deal_details_description;
      TextCard dealDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsDescription == null) {
        break missingId;
      }

      id = R.id.deal_details_description_container;
      LinearLayout dealDetailsDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.deal_details_expiration;
      TextView dealDetailsExpiration = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsExpiration == null) {
        break missingId;
      }

      id = R.id.deal_details_location;
      TextView dealDetailsLocation = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsLocation == null) {
        break missingId;
      }

      id = R.id.deal_details_mini_location;
      MiniLocationView dealDetailsMiniLocation = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsMiniLocation == null) {
        break missingId;
      }

      id = R.id.deal_details_name;
      TextView dealDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsName == null) {
        break missingId;
      }

      id = R.id.deal_details_offer_type;
      TextView dealDetailsOfferType = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsOfferType == null) {
        break missingId;
      }

      id = R.id.deal_details_overlay;
      LoadingOverlayWhite dealDetailsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsOverlay == null) {
        break missingId;
      }

      id = R.id.deal_details_price;
      TextView dealDetailsPrice = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsPrice == null) {
        break missingId;
      }

      id = R.id.deal_details_session_count;
      TextView dealDetailsSessionCount = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsSessionCount == null) {
        break missingId;
      }

      id = R.id.deal_details_view_services_button;
      TextView dealDetailsViewServicesButton = ViewBindings.findChildViewById(rootView, id);
      if (dealDetailsViewServicesButton == null) {
        break missingId;
      }

      id = R.id.event_tag;
      TextView eventTag = ViewBindings.findChildViewById(rootView, id);
      if (eventTag == null) {
        break missingId;
      }

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and then wrapped, so the class of the included layout's root is
      // not checked at this point.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so ToolbarBinding.bind never receives null
      // from here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Arguments must follow the constructor's positional order. Neighbouring TextView
      // parameters, such as dealDetailsName and dealDetailsOfferType, would swap silently if
      // reordered.
      return new ActivitySearchItemDetailsBinding((RelativeLayout) rootView, businessDetailCard,
          dealDetailsBanner, dealDetailsBottomButton, dealDetailsBusinessContainer,
          dealDetailsDescription, dealDetailsDescriptionContainer, dealDetailsExpiration,
          dealDetailsLocation, dealDetailsMiniLocation, dealDetailsName, dealDetailsOfferType,
          dealDetailsOverlay, dealDetailsPrice, dealDetailsSessionCount,
          dealDetailsViewServicesButton, eventTag, mainElevationShadow, binding_toolbar);
    }
    // id still holds the ID whose lookup failed; getResourceName gives its full package:type/entry
    // name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
