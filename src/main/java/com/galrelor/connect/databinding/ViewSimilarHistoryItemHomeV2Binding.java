/*
 * Binds the view_similar_history_item_home_v2 layout, whose ConstraintLayout root holds twelve
 * required views. These are mostly TextViews, plus an ImageView, a MaterialCardView and a
 * ConstraintLayout Group. Both inflate overloads inflate the layout and hand the root to bind.
 * bind looks up each child by ID in a fixed order and builds the immutable binding only when every
 * one is present; otherwise it throws with the first absent ID's name. A caller that already holds
 * an inflated view can skip inflation and call bind directly.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galrelor.connect.R;

public final class ViewSimilarHistoryItemHomeV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView classIv;

  @NonNull
  public final TextView classNameTv;

  @NonNull
  public final TextView dateTimeTv;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final TextView flexLabelTv;

  @NonNull
  public final TextView flexWithTv;

  @NonNull
  public final TextView lmoDiscountTv;

  @NonNull
  public final TextView lmoNewPriceTv;

  @NonNull
  public final TextView lmoOldPriceTv;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility changes the views it
   * references, so toggling this field can show or hide several of the lmo text views together.
   */
  @NonNull
  public final Group lmoPriceDiscountGroup;

  /**
   * Typed as MaterialCardView, so the layout must use that class under this ID or the typed lookup
   * throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final TextView studioNameTv;

  private ViewSimilarHistoryItemHomeV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView classIv, @NonNull TextView classNameTv, @NonNull TextView dateTimeTv,
      @NonNull TextView dayTv, @NonNull TextView flexLabelTv, @NonNull TextView flexWithTv,
      @NonNull TextView lmoDiscountTv, @NonNull TextView lmoNewPriceTv,
      @NonNull TextView lmoOldPriceTv, @NonNull Group lmoPriceDiscountGroup,
      @NonNull MaterialCardView materialCard, @NonNull TextView studioNameTv) {
    this.rootView = rootView;
    this.classIv = classIv;
    this.classNameTv = classNameTv;
    this.dateTimeTv = dateTimeTv;
    this.dayTv = dayTv;
    this.flexLabelTv = flexLabelTv;
    this.flexWithTv = flexWithTv;
    this.lmoDiscountTv = lmoDiscountTv;
    this.lmoNewPriceTv = lmoNewPriceTv;
    this.lmoOldPriceTv = lmoOldPriceTv;
    this.lmoPriceDiscountGroup = lmoPriceDiscountGroup;
    this.materialCard = materialCard;
    this.studioNameTv = studioNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSimilarHistoryItemHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSimilarHistoryItemHomeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters. The later addView
    // attaches the view, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_similar_history_item_home_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSimilarHistoryItemHomeV2Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it names the first missing view in this
    // order. For example, if class_iv and class_name_tv exist but date_time_tv does not, id is
    // R.id.date_time_tv.
    missingId: {
      id = R.id.class_iv;
      ImageView classIv = ViewBindings.findChildViewById(rootView, id);
      if (classIv == null) {
        break missingId;
      }

      id = R.id.class_name_tv;
      TextView classNameTv = ViewBindings.findChildViewById(rootView, id);
      if (classNameTv == null) {
        break missingId;
      }

      id = R.id.date_time_tv;
      TextView dateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeTv == null) {
        break missingId;
      }

      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.flex_label_tv;
      TextView flexLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (flexLabelTv == null) {
        break missingId;
      }

      id = R.id.flex_with_tv;
      TextView flexWithTv = ViewBindings.findChildViewById(rootView, id);
      if (flexWithTv == null) {
        break missingId;
      }

      id = R.id.lmo_discount_tv;
      TextView lmoDiscountTv = ViewBindings.findChildViewById(rootView, id);
      if (lmoDiscountTv == null) {
        break missingId;
      }

      id = R.id.lmo_new_price_tv;
      TextView lmoNewPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (lmoNewPriceTv == null) {
        break missingId;
      }

      id = R.id.lmo_old_price_tv;
      TextView lmoOldPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (lmoOldPriceTv == null) {
        break missingId;
      }

      id = R.id.lmo_price_discount_group;
      // The Group is fetched like any other child, so a layout without it fails here, even though
      // the views it controls may all be present.
      Group lmoPriceDiscountGroup = ViewBindings.findChildViewById(rootView, id);
      if (lmoPriceDiscountGroup == null) {
        break missingId;
      }

      id = R.id.material_card;
      MaterialCardView materialCard = ViewBindings.findChildViewById(rootView, id);
      if (materialCard == null) {
        break missingId;
      }

      id = R.id.studio_name_tv;
      TextView studioNameTv = ViewBindings.findChildViewById(rootView, id);
      if (studioNameTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewSimilarHistoryItemHomeV2Binding((ConstraintLayout) rootView, classIv,
          classNameTv, dateTimeTv, dayTv, flexLabelTv, flexWithTv, lmoDiscountTv, lmoNewPriceTv,
          lmoOldPriceTv, lmoPriceDiscountGroup, materialCard, studioNameTv);
    }
    // Reached only when a lookup returned null. getResourceName gives a name of the form
    // package:id/entry, so the message names the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
