/*
 * Binds the activity_map layout: a RelativeLayout root with a plain View, a LinearLayout and two
 * TextViews beneath it, each exposed through a typed final field. The views come either from
 * inflate, which inflates the resource and delegates to bind, or from calling bind on an existing
 * tree. bind resolves all four ids in field order and throws on the first one it cannot find, so a
 * returned binding never holds a null field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;

/**
 * A type-safe ViewBinding for the activity_map layout.
 * @see androidx.viewbinding.ViewBindings
 */
@SuppressWarnings("unused")
public final class ActivityMapBinding implements ViewBinding {
  /**
   * This is the view getRoot returns. bind casts it from the given root, so it is the same object
   * the caller passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is typed only as View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View mainElevationShadow;

  @NonNull
  public final LinearLayout mapActivityAddressHeader;

  @NonNull
  public final TextView mapActivityBusinessAddress;

  @NonNull
  public final TextView mapActivityBusinessCityStateZip;

  private ActivityMapBinding(@NonNull RelativeLayout rootView, @NonNull View mainElevationShadow,
      @NonNull LinearLayout mapActivityAddressHeader,
      @NonNull TextView mapActivityBusinessAddress,
      @NonNull TextView mapActivityBusinessCityStateZip) {
    this.rootView = rootView;
    this.mainElevationShadow = mainElevationShadow;
    this.mapActivityAddressHeader = mapActivityAddressHeader;
    this.mapActivityBusinessAddress = mapActivityBusinessAddress;
    this.mapActivityBusinessCityStateZip = mapActivityBusinessCityStateZip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching, so root is the layout's top view. An attach request
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id on the lookup that failed, so the exception below
    // reports exactly that view.
    missingId: {
      id = R.id.main_elevation_shadow;
      View mainElevationShadow = ViewBindings.findChildViewById(rootView, id);
      if (mainElevationShadow == null) {
        break missingId;
      }

      id = R.id.map_activity_address_header;
      LinearLayout mapActivityAddressHeader = ViewBindings.findChildViewById(rootView, id);
      if (mapActivityAddressHeader == null) {
        break missingId;
      }

      id = R.id.map_activity_business_address;
      TextView mapActivityBusinessAddress = ViewBindings.findChildViewById(rootView, id);
      if (mapActivityBusinessAddress == null) {
        break missingId;
      }

      id = R.id.map_activity_business_city_state_zip;
      TextView mapActivityBusinessCityStateZip = ViewBindings.findChildViewById(rootView, id);
      if (mapActivityBusinessCityStateZip == null) {
        break missingId;
      }

      // Even after every child is found, this cast makes a layout whose top element is not a
      // RelativeLayout fail with ClassCastException.
      return new ActivityMapBinding((RelativeLayout) rootView, mainElevationShadow,
          mapActivityAddressHeader, mapActivityBusinessAddress, mapActivityBusinessCityStateZip);
    }
    // Example: if map_activity_business_address is missing, the search stops after two successful
    // lookups, and that id's name is read from the root's Resources for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
