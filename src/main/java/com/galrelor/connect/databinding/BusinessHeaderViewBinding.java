/*
 * Wraps the inflated business header layout so callers reach its child views through typed,
 * non-null fields instead of repeated id lookups. Either inflate builds the view tree and hands it
 * to bind, or a caller passes an already inflated tree straight to bind. bind resolves each child
 * by id in a fixed order and constructs the binding only once all of them are found. A missing
 * child ends binding with a NullPointerException naming that resource. The root must be a
 * RelativeLayout and is exposed both by getRoot and by busDetHeaderContainer.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding for layout business_header_view.xml .
 */
public final class BusinessHeaderViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is not a child lookup: bind assigns the root view itself here, so this field and getRoot
   * return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout busDetHeaderContainer;

  @NonNull
  public final TextView businessAcceptedMBCard;

  @NonNull
  public final RatingBar businessHeaderRatingBar;

  @NonNull
  public final TextView businessHeaderRatingBarText;

  @NonNull
  public final TextView businessNameHeader;

  @NonNull
  public final LinearLayout businessRatingLayout;

  @NonNull
  public final Space spacer;

  @NonNull
  public final ImageView studioLogo;

  @NonNull
  public final TextView studioNameAndDistance;

  /**
   * Private so that instances come only from bind, which finds every argument before any field is
   * set.
   */
  private BusinessHeaderViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout busDetHeaderContainer, @NonNull TextView businessAcceptedMBCard,
      @NonNull RatingBar businessHeaderRatingBar, @NonNull TextView businessHeaderRatingBarText,
      @NonNull TextView businessNameHeader, @NonNull LinearLayout businessRatingLayout,
      @NonNull Space spacer, @NonNull ImageView studioLogo,
      @NonNull TextView studioNameAndDistance) {
    this.rootView = rootView;
    this.busDetHeaderContainer = busDetHeaderContainer;
    this.businessAcceptedMBCard = businessAcceptedMBCard;
    this.businessHeaderRatingBar = businessHeaderRatingBar;
    this.businessHeaderRatingBarText = businessHeaderRatingBarText;
    this.businessNameHeader = businessNameHeader;
    this.businessRatingLayout = businessRatingLayout;
    this.spacer = spacer;
    this.studioLogo = studioLogo;
    this.studioNameAndDistance = studioNameAndDistance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root gets layout params matching parent's
    // type, and the return value stays the inflated root rather than parent. The explicit addView
    // is the only attach, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.business_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessHeaderViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This cast runs before any id lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than with the missing-view message.
      RelativeLayout busDetHeaderContainer = (RelativeLayout) rootView;

      // Lookups run in this order and stop at the first miss. For example, if both this view and
      // studio_logo are absent, only business_accepted_MB_card is reported.
      id = R.id.business_accepted_MB_card;
      TextView businessAcceptedMBCard = ViewBindings.findChildViewById(rootView, id);
      if (businessAcceptedMBCard == null) {
        break missingId;
      }

      id = R.id.business_header_rating_bar;
      RatingBar businessHeaderRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (businessHeaderRatingBar == null) {
        break missingId;
      }

      id = R.id.business_header_rating_bar_text;
      TextView businessHeaderRatingBarText = ViewBindings.findChildViewById(rootView, id);
      if (businessHeaderRatingBarText == null) {
        break missingId;
      }

      id = R.id.business_name_header;
      TextView businessNameHeader = ViewBindings.findChildViewById(rootView, id);
      if (businessNameHeader == null) {
        break missingId;
      }

      id = R.id.business_rating_layout;
      LinearLayout businessRatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (businessRatingLayout == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.studio_logo;
      ImageView studioLogo = ViewBindings.findChildViewById(rootView, id);
      if (studioLogo == null) {
        break missingId;
      }

      id = R.id.studio_name_and_distance;
      TextView studioNameAndDistance = ViewBindings.findChildViewById(rootView, id);
      if (studioNameAndDistance == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded, so every view passed on is
      // non-null.
      return new BusinessHeaderViewBinding((RelativeLayout) rootView, busDetHeaderContainer,
          businessAcceptedMBCard, businessHeaderRatingBar, businessHeaderRatingBarText,
          businessNameHeader, businessRatingLayout, spacer, studioLogo, studioNameAndDistance);
    }
    // id still holds the lookup that failed, and getResourceName turns it into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
