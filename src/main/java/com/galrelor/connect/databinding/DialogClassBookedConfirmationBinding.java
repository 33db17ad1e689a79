/*
 * Wraps the view tree of the dialog_class_booked_confirmation layout in an object with one final
 * field for each of eight required child views, so callers reach them without repeated
 * findViewById calls. An instance comes either from inflate, which builds the tree from the layout
 * resource and hands it to bind, or from bind called directly on an existing tree. bind resolves
 * the eight IDs in a fixed order and constructs the object only when every one is found, so each
 * public field of a returned instance is non-null. The root must be a LinearLayout, which getRoot
 * returns.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogClassBookedConfirmationBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout rather
   * than the plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView dialogClassConfirmationHeader;

  @NonNull
  public final ProgressBar dialogClassConfirmationLoading;

  @NonNull
  public final LinearLayout dialogClassConfirmationMainContainer;

  @NonNull
  public final ProgressBar dialogClassConfirmationProgressBar;

  @NonNull
  public final TextView dialogClassConfirmationShareButton;

  @NonNull
  public final TextView dialogClassConfirmationViewClassesButton;

  @NonNull
  public final ImageView dialogClassHeaderImage;

  private DialogClassBookedConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView dialogClassConfirmationHeader,
      @NonNull ProgressBar dialogClassConfirmationLoading,
      @NonNull LinearLayout dialogClassConfirmationMainContainer,
      @NonNull ProgressBar dialogClassConfirmationProgressBar,
      @NonNull TextView dialogClassConfirmationShareButton,
      @NonNull TextView dialogClassConfirmationViewClassesButton,
      @NonNull ImageView dialogClassHeaderImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dialogClassConfirmationHeader = dialogClassConfirmationHeader;
    this.dialogClassConfirmationLoading = dialogClassConfirmationLoading;
    this.dialogClassConfirmationMainContainer = dialogClassConfirmationMainContainer;
    this.dialogClassConfirmationProgressBar = dialogClassConfirmationProgressBar;
    this.dialogClassConfirmationShareButton = dialogClassConfirmationShareButton;
    this.dialogClassConfirmationViewClassesButton = dialogClassConfirmationViewClassesButton;
    this.dialogClassHeaderImage = dialogClassHeaderImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassBookedConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so with LayoutInflater the layout_* attributes on
    // the layout's root element are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassBookedConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout parameters here, and
    // attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.dialog_class_booked_confirmation, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException at addView, so true
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassBookedConfirmationBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID that failed,
    // which the code after the block turns into the error message.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a null result breaks out with id naming exactly
      // that view; lookups run top to bottom and stop at the first miss, so only one missing ID is
      // ever reported.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dialog_class_confirmation_header;
      TextView dialogClassConfirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassConfirmationHeader == null) {
        break missingId;
      }

      id = R.id.dialog_class_confirmation_loading;
      ProgressBar dialogClassConfirmationLoading = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassConfirmationLoading == null) {
        break missingId;
      }

      id = R.id.dialog_class_confirmation_main_container;
      LinearLayout dialogClassConfirmationMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassConfirmationMainContainer == null) {
        break missingId;
      }

      id = R.id.dialog_class_confirmation_progress_bar;
      ProgressBar dialogClassConfirmationProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassConfirmationProgressBar == null) {
        break missingId;
      }

      id = R.id.dialog_class_confirmation_share_button;
      TextView dialogClassConfirmationShareButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassConfirmationShareButton == null) {
        break missingId;
      }

      id = R.id.dialog_class_confirmation_view_classes_button;
      TextView dialogClassConfirmationViewClassesButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassConfirmationViewClassesButton == null) {
        break missingId;
      }

      id = R.id.dialog_class_header_image;
      ImageView dialogClassHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogClassHeaderImage == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new DialogClassBookedConfirmationBinding((LinearLayout) rootView, closeButton,
          dialogClassConfirmationHeader, dialogClassConfirmationLoading,
          dialogClassConfirmationMainContainer, dialogClassConfirmationProgressBar,
          dialogClassConfirmationShareButton, dialogClassConfirmationViewClassesButton,
          dialogClassHeaderImage);
    }
    // getResourceName gives the package:type/entry form; if the header view is absent,
    // close_button resolves, id becomes R.id.dialog_class_confirmation_header, and the message
    // ends in "com.galrelor.connect:id/dialog_class_confirmation_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
