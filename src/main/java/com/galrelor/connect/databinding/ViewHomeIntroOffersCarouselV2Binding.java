/*
 * Binds the second intro offers carousel layout, whose root is a ConstraintLayout, to a
 * ComposeView and a see-all title header. inflate creates the tree from the layout resource and
 * passes its root to bind. bind finds both children by id and builds the binding only when both
 * exist. A missing child throws a NullPointerException naming that id. Callers supply the
 * ComposeView's content, configure the header, and add getRoot to their screen.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeaderV2;

public final class ViewHomeIntroOffersCarouselV2Binding implements ViewBinding {
  /**
   * Root ConstraintLayout of the carousel, exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView busListingsComposeView;

  @NonNull
  public final SeeAllSubHeaderV2 homeIntroOffersTitle;

  private ViewHomeIntroOffersCarouselV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView busListingsComposeView,
      @NonNull SeeAllSubHeaderV2 homeIntroOffersTitle) {
    this.rootView = rootView;
    this.busListingsComposeView = busListingsComposeView;
    this.homeIntroOffersTitle = homeIntroOffersTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeIntroOffersCarouselV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeIntroOffersCarouselV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, supplies layout params only. The root is added to it below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_home_intro_offers_carousel_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeIntroOffersCarouselV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out of this block with id still naming that view, so the first
    // missing child is the one reported.
    missingId: {
      id = R.id.bus_listings_compose_view;
      ComposeView busListingsComposeView = ViewBindings.findChildViewById(rootView, id);
      if (busListingsComposeView == null) {
        break missingId;
      }

      id = R.id.home_intro_offers_title;
      SeeAllSubHeaderV2 homeIntroOffersTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeIntroOffersTitle == null) {
        break missingId;
      }

      // Reached only when both views were found. The root must be a ConstraintLayout, or the cast
      // throws a ClassCastException.
      return new ViewHomeIntroOffersCarouselV2Binding((ConstraintLayout) rootView,
          busListingsComposeView, homeIntroOffersTitle);
    }
    // For example, if the compose view is found but home_intro_offers_title is missing, id holds
    // that title id, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
