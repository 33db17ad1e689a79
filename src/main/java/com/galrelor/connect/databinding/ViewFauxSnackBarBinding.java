/*
 * Binds the view_faux_snack_bar layout, whose root is a RelativeLayout, exposing two TextViews and
 * the root itself. The inflate overloads inflate the layout and pass the root to bind. bind looks
 * the text children up by id and takes the root by a plain cast. The same RelativeLayout object is
 * then reachable both as getRoot() and as snackBarLayoutRoot.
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

public final class ViewFauxSnackBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView snackBarAction;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final RelativeLayout snackBarLayoutRoot;

  @NonNull
  public final TextView snackBarText;

  private ViewFauxSnackBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView snackBarAction, @NonNull RelativeLayout snackBarLayoutRoot,
      @NonNull TextView snackBarText) {
    this.rootView = rootView;
    this.snackBarAction = snackBarAction;
    this.snackBarLayoutRoot = snackBarLayoutRoot;
    this.snackBarText = snackBarText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFauxSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static ViewFauxSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_faux_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFauxSnackBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.snack_bar_action;
      TextView snackBarAction = ViewBindings.findChildViewById(rootView, id);
      if (snackBarAction == null) {
        break missingId;
      }

      // No lookup is done for this field: it is the root itself, cast directly. A
      // non-RelativeLayout root throws ClassCastException here rather than producing a missing-id
      // error.
      RelativeLayout snackBarLayoutRoot = (RelativeLayout) rootView;

      id = R.id.snack_bar_text;
      TextView snackBarText = ViewBindings.findChildViewById(rootView, id);
      if (snackBarText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as snackBarLayoutRoot.
      return new ViewFauxSnackBarBinding((RelativeLayout) rootView, snackBarAction,
          snackBarLayoutRoot, snackBarText);
    }
    // If snack_bar_action is missing, the break happens before the cast above runs, so only the
    // missing-id exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
