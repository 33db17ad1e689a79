/*
 * Binds the tour screen: a constraint-layout root holding front and back image and text pairs,
 * frame containers, a bottom text container, a get-started button, a legal label, a logo, a
 * loading overlay, and a constraint-layout Group. inflate hands the detached root to bind. bind
 * looks up fifteen children by ID and fills the root's own field from the root itself. If any one
 * child is missing, bind throws, so a layout lacking it cannot be bound at all.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlay;

public final class ActivityTourBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final TextView backText;

  @NonNull
  public final LinearLayout bottomTextContainer;

  @NonNull
  public final MaterialButton buttonGetStarted;

  @NonNull
  public final FrameLayout dynamicTextContainer;

  @NonNull
  public final ImageView frontImage;

  @NonNull
  public final TextView frontText;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final TextView legalLabel;

  @NonNull
  public final LoadingOverlay loadingOverlay;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout registrationFlowContainer;

  @NonNull
  public final TextView textStaticBottom;

  @NonNull
  public final TextView textTop;

  /**
   * This is the same object as rootView; bind sets it from the root rather than finding it by ID.
   */
  @NonNull
  public final ConstraintLayout tourActivityViewRoot;

  /**
   * A ConstraintLayout Group is itself a View, which is why findChildViewById can return it just
   * as it returns the widgets.
   */
  @NonNull
  public final Group welcomeScreenGroup;

  /**
   * The seventeen parameters follow field order. Several share a type (five TextViews, three
   * ImageViews, three FrameLayouts), so swapping two same-typed arguments still compiles but binds
   * the wrong view to a field.
   */
  private ActivityTourBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backImage,
      @NonNull TextView backText, @NonNull LinearLayout bottomTextContainer,
      @NonNull MaterialButton buttonGetStarted, @NonNull FrameLayout dynamicTextContainer,
      @NonNull ImageView frontImage, @NonNull TextView frontText,
      @NonNull FrameLayout imageContainer, @NonNull TextView legalLabel,
      @NonNull LoadingOverlay loadingOverlay, @NonNull ImageView logo,
      @NonNull FrameLayout registrationFlowContainer, @NonNull TextView textStaticBottom,
      @NonNull TextView textTop, @NonNull ConstraintLayout tourActivityViewRoot,
      @NonNull Group welcomeScreenGroup) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.backText = backText;
    this.bottomTextContainer = bottomTextContainer;
    this.buttonGetStarted = buttonGetStarted;
    this.dynamicTextContainer = dynamicTextContainer;
    this.frontImage = frontImage;
    this.frontText = frontText;
    this.imageContainer = imageContainer;
    this.legalLabel = legalLabel;
    this.loadingOverlay = loadingOverlay;
    this.logo = logo;
    this.registrationFlowContainer = registrationFlowContainer;
    this.textStaticBottom = textStaticBottom;
    this.textTop = textTop;
    this.tourActivityViewRoot = tourActivityViewRoot;
    this.welcomeScreenGroup = welcomeScreenGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. When attachToParent is true it must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_tour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTourBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field declaration order, and the first null breaks out of the block. Even if
    // several views are absent, only the earliest one in this order is reported.
    missingId: {
      id = R.id.backImage;
      // Searches descendants of rootView only, so each of these IDs must sit below the root, not
      // on it.
      @Nullable ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.backText;
      @Nullable TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.bottomTextContainer;
      @Nullable LinearLayout bottomTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextContainer == null) {
        break missingId;
      }

      id = R.id.buttonGetStarted;
      @Nullable MaterialButton buttonGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (buttonGetStarted == null) {
        break missingId;
      }

      id = R.id.dynamicTextContainer;
      @Nullable FrameLayout dynamicTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTextContainer == null) {
        break missingId;
      }

      id = R.id.frontImage;
      @Nullable ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
      if (frontImage == null) {
        break missingId;
      }

      id = R.id.frontText;
      @Nullable TextView frontText = ViewBindings.findChildViewById(rootView, id);
      if (frontText == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      @Nullable FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.legalLabel;
      @Nullable TextView legalLabel = ViewBindings.findChildViewById(rootView, id);
      if (legalLabel == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      @Nullable LoadingOverlay loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.logo;
      @Nullable ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.registration_flow_container;
      @Nullable FrameLayout registrationFlowContainer = ViewBindings.findChildViewById(rootView, id);
      if (registrationFlowContainer == null) {
        break missingId;
      }

      id = R.id.textStaticBottom;
      @Nullable TextView textStaticBottom = ViewBindings.findChildViewById(rootView, id);
      if (textStaticBottom == null) {
        break missingId;
      }

      id = R.id.textTop;
      @Nullable TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      // The root cast sits between the textTop and welcomeScreenGroup lookups. A root that is not
      // a ConstraintLayout throws ClassCastException here, before welcomeScreenGroup is checked.
      ConstraintLayout tourActivityViewRoot = (ConstraintLayout) rootView;

      id = R.id.welcomeScreenGroup;
      @Nullable Group welcomeScreenGroup = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScreenGroup == null) {
        break missingId;
      }

      // Arguments are passed in constructor order, with rootView cast again for the private root
      // field. Both casts yield the same object as tourActivityViewRoot.
      return new ActivityTourBinding((ConstraintLayout) rootView, backImage, backText,
          bottomTextContainer, buttonGetStarted, dynamicTextContainer, frontImage, frontText,
          imageContainer, legalLabel, loadingOverlay, logo, registrationFlowContainer,
          textStaticBottom, textTop, tourActivityViewRoot, welcomeScreenGroup);
    }
    // id still holds the ID whose lookup returned null. getResourceName turns it into
    // package:type/entry form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
