/*
 * Holds typed references to the title, message and two button views of the gradient title dialog
 * layout. The inflate overloads build the layout and hand the root to bind. bind looks up the four
 * children in a fixed order, throws on the first missing one, and otherwise constructs the
 * binding. The constructor only stores the views it is given, so each reference is fixed for the
 * life of the binding.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.RainbowTextView;

public final class DialogGradientTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogGradientButton1;

  @NonNull
  public final TextView dialogGradientButton2;

  @NonNull
  public final TextView dialogGradientMessage;

  /**
   * Typed as the project's own RainbowTextView, so the layout must declare that class for this id
   * or the lookup's result cannot be used as this type.
   */
  @NonNull
  public final RainbowTextView dialogGradientTitle;

  private DialogGradientTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogGradientButton1, @NonNull TextView dialogGradientButton2,
      @NonNull TextView dialogGradientMessage, @NonNull RainbowTextView dialogGradientTitle) {
    this.rootView = rootView;
    this.dialogGradientButton1 = dialogGradientButton1;
    this.dialogGradientButton2 = dialogGradientButton2;
    this.dialogGradientMessage = dialogGradientMessage;
    this.dialogGradientTitle = dialogGradientTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGradientTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGradientTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left off in this call, even when the caller asks for it, so the value
    // returned here is the new root and not the parent.
    View root = inflater.inflate(R.layout.dialog_gradient_title, parent, false);
    // A true flag with a null parent fails at addView, so callers that pass true must supply a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGradientTitleBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The four lookups run in declaration order, so when several views are missing only the first
    // of them in this order is reported.
    missingId: {
      id = R.id.dialog_gradient_button_1;
      TextView dialogGradientButton1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradientButton1 == null) {
        break missingId;
      }

      id = R.id.dialog_gradient_button_2;
      TextView dialogGradientButton2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradientButton2 == null) {
        break missingId;
      }

      id = R.id.dialog_gradient_message;
      TextView dialogGradientMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradientMessage == null) {
        break missingId;
      }

      id = R.id.dialog_gradient_title;
      // Typed as RainbowTextView, so the layout must use that class for this id.
      RainbowTextView dialogGradientTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogGradientTitle == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new DialogGradientTitleBinding((LinearLayout) rootView, dialogGradientButton1,
          dialogGradientButton2, dialogGradientMessage, dialogGradientTitle);
    }
    // id still holds the constant of the failed lookup, and getResourceName turns it into a
    // readable name such as one ending in id/dialog_gradient_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
