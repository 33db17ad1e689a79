/*
 * Binds the see-all row layout: a ConstraintLayout root holding a text view and a right-arrow
 * image. inflate builds the view tree and passes its root to bind. bind finds the text view, then
 * the arrow, and constructs the binding only if both exist. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewIntroOffersSeeAllV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView introOfferSeeAll;

  @NonNull
  public final ImageView introOfferSeeAllRightArrow;

  /**
   * Private, so a binding exists only after bind has found both children.
   */
  private ViewIntroOffersSeeAllV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView introOfferSeeAll, @NonNull ImageView introOfferSeeAllRightArrow) {
    this.rootView = rootView;
    this.introOfferSeeAll = introOfferSeeAll;
    this.introOfferSeeAllRightArrow = introOfferSeeAllRightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIntroOffersSeeAllV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIntroOffersSeeAllV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root by parent's layout params without
    // adding it; addView below does the attaching when asked. A null parent with attachToParent
    // set throws there.
    View root = inflater.inflate(R.layout.view_intro_offers_see_all_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIntroOffersSeeAllV2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // Lookup order decides what is reported. If the text view is found but the arrow is not, id is
    // left on intro_offer_see_all_right_arrow and the exception names it. If the text view is
    // missing, the arrow is never searched for.
    missingId: {
      id = R.id.intro_offer_see_all;
      TextView introOfferSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (introOfferSeeAll == null) {
        break missingId;
      }

      id = R.id.intro_offer_see_all_right_arrow;
      ImageView introOfferSeeAllRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (introOfferSeeAllRightArrow == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewIntroOffersSeeAllV2Binding((ConstraintLayout) rootView, introOfferSeeAll,
          introOfferSeeAllRightArrow);
    }
    // Only reached by a break, with id naming the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
