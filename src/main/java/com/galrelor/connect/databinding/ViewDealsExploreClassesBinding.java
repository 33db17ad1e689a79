/*
 * Binds a section made of a SeeAllSubHeader, three text views and a LinearLayout, all inflated
 * straight into a parent the caller supplies. inflate attaches the layout's content to that parent
 * and binds the parent itself, so the root stays a plain View and is never cast. bind resolves the
 * five children in field order and throws a NullPointerException naming the first absent ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewDealsExploreClassesBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or the view passed to bind, not a view created from the
   * layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed to a project view class. The generic return of findChildViewById is cast to
   * SeeAllSubHeader on assignment, so a view with this ID of a different type throws
   * ClassCastException.
   */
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

  private ViewDealsExploreClassesBinding(@NonNull View rootView, @NonNull SeeAllSubHeader lmoTitle,
      @NonNull TextView noLastMinuteOffersSubtitle, @NonNull TextView noLmoCardTitle,
      @NonNull TextView noLmoCta, @NonNull LinearLayout noLocationLastMinuteOffers) {
    this.rootView = rootView;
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
  public static ViewDealsExploreClassesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations do not stop a null at run time, so this explicit check throws with the message
    // parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this inflate call attach the layout's content to parent. bind then
    // searches parent for the five children.
    inflater.inflate(R.layout.view_deals_explore_classes, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewDealsExploreClassesBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If no_lmo_cta is missing, lmo_title and the two text views before it have already been
    // found, and the message names no_lmo_cta.
    missingId: {
      id = R.id.lmo_title;
      SeeAllSubHeader lmoTitle = ViewBindings.findChildViewById(rootView, id);
      if (lmoTitle == null) {
        break missingId;
      }

      id = R.id.no_last_minute_offers_subtitle;
      TextView noLastMinuteOffersSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (noLastMinuteOffersSubtitle == null) {
        break missingId;
      }

      id = R.id.no_lmo_card_title;
      TextView noLmoCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (noLmoCardTitle == null) {
        break missingId;
      }

      id = R.id.no_lmo_cta;
      TextView noLmoCta = ViewBindings.findChildViewById(rootView, id);
      if (noLmoCta == null) {
        break missingId;
      }

      id = R.id.no_location_last_minute_offers;
      LinearLayout noLocationLastMinuteOffers = ViewBindings.findChildViewById(rootView, id);
      if (noLocationLastMinuteOffers == null) {
        break missingId;
      }

      // Passes rootView through without a cast, because any View type is accepted as the root.
      return new ViewDealsExploreClassesBinding(rootView, lmoTitle, noLastMinuteOffersSubtitle,
          noLmoCardTitle, noLmoCta, noLocationLastMinuteOffers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
