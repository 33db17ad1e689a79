/*
 * Gives typed access to the title and message text views of the generic_text_notification layout,
 * whose RelativeLayout root is also exposed as notifExternalMore. inflate builds the tree and
 * passes it to bind. bind finds the two text views by id and fails with a NullPointerException
 * naming the first one absent; the root itself is only cast, never looked up.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class GenericTextNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView genericMessage;

  @NonNull
  public final TextView genericTitle;

  @NonNull
  public final RelativeLayout notifExternalMore;

  private GenericTextNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView genericMessage, @NonNull TextView genericTitle,
      @NonNull RelativeLayout notifExternalMore) {
    this.rootView = rootView;
    this.genericMessage = genericMessage;
    this.genericTitle = genericTitle;
    this.notifExternalMore = notifExternalMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericTextNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericTextNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params without attaching;
    // addView then attaches only when asked and needs parent non-null in that case.
    View root = inflater.inflate(R.layout.generic_text_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericTextNotificationBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The title lookup runs only if the message view was found, so with both absent the exception
    // names generic_message.
    missingId: {
      id = R.id.generic_message;
      TextView genericMessage = ViewBindings.findChildViewById(rootView, id);
      if (genericMessage == null) {
        break missingId;
      }

      id = R.id.generic_title;
      TextView genericTitle = ViewBindings.findChildViewById(rootView, id);
      if (genericTitle == null) {
        break missingId;
      }

      // The root is reused as notifExternalMore instead of being searched for, so the two fields
      // share one object; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout notifExternalMore = (RelativeLayout) rootView;

      return new GenericTextNotificationBinding((RelativeLayout) rootView, genericMessage,
          genericTitle, notifExternalMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
