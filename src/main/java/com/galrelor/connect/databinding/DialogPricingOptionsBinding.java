/*
 * Binds the dialog_pricing_options layout, a LinearLayout root, to typed references for a
 * RecyclerView list, a close image, and an apply row made of a container, a checkbox image, a
 * header and two balance texts. inflate builds the tree from R.layout.dialog_pricing_options and
 * passes it to bind. bind resolves all seven children before calling the private constructor.
 * Nothing is filled in here, and the list receives no adapter.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class DialogPricingOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView catalogDialogRecycler;

  /**
   * The container is bound separately from the checkbox and texts inside it, so the row can be
   * handled as one view for clicks or visibility.
   */
  @NonNull
  public final RelativeLayout catalogViewApplyGcButtonContainer;

  @NonNull
  public final ImageView catalogViewApplyGcCheckbox;

  @NonNull
  public final TextView catalogViewApplyGcHeader;

  @NonNull
  public final TextView catalogViewApplyGcSubtextBalance;

  @NonNull
  public final TextView catalogViewApplyGcSubtextBalanceLabel;

  /**
   * The id resource close is also used by the dialog_quick_info binding. Ids are shared across
   * layouts, so which view this finds depends only on which root bind is given.
   */
  @NonNull
  public final ImageView close;

  private DialogPricingOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView catalogDialogRecycler,
      @NonNull RelativeLayout catalogViewApplyGcButtonContainer,
      @NonNull ImageView catalogViewApplyGcCheckbox,
      @NonNull TextView catalogViewApplyGcHeader,
      @NonNull TextView catalogViewApplyGcSubtextBalance,
      @NonNull TextView catalogViewApplyGcSubtextBalanceLabel, @NonNull ImageView close) {
    this.rootView = rootView;
    this.catalogDialogRecycler = catalogDialogRecycler;
    this.catalogViewApplyGcButtonContainer = catalogViewApplyGcButtonContainer;
    this.catalogViewApplyGcCheckbox = catalogViewApplyGcCheckbox;
    this.catalogViewApplyGcHeader = catalogViewApplyGcHeader;
    this.catalogViewApplyGcSubtextBalance = catalogViewApplyGcSubtextBalance;
    this.catalogViewApplyGcSubtextBalanceLabel = catalogViewApplyGcSubtextBalanceLabel;
    this.close = close;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPricingOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPricingOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root itself. attachToParent only controls the addView below,
    // which needs a non-null parent whenever it is true.
    View root = inflater.inflate(R.layout.dialog_pricing_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPricingOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks on null, so the exception reports the first absent
    // child in this order. For example, a tree lacking catalog_view_apply_gc_checkbox fails there,
    // and the header, balance and close lookups never run.
    missingId: {
      id = R.id.catalog_dialog_recycler;
      RecyclerView catalogDialogRecycler = ViewBindings.findChildViewById(rootView, id);
      if (catalogDialogRecycler == null) {
        break missingId;
      }

      id = R.id.catalog_view_apply_gc_button_container;
      RelativeLayout catalogViewApplyGcButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogViewApplyGcButtonContainer == null) {
        break missingId;
      }

      id = R.id.catalog_view_apply_gc_checkbox;
      // The checkbox is bound as an ImageView, so any checked state is shown through its image
      // rather than a checkbox widget.
      ImageView catalogViewApplyGcCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (catalogViewApplyGcCheckbox == null) {
        break missingId;
      }

      id = R.id.catalog_view_apply_gc_header;
      TextView catalogViewApplyGcHeader = ViewBindings.findChildViewById(rootView, id);
      if (catalogViewApplyGcHeader == null) {
        break missingId;
      }

      id = R.id.catalog_view_apply_gc_subtext_balance;
      TextView catalogViewApplyGcSubtextBalance = ViewBindings.findChildViewById(rootView, id);
      if (catalogViewApplyGcSubtextBalance == null) {
        break missingId;
      }

      id = R.id.catalog_view_apply_gc_subtext_balance_label;
      TextView catalogViewApplyGcSubtextBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (catalogViewApplyGcSubtextBalanceLabel == null) {
        break missingId;
      }

      // The lookup is scoped to rootView, so a close view in some other layout on screen is never
      // matched.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // All seven references are non-null here. The root must be a LinearLayout, or this cast
      // throws ClassCastException.
      return new DialogPricingOptionsBinding((LinearLayout) rootView, catalogDialogRecycler,
          catalogViewApplyGcButtonContainer, catalogViewApplyGcCheckbox, catalogViewApplyGcHeader,
          catalogViewApplyGcSubtextBalance, catalogViewApplyGcSubtextBalanceLabel, close);
    }
    // Converts the missing numeric id into its package:type/name resource name, so the exception
    // text identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
