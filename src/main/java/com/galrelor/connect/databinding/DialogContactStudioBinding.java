/*
 * Holds references to the three TextViews of the dialog_contact_studio layout, whose root must be
 * a ConstraintLayout. inflate builds the tree without attaching it unless asked, then bind looks
 * up call_text_view, copy_text_view and title_text_view in that order and builds the object only
 * if all three are found, otherwise it throws naming the first missing ID.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogContactStudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView callTextView;

  @NonNull
  public final TextView copyTextView;

  @NonNull
  public final TextView titleTextView;

  private DialogContactStudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView callTextView, @NonNull TextView copyTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.callTextView = callTextView;
    this.copyTextView = copyTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactStudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactStudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; when attachToParent is true the explicit addView
    // below does it, and a null parent in that case throws.
    View root = inflater.inflate(R.layout.dialog_contact_studio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactStudioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it on the missing view; with copy_text_view
      // absent the sequence stops there and title_text_view is never checked.
      id = R.id.call_text_view;
      TextView callTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTextView == null) {
        break missingId;
      }

      id = R.id.copy_text_view;
      TextView copyTextView = ViewBindings.findChildViewById(rootView, id);
      if (copyTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a ConstraintLayout.
      return new DialogContactStudioBinding((ConstraintLayout) rootView, callTextView,
          copyTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
