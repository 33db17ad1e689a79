/*
 * Wraps the views of the partner perks layout so callers reach them through typed fields instead
 * of repeated id lookups. Either inflate overload creates the layout and hands its root to bind,
 * which finds each required child, casts the root and builds the holder. bind can also be called
 * directly on a view inflated elsewhere.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.galrelor.connect.R;

public final class ActivityPartnerPerksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final ImageView topImage;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private ActivityPartnerPerksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomImage, @NonNull ConstraintLayout loadingOverlay,
      @NonNull LottieAnimationView lottieAnimation, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.loadingOverlay = loadingOverlay;
    this.lottieAnimation = lottieAnimation;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerPerksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerPerksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // the parent only supplies layout params. The root is added by hand below, so bind always
    // receives the layout root; a true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_partner_perks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerPerksBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name
    int id;
    // Each lookup stores its id before searching, and the first null breaks out of this block so
    // the code after it can name that view. For example, if loading_overlay is absent, id still
    // holds its value when the break fires, and the lottie and top image lookups never run.
    missingId: {
      id = R.id.bottom_image;
      ImageView bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      ConstraintLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new ActivityPartnerPerksBinding((ConstraintLayout) rootView, bottomImage,
          loadingOverlay, lottieAnimation, topImage);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
