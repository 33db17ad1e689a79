/*
 * Binds the intro_offer_view_pager layout's indicator, pager, PeekPagerContainer and see-all
 * TextView inside a parent container passed by the caller. inflate adds the layout's views into
 * that parent and then binds the parent itself, so getRoot returns the caller's container rather
 * than a view of the layout. bind searches the four ids under that root in order and throws a
 * NullPointerException with the resource name of the first one it cannot find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.FixedSizeWrapContentHeightViewPager;
import com.galrelor.views.custom.PeekPagerContainer;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Includes a viewpager and indicator for a list of intro offers
 */
public final class IntroOfferViewPagerBinding implements ViewBinding {
  /**
   * Held as plain View, since the root is the external parent and may be any container type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final FixedSizeWrapContentHeightViewPager introViewPager;

  @NonNull
  public final PeekPagerContainer mbmapBusinessContainer;

  @NonNull
  public final TextView seeAllButton;

  private IntroOfferViewPagerBinding(@NonNull View rootView, @NonNull CirclePageIndicator indicator,
      @NonNull FixedSizeWrapContentHeightViewPager introViewPager,
      @NonNull PeekPagerContainer mbmapBusinessContainer, @NonNull TextView seeAllButton) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.introViewPager = introViewPager;
    this.mbmapBusinessContainer = mbmapBusinessContainer;
    this.seeAllButton = seeAllButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroOfferViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no overload without a parent, and a null parent is rejected here before anything is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root attaches the layout's views to parent directly; the method's
    // return value is dropped in favour of binding parent.
    inflater.inflate(R.layout.intro_offer_view_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static IntroOfferViewPagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Stops at the first id not found under rootView. With see_all_button absent, the three
    // earlier lookups succeed and the message names see_all_button.
    missingId: {
      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.introViewPager;
      // The view found here must be a FixedSizeWrapContentHeightViewPager, or the assignment fails
      // with ClassCastException.
      FixedSizeWrapContentHeightViewPager introViewPager = ViewBindings.findChildViewById(rootView, id);
      if (introViewPager == null) {
        break missingId;
      }

      id = R.id.mbmap_business_container;
      PeekPagerContainer mbmapBusinessContainer = ViewBindings.findChildViewById(rootView, id);
      if (mbmapBusinessContainer == null) {
        break missingId;
      }

      id = R.id.see_all_button;
      TextView seeAllButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllButton == null) {
        break missingId;
      }

      // No cast of rootView is needed because the field is typed View.
      return new IntroOfferViewPagerBinding(rootView, indicator, introViewPager,
          mbmapBusinessContainer, seeAllButton);
    }
    // The numeric id kept from the failed lookup is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
