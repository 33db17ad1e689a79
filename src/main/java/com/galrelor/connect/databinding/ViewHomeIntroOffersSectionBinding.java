/*
 * Binds a home-screen section that holds two groups of views: a pager inside a container, and a
 * "no offers" LinearLayout with a title, subtext and call-to-action. Both groups are required;
 * bind does not choose which one is shown. inflate attaches the layout to a non-null parent and
 * binds that parent as the root. bind resolves all seven views in a fixed order. The first id it
 * cannot find ends binding with a NullPointerException that names that resource.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.components.SeeAllSubHeader;

import java.util.Objects;

public final class ViewHomeIntroOffersSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final IntroOfferViewPager homeIntroOffersPager;

  @NonNull
  public final ConstraintLayout homeIntroOffersPagerContainer;

  @NonNull
  public final SeeAllSubHeader homeIntroOffersTitle;

  @NonNull
  public final TextView noIntroOfferCardTitle;

  @NonNull
  public final TextView noIntroOfferCta;

  @NonNull
  public final TextView noIntroOfferSubtext;

  @NonNull
  public final LinearLayout noIntroOffers;

  private ViewHomeIntroOffersSectionBinding(@NonNull View rootView,
      @NonNull IntroOfferViewPager homeIntroOffersPager,
      @NonNull ConstraintLayout homeIntroOffersPagerContainer,
      @NonNull SeeAllSubHeader homeIntroOffersTitle, @NonNull TextView noIntroOfferCardTitle,
      @NonNull TextView noIntroOfferCta, @NonNull TextView noIntroOfferSubtext,
      @NonNull LinearLayout noIntroOffers) {
    this.rootView = rootView;
    this.homeIntroOffersPager = homeIntroOffersPager;
    this.homeIntroOffersPagerContainer = homeIntroOffersPagerContainer;
    this.homeIntroOffersTitle = homeIntroOffersTitle;
    this.noIntroOfferCardTitle = noIntroOfferCardTitle;
    this.noIntroOfferCta = noIntroOfferCta;
    this.noIntroOfferSubtext = noIntroOfferSubtext;
    this.noIntroOffers = noIntroOffers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeIntroOffersSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent must be non-null, because the layout is attached to it and then searched through
    // it; a null parent fails here rather than inside bind.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_home_intro_offers_section, parent);
    // The parent becomes the root, so getRoot returns the container the section was inflated into.
    return ViewHomeIntroOffersSectionBinding.bind(parent);
  }

  @NonNull
  public static ViewHomeIntroOffersSectionBinding bind(@NonNull View rootView) {
    int id;
    // Every view must be found before the constructor runs, so a partial binding is never
    // returned.
    missingId: {
      // The order of the lookups only decides which id is reported when several are missing. For
      // example, with both the pager and no_intro_offers absent, only the pager id is named.
      id = R.id.home_intro_offers_pager;
      IntroOfferViewPager homeIntroOffersPager = rootView.findViewById(id);
      if (homeIntroOffersPager == null) {
        break missingId;
      }

      id = R.id.home_intro_offers_pager_container;
      ConstraintLayout homeIntroOffersPagerContainer = rootView.findViewById(id);
      if (homeIntroOffersPagerContainer == null) {
        break missingId;
      }

      id = R.id.home_intro_offers_title;
      SeeAllSubHeader homeIntroOffersTitle = rootView.findViewById(id);
      if (homeIntroOffersTitle == null) {
        break missingId;
      }

      id = R.id.no_intro_offer_card_title;
      TextView noIntroOfferCardTitle = rootView.findViewById(id);
      if (noIntroOfferCardTitle == null) {
        break missingId;
      }

      id = R.id.no_intro_offer_cta;
      TextView noIntroOfferCta = rootView.findViewById(id);
      if (noIntroOfferCta == null) {
        break missingId;
      }

      id = R.id.no_intro_offer_subtext;
      TextView noIntroOfferSubtext = rootView.findViewById(id);
      if (noIntroOfferSubtext == null) {
        break missingId;
      }

      id = R.id.no_intro_offers;
      LinearLayout noIntroOffers = rootView.findViewById(id);
      if (noIntroOffers == null) {
        break missingId;
      }

      // The rootView passed in is stored as is, with no cast, so any View type is accepted as the
      // root of this section.
      return new ViewHomeIntroOffersSectionBinding(rootView, homeIntroOffersPager,
          homeIntroOffersPagerContainer, homeIntroOffersTitle, noIntroOfferCardTitle,
          noIntroOfferCta, noIntroOfferSubtext, noIntroOffers);
    }
    // getResourceName turns the saved int id into its full resource name for the message. This
    // happens only after a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
