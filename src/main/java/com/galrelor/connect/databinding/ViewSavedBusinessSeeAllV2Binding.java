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

/**
 * A view binding class for the {@code R.layout.view_saved_business_see_all_v2} layout resource.
 */
public final class ViewSavedBusinessSeeAllV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout. bind() casts it to ConstraintLayout, so the layout's top-level
   * element must remain one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView favoriteSeeAll;

  @NonNull
  public final ImageView favoriteSeeAllRightArrow;

  private ViewSavedBusinessSeeAllV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextView favoriteSeeAll, @NonNull ImageView favoriteSeeAllRightArrow) {
    this.rootView = rootView;
    this.favoriteSeeAll = favoriteSeeAll;
    this.favoriteSeeAllRightArrow = favoriteSeeAllRightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSavedBusinessSeeAllV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout that corresponds to this generated view binding class.
   *
   * @param inflater The layout inflater used to inflate the root view.
   * @param parent The root view that serves as the parent of the inflated root view.
   * @param attachToParent true to attach the inflated root view to the parent. false otherwise.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSavedBusinessSeeAllV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done separately below, so the returned
    // view is always the new root.
    View root = inflater.inflate(R.layout.view_saved_business_see_all_v2, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the class to the specified view hierarchy.
   *
   * @param rootView View hierarchy to bind.
   * @return The new instance of this binding class.
   */
  @NonNull
  public static ViewSavedBusinessSeeAllV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The two children are required. Whichever is found missing first leaves the block with its id
    // kept for the error.
    missingId: {
      id = R.id.favorite_see_all;
      TextView favoriteSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSeeAll == null) {
        break missingId;
      }

      id = R.id.favorite_see_all_right_arrow;
      ImageView favoriteSeeAllRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSeeAllRightArrow == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewSavedBusinessSeeAllV2Binding((ConstraintLayout) rootView, favoriteSeeAll,
          favoriteSeeAllRightArrow);
    }
    // Builds the error from the id of the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
