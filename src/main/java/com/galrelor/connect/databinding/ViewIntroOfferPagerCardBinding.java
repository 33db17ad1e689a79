/*
 * Binds the pager-card layout, whose FrameLayout root must contain one IntroOfferCard child.
 * inflate builds the view tree, optionally adds its root to parent, and passes that root to bind.
 * bind resolves the card by id and throws a NullPointerException naming the id if it is absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.IntroOfferCard;

public final class ViewIntroOfferPagerCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IntroOfferCard introOfferCard;

  private ViewIntroOfferPagerCardBinding(@NonNull FrameLayout rootView,
      @NonNull IntroOfferCard introOfferCard) {
    this.rootView = rootView;
    this.introOfferCard = introOfferCard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroOfferPagerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroOfferPagerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // attachToParent set with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.view_intro_offer_pager_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroOfferPagerCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // There is only one lookup, so any failure here reports intro_offer_card.
    missingId: {
      id = R.id.intro_offer_card;
      IntroOfferCard introOfferCard = ViewBindings.findChildViewById(rootView, id);
      if (introOfferCard == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ViewIntroOfferPagerCardBinding((FrameLayout) rootView, introOfferCard);
    }
    // Reached only when the card lookup breaks out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
