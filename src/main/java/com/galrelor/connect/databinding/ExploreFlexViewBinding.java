/*
 * Holds typed references to the views of the explore_flex_view layout, whose root must be a
 * CardView. The inflate methods inflate that layout and pass it to bind. bind finds four child
 * views by id and builds the binding, and the first missing view makes it throw instead.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;

public final class ExploreFlexViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView flexBannerButton;

  @NonNull
  public final ImageView flexBannerImage;

  @NonNull
  public final TextView flexBannerSubtitle;

  @NonNull
  public final TextView flexBannerTitle;

  /**
   * Same object as the root: bind casts rootView itself rather than looking this view up, so it
   * can never be the missing one.
   */
  @NonNull
  public final CardView flexExploreContainer;

  private ExploreFlexViewBinding(@NonNull CardView rootView, @NonNull TextView flexBannerButton,
      @NonNull ImageView flexBannerImage, @NonNull TextView flexBannerSubtitle,
      @NonNull TextView flexBannerTitle, @NonNull CardView flexExploreContainer) {
    this.rootView = rootView;
    this.flexBannerButton = flexBannerButton;
    this.flexBannerImage = flexBannerImage;
    this.flexBannerSubtitle = flexBannerSubtitle;
    this.flexBannerTitle = flexBannerTitle;
    this.flexExploreContainer = flexExploreContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreFlexViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreFlexViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent only shapes the layout params; attaching is left to the addView
    // below.
    View root = inflater.inflate(R.layout.explore_flex_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreFlexViewBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the throw with id naming that view. For example, a layout
    // without flex_banner_subtitle passes two checks and fails at the third.
    missingId: {
      id = R.id.flex_banner_button;
      TextView flexBannerButton = rootView.findViewById(id);
      if (flexBannerButton == null) {
        break missingId;
      }

      id = R.id.flex_banner_image;
      ImageView flexBannerImage = rootView.findViewById(id);
      if (flexBannerImage == null) {
        break missingId;
      }

      id = R.id.flex_banner_subtitle;
      TextView flexBannerSubtitle = rootView.findViewById(id);
      if (flexBannerSubtitle == null) {
        break missingId;
      }

      id = R.id.flex_banner_title;
      TextView flexBannerTitle = rootView.findViewById(id);
      if (flexBannerTitle == null) {
        break missingId;
      }

      // The root doubles as the container, so this cast, like the one below, throws a
      // ClassCastException if the root is not a CardView.
      CardView flexExploreContainer = (CardView) rootView;

      return new ExploreFlexViewBinding((CardView) rootView, flexBannerButton, flexBannerImage,
          flexBannerSubtitle, flexBannerTitle, flexExploreContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
