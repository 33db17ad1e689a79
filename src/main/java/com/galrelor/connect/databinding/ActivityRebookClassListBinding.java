/*
 * Binds the activity_rebook_class_list layout and exposes its RelativeLayout root, a
 * ClassDetailCard, a RecyclerView, a LoadingOverlayWhite, a LinearLayout and two TextViews as
 * typed final fields. inflate inflates the resource and hands the tree to bind. bind takes one
 * field straight from the root and looks up the other six by id in declaration order. It throws on
 * the first id it does not find.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.ClassDetailCard;
import com.galrelor.views.LoadingOverlayWhite;

/**
 * A type-safe ViewBinding for the activity_rebook_class_list layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityRebookClassListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClassDetailCard classDetailCard;

  @NonNull
  public final RecyclerView classList;

  @NonNull
  public final LoadingOverlayWhite classLoadingOverlay;

  /**
   * The same object as rootView; bind assigns it from the root rather than by id.
   */
  @NonNull
  public final RelativeLayout classlistLayout;

  @NonNull
  public final LinearLayout noItemsContainer;

  @NonNull
  public final TextView noItemsMessage;

  @NonNull
  public final TextView viewScheduleButton;

  private ActivityRebookClassListBinding(@NonNull RelativeLayout rootView,
      @NonNull ClassDetailCard classDetailCard, @NonNull RecyclerView classList,
      @NonNull LoadingOverlayWhite classLoadingOverlay, @NonNull RelativeLayout classlistLayout,
      @NonNull LinearLayout noItemsContainer, @NonNull TextView noItemsMessage,
      @NonNull TextView viewScheduleButton) {
    this.rootView = rootView;
    this.classDetailCard = classDetailCard;
    this.classList = classList;
    this.classLoadingOverlay = classLoadingOverlay;
    this.classlistLayout = classlistLayout;
    this.noItemsContainer = noItemsContainer;
    this.noItemsMessage = noItemsMessage;
    this.viewScheduleButton = viewScheduleButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRebookClassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRebookClassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. An attach request needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_rebook_class_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRebookClassListBinding bind(@NonNull View rootView) {
    int id;
    // The ids are looked up in field order, and id is always set before each lookup, so a break
    // reports the earliest missing view.
    missingId: {
      id = R.id.class_detail_card;
      // Returns null if no descendant of the root has this id; the root itself is not searched.
      ClassDetailCard classDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (classDetailCard == null) {
        break missingId;
      }

      id = R.id.class_list;
      RecyclerView classList = ViewBindings.findChildViewById(rootView, id);
      if (classList == null) {
        break missingId;
      }

      id = R.id.class_loading_overlay;
      LoadingOverlayWhite classLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (classLoadingOverlay == null) {
        break missingId;
      }

      // Assigned by cast with no id check, because findChildViewById skips the root; it is placed
      // in field order between the lookups.
      RelativeLayout classlistLayout = (RelativeLayout) rootView;

      id = R.id.no_items_container;
      LinearLayout noItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (noItemsContainer == null) {
        break missingId;
      }

      id = R.id.no_items_message;
      TextView noItemsMessage = ViewBindings.findChildViewById(rootView, id);
      if (noItemsMessage == null) {
        break missingId;
      }

      id = R.id.view_schedule_button;
      TextView viewScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (viewScheduleButton == null) {
        break missingId;
      }

      // rootView and classlistLayout are passed as the same object. Every other field is non-null
      // here, because all six lookups succeeded.
      return new ActivityRebookClassListBinding((RelativeLayout) rootView, classDetailCard,
          classList, classLoadingOverlay, classlistLayout, noItemsContainer, noItemsMessage,
          viewScheduleButton);
    }
    // Example: if no_items_message is missing, the first four fields were resolved, and the
    // message names no_items_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
