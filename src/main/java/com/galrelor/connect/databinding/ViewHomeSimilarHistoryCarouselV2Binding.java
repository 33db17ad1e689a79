/*
 * Binds the similar-history carousel layout: a RecyclerView and a SeeAllSubHeaderV2 title under a
 * ConstraintLayout root. Inflation always creates the root unattached, adds it to a parent only
 * when asked, and then calls bind. bind resolves both children by id and throws a
 * NullPointerException naming the first one it cannot find, so a binding is never left half
 * filled.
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

public final class ViewHomeSimilarHistoryCarouselV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView homeSimilarHistoryRv;

  @NonNull
  public final SeeAllSubHeaderV2 homeSimilarHistoryTitle;

  private ViewHomeSimilarHistoryCarouselV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView homeSimilarHistoryRv,
      @NonNull SeeAllSubHeaderV2 homeSimilarHistoryTitle) {
    this.rootView = rootView;
    this.homeSimilarHistoryRv = homeSimilarHistoryRv;
    this.homeSimilarHistoryTitle = homeSimilarHistoryTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSimilarHistoryCarouselV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeSimilarHistoryCarouselV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView afterwards, instead of through the inflater, keeps the returned
    // view the layout root; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.view_home_similar_history_carousel_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, because bind searches only beneath it and casts it
   * to ConstraintLayout.
   */
  @NonNull
  public static ViewHomeSimilarHistoryCarouselV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.home_similar_history_rv;
      RecyclerView homeSimilarHistoryRv = ViewBindings.findChildViewById(rootView, id);
      if (homeSimilarHistoryRv == null) {
        break missingId;
      }

      id = R.id.home_similar_history_title;
      // This is the second lookup, so a missing title is reported only when the RecyclerView was
      // found.
      SeeAllSubHeaderV2 homeSimilarHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeSimilarHistoryTitle == null) {
        break missingId;
      }

      return new ViewHomeSimilarHistoryCarouselV2Binding((ConstraintLayout) rootView,
          homeSimilarHistoryRv, homeSimilarHistoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null being returned, so callers never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
