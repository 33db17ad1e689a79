/*
 * Binds the view_pill_card layout, which is inflated directly into a required parent instead of
 * under its own root, and exposes two TextViews, a header and a pills line. inflate inflates into
 * parent and then binds parent itself, so parent is what getRoot returns. bind looks up
 * pill_card_header and then pill_card_pills, and throws with the name of the first one missing.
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

public final class ViewPillCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView pillCardHeader;

  @NonNull
  public final TextView pillCardPills;

  private ViewPillCardBinding(@NonNull View rootView, @NonNull TextView pillCardHeader,
      @NonNull TextView pillCardPills) {
    this.rootView = rootView;
    this.pillCardHeader = pillCardHeader;
    this.pillCardPills = pillCardPills;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPillCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected up front because the layout's views have nowhere to go without a parent, and bind
    // would have no root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the header and pills views
    // become parent's descendants.
    inflater.inflate(R.layout.view_pill_card, parent);
    // parent, not the inflated result, is bound, so lookups run against the caller's container.
    return bind(parent);
  }

  @NonNull
  public static ViewPillCardBinding bind(@NonNull View rootView) {
    // Breaks out of missingId with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.pill_card_header;
      TextView pillCardHeader = ViewBindings.findChildViewById(rootView, id);
      if (pillCardHeader == null) {
        break missingId;
      }

      id = R.id.pill_card_pills;
      TextView pillCardPills = ViewBindings.findChildViewById(rootView, id);
      if (pillCardPills == null) {
        break missingId;
      }

      // Built only when both lookups succeed; if the header is missing, the pills id is never
      // checked.
      return new ViewPillCardBinding((View) rootView, pillCardHeader, pillCardPills);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
