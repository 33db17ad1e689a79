/*
 * Binds the second home flex carousel layout, whose root is a ConstraintLayout, to a recycler view
 * and a title text. inflate builds the tree from the layout resource and passes its root to bind.
 * bind looks up both children by id and builds the binding only if both are present. Otherwise it
 * throws a NullPointerException that names the missing id. Callers give the recycler view its
 * adapter, set the title, and add getRoot to their container.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewHomeFlexCarouselV2Binding implements ViewBinding {
  /**
   * Root ConstraintLayout that getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView homeFlexRv;

  @NonNull
  public final TextView homeFlexTitle;

  private ViewHomeFlexCarouselV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView homeFlexRv, @NonNull TextView homeFlexTitle) {
    this.rootView = rootView;
    this.homeFlexRv = homeFlexRv;
    this.homeFlexTitle = homeFlexTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFlexCarouselV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeFlexCarouselV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.view_home_flex_carousel_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeFlexCarouselV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A null result at either lookup breaks out with id still naming that view.
    missingId: {
      id = R.id.home_flex_rv;
      RecyclerView homeFlexRv = ViewBindings.findChildViewById(rootView, id);
      if (homeFlexRv == null) {
        break missingId;
      }

      id = R.id.home_flex_title;
      TextView homeFlexTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeFlexTitle == null) {
        break missingId;
      }

      // Built only after both lookups succeed; a root that is not a ConstraintLayout throws a
      // ClassCastException at this cast.
      return new ViewHomeFlexCarouselV2Binding((ConstraintLayout) rootView, homeFlexRv,
          homeFlexTitle);
    }
    // If home_flex_rv is found but home_flex_title is not, id holds the title id, and the message
    // reports its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
