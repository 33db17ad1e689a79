/*
 * Binds the pass purchase option dialog layout: a ConstraintLayout root with a header frame, a
 * close image, a recycler, a white loading overlay, and the catalog_view_apply_gc group
 * (container, checkbox image, header text, balance text and its label). inflate builds the tree
 * from R.layout.dialog_pass_purchase_option_selection and hands it to bind. bind checks the nine
 * child ids in a fixed order and returns an instance only when every one resolves. The first miss
 * ends the search and is reported by resource name in a NullPointerException.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.LoadingOverlayWhite;

public final class DialogPassPurchaseOptionSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This binding sets no adapter or layout manager on the recycler; that is left to the caller.
   */
  @NonNull
  public final RecyclerView catalogDialogRecycler;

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

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout header;

  /**
   * Shares the loading_overlay id with the overlay in the change-email binding, but here the view
   * found must be a LoadingOverlayWhite.
   */
  @NonNull
  public final LoadingOverlayWhite loadingOverlay;

  private DialogPassPurchaseOptionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView catalogDialogRecycler,
      @NonNull RelativeLayout catalogViewApplyGcButtonContainer,
      @NonNull ImageView catalogViewApplyGcCheckbox, @NonNull TextView catalogViewApplyGcHeader,
      @NonNull TextView catalogViewApplyGcSubtextBalance,
      @NonNull TextView catalogViewApplyGcSubtextBalanceLabel, @NonNull ImageView close,
      @NonNull FrameLayout header, @NonNull LoadingOverlayWhite loadingOverlay) {
    this.rootView = rootView;
    this.catalogDialogRecycler = catalogDialogRecycler;
    this.catalogViewApplyGcButtonContainer = catalogViewApplyGcButtonContainer;
    this.catalogViewApplyGcCheckbox = catalogViewApplyGcCheckbox;
    this.catalogViewApplyGcHeader = catalogViewApplyGcHeader;
    this.catalogViewApplyGcSubtextBalance = catalogViewApplyGcSubtextBalance;
    this.catalogViewApplyGcSubtextBalanceLabel = catalogViewApplyGcSubtextBalanceLabel;
    this.close = close;
    this.header = header;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPassPurchaseOptionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPassPurchaseOptionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; otherwise the parent only supplies
    // layout params for the root.
    View root = inflater.inflate(R.layout.dialog_pass_purchase_option_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPassPurchaseOptionSelectionBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups follow the field order, and that order decides which name the exception reports
      // when several views are missing.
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

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loading_overlay;
      // A lookup that finds a view of a different class than the declared variable fails with
      // ClassCastException at this assignment, not with the missing-view message.
      LoadingOverlayWhite loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      // All nine lookups have succeeded by this point; casting the root to ConstraintLayout throws
      // ClassCastException if the layout root has another type.
      return new DialogPassPurchaseOptionSelectionBinding((ConstraintLayout) rootView,
          catalogDialogRecycler, catalogViewApplyGcButtonContainer, catalogViewApplyGcCheckbox,
          catalogViewApplyGcHeader, catalogViewApplyGcSubtextBalance,
          catalogViewApplyGcSubtextBalanceLabel, close, header, loadingOverlay);
    }
    // Example: if close and header are both missing, the six earlier lookups pass and id stops at
    // R.id.close. header is never looked up, and the message reads "Missing required view with ID:
    // " followed by the full resource name of close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
