/*
 * Binds a dialog layout whose RelativeLayout root holds an image and a text view, exposed as
 * dialogUalAutofavHeart and dialogUalAutofavText. inflate builds the tree from
 * R.layout.dialog_unbounded_image_text, and bind resolves both children by id. It returns the
 * binding only when both exist and otherwise throws with the missing resource's name.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogUnboundedImageTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogUalAutofavHeart;

  @NonNull
  public final TextView dialogUalAutofavText;

  private DialogUnboundedImageTextBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogUalAutofavHeart, @NonNull TextView dialogUalAutofavText) {
    this.rootView = rootView;
    this.dialogUalAutofavHeart = dialogUalAutofavHeart;
    this.dialogUalAutofavText = dialogUalAutofavText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnboundedImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root's layout_ attributes from the XML, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnboundedImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_unbounded_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnboundedImageTextBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dialog_ual_autofav_heart;
      ImageView dialogUalAutofavHeart = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalAutofavHeart == null) {
        break missingId;
      }

      id = R.id.dialog_ual_autofav_text;
      TextView dialogUalAutofavText = ViewBindings.findChildViewById(rootView, id);
      if (dialogUalAutofavText == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a RelativeLayout fails this
      // cast.
      return new DialogUnboundedImageTextBinding((RelativeLayout) rootView, dialogUalAutofavHeart,
          dialogUalAutofavText);
    }
    // When the heart image is missing, the text lookup never runs, and id still holds
    // R.id.dialog_ual_autofav_heart, which is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
