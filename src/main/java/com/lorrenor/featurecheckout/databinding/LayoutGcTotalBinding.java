/*
 * Holds typed references to the views of the layout_gc_total layout, a LinearLayout row holding an
 * ImageView and two TextViews. inflate builds the layout and passes its root to bind. bind looks
 * up each child id in order and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.lorrenor.featurecheckout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorrenor.featurecheckout.R;

public final class LayoutGcTotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView quickbookOrderSummaryInfo;

  @NonNull
  public final TextView quickbookOrderTotal;

  /**
   * Refers to the same object as rootView, set by casting the root rather than by a lookup.
   * Changes made through either field act on one view.
   */
  @NonNull
  public final LinearLayout quickbookOrderTotalRow;

  @NonNull
  public final TextView totalTitle;

  private LayoutGcTotalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView quickbookOrderSummaryInfo, @NonNull TextView quickbookOrderTotal,
      @NonNull LinearLayout quickbookOrderTotalRow, @NonNull TextView totalTitle) {
    this.rootView = rootView;
    this.quickbookOrderSummaryInfo = quickbookOrderSummaryInfo;
    this.quickbookOrderTotal = quickbookOrderTotal;
    this.quickbookOrderTotalRow = quickbookOrderTotalRow;
    this.totalTitle = totalTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGcTotalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGcTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same pattern as the contract binding: the parent supplies layout parameters, attaching is
    // done by hand, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_gc_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGcTotalBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.quickbook_order_summary_info;
      ImageView quickbookOrderSummaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderSummaryInfo == null) {
        break missingId;
      }

      id = R.id.quickbook_order_total;
      TextView quickbookOrderTotal = ViewBindings.findChildViewById(rootView, id);
      if (quickbookOrderTotal == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup or null check, since findChildViewById searches
      // only below the root. A root that is not a LinearLayout throws ClassCastException here,
      // before totalTitle is checked.
      LinearLayout quickbookOrderTotalRow = (LinearLayout) rootView;

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      return new LayoutGcTotalBinding((LinearLayout) rootView, quickbookOrderSummaryInfo,
          quickbookOrderTotal, quickbookOrderTotalRow, totalTitle);
    }
    // id holds whichever lookup failed first, checked in the order quickbook_order_summary_info,
    // quickbook_order_total, then total_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
