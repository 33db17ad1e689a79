/*
 * Binds the business list item layout, a ConstraintLayout root, to typed fields for its nine child
 * views. Besides the text, image and button views, these include layout helpers: a Barrier and two
 * Space views. The three-argument inflate builds the tree and delegates to bind, and bind can also
 * be called on a tree inflated elsewhere. Each child is found by id in the order written, and the
 * first one not found aborts binding with a NullPointerException naming it.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A view binding for layout business_list_item.xml .
 */
public final class BusinessListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView businessAddress;

  @NonNull
  public final ImageView businessImage;

  @NonNull
  public final TextView businessTitle;

  @NonNull
  public final ImageView dragAnchor;

  @NonNull
  public final Barrier endBarrier;

  @NonNull
  public final Space endSpace;

  @NonNull
  public final Space imageSpace;

  @NonNull
  public final ImageView moreOptionsButton;

  @NonNull
  public final FrameLayout scheduleButton;

  /**
   * Only bind calls this, and only after every lookup succeeds, so the fields are never null.
   */
  private BusinessListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView businessAddress, @NonNull ImageView businessImage,
      @NonNull TextView businessTitle, @NonNull ImageView dragAnchor, @NonNull Barrier endBarrier,
      @NonNull Space endSpace, @NonNull Space imageSpace, @NonNull ImageView moreOptionsButton,
      @NonNull FrameLayout scheduleButton) {
    this.rootView = rootView;
    this.businessAddress = businessAddress;
    this.businessImage = businessImage;
    this.businessTitle = businessTitle;
    this.dragAnchor = dragAnchor;
    this.endBarrier = endBarrier;
    this.endSpace = endSpace;
    this.imageSpace = imageSpace;
    this.moreOptionsButton = moreOptionsButton;
    this.scheduleButton = scheduleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BusinessListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BusinessListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the root gets layout params built for parent
    // but joins parent only through the explicit addView. If attachToParent is true and parent is
    // null, addView throws.
    View root = inflater.inflate(R.layout.business_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BusinessListItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Each step records the id before searching, which is what lets the error path name the view
      // that was absent.
      id = R.id.business_address;
      TextView businessAddress = ViewBindings.findChildViewById(rootView, id);
      if (businessAddress == null) {
        break missingId;
      }

      id = R.id.business_image;
      ImageView businessImage = ViewBindings.findChildViewById(rootView, id);
      if (businessImage == null) {
        break missingId;
      }

      id = R.id.business_title;
      TextView businessTitle = ViewBindings.findChildViewById(rootView, id);
      if (businessTitle == null) {
        break missingId;
      }

      id = R.id.drag_anchor;
      ImageView dragAnchor = ViewBindings.findChildViewById(rootView, id);
      if (dragAnchor == null) {
        break missingId;
      }

      id = R.id.end_barrier;
      Barrier endBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endBarrier == null) {
        break missingId;
      }

      id = R.id.end_space;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      id = R.id.image_space;
      Space imageSpace = ViewBindings.findChildViewById(rootView, id);
      if (imageSpace == null) {
        break missingId;
      }

      id = R.id.more_options_button;
      ImageView moreOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (moreOptionsButton == null) {
        break missingId;
      }

      id = R.id.schedule_button;
      FrameLayout scheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleButton == null) {
        break missingId;
      }

      // The root cast is not checked until here, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all children were found.
      return new BusinessListItemBinding((ConstraintLayout) rootView, businessAddress,
          businessImage, businessTitle, dragAnchor, endBarrier, endSpace, imageSpace,
          moreOptionsButton, scheduleButton);
    }
    // For example, if end_barrier is missing, the block breaks with id set to R.id.end_barrier and
    // the message names that resource. Later views such as schedule_button are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
