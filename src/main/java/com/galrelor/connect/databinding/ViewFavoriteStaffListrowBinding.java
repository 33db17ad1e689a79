/*
 * Binds the view_favorite_staff_listrow layout, exposing six children: two ImageViews, three
 * TextViews and a RoundedImageView. The inflate overloads create the row and hand its root to
 * bind. bind checks each child by id in a fixed order, and one binding is built only once all six
 * are present. Each instance just holds these references for the lifetime of the row.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.RoundedImageView;

public final class ViewFavoriteStaffListrowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain ImageView, so the layout may use any ImageView subclass for it.
   */
  @NonNull
  public final ImageView dragAnchor;

  @NonNull
  public final ImageView moreOptionsButton;

  @NonNull
  public final TextView staffNameTv;

  /**
   * Typed as RoundedImageView, so the lookup in bind yields that type; this field is always
   * non-null after bind succeeds.
   */
  @NonNull
  public final RoundedImageView staffProfileImage;

  @NonNull
  public final TextView staffStudioName;

  @NonNull
  public final TextView viewInfoText;

  /**
   * Private and only called from bind, so every field is guaranteed non-null.
   */
  private ViewFavoriteStaffListrowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dragAnchor, @NonNull ImageView moreOptionsButton,
      @NonNull TextView staffNameTv, @NonNull RoundedImageView staffProfileImage,
      @NonNull TextView staffStudioName, @NonNull TextView viewInfoText) {
    this.rootView = rootView;
    this.dragAnchor = dragAnchor;
    this.moreOptionsButton = moreOptionsButton;
    this.staffNameTv = staffNameTv;
    this.staffProfileImage = staffProfileImage;
    this.staffStudioName = staffStudioName;
    this.viewInfoText = viewInfoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoriteStaffListrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ViewFavoriteStaffListrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root separately means bind always gets the row's
    // own root, whichever flag is passed.
    View root = inflater.inflate(R.layout.view_favorite_staff_listrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If any of the six children is absent, the exception names the first missing one. Throws
   * ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static ViewFavoriteStaffListrowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order here is drag_anchor, more_options_button, staff_name_tv, staff_profile_image,
      // staff_studio_name, view_info_text. For example, if both staff_name_tv and view_info_text
      // are missing, staff_name_tv is the one reported.
      id = R.id.drag_anchor;
      ImageView dragAnchor = ViewBindings.findChildViewById(rootView, id);
      if (dragAnchor == null) {
        break missingId;
      }

      id = R.id.more_options_button;
      ImageView moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.staff_name_tv;
      TextView staffNameTv = ViewBindings.findChildViewById(rootView, id);
      if (staffNameTv == null) {
        break missingId;
      }

      id = R.id.staff_profile_image;
      RoundedImageView staffProfileImage = ViewBindings.findChildViewById(rootView, id);
      if (staffProfileImage == null) {
        break missingId;
      }

      id = R.id.staff_studio_name;
      TextView staffStudioName = ViewBindings.findChildViewById(rootView, id);
      if (staffStudioName == null) {
        break missingId;
      }

      id = R.id.view_info_text;
      TextView viewInfoText = ViewBindings.findChildViewById(rootView, id);
      if (viewInfoText == null) {
        break missingId;
      }

      // Runs only after all six lookups have succeeded; the root is cast to ConstraintLayout here.
      return new ViewFavoriteStaffListrowBinding((ConstraintLayout) rootView, dragAnchor,
          moreOptionsButton, staffNameTv, staffProfileImage, staffStudioName, viewInfoText);
    }
    // Resolves whichever id was last assigned before the break into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
