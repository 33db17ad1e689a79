/*
 * Binds the home carousel layout to typed fields. inflate creates the tree from the layout
 * resource and passes its root to bind. bind treats the root itself as the carousel container,
 * then looks up the recycler view and the see-all title header by id. The binding is built only if
 * both are found; otherwise bind throws a NullPointerException naming the missing id. Callers
 * attach an adapter to the recycler view, configure the title, and place getRoot in their screen.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

public final class ViewHomeCarouselClassesWithImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout carouselContainer;

  @NonNull
  public final RecyclerView homeCarouselRecyclerview;

  @NonNull
  public final SeeAllSubHeader homeCarouselTitle;

  private ViewHomeCarouselClassesWithImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carouselContainer, @NonNull RecyclerView homeCarouselRecyclerview,
      @NonNull SeeAllSubHeader homeCarouselTitle) {
    this.rootView = rootView;
    this.carouselContainer = carouselContainer;
    this.homeCarouselRecyclerview = homeCarouselRecyclerview;
    this.homeCarouselTitle = homeCarouselTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeCarouselClassesWithImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeCarouselClassesWithImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the root is not attached yet. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_home_carousel_classes_with_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeCarouselClassesWithImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The root must be a LinearLayout or this cast throws a ClassCastException. No id has been
      // set yet, which is fine because the cast cannot reach the missing-view path.
      LinearLayout carouselContainer = (LinearLayout) rootView;

      id = R.id.home_carousel_recyclerview;
      RecyclerView homeCarouselRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (homeCarouselRecyclerview == null) {
        break missingId;
      }

      id = R.id.home_carousel_title;
      SeeAllSubHeader homeCarouselTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeCarouselTitle == null) {
        break missingId;
      }

      // Both the root and the container argument are the same cast view.
      return new ViewHomeCarouselClassesWithImageBinding((LinearLayout) rootView, carouselContainer,
          homeCarouselRecyclerview, homeCarouselTitle);
    }
    // Reached only by a break. If the recycler view is found but home_carousel_title is absent, id
    // is that title id, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
