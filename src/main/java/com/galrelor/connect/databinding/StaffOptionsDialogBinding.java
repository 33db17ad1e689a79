/*
 * Binds a dialog layout made of an MBLinearLayoutCompat root holding four TextViews used as
 * buttons. inflate builds the tree and passes it to bind, which fetches the four by id in field
 * order. bind returns a binding holding them all, or throws a NullPointerException naming the
 * first id it could not find. Callers reach the views only through the public final fields and
 * getRoot().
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

public final class StaffOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final MBLinearLayoutCompat rootView;

  @NonNull
  public final TextView makePrimaryButton;

  @NonNull
  public final TextView reorderFavoritesButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView unfavoriteStaffButton;

  private StaffOptionsDialogBinding(@NonNull MBLinearLayoutCompat rootView,
      @NonNull TextView makePrimaryButton, @NonNull TextView reorderFavoritesButton,
      @NonNull TextView shareButton, @NonNull TextView unfavoriteStaffButton) {
    this.rootView = rootView;
    this.makePrimaryButton = makePrimaryButton;
    this.reorderFavoritesButton = reorderFavoritesButton;
    this.shareButton = shareButton;
    this.unfavoriteStaffButton = unfavoriteStaffButton;
  }

  @Override
  @NonNull
  public MBLinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, which suits content handed to a dialog through
   * getRoot().
   */
  @NonNull
  public static StaffOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when present, supplies layout params for the root without attaching it; attaching is
    // left to addView below, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.staff_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffOptionsDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named.
    int id;
    // Lookups stop at the first miss. If share_button is absent, id holds that button's id when
    // the block is left, the message names it, and unfavorite_staff_button is never checked.
    missingId: {
      id = R.id.make_primary_button;
      TextView makePrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (makePrimaryButton == null) {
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

      id = R.id.unfavorite_staff_button;
      TextView unfavoriteStaffButton = ViewBindings.findChildViewById(rootView, id);
      if (unfavoriteStaffButton == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not an
      // MBLinearLayoutCompat.
      return new StaffOptionsDialogBinding((MBLinearLayoutCompat) rootView, makePrimaryButton,
          reorderFavoritesButton, shareButton, unfavoriteStaffButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
