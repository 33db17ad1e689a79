/*
 * Binds the activity_gift_card_picker layout, a RelativeLayout root holding an app bar, a shadow
 * view, a fragment container, a white loading overlay and a studio name text. Callers get an
 * instance only through inflate or bind. bind finds the five children by id in a fixed order and
 * throws naming the first missing id, so every field of a returned binding is non-null.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class ActivityGiftCardPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View elevationShadow;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Typed as LoadingOverlayWhite, so a different view type under loading_overlay fails with
   * ClassCastException at its lookup in bind, not with the missing-view error.
   */
  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  @NonNull
  public final TextView studioName;

  private ActivityGiftCardPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View elevationShadow,
      @NonNull FrameLayout fragmentContainer, @NonNull LoadingOverlayWhite loadingOverlay,
      @NonNull TextView studioName) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.elevationShadow = elevationShadow;
    this.fragmentContainer = fragmentContainer;
    this.loadingOverlay = loadingOverlay;
    this.studioName = studioName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftCardPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftCardPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the binding's root is the inflated RelativeLayout;
    // addView below does the attaching and needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_gift_card_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftCardPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The first null stops the lookups: if app_bar_layout and studio_name were both missing, the
      // message names app_bar_layout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.elevation_shadow;
      View elevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (elevationShadow == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.studio_name;
      TextView studioName = ViewBindings.findChildViewById(rootView, id);
      if (studioName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five lookups succeed.
      return new ActivityGiftCardPickerBinding((RelativeLayout) rootView, appBarLayout,
          elevationShadow, fragmentContainer, loadingOverlay, studioName);
    }
    // getResourceName gives the full resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
