/*
 * Holds the views of the view_business_deal_listrow layout under a RelativeLayout root: an event
 * tag text, a name container LinearLayout, and price, subtext and title texts. inflate builds the
 * tree and optionally attaches it. bind then looks up the five children in order and passes them,
 * with the root, to the private constructor. A returned holder has every field set. A missing
 * child instead raises NullPointerException with that child's resource name, so a layout edit that
 * drops or renames one of these ids fails at bind time rather than when a field is used.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewBusinessDealListrowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView eventTag;

  /**
   * Typed as LinearLayout, so its lookup fails with ClassCastException if the view under this id
   * is another type.
   */
  @NonNull
  public final LinearLayout viewBusinessDealNameContainer;

  @NonNull
  public final TextView viewBusinessDealPrice;

  @NonNull
  public final TextView viewBusinessDealSubtext;

  @NonNull
  public final TextView viewBusinessDealTitle;

  private ViewBusinessDealListrowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView eventTag, @NonNull LinearLayout viewBusinessDealNameContainer,
      @NonNull TextView viewBusinessDealPrice, @NonNull TextView viewBusinessDealSubtext,
      @NonNull TextView viewBusinessDealTitle) {
    this.rootView = rootView;
    this.eventTag = eventTag;
    this.viewBusinessDealNameContainer = viewBusinessDealNameContainer;
    this.viewBusinessDealPrice = viewBusinessDealPrice;
    this.viewBusinessDealSubtext = viewBusinessDealSubtext;
    this.viewBusinessDealTitle = viewBusinessDealTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBusinessDealListrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBusinessDealListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind receives the inflated row's own root and not parent.
    View root = inflater.inflate(R.layout.view_business_deal_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBusinessDealListrowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Five checks guard the constructor. With event_tag and view_business_deal_name_container
    // present but view_business_deal_price absent, id is left at R.id.view_business_deal_price
    // when the block is exited.
    missingId: {
      id = R.id.event_tag;
      TextView eventTag = ViewBindings.findChildViewById(rootView, id);
      if (eventTag == null) {
        break missingId;
      }

      id = R.id.view_business_deal_name_container;
      LinearLayout viewBusinessDealNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewBusinessDealNameContainer == null) {
        break missingId;
      }

      id = R.id.view_business_deal_price;
      TextView viewBusinessDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewBusinessDealPrice == null) {
        break missingId;
      }

      id = R.id.view_business_deal_subtext;
      TextView viewBusinessDealSubtext = ViewBindings.findChildViewById(rootView, id);
      if (viewBusinessDealSubtext == null) {
        break missingId;
      }

      id = R.id.view_business_deal_title;
      TextView viewBusinessDealTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewBusinessDealTitle == null) {
        break missingId;
      }

      return new ViewBusinessDealListrowBinding((RelativeLayout) rootView, eventTag,
          viewBusinessDealNameContainer, viewBusinessDealPrice, viewBusinessDealSubtext,
          viewBusinessDealTitle);
    }
    // Built only after a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
