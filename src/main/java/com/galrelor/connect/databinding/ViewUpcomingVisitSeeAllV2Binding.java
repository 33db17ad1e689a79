/*
 * Gives callers typed references to a text label and an image in a ConstraintLayout-rooted row.
 * inflate always inflates detached, adds the root to the parent only on request, then hands it to
 * bind. bind looks up both children by id and throws if either is missing.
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

public final class ViewUpcomingVisitSeeAllV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView upcomingSeeAll;

  @NonNull
  public final ImageView upcomingSeeAllRightArrow;

  private ViewUpcomingVisitSeeAllV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView upcomingSeeAll, @NonNull ImageView upcomingSeeAllRightArrow) {
    this.rootView = rootView;
    this.upcomingSeeAll = upcomingSeeAll;
    this.upcomingSeeAllRightArrow = upcomingSeeAllRightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpcomingVisitSeeAllV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpcomingVisitSeeAllV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. If attachToParent is true with a null parent,
    // addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.view_upcoming_visit_see_all_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpcomingVisitSeeAllV2Binding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id, which is reported below.
    int id;
    // Lookups are checked in order. If both children are missing, only upcoming_see_all is
    // reported, because the first failed lookup breaks out.
    missingId: {
      id = R.id.upcoming_see_all;
      TextView upcomingSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (upcomingSeeAll == null) {
        break missingId;
      }

      id = R.id.upcoming_see_all_right_arrow;
      ImageView upcomingSeeAllRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (upcomingSeeAllRightArrow == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewUpcomingVisitSeeAllV2Binding((ConstraintLayout) rootView, upcomingSeeAll,
          upcomingSeeAllRightArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
