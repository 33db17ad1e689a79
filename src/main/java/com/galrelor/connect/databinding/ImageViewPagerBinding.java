/*
 * Gives typed access to a ViewPager, an InstaDotView indicator and a scrim view that the
 * image_view_pager layout places directly inside a caller-supplied parent. inflate adds the
 * layout's views to that parent and then binds the parent itself, so getRoot returns the container
 * passed in. bind fails with a NullPointerException naming the first id it cannot find under that
 * root.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.hrskrs.instadotlib.InstaDotView;
import com.galrelor.connect.R;

public final class ImageViewPagerBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever container the layout was inflated into, not a view
   * from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewPager imageViewPager;

  @NonNull
  public final InstaDotView indicator;

  @NonNull
  public final View scrim;

  private ImageViewPagerBinding(@NonNull View rootView, @NonNull ViewPager imageViewPager,
      @NonNull InstaDotView indicator, @NonNull View scrim) {
    this.rootView = rootView;
    this.imageViewPager = imageViewPager;
    this.indicator = indicator;
    this.scrim = scrim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required, since the layout's views need a container to be added to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate call attaches the layout's views to it; the returned
    // view is not used, and parent is bound instead.
    inflater.inflate(R.layout.image_view_pager, parent);
    return bind(parent);
  }

  @NonNull
  public static ImageViewPagerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Lookups run as imageViewPager, indicator, then scrim, so with indicator and scrim both
    // missing the message names indicator.
    missingId: {
      id = R.id.imageViewPager;
      ViewPager imageViewPager = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      InstaDotView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View whose subtree holds the three ids can be bound.
      return new ImageViewPagerBinding(rootView, imageViewPager, indicator, scrim);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
