/*
 * Binds the normal user profile item layout: a ConstraintLayout root with an overlay frame and two
 * text views. bind resolves the three children by id in the order edit_button_overlay,
 * total_classes, user_full_name. The first one absent aborts the bind with a NullPointerException
 * carrying its resource name. inflate only prepares the tree for bind.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

@SuppressWarnings("all")
public final class ItemNormalUserProfileViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with id edit_button_overlay must be a FrameLayout or subclass; otherwise the typed
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout editButtonOverlay;

  @NonNull
  public final TextView totalClasses;

  @NonNull
  public final TextView userFullName;

  private ItemNormalUserProfileViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout editButtonOverlay, @NonNull TextView totalClasses,
      @NonNull TextView userFullName) {
    this.rootView = rootView;
    this.editButtonOverlay = editButtonOverlay;
    this.totalClasses = totalClasses;
    this.userFullName = userFullName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormalUserProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNormalUserProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is deferred to the explicit addView so
    // that bind is handed the item root.
    View root = inflater.inflate(R.layout.item_normal_user_profile_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormalUserProfileViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is rewritten before every lookup, so on a break it names the failing view. If both
    // total_classes and user_full_name are absent, only total_classes is reported because the
    // search stops at the first miss.
    missingId: {
      id = R.id.edit_button_overlay;
      FrameLayout editButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (editButtonOverlay == null) {
        break missingId;
      }

      id = R.id.total_classes;
      TextView totalClasses = ViewBindings.findChildViewById(rootView, id);
      if (totalClasses == null) {
        break missingId;
      }

      id = R.id.user_full_name;
      TextView userFullName = ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      return new ItemNormalUserProfileViewBinding((ConstraintLayout) rootView, editButtonOverlay,
          totalClasses, userFullName);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
