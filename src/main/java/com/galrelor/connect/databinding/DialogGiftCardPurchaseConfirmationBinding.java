/*
 * Holds typed references to the views of the gift card purchase confirmation dialog layout, so
 * callers do not look views up by id themselves. Both inflate overloads build the layout and then
 * end in bind. bind can also be called on a view that is already inflated. bind looks up each
 * required child by id in a fixed order and fails fast on the first one that is absent. It then
 * passes the found views to the private constructor, which only stores them. The toolbar child is
 * exposed through its own binding object rather than as a raw view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogGiftCardPurchaseConfirmationBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reachable only through getRoot, which narrows
   * the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView buyAnotherButton;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ImageView doneImage;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final Space footerSpacer;

  @NonNull
  public final Space headerSpacer;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView subheaderText;

  /**
   * Built by bind from the child with id toolbar; callers get the nested binding, not the raw view
   * it wraps.
   */
  @NonNull
  public final TransparentDarkToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private DialogGiftCardPurchaseConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyAnotherButton, @NonNull TextView dateText,
      @NonNull TextView descriptionText, @NonNull LinearLayout detailsLayout,
      @NonNull ImageView doneImage, @NonNull TextView emailText, @NonNull Space footerSpacer,
      @NonNull Space headerSpacer, @NonNull TextView headerText, @NonNull TextView subheaderText,
      @NonNull TransparentDarkToolbarBinding toolbar) {
    this.rootView = rootView;
    this.buyAnotherButton = buyAnotherButton;
    this.dateText = dateText;
    this.descriptionText = descriptionText;
    this.detailsLayout = detailsLayout;
    this.doneImage = doneImage;
    this.emailText = emailText;
    this.footerSpacer = footerSpacer;
    this.headerSpacer = headerSpacer;
    this.headerText = headerText;
    this.subheaderText = subheaderText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftCardPurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from one, and the caller must
    // add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftCardPurchaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and attaching is always
    // left off here. LayoutInflater returns the parent instead of the new view when asked to
    // attach, but bind needs the inflated root.
    View root = inflater.inflate(R.layout.dialog_gift_card_purchase_confirmation, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftCardPurchaseConfirmationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Each lookup sets id before it searches, so after a break id names exactly the view that was
    // absent. A complete layout returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.buy_another_button;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when none has the id.
      TextView buyAnotherButton = ViewBindings.findChildViewById(rootView, id);
      if (buyAnotherButton == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.done_image;
      ImageView doneImage = ViewBindings.findChildViewById(rootView, id);
      if (doneImage == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.footer_spacer;
      Space footerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (footerSpacer == null) {
        break missingId;
      }

      id = R.id.header_spacer;
      Space headerSpacer = ViewBindings.findChildViewById(rootView, id);
      if (headerSpacer == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.subheader_text;
      TextView subheaderText = ViewBindings.findChildViewById(rootView, id);
      if (subheaderText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only once the toolbar view is known to exist. Any exception from the nested bind
      // propagates as is instead of reaching the throw below.
      TransparentDarkToolbarBinding binding_toolbar = TransparentDarkToolbarBinding.bind(toolbar);

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new DialogGiftCardPurchaseConfirmationBinding((ConstraintLayout) rootView,
          buyAnotherButton, dateText, descriptionText, detailsLayout, doneImage, emailText,
          footerSpacer, headerSpacer, headerText, subheaderText, binding_toolbar);
    }
    // Turns the numeric id into its full resource name, so a missing date_text produces a message
    // ending in id/date_text instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, with the view's resource name carried only in the message
    // text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
