/*
 * Connects the view_spa_carousel_see_all layout to typed fields. inflate builds the view tree from
 * that layout and passes its root to bind. bind looks up both required children by id and hands
 * them, with the root, to the private constructor. A caller that already holds an inflated root
 * can call bind directly. When a child is missing, binding stops with an exception that names it,
 * so a binding that is returned has every field set.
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

public final class ViewSpaCarouselSeeAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView spasSeeAll;

  @NonNull
  public final ImageView spasSeeAllRightArrow;

  private ViewSpaCarouselSeeAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView spasSeeAll, @NonNull ImageView spasSeeAllRightArrow) {
    this.rootView = rootView;
    this.spasSeeAll = spasSeeAll;
    this.spasSeeAllRightArrow = spasSeeAllRightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpaCarouselSeeAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpaCarouselSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching happens in the next step. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.view_spa_carousel_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpaCarouselSeeAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching. For example, if only spas_see_all_right_arrow is
    // absent, id holds that arrow's id when control reaches the throw.
    missingId: {
      id = R.id.spas_see_all;
      TextView spasSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (spasSeeAll == null) {
        break missingId;
      }

      id = R.id.spas_see_all_right_arrow;
      ImageView spasSeeAllRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (spasSeeAllRightArrow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. Any other root type fails
      // here with a ClassCastException, after both lookups have succeeded.
      return new ViewSpaCarouselSeeAllBinding((ConstraintLayout) rootView, spasSeeAll,
          spasSeeAllRightArrow);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
