/*
 * Holds typed references to the SeeAllSubHeader and RecyclerView of the
 * view_flex_night_owls_section layout, which is inflated directly into a caller's ViewGroup.
 * inflate attaches the layout to parent and binds parent, so getRoot hands back that parent. bind
 * throws as soon as either view cannot be found.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeader;

import java.util.Objects;

public final class ViewFlexNightOwlsSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeeAllSubHeader flexNightOwlsTitle;

  @NonNull
  public final RecyclerView homeFlexNightOwlsRecyclerview;

  private ViewFlexNightOwlsSectionBinding(@NonNull View rootView,
      @NonNull SeeAllSubHeader flexNightOwlsTitle,
      @NonNull RecyclerView homeFlexNightOwlsRecyclerview) {
    this.rootView = rootView;
    this.flexNightOwlsTitle = flexNightOwlsTitle;
    this.homeFlexNightOwlsRecyclerview = homeFlexNightOwlsRecyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlexNightOwlsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent with a NullPointerException whose message is parent, before any
    // inflation takes place.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_flex_night_owls_section, parent);
    // bind receives parent, so its lookups cover everything under parent, not only this layout's
    // views.
    return bind(parent);
  }

  @NonNull
  public static ViewFlexNightOwlsSectionBinding bind(@NonNull View rootView) {
    int id;
    // When only the RecyclerView is missing, the header lookup passes, id is left at
    // home_flex_night_owls_recyclerview, and the message names it.
    missingId: {
      id = R.id.flex_night_owls_title;
      SeeAllSubHeader flexNightOwlsTitle = rootView.findViewById(id);
      if (flexNightOwlsTitle == null) {
        break missingId;
      }

      id = R.id.home_flex_night_owls_recyclerview;
      RecyclerView homeFlexNightOwlsRecyclerview = rootView.findViewById(id);
      if (homeFlexNightOwlsRecyclerview == null) {
        break missingId;
      }

      return new ViewFlexNightOwlsSectionBinding(rootView, flexNightOwlsTitle,
          homeFlexNightOwlsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
