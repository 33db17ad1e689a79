/*
 * Binds one carousel-item layout under a ConstraintLayout root: a main image, an arrow image and a
 * title text view. Either inflate overload builds the item and gives it to bind. bind looks the
 * three children up in order and throws a NullPointerException naming the first missing ID. Items
 * built with the single-argument inflate carry no parent layout params.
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

public final class ViewDiscoveryCarouselItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView discoveryArrowIv;

  @NonNull
  public final ImageView discoveryIv;

  @NonNull
  public final TextView discoveryTitleTv;

  /**
   * Private, so instances are created only through bind, with all three children already resolved.
   */
  private ViewDiscoveryCarouselItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView discoveryArrowIv, @NonNull ImageView discoveryIv,
      @NonNull TextView discoveryTitleTv) {
    this.rootView = rootView;
    this.discoveryArrowIv = discoveryArrowIv;
    this.discoveryIv = discoveryIv;
    this.discoveryTitleTv = discoveryTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDiscoveryCarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDiscoveryCarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned root is left detached but already carries layout
    // params generated by parent, if one was given. When attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.view_discovery_carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDiscoveryCarouselItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // If discovery_iv is absent, discovery_arrow_iv has already been found, and the break reports
    // discovery_iv, since id was set just before that lookup.
    missingId: {
      id = R.id.discovery_arrow_iv;
      ImageView discoveryArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (discoveryArrowIv == null) {
        break missingId;
      }

      id = R.id.discovery_iv;
      ImageView discoveryIv = ViewBindings.findChildViewById(rootView, id);
      if (discoveryIv == null) {
        break missingId;
      }

      id = R.id.discovery_title_tv;
      TextView discoveryTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (discoveryTitleTv == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ViewDiscoveryCarouselItemBinding((ConstraintLayout) rootView, discoveryArrowIv,
          discoveryIv, discoveryTitleTv);
    }
    // The resource name makes the message readable. getResourceName throws
    // Resources.NotFoundException if the ID is not defined in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
