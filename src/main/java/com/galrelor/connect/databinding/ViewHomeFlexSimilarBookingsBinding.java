/*
 * Holds typed references to the SeeAllSubHeader and RecyclerView of the
 * view_home_flex_similar_bookings layout, which is inflated straight into a caller's ViewGroup.
 * inflate attaches the layout to parent and then binds parent, so getRoot returns that parent and
 * not a view of this layout. bind throws on the first of its two views that is missing.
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

public final class ViewHomeFlexSimilarBookingsBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given, uncast; after inflate this is the parent ViewGroup.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SeeAllSubHeader flexSimilarBookingsTitle;

  @NonNull
  public final RecyclerView homeFlexSimilarBookingsRecyclerview;

  private ViewHomeFlexSimilarBookingsBinding(@NonNull View rootView,
      @NonNull SeeAllSubHeader flexSimilarBookingsTitle,
      @NonNull RecyclerView homeFlexSimilarBookingsRecyclerview) {
    this.rootView = rootView;
    this.flexSimilarBookingsTitle = flexSimilarBookingsTitle;
    this.homeFlexSimilarBookingsRecyclerview = homeFlexSimilarBookingsRecyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeFlexSimilarBookingsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws a NullPointerException with the message parent here, before inflating.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_home_flex_similar_bookings, parent);
    // Binding parent means the id lookups search parent's entire subtree.
    return bind(parent);
  }

  @NonNull
  public static ViewHomeFlexSimilarBookingsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to it. If the header is absent, the
    // RecyclerView is never looked up and the message names flex_similar_bookings_title.
    missingId: {
      id = R.id.flex_similar_bookings_title;
      SeeAllSubHeader flexSimilarBookingsTitle = rootView.findViewById(id);
      if (flexSimilarBookingsTitle == null) {
        break missingId;
      }

      id = R.id.home_flex_similar_bookings_recyclerview;
      RecyclerView homeFlexSimilarBookingsRecyclerview = rootView.findViewById(id);
      if (homeFlexSimilarBookingsRecyclerview == null) {
        break missingId;
      }

      return new ViewHomeFlexSimilarBookingsBinding(rootView, flexSimilarBookingsTitle,
          homeFlexSimilarBookingsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
