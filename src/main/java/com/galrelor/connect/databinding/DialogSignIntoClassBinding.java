/*
 * Wraps the dialog_sign_into_class layout, a RelativeLayout holding a white loading overlay and an
 * OK text, in a holder with one field per view. inflate builds the hierarchy and bind requires
 * both views, failing on the first missing one with a NullPointerException that names its id.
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

public final class DialogSignIntoClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Required overlay; a view with this id of another type makes bind throw ClassCastException
   * rather than the missing-view exception.
   */
  @NonNull
  public final LoadingOverlayWhite dialogSignIntoClassLoading;

  @NonNull
  public final TextView dialogSignIntoClassOktext;

  private DialogSignIntoClassBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingOverlayWhite dialogSignIntoClassLoading,
      @NonNull TextView dialogSignIntoClassOktext) {
    this.rootView = rootView;
    this.dialogSignIntoClassLoading = dialogSignIntoClassLoading;
    this.dialogSignIntoClassOktext = dialogSignIntoClassOktext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignIntoClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignIntoClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below, so bind always gets
    // the inflated RelativeLayout root.
    View root = inflater.inflate(R.layout.dialog_sign_into_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignIntoClassBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dialog_sign_into_class_loading;
      LoadingOverlayWhite dialogSignIntoClassLoading = ViewBindings.findChildViewById(rootView, id);
      if (dialogSignIntoClassLoading == null) {
        break missingId;
      }

      id = R.id.dialog_sign_into_class_oktext;
      TextView dialogSignIntoClassOktext = ViewBindings.findChildViewById(rootView, id);
      if (dialogSignIntoClassOktext == null) {
        break missingId;
      }

      // Both lookups passed, so the RelativeLayout cast is the last check before the holder
      // exists.
      return new DialogSignIntoClassBinding((RelativeLayout) rootView, dialogSignIntoClassLoading,
          dialogSignIntoClassOktext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
