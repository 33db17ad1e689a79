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

import com.google.android.material.card.MaterialCardView;
import com.galrelor.connect.R;

/**
 * A view binding class for the {@code R.layout.view_saved_item_home_v2} layout resource.
 */
public final class ViewSavedItemHomeV2Binding implements ViewBinding {
  /**
   * Root of the inflated layout. bind() casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favoriteBusinessImage;

  @NonNull
  public final TextView favoriteLocationAddress;

  @NonNull
  public final TextView favoriteLocationName;

  @NonNull
  public final MaterialCardView materialCard;

  private ViewSavedItemHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favoriteBusinessImage, @NonNull TextView favoriteLocationAddress,
      @NonNull TextView favoriteLocationName, @NonNull MaterialCardView materialCard) {
    this.rootView = rootView;
    this.favoriteBusinessImage = favoriteBusinessImage;
    this.favoriteLocationAddress = favoriteLocationAddress;
    this.favoriteLocationName = favoriteLocationName;
    this.materialCard = materialCard;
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
  public static ViewSavedItemHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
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
  public static ViewSavedItemHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. This keeps the return
    // value the new root rather than the parent.
    View root = inflater.inflate(R.layout.view_saved_item_home_v2, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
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
  public static ViewSavedItemHomeV2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Four required children are looked up in field order. A missing one breaks out with id still
    // naming it, and later lookups are skipped.
    missingId: {
      id = R.id.favorite_business_image;
      ImageView favoriteBusinessImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteBusinessImage == null) {
        break missingId;
      }

      id = R.id.favorite_location_address;
      TextView favoriteLocationAddress = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationAddress == null) {
        break missingId;
      }

      id = R.id.favorite_location_name;
      TextView favoriteLocationName = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationName == null) {
        break missingId;
      }

      // This id is camel case, unlike the others in this layout. The field name follows it as it
      // stands.
      id = R.id.materialCard;
      MaterialCardView materialCard = ViewBindings.findChildViewById(rootView, id);
      if (materialCard == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewSavedItemHomeV2Binding((ConstraintLayout) rootView, favoriteBusinessImage,
          favoriteLocationAddress, favoriteLocationName, materialCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
