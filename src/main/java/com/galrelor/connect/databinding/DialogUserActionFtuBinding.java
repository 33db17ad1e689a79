/*
 * Binds the dialog_user_action_ftu layout: a RelativeLayout root holding a button label, a heart
 * image, a main container, a progress container and a text label. inflate creates the tree from
 * R.layout.dialog_user_action_ftu, adds it to the parent only on request, and calls bind. bind
 * resolves the five children by id in field order, so a caller receives either a binding whose
 * fields are all non-null or a NullPointerException naming the first absent view.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogUserActionFtuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so a Button in the layout would still match, since Button extends
   * TextView.
   */
  @NonNull
  public final TextView dialogUalFtuButton;

  @NonNull
  public final ImageView dialogUalFtuHeart;

  @NonNull
  public final LinearLayout dialogUalFtuMainContainer;

  @NonNull
  public final FrameLayout dialogUalFtuProgressContainer;

  @NonNull
  public final TextView dialogUalFtuText;

  private DialogUserActionFtuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogUalFtuButton, @NonNull ImageView dialogUalFtuHeart,
      @NonNull LinearLayout dialogUalFtuMainContainer,
      @NonNull FrameLayout dialogUalFtuProgressContainer, @NonNull TextView dialogUalFtuText) {
    this.rootView = rootView;
    this.dialogUalFtuButton = dialogUalFtuButton;
    this.dialogUalFtuHeart = dialogUalFtuHeart;
    this.dialogUalFtuMainContainer = dialogUalFtuMainContainer;
    this.dialogUalFtuProgressContainer = dialogUalFtuProgressContainer;
    this.dialogUalFtuText = dialogUalFtuText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserActionFtuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserActionFtuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; when it is false, parent may be null
    // and only affects the root's layout params.
    View root = inflater.inflate(R.layout.dialog_user_action_ftu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserActionFtuBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dialog_ual_ftu_button;
      TextView dialogUalFtuButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalFtuButton == null) {
        break missingId;
      }

      id = R.id.dialog_ual_ftu_heart;
      ImageView dialogUalFtuHeart = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalFtuHeart == null) {
        break missingId;
      }

      // The two container lookups sit between the heart and the text, so a missing container is
      // reported before a missing text view.
      id = R.id.dialog_ual_ftu_main_container;
      LinearLayout dialogUalFtuMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalFtuMainContainer == null) {
        break missingId;
      }

      id = R.id.dialog_ual_ftu_progress_container;
      FrameLayout dialogUalFtuProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalFtuProgressContainer == null) {
        break missingId;
      }

      id = R.id.dialog_ual_ftu_text;
      TextView dialogUalFtuText = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalFtuText == null) {
        break missingId;
      }

      // The root cast requires the layout root to be a RelativeLayout, otherwise it throws
      // ClassCastException.
      return new DialogUserActionFtuBinding((RelativeLayout) rootView, dialogUalFtuButton,
          dialogUalFtuHeart, dialogUalFtuMainContainer, dialogUalFtuProgressContainer,
          dialogUalFtuText);
    }
    // Example: if only dialog_ual_ftu_text is absent, four lookups pass and id ends at
    // R.id.dialog_ual_ftu_text, so the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
