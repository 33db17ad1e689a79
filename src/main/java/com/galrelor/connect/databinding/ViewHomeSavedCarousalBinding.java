/*
 * Binds the saved carousel layout, which holds a RecyclerView and a SeeAllSubHeaderV2 header under
 * a ConstraintLayout root. Both inflate overloads create the root and pass it to bind. bind looks
 * the two children up in order and throws, naming the first missing id, while the constructor only
 * stores what bind found.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.connect.common.components.SeeAllSubHeaderV2;

public final class ViewHomeSavedCarousalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView homeSavedBusinessRv;

  @NonNull
  public final SeeAllSubHeaderV2 homeSavedTitle;

  private ViewHomeSavedCarousalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView homeSavedBusinessRv, @NonNull SeeAllSubHeaderV2 homeSavedTitle) {
    this.rootView = rootView;
    this.homeSavedBusinessRv = homeSavedBusinessRv;
    this.homeSavedTitle = homeSavedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSavedCarousalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeSavedCarousalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. Attachment happens after inflation, and only
    // when requested, so the returned view is the layout root.
    View root = inflater.inflate(R.layout.view_home_saved_carousal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeSavedCarousalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.home_saved_business_rv;
      // Checked before the header, so if both are missing the error names home_saved_business_rv.
      RecyclerView homeSavedBusinessRv = ViewBindings.findChildViewById(rootView, id);
      if (homeSavedBusinessRv == null) {
        break missingId;
      }

      id = R.id.home_saved_title;
      SeeAllSubHeaderV2 homeSavedTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeSavedTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewHomeSavedCarousalBinding((ConstraintLayout) rootView, homeSavedBusinessRv,
          homeSavedTitle);
    }
    // Resolves the id left by the break into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
