/*
 * Gives typed access to the views of the view_home_banner_image_cta layout: four banner TextViews,
 * a CardView, an inner ConstraintLayout, an ImageView and the LinearLayout root. inflate builds
 * the layout and passes its root to bind. bind resolves each child by ID, reuses the root itself
 * as homeBannerContainer, and calls the private constructor. If a child is missing, binding ends
 * with a NullPointerException naming its resource.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHomeBannerImageCtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bannerCta;

  @NonNull
  public final TextView bannerMessage;

  @NonNull
  public final TextView bannerSubTitle;

  @NonNull
  public final TextView bannerTopTitle;

  @NonNull
  public final CardView homeBannerCard;

  /**
   * Refers to the same LinearLayout as rootView, so getRoot() and this field are one object; a
   * change made through either affects the whole banner.
   */
  @NonNull
  public final LinearLayout homeBannerContainer;

  @NonNull
  public final ConstraintLayout homeBannerImageViewgroup;

  @NonNull
  public final ImageView imageForAda;

  private ViewHomeBannerImageCtaBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerCta,
      @NonNull TextView bannerMessage, @NonNull TextView bannerSubTitle,
      @NonNull TextView bannerTopTitle, @NonNull CardView homeBannerCard,
      @NonNull LinearLayout homeBannerContainer,
      @NonNull ConstraintLayout homeBannerImageViewgroup, @NonNull ImageView imageForAda) {
    this.rootView = rootView;
    this.bannerCta = bannerCta;
    this.bannerMessage = bannerMessage;
    this.bannerSubTitle = bannerSubTitle;
    this.bannerTopTitle = bannerTopTitle;
    this.homeBannerCard = homeBannerCard;
    this.homeBannerContainer = homeBannerContainer;
    this.homeBannerImageViewgroup = homeBannerImageViewgroup;
    this.imageForAda = imageForAda;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeBannerImageCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeBannerImageCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root; when
    // attachToParent is true, addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_home_banner_image_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBannerImageCtaBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its ID below.
    int id;
    missingId: {
      id = R.id.banner_cta;
      TextView bannerCta = ViewBindings.findChildViewById(rootView, id);
      if (bannerCta == null) {
        break missingId;
      }

      id = R.id.banner_message;
      TextView bannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMessage == null) {
        break missingId;
      }

      id = R.id.banner_sub_title;
      TextView bannerSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerSubTitle == null) {
        break missingId;
      }

      id = R.id.banner_top_title;
      TextView bannerTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (bannerTopTitle == null) {
        break missingId;
      }

      id = R.id.home_banner_card;
      CardView homeBannerCard = ViewBindings.findChildViewById(rootView, id);
      if (homeBannerCard == null) {
        break missingId;
      }

      // No lookup is done here because findChildViewById searches only the descendants of the view
      // it is given, so the root's own ID would not be found. The cast runs before the last two
      // lookups, so a root that is not a LinearLayout throws ClassCastException even if
      // homeBannerImageViewgroup or imageForAda is also missing.
      LinearLayout homeBannerContainer = (LinearLayout) rootView;

      id = R.id.home_banner_image_viewgroup;
      ConstraintLayout homeBannerImageViewgroup = ViewBindings.findChildViewById(rootView, id);
      if (homeBannerImageViewgroup == null) {
        break missingId;
      }

      id = R.id.image_for_ada;
      ImageView imageForAda = ViewBindings.findChildViewById(rootView, id);
      if (imageForAda == null) {
        break missingId;
      }

      // This second cast of rootView repeats the one made for homeBannerContainer, so both
      // constructor arguments are the same object.
      return new ViewHomeBannerImageCtaBinding((LinearLayout) rootView, bannerCta, bannerMessage,
          bannerSubTitle, bannerTopTitle, homeBannerCard, homeBannerContainer,
          homeBannerImageViewgroup, imageForAda);
    }
    // If banner_sub_title is the first absent child, for example, id still holds
    // R.id.banner_sub_title here and the message ends with its full name, of the form
    // package:id/banner_sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
