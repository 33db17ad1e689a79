/*
 * Binds the view_quickbook_order_total_row layout: a LinearLayout root, exposed again as
 * quickbookOrderTotalRow, holding an info ImageView and two TextViews, the total and its title.
 * Both inflate overloads inflate the layout unattached, add it to parent when asked, and call
 * bind. bind checks quickbook_order_summary_info and then quickbook_order_total, casts the root,
 * and then checks total_title. It throws NullPointerException naming the first id it cannot find.
 */
package com.galrelor.connect.databinding;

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

import com.galrelor.connect.R;

public final class ViewQuickbookOrderTotalRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView quickbookOrderSummaryInfo;

  @NonNull
  public final TextView quickbookOrderTotal;

  /**
   * Refers to the same LinearLayout as rootView; bind sets it by a cast, not by an id lookup.
   */
  @NonNull
  public final LinearLayout quickbookOrderTotalRow;

  @NonNull
  public final TextView totalTitle;

  private ViewQuickbookOrderTotalRowBinding(@NonNull LinearLayout rootView,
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
  public static ViewQuickbookOrderTotalRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row; the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbookOrderTotalRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the row's own LinearLayout root is returned, which is what
    // bind casts.
    View root = inflater.inflate(R.layout.view_quickbook_order_total_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbookOrderTotalRowBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // Order sets which id is reported: with quickbook_order_total and total_title both missing,
      // the message names quickbook_order_total.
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

      // The root is cast between lookups, so a root that is not a LinearLayout throws
      // ClassCastException after the first two views are found but before total_title is checked.
      LinearLayout quickbookOrderTotalRow = (LinearLayout) rootView;

      id = R.id.total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      // The same LinearLayout is passed as both rootView and quickbookOrderTotalRow.
      return new ViewQuickbookOrderTotalRowBinding((LinearLayout) rootView, quickbookOrderSummaryInfo, quickbookOrderTotal, quickbookOrderTotalRow, totalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
