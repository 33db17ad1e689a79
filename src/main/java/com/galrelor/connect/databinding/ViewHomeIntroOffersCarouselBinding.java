/*
 * Binds an IntroOfferViewPager and a SeeAllSubHeader from one inflated layout, and also exposes
 * the LinearLayout root under a second field name. The inflate overloads end in bind. bind looks
 * up the pager, then the header, and throws with the first missing id. The carousel field and the
 * root are the same object, so code may use either one to reach the layout's top view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.IntroOfferViewPager;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewHomeIntroOffersCarouselBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IntroOfferViewPager homeIntroOffersPager;

  @NonNull
  public final SeeAllSubHeader homeIntroOffersTitle;

  /**
   * Refers to the same view as rootView; it is set from the root, not found by id.
   */
  @NonNull
  public final LinearLayout introOfferCarousel;

  private ViewHomeIntroOffersCarouselBinding(@NonNull LinearLayout rootView,
      @NonNull IntroOfferViewPager homeIntroOffersPager,
      @NonNull SeeAllSubHeader homeIntroOffersTitle, @NonNull LinearLayout introOfferCarousel) {
    this.rootView = rootView;
    this.homeIntroOffersPager = homeIntroOffersPager;
    this.homeIntroOffersTitle = homeIntroOffersTitle;
    this.introOfferCarousel = introOfferCarousel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeIntroOffersCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeIntroOffersCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, if requested, happens once through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_intro_offers_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeIntroOffersCarouselBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.home_intro_offers_pager;
      // The lookup is typed by the assignment target, so a view with this id that is not an
      // IntroOfferViewPager fails with ClassCastException rather than returning null.
      IntroOfferViewPager homeIntroOffersPager = ViewBindings.findChildViewById(rootView, id);
      if (homeIntroOffersPager == null) {
        break missingId;
      }

      id = R.id.home_intro_offers_title;
      SeeAllSubHeader homeIntroOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeIntroOffersTitle == null) {
        break missingId;
      }

      // The root is the carousel itself, so it is cast rather than searched for. This step cannot
      // take the missing-id path, and it fails with ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout introOfferCarousel = (LinearLayout) rootView;

      return new ViewHomeIntroOffersCarouselBinding((LinearLayout) rootView, homeIntroOffersPager,
          homeIntroOffersTitle, introOfferCarousel);
    }
    // Only a null lookup leads here. For example, a missing header leaves id set to the header's
    // id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
