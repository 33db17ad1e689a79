/*
 * Holds typed references to the close image, message and confirm button of the livestream info
 * dialog layout. Callers get an instance from inflate, which creates the layout and then calls
 * bind, or from bind directly on an existing root. bind checks the three children in order and
 * throws naming the first one absent. It constructs the binding only when all three are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogLivestreamInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView livestreamInfoMessage;

  @NonNull
  public final TextView livestreamInfoYesButton;

  private DialogLivestreamInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView livestreamInfoMessage, @NonNull TextView livestreamInfoYesButton) {
    this.rootView = rootView;
    this.close = close;
    this.livestreamInfoMessage = livestreamInfoMessage;
    this.livestreamInfoYesButton = livestreamInfoYesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLivestreamInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLivestreamInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new LinearLayout root; the parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.dialog_livestream_info, parent, false);
    // A true flag with a null parent fails at addView, so true must come with a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLivestreamInfoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Checks close, then the message, then the yes button. When several are missing, only the
    // earliest in this order is reported.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.livestream_info_message;
      TextView livestreamInfoMessage = ViewBindings.findChildViewById(rootView, id);
      if (livestreamInfoMessage == null) {
        break missingId;
      }

      id = R.id.livestream_info_yes_button;
      // The last required view; its absence still produces an error that names
      // livestream_info_yes_button.
      TextView livestreamInfoYesButton = ViewBindings.findChildViewById(rootView, id);
      if (livestreamInfoYesButton == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws ClassCastException.
      return new DialogLivestreamInfoBinding((LinearLayout) rootView, close, livestreamInfoMessage,
          livestreamInfoYesButton);
    }
    // Maps the id of the lookup that failed to its resource name, so the message names the view
    // instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
