/*
 * Binds a last-minute-offers home section: a RecyclerView with a sub-header, plus a LinearLayout
 * and text views that are used when there are no offers. inflate attaches the layout to a required
 * parent and binds through that parent. bind finds the six views in a fixed order and builds the
 * binding only when all of them are present. Otherwise it throws a NullPointerException that names
 * the first id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

import java.util.Objects;

public final class ViewHomeLastMinuteOfferSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView homeLmoRecyclerview;

  @NonNull
  public final SeeAllSubHeader lmoTitle;

  @NonNull
  public final TextView noLastMinuteOffersSubtitle;

  @NonNull
  public final TextView noLmoCardTitle;

  @NonNull
  public final TextView noLmoCta;

  @NonNull
  public final LinearLayout noLocationLastMinuteOffers;

  private ViewHomeLastMinuteOfferSectionBinding(@NonNull View rootView,
      @NonNull RecyclerView homeLmoRecyclerview, @NonNull SeeAllSubHeader lmoTitle,
      @NonNull TextView noLastMinuteOffersSubtitle, @NonNull TextView noLmoCardTitle,
      @NonNull TextView noLmoCta, @NonNull LinearLayout noLocationLastMinuteOffers) {
    this.rootView = rootView;
    this.homeLmoRecyclerview = homeLmoRecyclerview;
    this.lmoTitle = lmoTitle;
    this.noLastMinuteOffersSubtitle = noLastMinuteOffersSubtitle;
    this.noLmoCardTitle = noLmoCardTitle;
    this.noLmoCta = noLmoCta;
    this.noLocationLastMinuteOffers = noLocationLastMinuteOffers;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeLastMinuteOfferSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected because the layout would not be attached, and bind would then have
    // no parent to search.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_home_last_minute_offer_section, parent);
    // The returned binding's root is the parent passed in, not a view created by this call.
    return ViewHomeLastMinuteOfferSectionBinding.bind(parent);
  }

  @NonNull
  public static ViewHomeLastMinuteOfferSectionBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip both the remaining lookups and the constructor, and
    // jump straight to the error path.
    missingId: {
      id = R.id.home_lmo_recyclerview;
      RecyclerView homeLmoRecyclerview = rootView.findViewById(id);
      if (homeLmoRecyclerview == null) {
        break missingId;
      }

      id = R.id.lmo_title;
      SeeAllSubHeader lmoTitle = rootView.findViewById(id);
      if (lmoTitle == null) {
        break missingId;
      }

      id = R.id.no_last_minute_offers_subtitle;
      TextView noLastMinuteOffersSubtitle = rootView.findViewById(id);
      if (noLastMinuteOffersSubtitle == null) {
        break missingId;
      }

      id = R.id.no_lmo_card_title;
      TextView noLmoCardTitle = rootView.findViewById(id);
      if (noLmoCardTitle == null) {
        break missingId;
      }

      id = R.id.no_lmo_cta;
      TextView noLmoCta = rootView.findViewById(id);
      if (noLmoCta == null) {
        break missingId;
      }

      // This is the last required view; if it is missing, the error names
      // no_location_last_minute_offers even though the other five were found.
      id = R.id.no_location_last_minute_offers;
      LinearLayout noLocationLastMinuteOffers = rootView.findViewById(id);
      if (noLocationLastMinuteOffers == null) {
        break missingId;
      }

      // The root is kept as a plain View, so this section can bind to whatever container type the
      // caller supplied.
      return new ViewHomeLastMinuteOfferSectionBinding(rootView, homeLmoRecyclerview, lmoTitle,
          noLastMinuteOffersSubtitle, noLmoCardTitle, noLmoCta, noLocationLastMinuteOffers);
    }
    // The NullPointerException carries the resource name of the id held at the moment the block
    // was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
