/*
 * Binds the dialog_generic_vertical_cta layout, whose LinearLayoutCompat root is exposed both
 * through getRoot and as dialogContainer, plus a single message text view. inflate inflates the
 * layout unattached, adds it to a parent if asked, and passes the root to bind. bind casts the
 * root, looks up dialog_message, and throws a NullPointerException naming that id if it is absent.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogGenericVerticalCtaBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The same object as rootView, not a child, so adding or removing views here changes the root
   * itself.
   */
  @NonNull
  public final LinearLayoutCompat dialogContainer;

  @NonNull
  public final TextView dialogMessage;

  private DialogGenericVerticalCtaBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat dialogContainer, @NonNull TextView dialogMessage) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.dialogMessage = dialogMessage;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGenericVerticalCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGenericVerticalCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root; attaching, when asked, happens on the next
    // lines.
    View root = inflater.inflate(R.layout.dialog_generic_vertical_cta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGenericVerticalCtaBinding bind(@NonNull View rootView) {
    // The root view doubles as the dialog container.
    LinearLayoutCompat dialogContainer = (LinearLayoutCompat) rootView;
    // The cast above runs before any lookup, so a root of another type fails with
    // ClassCastException even when dialog_message exists.
    int id;
    // Only one id is checked, so when the exception is thrown it always names dialog_message.
    missingId: {
      id = R.id.dialog_message;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      return new DialogGenericVerticalCtaBinding((LinearLayoutCompat) rootView, dialogContainer,
          dialogMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
