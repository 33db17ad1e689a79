/*
 * Binds the view_quickbook_apply_giftcard layout: a RelativeLayout root exposed as clPgcTap, with
 * three TextViews for balance, header and subtext. Both inflate overloads inflate the layout
 * unattached, add it to parent when asked, and call bind. bind first casts the root to clPgcTap,
 * then looks up the three TextViews in order, throwing NullPointerException naming the first
 * missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewQuickbookApplyGiftcardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, filled by a cast in bind, not by a lookup.
   */
  @NonNull
  public final RelativeLayout clPgcTap;

  @NonNull
  public final TextView tvPgcBalance;

  @NonNull
  public final TextView tvPgcHeader;

  @NonNull
  public final TextView tvPgcSubtext;

  private ViewQuickbookApplyGiftcardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout clPgcTap, @NonNull TextView tvPgcBalance,
      @NonNull TextView tvPgcHeader, @NonNull TextView tvPgcSubtext) {
    this.rootView = rootView;
    this.clPgcTap = clPgcTap;
    this.tvPgcBalance = tvPgcBalance;
    this.tvPgcHeader = tvPgcHeader;
    this.tvPgcSubtext = tvPgcSubtext;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuickbookApplyGiftcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuickbookApplyGiftcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's own RelativeLayout root comes back for bind to cast.
    View root = inflater.inflate(R.layout.view_quickbook_apply_giftcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuickbookApplyGiftcardBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      // The root is cast before any id is assigned; a root that is not a RelativeLayout throws
      // ClassCastException before any child is checked, and this step never breaks out of the
      // block.
      RelativeLayout clPgcTap = (RelativeLayout) rootView;

      // findChildViewById skips rootView itself, so these ids must belong to descendants.
      id = R.id.tv_pgc_balance;
      TextView tvPgcBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvPgcBalance == null) {
        break missingId;
      }

      id = R.id.tv_pgc_header;
      TextView tvPgcHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPgcHeader == null) {
        break missingId;
      }

      id = R.id.tv_pgc_subtext;
      TextView tvPgcSubtext = ViewBindings.findChildViewById(rootView, id);
      if (tvPgcSubtext == null) {
        break missingId;
      }

      // rootView and clPgcTap are the same view, so getRoot() equals clPgcTap.
      return new ViewQuickbookApplyGiftcardBinding((RelativeLayout) rootView, clPgcTap,
          tvPgcBalance, tvPgcHeader, tvPgcSubtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
