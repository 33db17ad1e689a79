/*
 * Holds typed references to a SeeAllSubHeader and a RecyclerView from the
 * view_flex_early_birds_section layout, which is inflated straight into a caller's ViewGroup.
 * inflate attaches the layout to parent and then binds parent, so getRoot returns that parent.
 * bind throws on the first of the two views it cannot find.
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

public final class ViewFlexEarlyBirdsSectionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SeeAllSubHeader flexEarlyBirdsTitle;

  @NonNull
  public final RecyclerView homeFlexEarlyBirdsRecyclerview;

  private ViewFlexEarlyBirdsSectionBinding(@NonNull View rootView,
      @NonNull SeeAllSubHeader flexEarlyBirdsTitle,
      @NonNull RecyclerView homeFlexEarlyBirdsRecyclerview) {
    this.rootView = rootView;
    this.flexEarlyBirdsTitle = flexEarlyBirdsTitle;
    this.homeFlexEarlyBirdsRecyclerview = homeFlexEarlyBirdsRecyclerview;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlexEarlyBirdsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException carrying the message parent, before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_flex_early_birds_section, parent);
    // Lookups run over parent's whole subtree, not just the views this layout added.
    return bind(parent);
  }

  @NonNull
  public static ViewFlexEarlyBirdsSectionBinding bind(@NonNull View rootView) {
    int id;
    // If the header is missing, the block breaks before the RecyclerView lookup and the message
    // names flex_early_birds_title.
    missingId: {
      id = R.id.flex_early_birds_title;
      SeeAllSubHeader flexEarlyBirdsTitle = rootView.findViewById(id);
      if (flexEarlyBirdsTitle == null) {
        break missingId;
      }

      id = R.id.home_flex_early_birds_recyclerview;
      RecyclerView homeFlexEarlyBirdsRecyclerview = rootView.findViewById(id);
      if (homeFlexEarlyBirdsRecyclerview == null) {
        break missingId;
      }

      return new ViewFlexEarlyBirdsSectionBinding(rootView, flexEarlyBirdsTitle,
          homeFlexEarlyBirdsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
