/*
 * Binds a close icon and four text views of the dialog_generic_information layout under a
 * FrameLayout root. inflate inflates without attaching, attaches by hand if asked, and hands the
 * root to bind. bind resolves the five ids in order and builds the binding through the private
 * constructor only when every view exists. Any absence ends in a NullPointerException carrying the
 * resource name of the first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogGenericInformationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field is filled from the lookup of the matching id in bind, for example close from
   * R.id.close and dialogLink from R.id.dialog_link.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView dialogAcceptButton;

  @NonNull
  public final TextView dialogLink;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  private DialogGenericInformationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView close, @NonNull TextView dialogAcceptButton,
      @NonNull TextView dialogLink, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.close = close;
    this.dialogAcceptButton = dialogAcceptButton;
    this.dialogLink = dialogLink;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from, so the
    // root's layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root; the parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.dialog_generic_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Five lookups run in a fixed order, and id always holds the last id tried, so after a break
    // it names the view that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.dialog_accept_button;
      TextView dialogAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogAcceptButton == null) {
        break missingId;
      }

      id = R.id.dialog_link;
      TextView dialogLink = ViewBindings.findChildViewById(rootView, id);
      if (dialogLink == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogGenericInformationBinding((FrameLayout) rootView, close,
          dialogAcceptButton, dialogLink, dialogMessage, dialogTitle);
    }
    // Resolves the id to its resource name, of the form package:id/name, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
