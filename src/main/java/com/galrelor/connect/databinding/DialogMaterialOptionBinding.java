/*
 * Binds the dialog_material_option layout to typed references for two button texts, a header, a
 * message, a loading overlay and an inner content container. It follows one sequence: inflate
 * turns R.layout.dialog_material_option into a view tree, and bind resolves each required child
 * from that tree before calling the private constructor. No text or visibility is set here. A
 * caller gets either a complete binding or a NullPointerException naming the first child it could
 * not find.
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
import com.galrelor.views.LoadingOverlayWhite;

public final class DialogMaterialOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dialogMaterialButton1;

  @NonNull
  public final TextView dialogMaterialButton2;

  @NonNull
  public final TextView dialogMaterialHeader;

  @NonNull
  public final LoadingOverlayWhite dialogMaterialLoadingContainer;

  @NonNull
  public final TextView dialogMaterialMessage;

  /**
   * This is a child RelativeLayout found by its own id, not the root; getRoot returns the outer
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainContentContainer;

  private DialogMaterialOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dialogMaterialButton1, @NonNull TextView dialogMaterialButton2,
      @NonNull TextView dialogMaterialHeader,
      @NonNull LoadingOverlayWhite dialogMaterialLoadingContainer,
      @NonNull TextView dialogMaterialMessage, @NonNull RelativeLayout mainContentContainer) {
    this.rootView = rootView;
    this.dialogMaterialButton1 = dialogMaterialButton1;
    this.dialogMaterialButton2 = dialogMaterialButton2;
    this.dialogMaterialHeader = dialogMaterialHeader;
    this.dialogMaterialLoadingContainer = dialogMaterialLoadingContainer;
    this.dialogMaterialMessage = dialogMaterialMessage;
    this.mainContentContainer = mainContentContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaterialOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaterialOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation. It is added below only when attachToParent is
    // true, and that step requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_material_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaterialOptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the labelled block ends at the first null. Because id
    // always holds the lookup that failed, the exception below can name exactly that view.
    // Children after it are not checked.
    missingId: {
      id = R.id.dialog_material_button1;
      TextView dialogMaterialButton1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMaterialButton1 == null) {
        break missingId;
      }

      id = R.id.dialog_material_button2;
      TextView dialogMaterialButton2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogMaterialButton2 == null) {
        break missingId;
      }

      id = R.id.dialog_material_header;
      TextView dialogMaterialHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogMaterialHeader == null) {
        break missingId;
      }

      id = R.id.dialog_material_loading_container;
      // The local's declared type sets the cast applied to the generic lookup result. A view with
      // this id that is not a LoadingOverlayWhite causes a ClassCastException here, not a null.
      LoadingOverlayWhite dialogMaterialLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogMaterialLoadingContainer == null) {
        break missingId;
      }

      id = R.id.dialog_material_message;
      TextView dialogMaterialMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMaterialMessage == null) {
        break missingId;
      }

      id = R.id.main_content_container;
      RelativeLayout mainContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContentContainer == null) {
        break missingId;
      }

      return new DialogMaterialOptionBinding((RelativeLayout) rootView, dialogMaterialButton1,
          dialogMaterialButton2, dialogMaterialHeader, dialogMaterialLoadingContainer,
          dialogMaterialMessage, mainContentContainer);
    }
    // getResourceName turns the numeric id back into its package:type/name form, which makes the
    // message readable, for example one ending in id/dialog_material_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
