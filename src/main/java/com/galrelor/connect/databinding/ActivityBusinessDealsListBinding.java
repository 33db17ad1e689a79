/*
 * Binds the business-deals list layout. inflate builds the view tree from the layout resource and
 * passes its root to bind, which finds the list and its loader frame by id and keeps them in final
 * fields next to the root. bind throws if either view is missing, so a returned binding always
 * holds both.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

public final class ActivityBusinessDealsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView businessDealsList;

  @NonNull
  public final FrameLayout businessDealsListLoader;

  private ActivityBusinessDealsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView businessDealsList, @NonNull FrameLayout businessDealsListLoader) {
    this.rootView = rootView;
    this.businessDealsList = businessDealsList;
    this.businessDealsListLoader = businessDealsListLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBusinessDealsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied and the tree stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBusinessDealsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_business_deals_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBusinessDealsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the first missing view.
    int id;
    // Lookups run in the order list, then loader. With both absent, id still holds
    // business_deals_list when the break happens, so only the list is named.
    missingId: {
      id = R.id.business_deals_list;
      ListView businessDealsList = ViewBindings.findChildViewById(rootView, id);
      if (businessDealsList == null) {
        break missingId;
      }

      id = R.id.business_deals_list_loader;
      FrameLayout businessDealsListLoader = ViewBindings.findChildViewById(rootView, id);
      if (businessDealsListLoader == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout, so a root of another type fails here with
      // ClassCastException.
      return new ActivityBusinessDealsListBinding((RelativeLayout) rootView, businessDealsList,
          businessDealsListLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
