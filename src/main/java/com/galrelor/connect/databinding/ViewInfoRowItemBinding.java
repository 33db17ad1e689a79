/*
 * Binds a two-TextView info row whose views are inflated straight into a parent supplied by the
 * caller, so the binding's root is that parent rather than a view of its own. There is no overload
 * without a parent and no option to skip attaching.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ViewInfoRowItemBinding implements ViewBinding {
  /**
   * Typed as View because it holds whatever parent the row was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView infoRowLeftItem;

  @NonNull
  public final TextView infoRowRightItem;

  private ViewInfoRowItemBinding(@NonNull View rootView, @NonNull TextView infoRowLeftItem,
      @NonNull TextView infoRowRightItem) {
    this.rootView = rootView;
    this.infoRowLeftItem = infoRowLeftItem;
    this.infoRowRightItem = infoRowRightItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks explicitly despite the annotation, so a null parent fails with the message parent
    // before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so the new views become its
    // children.
    inflater.inflate(R.layout.view_info_row_item, parent);
    // Binds parent itself, so the two TextViews are searched for among its descendants.
    return bind(parent);
  }

  @NonNull
  public static ViewInfoRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.info_row_left_item;
      TextView infoRowLeftItem = ViewBindings.findChildViewById(rootView, id);
      if (infoRowLeftItem == null) {
        break missingId;
      }

      id = R.id.info_row_right_item;
      TextView infoRowRightItem = ViewBindings.findChildViewById(rootView, id);
      if (infoRowRightItem == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new ViewInfoRowItemBinding(rootView, infoRowLeftItem, infoRowRightItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
