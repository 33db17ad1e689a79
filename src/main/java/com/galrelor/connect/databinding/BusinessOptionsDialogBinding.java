/*
 * Binds the business options dialog layout, giving callers typed handles on its eight TextView
 * options so they need not search the tree themselves. The root is of type MBLinearLayoutCompat,
 * and getRoot returns it with that type. inflate builds the tree and passes it to bind, which
 * looks up each option by id. bind stops at the first miss with a NullPointerException that names
 * it, and constructs the binding only after every lookup succeeds.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.android.views.layout.MBLinearLayoutCompat;
import com.galrelor.connect.R;

/**
 * A view binding for layout business_options_dialog.xml .
 */
public final class BusinessOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final MBLinearLayoutCompat rootView;

  @NonNull
  public final TextView addToHomeButton;

  @NonNull
  public final TextView goToBusinessButton;

  @NonNull
  public final TextView goToFavoritesButton;

  @NonNull
  public final TextView gotoApptsButton;

  @NonNull
  public final TextView gotoClassesButton;

  @NonNull
  public final TextView reorderFavoritesButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView unfavoriteBusinessButton;

  /**
   * Private so the fields can only be filled by a completed bind, which keeps every option
   * non-null.
   */
  private BusinessOptionsDialogBinding(@NonNull MBLinearLayoutCompat rootView,
      @NonNull TextView addToHomeButton, @NonNull TextView goToBusinessButton,
      @NonNull TextView goToFavoritesButton, @NonNull TextView gotoApptsButton,
      @NonNull TextView gotoClassesButton, @NonNull TextView reorderFavoritesButton,
      @NonNull TextView shareButton, @NonNull TextView unfavoriteBusinessButton) {
    this.rootView = rootView;
    this.addToHomeButton = addToHomeButton;
    this.goToBusinessButton = goToBusinessButton;
    this.goToFavoritesButton = goToFavoritesButton;
    this.gotoApptsButton = gotoApptsButton;
    this.gotoClassesButton = gotoClassesButton;
    this.reorderFavoritesButton = reorderFavoritesButton;
    this.shareButton = shareButton;
    this.unfavoriteBusinessButton = unfavoriteBusinessButton;
  }

  @Override
  @NonNull
  public MBLinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the dialog content is returned unattached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the root's layout params, and
    // the later addView is the only attach. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.business_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessOptionsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // All eight options are required. A tree lacking any one of them fails here at bind time
      // rather than leaving a null field.
      id = R.id.add_to_home_button;
      TextView addToHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (addToHomeButton == null) {
        break missingId;
      }

      id = R.id.go_to_business_button;
      TextView goToBusinessButton = ViewBindings.findChildViewById(rootView, id);
      if (goToBusinessButton == null) {
        break missingId;
      }

      id = R.id.go_to_favorites_button;
      TextView goToFavoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (goToFavoritesButton == null) {
        break missingId;
      }

      id = R.id.goto_appts_button;
      TextView gotoApptsButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoApptsButton == null) {
        break missingId;
      }

      id = R.id.goto_classes_button;
      TextView gotoClassesButton = ViewBindings.findChildViewById(rootView, id);
      if (gotoClassesButton == null) {
        break missingId;
      }

      id = R.id.reorder_favorites_button;
      TextView reorderFavoritesButton = ViewBindings.findChildViewById(rootView, id);
      if (reorderFavoritesButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.unfavorite_business_button;
      TextView unfavoriteBusinessButton = ViewBindings.findChildViewById(rootView, id);
      if (unfavoriteBusinessButton == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type surfaces as ClassCastException only after
      // all options were found.
      return new BusinessOptionsDialogBinding((MBLinearLayoutCompat) rootView, addToHomeButton,
          goToBusinessButton, goToFavoritesButton, gotoApptsButton, gotoClassesButton,
          reorderFavoritesButton, shareButton, unfavoriteBusinessButton);
    }
    // For example, if share_button is absent, the six earlier lookups pass and the break leaves id
    // as R.id.share_button, so that name goes into the message. unfavorite_business_button is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
