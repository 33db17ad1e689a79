/*
 * Gives typed access to the views of the in-app modal dialog layout: a call-to-action container
 * with three text actions, an image, a message and a title. It reuses the same view ids as the
 * full-screen variant but has no content container, a FrameLayout root, and a RainbowTextView
 * title. The inflate overloads build the layout and delegate to bind. bind verifies the seven
 * children in order and throws on the first one missing; otherwise it hands them to the private
 * constructor, which only stores them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.RainbowTextView;

public final class DialogInappModalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout inappModalCtaContainer;

  @NonNull
  public final TextView inappModalCtaPrimary;

  @NonNull
  public final TextView inappModalCtaSecondary;

  @NonNull
  public final TextView inappModalCtaTertiary;

  @NonNull
  public final ImageView inappModalImage;

  @NonNull
  public final TextView inappModalMessage;

  /**
   * Declared as RainbowTextView, so the layout must use that class for inapp_modal_title.
   */
  @NonNull
  public final RainbowTextView inappModalTitle;

  /**
   * Private, so bind is the only way in, and every argument it passes has already passed a null
   * check.
   */
  private DialogInappModalBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout inappModalCtaContainer, @NonNull TextView inappModalCtaPrimary,
      @NonNull TextView inappModalCtaSecondary, @NonNull TextView inappModalCtaTertiary,
      @NonNull ImageView inappModalImage, @NonNull TextView inappModalMessage,
      @NonNull RainbowTextView inappModalTitle) {
    this.rootView = rootView;
    this.inappModalCtaContainer = inappModalCtaContainer;
    this.inappModalCtaPrimary = inappModalCtaPrimary;
    this.inappModalCtaSecondary = inappModalCtaSecondary;
    this.inappModalCtaTertiary = inappModalCtaTertiary;
    this.inappModalImage = inappModalImage;
    this.inappModalMessage = inappModalMessage;
    this.inappModalTitle = inappModalTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInappModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInappModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new FrameLayout, which bind then casts
    // and stores as the root.
    View root = inflater.inflate(R.layout.dialog_inapp_modal, parent, false);
    // A true flag with a null parent throws at addView, so the caller must pair true with a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInappModalBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Seven lookups run in the declared field order, and only the first one that fails is
    // reported.
    missingId: {
      id = R.id.inapp_modal_cta_container;
      LinearLayout inappModalCtaContainer = ViewBindings.findChildViewById(rootView, id);
      if (inappModalCtaContainer == null) {
        break missingId;
      }

      id = R.id.inapp_modal_cta_primary;
      TextView inappModalCtaPrimary = ViewBindings.findChildViewById(rootView, id);
      if (inappModalCtaPrimary == null) {
        break missingId;
      }

      id = R.id.inapp_modal_cta_secondary;
      TextView inappModalCtaSecondary = ViewBindings.findChildViewById(rootView, id);
      if (inappModalCtaSecondary == null) {
        break missingId;
      }

      id = R.id.inapp_modal_cta_tertiary;
      TextView inappModalCtaTertiary = ViewBindings.findChildViewById(rootView, id);
      if (inappModalCtaTertiary == null) {
        break missingId;
      }

      id = R.id.inapp_modal_image;
      ImageView inappModalImage = ViewBindings.findChildViewById(rootView, id);
      if (inappModalImage == null) {
        break missingId;
      }

      id = R.id.inapp_modal_message;
      TextView inappModalMessage = ViewBindings.findChildViewById(rootView, id);
      if (inappModalMessage == null) {
        break missingId;
      }

      id = R.id.inapp_modal_title;
      // The last lookup; reaching the return below means all seven views were found.
      RainbowTextView inappModalTitle = ViewBindings.findChildViewById(rootView, id);
      if (inappModalTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout, or the cast throws ClassCastException.
      return new DialogInappModalBinding((FrameLayout) rootView, inappModalCtaContainer,
          inappModalCtaPrimary, inappModalCtaSecondary, inappModalCtaTertiary, inappModalImage,
          inappModalMessage, inappModalTitle);
    }
    // Converts the int id saved before the failed lookup into its resource name, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
