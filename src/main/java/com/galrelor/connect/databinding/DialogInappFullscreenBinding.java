/*
 * Gives typed access to the full-screen in-app message layout: a content container, a
 * call-to-action container with three text actions, an image, a message and a title. The inflate
 * overloads create the layout and then pass its root to bind. bind fetches all eight children by
 * id in a fixed order, stops at the first one missing and throws with its resource name. When
 * every child is present, bind passes them with the root to the private constructor, which stores
 * them unchanged.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogInappFullscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout holding the modal content, found by id anywhere below the RelativeLayout root.
   */
  @NonNull
  public final LinearLayout inappModalContent;

  /**
   * A LinearLayout that groups the three call-to-action text views; the layout must declare it
   * under this id or bind throws.
   */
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

  @NonNull
  public final TextView inappModalTitle;

  private DialogInappFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout inappModalContent, @NonNull LinearLayout inappModalCtaContainer,
      @NonNull TextView inappModalCtaPrimary, @NonNull TextView inappModalCtaSecondary,
      @NonNull TextView inappModalCtaTertiary, @NonNull ImageView inappModalImage,
      @NonNull TextView inappModalMessage, @NonNull TextView inappModalTitle) {
    this.rootView = rootView;
    this.inappModalContent = inappModalContent;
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
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInappFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInappFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the new root, not the parent, is what bind receives; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_inapp_fullscreen, parent, false);
    // Attaching manually with addView means a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInappFullscreenBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Eight checks run in the order the fields are declared. id always holds the constant of the
    // lookup in progress, so the throw after the block reports exactly where the search stopped.
    missingId: {
      id = R.id.inapp_modal_content;
      // Returns null when no descendant of rootView carries this id, and that null triggers the
      // break.
      LinearLayout inappModalContent = ViewBindings.findChildViewById(rootView, id);
      if (inappModalContent == null) {
        break missingId;
      }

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
      TextView inappModalTitle = ViewBindings.findChildViewById(rootView, id);
      if (inappModalTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new DialogInappFullscreenBinding((RelativeLayout) rootView, inappModalContent,
          inappModalCtaContainer, inappModalCtaPrimary, inappModalCtaSecondary,
          inappModalCtaTertiary, inappModalImage, inappModalMessage, inappModalTitle);
    }
    // For example, if only inapp_modal_image is absent, the first five lookups succeed, id holds
    // the image's constant, and the message ends in id/inapp_modal_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
