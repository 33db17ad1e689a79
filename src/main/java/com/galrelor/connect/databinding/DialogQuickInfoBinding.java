/*
 * Binds the dialog_quick_info layout, whose root is a CardView, to typed references for a close
 * image, a call-to-action text and a message text. inflate builds the tree and passes it to bind,
 * which finds all three children before calling the private constructor. Any missing child ends in
 * a NullPointerException naming it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogQuickInfoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView quickInfoCta;

  @NonNull
  public final TextView quickInfoMessage;

  private DialogQuickInfoBinding(@NonNull CardView rootView, @NonNull ImageView close,
      @NonNull TextView quickInfoCta, @NonNull TextView quickInfoMessage) {
    this.rootView = rootView;
    this.close = close;
    this.quickInfoCta = quickInfoCta;
    this.quickInfoMessage = quickInfoMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuickInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuickInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached during inflation. The addView below attaches it only when asked, and
    // that call requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_quick_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuickInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.close is shared with other layouts, but the search covers only rootView's tree, so it
      // finds this dialog's close view. If that view is missing, id stays on close and the two
      // later lookups are skipped.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.quick_info_cta;
      TextView quickInfoCta = ViewBindings.findChildViewById(rootView, id);
      if (quickInfoCta == null) {
        break missingId;
      }

      id = R.id.quick_info_message;
      TextView quickInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (quickInfoMessage == null) {
        break missingId;
      }

      // The root cast requires a CardView; any other root class throws ClassCastException here.
      return new DialogQuickInfoBinding((CardView) rootView, close, quickInfoCta, quickInfoMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
