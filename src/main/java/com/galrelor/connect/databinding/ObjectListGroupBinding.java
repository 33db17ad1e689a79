/*
 * Binds the object_list_group layout: inflate builds the tree, and bind looks up the header text
 * and the image under a RelativeLayout root and keeps them in final fields. bind fails with a
 * NullPointerException naming the first missing id, so a layout change that drops or renames
 * either view shows up when the binding is created, not later when a field is used.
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

public final class ObjectListGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView objectGroupHeaderText;

  @NonNull
  public final ImageView objectGroupImage;

  private ObjectListGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView objectGroupHeaderText, @NonNull ImageView objectGroupImage) {
    this.rootView = rootView;
    this.objectGroupHeaderText = objectGroupHeaderText;
    this.objectGroupImage = objectGroupImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObjectListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObjectListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout parameters; the view is added to it below just when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.object_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObjectListGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.object_group_header_text;
      TextView objectGroupHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (objectGroupHeaderText == null) {
        break missingId;
      }

      // Reached only after the header was found; if the header is missing, the break leaves id at
      // object_group_header_text and the image is never looked up.
      id = R.id.object_group_image;
      ImageView objectGroupImage = ViewBindings.findChildViewById(rootView, id);
      if (objectGroupImage == null) {
        break missingId;
      }

      return new ObjectListGroupBinding((RelativeLayout) rootView, objectGroupHeaderText,
          objectGroupImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
