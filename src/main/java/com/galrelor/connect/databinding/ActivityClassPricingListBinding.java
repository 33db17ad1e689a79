/*
 * Holds typed references to the views of the class pricing list layout, so callers need not look
 * them up by id again. A caller can inflate the layout with either inflate overload, and both end
 * in bind, or it can pass an already inflated root straight to bind. bind searches beneath the
 * root for ten required views in a fixed order. It stops at the first one that is absent and
 * throws a NullPointerException naming that view's resource. On success each view sits in a final
 * field, and getRoot returns the RelativeLayout that bind was given.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class ActivityClassPricingListBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object bind received, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityClassPricingEmptyLayout;

  @NonNull
  public final TextView activityClassPricingEmptyLayoutButton;

  @NonNull
  public final TextView activityClassPricingHeaderName;

  @NonNull
  public final TextView activityClassPricingViewClassesButton;

  @NonNull
  public final RelativeLayout activityServiceCategoryClassHeader;

  @NonNull
  public final TextView activityServiceCategoryListHeader;

  @NonNull
  public final ListView activityServiceCategoryListList;

  @NonNull
  public final LoadingOverlayWhite activityServiceCategoryListOverlay;

  @NonNull
  public final TextView logInBanner;

  @NonNull
  public final View mainElevationShadow;

  /**
   * Reachable only from bind, so every argument is a view that was found. Several parameters share
   * the type TextView or RelativeLayout, so the argument order in bind must match this list
   * exactly; a swap would still compile but fill the wrong fields.
   */
  private ActivityClassPricingListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityClassPricingEmptyLayout,
      @NonNull TextView activityClassPricingEmptyLayoutButton,
      @NonNull TextView activityClassPricingHeaderName,
      @NonNull TextView activityClassPricingViewClassesButton,
      @NonNull RelativeLayout activityServiceCategoryClassHeader,
      @NonNull TextView activityServiceCategoryListHeader,
      @NonNull ListView activityServiceCategoryListList,
      @NonNull LoadingOverlayWhite activityServiceCategoryListOverlay,
      @NonNull TextView logInBanner, @NonNull View mainElevationShadow) {
    this.rootView = rootView;
    this.activityClassPricingEmptyLayout = activityClassPricingEmptyLayout;
    this.activityClassPricingEmptyLayoutButton = activityClassPricingEmptyLayoutButton;
    this.activityClassPricingHeaderName = activityClassPricingHeaderName;
    this.activityClassPricingViewClassesButton = activityClassPricingViewClassesButton;
    this.activityServiceCategoryClassHeader = activityServiceCategoryClassHeader;
    this.activityServiceCategoryListHeader = activityServiceCategoryListHeader;
    this.activityServiceCategoryListList = activityServiceCategoryListList;
    this.activityServiceCategoryListOverlay = activityServiceCategoryListOverlay;
    this.logInBanner = logInBanner;
    this.mainElevationShadow = mainElevationShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassPricingListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams and the view
    // stays detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassPricingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. With true, LayoutInflater would return the parent instead of
    // the new view, and bind would get the wrong root. Parent is still passed so the inflater can
    // build LayoutParams suited to it.
    View root = inflater.inflate(R.layout.activity_class_pricing_list, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView is called on
    // null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only beneath root, so attaching it first does not change which views are
    // found.
    return bind(root);
  }

  @NonNull
  public static ActivityClassPricingListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_class_pricing_empty_layout;
      RelativeLayout activityClassPricingEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityClassPricingEmptyLayout == null) {
        break missingId;
      }

      id = R.id.activity_class_pricing_empty_layout_button;
      TextView activityClassPricingEmptyLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (activityClassPricingEmptyLayoutButton == null) {
        break missingId;
      }

      id = R.id.activity_class_pricing_header_name;
      TextView activityClassPricingHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (activityClassPricingHeaderName == null) {
        break missingId;
      }

      id = R.id.activity_class_pricing_view_classes_button;
      TextView activityClassPricingViewClassesButton = ViewBindings.findChildViewById(rootView, id);
      if (activityClassPricingViewClassesButton == null) {
        break missingId;
      }

      id = R.id.activity_service_category_class_header;
      RelativeLayout activityServiceCategoryClassHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityServiceCategoryClassHeader == null) {
        break missingId;
      }

      id = R.id.activity_service_category_list_header;
      TextView activityServiceCategoryListHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityServiceCategoryListHeader == null) {
        break missingId;
      }

      id = R.id.activity_service_category_list_list;
      ListView activityServiceCategoryListList = ViewBindings.findChildViewById(rootView, id);
      if (activityServiceCategoryListList == null) {
        break missingId;
      }

      id = R.id.activity_service_category_list_overlay;
      LoadingOverlayWhite activityServiceCategoryListOverlay = ViewBindings.findChildViewById(rootView, id);
      if (activityServiceCategoryListOverlay == null) {
        break missingId;
      }

      id = R.id.log_in_banner;
      TextView logInBanner = ViewBindings.findChildViewById(rootView, id);
      if (logInBanner == null) {
        break missingId;
      }

      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here, not the missing-view exception.
      return new ActivityClassPricingListBinding((RelativeLayout) rootView,
          activityClassPricingEmptyLayout, activityClassPricingEmptyLayoutButton,
          activityClassPricingHeaderName, activityClassPricingViewClassesButton,
          activityServiceCategoryClassHeader, activityServiceCategoryListHeader,
          activityServiceCategoryListList, activityServiceCategoryListOverlay, logInBanner,
          mainElevationShadow);
    }
    // Reached only through a break. getResourceName gives "package:type/entry", e.g.
    // "com.galrelor.connect:id/log_in_banner", so the message names the view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws instead of returning null, so its @NonNull result holds on every return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
