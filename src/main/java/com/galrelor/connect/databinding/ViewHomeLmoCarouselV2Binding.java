/*
 * Binds the second home Lmo carousel layout, whose root is a ConstraintLayout, to a recycler view
 * and a see-all title header. inflate creates the tree from the layout resource and passes its
 * root to bind. bind looks up both children by id and builds the binding only when both are found.
 * A missing child throws a NullPointerException naming its id. Callers attach an adapter to the
 * recycler view, set up the title, and place getRoot in a parent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeaderV2;

public final class ViewHomeLmoCarouselV2Binding implements ViewBinding {
  /**
   * Root ConstraintLayout; getRoot returns it for insertion into a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView homeLmoRv;

  @NonNull
  public final SeeAllSubHeaderV2 homeLmoTitle;

  private ViewHomeLmoCarouselV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView homeLmoRv, @NonNull SeeAllSubHeaderV2 homeLmoTitle) {
    this.rootView = rootView;
    this.homeLmoRv = homeLmoRv;
    this.homeLmoTitle = homeLmoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeLmoCarouselV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeLmoCarouselV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params without adding it.
    // The conditional addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_home_lmo_carousel_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeLmoCarouselV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The first null lookup breaks out with id still set, skipping construction.
    missingId: {
      id = R.id.home_lmo_rv;
      RecyclerView homeLmoRv = ViewBindings.findChildViewById(rootView, id);
      if (homeLmoRv == null) {
        break missingId;
      }

      id = R.id.home_lmo_title;
      SeeAllSubHeaderV2 homeLmoTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeLmoTitle == null) {
        break missingId;
      }

      // Runs only when both lookups succeeded, and requires the root to be a ConstraintLayout or
      // the cast throws a ClassCastException.
      return new ViewHomeLmoCarouselV2Binding((ConstraintLayout) rootView, homeLmoRv, homeLmoTitle);
    }
    // If home_lmo_rv is found but home_lmo_title is missing, id holds the title id, and the
    // message shows its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
