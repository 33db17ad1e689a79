/*
 * Binds the four required views of the dialog_share_intent layout (a list container, a white
 * loading overlay, a separator and a title) to final fields over a LinearLayout root. inflate
 * builds the hierarchy and hands it to bind, which checks the ids in that order and throws
 * NullPointerException naming the first absent one.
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
import com.galrelor.views.LoadingOverlayWhite;

public final class DialogShareIntentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout resolveInfoList;

  @NonNull
  public final LoadingOverlayWhite resolveInfoLoader;

  /**
   * Bound as a plain View, so any widget type with this id passes; only its presence is checked.
   */
  @NonNull
  public final View resolveInfoSeparator;

  @NonNull
  public final TextView resolveInfoTitle;

  private DialogShareIntentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout resolveInfoList, @NonNull LoadingOverlayWhite resolveInfoLoader,
      @NonNull View resolveInfoSeparator, @NonNull TextView resolveInfoTitle) {
    this.rootView = rootView;
    this.resolveInfoList = resolveInfoList;
    this.resolveInfoLoader = resolveInfoLoader;
    this.resolveInfoSeparator = resolveInfoSeparator;
    this.resolveInfoTitle = resolveInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareIntentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareIntentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflating keeps the binding's root the inflated LinearLayout, never the
    // parent.
    View root = inflater.inflate(R.layout.dialog_share_intent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareIntentBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.resolve_info_list;
      LinearLayout resolveInfoList = ViewBindings.findChildViewById(rootView, id);
      if (resolveInfoList == null) {
        break missingId;
      }

      id = R.id.resolve_info_loader;
      LoadingOverlayWhite resolveInfoLoader = ViewBindings.findChildViewById(rootView, id);
      if (resolveInfoLoader == null) {
        break missingId;
      }

      id = R.id.resolve_info_separator;
      View resolveInfoSeparator = ViewBindings.findChildViewById(rootView, id);
      if (resolveInfoSeparator == null) {
        break missingId;
      }

      id = R.id.resolve_info_title;
      TextView resolveInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (resolveInfoTitle == null) {
        break missingId;
      }

      // All four views are non-null here; the cast throws ClassCastException if the layout's top
      // element is not a LinearLayout.
      return new DialogShareIntentBinding((LinearLayout) rootView, resolveInfoList,
          resolveInfoLoader, resolveInfoSeparator, resolveInfoTitle);
    }
    // If only resolve_info_title is missing, id still holds that title's id here and the message
    // ends in id/resolve_info_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
