/*
 * Binds the item_business_and_activities layout, whose root is a CardView, to typed fields for a
 * ConstraintLayout, a BusinessItemDetailsView, a RecyclerView, a plain View and two text views.
 * Both inflate overloads create the layout and pass its root to bind. bind looks up the six
 * children in a fixed order and either returns a fully populated instance or throws, naming the
 * first missing id.
 */
package com.galrelor.connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galrelor.connect.R;
import com.galrelor.views.BusinessItemDetailsView;

public final class ItemBusinessAndActivitiesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout businessContainer;

  @NonNull
  public final BusinessItemDetailsView businessItemDetails;

  @NonNull
  public final RecyclerView rvActivitiesWithSchedules;

  /**
   * Typed only as View, so any view class that carries the separator_line id satisfies the lookup.
   */
  @NonNull
  public final View separatorLine;

  @NonNull
  public final TextView tvNoClassesToday;

  @NonNull
  public final TextView tvSeeMoreOrLess;

  private ItemBusinessAndActivitiesBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout businessContainer,
      @NonNull BusinessItemDetailsView businessItemDetails,
      @NonNull RecyclerView rvActivitiesWithSchedules, @NonNull View separatorLine,
      @NonNull TextView tvNoClassesToday, @NonNull TextView tvSeeMoreOrLess) {
    this.rootView = rootView;
    this.businessContainer = businessContainer;
    this.businessItemDetails = businessItemDetails;
    this.rvActivitiesWithSchedules = rvActivitiesWithSchedules;
    this.separatorLine = separatorLine;
    this.tvNoClassesToday = tvNoClassesToday;
    this.tvSeeMoreOrLess = tvSeeMoreOrLess;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBusinessAndActivitiesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated CardView stays detached and its root layout attributes are not
    // resolved against a container; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBusinessAndActivitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_business_and_activities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBusinessAndActivitiesBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left either by return or by break. Code after it runs only on a failed
    // lookup, and id then holds that lookup's id: for example, if separator_line is missing after
    // three views were found, the message names separator_line.
    missingId: {
      id = R.id.business_container;
      ConstraintLayout businessContainer = ViewBindings.findChildViewById(rootView, id);
      if (businessContainer == null) {
        break missingId;
      }

      id = R.id.business_item_details;
      BusinessItemDetailsView businessItemDetails = ViewBindings.findChildViewById(rootView, id);
      if (businessItemDetails == null) {
        break missingId;
      }

      id = R.id.rv_activities_with_schedules;
      RecyclerView rvActivitiesWithSchedules = ViewBindings.findChildViewById(rootView, id);
      if (rvActivitiesWithSchedules == null) {
        break missingId;
      }

      id = R.id.separator_line;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.tv_no_classes_today;
      TextView tvNoClassesToday = ViewBindings.findChildViewById(rootView, id);
      if (tvNoClassesToday == null) {
        break missingId;
      }

      id = R.id.tv_see_more_or_less;
      TextView tvSeeMoreOrLess = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeMoreOrLess == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here, and only after all six child
      // lookups have succeeded.
      return new ItemBusinessAndActivitiesBinding((CardView) rootView, businessContainer,
          businessItemDetails, rvActivitiesWithSchedules, separatorLine, tvNoClassesToday,
          tvSeeMoreOrLess);
    }
    // Turns the numeric id into its resource name so the NullPointerException message identifies
    // the missing view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
